package com.soldator.entity;

import java.io.Serializable;

/**
 * One reply to a message; MessageDataEntity keeps a list of them and travels in Intents.
 */
public class MessageDataDiscussEntity implements Serializable {
    private static final long serialVersionUID = 6298976385983467084L;
}
