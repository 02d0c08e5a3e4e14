/*
 * Stores the details of one share item: its id, counters for likes, comments and views, type,
 * status, a float score and a level, plus text and media fields such as name, title, url, thumb,
 * content, photo, color, extra and remark. Most fields have a getter and a setter; name, count,
 * remark, url, thumb and photo can only be set. Being Serializable, an instance can be written out
 * as a whole.
 */
package com.lanlevio.yodak.ladybreast.bean;

import java.io.Serializable;

public class ShareDetail implements Serializable {

    /**
     * Every numeric field starts at -1 and every string at an empty string, so a value that was
     * never set stays distinct from a real zero or a real text.
     */
    private int id = -1;
    private int likes = -1;
    private int comments = -1;
    private int views = -1;
    private int type = -1;
    private int status = -1;
    /**
     * score is the only float field; its -1 default is stored as -1.0f.
     */
    private float score = -1;
    private int level = -1;
    private String name = "";
    private String title = "";
    private int count = -1;
    private String url = "";
    private String thumb = "";
    private String content = "";
    private String photo = "";
    private String color = "";
    private String extra = "";
    private String remark = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
