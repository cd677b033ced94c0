/*
 * Shows a two-level list: skills that expand into the buildings linked to them, and building rows
 * that show their status. The first expand of a skill requests its buildings, passing pageNumber
 * and PAGE_SIZE, and adds them as sub-items only when the reply reports success. The skill is then
 * expanded again at the position read at click time. A building status of "待认证" is drawn in grey,
 * and every other status in the accent colour.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetBuildingsBySkillId;
import com.example.yuhao.ecommunity.entity.ThreeSkillBuildingName;
import com.example.yuhao.ecommunity.entity.ThreeSkillName;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;

import java.util.List;

public class ThreeSkillAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int MENU_SKILL = 1;
    public static final int MENU_SKILL_BUILDING = 2;
    private Activity activity;
    List<MultiItemEntity> list;
    /**
     * It asks for up to 10000 buildings in a single page; this adapter requests no further pages.
     */
    public final int PAGE_SIZE = 10000;
    /**
     * This field is public and read each time a request is built, so the page sent is whatever
     * value it holds at that moment.
     */
    public int pageNumber = 1;

    public ThreeSkillAdapter(List<MultiItemEntity> data, Activity activity) {
        super(data);
        this.list = data;
        this.activity = activity;
        // Each item type is mapped to its own layout; these values must match the entities'
        // getItemType.
        addItemType(MENU_SKILL, R.layout.three_menu_show_skill_item);
        addItemType(MENU_SKILL_BUILDING, R.layout.three_menu_show_skill_building_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case MENU_SKILL:
                ThreeSkillName skillName = (ThreeSkillName) item;
                helper.setText(R.id.tv_skill, skillName.getSkillName());
                if (skillName.isExpanded()) {
                    helper.setImageResource(R.id.iv_skill_chose, R.drawable.ic_pull_up);
                } else {
                    helper.setImageResource(R.id.iv_skill_chose, R.drawable.ic_pull_down);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, and the expand call in onResponse
                        // reuses it later.
                        int pos = helper.getAdapterPosition();
                        if (skillName.isExpanded()) {
                            collapse(pos);
                            helper.setImageResource(R.id.iv_skill_chose, R.drawable.ic_pull_up);
                        } else {
                            expand(pos);
                            helper.setImageResource(R.id.iv_skill_chose, R.drawable.ic_pull_down);
                            // Unlike the house picker, this request carries no session cookie
                            // header.
                            ApiBuilder builder = new ApiBuilder("market/skill/getBuildingsBySkillId")
                                    .Params("page", (pageNumber) + "")
                                    .Params("size", PAGE_SIZE + "")
                                    .Params("skillId", skillName.getSkillId());
                            ApiClient.getInstance().doGet(builder, new CallBack<GetBuildingsBySkillId>() {
                                @Override
                                public void onResponse(GetBuildingsBySkillId data) {
                                    // When the success flag is false nothing is added and no toast
                                    // is shown; only a transport failure reaches onFail.
                                    if (data.isSuccess()) {
                                        if (!skillName.hasSubItem()) {
                                            List<GetBuildingsBySkillId.DataBean> buildingsList = data.getData();
                                            for (int i = 0; i < buildingsList.size(); i++) {
                                                ThreeSkillBuildingName threeSkillBuildingName = new ThreeSkillBuildingName();
                                                threeSkillBuildingName.setBuildingName(buildingsList.get(i).getBuildingName());
                                                threeSkillBuildingName.setStatusName(buildingsList.get(i).getStatusName());
                                                skillName.addSubItem(threeSkillBuildingName);
                                            }
                                            // The first expand ran before the skill had children,
                                            // so the flag is reset to let this expand insert them.
                                            // It assumes the skill is still at pos when the reply
                                            // arrives.
                                            skillName.setExpanded(false);
                                            expand(pos);
                                        }
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtil.showShort(activity, "请重试");
                                }
                            }, GetBuildingsBySkillId.class, activity);
                        }
                        // This rebinds every row before the reply arrives, and convert redraws the
                        // arrow from isExpanded.
                        notifyDataSetChanged();
                    }
                });
                break;
            case MENU_SKILL_BUILDING:
                ThreeSkillBuildingName threeSkillBuildingName = (ThreeSkillBuildingName) item;
                helper.setText(R.id.tv_building, threeSkillBuildingName.getBuildingName());
                // Every status other than "待认证" gets the accent colour. The text is set after the
                // colour in both cases.
                if (threeSkillBuildingName.getStatusName().equals("待认证")) {
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#e5e5e5"));
                } else {
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#05c0ab"));
                }
                helper.setText(R.id.tv_status, threeSkillBuildingName.getStatusName());
                break;
        }
    }

}
