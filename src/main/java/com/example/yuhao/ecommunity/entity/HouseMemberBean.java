/*
 * Carries the house member response: a success flag and message, then a data object holding the
 * caller's own identity label and a list of the other members. Each member has a user id, a
 * relation id, a relation name, a phone, a review status and an owner flag. Only the member status
 * has a setter, so it is the one value a screen can change in place after the response is read;
 * everything else stays as received.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Members of the user's house and the user's own identity in it.
 */
public class HouseMemberBean {

    /**
     * success : true
     * message : 成功
     * data : {"myIdentity":"房主","otherMembers":[{"userId":"u1002","userName":"李四","userHouseRelationId":"r2001","relaName":"家属","phoneNum":"13800000002","userStatus":"待审核","isHouseOwner":false}]}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * myIdentity : 房主
         * otherMembers : [{...}]
         */

        private String myIdentity;
        /**
         * Left null when the response has no otherMembers key, so check before iterating.
         */
        private List<OtherMembersBean> otherMembers;

        public String getMyIdentity() {
            return myIdentity;
        }

        public List<OtherMembersBean> getOtherMembers() {
            return otherMembers;
        }

        public static class OtherMembersBean {
            /**
             * userId : u1002
             * userName : 李四
             * userHouseRelationId : r2001
             * relaName : 家属
             * phoneNum : 13800000002
             * userStatus : 待审核
             * isHouseOwner : false
             */

            private String userId;
            private String userName;
            private String userHouseRelationId;
            private String relaName;
            private String phoneNum;
            private String userStatus;
            /**
             * Primitive, so a member without isHouseOwner in the response reads as false rather
             * than null.
             */
            private boolean isHouseOwner;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserHouseRelationId() {
                return userHouseRelationId;
            }

            public String getRelaName() {
                return relaName;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public String getUserStatus() {
                return userStatus;
            }

            /**
             * Overwrites the status held in this object without a new response; the change is
             * local to this instance.
             */
            public void setUserStatus(String userStatus) {
                this.userStatus = userStatus;
            }

            public boolean isIsHouseOwner() {
                return isHouseOwner;
            }
        }
    }
}
