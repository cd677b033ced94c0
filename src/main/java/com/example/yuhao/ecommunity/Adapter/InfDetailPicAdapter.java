/*
 * Shows a detail post as rows of optional text plus a picture loaded with Glide. Tapping a picture
 * opens ImagePreview on a gallery built from the non-empty picture URLs only. setNewData rebuilds
 * that gallery, and countNullPics maps a row position to its gallery index by skipping rows with
 * no picture. Data must arrive through setNewData, since the constructor starts empty and only
 * that path builds the gallery.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.InfDetailBean;
import com.example.yuhao.ecommunity.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class InfDetailPicAdapter extends BaseQuickAdapter<InfDetailBean.DataBean.TextAndPicResultListBean, BaseViewHolder> {
    /**
     * Built only in setNewData from urls, so its order matches the non-empty pictures in row
     * order.
     */
    private List<ImageInfo> imageList;
    private List<String> urls;
    /**
     * Holds running counts of empty pictures, rebuilt from the current data to fit its size.
     */
    private int[] preNullPicNum = new int[10];
    /**
     * Scratch state for countNullPics, reset on each call.
     */
    private int nullPicNum = 0;
    private int countOfIndex = 0;

    public InfDetailPicAdapter() {
        super(R.layout.inf_detail_recyclerview_pic_item, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, InfDetailBean.DataBean.TextAndPicResultListBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.detail_iv_topic_pic);

        //根据顺序判断当前为第几张图片(由于部分地址为空，所以需要剔除掉空地址)
        Glide.with(mContext).load(item.getPicture()).into(imageView);
        // preNullPicNum[k] counts empty pictures among the first k rows, so row k's gallery index
        // is k minus that count; e.g. rows 0 and 1 empty, row 2 set gives index 2-2=0.
        // Counts positions in the current data, so re-binding on scroll keeps the counts.
        countNullPics();


        // Visibility is set both ways because rows are recycled and would otherwise keep the
        // previous row's state.
        if (item.getTxt() == null || item.getTxt().equals("")) {
            helper.getView(R.id.detail_tv_topic_text).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.detail_tv_topic_text).setVisibility(View.VISIBLE);
            helper.setText(R.id.detail_tv_topic_text, item.getTxt());
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countNullPics();
                // Counts are recomputed at tap time so the index matches the data as it is when
                // tapped.
                int index = helper.getPosition() - preNullPicNum[helper.getPosition()];
                ImagePreview.getInstance()
                        .setContext(mContext)
                        .setImageInfoList(imageList)
                        .setIndex(index)
                        .setShowDownButton(true)
                        .setFolderName("Ecommunity")
                        .setScaleLevel(1, 3, 8)
                        .setZoomTransitionDuration(300)
                        .start();
            }
        });
    }

    private void countNullPics() {
        // One extra slot lets entry k count rows 0..k-1, with entry 0 always 0.
        preNullPicNum = new int[mData.size() + 1];
        nullPicNum = 0;
        for (countOfIndex = 0; countOfIndex < mData.size(); countOfIndex++) {
            InfDetailBean.DataBean.TextAndPicResultListBean row = mData.get(countOfIndex);
            // A null row counts as empty here, as filterUrl skips null rows, so gallery indices
            // stay aligned with the URL list.
            if (row == null || row.getPicture() == null || row.getPicture().equals("")) {
                nullPicNum++;
            }
            preNullPicNum[countOfIndex + 1] = nullPicNum;
        }
    }

    //将无效的图片地址筛选掉
    private void filterUrl() {
        urls = new ArrayList<>();
        if (mData != null && mData.size() > 0) {
            for (InfDetailBean.DataBean.TextAndPicResultListBean item : mData) {
                if (item != null) {
                    if (item.getPicture() != null && !item.getPicture().equals("")) {
                        urls.add(item.getPicture());
                    }
                }
            }
        }
    }

    @Override
    public void setNewData(@Nullable List<InfDetailBean.DataBean.TextAndPicResultListBean> data) {
        // The superclass call runs first so mData already holds the new list when filterUrl reads
        // it.
        super.setNewData(data);
        filterUrl();
        imageList = ImageUtil.getTopicDetailImageInfoList(urls);
    }
}
