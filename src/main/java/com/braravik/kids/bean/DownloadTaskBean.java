/*
 * Describes one download job: the kind of content, where to fetch it, whether it is a zip archive,
 * which directory it is saved under and which version it stands for. The type constants are the
 * values meant for fileType. downloadRetryCount and videoLast are plain mutable fields with no
 * logic attached, so any retry limit or ordering must be enforced by the code that reads them.
 */
package com.braravik.kids.bean;

public class DownloadTaskBean {
    /**
     * The type codes are not in declaration order (video is 2, course 3, emu 4), so compare
     * against these constants rather than relying on their order.
     */
    public static final int type_lib = 1;
    public static final int type_emu = 4;
    public static final int type_video = 2;
    public static final int type_course = 3;

    private int fileType;//lib,emu,video,course
    private String  fileUrl;
    private boolean isZip;
    private String saveDirName;//保存的目录地址
    private String ver;//某一版本
    private boolean videoLast = false;

    public int getDownloadRetryCount() {
        return downloadRetryCount;
    }

    public void setDownloadRetryCount(int downloadRetryCount) {
        this.downloadRetryCount = downloadRetryCount;
    }

    /**
     * Starts at zero for a new task; nothing in this class increments or caps it.
     */
    private int downloadRetryCount = 0;

    public boolean isVideoLast() {
        return videoLast;
    }

    public void setVideoLast(boolean videoLast) {
        this.videoLast = videoLast;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isZip() {
        return isZip;
    }

    public void setZip(boolean zip) {
        isZip = zip;
    }

    public String getSaveDirName() {
        return saveDirName;
    }

    public void setSaveDirName(String saveDirName) {
        this.saveDirName = saveDirName;
    }

    @Override
    public String toString() {
        return "DownloadTaskBean{" +
                "fileType=" + fileType +
                ", fileUrl='" + fileUrl + '\'' +
                ", isZip=" + isZip +
                ", saveDirName='" + saveDirName + '\'' +
                ", ver='" + ver + '\'' +
                ", videoLast=" + videoLast +
                '}';
    }
}
