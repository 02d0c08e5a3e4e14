/*
 * Groups VideoBean items under one title; the list is created with the object and getVideos
 * returns it directly, so callers fill it in place.
 */
package com.lanlevio.yodak.ladybreast.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoStage {

    private List<VideoBean> videos = new ArrayList<>();
    private String title;

    public List<VideoBean> getVideos() {
        return videos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public String toString() {
        return "VideoStage [videos=" + videos + ", tittle=" + title + "]";
    }


}
