/*
 * Binds received replies into list rows. The reply text is rendered with emoji through EmojiUtil,
 * and the replier's portrait, name and reply time are set along with the replied topic. An unread
 * marker follows the item's red-point flag, and taps on the detail button go to whatever
 * child-click listener the caller registers on the adapter.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.ReceiveBean;
import com.example.yuhao.ecommunity.util.TimeUtils;
import com.sqk.emojirelease.EmojiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

public class ReceiveAdapter extends BaseQuickAdapter<ReceiveBean.DataBean, BaseViewHolder> {
    public ReceiveAdapter(int layoutResId, @Nullable List<ReceiveBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiveBean.DataBean item) {

        TextView textView = (TextView) helper.getView(R.id.tv_content);
        // EmojiUtil writes the text into the view itself. An IOException is only printed, and
        // binding goes on.
        try {
            EmojiUtil.handlerEmojiText(textView,item.getReplyContent(),mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }

        CircleImageView circleImageView = (CircleImageView) helper.getView(R.id.iv_user_head);
        Glide.with(EAppCommunity.context).load(item.getPortrait()).into(circleImageView);

        helper.setText(R.id.tv_user_name, item.getUserName())
                .setText(R.id.tv_time, TimeUtils.instance(mContext).buildTimeString(item.getReplyTime()))
                .setText(R.id.tv_topic,item.getTopicContent())
                .addOnClickListener(R.id.btn_to_detail);
        // Both branches set the marker because recycled rows would otherwise keep the previous
        // row's state. setVisible(false) hides it as INVISIBLE, so it still keeps its space.
        if (item.isReplyRedPoint()) {
            helper.setVisible(R.id.tv_unread, true);
        } else {
            helper.setVisible(R.id.tv_unread, false);
        }
    }
}
