/*
 * Event carrying an optional message id next to the inherited message and tag; the id starts null
 * rather than empty, so readers must check for null.
 */
package com.milavo.vrtime.eventbus;

import android.util.Log;

public class MainEvent_SendMsg extends Event {
    public MainEvent_SendMsg(String msg, int tag) {
        super(msg, tag);
    }

    @Override
    void todoSomething() {
        Log.e("zhai", "MainEvent todosomething");
    }

    private String sendMsgID = null;

    public String getSendMsgID() {
        return sendMsgID;
    }

    /**
     * Returns this so the id can be attached right after construction in one expression.
     */
    public MainEvent_SendMsg setSendMsgID(String sendMsgID) {
        this.sendMsgID = sendMsgID;
        return this;
    }
}
