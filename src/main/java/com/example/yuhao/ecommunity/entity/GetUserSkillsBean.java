/*
 * Holds the list of the user's market skills, each DataBean pairing a skill id with its name; Gson
 * fills the fields by name.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's market skills (market/skill/getSkillsByUserId).
 */
public class GetUserSkillsBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"s1","skillName":"家电维修"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the key is absent; check it before using it as a key in later calls.
         */
        private String id;
        private String skillName;

        public String getId() {
            return id;
        }

        public String getSkillName() {
            return skillName;
        }
    }
}
