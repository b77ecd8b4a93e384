/*
 * Event holding four public string fields taken from a push, each starting empty, so callers may
 * read or write them directly as well as through the getters and setters.
 */
package com.milavo.vrtime.eventbus;

import android.util.Log;

public class GXPushEntity extends Event {
    @Override
    void todoSomething() {
        Log.e("zhai", "MainEvent todosomething");
    }

	private static final long serialVersionUID = 6298976385983467084L;

    /**
     * The no-argument form fixes the message to "XGPushEntity" and the tag to TAG_MAIN.
     */
    public GXPushEntity(){
        super("XGPushEntity",TAG_MAIN);
    }
	public GXPushEntity(String msg,int tag) {
		super(msg,tag);
	}

    /**
     * Returns this for chaining, unlike the field setters below, which return void.
     */
    public GXPushEntity setMsgTag(String msg, int tag) {
        this.msg = msg;
        mTag = tag;
        return this;
    }
	/**
	 * Defaults are empty strings, not null, so each getter returns "" until its setter runs.
	 */
	public String type="";
	public String sendUserId ="";
	public String dialogId ="";
	public String contentId ="";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getDialogId() {
		return dialogId;
	}

	public void setDialogId(String dialogId) {
		this.dialogId = dialogId;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
}
