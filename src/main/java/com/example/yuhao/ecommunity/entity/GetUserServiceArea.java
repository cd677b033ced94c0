/*
 * Holds the list of buildings matching a name, for picking a skill's service area; each DataBean
 * pairs a building id with its name, filled by Gson by field name.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Buildings that match a name, for a skill's service area (market/skill/getAllViewBuildings).
 */
public class GetUserServiceArea {

    /**
     * success : true
     * message : 成功
     * data : [{"buildingId":"b1","buildingName":"1栋"}]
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
         * The id names the building; the name is the text a user sees.
         */
        private String buildingId;
        private String buildingName;

        public String getBuildingId() {
            return buildingId;
        }

        public String getBuildingName() {
            return buildingName;
        }
    }
}
