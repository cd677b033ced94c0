/*
 * Holds the home page recommendation reply: a list of modules, each with a code, a sort number and
 * the items it shows. DataBean implements Comparable on sort alone, so Collections.sort on the
 * list puts modules in page order. Each ModelDetailsResultListBean carries the fields any kind of
 * item may use, and the fields an item kind lacks stay null or 0.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Modules of the home page recommendation area, each with the items it shows.
 */
public class HomepageInfoBean {

    /**
     * success : true
     * message : 成功
     * data : [{"modelCode":"product","sort":1,"modelDetailsResultList":[{"modelId":"g1001","modelTitle":"有机大米5kg","modelPicture":"http://127.0.0.1/img/rice.png","cityName":"沈阳","cashPrice":59.9,"pointPrice":100,"housePrice":"1200"}]}]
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

    /**
     * One module; sort gives its place on the page.
     */
    public static class DataBean implements Comparable<DataBean> {
        /**
         * modelCode : product
         * sort : 1
         * modelDetailsResultList : [{...}]
         */

        private String modelCode;
        /**
         * No getter reads it; it serves only as the key for compareTo.
         */
        private int sort;
        private List<ModelDetailsResultListBean> modelDetailsResultList;

        public String getModelCode() {
            return modelCode;
        }

        public List<ModelDetailsResultListBean> getModelDetailsResultList() {
            return modelDetailsResultList;
        }

        @Override
        public int compareTo(DataBean o) {
            // Integer.compare avoids the overflow a subtraction could hit and sorts ascending:
            // modules with sort 2, 1, 3 come out 1, 2, 3. Equal values compare as 0, so the stable
            // Collections.sort keeps their list order. o must not be null.
            return Integer.compare(sort, o.sort);
        }

        /**
         * One item of a module: a product, house, building, base or activity.
         */
        public static class ModelDetailsResultListBean {
            /**
             * modelId : g1001
             * modelTitle : 有机大米5kg
             * modelPicture : http://127.0.0.1/img/rice.png
             * cityName : 沈阳
             * cashPrice : 59.9
             * pointPrice : 100
             * housePrice : 1200
             */

            private String modelId;
            private String modelTitle;
            private String modelPicture;
            private String cityName;
            private double cashPrice;
            private double pointPrice;
            /**
             * Text, unlike the two double prices, so it must be parsed before any arithmetic.
             */
            private String housePrice;

            public String getModelId() {
                return modelId;
            }

            public String getModelTitle() {
                return modelTitle;
            }

            public String getModelPicture() {
                return modelPicture;
            }

            public String getCityName() {
                return cityName;
            }

            public double getCashPrice() {
                return cashPrice;
            }

            public double getPointPrice() {
                return pointPrice;
            }

            public String getHousePrice() {
                return housePrice;
            }
        }
    }
}
