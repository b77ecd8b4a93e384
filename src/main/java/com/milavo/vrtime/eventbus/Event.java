/*
 * Abstract base for messages posted on the event bus: each one carries a text message and an
 * integer tag that callers read through getTag.
 */
package com.milavo.vrtime.eventbus;

/**
 * EventBus的消息基类
 */
public abstract class Event {

    /**
     * The constructor stores whatever int it is given, so nothing limits mTag to these four
     * values.
     */
    public static final int TAG_MAIN = 0x01;
    public static final int TAG_BACK = 0x02;
    public static final int TAG_POST = 0x03;
    public static final int TAG_ASYNC = 0x04;

    /**
     * The TAG_MAIN initializer is always overwritten, because the only constructor assigns the
     * tag.
     */
    protected int mTag = TAG_MAIN;
    protected String msg;

    public Event(String msg, int tag) {
        this.msg = msg;
        mTag = tag;
    }

    public int getTag() {
        return mTag;
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void todoSomething();
}
