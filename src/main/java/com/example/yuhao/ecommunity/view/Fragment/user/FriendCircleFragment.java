/*
 * Shows the signed-in user's collected topics in a paged, pull-to-refresh list and lets the user
 * open, preview, delete or share an entry. refresh and loadMore both request the same collection
 * endpoint with the session cookie. setData merges each page into the adapter and advances
 * mNextRequestPage, so the page counter is state shared by both paths. Tapping a row's overflow
 * control records its position in popPos and shows a popup whose delete and share actions later
 * read that position, so popPos must be set before those handlers run. Changes made elsewhere
 * reach the list through onActivityResult and onResume, which reload it or patch single rows using
 * positions and flags kept in shared preferences.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.yuhao.ecommunity.Adapter.MyCollectionListAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CollectTopicResult;
import com.example.yuhao.ecommunity.entity.DeleteTopicResult;
import com.example.yuhao.ecommunity.entity.MyCollectionBean;
import com.example.yuhao.ecommunity.entity.WechatShareInfo;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ShareUtil;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.TopicDetailActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import java.util.List;
import java.util.concurrent.ExecutionException;

import me.shaohui.bottomdialog.BottomDialog;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The popup rows are wired in initPopupWindow with this fragment as their click listener, so their
 * taps arrive in the onClick override below.
 */
public class FriendCircleFragment extends BaseFragment {

    /**
     * The root view and both context fields are assigned in onCreateView, which runs before
     * onResume reads mActivity.
     */
    private View mView;
    private Context mContext;
    private Activity mActivity;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyCollectionListAdapter mAdapter;
    /**
     * A single popup is built in initPopupWindow and reused for every row, so the visibility of
     * its rows is reset each time it is shown.
     */
    private PopupWindow popupWindow;

    private String TAG = "HomeMomentFragment";

    /**
     * This holds the id of the entry chosen from the popup. onClick sets it before deletion and
     * collectTopic overwrites it, and deleteTopic reads whichever value was stored last.
     */
    private String topicId;
    /**
     * The adapter position to remove once the server confirms a deletion. It is copied from popPos
     * at click time so that the later callback removes the row that was chosen.
     */
    private int deletePos;
    // 当前动态是否允许删除
    private boolean isDelete;
    /**
     * A new dialog is created on every showShareDialog call, and closeBottomDialog dismisses the
     * most recent one.
     */
    private BottomDialog bottomDialog;

    /**
     * A placeholder that refresh shows when the first page comes back null or empty.
     */
    RelativeLayout noView;

    /**
     * 每页显示的条目个数
     */
    private static final int PAGE_SIZE = 10;

    /**
     * A request code for TopicDetailActivity. Any result carrying it reloads the list, whatever
     * the resultCode.
     */
    private static final int REQUEST_TO_DETAIL = 1001;

    //  弹出popwindow的动态位置
    private int popPos;

    private String communityId;

