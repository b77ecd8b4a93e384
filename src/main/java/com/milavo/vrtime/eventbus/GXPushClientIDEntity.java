/*
 * Event carrying a ClientID string that starts empty; setMsgTag and setClientID both return this,
 * so a caller can reset the message, tag and id in one chained expression.
 */
package com.milavo.vrtime.eventbus;

import android.util.Log;

public class GXPushClientIDEntity extends Event {
    @Override
    void todoSomething() {
        Log.e("zhai", "MainEvent todosomething");
    }

	private static final long serialVersionUID = 6298976385983467084L;

	public GXPushClientIDEntity(String msg, int tag) {
		super(msg, tag);
	}

    /**
     * Gives an existing instance a new message and tag after construction.
     */
    public GXPushClientIDEntity setMsgTag(String msg, int tag) {
        this.msg = msg;
        mTag = tag;
        return this;
    }
	
	public String ClientID="";


	public String getClientID() {
		return ClientID;
	}

	public GXPushClientIDEntity setClientID(String clientID) {
		ClientID = clientID;
		return this;
	}

}
