/*
 * Shows one announcement per row with its title, its content and a date string built by
 * TimeUtils.buildYMDHMString.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.AnnouncementListBean;
import com.example.yuhao.ecommunity.util.TimeUtils;

public class NoticeAdapter extends BaseQuickAdapter<AnnouncementListBean.DataBean, BaseViewHolder> {
    /**
     * Starts with no data and the fixed notice_item layout, so rows appear only once data is given
     * to the adapter later.
     */
    public NoticeAdapter() {
        super(R.layout.notice_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnnouncementListBean.DataBean item) {

        helper.setText(R.id.notice_title, item.getTitle());
        helper.setText(R.id.notice_content, item.getContent());
        helper.setText(R.id.tv_card_date, TimeUtils.instance(mContext).buildYMDHMString(item.getDate()));
    }
}
