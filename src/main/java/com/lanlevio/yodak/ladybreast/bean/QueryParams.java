/*
 * Collects filter values for a share query: page, content, nick, avatar, area, time, uid, a flag,
 * and like, comment, favorite and status values. Values go in through setters; only content,
 * avatar and createdTime can be read back. Unlike the other beans here, it is not Serializable.
 */
package com.lanlevio.yodak.ladybreast.bean;

public class QueryParams {

    /**
     * An int of -1 or an empty string marks a value that was never set.
     */
    private int page = -1;
    private String content = "";
    private String nick = "";
    private String avatar = "";
    private String area = "";
    private String createdTime = "";
    private String uid = "";
    private String flag = "";
    private int likes = -1;
    private int comments = -1;
    private int favorite = -1;
    private int status = -1;

    public void setPage(int page) {
        this.page = page;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    //设置地区
    public void setArea(String area) {
        this.area = area;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
