/*
 * Binds a list of complaints, showing the property name, complaint type, time, a replied or
 * unreplied status and the content. When a complaint has image URLs, the row also shows a nested
 * grid RecyclerView backed by TopicImageAdapter. initGridLayoutManager chooses the grid's column
 * count from the number of images.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyAdviceBean;

import java.util.ArrayList;
import java.util.List;

public class MyAdviceAdapter extends BaseQuickAdapter<MyAdviceBean.DataBean.AppUserComplaintListResultsBean,BaseViewHolder> {

    private List<String> imageDatas;
    public MyAdviceAdapter(  List<MyAdviceBean.DataBean.AppUserComplaintListResultsBean> data) {
        super(R.layout.my_advice_item,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MyAdviceBean.DataBean.AppUserComplaintListResultsBean item) {
        helper.setText(R.id.tv_property_name,item.getPropertyName());
        helper.setText(R.id.tv_advice_type,item.getComplaintTypeName());
        helper.setText(R.id.tv_time,item.getComplaintTime());

        if (item.isComplaintStatus() == true){
            helper.setText(R.id.tv_condition,"已回复");
        }else {
            helper.setText(R.id.tv_condition,"未回复");
        }
        helper.setText(R.id.tv_content,item.getComplaintContent());
        RecyclerView recyclerView = helper.getView(R.id.rv_my_advice_image);
        // Hidden by default, so a recycled row without images does not keep showing a previous
        // row's grid.
        recyclerView.setVisibility(View.GONE);

        if (item.getComplaintUrl() != null){
            if (item.getComplaintUrl().size()>0){
                recyclerView.setVisibility(View.VISIBLE);
                // The field holds a copy of the last bound URL list, while the grid itself is
                // built from the item's own list.
                imageDatas = new ArrayList<>();
                imageDatas.addAll(item.getComplaintUrl());
                GridLayoutManager gridLayoutManager = initGridLayoutManager(item.getComplaintUrl());
                // A new image adapter and layout manager are created on every bind, so each row's
                // grid reflects only its own images.
                TopicImageAdapter imageAdapter = new TopicImageAdapter(item.getComplaintUrl(),mContext);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(imageAdapter);
                recyclerView.setLayoutManager(gridLayoutManager);
            }else {
                Log.d("MyAdviceAdapter", "convert: size <=0");
                recyclerView.setVisibility(View.GONE);
            }
        }else {
            Log.d("MyAdviceAdapter", "convert: size == null");
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Column count by image count: 1→1, 2→2, 3→3, 4→2 (a two-by-two grid), and five or more →3. A
     * null list also gets 3 columns, as would an empty one through the default case.
     */
    private GridLayoutManager initGridLayoutManager(List<String> imageDatas) {
        GridLayoutManager gridLayoutManager;
        if (imageDatas != null){
            switch (imageDatas.size()){
                //按图片数量决定列数
                case 1:
                    gridLayoutManager = new GridLayoutManager(mContext, 1);
                    break;
                case 2:
                    gridLayoutManager = new GridLayoutManager(mContext, 2);
                    break;
                case 3:
                    gridLayoutManager = new GridLayoutManager(mContext, 3);
                    break;
                case 4:
                    gridLayoutManager = new GridLayoutManager(mContext, 2);
                    break;

                default:
                    gridLayoutManager = new GridLayoutManager(mContext, 3);
                    break;
            }

        }else {
            gridLayoutManager =new GridLayoutManager(mContext, 3);
        }

        return gridLayoutManager;
    }
}
