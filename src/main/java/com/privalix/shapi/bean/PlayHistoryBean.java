/*
 * Serializable record of one playback history entry. It holds the movie id, part index and name, a
 * play time, a local save time, and an embedded MovieBean, all through plain getters and setters.
 */
package com.privalix.shapi.bean;

import java.io.Serializable;

public class PlayHistoryBean implements Serializable {
    /**
     * This fixed serialization version has to match when stored entries are read back, or
     * deserialization fails.
     */
    private static final long serialVersionUID = 6L;

    private int movieId;
    private int partIndex;
    private String partName;
    private long playTime;
    private long saveTime;      //本地保存的时间

    /**
     * MovieBean is Serializable too, so the whole entry serializes together. Nothing here keeps
     * movieId equal to this bean's id.
     */
    private MovieBean movieBean;

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public MovieBean getMovieBean() {
        return movieBean;
    }

    public void setMovieBean(MovieBean movieBean) {
        this.movieBean = movieBean;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
