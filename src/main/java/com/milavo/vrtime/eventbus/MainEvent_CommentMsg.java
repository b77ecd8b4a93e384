/*
 * Event carrying one comment string that starts empty; setMsgTag and setComment both return this,
 * so the message, tag and comment can be reset in one chained call.
 */
package com.milavo.vrtime.eventbus;

import android.util.Log;

public class MainEvent_CommentMsg extends Event {
    @Override
    void todoSomething() {
        Log.e("zhai", "MainEvent todosomething");
    }

	private static final long serialVersionUID = 6298976385983467084L;

	public MainEvent_CommentMsg(String msg,int tag) {
		super(msg,tag);
	}

    public MainEvent_CommentMsg setMsgTag(String msg,int tag) {
        this.msg = msg;
        mTag = tag;
        return this;
    }
	
	/**
	 * Public, so it can be read or written without the accessors.
	 */
	public String Comment="";

	public String getComment() {
		return Comment;
	}

	public MainEvent_CommentMsg setComment(String comment) {
		Comment = comment;
		return this;
	}

}
