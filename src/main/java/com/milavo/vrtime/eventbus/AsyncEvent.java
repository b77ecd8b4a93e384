package com.milavo.vrtime.eventbus;

import android.util.Log;

public class AsyncEvent extends Event {
    public AsyncEvent(String msg, int tag) {
        super(msg, tag);
    }

    @Override
    void todoSomething() {
        Log.e("zhai", "AsyncEvent todosomething");
    }
}
