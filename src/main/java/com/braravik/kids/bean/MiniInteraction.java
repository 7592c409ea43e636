/*
 * Parcelable description of one in-video question: its index, the time it appears, a title, a
 * timeout, the indices of the correct options, and the option list. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order. OptionsBean follows the same
 * scheme for each option, so a whole question with its options can travel between Android
 * components as a single Intent or Bundle extra.
 */
package com.braravik.kids.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MiniInteraction implements Parcelable {
    private int index;
    /**
     * Written with writeDouble and read with readDouble, so fractional values survive a parcel
     * round trip.
     */
    private double enterTime;
    private String title;
    private int timeout;
    /**
     * Boxed integers, written with writeList and read back with readList into a newly allocated
     * ArrayList.
     */
    private List<Integer> rightIndex;
    private List<OptionsBean> options;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(double enterTime) {
        this.enterTime = enterTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public List<Integer> getRightIndex() {
        return rightIndex;
    }

    public void setRightIndex(List<Integer> rightIndex) {
        this.rightIndex = rightIndex;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public MiniInteraction() {
    }

    @Override
    public String toString() {
        // index does not appear in this output.
        return "MiniInteraction{" +
                "enterTime=" + enterTime +
                ", title='" + title + '\'' +
                ", timeout=" + timeout +
                ", rightIndex=" + rightIndex +
                ", options=" + options +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is index, enterTime, title, timeout, rightIndex, options. The Parcel
        // constructor reads in exactly this order, so a new field must be added at the same
        // position in both.
        dest.writeInt(this.index);
        dest.writeDouble(this.enterTime);
        dest.writeString(this.title);
        dest.writeInt(this.timeout);
        dest.writeList(this.rightIndex);
        dest.writeTypedList(this.options);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents flag is needed.
        return 0;
    }

    protected MiniInteraction(Parcel in) {
        this.index = in.readInt();
        this.enterTime = in.readDouble();
        this.title = in.readString();
        this.timeout = in.readInt();
        // Allocated here because readList fills an existing list instead of returning one. As a
        // result, a null rightIndex on the writing side arrives as an empty list.
        this.rightIndex = new ArrayList<Integer>();
        // Integer's class loader is passed so the boxed values can be unmarshalled.
        in.readList(this.rightIndex, Integer.class.getClassLoader());
        // Rebuilds each option through OptionsBean.CREATOR, mirroring writeTypedList on the
        // writing side. A list written as null comes back null.
        this.options = in.createTypedArrayList(OptionsBean.CREATOR);
    }

    /**
     * Android looks up this static field by name to recreate instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<MiniInteraction> CREATOR = new Parcelable.Creator<MiniInteraction>() {
        @Override
        public MiniInteraction createFromParcel(Parcel source) {
            return new MiniInteraction(source);
        }

        @Override
        public MiniInteraction[] newArray(int size) {
            return new MiniInteraction[size];
        }
    };

    /**
     * One answer option: a url, whether it is a correct answer, and whether the answer should be
     * shown. It is parceled as two bytes followed by a string.
     */
    public static class OptionsBean implements Parcelable {
        /**
         * Explicitly false, the same as the default for a boolean field.
         */
        private boolean showAnswer=false;

        public boolean isShowAnswer() {
            return showAnswer;
        }

        public void setShowAnswer(boolean showAnswer) {
            this.showAnswer = showAnswer;
        }

        private boolean isAnswer;
        private String url;

        @Override
        public String toString() {
            return "OptionsBean{" +
                    "showAnswer=" + showAnswer +
                    ", isAnswer=" + isAnswer +
                    ", url='" + url + '\'' +
                    '}';
        }

        public OptionsBean() {
        }

        public boolean isAnswer() {
            return isAnswer;
        }

        public void setAnswer(boolean answer) {
            isAnswer = answer;
        }

        /**
         * Gives the CREATOR field declared further down in this class.
         */
        public static Parcelable.Creator<OptionsBean> getCREATOR() {
            return CREATOR;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean is written as one byte, 1 for true and 0 for false, and the reader
            // treats any nonzero byte as true. The order showAnswer, isAnswer, url must match the
            // Parcel constructor.
            dest.writeByte(this.showAnswer ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isAnswer ? (byte) 1 : (byte) 0);
            dest.writeString(this.url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected OptionsBean(Parcel in) {
            this.showAnswer = in.readByte() != 0;
            this.isAnswer = in.readByte() != 0;
            this.url = in.readString();
        }

        /**
         * MiniInteraction's Parcel constructor also uses this through createTypedArrayList, so
         * renaming it breaks both classes.
         */
        public static final Creator<OptionsBean> CREATOR = new Creator<OptionsBean>() {
            @Override
            public OptionsBean createFromParcel(Parcel source) {
                return new OptionsBean(source);
            }

            @Override
            public OptionsBean[] newArray(int size) {
                return new OptionsBean[size];
            }
        };
    }
}
