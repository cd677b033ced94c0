/*
 * Binds announcement summaries into list rows in one of two layouts. With a cover image, the
 * content goes into the text view of the picture layout; without one, it goes into the plain
 * content view. Title and a yyyy-MM-dd date are set for every row.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.AnnouncementListBean;
import com.example.yuhao.ecommunity.util.DateUtils;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<AnnouncementListBean.DataBean, BaseViewHolder> {

    public NoticeListAdapter(int layoutResId, @Nullable List<AnnouncementListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnnouncementListBean.DataBean item) {

        ImageView imageView = (ImageView) helper.getView(R.id.notice_image);

        if(item.getCover() != null && !item.getCover().isEmpty()) {
            // The loaded URL is the cover URL with a fixed suffix appended.
            String coverUrl = item.getCover() + "!w360h270";
            // Each branch sets both containers, one VISIBLE and one GONE, so a recycled row does
            // not keep the other layout.
            helper.getView(R.id.notice_content_new).setVisibility(View.VISIBLE);
            helper.getView(R.id.notice_content).setVisibility(View.GONE);
            helper.setText(R.id.notice_content_withpic, item.getContent());
            // Glide is given the static EAppCommunity.context instead of the adapter's context.
            Glide.with(EAppCommunity.context).load(coverUrl).into(imageView);
        } else {
            helper.getView(R.id.notice_content_new).setVisibility(View.GONE);
            helper.getView(R.id.notice_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.notice_content, item.getContent());
        }

        helper.setText(R.id.notice_title, item.getTitle())
                .setText(R.id.tv_card_date, DateUtils.formatDate(item.getDate(), "yyyy-MM-dd"));
    }
}
