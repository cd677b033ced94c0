/*
 * Carries a community's buildings as a success flag, a message and DataBean entries, each with a
 * name, a camera flag and a screen-set selected flag.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Buildings of a community for the elderly-care service (building/getBuildingByCommunityId).
 */
public class ElderlyCareSearchBean {

    /**
     * success : true
     * message : 成功
     * data : [{"name":"1栋","hasCamera":true}]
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

        private String name;
        /**
         * Primitive flag; a missing key reads as no camera.
         */
        private boolean hasCamera;
        /**
         * Set by the screen for the chosen building.
         */
        private boolean selected;

        public String getName() {
            return name;
        }

        public boolean isHasCamera() {
            return hasCamera;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Only setter in the entry; other entries are not cleared here.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
