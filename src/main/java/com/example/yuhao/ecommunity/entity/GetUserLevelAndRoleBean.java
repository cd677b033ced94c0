/*
 * Holds the user's level and role list; Gson fills the nested beans by name, and only data has a
 * getter on the outer class.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's level and roles (/Ecommunity/app/getLevelAndRole).
 */
public class GetUserLevelAndRoleBean {

    /**
     * success : true
     * message : 成功
     * data : {"level":3,"role":[{"id":1}]}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int level;
        /**
         * A list, so a user can hold more than one role and callers scan it; it is null when the
         * key is absent.
         */
        private List<RoleBean> role;

        public int getLevel() {
            return level;
        }

        public List<RoleBean> getRole() {
            return role;
        }

        public static class RoleBean {

            /**
             * 0 staff, 1 owner.
             */
            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
