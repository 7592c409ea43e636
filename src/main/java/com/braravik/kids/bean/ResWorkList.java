/*
 * Carries a page of user works from a server response and lets it pass between Android components
 * as a Parcelable. WorkData holds a total and a list of ListBean items. writeToParcel writes the
 * total and then the typed list, and the Parcel constructor reads them back in that same order,
 * handing each item to ListBean.CREATOR. ListBean writes and reads its ten fields in one fixed
 * order, so the write method and the Parcel constructor of each class must always be changed
 * together.
 */
package com.braravik.kids.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.braravik.kids.base.BaseResponse;

import java.util.List;

public class ResWorkList extends BaseResponse<ResWorkList.WorkData> {

    /**
     * total is stored separately from list, so it need not equal list.size().
     */
    public static class WorkData implements Parcelable {

        private int total;

        private List<ListBean> list;


        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * This order is the parcel layout: total first, then list. The Parcel constructor must
         * read in the same order, or every later value shifts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.total);
            // writeTypedList writes a length marker for a null list, and createTypedArrayList then
            // returns null, so a null list survives the round trip as null.
            dest.writeTypedList(this.list);
        }

        /**
         * No-argument constructor for callers that fill the fields through setters.
         */
        public WorkData() {
        }

        /**
         * Protected, so outside code rebuilds instances through CREATOR. It reads total and then
         * the list, mirroring writeToParcel.
         */
        protected WorkData(Parcel in) {
            this.total = in.readInt();
            this.list = in.createTypedArrayList(ListBean.CREATOR);
        }

        /**
         * Android looks up this static field by name when unparcelling a WorkData, so it must stay
         * public static final and keep this name.
         */
        public static final Creator<WorkData> CREATOR = new Creator<WorkData>() {
            @Override
            public WorkData createFromParcel(Parcel source) {
                return new WorkData(source);
            }

            @Override
            public WorkData[] newArray(int size) {
                return new WorkData[size];
            }
        };

        /**
         * 0 means the parcel carries no file descriptors; neither class writes any.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * One work item. isSelect and hide are plain fields set by callers, and both are written
         * into the parcel along with the server fields.
         */
        public static class ListBean implements Parcelable {

            private int workId;
            private int userId;
            private String workType;
            private String firstScreenshot;
            private String projectUuid;
            private String createTimestamp;
            /**
             * Read and written through isSelect() and setSelect(boolean).
             */
            private boolean isSelect;
            private boolean hide;
            private String moduleName;
            private  String userSubCourseId;


            public String getUserSubCourseId() {
                return userSubCourseId;
            }

            public void setUserSubCourseId(String userSubCourseId) {
                this.userSubCourseId = userSubCourseId;
            }

            public String getModuleName() {
                return moduleName;
            }

            public void setModuleName(String moduleName) {
                this.moduleName = moduleName;
            }

            public boolean isHide() {
                return hide;
            }

            public void setHide(boolean hide) {
                this.hide = hide;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }




            public int getWorkId() {
                return workId;
            }

            public void setWorkId(int workId) {
                this.workId = workId;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getWorkType() {
                return workType;
            }

            public void setWorkType(String workType) {
                this.workType = workType;
            }

            public String getFirstScreenshot() {
                return firstScreenshot;
            }

            public void setFirstScreenshot(String firstScreenshot) {
                this.firstScreenshot = firstScreenshot;
            }

            public String getProjectUuid() {
                return projectUuid;
            }

            public void setProjectUuid(String projectUuid) {
                this.projectUuid = projectUuid;
            }

            public String getCreateTimestamp() {
                return createTimestamp;
            }

            public void setCreateTimestamp(String createTimestamp) {
                this.createTimestamp = createTimestamp;
            }

            public ListBean() {
            }



            /**
             * isSelect goes first rather than in declaration order. Any new field must be added at
             * the same position here and in ListBean(Parcel).
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Booleans are sent as a byte, 1 for true and 0 for false. The reader turns any
                // nonzero byte back into true.
                dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
                dest.writeInt(this.workId);
                dest.writeInt(this.userId);
                dest.writeString(this.workType);
                dest.writeString(this.firstScreenshot);
                dest.writeString(this.projectUuid);
                dest.writeString(this.createTimestamp);
                dest.writeByte(this.hide ? (byte) 1 : (byte) 0);
                dest.writeString(this.moduleName);
                dest.writeString(this.userSubCourseId);
            }

            /**
             * Reads the ten values in exactly the order writeToParcel wrote them: isSelect,
             * workId, userId, four strings, hide, moduleName, userSubCourseId.
             */
            protected ListBean(Parcel in) {
                this.isSelect = in.readByte() != 0;
                this.workId = in.readInt();
                this.userId = in.readInt();
                this.workType = in.readString();
                this.firstScreenshot = in.readString();
                this.projectUuid = in.readString();
                this.createTimestamp = in.readString();
                this.hide = in.readByte() != 0;
                this.moduleName = in.readString();
                this.userSubCourseId = in.readString();
            }

            /**
             * Used by WorkData's createTypedArrayList to rebuild each item, and by Android for any
             * ListBean parcelled on its own.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
