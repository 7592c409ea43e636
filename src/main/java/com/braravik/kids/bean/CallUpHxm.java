/*
 * Parcelable value holding two URL strings and two int record values. They are written to and read
 * from a Parcel in one fixed order: hoverImgUrl, videoUrl, recordStart, recordDuraTime.
 */
package com.braravik.kids.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CallUpHxm implements Parcelable {
    private String hoverImgUrl;
    private String videoUrl;
    /**
     * Primitive ints, so both read as 0 until set and can never be null.
     */
    private int recordStart;
    private int recordDuraTime;

    public String getHoverImgUrl() {
        return hoverImgUrl;
    }

    public void setHoverImgUrl(String hoverImgUrl) {
        this.hoverImgUrl = hoverImgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getRecordStart() {
        return recordStart;
    }

    public void setRecordStart(int recordStart) {
        this.recordStart = recordStart;
    }

    public int getRecordDuraTime() {
        return recordDuraTime;
    }

    public void setRecordDuraTime(int recordDuraTime) {
        this.recordDuraTime = recordDuraTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor: both strings first, then the two ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hoverImgUrl);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.recordStart);
        dest.writeInt(this.recordDuraTime);
    }

    public CallUpHxm() {
    }

    /**
     * Reads in the same sequence writeToParcel writes. Because both trailing values are ints,
     * swapping their reads would raise no error and would silently exchange recordStart and
     * recordDuraTime.
     */
    protected CallUpHxm(Parcel in) {
        this.hoverImgUrl = in.readString();
        this.videoUrl = in.readString();
        this.recordStart = in.readInt();
        this.recordDuraTime = in.readInt();
    }

    public static final Creator<CallUpHxm> CREATOR = new Creator<CallUpHxm>() {
        @Override
        public CallUpHxm createFromParcel(Parcel source) {
            return new CallUpHxm(source);
        }

        @Override
        public CallUpHxm[] newArray(int size) {
            return new CallUpHxm[size];
        }
    };

    /**
     * Quotes the two strings and prints the ints bare, e.g. recordStart=0 for an unset value.
     */
    @Override
    public String toString() {
        return "CallUpHxm{" +
                "hoverImgUrl='" + hoverImgUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", recordStart=" + recordStart +
                ", recordDuraTime=" + recordDuraTime +
                '}';
    }
}
