/*
 * Drives a three-level expandable picker: buildings open into units, and units open into houses.
 * The first time a building or unit is expanded, its children are fetched from the server, added
 * as sub-items, and the row is expanded again at its current index in list plus the header count.
 * House rows draw their check mark from the houseId field, which a click on a selectable house
 * sets. A house that carries a bind status is greyed out and shows a toast when clicked instead of
 * being chosen. sendHouseId hands the chosen id to callers.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.HouseName;
import com.example.yuhao.ecommunity.entity.ThreeBuildingName;
import com.example.yuhao.ecommunity.entity.ThreeHouseName;
import com.example.yuhao.ecommunity.entity.ThreeUnitName;
import com.example.yuhao.ecommunity.entity.UnitName;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;

import java.util.List;

public class ThreeMenuAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These values must match what each entity's getItemType returns, because the constructor
     * registers one layout per value.
     */
    public static final int MENU_BUILDING = 1;
    public static final int MENU_UNIT = 2;
    public static final int MENU_HOUSE = 3;
    private Activity activity;
    /**
     * This is the same list passed to super, so indexOf on it finds an entity's current place
     * after rows have been inserted or removed.
     */
    List<MultiItemEntity> list;
    /**
     * Holds the id of the last house clicked; a house row is checked when its id matches. It is
     * not cleared when nothing is checked.
     */
    private String houseId;

    public ThreeMenuAdapter(List<MultiItemEntity> data, Activity activity) {
        super(data);
        this.list = data;
        this.activity = activity;
        addItemType(MENU_BUILDING, R.layout.three_menu_choose_building_item);
        addItemType(MENU_UNIT, R.layout.three_menu_choose_unit_item);
        addItemType(MENU_HOUSE, R.layout.three_menu_choose_house_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The casts below assume each view type belongs to its matching entity class: building,
        // unit or house.
        switch (helper.getItemViewType()) {
            case MENU_BUILDING:
                ThreeBuildingName buildingName = (ThreeBuildingName) item;
                helper.setText(R.id.tv_building, buildingName.getBuildingName());
                if (buildingName.isExpanded()) {
                    helper.setImageResource(R.id.iv_house_chose, R.drawable.ic_pull_up);
                } else {
                    helper.setImageResource(R.id.iv_house_chose, R.drawable.ic_pull_down);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the click happens, not at bind time, so it
                        // reflects rows inserted or removed since then.
                        int pos = helper.getAdapterPosition();
                        if (buildingName.isExpanded()) {//如果单元展开, 则闭合
                            collapse(pos);
                            helper.setImageResource(R.id.iv_house_chose, R.drawable.ic_pull_up);
                        } else {//单元关闭, 则展开
                            expand(pos);
                            helper.setImageResource(R.id.iv_house_chose, R.drawable.ic_pull_down);
                            // The request is built on every expand, but the response adds units
                            // only when the building has none yet, so later expands reuse the
                            // units already fetched.
                            ApiBuilder builder = new ApiBuilder("app/house/selectUnitList")
                                    .Headers("cookie", UserStateInfoUtil.getSession(activity))
                                    .Params("constructionId", buildingName.getBuildingId());
                            ApiClient.getInstance().doGet(builder, new CallBack<UnitName>() {
                                @Override
                                public void onResponse(UnitName data) {
                                    if (!buildingName.hasSubItem()) {
                                        List<UnitName.DataBean> unitList = data.getData();
                                        for (int i = 0; i < unitList.size(); i++) {
                                            ThreeUnitName threeUnitName = new ThreeUnitName();
                                            threeUnitName.setUnitName(unitList.get(i).getUnitName());
                                            threeUnitName.setUnitId(unitList.get(i).getUnitId());
                                            buildingName.addSubItem(threeUnitName);
                                        }
                                        // The first expand ran with no children and may already
                                        // have marked the building expanded, so the flag is reset
                                        // and the units are inserted at the building's current
                                        // position.
                                        buildingName.setExpanded(false);
                                        expand(ThreeMenuAdapter.this.list.indexOf(buildingName) + getHeaderLayoutCount());
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtil.showShort(activity, "请求失败");
                                }
                            }, UnitName.class, activity);
                        }
                        // This full rebind runs before the request returns, and it redraws every
                        // arrow from isExpanded in convert. The units arrive later through the
                        // expand call in onResponse.
                        notifyDataSetChanged();
                    }
                });
                break;
            case MENU_UNIT:
                ThreeUnitName unitName = (ThreeUnitName) item;
                helper.setText(R.id.tv_unit, unitName.getUnitName());
                // This works like the building click, but with no arrow and no full rebind; the
                // houses arrive later through the expand call in onResponse.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = helper.getAdapterPosition();
                        if (unitName.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                            ApiBuilder builder = new ApiBuilder("app/house/selectHouseList")
                                    .Headers("cookie", UserStateInfoUtil.getSession(activity))
                                    .Params("unitId", unitName.getUnitId());
                            ApiClient.getInstance().doGet(builder, new CallBack<HouseName>() {
                                @Override
                                public void onResponse(HouseName data) {
                                    if (!unitName.hasSubItem()) {
                                        List<HouseName.DataBean> houseList = data.getData();
                                        for (int i = 0; i < houseList.size(); i++) {
                                            ThreeHouseName threeHouseName = new ThreeHouseName();
                                            // The flag starts false, but convert recomputes it
                                            // from houseId on every bind anyway.
                                            threeHouseName.setChecked(false);
                                            threeHouseName.setHouseName(houseList.get(i).getHouseName());
                                            threeHouseName.setHouseId(houseList.get(i).getHouseId());
                                            // The server's review status is stored as the bind
                                            // status. Any non-null value makes the house
                                            // unselectable.
                                            threeHouseName.setBindStatus(houseList.get(i).getReviewStatus());
                                            unitName.addSubItem(threeHouseName);
                                        }
                                        unitName.setExpanded(false);
                                        expand(ThreeMenuAdapter.this.list.indexOf(unitName) + getHeaderLayoutCount());
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtil.showShort(activity, "请求失败");
                                }
                            }, HouseName.class, activity);
                        }
                    }
                });
                break;
            case MENU_HOUSE:
                ThreeHouseName houseName = (ThreeHouseName) item;
                helper.setText(R.id.tv_house, houseName.getHouseName());
                // The flag is derived from houseId each time, so a house whose id is null is never
                // checked.
                houseName.setChecked(houseName.getHouseId() != null && houseName.getHouseId().equals(houseId));
                if (houseName.getChecked()) {
                    helper.setImageResource(R.id.iv_check, R.drawable.ic_selected);
                    helper.setTextColor(R.id.tv_house, Color.parseColor("#05c0ab"));
                } else {
                    helper.setImageResource(R.id.iv_check, R.drawable.ic_selected_no);
                    helper.setTextColor(R.id.tv_house, Color.parseColor("#333333"));
                }
                // This styling is applied after the checked styling so it overrides it: both texts
                // turn grey and the check icon is replaced by a transparent background.
                if (houseName.getBindStatus() != null) {
                    helper.setTextColor(R.id.tv_house, Color.parseColor("#e5e5e5"));
                    helper.setTextColor(R.id.tv_house_status, Color.parseColor("#e5e5e5"));
                    helper.setText(R.id.tv_house_status, houseName.getBindStatus());
                    helper.setImageResource(R.id.iv_check, R.drawable.transparent_bg);
                } else {
                    // The status text is cleared because recycled rows would otherwise show the
                    // previous house's status.
                    helper.setText(R.id.tv_house_status, "");
                }
                // The checked flag follows houseId, so the mark lasts until another house is
                // clicked.
                ThreeMenuAdapter adapter = this;
                helper.itemView.setOnClickListener(view -> {
                    if (houseName.getBindStatus() == null) {
                        int newPosition = helper.getAdapterPosition();
                        // With list [building, unit, house A, house B] and a click on B at
                        // position 3, i=2 is a house but not 3, so the flag is set false; i=3
                        // matches, so B is checked and houseId takes B's id. If no index matches,
                        // houseId stays as it was.
                        for (int i = 0; i < adapter.list.size(); i++) {
                            if (adapter.list.get(i).getItemType() == MENU_HOUSE) {
                                if (newPosition == i) {
                                    houseName.setChecked(true);
                                    houseId = houseName.getHouseId();
                                    break;
                                } else {
                                    houseName.setChecked(false);
                                }
                            }
                        }
                        // Rebinding draws the new check mark from houseId.
                        adapter.notifyDataSetChanged();
                    } else if (houseName.getBindStatus().equals("待审核")) {
                        ToastUtil.showShort(adapter.activity, "房间待审核，不可选择");
                    } else if (houseName.getBindStatus().equals("已通过")) {
                        ToastUtil.showShort(adapter.activity, "房间已审核，不可选择");
                    }
                });
                break;
        }
    }

    /**
     * Returns the id of the last selectable house clicked, or null if none has been clicked.
     */
    public String sendHouseId(){
        return houseId;
    }

}
