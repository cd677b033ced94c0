/*
 * Holds a list response of elder-user records, each with a package record id, user id, portrait,
 * name and age, all kept as strings. pageInfo is kept as an untyped Object, and both levels have
 * toString methods that print every field for logging.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

public class GetOldUserListByUserIdBean {

    /**
     * message : string
     * success : true
     * pageInfo : {}
     * data : [{"packageRecordId":"string","oldUserId":"string","oldUserPortrait":"string","oldUserName":"string","oldUserAge":"string"}]
     */

    private String message;
    private boolean success;
    /**
     * Typed as Object because the sample shows only an empty object; callers must cast it to use
     * it, and it may be null.
     */
    private Object pageInfo;
    private List<DataBean> data;

    @Override
    public String toString() {
        // The data list prints through List.toString, which calls each DataBean.toString, so one
        // call prints every record.
        return "GetOldUserListByUserIdBean{" +
                "message='" + message + '\'' +
                ", success=" + success +
                ", pageInfo=" + pageInfo +
                ", data=" + data +
                '}';
    }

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

    public Object getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(Object pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record; every field, age included, is a String and is never parsed or checked here.
     */
    public static class DataBean {
        /**
         * packageRecordId : string
         * oldUserId : string
         * oldUserPortrait : string
         * oldUserName : string
         * oldUserAge : string
         */

        @Override
        public String toString() {
            // String fields are printed inside single quotes, so a null field shows as 'null' and
            // an empty one as ''.
            return "DataBean{" +
                    "packageRecordId='" + packageRecordId + '\'' +
                    ", oldUserId='" + oldUserId + '\'' +
                    ", oldUserPortrait='" + oldUserPortrait + '\'' +
                    ", oldUserName='" + oldUserName + '\'' +
                    ", oldUserAge='" + oldUserAge + '\'' +
                    '}';
        }

        /**
         * Declared after toString; field order in the source does not change how the class
         * behaves.
         */
        private String packageRecordId;
        private String oldUserId;
        private String oldUserPortrait;
        private String oldUserName;
        private String oldUserAge;

        public String getPackageRecordId() {
            return packageRecordId;
        }

        public void setPackageRecordId(String packageRecordId) {
            this.packageRecordId = packageRecordId;
        }

        public String getOldUserId() {
            return oldUserId;
        }

        public void setOldUserId(String oldUserId) {
            this.oldUserId = oldUserId;
        }

        public String getOldUserPortrait() {
            return oldUserPortrait;
        }

        public void setOldUserPortrait(String oldUserPortrait) {
            this.oldUserPortrait = oldUserPortrait;
        }

        public String getOldUserName() {
            return oldUserName;
        }

        public void setOldUserName(String oldUserName) {
            this.oldUserName = oldUserName;
        }

        public String getOldUserAge() {
            return oldUserAge;
        }

        public void setOldUserAge(String oldUserAge) {
            this.oldUserAge = oldUserAge;
        }
    }
}
