/*
 * Shows facility classes, each row holding its class name and a nested 4-column grid of facility
 * buttons. convert builds a new RoomerFacilitiesButtonAdapter for the row and stores it and the
 * grid in fields. setfacilitiesButtonAndListener then reads those fields, so it must run right
 * after they are set in the same convert call. A button click flips the isChosen flag on the
 * matching facility in that row's DataBean and restyles the button directly, without a rebind.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.NewRoomerFacilitiesBean;

import java.util.List;

public class RoomerFacilitiesClassAdapter extends BaseQuickAdapter<NewRoomerFacilitiesBean.DataBean,BaseViewHolder>{

    private Context context;
    /**
     * Overwritten on every convert call, so it only refers to the row most recently bound.
     */
    private RoomerFacilitiesButtonAdapter facilitiesButtonAdapter;
    private RecyclerView rvFacilitiesClass;
    private TextView tvFacilities;

    public RoomerFacilitiesClassAdapter(int layoutResId, @Nullable List<NewRoomerFacilitiesBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewRoomerFacilitiesBean.DataBean item) {

        rvFacilitiesClass = helper.getView(R.id.rv_facilities_list);
        helper.setText(R.id.tv_class_name,item.getHouseClassesName());
        // Each bind sets a fresh 4-column grid layout manager on the nested list.
        GridLayoutManager layoutManager = new GridLayoutManager(context,4);
        rvFacilitiesClass.setLayoutManager(layoutManager);
        // The button adapter is built from item.getName(), while clicks read and change
        // item.getHouseFacilitiesResults() at the same position, so both lists must line up by
        // index.
        facilitiesButtonAdapter = new RoomerFacilitiesButtonAdapter(R.layout.item_facilities_button,item.getName());
        setfacilitiesButtonAndListener(item);
    }

    private void setfacilitiesButtonAndListener(NewRoomerFacilitiesBean.DataBean item) {
        // The lambda captures this row's item, so clicks change only the facilities of the class
        // they belong to.
        facilitiesButtonAdapter.setOnItemClickListener((adapter, view, position) -> {
            tvFacilities = view.findViewById(R.id.bt_roomer_facilities);
            //原本被选中 切换成未被选中
            if (item.getHouseFacilitiesResults().get(position).isChosen()) {
                item.getHouseFacilitiesResults().get(position).setChosen(false);
                tvFacilities.setTextColor(Color.parseColor("#333333"));
                ViewGroup viewGroup = (ViewGroup) view;
                // The clicked item's first child is assumed to be the view whose background shows
                // the chosen state.
                viewGroup.getChildAt(0).setBackground(mContext.getResources().getDrawable(R.drawable.btn_roomer_edge_unchosen));
            }
            //原本未被选中 切换成被选中
            else {
                item.getHouseFacilitiesResults().get(position).setChosen(true);
                tvFacilities.setTextColor(Color.parseColor("#05c0ab"));
                ViewGroup viewGroup = (ViewGroup) view;
                viewGroup.getChildAt(0).setBackground(mContext.getResources().getDrawable(R.drawable.btn_roomer_edge_chosen));
            }
        });
        // The adapter is set only after its listener is attached, so clicks are handled from the
        // first layout.
        rvFacilitiesClass.setAdapter(facilitiesButtonAdapter);
    }

}
