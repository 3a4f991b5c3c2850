/*
 * Mutable holder for an ad status record. It has an id and name, two state fields, an ad count and
 * time, and an app version, each read and written through plain getters and setters with no
 * validation. The int fields stay 0 and the strings stay null until they are set.
 */
package com.privalix.shapi.bean;

public class AdStatusBean {
    private String id;
    private String name;
    private int noState;
    private String stateInfo;
    private int adNumber;
    private int adTime;
    private int appVersion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNoState() {
        return noState;
    }

    public void setNoState(int noState) {
        this.noState = noState;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public int getAdNumber() {
        return adNumber;
    }

    public void setAdNumber(int adNumber) {
        this.adNumber = adNumber;
    }

    public int getAdTime() {
        return adTime;
    }

    public void setAdTime(int adTime) {
        this.adTime = adTime;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }
}
