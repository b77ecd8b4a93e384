package com.milavo.vrtime.eventbus;

import android.util.Log;

public class MainEvent extends Event {
    public MainEvent(String msg, int tag) {
        super(msg, tag);
    }

    @Override
    void todoSomething() {
        Log.e("zhai", "MainEvent todosomething");
    }
}
