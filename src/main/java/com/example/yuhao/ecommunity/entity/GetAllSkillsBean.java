/*
 * Carries the skill list as a success flag, a message and DataBean entries, each pairing a skill
 * id with its name.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * All market skills a user can apply for (market/skill/getAllSkills).
 */
public class GetAllSkillsBean {

    /**
     * success : true
     * message : 成功
     * data : [{"skillId":"s1","skillName":"家电维修"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Null when the reply has no data key; the order follows the reply.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String skillId;
        private String skillName;

        public String getSkillId() {
            return skillId;
        }

        public String getSkillName() {
            return skillName;
        }
    }
}
