package com.milavo.vrtime.eventbus;

import android.util.Log;

public class BackEvent extends Event {
    public BackEvent(String msg, int tag) {
        super(msg, tag);
    }

    @Override
    void todoSomething() {
        Log.e("zhai", "BackEvent todosomething");
    }
}
