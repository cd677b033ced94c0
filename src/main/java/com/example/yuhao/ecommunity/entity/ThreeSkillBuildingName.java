/*
 * A flat list row holding a building name and a status name. getItemType returns 2, a different
 * type from ThreeBuildingName's 1, so a multi-type adapter can give it its own layout.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ThreeSkillBuildingName implements MultiItemEntity {
    private String buildingName;

    private String statusName;

    @Override
    public int getItemType() {
        return 2;
    }


    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
