/*
 * Leaf row of a multi-level list: a house with a name, an id, a review state and a checked mark.
 * All four have setters, so the rows can be built in code. It is not expandable and has no
 * children.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Third level of the address picker: a house; bindStatus is its review state, null when the house is free.
 */
public class ThreeHouseName implements MultiItemEntity {

    private String houseName;
    private String houseId;
    private String bindStatus;
    /**
     * A Boolean object, so it is null until setChecked runs; unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean checked;

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /**
     * Type 3 sets house rows apart from unit rows, which report 2.
     */
    @Override
    public int getItemType() {
        return 3;
    }
}
