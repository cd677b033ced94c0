/*
 * Renders replies under a topic comment: an avatar, the user name, a formatted time, an optional
 * reply-to target and emoji-aware content. The portrait URL is loaded with a fixed suffix
 * appended; an empty URL falls back to a bundled placeholder. Time text comes from TimeUtils built
 * on the adapter's context. Content goes through EmojiUtil, and its IOException is only printed,
 * so the row still shows its other fields.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.TopicReplyList;
import com.example.yuhao.ecommunity.util.TimeUtils;
import com.sqk.emojirelease.EmojiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

public class CommentDetailAdapter extends BaseQuickAdapter<TopicReplyList.DataBean, BaseViewHolder> {
    /**
     * Holds the content view of the most recently bound row.
     */
    private TextView view;
    public CommentDetailAdapter(@Nullable List<TopicReplyList.DataBean> data) {
        super(R.layout.fragment_topic_item_detail_commentbar_comment_item,data);
    }
    @Override
    protected void convert(BaseViewHolder helper, TopicReplyList.DataBean item) {
        // Rows at position 2 or later hide the comment icon.
        if(helper.getPosition()>1){
            helper.getView(R.id.ic_comment).setVisibility(View.INVISIBLE);
        }
        CircleImageView ivProfile = (CircleImageView) helper.getView(R.id.detail_profile_img);
        // A null or empty portrait shows the bundled placeholder instead of loading a remote
        // image.
        if (TextUtils.isEmpty(item.getReplyUserPortrait())) {
            Glide.with(mContext).load(R.drawable.ic_user_null_pic).into(ivProfile);
        } else {
            Glide.with(mContext).load(item.getReplyUserPortrait()+"@!shqUserIcon").into(ivProfile);
        }
        helper.setText(R.id.detail_profile_name,item.getReplyUserName());
        helper.setText(R.id.detail_time, TimeUtils.instance(mContext).buildTimeString(item.getReplyDate()));
        // Both reply-label views are shown or hidden together. The target name gets a full-width
        // colon appended, so a target named X shows as "X：".
        if(TextUtils.isEmpty(item.getAimUserName())){
            helper.getView(R.id.tv_reply).setVisibility(View.GONE);
            helper.getView(R.id.tv_reply_aim).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_reply).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_reply_aim).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_reply_aim,item.getAimUserName()+"：");
        }
        view = (TextView) helper.getView(R.id.detail_comment_content);
        try {
            // Uses the application-wide context for emoji handling rather than the adapter's
            // context.
            EmojiUtil.handlerEmojiText(view, item.getContain(), EAppCommunity.context);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
