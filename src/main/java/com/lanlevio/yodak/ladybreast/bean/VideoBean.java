/*
 * Describes one video entry with a title, a time text, a thumbnail, a file name, a position index
 * and a URL. Unlike the other beans, its fields start as null rather than empty, and time and
 * index are only read by toString.
 */
package com.lanlevio.yodak.ladybreast.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private String time;

    private String thumb;
    private String title;

    public void setTime(String time) {
        this.time = time;
    }

    private int index;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    private String url;
    private String fileName;

    public String getUrl() {
        return url;
    }

    //设置url链接
    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints the title, time, thumb, file name, index and url; any field still null prints as the
     * text null.
     */
    @Override
    public String toString() {
        return "VideoBean [tittle=" + title + ", time=" + time + ", thumd="
                + thumb + ", fileName=" + fileName + ", index=" + index
                + ", url=" + url + "]";
    }


}
