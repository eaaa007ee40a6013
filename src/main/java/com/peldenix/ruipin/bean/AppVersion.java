/*
 * Holds version information as plain fields with getters and setters; versionCode is a String, so
 * a caller that compares versions has to parse it first.
 */
package com.peldenix.ruipin.bean;

/**
 * 最新版本信息：版本号、版本名、是否忽略此版本
 */
public class AppVersion {
    private String versionCode;
    private String versionName;
    private boolean versionIgnore;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean getVersionIgnore() {
        return versionIgnore;
    }

    public void setVersionIgnore(boolean versionIgnore) {
        this.versionIgnore = versionIgnore;
    }
}
