/*
 * Lists the user's houses in one community. Each item gives an id plus the building, unit and
 * house number that together name the house, such as 1栋 1单元 101 in the sample.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's houses in one community (/Ecommunity/app/house/getBoundHouseByCommunityId).
 */
public class BoundHouseBean {

    /**
     * success : true
     * message : 成功
     * data : [{"houseId":"h1","constructionName":"1栋","unitName":"1单元","houseNum":"101"}]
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
         * The three name parts are text, not ids; houseId is the only identifier here.
         */
        private String houseId;
        private String constructionName;
        private String unitName;
        private String houseNum;

        public String getHouseId() {
            return houseId;
        }

        public String getConstructionName() {
            return constructionName;
        }

        public String getUnitName() {
            return unitName;
        }

        /**
         * Held as a string, so leading zeros or letters stay as sent.
         */
        public String getHouseNum() {
            return houseNum;
        }
    }
}
