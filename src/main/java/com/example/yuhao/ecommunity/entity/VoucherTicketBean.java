/*
 * Holds the user's vouchers as parsed: the success envelope wraps a DataBean whose list has one
 * ListBean per voucher, with display text, status, picture address, the elseType and elseTypeId
 * pair and a validity window. Besides the parsed fields, each ListBean carries public client-side
 * state: open and selected flags and an optional one-shot open or close request. List code reads
 * and sets this state directly, without getters.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's vouchers; isOpen, isSelected and closeOrShowAllForOneConsumption are set on the client.
 */
public class VoucherTicketBean {

    /**
     * success : true
     * message : 成功
     * data : {"list":[{"id":"vt1001","name":"短租立减50元","typeName":"代金券","status":"未使用","backgroundPic":"http://127.0.0.1/img/voucher.png","elseType":"17000001","elseTypeId":"ht1","startTime":1569888000000,"endTime":1577808000000}]}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * list : [{...}]
         */

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * id : vt1001
             * name : 短租立减50元
             * typeName : 代金券
             * status : 未使用
             * backgroundPic : http://127.0.0.1/img/voucher.png
             * elseType : 17000001
             * elseTypeId : ht1
             * startTime : 1569888000000
             * endTime : 1577808000000
             */

            private String id;
            private String name;
            private String typeName;
            private String status;
            private String backgroundPic;
            private String elseType;
            private String elseTypeId;
            /**
             * Start and end of validity as raw longs (milliseconds in the sample); nothing here
             * checks that start comes before end.
             */
            private long startTime;
            private long endTime;
            /**
             * Public mutable state that the answer does not carry, so it starts false on every
             * parsed object and is changed by client code.
             */
            public boolean isOpen;
            public boolean isSelected;
            /**
             * Null until a request is attached; a reader acts on it only while it is non-null and
             * pending.
             */
            public CloseOrShowAllForOneConsumption closeOrShowAllForOneConsumption;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getStatus() {
                return status;
            }

            public String getBackgroundPic() {
                return backgroundPic;
            }

            public String getElseType() {
                return elseType;
            }

            public String getElseTypeId() {
                return elseTypeId;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            /**
             * A one-shot request to open or close a row, pending until the row has applied it.
             */
            public static class CloseOrShowAllForOneConsumption {
                /**
                 * True while the request still waits to be applied; clearing it afterwards is what
                 * makes the request one-shot.
                 */
                public boolean pending;
                /**
                 * Target state: true opens the row, false closes it.
                 */
                public boolean open;

                public CloseOrShowAllForOneConsumption(boolean pending, boolean open) {
                    this.pending = pending;
                    this.open = open;
                }
            }
        }
    }
}
