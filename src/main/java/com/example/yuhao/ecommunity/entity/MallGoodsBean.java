/*
 * Holds one page of mall goods with the total page count, each good carrying an id, title,
 * picture, label and up to four prices. Cash and points prices each have a regular and a
 * discounted value, any of which may be missing.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * One page of mall goods; prices are null or 0 where a good has none.
 */
public class MallGoodsBean {

    /**
     * success : true
     * message : 成功
     * totalPages : 2
     * data : [{"goodsId":"g1001","title":"有机大米5kg","goodsPic":"http://127.0.0.1/img/rice.png","labelName":"惠","cashes":69.9,"discountCashes":59.9,"points":200,"discountPoints":150}]
     */

    private boolean success;
    private String message;
    /**
     * Total number of pages for the query; compare it with the current page to stop loading more.
     */
    private int totalPages;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * goodsId : g1001
         * title : 有机大米5kg
         * goodsPic : http://127.0.0.1/img/rice.png
         * labelName : 惠
         * cashes : 69.9
         * discountCashes : 59.9
         * points : 200
         * discountPoints : 150
         */

        private String goodsId;
        private String title;
        private String goodsPic;
        private String labelName;
        /**
         * All four prices are boxed Doubles so a missing price stays null; unboxing one, as in
         * cashes > 0, throws NullPointerException, so test for null before comparing with 0.
         */
        private Double cashes;
        private Double discountCashes;
        /**
         * Points prices are Double though the sample shows whole numbers, so 200 prints as 200.0.
         */
        private Double points;
        private Double discountPoints;

        public String getGoodsId() {
            return goodsId;
        }

        public String getTitle() {
            return title;
        }

        public String getGoodsPic() {
            return goodsPic;
        }

        public String getLabelName() {
            return labelName;
        }

        public Double getCashes() {
            return cashes;
        }

        public Double getDiscountCashes() {
            return discountCashes;
        }

        public Double getPoints() {
            return points;
        }

        public Double getDiscountPoints() {
            return discountPoints;
        }
    }
}
