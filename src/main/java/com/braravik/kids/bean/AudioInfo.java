/*
 * Parcelable carrier for an audio upload, with eight String fields filled through setters.
 * writeToParcel writes them to a Parcel, and the Parcel constructor, called through CREATOR, reads
 * them back in the same order. type and resourcesType start with defaults, but the Parcel path
 * overwrites every field with whatever was written, null included.
 */
package com.braravik.kids.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioInfo implements Parcelable {
    private String file;//音频文件
    private String userId;//学生id
    private String type = "1";
    private String token;//授权令牌
    private String businessTypeId;
    private String resourcesType = "phoneAudio";//上传接口的资源类型，默认 phoneAudio
    private String resourcesName;
    private String fileName;//音频文件名

    /**
     * A public key constant that nothing in this class reads.
     */
    public static final String EXT_INFO = "audio_ext_info";

    /**
     * Keeps the field initialisers: type is "1", resourcesType is "phoneAudio", and the other six
     * fields are null.
     */
    public AudioInfo() {
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBusinessTypeId() {
        return businessTypeId;
    }

    public void setBusinessTypeId(String businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    public String getResourcesType() {
        return resourcesType;
    }

    public void setResourcesType(String resourcesType) {
        this.resourcesType = resourcesType;
    }

    public String getResourcesName() {
        return resourcesName;
    }

    public void setResourcesName(String resourcesName) {
        this.resourcesName = resourcesName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them. Parcel entries carry
     * no names, so reordering one side without the other shifts values into the wrong fields, e.g.
     * swapping the first two reads would put the file value into userId.
     */
    protected AudioInfo(Parcel in) {
        file = in.readString();
        userId = in.readString();
        type = in.readString();
        token = in.readString();
        businessTypeId = in.readString();
        resourcesType = in.readString();
        resourcesName = in.readString();
        fileName = in.readString();
    }

    /**
     * The static CREATOR Android uses to rebuild instances from a Parcel; newArray only allocates
     * an array of the given size filled with nulls.
     */
    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel in) {
            return new AudioInfo(in);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file);
        dest.writeString(userId);
        dest.writeString(type);
        dest.writeString(token);
        dest.writeString(businessTypeId);
        dest.writeString(resourcesType);
        dest.writeString(resourcesName);
        dest.writeString(fileName);
    }

    /**
     * Returns 0 because the written data holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints all eight fields quoted, with an unset field shown as, for example,
     * resourcesName='null'.
     */
    @Override
    public String toString() {
        return "AudioInfo{" +
                "file='" + file + '\'' +
                ", userId='" + userId + '\'' +
                ", type='" + type + '\'' +
                ", token='" + token + '\'' +
                ", businessTypeId='" + businessTypeId + '\'' +
                ", resourcesType='" + resourcesType + '\'' +
                ", resourcesName='" + resourcesName + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
