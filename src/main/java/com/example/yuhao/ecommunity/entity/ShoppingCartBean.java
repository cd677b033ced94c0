/*
 * Holds a paged shopping-cart response: an envelope with a status message, a success flag, paging
 * counters and a list of cart lines. Each cart line nests the list of sizes that the same goods
 * can be bought in. Nothing here computes or validates anything: each getter returns exactly what
 * was last stored, and unset fields keep the Java defaults (false, 0, 0.0 or null). The three
 * toString methods chain. The outer one prints data through List.toString, which calls each cart
 * line's toString, which prints its size list the same way, so one call renders the whole tree.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Field names match the keys of the sample response above. A mapper that binds by name would leave
 * a renamed field at its default value.
 */
public class ShoppingCartBean {

    /**
     * message : Success
     * success : true
     * totalPages : 0
     * currentPage : 0
     * totalElement : 0
     * moreRecord : 0
     * data : [{"allowCahsesPay":true,"allowPointsPay":true,"cashes":4000,"discountCashes":3000,"discountPoints":0,"goodsId":"0000000000000018","goodsSizeId":"0000000000000292","goodsSizeName":"规格2：1升","marketGoodsSizeResults":[{"allowCahsesPay":true,"allowPointsPay":true,"cashes":3000,"discountCashes":2000,"discountPoints":0,"goodsSize":"1升","goodsSizeId":"0000000000000292","points":0,"quantity":0,"remains":17,"title":"可乐","portrait":null},{"allowCahsesPay":true,"allowPointsPay":true,"cashes":9000,"discountCashes":4000,"discountPoints":0,"goodsSize":"2升","goodsSizeId":"0000000000000293","points":0,"quantity":0,"remains":15,"title":"可乐"}],"payType":"Cashes","picture":"/content/attached/images/screw_breaker_1908231008_30858.jpg","point":0,"quantity":1,"remains":17,"shoppingCartId":"0000000000000001","title":"可乐"}]
     */

    private String message;
    /**
     * Starts as false, so a response that never set it reads the same as one that reported
     * failure.
     */
    private boolean success;
    /**
     * The three paging counters are plain ints, so an unset counter reads as 0, the same value the
     * sample carries; code cannot tell an absent counter from a real zero.
     */
    private int totalPages;
    private int currentPage;
    private int totalElement;
    /**
     * Typed Object, so it holds whatever value was assigned: a number, text or null. Reading it as
     * a number needs an instanceof check and a cast.
     */
    private Object moreRecord;
    /**
     * Null until set, so an empty cart (an empty list) and an absent list (null) are different
     * states that callers must tell apart before iterating.
     */
    private List<DataBean> data;

