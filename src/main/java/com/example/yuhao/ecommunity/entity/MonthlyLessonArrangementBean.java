/*
 * Lists the sessions of a lesson for one month. Each session carries an id, begin and end times in
 * epoch milliseconds, the places remaining and a checked flag set on the client. Sessions are
 * Parcelable, so a chosen one can be passed to another screen with its tick intact.
 */
package com.example.yuhao.ecommunity.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Sessions of a lesson in one month; a session is passed between screens as a Parcelable.
 */
public class MonthlyLessonArrangementBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"la1","beginTime":1569900000000,"endTime":1569903600000,"remain":8}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        /**
         * id : la1
         * beginTime : 1569900000000
         * endTime : 1569903600000
         * remain : 8
         */

        private String id;
        private long beginTime;
        private long endTime;
        private int remain;
        /**
         * Set on the client when the user ticks the session.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getRemain() {
            return remain;
        }

        public DataBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: id, begin, end, remain,
         * then checked as a byte; changing one order without the other corrupts every later field.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            beginTime = in.readLong();
            endTime = in.readLong();
            remain = in.readInt();
            // Any nonzero byte reads as true, matching the 1 or 0 written in writeToParcel.
            checked = in.readByte() != 0;
        }

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeLong(beginTime);
            dest.writeLong(endTime);
            dest.writeInt(remain);
            dest.writeByte((byte) (checked ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // 0 because no field is a file descriptor.
            return 0;
        }

        /**
         * Android needs this static CREATOR to rebuild a DataBean from a Parcel; newArray builds
         * typed arrays of it.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
