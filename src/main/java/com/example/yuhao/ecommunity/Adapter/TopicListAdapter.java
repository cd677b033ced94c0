/*
 * Binds each topic in a feed: author avatar and name, a relative post time, a pinned marker, an
 * emoji-rendered body, like/comment/view counts, a grid of attached pictures, and like and collect
 * controls. convert runs for every bound row; because rows are recycled, each visibility and icon
 * is set on both branches. The like and collect buttons call the server through ApiClient. On
 * success they update both the bean and the views captured for that bind, so the new state
 * survives rebinding. Taps on the options button, the body and the share button are only
 * registered here and reach whatever item-child listener the owner sets.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CollectTopicResult;
import com.example.yuhao.ecommunity.entity.TopicLikeResultBean;
import com.example.yuhao.ecommunity.entity.TopicListBean;
import com.example.yuhao.ecommunity.entity.TopicPicResultsBean;
import com.example.yuhao.ecommunity.foldtext.FoldTextView;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ImagePreviewUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.TimeUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.sqk.emojirelease.EmojiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseQuickAdapter<TopicListBean.DataBean, BaseViewHolder> {
    /**
     * Context used for Glide, time formatting, toasts and the API calls in convert; both
     * constructors set it.
     */
    Context mContext;
    /**
     * Reassigned on every bind to the row currently being bound, so it refers only to the most
     * recent row.
     */
    private FoldTextView content;

    /**
     * Uses the fragment_topic_item layout and starts with no data; rows appear once data is
     * supplied to the base adapter.
     */
    public TopicListAdapter(Context context) {
        super(R.layout.fragment_topic_item, null);
        this.mContext = context;
    }

    public TopicListAdapter( int layoutResId, @Nullable List<TopicListBean.DataBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TopicListBean.DataBean item) {

        // Registering these ids lets the base adapter forward taps on them to its item-child click
        // listener together with the row position.
        helper.addOnClickListener(R.id.popover_points);
        helper.addOnClickListener(R.id.topic_content);
        helper.addOnClickListener(R.id.share);

        CircleImageView ivProfile = helper.getView(R.id.profile_img);
        // A fixed suffix is appended to the portrait URL for the thumbnail, while the preview
        // opened from the avatar uses the plain portrait URL.
        Glide.with(mContext).load(item.getProtrait() + "@!shqUserIcon").into(ivProfile);
        helper.setText(R.id.profile_name, item.getUserName());
        helper.setText(R.id.profile_time, TimeUtils.instance(mContext).buildTimeString(item.getAnnounceDate()));

        //置顶帖显示置顶图标
        if (item.getSequence() == 0) {
            helper.getView(R.id.topped).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.topped, R.drawable.topped);
        } else {
            helper.getView(R.id.topped).setVisibility(View.GONE);
        }

        content = helper.getView(R.id.topic_content);
        // If emoji parsing throws IOException, the stack trace is printed and binding continues
        // with the rest of the row.
        try {
            EmojiUtil.handlerEmojiText(content, item.getContain(), mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }

        helper.setText(R.id.tv_feedlike, String.valueOf(item.getLikeNum()));
        helper.setText(R.id.tv_comment, String.valueOf(item.getCommentNum()));
        helper.setText(R.id.tv_watch, String.valueOf(item.getPageviews()));
        // The praise icon mirrors the bean's liked flag; the click handler below flips that flag
        // locally after a successful request.
        if (item.isLiked()) {
            helper.setImageResource(R.id.iv_praise, R.drawable.ic_praise);
        } else {
            helper.setImageResource(R.id.iv_praise, R.drawable.ic_unpraise);
        }
        RecyclerView recyclerView = helper.getView(R.id.topic_image);
        //设置数据
        if (item.getTopicPicResults() != null) {
            if (item.getTopicPicResults().size() > 0) {
                Log.d("TopicListAdapter", "convert: size > 0");
                recyclerView.setVisibility(View.VISIBLE);
                List<String> imageDatas = new ArrayList<>();
                imageDatas.clear();
                for (TopicPicResultsBean topicPicResultsBean : item.getTopicPicResults()) {
                    imageDatas.add(topicPicResultsBean.getPictureUrl());
                }
                // Column count depends on picture count; for example, 4 pictures give 2 columns,
                // so they fill two rows of two.
                GridLayoutManager gridLayoutManager = initGridLayoutManager(imageDatas);
                TopicImageAdapter imageAdapter = new TopicImageAdapter(imageDatas, mContext);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(imageAdapter);
                recyclerView.setLayoutManager(gridLayoutManager);
            } else {
                Log.d("TopicListAdapter", "convert: size <=0");
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            Log.d("TopicListAdapter", "convert: size == null");
            recyclerView.setVisibility(View.GONE);
        }

        RelativeLayout relativeLayout = helper.getView(R.id.bottombar_attitude);
        // The request is built at bind time, so it carries the session cookie stored when this row
        // was bound, not when it is tapped.
        final ApiBuilder builder = new ApiBuilder("topic/topicLike")
                .Params("topicId", item.getTopicId())
                .Headers("cookie", UserStateInfoUtil.getSession(mContext));
        relativeLayout.setOnClickListener(v -> {
            //先判断是否已经点赞
            if (!item.isLiked()) {
                if (UserStateInfoUtil.isUserLogin(mContext)) {
                    ApiClient.getInstance().doGet(builder, new CallBack<TopicLikeResultBean>() {
                        @Override
                        public void onResponse(TopicLikeResultBean data) {
                            //设置数据 更新点赞数量以及颜色
                            item.setLiked(true);
                            helper.setImageResource(R.id.iv_praise, R.drawable.ic_praise);
                            // The count is incremented locally rather than read from the response;
                            // for example, 12 likes becomes 13 after a successful call.
                            item.setLikeNum(item.getLikeNum() + 1);
                            helper.setText(R.id.tv_feedlike, String.valueOf(item.getLikeNum()));
                            ToastUtil.show(mContext, data.getMessage(), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    }, TopicLikeResultBean.class, mContext);
                } else {
                    ToastUtil.show(mContext, "请先登录", Toast.LENGTH_SHORT);
                }

            }
        });

        //收藏事件
        if (item.isCollectioned()) {
            helper.setImageResource(R.id.iv_collect, R.drawable.collected);
        } else {
            helper.setImageResource(R.id.iv_collect, R.drawable.collect);
        }
        FrameLayout fLCollect = helper.getView(R.id.fl_collect);
        fLCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check comes first, so logged-out users always see the prompt. For
                // logged-in users, a null or empty topic id ends the click silently.
                String topicId = item.getTopicId();
                if (UserStateInfoUtil.isUserLogin(mContext)) {
                    if (topicId != null && !topicId.isEmpty()) {
                        // The same addCollection request is sent whether or not the topic is
                        // already collected. On success, the local flag decides which way to
                        // toggle; for example, a collected topic turns uncollected and shows the
                        // cancel message.
                        ApiBuilder builder = new ApiBuilder("app/user/addCollection")
                                .Params("id", topicId)
                                .Params("type", "topic")
                                .Headers("cookie", UserStateInfoUtil.getSession(mContext));
                        ApiClient.getInstance().doGet(builder, new CallBack<CollectTopicResult>() {
                            @Override
                            public void onResponse(CollectTopicResult data) {
                                if (data.isSuccess()) {
                                    if (item.isCollectioned()) {
                                        helper.setImageResource(R.id.iv_collect, R.drawable.collect);
                                        ToastUtil.show(mContext, "取消收藏", Toast.LENGTH_SHORT);
                                        item.setCollectioned(false);
                                    } else {
                                        helper.setImageResource(R.id.iv_collect, R.drawable.collected);
                                        ToastUtil.show(mContext, "收藏成功", Toast.LENGTH_SHORT);
                                        item.setCollectioned(true);
                                    }
                                } else {
                                    // A response with success false leaves both the icon and the
                                    // collected flag unchanged.
                                    ToastUtil.show(mContext, "收藏失败", Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                            }
                        }, CollectTopicResult.class, mContext);
                    }
                } else {
                    ToastUtil.show(mContext, "请先登录", Toast.LENGTH_SHORT);
                }

            }
        });


        //点击头像放大
        ivProfile.setOnClickListener(new OnLimitClickListenerHelper(view -> ImagePreviewUtil.showPreView(mContext, item.getProtrait())));

    }


    /**
     * Maps picture count to columns: 1, 2 and 3 pictures get that many columns, and 4 get 2 so
     * they form a 2x2 square. Five or more pictures, or a null list, get 3; for example, 7
     * pictures lay out as rows of 3, 3 and 1. A count of 0 falls to the default of 3.
     */
    private GridLayoutManager initGridLayoutManager(List<String> imageDatas) {
        GridLayoutManager gridLayoutManager;
        if (imageDatas != null) {
            switch (imageDatas.size()) {
                case 1://1张图片时，单行单列显示
                    gridLayoutManager = new GridLayoutManager(mContext, 1);
                    break;
                case 2://2张图片显示为单行双列
                    gridLayoutManager = new GridLayoutManager(mContext, 2);
                    break;
                case 3://3张图片显示为单行三列
                    gridLayoutManager = new GridLayoutManager(mContext, 3);
                    break;
                case 4:// 4张图片，以2x2的方式显示；双行双列
                    gridLayoutManager = new GridLayoutManager(mContext, 2);
                    break;
                default://其他张图片以多行三列显示
                    gridLayoutManager = new GridLayoutManager(mContext, 3);
                    break;
            }
        } else {//默认情况按三列显示
            gridLayoutManager = new GridLayoutManager(mContext, 3);
        }
        return gridLayoutManager;
    }

}
