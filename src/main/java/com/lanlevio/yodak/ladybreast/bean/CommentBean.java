/*
 * Carries one comment under a share: who wrote it and to whom, the share id and the parent comment
 * id, its text, status, type and creation time. parseShareList sets every field from one
 * comments_lists entry; only the author name and the text can be read back.
 */
package com.lanlevio.yodak.ladybreast.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {
    /**
     * Ints start at -1 and strings at an empty string until set; parseShareList requires every
     * key, so it never leaves a field at its default.
     */
    private int commentId = -1;
    private int shareId = -1;
    private int fromUid = -1;
    private String fromName = "";
    private String fromFace = "";
    private int toUid = -1;
    private String toName = "";
    private String toFace = "";
    private int toCid = -1;
    private String commentText = "";
    private int status = -1;
    private String type = "";
    private String createdTime = "";

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromFace(String fromFace) {
        this.fromFace = fromFace;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setToFace(String toFace) {
        this.toFace = toFace;
    }

    public void setToCid(int toCid) {
        this.toCid = toCid;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
