/*
 * A generic id and name list, so one parsing type serves every level of the address pickers and
 * the relation-type list alike.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Id and name list used for a relative's address pickers (buildings, units, houses) and
 * for the relation types.
 */
public class BoundRelationAddressBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"b1","name":"1栋"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    /**
     * Only data is exposed; success and message have no getters.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
