/*
 * Top row of an expandable list: a skill with a name and an id, whose children are
 * ThreeSkillBuildingName items held by AbstractExpandableItem.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * First level of the skill list: a skill, expanded into the buildings it serves.
 */
public class ThreeSkillName extends AbstractExpandableItem<ThreeSkillBuildingName> implements MultiItemEntity {

    private String skillName;
    private String skillId;

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    /**
     * Item type 1 is what MultiItemEntity reports for skill rows.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Level 0 puts skills at the top of the expand depth.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
