/*
 * Holds the parsed answer to a login: a success flag around one DataBean describing the user. That
 * record has identity and contact strings, three status flags, three counters, a list of tag
 * strings and a nested house address. Everything is read through getters only, so the values are
 * exactly what the answer carried. communityResult is typed as a plain Object, so its shape is
 * left to whoever reads it.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user after a login, with counts, tags and the house address.
 */
public class UserLoginBean {

    /**
     * success : true
     * message : 成功
     * data : {"id":"u1001","token":"tk1001","nickName":"张三","phone":"13800000001","portrait":"http://127.0.0.1/img/head.png","newUser":false,"reviewStatus":true,"marketSkillCertification":false,"myTopicNum":2,"myCollectionNum":1,"replyNum":3,"tags":["c1"],"communityResult":null,"houseResult":{"communityName":"幸福小区","constructionName":"1号楼","unitName":"1单元","houseNum":"101"}}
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

    /**
     * The user record; since flags and counters are primitives, a key missing from the answer
     * leaves them false or 0, not null.
     */
    public static class DataBean {
        /**
         * id : u1001
         * token : tk1001
         * nickName : 张三
         * phone : 13800000001
         * portrait : http://127.0.0.1/img/head.png
         * newUser : false
         * reviewStatus : true
         * marketSkillCertification : false
         * myTopicNum : 2
         * myCollectionNum : 1
         * replyNum : 3
         * tags : ["c1"]
         * communityResult : None
         * houseResult : {...}
         */

        private String id;
        private String token;
        private String nickName;
        private String phone;
        private String portrait;
        private boolean newUser;
        private boolean reviewStatus;
        private boolean marketSkillCertification;
        private int myTopicNum;
        private int myCollectionNum;
        private int replyNum;
        /**
         * Tag strings as parsed, returned without copying; the list is null when the answer has no
         * tags key, so check it before reading.
         */
        private List<String> tags;
        /**
         * Typed as Object because the sample answer carries null here; a reader must check for
         * null and cast to whatever the parser produced.
         */
        private Object communityResult;
        /**
         * Nested address object; it is null when the answer carries no houseResult, so check
         * getHouseResult before reading its parts.
         */
        private HouseResultBean houseResult;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public String getPortrait() {
            return portrait;
        }

        public boolean isNewUser() {
            return newUser;
        }

        public boolean isReviewStatus() {
            return reviewStatus;
        }

        public boolean isMarketSkillCertification() {
            return marketSkillCertification;
        }

        public int getMyTopicNum() {
            return myTopicNum;
        }

        public int getMyCollectionNum() {
            return myCollectionNum;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public List<String> getTags() {
            return tags;
        }

        public Object getCommunityResult() {
            return communityResult;
        }

        public HouseResultBean getHouseResult() {
            return houseResult;
        }

        /**
         * Address split into communityName, constructionName, unitName and houseNum, each a
         * separate string so callers can join them as the screen needs.
         */
        public static class HouseResultBean {
            /**
             * communityName : 幸福小区
             * constructionName : 1号楼
             * unitName : 1单元
             * houseNum : 101
             */

            private String communityName;
            private String constructionName;
            private String unitName;
            private String houseNum;

            public String getCommunityName() {
                return communityName;
            }

            public String getConstructionName() {
                return constructionName;
            }

            public String getUnitName() {
                return unitName;
            }

            public String getHouseNum() {
                return houseNum;
            }
        }
    }
}
