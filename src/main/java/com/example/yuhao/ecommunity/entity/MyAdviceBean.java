/*
 * Models a result with a message, a success flag and a list of groups; each group has a type
 * string and a list of complaint entries. The complaint entry implements MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, so a multi-type adapter can ask each entry for its view
 * type. Both getItemType methods here return the constant 1. An entry's display time is not kept
 * in step with its timestamp. complaintTime holds whatever was last assigned, which is null on a
 * fresh object. Callers must run createTime on each entry after complaintDate is filled and before
 * reading getComplaintTime.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.yuhao.ecommunity.util.DateUtils;

import java.util.List;

public class MyAdviceBean {

    private String message;
    private boolean success;
    /**
     * Null on a newly constructed object until setData assigns it, so code that iterates the
     * groups must check for null first.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One group of complaint entries labelled by type. The getter returns the stored list itself,
     * so changes made through it are visible in this object.
     */
    public static class DataBean {

        private String type;
        private List<AppUserComplaintListResultsBean> appUserComplaintListResults;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<AppUserComplaintListResultsBean> getAppUserComplaintListResults() {
            return appUserComplaintListResults;
        }

        public void setAppUserComplaintListResults(List<AppUserComplaintListResultsBean> appUserComplaintListResults) {
            this.appUserComplaintListResults = appUserComplaintListResults;
        }

        /**
         * Returns 1 whatever the type string holds; the type field is not consulted.
         */
        public int getItemType() {
            return 1;
        }

        /**
         * A single complaint with its content, status, category, property, reply-related fields
         * and a complaintUrl list. Implementing MultiItemEntity lets an adapter pick a layout per
         * entry through getItemType.
         */
        public static class AppUserComplaintListResultsBean implements MultiItemEntity {

            private String complaintId;
            /**
             * Raw timestamp kept as a long; createTime is what turns it into the complaintTime
             * string.
             */
            private long complaintDate;
            private String complaintContent;
            /**
             * A primitive boolean, so it is false whenever nothing assigned it; the code cannot
             * tell an explicit false from a missing value.
             */
            private boolean complaintStatus;
            private String complaintTypeName;
            private String propertyName;
            /**
             * The Object-typed fields from here through complaintDateType accept any value and are
             * only stored and returned. Callers must check or cast the runtime type before using
             * them.
             */
            private Object title;
            private Object replyId;
            private Object replyPropertyName;
            private Object replyContent;
            private Object replyDate;
            private Object laterContent;
            private Object laterContentDate;
            private Object replyUrl;
            private Object userId;
            private Object userName;
            private Object realName;
            private Object phoneNum;
            private Object complaintTypeId;
            private Object userDefaultAddress;
            private Object complaintDateType;
            /**
             * The entry's own type string, separate from the enclosing DataBean's type; nothing
             * here checks that the two agree.
             */
            private String type;
            /**
             * Null unless assigned, so callers should check before iterating it.
             */
            private List<String> complaintUrl;
            /**
             * Derived from complaintDate, but it changes only when createTime or setComplaintTime
             * runs. A later setComplaintDate leaves it stale until createTime is called again.
             */
            private String complaintTime;

            public String getComplaintTime() {
                return complaintTime;
            }

            public void setComplaintTime(String complaintTime) {
                this.complaintTime = complaintTime;
            }

            /**
             * Passes complaintDate and the pattern yyyy-MM-dd HH:mm to DateUtils.formatDate and
             * overwrites complaintTime with the result. Each call recomputes from the current
             * complaintDate, so calling it again after changing the date refreshes the text.
             */
            public void createTime() {
                complaintTime = DateUtils.formatDate(complaintDate, "yyyy-MM-dd HH:mm");
            }

            public String getComplaintId() {
                return complaintId;
            }

            public void setComplaintId(String complaintId) {
                this.complaintId = complaintId;
            }

            public long getComplaintDate() {
                return complaintDate;
            }

            public void setComplaintDate(long complaintDate) {
                this.complaintDate = complaintDate;
            }

            public String getComplaintContent() {
                return complaintContent;
            }

            public void setComplaintContent(String complaintContent) {
                this.complaintContent = complaintContent;
            }

            public boolean isComplaintStatus() {
                return complaintStatus;
            }

            public void setComplaintStatus(boolean complaintStatus) {
                this.complaintStatus = complaintStatus;
            }

            public String getComplaintTypeName() {
                return complaintTypeName;
            }

            public void setComplaintTypeName(String complaintTypeName) {
                this.complaintTypeName = complaintTypeName;
            }

            public String getPropertyName() {
                return propertyName;
            }

            public void setPropertyName(String propertyName) {
                this.propertyName = propertyName;
            }

            public Object getTitle() {
                return title;
            }

            public void setTitle(Object title) {
                this.title = title;
            }

            public Object getReplyId() {
                return replyId;
            }

            public void setReplyId(Object replyId) {
                this.replyId = replyId;
            }

            public Object getReplyPropertyName() {
                return replyPropertyName;
            }

            public void setReplyPropertyName(Object replyPropertyName) {
                this.replyPropertyName = replyPropertyName;
            }

            public Object getReplyContent() {
                return replyContent;
            }

            public void setReplyContent(Object replyContent) {
                this.replyContent = replyContent;
            }

            public Object getReplyDate() {
                return replyDate;
            }

            public void setReplyDate(Object replyDate) {
                this.replyDate = replyDate;
            }

            public Object getLaterContent() {
                return laterContent;
            }

            public void setLaterContent(Object laterContent) {
                this.laterContent = laterContent;
            }

            public Object getLaterContentDate() {
                return laterContentDate;
            }

            public void setLaterContentDate(Object laterContentDate) {
                this.laterContentDate = laterContentDate;
            }

            public Object getReplyUrl() {
                return replyUrl;
            }

            public void setReplyUrl(Object replyUrl) {
                this.replyUrl = replyUrl;
            }

            public Object getUserId() {
                return userId;
            }

            public void setUserId(Object userId) {
                this.userId = userId;
            }

            public Object getUserName() {
                return userName;
            }

            public void setUserName(Object userName) {
                this.userName = userName;
            }

            public Object getRealName() {
                return realName;
            }

            public void setRealName(Object realName) {
                this.realName = realName;
            }

            public Object getPhoneNum() {
                return phoneNum;
            }

            public void setPhoneNum(Object phoneNum) {
                this.phoneNum = phoneNum;
            }

            public Object getComplaintTypeId() {
                return complaintTypeId;
            }

            public void setComplaintTypeId(Object complaintTypeId) {
                this.complaintTypeId = complaintTypeId;
            }

            public Object getUserDefaultAddress() {
                return userDefaultAddress;
            }

            public void setUserDefaultAddress(Object userDefaultAddress) {
                this.userDefaultAddress = userDefaultAddress;
            }

            public Object getComplaintDateType() {
                return complaintDateType;
            }

            public void setComplaintDateType(Object complaintDateType) {
                this.complaintDateType = complaintDateType;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<String> getComplaintUrl() {
                return complaintUrl;
            }

            public void setComplaintUrl(List<String> complaintUrl) {
                this.complaintUrl = complaintUrl;
            }

            /**
             * Every complaint entry reports the same view type, whatever its type field holds, so
             * a multi-type adapter treats all of them alike.
             */
            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
