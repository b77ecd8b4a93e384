package com.soldator.entity;

import java.io.Serializable;

/**
 * The author of a NoteContent.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 6298976385983467084L;
}
