/*
 * Holds two strings, an avatar and a picture path, both null until set; Jackson ignores a
 * hibernateLazyInitializer property when binding it.
 */
package com.soldator.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties("hibernateLazyInitializer")
public class NoteUserDialog implements Serializable, Cloneable {
    private static final long serialVersionUID = -7040626298928804086L;
    private String avatar;
    private String picPath;
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getPicPath() {
        return picPath;
    }
    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
