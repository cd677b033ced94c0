/*
 * Renders activity cards with cover, dates, joined and total counts, status and a pinned badge.
 * Dates are formatted, then rearranged into slashed form. The title is split over two text views
 * after the first has been laid out. Status text gets one of three colours by its value.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.ActivityBean;
import com.example.yuhao.ecommunity.util.DateUtils;

import java.util.List;

public class SigningActivityAdapter extends BaseQuickAdapter<ActivityBean.DataBean, BaseViewHolder> {
    public SigningActivityAdapter(int layoutResId, @Nullable List<ActivityBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityBean.DataBean item) {
        ImageView coverImage = helper.getView(R.id.iv_activity_image);
        TextView title1 = helper.getView(R.id.tv_activity_name_one);
        TextView title2 = helper.getView(R.id.tv_activity_name_two);
        TextView startTime = helper.getView(R.id.tv_activity_start_time);
        TextView endTime = helper.getView(R.id.tv_activity_end_time);
        TextView signed = helper.getView(R.id.tv_activity_signed);
        TextView unsigned = helper.getView(R.id.tv_activity_unsigned);
        TextView status = helper.getView(R.id.tv_activity_status);
        TextView hot = helper.getView(R.id.tv_activity_hot);

        String start =DateUtils.formatDate( item.getStartTime(), "yyyy年MM月dd日");
        String end =DateUtils.formatDate( item.getEndTime(), "yyyy年MM月dd日");
        // A fixed suffix is appended to the picture address before it is loaded.
        String coverUrl =item.getPicUrl()+"!bbOrderAddPicThum";
        Glide.with(EAppCommunity.context).load(coverUrl).into(coverImage);

        // The formatted string has year at 0–3, month at 5–6 and day at 8–9, with a character
        // after each number, so the pieces are rejoined as year/month/day.
        startTime.setText(start.substring(0,4) +"/" + start.substring(5,7) + "/"+start.substring(8,10));
        endTime.setText(end.substring(0,4)+"/"+end.substring(5,7) + "/"+end.substring(8,10));
        signed.setText(String.valueOf(item.getJoinNum()));
        unsigned.setText(String.valueOf(item.getTotalNum()));
        status.setText(item.getStatus());

        title1.setText(item.getTitle());
        // Once title1 is laid out, the part of the title on its one line is compared with the full
        // title. When they differ, the remainder is put into title2.
        title1.post(() -> {
            String contentOfTitle1 = item.getTitle().substring(0, title1.getLayout().getLineEnd(0));
            if(contentOfTitle1.length()!=item.getTitle().length()){
                // title2 and hot are shown here and hidden otherwise, so a recycled row is reset.
                title2.setVisibility( View.VISIBLE);
                title2.setText(item.getTitle().substring(contentOfTitle1.length()));
            }else{
                title2.setVisibility(View.GONE);
            }
        });
        // Only a topping value of 1 shows the pinned badge; the badge is set both ways for
        // recycled rows.
        if(item.getTopping() == 1){
            hot.setVisibility(View.VISIBLE);
        }else{
            hot.setVisibility(View.GONE);
        }

        // Status values other than these three leave the text colour unchanged.
        if(item.getStatus().equals("报名中")){
            status.setTextColor(Color.parseColor("#ff9900"));
        }else if(item.getStatus().equals("进行中")){
            status.setTextColor(Color.parseColor("#05c0ab"));
        }else if(item.getStatus().equals("已结束")){
            status.setTextColor(Color.parseColor("#cccccc"));
        }


    }
}
