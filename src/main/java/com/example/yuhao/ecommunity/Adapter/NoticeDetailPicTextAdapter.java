/*
 * Renders the body of an announcement as a list of segments, each with optional text and an
 * optional picture. Each part is shown only when present, and tapping a picture opens a preview
 * through ImagePreviewUtil.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.AppAnnouncementBean;
import com.example.yuhao.ecommunity.util.ImagePreviewUtil;

import java.util.List;

public class NoticeDetailPicTextAdapter extends BaseQuickAdapter<AppAnnouncementBean.AnnouncementPicture, BaseViewHolder> {


    public NoticeDetailPicTextAdapter(int layoutResId, @Nullable List<AppAnnouncementBean.AnnouncementPicture> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppAnnouncementBean.AnnouncementPicture item) {
        if(item.getText() != null && !item.getText().isEmpty()) {
            helper.setVisible(R.id.notice_detail_item_content, true);
            // Two full-width spaces indent the first line of the paragraph.
            helper.setText(R.id.notice_detail_item_content, "　　" + item.getText());
        } else {
            // setGone with false hides the view as GONE, so an empty text takes no space. The
            // visible branch must reset the view because rows are recycled.
            helper.setGone(R.id.notice_detail_item_content, false);
        }
        if(item.getPictureUrl() != null && !item.getPictureUrl().isEmpty()) {
            ImageView imageView = (ImageView)helper.getView(R.id.notice_detail_item_image);
            imageView.setOnClickListener((v) -> {
                ImagePreviewUtil.showPreView(mContext, item.getPictureUrl());
            });

            imageView.setVisibility(View.VISIBLE);
            // The request keeps the memory cache enabled and loads the picture URL straight into
            // the row's image view.
            Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(false)).load(item.getPictureUrl()).into(imageView);
        } else {
            helper.setGone(R.id.notice_detail_item_image, false);
        }

    }

}
