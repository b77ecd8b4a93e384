/*
 * Holds one chat message in a dialog: its ids, dialog and message kinds, send status, media paths,
 * text, voice length, times and sender details. Jackson is told to ignore a
 * hibernateLazyInitializer property, so that extra key neither breaks binding nor gets written
 * out. The text content may embed [pic] and [audio] markers, and the three helper methods at the
 * end cut pieces out of it around those markers.
 */
package com.soldator.entity;

import com.drarevan.utils.StringUtils;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties("hibernateLazyInitializer")
public class NoteContent implements Serializable {
    private static final long serialVersionUID = -778037431304924417L;
    /**
     * Every field is a wrapper or an object and starts null, so unboxing type, dialogClass,
     * sendstatus or seconds without a null check throws NullPointerException.
     */
    private Long id;
    private Long notedialogId;   //会话id

    private String groupName;

    private Integer dialogClass;//会话类型
    private Integer type;//消息类型
    private Integer sendstatus;//消息发送状态
    private String picture;//图片路径
    private String clientpath;//客户端本地图片路径
    private String content;//文本消息
    private Integer seconds;//语音时长
    private Date createTime;//创建时间
    private Date callTime;
    private Long sendId;
    private String members;

    private UserInfo userInfo;
    private String   avator;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNotedialogId() {
        return notedialogId;
    }

    public void setNotedialogId(Long notedialogId) {
        this.notedialogId = notedialogId;
    }

    public Integer getDialogClass() {
        return dialogClass;
    }

    public void setDialogClass(Integer dialogClass) {
        this.dialogClass = dialogClass;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSendstatus() {
        return sendstatus;
    }

    public void setSendstatus(Integer sendstatus) {
        this.sendstatus = sendstatus;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClientpath() {
        return clientpath;
    }

    public void setClientpath(String clientpath) {
        this.clientpath = clientpath;
    }

    public Integer getSeconds() {
        return seconds;
    }

    public void setSeconds(Integer seconds) {
        this.seconds = seconds;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCallTime() {
        return callTime;
    }

    public void setCallTime(Date callTime) {
        this.callTime = callTime;
    }

    public Long getSendId() {
        return sendId;
    }

    public void setSendId(Long sendId) {
        this.sendId = sendId;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    /**
     * 内容中用到的标记：
     *
     * 图片：[pic]...[/pic]
     * 语音：[audio]...[/audio]
     */


    //获取图片标记之前的文本
    public String getTextContent(){
        // Returns the text before the first [pic], or "" when the content is blank or has no
        // [pic]. For "hi[pic]a.jpg[/pic]" it returns "hi", and so does "hi[pic]a.jpg": [/pic] is
        // located but not used for the result.
        String textContent="";
        if (!StringUtils.isBlank(this.getContent())&&this.getContent().contains("[pic]")){
            int picS=this.getContent().indexOf("[pic]");
            int picE=this.getContent().indexOf("[/pic]");
            textContent=this.getContent().substring(0,picS);
        }
        return textContent;
    }
    //获取图片路径
    public String getPicPath(){
        // Returns the text between the first [pic] and the first [/pic]. For "hi[pic]a.jpg[/pic]",
        // picS is 2, the cut starts at 7 and picE is 12, giving "a.jpg". It returns "" when
        // isBlank reports the content as blank or when there is no [pic].
        String picPath="";
        if (!StringUtils.isBlank(this.getContent())&&this.getContent().contains("[pic]")){
            int picS=this.getContent().indexOf("[pic]");
            // The content must hold [/pic] after [pic]; if [/pic] is missing, picE is -1 and
            // substring throws StringIndexOutOfBoundsException.
            int picE=this.getContent().indexOf("[/pic]");
            picPath=this.getContent().substring(picS+"[pic]".length(),picE);
        }
        return picPath;
    }

    //获取语音路径（[audio]标记之前的部分）
    public String getAudioPath(){
        // Returns everything before the first [audio], e.g. "voice.amr[audio]3[/audio]" gives
        // "voice.amr". It returns "" for blank content or when there is no [audio]. Only the
        // position of [audio] decides the result.
        String audioPath="";
        if (!StringUtils.isBlank(this.getContent())&&this.getContent().contains("[audio]")){
            int audioS=this.getContent().indexOf("[audio]");
            int audioE=this.getContent().indexOf("[/audio]");
            audioPath=this.getContent().substring(0,audioS);
        }
        return audioPath;
    }

}
