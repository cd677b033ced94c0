/*
 * Binds saved topic posts into the topic-item layout. Each post shows the author's avatar and
 * name, the post time, emoji-rendered text, like, comment and view counts, and a grid of pictures
 * sized to how many there are. Tapping the like area marks the post as liked at once and then
 * sends a like request. Tapping the collect icon sends a collect request and, on success, flips
 * the item's collected flag and its icon. Both handlers change the bound data item, so the new
 * state is kept when the row is bound again.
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
import com.example.yuhao.ecommunity.entity.MyCollectionBean;
import com.example.yuhao.ecommunity.entity.TopicLikeResultBean;
import com.example.yuhao.ecommunity.foldtext.FoldTextView;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.TimeUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.sqk.emojirelease.EmojiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyCollectionListAdapter extends BaseQuickAdapter<MyCollectionBean.DataBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Overwritten on every bind, so it always refers to the text view of the most recently bound
     * row.
     */
    private FoldTextView content;

    /**
     * Fixes the layout to the topic-item layout and starts with no data list, which is filled in
     * later.
     */
    public MyCollectionListAdapter(Context context) {
        super(R.layout.fragment_topic_item, null);
        mContext = context;
    }


    //MyCollectionListAdapter是继承自BaseQuickAdapter的自定义Adapter，
    // 在其构造方法中我们调用了它的父类BaseQuickAdapter的构造方法进行初始化，第一个参数是ItemView的布局id，第二个参数是数据集合
    public MyCollectionListAdapter(int layoutResId, @Nullable List<MyCollectionBean.DataBean> data,Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectionBean.DataBean item) {
        // These ids go to the adapter's child-click listener. The like and collect areas get their
        // own listeners further down.
        helper.addOnClickListener(R.id.popover_points);
        helper.addOnClickListener(R.id.topic_content);
        helper.addOnClickListener(R.id.share);
        helper.addOnClickListener(R.id.profile_img);

        CircleImageView ivProfile = helper.getView(R.id.profile_img);
        // A fixed suffix is added to the portrait URL before Glide loads it.
        Glide.with(mContext).load(item.getProtrait() + "@!shqUserIcon").into(ivProfile);
        helper.setText(R.id.profile_name, item.getUserName());
        helper.setText(R.id.profile_time, TimeUtils.instance(mContext).buildTimeString(item.getAnnounceDate()));

        helper.getView(R.id.topped).setVisibility(View.GONE);
        content = helper.getView(R.id.topic_content);
        // If emoji parsing throws, the trace is printed and the text view keeps whatever it showed
        // before.
        try {
            EmojiUtil.handlerEmojiText(content, item.getContain(), mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Counts are turned into text so setText does not read them as resource ids.
        helper.setText(R.id.tv_feedlike, String.valueOf(item.getLikeNum()));
        helper.setText(R.id.tv_comment, String.valueOf(item.getCommentNum()));
        helper.setText(R.id.tv_watch, String.valueOf(item.getPageviews()));
        if (item.isLiked()) {
            helper.setImageResource(R.id.iv_praise, R.drawable.ic_praise);
        } else {
            helper.setImageResource(R.id.iv_praise, R.drawable.ic_unpraise);
        }

        //加载话题内图片,如果没有图片就隐藏
        RecyclerView recyclerView = helper.getView(R.id.topic_image);
        // A null list and an empty list both hide the nested grid. Hiding must be explicit,
        // because a recycled row may still be showing images from another post.
        if (item.getTopicPicResults() != null) {
            if (item.getTopicPicResults().size() > 0) {
                Log.d("TopicListAdapter", "convert: size > 0");
                recyclerView.setVisibility(View.VISIBLE);
                List<String> imageDatas = new ArrayList<>();
                imageDatas.clear();
                for (MyCollectionBean.DataBean.TopicPicResultsBean topicPicResultsBean : item.getTopicPicResults()) {
                    imageDatas.add(topicPicResultsBean.getPictureUrl());
                }
                // The span count depends on how many images there are; see initGridLayoutManager.
                GridLayoutManager gridLayoutManager = initGridLayoutManager(imageDatas);
                TopicImageAdapter imageAdapter = new TopicImageAdapter(imageDatas, mContext);
                //设置固定大小
                recyclerView.setHasFixedSize(true);
                //设置适配器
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

        //点赞请求
        RelativeLayout relativeLayout = helper.getView(R.id.bottombar_attitude);
        // Built once per bind with the topic id and the session cookie read at that moment, then
        // captured by the click listener below.
        ApiBuilder builder = new ApiBuilder("topic/topicLike").Params("topicId", item.getTopicId()).Headers("cookie", UserStateInfoUtil.getSession(mContext));

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果没点赞并且用户已经登录
                if (!item.isLiked() && UserStateInfoUtil.isUserLogin(mContext)) {
                    item.setLiked(true);
                    helper.setImageResource(R.id.iv_praise, R.drawable.ic_praise);
                    item.setLikeNum(item.getLikeNum() + 1);
                    helper.setText(R.id.tv_feedlike, String.valueOf(item.getLikeNum()));
                    ApiClient.getInstance().doGet(builder, new CallBack<TopicLikeResultBean>() {
                        @Override
                        public void onResponse(TopicLikeResultBean data) {
                            ToastUtil.show(mContext, data.getMessage(), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    }, TopicLikeResultBean.class, mContext);
                }

            }
        });

        //收藏话题
        helper.setImageResource(R.id.iv_collect, item.isCollectioned() ? R.drawable.collected : R.drawable.collect);
        FrameLayout fLCollect = helper.getView(R.id.fl_collect);// 收藏
        fLCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic id is read at click time from the bound item.
                String topicId = item.getTopicId();

                if (!UserStateInfoUtil.isUserLogin(mContext)) {
                    ToastUtil.show(mContext, "请先登录", Toast.LENGTH_SHORT);
                } else {
                    // A null or empty id returns without a request and without a message.
                    if (topicId == null || topicId.isEmpty()) {
                        return;
                    }
                    // The same request is sent whether the post is collected or not. Which way the
                    // local state flips depends only on isCollectioned.
                    ApiBuilder builder = new ApiBuilder("app/user/addCollection")
                            .Params("id", topicId)
                            .Params("type", "topic")
                            .Headers("cookie", UserStateInfoUtil.getSession(mContext));
                    ApiClient.getInstance().doGet(builder, new CallBack<CollectTopicResult>() {
                        @Override
                        public void onResponse(CollectTopicResult data) {
                            if (data.isSuccess()) {
                                // The icon is drawn from isCollectioned on each bind, so the flag
                                // and the icon flip together.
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
                                // On a reply that is not a success, the flag and icon stay as they
                                // were.
                                ToastUtil.show(mContext, "收藏失败", Toast.LENGTH_SHORT);
                            }

                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    }, CollectTopicResult.class, mContext);
                }

            }
        });
    }

    /**
     * Chooses the column count from the number of images: 1, 2 and 3 images get that many columns,
     * and 4 images get 2 columns, so they form a 2 by 2 grid. Zero, five or more images, or a null
     * list, get 3 columns.
     */
    private GridLayoutManager initGridLayoutManager(List<String> _list) {
        GridLayoutManager gridLayoutManager;
        if (_list != null) {
            switch (_list.size()) {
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
        } else {
            gridLayoutManager = new GridLayoutManager(mContext, 3);
        }

        return gridLayoutManager;
    }
}
