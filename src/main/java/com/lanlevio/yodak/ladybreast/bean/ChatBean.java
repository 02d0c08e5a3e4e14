/*
 * Holds one feed entry for the share lists: the post text, like and comment counts, the author's
 * nick, avatar and uid, up to three image URLs, and the comments attached to it.
 * ShareController.parseShareList fills it from JSON through the setters and appends CommentBean
 * objects to the list that getCommentList returns. toggleLike later reads shareId and liked from
 * the same object to build its like request.
 */
package com.lanlevio.yodak.ladybreast.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatBean implements Serializable {

    /**
     * Numeric fields start at -1 and string fields at an empty string, so a key the JSON item did
     * not supply keeps that default.
     */
    private int shareId = -1;
    private String text = "";
    private int favorite = -1;
    private int comments = -1;
    private String area = "";
    private String createdTime = "";
    private String nick = "";
    private String avatar = "";
    private String uid = "";
    /**
     * toggleLike treats 0 as not liked and sends plus; every other value, including the default
     * -1, sends minus.
     */
    private int liked = -1;
    private String image1 = "";
    private String image2 = "";
    private String image3 = "";
    private String timestamp = "";
    /**
     * The constructor creates this list, so getCommentList and toString never meet null on an
     * object built with new ChatBean().
     */
    private List<CommentBean> commentList = null;

    public ChatBean() {
        commentList = new ArrayList<CommentBean>();
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setArea(String area) {
        this.area = area;
    }


    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }


    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getUid() {
        return uid;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }


    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the live list rather than a copy, which is how parseShareList adds each parsed
     * comment to this entry.
     */
    public List<CommentBean> getCommentList() {
        return commentList;
    }

    /**
     * area and timestamp have setters but no getters, so this string is the only place in this
     * class where they are read back.
     */
    @Override
    public String toString() {
        return "ChatBean{" +
                "share_id=" + shareId +
                ", text_content='" + text + '\'' +
                ", favorite=" + favorite +
                ", comments=" + comments +
                ", area='" + area + '\'' +
                ", created_time='" + createdTime + '\'' +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", uid='" + uid + '\'' +
                ", is_favoratie=" + liked +
                ", img_content_1='" + image1 + '\'' +
                ", img_content_2='" + image2 + '\'' +
                ", img_content_3='" + image3 + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", comment_lists=" + commentList.toString() +
                '}';
    }
}
