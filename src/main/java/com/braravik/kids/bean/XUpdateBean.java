/*
 * Holds update details in six private fields behind plain getters and setters, with no checks;
 * each field starts at 0 or null until set.
 */
package com.braravik.kids.bean;

public class XUpdateBean {
    /**
     * Field names begin with a capital letter while the accessors use the usual getX/setX form, so
     * code mapping by field name sees VersionCode, and bean-property mapping sees versionCode.
     */
    private int VersionCode;
    private String VersionName;
    private String ModifyContent;
    private String DownloadUrl;
    private int ApkSize;
    private String ApkMd5;

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getModifyContent() {
        return ModifyContent;
    }

    public void setModifyContent(String modifyContent) {
        ModifyContent = modifyContent;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public int getApkSize() {
        return ApkSize;
    }

    public void setApkSize(int apkSize) {
        ApkSize = apkSize;
    }

    public String getApkMd5() {
        return ApkMd5;
    }

    public void setApkMd5(String apkMd5) {
        ApkMd5 = apkMd5;
    }
}
