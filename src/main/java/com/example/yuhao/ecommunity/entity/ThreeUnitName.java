/*
 * Middle row of the address tree: a unit whose fields can be set in code, and whose children are
 * ThreeHouseName rows.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Second level of the address picker: a unit, expanded into its houses.
 */
public class ThreeUnitName extends AbstractExpandableItem<ThreeHouseName> implements MultiItemEntity {

    private String unitName;
    private String unitId;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Type 2 keeps unit rows apart from house rows, which report 3.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    /**
     * Level 1 places units one step below the top.
     */
    @Override
    public int getLevel() {
        return 1;
    }
}