    @Override
    public String toString() {
        // The message is wrapped in single quotes and numbers are not. A null message prints as
        // 'null' in quotes, which looks the same as the literal text null.
        return "ShoppingCartBean{" +
                "message='" + message + '\'' +
                ", success=" + success +
                ", totalPages=" + totalPages +
                ", currentPage=" + currentPage +
                ", totalElement=" + totalElement +
                ", moreRecord=" + moreRecord +
                ", data=" + data +
                '}';
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalElement() {
        return totalElement;
    }

    public void setTotalElement(int totalElement) {
        this.totalElement = totalElement;
    }

    public Object getMoreRecord() {
        return moreRecord;
    }

    public void setMoreRecord(Object moreRecord) {
        this.moreRecord = moreRecord;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing lines through the result
     * changes this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One cart line: the chosen goods and size, cash and points amounts, quantity, stock, and the
     * alternative sizes in marketGoodsSizeResults. Unlike the outer and innermost classes, its
     * setters return this so calls can chain. For example, new
     * DataBean().setGoodsId(id).setQuantity(1) sets both fields and yields the same object.
     */
    public static class DataBean {
        /**
         * allowCahsesPay : true
         * allowPointsPay : true
         * cashes : 4000.0
         * discountCashes : 3000.0
         * discountPoints : 0.0
         * goodsId : 0000000000000018
         * goodsSizeId : 0000000000000292
         * goodsSizeName : 规格2：1升
         * marketGoodsSizeResults : [{"allowCahsesPay":true,"allowPointsPay":true,"cashes":3000,"discountCashes":2000,"discountPoints":0,"goodsSize":"1升","goodsSizeId":"0000000000000292","points":0,"quantity":0,"remains":17,"title":"可乐","portrait":null},{"allowCahsesPay":true,"allowPointsPay":true,"cashes":9000,"discountCashes":4000,"discountPoints":0,"goodsSize":"2升","goodsSizeId":"0000000000000293","points":0,"quantity":0,"remains":15,"title":"可乐"}]
         * payType : Cashes
         * picture : /content/attached/images/screw_breaker_1908231008_30858.jpg
         * point : 0.0
         * quantity : 1
         * remains : 17
         * shoppingCartId : 0000000000000001
         * title : 可乐
         */

        private boolean allowCahsesPay;
        /**
         * allowCahsesPay and allowPointsPay are independent flags, and both are true in the
         * sample. payType records the chosen method as text, such as Cashes, and nothing here
         * checks it against the two flags.
         */
        private boolean allowPointsPay;
        /**
         * Cash and points amounts are doubles, so fractional values survive. The sample gives
         * cashes 4000 with discountCashes 3000, and no code here relates the two or derives a
         * total from them.
         */
        private double cashes;
        private double discountCashes;
        private double discountPoints;
        private String goodsId;
        private String goodsSizeId;
        private String goodsSizeName;
        private String payType;
        private String picture;
        private double point;
        private int quantity;
        /**
         * Stock left for the selected size; in the sample it is 17, the same number as the
         * matching size entry's remains.
         */
        private int remains;
        private String shoppingCartId;
        private String title;
        /**
         * Lists every size the goods are offered in, each with its own goodsSizeId, prices and
         * stock. In the sample its first entry has the same goodsSizeId as this line.
         */
        private List<MarketGoodsSizeResultsBean> marketGoodsSizeResults;

        @Override
        public String toString() {
            // Prints fields in a different order from their declaration. It ends with the nested
            // size list, which is rendered by calling MarketGoodsSizeResultsBean.toString on each
            // element.
            return "DataBean{" +
                    "shoppingCartId='" + shoppingCartId + '\'' +
                    ", payType='" + payType + '\'' +
                    ", goodsSizeId='" + goodsSizeId + '\'' +
                    ", picture='" + picture + '\'' +
                    ", title='" + title + '\'' +
                    ", goodsSizeName='" + goodsSizeName + '\'' +
                    ", point=" + point +
                    ", cashes=" + cashes +
                    ", discountPoints=" + discountPoints +
                    ", discountCashes=" + discountCashes +
                    ", quantity=" + quantity +
                    ", goodsId='" + goodsId + '\'' +
                    ", remains=" + remains +
                    ", allowCahsesPay=" + allowCahsesPay +
                    ", allowPointsPay=" + allowPointsPay +
                    ", marketGoodsSizeResults=" + marketGoodsSizeResults +
                    '}';
        }

        public String getShoppingCartId() {
            return shoppingCartId;
        }

        /**
         * Stores the value and returns this, so further setters can follow in the same expression;
         * every setter of this class works the same way.
         */
        public DataBean setShoppingCartId(String shoppingCartId) {
            this.shoppingCartId = shoppingCartId;
            return this;
        }

        public String getPayType() {
            return payType;
        }

        public DataBean setPayType(String payType) {
            this.payType = payType;
            return this;
        }

        public String getGoodsSizeId() {
            return goodsSizeId;
        }

        public DataBean setGoodsSizeId(String goodsSizeId) {
            this.goodsSizeId = goodsSizeId;
            return this;
        }

        public String getPicture() {
            return picture;
        }

        public DataBean setPicture(String picture) {
            this.picture = picture;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public DataBean setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getGoodsSizeName() {
            return goodsSizeName;
        }

        public DataBean setGoodsSizeName(String goodsSizeName) {
            this.goodsSizeName = goodsSizeName;
            return this;
        }

        /**
         * This class names the field point, while each size entry names it points, so the two
         * classes use different keys for the same kind of value.
         */
        public double getPoint() {
            return point;
        }

        public DataBean setPoint(double point) {
            this.point = point;
            return this;
        }

        public double getCashes() {
            return cashes;
        }

        public DataBean setCashes(double cashes) {
            this.cashes = cashes;
            return this;
        }

        public double getDiscountPoints() {
            return discountPoints;
        }

        public DataBean setDiscountPoints(double discountPoints) {
            this.discountPoints = discountPoints;
            return this;
        }

        public double getDiscountCashes() {
            return discountCashes;
        }

        public DataBean setDiscountCashes(double discountCashes) {
            this.discountCashes = discountCashes;
            return this;
        }

        public int getQuantity() {
            return quantity;
        }

        /**
         * Stores any int, including zero, negative values or values above remains; any limit on
         * the quantity has to be applied by the caller.
         */
        public DataBean setQuantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public DataBean setGoodsId(String goodsId) {
            this.goodsId = goodsId;
            return this;
        }

        public int getRemains() {
            return remains;
        }

        public DataBean setRemains(int remains) {
            this.remains = remains;
            return this;
        }

        public boolean isAllowCahsesPay() {
            return allowCahsesPay;
        }

        public DataBean setAllowCahsesPay(boolean allowCahsesPay) {
            this.allowCahsesPay = allowCahsesPay;
            return this;
        }

        public boolean isAllowPointsPay() {
            return allowPointsPay;
        }

        public DataBean setAllowPointsPay(boolean allowPointsPay) {
            this.allowPointsPay = allowPointsPay;
            return this;
        }

        public List<MarketGoodsSizeResultsBean> getMarketGoodsSizeResults() {
            return marketGoodsSizeResults;
        }

        /**
         * Keeps the given list by reference, so later changes to that list show through
         * getMarketGoodsSizeResults.
         */
        public DataBean setMarketGoodsSizeResults(List<MarketGoodsSizeResultsBean> marketGoodsSizeResults) {
            this.marketGoodsSizeResults = marketGoodsSizeResults;
            return this;
        }

        /**
         * One purchasable size of the goods, with its own id, label, prices and stock. Its setters
         * return void, unlike DataBean's, so they cannot be chained.
         */
        public static class MarketGoodsSizeResultsBean {
            /**
             * allowCahsesPay : true
             * allowPointsPay : true
             * cashes : 3000
             * discountCashes : 2000
             * discountPoints : 0
             * goodsSize : 1升
             * goodsSizeId : 0000000000000292
             * points : 0
             * quantity : 0
             * remains : 17
             * title : 可乐
             * portrait : null
             */

            private boolean allowCahsesPay;
            private boolean allowPointsPay;
            private double cashes;
            private double discountCashes;
            private double discountPoints;
            private String goodsSize;
            private String goodsSizeId;
            private double points;
            /**
             * Typed Object here while DataBean uses int. It holds whatever value was assigned,
             * which is the number 0 in the sample, and it stays null when never set.
             */
            private Object quantity;
            private int remains;
            private String title;
            /**
             * Typed Object and null in the sample; getPortrait hands back the raw value, so its
             * type has to be checked before use.
             */
            private Object portrait;

            @Override
            public String toString() {
                // Lists goodsSizeId first, unlike DataBean's order. quantity and portrait are
                // concatenated as objects, so unset values print as null rather than as 0.
                return "MarketGoodsSizeResultsBean{" +
                        "goodsSizeId='" + goodsSizeId + '\'' +
                        ", title='" + title + '\'' +
                        ", portrait=" + portrait +
                        ", goodsSize='" + goodsSize + '\'' +
                        ", quantity=" + quantity +
                        ", points=" + points +
                        ", cashes=" + cashes +
                        ", discountPoints=" + discountPoints +
                        ", discountCashes=" + discountCashes +
                        ", allowCahsesPay=" + allowCahsesPay +
                        ", allowPointsPay=" + allowPointsPay +
                        ", remains=" + remains +
                        '}';
            }

            public String getGoodsSizeId() {
                return goodsSizeId;
            }

            public void setGoodsSizeId(String goodsSizeId) {
                this.goodsSizeId = goodsSizeId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Object getPortrait() {
                return portrait;
            }

            public void setPortrait(Object portrait) {
                this.portrait = portrait;
            }

            public String getGoodsSize() {
                return goodsSize;
            }

            public void setGoodsSize(String goodsSize) {
                this.goodsSize = goodsSize;
            }

            /**
             * Returns Object, so using it as a count needs a cast. For example, ((Number)
             * getQuantity()).intValue() throws a NullPointerException when the value was never set
             * and a ClassCastException when it is not a Number.
             */
            public Object getQuantity() {
                return quantity;
            }

            public void setQuantity(Object quantity) {
                this.quantity = quantity;
            }

            public double getPoints() {
                return points;
            }

            public void setPoints(double points) {
                this.points = points;
            }

            public double getCashes() {
                return cashes;
            }

            public void setCashes(double cashes) {
                this.cashes = cashes;
            }

            public double getDiscountPoints() {
                return discountPoints;
            }

            public void setDiscountPoints(double discountPoints) {
                this.discountPoints = discountPoints;
            }

            public double getDiscountCashes() {
                return discountCashes;
            }

            public void setDiscountCashes(double discountCashes) {
                this.discountCashes = discountCashes;
            }

            public boolean isAllowCahsesPay() {
                return allowCahsesPay;
            }

            public void setAllowCahsesPay(boolean allowCahsesPay) {
                this.allowCahsesPay = allowCahsesPay;
            }

            public boolean isAllowPointsPay() {
                return allowPointsPay;
            }

            public void setAllowPointsPay(boolean allowPointsPay) {
                this.allowPointsPay = allowPointsPay;
            }

            public int getRemains() {
                return remains;
            }

            public void setRemains(int remains) {
                this.remains = remains;
            }
        }
    }
}
