/*
 * Carries download state in one mutable object: file size and progress are ints that start at 0,
 * and the success and error texts are Strings that start null. Each setter writes only its own
 * field, and no method keeps the fields consistent with each other.
 */
package com.peldenix.ruipin.bean;

public class EventBusBean {
    private int downloadFileSize;
    private int progress;
    private String downloadSuccess;
    private String downloadError;

    public int getDownloadFileSize() {
        return downloadFileSize;
    }

    public void setDownloadFileSize(int downloadFileSize) {
        this.downloadFileSize = downloadFileSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDownloadSuccess() {
        return downloadSuccess;
    }

    public void setDownloadSuccess(String downloadSuccess) {
        this.downloadSuccess = downloadSuccess;
    }

    public String getDownloadError() {
        return downloadError;
    }

    public void setDownloadError(String downloadError) {
        this.downloadError = downloadError;
    }

    /**
     * Quotes both string fields, so an unset one prints as 'null', for example
     * EventBusBean{downloadFileSize=0, progress=0, downloadSuccess='null', downloadError='null'}
     * for a fresh object.
     */
    @Override
    public String toString() {
        return "EventBusBean{" +
                "downloadFileSize=" + downloadFileSize +
                ", progress=" + progress +
                ", downloadSuccess='" + downloadSuccess + '\'' +
                ", downloadError='" + downloadError + '\'' +
                '}';
    }
}
