/*
 * Holds a response with one object describing the user's house: its community, building, unit and
 * number, the user's name, and whether the user is the householder. For a tenant it also gives the
 * name and phone of the member to confirm with.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * The user's house and, for a tenant, the house owner to confirm with.
 */
public class PersonalHouseBean {

    /**
     * success : true
     * message : 成功
     * data : {"communityId":"c1","communityName":"幸福小区","constrictionName":"1号楼","unitName":"1单元","houseNum":"101","userName":"李四","householder":false,"memberName":"张三","memberTel":"13800000001"}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * communityId : c1
         * communityName : 幸福小区
         * constrictionName : 1号楼
         * unitName : 1单元
         * houseNum : 101
         * userName : 李四
         * householder : false
         * memberName : 张三
         * memberTel : 13800000001
         */

        private String communityId;
        private String communityName;
        /**
         * constrictionName mirrors the response key with that exact spelling, so the field and the
         * key must keep the same spelling.
         */
        private String constrictionName;
        private String unitName;
        private String houseNum;
        private String userName;
        /**
         * When this is false, memberName and memberTel give the person to confirm with.
         */
        private boolean householder;
        private String memberName;
        private String memberTel;

        public String getCommunityId() {
            return communityId;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getConstrictionName() {
            return constrictionName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Returns the primitive, so an absent key reads as false, and the user then looks like a
         * tenant.
         */
        public boolean getHouseholder() {
            return householder;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMemberTel() {
            return memberTel;
        }
    }
}
