/*
 * Shows the signed-in user's own topics as a paged list, with pull-to-refresh, load-more, a
 * per-item popover for delete and share, and WeChat sharing. onCreate builds the views, popup and
 * refresh listener; initData then fetches page 1, creating the adapter once and later replacing
 * its data, while requestNewData appends further pages. currentPage and totalPage are shared by
 * both fetches and by setRefreshLayout, which decides whether more pages may load. popPos, set
 * when a popover opens, selects the item that delete and share act on. onRestart applies pending
 * like and comment counts read from SharedPreferences keys.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.Adapter.TopicListAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.CollectTopicResult;
import com.example.yuhao.ecommunity.entity.DeleteTopicResult;
import com.example.yuhao.ecommunity.entity.TopicListBean;
import com.example.yuhao.ecommunity.entity.WechatShareInfo;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ShareUtil;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.concurrent.ExecutionException;

import me.shaohui.bottomdialog.BottomDialog;

public class PersonalPostsActivity extends BaseActivity implements OnLimitClickListener {

    /**
     * Stays null until the first successful page-1 response; the null check in initData uses this
     * to build the adapter only once.
     */
    private TopicListAdapter topicListAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page index of the last page requested, shared by initData, requestNewData and
     * setRefreshLayout.
     */
    private int currentPage = 1;
    /**
     * Zero until a response reports the server's page count.
     */
    private int totalPage = 0;
    private View emptyView;
    /**
     * Items requested per page, sent as pageSize in both list requests.
     */
    private static int PAGE_SIZE = 10;
    private PopupWindow popupWindow;
    private String topicId;
    /**
     * Adapter position whose popover was opened last; read by the delete branch and by
     * wechatShare.
     */
    private int popPos;
    /**
     * Copied from popPos when delete is chosen, so the row removed after the server confirms is
     * the one the dialog was opened for.
     */
    private int deletePos;
    private boolean isDelete;
    private BottomDialog bottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_posts);
        // initView must run before initData, because the response callbacks use recyclerView,
        // refreshLayout and emptyView.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        // The loading view is dismissed by initData's callbacks only while the adapter is still
        // null, which is the first response or failure.
        LoadingViewUtil.show(this);
        ivBack = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Inflated once and handed to the adapter as the view it shows when the list has no items.
        emptyView = View.inflate(this, R.layout.layout_empty, null);
        initPopupWindow();
        initRefreshLayout();
    }

    private void initData() {
        // Resetting to 1 makes a pull-to-refresh restart paging, so setNewData below replaces the
        // list instead of appending.
        currentPage = 1;
        ApiBuilder builder = new ApiBuilder()
                .Url("app/user/getMyTopic")
                .Params("pageNum", "" + currentPage)
                .Params("pageSize", "" + PAGE_SIZE);
        ApiClient.getInstance().doGet(builder, new CallBack<TopicListBean>() {
            @Override
            public void onResponse(final TopicListBean data) {
                // The adapter is created only on the first successful response; the loading view
                // is dismissed on that path, or in onFail if the first request fails.
                if (topicListAdapter == null) {
                    topicListAdapter = new TopicListAdapter(R.layout.fragment_topic_item, data.getData(), PersonalPostsActivity.this);
                    topicListAdapter.setEmptyView(emptyView);
                    recyclerView.setAdapter(topicListAdapter);
                    setAdapterListener();
                    LoadingViewUtil.dismiss();
                }
                // totalPage must be set before setRefreshLayout, which compares it with
                // currentPage.
                totalPage = data.getTotalPages();
                topicListAdapter.setNewData(data.getData());
                setRefreshLayout();
            }

            @Override
            public void onFail(String msg) {
                if (topicListAdapter == null) {
                    LoadingViewUtil.dismiss();
                }
                ToastUtil.show(PersonalPostsActivity.this, msg, Toast.LENGTH_SHORT);
            }
        }, TopicListBean.class, this);

    }

    private void setAdapterListener() {
        // Tapping a row opens the detail screen with the topic id, the row position and the item's
        // isAllowDelete flag.
        topicListAdapter.setOnItemClickListener((adapter, view, position) -> {
            isDelete = topicListAdapter.getData().get(position).isAllowDelete();
            Intent intent = new Intent(PersonalPostsActivity.this, TopicDetailActivity.class);
            intent.putExtra("topicId", topicListAdapter.getData().get(position).getTopicId());
            intent.putExtra("position", position);
            intent.putExtra("isDelete", isDelete);
            startActivity(intent);
        });

        topicListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                // The popup layout is shared and contains both collect and delete rows; here
                // collect is hidden and delete shown before anchoring it under the tapped view.
                case R.id.popover_points:
                    popupWindow.getContentView().findViewById(R.id.extraView2).setVisibility(View.GONE);
                    popupWindow.getContentView().findViewById(R.id.pop_collect).setVisibility(View.GONE);
                    popupWindow.getContentView().findViewById(R.id.pop_delete).setVisibility(View.VISIBLE);
                    popupWindow.getContentView().findViewById(R.id.extraView).setVisibility(View.VISIBLE);
                    popupWindow.showAsDropDown(view, 0, 0);
                    // Recorded here because onLimitClick and wechatShare later read the item by
                    // this position.
                    popPos = position;
                    break;

                // A tap on the content area opens the detail screen the same way as a tap on the
                // whole row.
                case R.id.topic_content:
                    isDelete = topicListAdapter.getData().get(position).isAllowDelete();
                    Intent intent = new Intent(PersonalPostsActivity.this, TopicDetailActivity.class);
                    intent.putExtra("topicId", topicListAdapter.getData().get(position).getTopicId());
                    intent.putExtra("position", position);
                    intent.putExtra("isDelete", isDelete);
                    startActivity(intent);
                    break;
                default:
                    break;

            }
        });
    }

    private void initListener() {
        ivBack.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    private void setRefreshLayout() {
        // Example: totalPage 3 after loading page 3 gives 3 >= 3, so the footer shows no more
        // data. An empty result reporting totalPage 0 with currentPage 1 sets currentPage to 0.
        if (currentPage >= totalPage) {
            currentPage = totalPage;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        // With no items both gestures are disabled and the listener installed by initRefreshLayout
        // is detached.
        if (topicListAdapter.getData().size() != 0) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(null);
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestNewData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();//避免重新设置adapter
                // The refresh indicator is closed as soon as the request is issued; the list
                // itself updates when initData's callback runs.
                refreshLayout.finishRefresh();
            }
        });
    }

    private void requestNewData() {
        // The page number is incremented before the request and is rolled back if the request
        // fails, so a failed load retries that page on the next attempt.
        currentPage++;
        ApiBuilder builder = new ApiBuilder()
                .Url("app/user/getMyTopic")
                .Params("pageNum", "" + currentPage)
                .Params("pageSize", "" + PAGE_SIZE);
        ApiClient.getInstance().doGet(builder, new CallBack<TopicListBean>() {
            @Override
            public void onResponse(final TopicListBean data) {
                // Appends rather than replaces, so pages accumulate in request order.
                topicListAdapter.addData(data.getData());
                totalPage = data.getTotalPages();
                setRefreshLayout();
            }

            @Override
            public void onFail(String msg) {
                // Example: page 2 is shown, currentPage becomes 3 for the request, and a failure
                // returns it to 2; finishLoadMore(false) marks the load as failed.
                currentPage--;
                refreshLayout.finishLoadMore(false);
                ToastUtil.show(PersonalPostsActivity.this, msg, Toast.LENGTH_SHORT);
            }
        }, TopicListBean.class, this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both updates run each time the screen comes back from another activity, applying pending
        // changes without a full reload.
        setRefreshLikeAction();
        setRefreshCommentAction();
    }

    private void setRefreshLikeAction() {
        // -1 means no like is pending; any other value is taken as an adapter position.
        final int pos = (int) SharedPerferenceUtil.getParam(this, "praise_position", -1);
        if (pos != -1) {
            TopicListBean.DataBean dataBean = topicListAdapter.getItem(pos);
            // Marks the item liked and raises its count by one, e.g. 4 becomes 5, then redraws
            // only that row.
            dataBean.setLiked(true);
            int num = dataBean.getLikeNum();
            dataBean.setLikeNum(num + 1);
            topicListAdapter.notifyItemChanged(pos);
            // Resetting the key to -1 makes each pending like apply once.
            SharedPerferenceUtil.setParam(this, "praise_position", -1);
        }
    }

    private void setRefreshCommentAction() {
        // Read through the application context, which is also used for the reset writes below.
        final int commentPos = (int) SharedPerferenceUtil.getParam(EAppCommunity.context, "comment_position", -1);
        if (commentPos != -1) {
            topicListAdapter.getData();
            // Skipped while the list is empty, leaving the pending values stored for a later
            // restart.
            if (topicListAdapter.getData().size() != 0) {
                int oldCommentNum = topicListAdapter.getData().get(commentPos).getCommentNum();
                // Adds the stored number of new comments to the item's count, e.g. 5 existing plus
                // 2 stored gives 7.
                int currentCommentNum = oldCommentNum + (int) SharedPerferenceUtil.getParam(EAppCommunity.context, "comment_count", 0);
                TopicListBean.DataBean dataBean = topicListAdapter.getItem(commentPos);
                if (dataBean != null) {
                    dataBean.setCommentNum(currentCommentNum);
                    topicListAdapter.notifyItemChanged(commentPos);
                    // Both keys are reset only after the item is found and updated, so a missed
                    // update stays pending.
                    SharedPerferenceUtil.setParam(EAppCommunity.context, "comment_position", -1);
                    SharedPerferenceUtil.setParam(EAppCommunity.context, "comment_count", 0);
                }
            }
        }
    }

    @Override
    public void onLimitClick(View v) {
        // Receives clicks from the back button and from both popup entries, each wrapped in
        // OnLimitClickListenerHelper.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.pop_delete:
                // topicId and deletePos are captured before the dialog opens, so the confirm
                // button deletes the item chosen here even if popPos changes afterwards.
                topicId = topicListAdapter.getData().get(popPos).getTopicId();
                deletePos = popPos;
                popupWindow.setFocusable(true);
                popupWindow.dismiss();
                showDeleteDialog();
                closePopupWindow();
                break;
            case R.id.share:
                // showShareDialog does not read popPos itself; wechatShare reads it when a WeChat
                // option is tapped.
                showShareDialog();
                closePopupWindow();
                break;
            default:
                break;
        }
    }

    public void collectTopic() {
        // A logged-out user only gets a login toast; a null or empty topicId returns without a
        // request.
        if (UserStateInfoUtil.isUserLogin(this)) {
            if (topicId == null || topicId.isEmpty()) {
                return;
            }
            // The session is sent as a cookie header; the toast depends only on the result's
            // success flag.
            ApiBuilder builder = new ApiBuilder("app/user/addCollection")
                    .Params("id", topicId)
                    .Params("type", "topic")
                    .Headers("cookie", UserStateInfoUtil.getSession(this));
            ApiClient.getInstance().doGet(builder, new CallBack<CollectTopicResult>() {
                @Override
                public void onResponse(CollectTopicResult data) {
                    if (data.isSuccess()) {
                        ToastUtil.show(PersonalPostsActivity.this, "收藏成功", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(PersonalPostsActivity.this, "收藏失败", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(PersonalPostsActivity.this, msg, Toast.LENGTH_SHORT);
                }
            }, CollectTopicResult.class, this);
        } else {
            ToastUtil.show(this, "请先登录", Toast.LENGTH_SHORT);
        }
    }

    private void closePopupWindow() {
        // Dismisses only when showing, so calling it after the popup has already closed has no
        // effect.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void initPopupWindow() {
        // Built once and reused for every row; the row-specific state is held in popPos.
        View view = getLayoutInflater().inflate(R.layout.fragment_moment_popup_window, null);
        LinearLayout llDelete = view.findViewById(R.id.pop_delete);
        llDelete.setOnClickListener(new OnLimitClickListenerHelper(this));
        LinearLayout llshare = view.findViewById(R.id.share);
        llshare.setOnClickListener(new OnLimitClickListenerHelper(this));
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup close it.
        popupWindow.setOutsideTouchable(true);
    }

    private void showDeleteDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.DIYDialog).create();
        final View view = getLayoutInflater().inflate(R.layout.fragment_moment_delete_pop_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        // The window size, background and gravity are set after show(), sizing the dialog to its
        // content and centring it.
        final Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);
        TextView cancelChoose = view.findViewById(R.id.tv_cancel_delete);
        TextView confirmChoose = view.findViewById(R.id.tv_confirm_delete);
        cancelChoose.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        confirmChoose.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                // Confirming starts the delete request and closes the dialog at once; the outcome
                // arrives later through deleteTopic's callback.
                deleteTopic();
                alertDialog.dismiss();
            }
        });
    }

    private void deleteTopic() {
        // Without a login or a topic id nothing is sent and no message is shown.
        if (UserStateInfoUtil.isUserLogin(this)) {
            if (topicId == null || topicId.isEmpty()) {
                return;
            }
            ApiBuilder builder = new ApiBuilder("topic/deleteTopic")
                    .Params("topicId", topicId)
                    .Headers("cookie", UserStateInfoUtil.getSession(this));
            ApiClient.getInstance().doGet(builder, new CallBack<DeleteTopicResult>() {
                @Override
                public void onResponse(DeleteTopicResult data) {
                    if (data.isSuccess()) {
                        // The row is removed locally only after the server reports success;
                        // otherwise the list is left unchanged.
                        topicListAdapter.remove(deletePos);
                    } else {
                        ToastUtil.show(PersonalPostsActivity.this, "删除失败", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(PersonalPostsActivity.this, msg, Toast.LENGTH_SHORT);
                }
            }, DeleteTopicResult.class, this);
        }
    }

    private void showShareDialog() {
        // Built anew on each share, replacing any earlier dialog held in bottomDialog.
        bottomDialog = new BottomDialog()
                .setFragmentManager(getSupportFragmentManager())
                .setLayoutRes(R.layout.bottom_dialog_share)               // dialog布局
                .setDimAmount(0.3f)                        // 灰度深浅
                .setCancelOutside(true)                  // 点击外部是否关闭
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeBottomDialog();
                            }
                        });
                        v.findViewById(R.id.wx_share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each WeChat option checks that the app is installed first;
                                // wx_share passes scene 0 and wx_friends_share passes scene 1.
                                if (EAppCommunity.mWxApi.isWXAppInstalled()) {
                                    wechatShare(0);
                                    closeBottomDialog();
                                } else {
                                    ToastUtil.showShort(PersonalPostsActivity.this, "您还未安装微信");
                                }
                            }
                        });
                        v.findViewById(R.id.wx_friends_share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (EAppCommunity.mWxApi.isWXAppInstalled()) {
                                    wechatShare(1);
                                    closeBottomDialog();
                                } else {
                                    ToastUtil.showShort(PersonalPostsActivity.this, "您还未安装微信");
                                }
                            }
                        });
                    }
                });
        bottomDialog.show();
    }

    private void wechatShare(int scene) {
        WechatShareInfo wechatShareInfo = new WechatShareInfo();
        // Uses popPos, so the shared topic is the one whose popover was opened last.
        TopicListBean.DataBean dataBean = topicListAdapter.getItem(popPos);
        // The share link carries the topic id and the user's default community id as query
        // parameters.
        wechatShareInfo.setUrl(URLConstant.host("https://www.community.example/Ecommunity/static/sharedOnMobile/sharedOnMobile.html?id=")
                + dataBean.getTopicId() + "&communityId=" + UserStateInfoUtil.getDefaultCommunityId(this));
        wechatShareInfo.setTitle(dataBean.getContain());
        wechatShareInfo.setScene(scene);
        String url = "";
        String description = "";
        // Only the first picture's URL and text are used; with no pictures the description stays
        // empty and the image load gets no picture URL.
        if (dataBean.getTopicPicResults().size() > 0) {
            url = dataBean.getTopicPicResults().get(0).getPictureUrl();
            description = dataBean.getTopicPicResults().get(0).getText();
        }
        wechatShareInfo.setDescription(description);
        final String finalUrl = url + "!bxjlPicThum";
        final Activity activity = PersonalPostsActivity.this;
        // Glide's submit().get() blocks until the image loads, so the load runs on a separate
        // thread.
        new Thread(() -> {
            try {
                Bitmap bitmap = Glide.with(activity)
                        .asBitmap()
                        .load(finalUrl)
                        .submit().get();
                wechatShareInfo.setBitmap(bitmap);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Running the share in finally sends it even when the image load fails, just
                // without a bitmap.
                ShareUtil.wechatShare(wechatShareInfo);
            }
        }).start();
    }

    private void closeBottomDialog() {
        // Relies on bottomDialog having been assigned by showShareDialog, whose buttons are the
        // only callers.
        bottomDialog.dismiss();
    }
}
