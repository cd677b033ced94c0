/*
 * Lists goods that can be exchanged for points, each with a title, picture address and point
 * price.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Goods that can be bought with points.
 */
public class IntegralGoodBean {

    /**
     * success : true
     * message : 成功
     * data : [{"title":"洗衣液","goodsPic":"http://127.0.0.1/img/goods.png","points":300}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * title : 洗衣液
         * goodsPic : http://127.0.0.1/img/goods.png
         * points : 300
         */

        private String title;
        private String goodsPic;
        /**
         * A primitive double here, while MallGoodsBean holds points as a nullable Double; this one
         * reads 0.0 when absent rather than null.
         */
        private double points;

        public String getTitle() {
            return title;
        }

        public String getGoodsPic() {
            return goodsPic;
        }

        public double getPoints() {
            return points;
        }
    }
}
