package com.milavo.vrtime.eventbus;

import android.util.Log;

public class PostEvent extends Event {
   public PostEvent(String msg, int tag) {
        super(msg, tag);
    }

    @Override
    void todoSomething() {
        Log.e("zhai", "PostEvent todosomething");
    }
}
