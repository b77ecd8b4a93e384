/*
 * Holds one posted message together with the Result status fields: its text, photo and video
 * references, author id, map position, creation time and counters, up to three positioned gif
 * overlays, and a list of discussion entries. getConverterLatLon turns the stored position into
 * the Baidu map's coordinate system. videoFilePath and onClickCount are plain stored values with
 * no logic attached here.
 */
package com.soldator.entity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.Date;

/**
 * Inherits the public msg and rs fields from Result, so one object carries both the status and the
 * message data.
 */
public class MessageDataEntity extends Result {
    private static final long serialVersionUID = 6298976385983467084L;
    private String id = "";
    private String video = "";
    private String text = "";
    private String photo = "";
    private String userid = "";
    /**
     * getConverterLatLon reads positionx as latitude and positiony as longitude; both default to
     * 0.0.
     */
    private double positionx = 0.0;
    private double positiony = 0.0;
    /**
     * Null until set, unlike the string fields, which start empty.
     */
    private Date createtime = null;
    private int sendcount = 0;
    private int praisecount = 0;
    private int treadcount = 0;
    /**
     * Three fixed overlay slots, each described by an x, a y and a name; a slot that is never
     * filled keeps 0.0 and "".
     */
    private double gif_1_x = 0.0;
    private double gif_2_x = 0.0;
    private double gif_3_x = 0.0;
    private double gif_1_y = 0.0;
    private double gif_2_y = 0.0;
    private double gif_3_y = 0.0;
    private String gif_1_name = "";
    private String gif_2_name = "";
    private String gif_3_name = "";
    /**
     * Starts as an empty list, so getDiscuss returns a non-null list unless setDiscuss stores
     * null.
     */
    private ArrayList<MessageDataDiscussEntity> discuss = new ArrayList<MessageDataDiscussEntity>();
    private String videoFilePath = "";

    /**
     * Starts at 0; only the setter changes it, and nothing here increments it.
     */
    private int onClickCount = 0;


    public MessageDataEntity() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public double getPositionx() {
        return positionx;
    }

    public void setPositionx(double positionx) {
        this.positionx = positionx;
    }

    public double getPositiony() {
        return positiony;
    }

    public void setPositiony(double positiony) {
        this.positiony = positiony;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public int getSendcount() {
        return sendcount;
    }

    public void setSendcount(int sendcount) {
        this.sendcount = sendcount;
    }

    public int getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }

    public int getTreadcount() {
        return treadcount;
    }

    public void setTreadcount(int treadcount) {
        this.treadcount = treadcount;
    }

    public double getGif_1_x() {
        return gif_1_x;
    }

    public void setGif_1_x(double gif_1_x) {
        this.gif_1_x = gif_1_x;
    }

    public double getGif_2_x() {
        return gif_2_x;
    }

    public void setGif_2_x(double gif_2_x) {
        this.gif_2_x = gif_2_x;
    }

    public double getGif_3_x() {
        return gif_3_x;
    }

    public void setGif_3_x(double gif_3_x) {
        this.gif_3_x = gif_3_x;
    }

    public double getGif_1_y() {
        return gif_1_y;
    }

    public void setGif_1_y(double gif_1_y) {
        this.gif_1_y = gif_1_y;
    }

    public double getGif_2_y() {
        return gif_2_y;
    }

    public void setGif_2_y(double gif_2_y) {
        this.gif_2_y = gif_2_y;
    }

    public double getGif_3_y() {
        return gif_3_y;
    }

    public void setGif_3_y(double gif_3_y) {
        this.gif_3_y = gif_3_y;
    }

    public String getGif_1_name() {
        return gif_1_name;
    }

    public void setGif_1_name(String gif_1_name) {
        this.gif_1_name = gif_1_name;
    }

    public String getGif_2_name() {
        return gif_2_name;
    }

    public void setGif_2_name(String gif_2_name) {
        this.gif_2_name = gif_2_name;
    }

    public String getGif_3_name() {
        return gif_3_name;
    }

    public void setGif_3_name(String gif_3_name) {
        this.gif_3_name = gif_3_name;
    }

    /**
     * Returns the held list itself, so adding to it changes this entity.
     */
    public ArrayList<MessageDataDiscussEntity> getDiscuss() {
        return discuss;
    }

    /**
     * Stores the given reference without copying it, so later changes the caller makes to that
     * list show here.
     */
    public void setDiscuss(ArrayList<MessageDataDiscussEntity> discuss) {
        this.discuss = discuss;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }


    /**
     * Builds the point latitude-first, e.g. positionx 22.54 and positiony 113.95 give
     * LatLng(22.54, 113.95), then converts it from GPS coordinates with the Baidu
     * CoordinateConverter. With no position set, it converts 0,0.
     */
    public LatLng getConverterLatLon() {
        double Lon1 = positiony;
        double Lat1 = positionx;
        LatLng gpsLatLng = new LatLng(Lat1, Lon1);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gpsLatLng);
        return converter.convert();
    }

    public int getOnClickCount() {
        return onClickCount;
    }

    public void setOnClickCount(int onClickCount) {
        this.onClickCount = onClickCount;
    }
}
