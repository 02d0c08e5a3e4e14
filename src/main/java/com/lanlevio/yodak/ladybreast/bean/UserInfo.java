/*
 * Holds a user's uid, puid, screen name, avatar URL and token as strings, each starting empty; the
 * screen name can be set but not read back.
 */
package com.lanlevio.yodak.ladybreast.bean;

public class UserInfo {

    private String uid = "";
    private String puid = "";
    private String screenName = "";
    private String avatarUrl = "";
    private String token = "";


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
