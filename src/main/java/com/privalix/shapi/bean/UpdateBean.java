package com.privalix.shapi.bean;

/**
 * The newest app version. The dialog shows only when versionNumber is above 30; journal is its
 * change log and downloadAddress the package to fetch. A forced update has no cancel button.
 */
public class UpdateBean {
    private int versionNumber;
    private String journal;
    private boolean forceUp;
    private String downloadAddress;

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getJournal() {
        return journal;
    }

    public void setJournal(String journal) {
        this.journal = journal;
    }

    public boolean isForceUp() {
        return forceUp;
    }

    public void setForceUp(boolean forceUp) {
        this.forceUp = forceUp;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public void setDownloadAddress(String downloadAddress) {
        this.downloadAddress = downloadAddress;
    }
}