    /**
     * 列表中下一页要请求的页数
     */
    private int mNextRequestPage = 1;

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: H 111");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: H 111");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: H 111");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView: H 111");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: H 111");
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onDestroy: H 111");
        // Both context fields hold the host activity, captured here for use by later callbacks and
        // lifecycle methods.
        mActivity = this.getActivity();
        mContext = getActivity();
        mView = inflater.inflate(R.layout.fragment_home_collection, container, false);
        noView = (RelativeLayout) mView.findViewById(R.id.no_view);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.topic_recycler_view);
        mSwipeRefreshLayout = mView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // initAdapter must come before refresh, because the refresh callback hands its page to
        // mAdapter through setData.
        initAdapter();
        initRefreshLayout();
        refresh();
        initPopupWindow();
        return mView;
    }

    @Override
    protected void initListener() {

    }

    /**
     * Builds the adapter and wires three input paths: reaching the end of the list calls loadMore,
     * tapping a row opens its detail screen, and tapping a view inside a row is dispatched by that
     * view's id.
     */
    private void initAdapter() {
        mAdapter = new MyCollectionListAdapter(mContext);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        //  item的点击 查看topic详情界面
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The row's topic id, its position and its allow-delete flag go to TopicDetailActivity
            // as extras. The returned result is handled in onActivityResult.
            boolean isDelete = mAdapter.getData().get(position).isAllowDelete();
            Intent intent = new Intent(getContext(), TopicDetailActivity.class);
            intent.putExtra("topicId", mAdapter.getData().get(position).getTopicId());
            intent.putExtra("position", position);
            intent.putExtra("isDelete", isDelete);
            startActivityForResult(intent, REQUEST_TO_DETAIL);
        });
        //  子控件点击事件  显示popupWindow、查看头像、查看详情
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.popover_points:
                    // The collect row and extraView2 are hidden for every entry. The delete row
                    // and extraView are shown only when the item allows deletion, and because the
                    // popup is shared they are set explicitly on each show.
                    popupWindow.getContentView().findViewById(R.id.extraView2).setVisibility(View.GONE);
                    popupWindow.getContentView().findViewById(R.id.pop_collect).setVisibility(View.GONE);
                    isDelete = mAdapter.getData().get(position).isAllowDelete();
                    if (isDelete != true) {
                        popupWindow.getContentView().findViewById(R.id.pop_delete).setVisibility(View.GONE);
                        popupWindow.getContentView().findViewById(R.id.extraView).setVisibility(View.GONE);
                    } else {
                        popupWindow.getContentView().findViewById(R.id.pop_delete).setVisibility(View.VISIBLE);
                        popupWindow.getContentView().findViewById(R.id.extraView).setVisibility(View.VISIBLE);
                    }
                    popupWindow.showAsDropDown(view, 0, 0);
                    //  标记是哪个topic的popupwindow
                    popPos = position;
                    break;
                case R.id.profile_img:
                    // Opens a full-screen preview of the row's portrait image that can be dragged
                    // to close, with zoom levels 1, 3 and 8 and a 300 ms zoom transition.
                    ImagePreview
                            .getInstance()
                            .setEnableDragClose(true)
                            .setContext(mContext)
                            .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                            .setScaleLevel(1, 3, 8)
                            .setZoomTransitionDuration(300)
                            .setImage(mAdapter.getData().get(position).getProtrait())
                            .start();
                    break;
                case R.id.topic_content:
                     // Tapping the text body opens the detail screen with the same three extras
                     // that a whole-row tap sends.
                     isDelete = mAdapter.getData().get(position).isAllowDelete();
                    Intent myIntent1 = new Intent(getContext(), TopicDetailActivity.class);
                    myIntent1.putExtra("topicId", mAdapter.getData().get(position).getTopicId());
                    myIntent1.putExtra("position", position);
                    myIntent1.putExtra("isDelete", isDelete);
                    startActivityForResult(myIntent1, REQUEST_TO_DETAIL);
                    break;
            }

        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

        });
    }

    /**
     * 初始化下拉刷新布局.
     */
    private void initRefreshLayout() {
        // A pull gesture restarts paging from page 1 through refresh.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * 加载更多.
     */
    private void loadMore() {
        // Shows the spinner during paging as well. It is cleared once the request completes; on
        // failure loadMoreFail also lets the user retry.
        mSwipeRefreshLayout.setRefreshing(true);
        // Requests page mNextRequestPage of topic-type collections with PAGE_SIZE items. The
        // counter only advances inside setData, so after a failed request the retry asks for the
        // same page.
        ApiBuilder builder = new ApiBuilder().Url("app/user/getCollection").
                Headers("cookie", UserStateInfoUtil.getSession(getActivity())).
                Params("pageNum", "" + mNextRequestPage).
                Params("pageSize", PAGE_SIZE + "").
                Params("type", "topic");
        ApiClient.getInstance().doGet(builder, new CallBack<MyCollectionBean>() {
            @Override
            public void onResponse(MyCollectionBean data) {
                if (data.isSuccess()) {
                    // Once any page has been stored the counter is at least 2, so isRefresh is
                    // false and results are appended. If an earlier refresh failed, the counter is
                    // still 1, so this request fetches page 1 and replaces the list.
                    final boolean isRefresh = mNextRequestPage == 1;
                    setData(isRefresh, data.getData());
                }
                // The spinner is cleared even when the response reports no success, in which case
                // no data changes.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreFail();
            }
        }, MyCollectionBean.class, getActivity());
    }

    /**
     * 刷新收藏的动态列表.
     */
    private void refresh() {
        // Setting the counter to 1 before building the request makes the request ask for the first
        // page and makes the callback treat the result as a replacement.
        mSwipeRefreshLayout.setRefreshing(true);
        mNextRequestPage = 1;
        ApiBuilder builder = new ApiBuilder().Url("app/user/getCollection").
                Headers("cookie", UserStateInfoUtil.getSession(getActivity())).
                Params("pageNum", "" + mNextRequestPage).
                Params("pageSize", PAGE_SIZE + "").
                Params("type", "topic");
        ApiClient.getInstance().doGet(builder, new CallBack<MyCollectionBean>() {
            @Override
            public void onResponse(MyCollectionBean data) {
                Log.e("dddd", data.toString());
                if (data.isSuccess()) {
                    // Unless a loadMore reply has advanced the counter in the meantime, it is
                    // still 1 here, so the list is replaced.
                    final boolean isRefresh = mNextRequestPage == 1;
                    setData(isRefresh, data.getData());
                    // Only this first-page response decides the placeholder: a null or empty list
                    // shows it, and any items hide it.
                    if (data.getData() == null || data.getData().size() == 0) {
                        noView.setVisibility(View.VISIBLE);
                    } else {
                        noView.setVisibility(View.GONE);
                    }
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                // Existing rows stay in place, but the counter has already been reset to 1, so the
                // next loadMore asks for page 1 again.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, MyCollectionBean.class, getActivity());
    }

    /**
     * 设置添加数据(需要传参的)
     *
     * @param isRefresh
     * @param data
     */
    private void setData(boolean isRefresh, List data) {
        // Advances the counter on every successful response, even an empty one. Example: a refresh
        // of 10 items leaves the counter at 2, so the next loadMore requests page 2 and then sets
        // the counter to 3.
        mNextRequestPage++;
        // The adapter's size is checked before the new data is applied, so this only hides the
        // placeholder when rows were already present.
        if (mAdapter.getData().size() != 0 && noView.getVisibility() == View.VISIBLE) {
            noView.setVisibility(View.GONE);
        }
        final int size;
        if (data == null) {
            size = 0;
        } else {
            size = data.size();
        }
        // A refresh replaces the whole list even with null or empty data, while a later page is
        // appended only when it has items.
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Example: a refresh returning 7 items calls loadMoreEnd(true), and a later page of 4
        // calls loadMoreEnd(false). A full page of 10 calls loadMoreComplete, so scrolling can
        // request the next page.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View view) {

        // Both handled actions act on the entry recorded in popPos when the popup was opened.
        switch (view.getId()) {

            case R.id.pop_delete:
                // topicId and deletePos are copied now, so the confirmation dialog and the server
                // reply still target this entry if popPos changes later.
                topicId = mAdapter.getData().get(popPos).getTopicId();
                deletePos = popPos;
                popupWindow.setFocusable(true);
                popupWindow.dismiss();
                showDeleteDialog();
                closePopupWindow();
                break;
            case R.id.share:
                // The share dialog does not read popPos now; wechatShare reads it when a share
                // target is tapped.
                showShareDialog();
                closePopupWindow();
                break;
            default:
                break;

        }
    }

    /**
     * 收藏动态所采用的方法
     */
    public void collectTopic() {
        // Login is checked before the adapter is touched. The entry at popPos then supplies
        // topicId, and the add-collection request is sent only for a non-null, non-empty id.
        if (UserStateInfoUtil.isUserLogin(mContext)) {
            topicId = mAdapter.getData().get(popPos).getTopicId();
            if (topicId != null && !topicId.isEmpty()) {
                ApiBuilder builder = new ApiBuilder("app/user/addCollection").
                        Params("id", topicId).
                        Params("type", "topic").
                        Headers("cookie", UserStateInfoUtil.getSession(mContext));
                ApiClient.getInstance().doGet(builder, new CallBack<CollectTopicResult>() {
                    @Override
                    public void onResponse(CollectTopicResult data) {
                        // Server rejections and transport failures give different toasts; the
                        // second kind shows the message passed to onFail.
                        if (data.isSuccess()) {
                            ToastUtil.show(mContext, "收藏成功", Toast.LENGTH_SHORT);
                        } else {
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


    private void closePopupWindow() {
        // Dismisses only when the popup is showing, so calling this after an earlier dismiss does
        // nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the detail screen reloads from page 1, ignoring resultCode and the
        // returned data.
        switch (requestCode) {
            case REQUEST_TO_DETAIL:
                refreshView();
                break;
            default:
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which delivers it to whichever of the given
        // receivers implement its callback interfaces.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        //  点赞
        int pos = (int) SharedPerferenceUtil.getParam(mActivity, "praise_position", -1);
        if (pos != -1) {
            MyCollectionBean.DataBean dataBean = mAdapter.getItem(pos);
            dataBean.setLiked(true);
            int num = dataBean.getLikeNum();
            dataBean.setLikeNum(num + 1);
            mAdapter.notifyItemChanged(pos);
            SharedPerferenceUtil.setParam(mActivity, "praise_position", -1);
        }
        //  删除
        int deletePos = (int) SharedPerferenceUtil.getParam(mActivity, "delete_position", -1);
        if (deletePos != -1) {
            mAdapter.remove(deletePos);
            SharedPerferenceUtil.setParam(mActivity, "delete_position", -1);
        }
        // 判断是否需要刷新页面
        boolean needRefresh = (boolean) SharedPerferenceUtil.getParam(mActivity, "keyFlagHomeMomentNeedFresh", false);

        if (needRefresh) {
            Log.e(TAG, "onResume: " + '+'+"刷新数据");
            refreshView();
            SharedPerferenceUtil.setParam(mActivity, "keyFlagHomeMomentNeedFresh", false);
        }

    }

    /**
     * 刷新视图.
     */
    public void refreshView() {
        // Public entry point for a reload from page 1, used by onActivityResult and onResume.
        this.refresh();
    }

    /** 初始化PopupWindow */
    private void initPopupWindow() {

        //  获取自定义布局的视图
        View root = getLayoutInflater().
                inflate(R.layout.fragment_moment_popup_window, null);
        //  设置点击事件
        LinearLayout llDelete = (LinearLayout) root.findViewById(R.id.pop_delete);
        // Each popup row routes its click to this fragment's onClick, which decides by view id.
        llDelete.setOnClickListener(this);
        LinearLayout llshare = (LinearLayout) root.findViewById(R.id.share);
        llshare.setOnClickListener(this);
        LinearLayout llcollect = (LinearLayout) root.findViewById(R.id.pop_collect);
        llcollect.setOnClickListener(this);

        //  创建PopupWindow实例，宽高均为自适应
        popupWindow = new PopupWindow(root, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);

    }

    /** 显示删除确认弹框 */
    private void showDeleteDialog() {

        // Cancel only closes the dialog. Confirm calls deleteTopic, which uses the topicId and
        // deletePos captured in onClick, and then closes it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.DIYDialog).create();
        final View view = getLayoutInflater().inflate(R.layout.fragment_moment_delete_pop_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Zero padding with WRAP_CONTENT width and height sizes the window to the inflated layout,
        // centered on the dialog_bg background.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);

        //  取消
        final TextView cancelChoose = (TextView) view.findViewById(R.id.tv_cancel_delete);
        //  确认删除
        final TextView confirmChoose = (TextView) view.findViewById(R.id.tv_confirm_delete);

        cancelChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        confirmChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTopic();
                alertDialog.dismiss();
            }
        });

    }


    /**
     * 删除动态所采用的方法
     */
    private void deleteTopic() {
        // Nothing happens unless the user is logged in and a topic id was captured, and no message
        // is shown in that case.
        if (UserStateInfoUtil.isUserLogin(mContext) && topicId != null && !topicId.isEmpty()) {

            ApiBuilder builder = new ApiBuilder("topic/deleteTopic").
                    Params("topicId", topicId).
                    Headers("cookie", UserStateInfoUtil.getSession(mContext));
            ApiClient.getInstance().doGet(builder, new CallBack<DeleteTopicResult>() {
                @Override
                public void onResponse(DeleteTopicResult data) {
                    if (data.isSuccess()) {
                        // Only a confirmed deletion removes the row. The adapter shifts later rows
                        // up, so deletePos points at the intended entry only if the list has not
                        // changed since the popup was opened.
                        mAdapter.remove(deletePos);
                    } else {
                        ToastUtil.show(mContext, "删除失败", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                }
            }, DeleteTopicResult.class, mContext);
        }
    }

    /**
     * 展示分享窗口
     */
    private void showShareDialog() {
        // A new dialog is built each time and kept in bottomDialog so the button handlers can
        // dismiss it through closeBottomDialog.
        bottomDialog = new BottomDialog();

        bottomDialog.setFragmentManager(getFragmentManager())
                .setLayoutRes(R.layout.bottom_dialog_share)
                .setDimAmount(0.3f)
                .setCancelOutside(true)
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {

                        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeBottomDialog();
                            }
                        });

                        // Each share target starts the share and then closes the dialog, while the
                        // thumbnail load and the share continue on a background thread.
                        v.findViewById(R.id.wx_share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                wechatShare(0);
                                closeBottomDialog();
                            }
                        });

                        v.findViewById(R.id.wx_friends_share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                wechatShare(1);
                                closeBottomDialog();
                            }
                        });

                    }
                });

        bottomDialog.show();
    }

    /**
     * 微信分享
     *
     * @param scene 0 分享至聊天界面
     *              1 分享至朋友圈
     */
    private void wechatShare(int scene) {
        //  设置分享内容
        WechatShareInfo wechatShareInfo = new WechatShareInfo();
        // The shared entry is the row whose popup was opened last, as recorded in popPos.
        MyCollectionBean.DataBean dataBean = mAdapter.getItem(popPos);

        //  设置url
        wechatShareInfo.setUrl(URLConstant.host("https://share-host.example/Ecommunity/static/sharedOnMobile/sharedOnMobile.html") +
                "?id=" + dataBean.getTopicId() +
                "&communityId=" + UserStateInfoUtil.getDefaultCommunityId(mContext));

        //  设置标题
        wechatShareInfo.setTitle(dataBean.getContain());

        //  设置分享场景
        wechatShareInfo.setScene(scene);

        //  设置描述和缩略图地址
        String text = "";
        String picUrl = "";

        // The description and thumbnail come from the first picture only. With no pictures, both
        // keep their initial values.
        if (dataBean.getTopicPicResults().size() > 0) {
            picUrl = dataBean.getTopicPicResults().get(0).getPictureUrl();
            text = dataBean.getTopicPicResults().get(0).getText();
        }

        wechatShareInfo.setDescription(text);

        //  启动子线程
        String finalPicUrl = picUrl + "!bxjlPicThum";
        // submit().get() blocks until Glide finishes loading, which is why the load runs on a new
        // thread instead of the caller's thread.
        new Thread(() -> {
            try {
                Bitmap bitmap = Glide.with(mActivity).
                        asBitmap().
                        load(finalPicUrl).
                        submit().get();

                // If loading fails, the bitmap is never set, but the finally block still starts
                // the share, so the share goes out without a thumbnail.
                wechatShareInfo.setBitmap(bitmap);

            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                //  开始分享至微信
                ShareUtil.wechatShare(wechatShareInfo);
            }
        }).start();
    }

    /**
     * 关闭分享窗口
     */
    private void closeBottomDialog() {
        // showShareDialog must have run first, because bottomDialog is only assigned there.
        bottomDialog.dismiss();
    }
}
