/*
 * Holds the logged-in user's profile reply: DataBean carries the names and contacts, the review
 * and skill states as text, three counters and a red-dot flag, plus nested beans for the default
 * house, the default community and each market skill. Gson fills each level by field name, so
 * renaming a field silently leaves it at its default.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The logged-in user's profile and counters (app/user/getAppUserInfo).
 */
public class GetUserInfoBean {

    /**
     * success : true
     * message : 成功
     * data : {"userName":"张三","portrait":"https://img.community.example/u1.jpg","phoneNum":"13800000000","email":"a@b.cn","realName":"张三","reviewStatus":"已实名","userMarketSkillStatus":"未认证","myTopicNum":2,"myCollectionNum":1,"replyNum":3,"replyRedPoint":true,"houseResult":{"communityName":"阳光花园","constructionName":"1栋","unitName":"1单元","houseNum":"101"},"communityResult":{"communityName":"阳光花园"},"userMarketSkillResults":[{"status":"待认证"}]}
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

        private String userName;
        private String portrait;
        private String phoneNum;
        private String email;
        private String realName;
        /**
         * 去认证, 审核中 or 已实名.
         */
        private String reviewStatus;
        /**
         * A single state for the user, unlike userMarketSkillResults, which holds one status per
         * skill; compare it as exact text.
         */
        private String userMarketSkillStatus;
        private int myTopicNum;
        private int myCollectionNum;
        /**
         * The counters are primitive ints, so a missing key reads as 0, which looks the same as a
         * real zero.
         */
        private int replyNum;
        private boolean replyRedPoint;
        /**
         * The default house; null when none is bound.
         */
        private HouseResultBean houseResult;
        /**
         * The default community, for a user bound to no house.
         */
        private CommunityResultBean communityResult;
        /**
         * Null when the key is absent, so check before iterating; each row holds only a status
         * string.
         */
        private List<UserMarketSkillResultsBean> userMarketSkillResults;

        public String getUserName() {
            return userName;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getEmail() {
            return email;
        }

        public String getRealName() {
            return realName;
        }

        public String getReviewStatus() {
            return reviewStatus;
        }

        public String getUserMarketSkillStatus() {
            return userMarketSkillStatus;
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

        public boolean isReplyRedPoint() {
            return replyRedPoint;
        }

        public HouseResultBean getHouseResult() {
            return houseResult;
        }

        public CommunityResultBean getCommunityResult() {
            return communityResult;
        }

        public List<UserMarketSkillResultsBean> getUserMarketSkillResults() {
            return userMarketSkillResults;
        }

        /**
         * The nested beans are static, so Gson can create them without an enclosing DataBean; each
         * holds only text fields that are null when their keys are absent.
         */
        public static class HouseResultBean {

            private String communityName;
            private String constructionName;
            private String unitName;
            /**
             * The address parts are separate strings, so a screen joins them itself to show a full
             * address.
             */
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

        public static class CommunityResultBean {

            /**
             * Read this when getHouseResult() is null; both beans carry a communityName of their
             * own.
             */
            private String communityName;

            public String getCommunityName() {
                return communityName;
            }
        }

        public static class UserMarketSkillResultsBean {

            /**
             * 待认证, 已认证 or another state.
             */
            private String status;

            public String getStatus() {
                return status;
            }
        }
    }
}
