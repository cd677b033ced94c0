/*
 * Binds the message-category list. Type 0 rows show the time formatted as hours and minutes, the
 * title, the content and a type icon loaded with Glide, plus a red dot while the message is
 * unviewed. Type 1 rows show a date header.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetMyMessageTypeBean;
import com.example.yuhao.ecommunity.util.DateUtils;

import java.util.List;

public class MainMessageViewAdapter extends BaseMultiItemQuickAdapter<GetMyMessageTypeBean.DataBean, BaseViewHolder> {
    private Activity activity;
    public MainMessageViewAdapter(Activity activity, @Nullable List<GetMyMessageTypeBean.DataBean> data) {
        super(data);
        this.activity = activity;
        addItemType(0, R.layout.msg_show_msg_item);
        addItemType(1, R.layout.msg_show_date_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, GetMyMessageTypeBean.DataBean item) {
        switch (helper.getItemViewType()){
            case 0:
                // DateUtils.formatDate with pattern "HH:mm" turns the item's time into a 24-hour
                // clock string.
                helper.setText(R.id.tv_msg_time, DateUtils.formatDate(item.getTime(),"HH:mm")).setText(R.id.tv_msg_title, item.getTitle()).setText(R.id.tv_msg_content, item.getMsgContent());
                Glide.with(activity).load(item.getMessageTypeIcon()).into((ImageView) helper.getView(R.id.iv_msg_type));
                // Both branches set visibility explicitly, because recycled rows may still show
                // the dot from a previous item.
                if(!item.isViewed()){
                    helper.setVisible(R.id.iv_red_dot,true);
                }else{
                    helper.setVisible(R.id.iv_red_dot,false);
                }
                break;
            case 1:
                helper.setText(R.id.tv_msg_date,item.getHeader());
                break;
            default:
                break;
        }
    }
}
