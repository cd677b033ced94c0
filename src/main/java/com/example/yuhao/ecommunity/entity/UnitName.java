/*
 * Reply listing a building's units as id and name pairs inside DataBean, read through getData()
 * only.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Units of one building, for the second level of the address picker.
 */
public class UnitName {

    /**
     * success : true
     * message : 成功
     * data : [{"unitId":"un1","unitName":"1单元"}]
     */

    private boolean success;
    private String message;
    /**
     * Kept in reply order; null when the key is missing.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * unitId : un1
         * unitName : 1单元
         */

        private String unitId;
        /**
         * Name and id are separate, so two units with the same name still differ by id.
         */
        private String unitName;

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }
    }
}
