/*
 * Top-level row of a two-level expandable list: a building with a name, an id and a checked flag,
 * whose children are ThreeUnitName items kept by AbstractExpandableItem. getLevel returns 0 to
 * place it at the outer level. getItemType returns 1 so a multi-type adapter can choose its
 * layout.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 *  实现项目的二级展示，首先实现抽象类接口
 */
public class ThreeBuildingName extends AbstractExpandableItem<ThreeUnitName> implements MultiItemEntity {
    private String buildingName;

    private String buildingId;

    /**
     * 用来储存是否被选择
     */
    private Boolean isChecked = false;

    /**
     * Accepts null, which getChecked would then return. The field starts as false, so an untouched
     * building reads as unchecked.
     */
    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setBuildingId( String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
