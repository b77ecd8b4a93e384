package com.soldator.entity;

import com.baidu.mapapi.map.Marker;

/**
 * One map marker from GetGuestByPoint. sex true is female; share true means already read; msgtype
 * 2 is a graffiti. The Marker is the one placed on the map for this entry.
 */
public class UserMarkerEntity extends MessageDataEntity {
    private static final long serialVersionUID = 6298976385983467084L;
    private boolean sex;
    private boolean share;
    private int msgtype;
    private transient Marker marker;

    public boolean isSex() {
        return sex;
    }

    public void setSex(boolean sex) {
        this.sex = sex;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
