/*
 * Carries the city list reply as DataBean entries, each pairing a city id, kept as text, with its
 * display name.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Cities with served communities (app/house/selectCityList).
 */
public class CityName {

    /**
     * success : true
     * message : 成功
     * data : [{"cityId":"1","cityName":"广州市"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Text even though the sample value is numeric, so compare it as a string.
         */
        private String cityId;
        private String cityName;

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
