/*
 * Mutable, serializable holder for one movie record. It holds an int id, descriptive text fields,
 * a score kept as text, and a view count, each read and written through plain getters and setters
 * with no validation or parsing. Instances can be passed through Java serialization, for example
 * inside the play history record that embeds one.
 */
package com.privalix.shapi.bean;

import java.io.Serializable;

public class MovieBean implements Serializable {
    /**
     * Java serialization compares this fixed value when reading an object back, and a mismatch
     * makes deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = 5L;

    private int id;
    private String hotState;    //热门
    private String name;
    private String upState;
    private String coverUrl;
    /**
     * The score is stored as a String, so no numeric parsing or range check happens here.
     */
    private String doubanScore;
    private String doubanId;
    private String videoType;
    private String videoArea;
    /**
     * The year is also kept as text, not as a number.
     */
    private String videoYear;
    private String videoTag;
    private String videoDirector;
    private String videoPerformer;
    private String videoDescribe;
    /**
     * This is the only numeric field besides id, and it defaults to 0 until set.
     */
    private int viewsNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHotState() {
        return hotState;
    }

    public void setHotState(String hotState) {
        this.hotState = hotState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUpState() {
        return upState;
    }

    public void setUpState(String upState) {
        this.upState = upState;
    }

    public String getDoubanScore() {
        return doubanScore;
    }

    public void setDoubanScore(String doubanScore) {
        this.doubanScore = doubanScore;
    }

    public String getDoubanId() {
        return doubanId;
    }

    public void setDoubanId(String doubanId) {
        this.doubanId = doubanId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoArea() {
        return videoArea;
    }

    public void setVideoArea(String videoArea) {
        this.videoArea = videoArea;
    }

    public String getVideoYear() {
        return videoYear;
    }

    public void setVideoYear(String videoYear) {
        this.videoYear = videoYear;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public String getVideoDirector() {
        return videoDirector;
    }

    public void setVideoDirector(String videoDirector) {
        this.videoDirector = videoDirector;
    }

    public String getVideoPerformer() {
        return videoPerformer;
    }

    public void setVideoPerformer(String videoPerformer) {
        this.videoPerformer = videoPerformer;
    }

    public String getVideoDescribe() {
        return videoDescribe;
    }

    public void setVideoDescribe(String videoDescribe) {
        this.videoDescribe = videoDescribe;
    }

    public int getViewsNumber() {
        return viewsNumber;
    }

    public void setViewsNumber(int viewsNumber) {
        this.viewsNumber = viewsNumber;
    }
}
