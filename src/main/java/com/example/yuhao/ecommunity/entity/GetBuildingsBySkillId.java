/*
 * Carries the reply listing the buildings a skill covers, each with the text of its review state;
 * Gson fills the fields by name, and only the flag and the list have getters.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Buildings a skill of the user serves, with their review state
 * (market/skill/getBuildingsBySkillId).
 */
public class GetBuildingsBySkillId {

    /**
     * success : true
     * message : 成功
     * data : [{"buildingName":"1栋","statusName":"已认证"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String buildingName;
        /**
         * Display text for the review state, not a code.
         */
        private String statusName;

        public String getBuildingName() {
            return buildingName;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
