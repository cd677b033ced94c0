/*
 * Shows a paged, pull-to-refresh list of topics fetched by POST to "topic/getTopicListV2",
 * filtered by the community ids passed in the fragment arguments. refresh() resets the page
 * counter to 1 and replaces the list, while loadMore() requests the current counter and appends;
 * both hand their reply to setData(), which advances the counter and tells the adapter whether
 * more pages remain. A single popup shared by all rows offers delete, confirmed by a dialog and
 * then sent to the server, and share, a bottom sheet that builds share info from the row and loads
 * its first picture on a background thread. onResume and onActivityResult pick up changes made on
 * other screens, through shared-preference keys and the detail screen's result, and either patch
 * single rows or reload the list. popPos, deletePos and topicId carry the chosen row from the
 * popup to the later dialog and network callbacks.
 */
package com.example.yuhao.ecommunity.view.Fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.yuhao.ecommunity.Adapter.TopicListAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.CollectTopicResult;
import com.example.yuhao.ecommunity.entity.DeleteTopicResult;
import com.example.yuhao.ecommunity.entity.TopicListBean;
import com.example.yuhao.ecommunity.entity.TopicPicResultsBean;
import com.example.yuhao.ecommunity.entity.WechatShareInfo;
import com.example.yuhao.ecommunity.events.DeleteCommentCountCallbackEvent;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ShareUtil;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToJsonStringUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.TopicDetailActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeMomentFragment extends BaseFragment  {

    private String TAG = HomeMomentFragment.class.getSimpleName();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TopicListAdapter mAdapter;
    private FloatingActionButton mFloatBtn;
    private Context mContext;
    /**
     * Page number sent with the next list request. refresh() resets it to 1 and setData() adds one
     * after each reply, so after a refresh and two load-mores it is 4.
     */
    private int mNextRequestPage = 1;
    private View mView;
    private Activity mActivity;
    /**
     * Holds the adapter position of the topmost laid-out child (child 0). It is compared with
     * itemPerPage to decide whether the scroll-to-top button is shown.
     */
    private int lastVisibleItem;

    /**
     * Sent as communityIdList in every list request. Each refresh() fills it from the arguments
     * key "communityId", or with an empty list when there are no arguments, and loadMore() reuses
     * whatever the last refresh stored.
     */
    private ArrayList<String> communityId;
    private static final int PAGE_SIZE = 10;
    /**
     * Number of rows visible on one screen, taken once from the first scroll event that has
     * children. The value -1 means it has not been measured yet.
     */
    private int itemPerPage = -1;
    /**
     * Adapter position of the row whose popup was opened last. The delete and share actions read
     * it after the user picks an entry.
     */
    private int popPos;
    /**
     * Row to remove once the delete request succeeds. It is copied from popPos when delete is
     * chosen, so opening the popup on another row afterwards does not change which row is removed.
     */
    private int deletePos;
    /**
     * Whether the current user may delete the row tapped last. It decides whether the popup shows
     * its delete entries.
     */
    private boolean isDelete;


    /**
     * Inflates the layout, then wires the adapter, pull-to-refresh, scroll listener and popup.
     * initAdapter creates mAdapter, which the refresh and scroll callbacks use, and
     * initPopupWindow must run before any three-dot tap reaches popupWindow. No list request is
     * sent directly here: rows arrive through a pull, a load-more, or a refresh started from
     * onResume or onActivityResult.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mActivity = getActivity();
        mContext = getActivity();
        mView = inflater.inflate(R.layout.fragment_home_moment, container, false);

        mFloatBtn = mView.findViewById(R.id.floating_btn_main);

        mRecyclerView = mView.findViewById(R.id.topic_recycler_view);
        mSwipeRefreshLayout = mView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        initAdapter();
        initRefreshLayout();
        initListener();

        //创建popupWindow
        initPopupWindow();

        return mView;
    }

    /**
     * Creates the adapter and registers its callbacks. Load-more requests go to loadMore(), a
     * whole-row tap opens the detail screen, and taps on a row's three-dot or body views either
     * open the popup or open the detail screen.
     */
    private void initAdapter() {

        mAdapter = new TopicListAdapter(mContext);

        //上拉加载
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });

        //item 点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen receives the topic id, the row position, the delete permission
                // and the row object. Because it is started with REQUEST_TO_DETAIL,
                // onActivityResult reloads the list when that screen returns.
                boolean isDelete = mAdapter.getData().get(position).isAllowDelete();
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                intent.putExtra("topicId", mAdapter.getData().get(position).getTopicId());
                    intent.putExtra("position", position);
                intent.putExtra("isDelete", isDelete);
                // The row object travels as a Serializable extra, so TopicListBean.DataBean must
                // implement Serializable or this cast throws ClassCastException.
                intent.putExtra("dataBean", (Serializable) mAdapter.getItem(position));
                startActivityForResult(intent, REQUEST_TO_DETAIL);
            }
        });

        //子item点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The popup is shared by all rows, so its entries are reset on every open.
                    // extraView2 and collect are always hidden, while delete and extraView follow
                    // the row's isAllowDelete flag.
                    case R.id.popover_points:     //点击三个点
                        popupWindow.getContentView().findViewById(R.id.extraView2).setVisibility(View.GONE);
                        popupWindow.getContentView().findViewById(R.id.pop_collect).setVisibility(View.GONE);    //隐藏收藏
                        isDelete = ((TopicListBean.DataBean)adapter.getData().get(position)).isAllowDelete();
                        if (!isDelete) {
                            popupWindow.getContentView().findViewById(R.id.pop_delete).setVisibility(View.GONE);
                            popupWindow.getContentView().findViewById(R.id.extraView).setVisibility(View.GONE);
                        } else {
                            popupWindow.getContentView().findViewById(R.id.pop_delete).setVisibility(View.VISIBLE);
                            popupWindow.getContentView().findViewById(R.id.extraView).setVisibility(View.VISIBLE);
                        }
                        popupWindow.showAsDropDown(view, 0, 0);
                        // Set synchronously, before the user can tap a popup entry, so the popup's
                        // handlers in onClick read this row.
                        popPos = position;
                        break;
                    // A tap on the body text opens the detail screen with the same extras and
                    // request code as a whole-row tap.
                    case R.id.topic_content:       //点击正文正常条目事件
                        isDelete = ((TopicListBean.DataBean)adapter.getData().get(position)).isAllowDelete();
                        Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                        intent.putExtra("topicId", ((TopicListBean.DataBean)mAdapter.getData().get(position)).getTopicId());
                        intent.putExtra("position", position);
                        intent.putExtra("isDelete", isDelete);
                        intent.putExtra("dataBean", (Serializable) mAdapter.getItem(position));
                        startActivityForResult(intent, REQUEST_TO_DETAIL);
                        break;
                    default:
                        break;
                }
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
     * Shows a centered dialog sized to its content. Confirm dismisses it and opens UserFixActivity
     * with fragmentName "address", while cancel and the close icon only dismiss it.
     */
    public void showFirstDialog() {
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.DIYDialog).create();
        View view = getLayoutInflater().inflate(R.layout.activity_repair_main_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // With the decor padding removed, the dialog_bg drawable and the WRAP_CONTENT size set
        // below define the dialog's visible edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);

        TextView cancelChoose = view.findViewById(R.id.tv_cancel_choose_house);
        TextView confirmChoose = view.findViewById(R.id.tv_confirm_choose_house);
        RelativeLayout ivClose = view.findViewById(R.id.iv_close);


        cancelChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        confirmChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", "address");
                Intent intent = new Intent(getActivity(), UserFixActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * A pull gesture calls refresh(), which reloads the list starting from page 1.
     */
    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    //刷新
    private void refresh() {
        // Load-more is switched off while page 1 is requested, so the adapter cannot call
        // loadMore() during the refresh. Both callbacks below switch it back on.
        mSwipeRefreshLayout.setRefreshing(true);
        mNextRequestPage = 1;
        mAdapter.setEnableLoadMore(false);

        // The arguments are read again on every refresh. A missing bundle therefore sends an empty
        // list rather than the ids used before.
        Bundle bResult = this.getArguments();
        if (bResult != null)
        {
            communityId = bResult.getStringArrayList("communityId");
        }else{
            communityId = new ArrayList<>();
        }
        // The body is JSON holding pageNum, pageSize and communityIdList; on a refresh that is
        // page 1 with 10 items per page.
        ToJsonStringUtil toJsonStringUtil = new ToJsonStringUtil()
                .format("pageNum", mNextRequestPage)        //上下拉刷新，用于加载对应的topic
                .format("pageSize", PAGE_SIZE)
                .formatList("communityIdList", communityId);       //社区Id
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), toJsonStringUtil.toString());
        ApiBuilder apiBuilder = new ApiBuilder("topic/getTopicListV2")
                .Body(body)
                .Headers("cookie", UserStateInfoUtil.getSession(mContext));
        ApiClient.getInstance().doPost(apiBuilder, new CallBack<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean data) {
                // On an unsuccessful reply the list is kept, but the refreshing spinner and
                // load-more are still switched back.
                if (data.isSuccess()) {
                    // Passing true makes setData() replace the adapter's rows rather than append
                    // them, and it advances the counter to 2.
                    setData(true, data.getData());
                }
                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                // Any exception raised while showing the Toast, for example when getContext() is
                // null, is swallowed, so the spinner and load-more are still reset below.
                try {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, TopicListBean.class,getContext());
    }

    //加载更多
    private void loadMore() {
        // Requests page mNextRequestPage using the same body shape as refresh() and the
        // communityId list stored by the last refresh.
        ToJsonStringUtil toJsonStringUtil = new ToJsonStringUtil()
                .format("pageNum", mNextRequestPage)        //上下拉加载，用于加载下一页的topic
                .format("pageSize", PAGE_SIZE)
                .formatList("communityIdList", communityId);       //社区Id
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), toJsonStringUtil.toString());
        ApiBuilder apiBuilder = new ApiBuilder("topic/getTopicListV2")
                .Body(body)
                .Headers("cookie", UserStateInfoUtil.getSession(mContext));
        ApiClient.getInstance().doPost(apiBuilder, new CallBack<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean data) {
                // isRefresh is true only while the counter is still 1, so a load-more reply that
                // arrives before any refresh reply replaces the list instead of appending to it.
                setData(mNextRequestPage == 1, data.getData());
                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                // The Toast is skipped when the fragment has no context. loadMoreFail() puts the
                // adapter into its failed state, and since the counter is unchanged the next
                // load-more asks for the same page again.
                if (getContext() != null) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                mAdapter.loadMoreFail();
            }
        }, TopicListBean.class,getContext());
    }


    //new page is loaded ->next page
    private void setData(boolean isRefresh, List data) {
        //update information
        mNextRequestPage++;
        // The counter is advanced for every reply, even an empty one, and a null list counts as
        // size 0. On a refresh the rows are always replaced; otherwise rows are appended only when
        // the reply has some.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);  //以new的方式更新data数据
        } else if (size > 0) {
            mAdapter.addData(data);     //以add的方式更新data数据
        }
        // A reply shorter than PAGE_SIZE (10) ends paging: 7 rows lead to loadMoreEnd, while 10
        // rows lead to loadMoreComplete and the adapter may request the next page. The argument is
        // true after a refresh, so the end footer is hidden when page 1 already holds everything.
        if (size < PAGE_SIZE) {   //load all
            mAdapter.loadMoreEnd(isRefresh);    //new page is last page
        } else {
            mAdapter.loadMoreComplete();    //just new page loaded
        }
    }

    /**
     * The floating button jumps to the top of the list. The scroll listener shows it only once the
     * top row's position exceeds itemPerPage: with 6 rows on screen it appears when adapter
     * position 7 is at the top and hides again at position 6 or above.
     */
    @Override
    protected void initListener() {
        mFloatBtn.setOnClickListener(v -> mRecyclerView.scrollToPosition(0));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mRecyclerView.getChildCount() != 0) {
                    // Measured once, from the child count at the first scroll that has rows laid
                    // out, and never updated afterwards.
                    if (itemPerPage == -1) {
                        itemPerPage = mRecyclerView.getChildCount();
                    }

                    // Child 0 is the topmost row currently laid out, so this is its adapter
                    // position.
                    lastVisibleItem = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(0));

                    if (lastVisibleItem > itemPerPage) {
                        mFloatBtn.show();
                    } else {
                        mFloatBtn.hide();
                    }
                }
            }
        });
    }

    /**
     * A single popup shared by all rows. It is built once in initPopupWindow and reconfigured for
     * the tapped row on each three-dot tap.
     */
    private PopupWindow popupWindow;
    /**
     * The delete, share and collect entries all send their clicks to this fragment's onClick,
     * which dispatches on the view id. The popup wraps its content and is set to respond to
     * touches outside it.
     */
    private void initPopupWindow() {

        View contentView = getLayoutInflater().inflate(R.layout.fragment_moment_popup_window, null);

        LinearLayout llDelete = contentView.findViewById(R.id.pop_delete);
        llDelete.setOnClickListener(this);

        LinearLayout llshare = contentView.findViewById(R.id.share);
        llshare.setOnClickListener(this);

        LinearLayout llcollect = contentView.findViewById(R.id.pop_collect);
        llcollect.setOnClickListener(this);


        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

    }

    /**
     * Topic id of the row chosen for deletion. It is set in onClick, read by deleteTopic() and
     * refreshCollect(), and keeps its value after the request.
     */
    private String topicId;
    //使用popupWindow的按钮监听器
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop_delete:       //删除
                // topicId and deletePos are captured from popPos before the dialog opens, so the
                // confirm button later acts on this row.
                topicId = mAdapter.getData().get(popPos).getTopicId();      //获取此时要删除的topicId
                deletePos = popPos;
                popupWindow.setFocusable(true);
                popupWindow.dismiss();
                showDeleteDialog();
                closePopupWindow();
                break;
            case R.id.share:            //分享
                // The share entry reads popPos only once a share target is chosen, so it uses the
                // row whose popup was opened.
                showShareDialog();
                closePopupWindow();
                break;
        }

    }

    /**
     * Sends a GET that adds topicId as a collected topic, and only when a user is logged in and
     * topicId is non-empty. Neither the reply nor a failure changes anything on this screen.
     */
    public void refreshCollect() {
        if (UserStateInfoUtil.isUserLogin(mContext) && topicId != null && !topicId.isEmpty()) {
            //收藏动态
            ApiBuilder apiBuilder = new ApiBuilder("app/user/addCollection")
                    .Params("id", topicId)
                    .Params("type", "topic")
                    .Headers("cookie", UserStateInfoUtil.getSession(mContext));
            ApiClient.getInstance().doGet(apiBuilder, new CallBack<CollectTopicResult>() {
                @Override
                public void onResponse(CollectTopicResult data) {
                    data.isSuccess();
                }

                @Override
                public void onFail(String msg) {
                }
            }, CollectTopicResult.class,mContext);
        }
    }

    /**
     * The isShowing check lets this follow an earlier dismiss() without any effect.
     */
    private void closePopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Request code used to start the detail screen; onActivityResult matches on it.
     */
    private static final int REQUEST_TO_DETAIL = 1001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the detail screen come back with REQUEST_TO_DETAIL (1001) and refresh the
        // list.
        if (requestCode == REQUEST_TO_DETAIL) {
            refreshView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to EasyPermissions, passing this fragment as the receiver of
        // its callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Applies changes that other screens leave in shared preferences, resetting each key to its
     * default once it has been applied so it runs only once. A publish flag triggers refresh(),
     * praise_position marks a row liked and adds one like (5 likes become 6), delete_position
     * removes a row, and keyFlagHomeMomentNeedFresh reloads the list. The row patches act on the
     * rows currently shown, because refresh() replaces the rows only when its reply arrives.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean hasPublishWord = (boolean)SharedPerferenceUtil.getParam(mActivity,"publish_word_flag",false);
        if(hasPublishWord){
            refresh();
            SharedPerferenceUtil.setParam(mActivity,"publish_word_flag",false);
        }

        int pos = (int) SharedPerferenceUtil.getParam(mActivity,"praise_position",-1);
        // When getItem gives null, nothing changes and praise_position keeps its value for a later
        // resume.
        if(pos!= -1 && mAdapter.getItem(pos) != null){
            TopicListBean.DataBean dataBean = mAdapter.getItem(pos);
            dataBean.setLiked(true);
            int num = dataBean.getLikeNum();
            dataBean.setLikeNum(num+1);
            mAdapter.notifyItemChanged(pos);
            SharedPerferenceUtil.setParam(mActivity,"praise_position",-1);
        }

        // This local variable shadows the deletePos field, which stays unchanged. The stored
        // position must lie inside the current list for remove() to act on the intended row.
        int deletePos = (int) SharedPerferenceUtil.getParam(mActivity, "delete_position", -1);
        if (deletePos != -1) {
            mAdapter.remove(deletePos);
            SharedPerferenceUtil.setParam(mActivity, "delete_position", -1);
        }

        boolean needRefresh = (boolean)SharedPerferenceUtil.getParam(mActivity,"keyFlagHomeMomentNeedFresh",false);
        if(needRefresh){
            refreshView();
            SharedPerferenceUtil.setParam(mActivity,"keyFlagHomeMomentNeedFresh",false);
        }

            // The comment delta is stored as a count, not a total, and is added to the current
            // number, so 3 comments plus a stored 2 shows 5. Both keys are reset afterwards so the
            // delta is applied only once. When the position is past the end of the list or the
            // item is null, the method returns early and the keys stay set until a later resume.
            int commentPos = (int)SharedPerferenceUtil.getParam(EAppCommunity.context,"comment_position",-1);
            if(commentPos!= -1){
                mAdapter.getData();
                if (mAdapter.getData().size() <= commentPos){
                    return;
                }
                int oldCommentNum = mAdapter.getData().get(commentPos).getCommentNum();
                int currentCommentNum = oldCommentNum + (int) SharedPerferenceUtil.getParam(EAppCommunity.context,"comment_count",0);
                TopicListBean.DataBean dataBean = mAdapter.getItem(commentPos);
                if(dataBean==null){
                    return;
                }
                dataBean.setCommentNum(currentCommentNum);
                mAdapter.notifyItemChanged(commentPos);
                SharedPerferenceUtil.setParam(EAppCommunity.context,"comment_position",-1);
                SharedPerferenceUtil.setParam(EAppCommunity.context,"comment_count",0);
            }
    }

    /**
     * Public entry point that reloads the list from page 1. It is used by onActivityResult and
     * onResume.
     */
    public void refreshView() {
        refresh();
    }

    /**
     * 删除提示对话框
     */
    private void showDeleteDialog() {
        // Built with the same window setup as showFirstDialog. Confirm sends the delete request
        // and then dismisses; cancel only dismisses. The row and topic id were fixed earlier in
        // onClick.
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.DIYDialog).create();
        View view = getLayoutInflater().inflate(R.layout.fragment_moment_delete_pop_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);

        TextView cancelChoose = (TextView) view.findViewById(R.id.tv_cancel_delete);
        TextView confirmChoose = (TextView) view.findViewById(R.id.tv_confirm_delete);

        cancelChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        confirmChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteTopic();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 删除动态post
     */
    private void deleteTopic() {
        // Nothing is sent or shown when no user is logged in or topicId is empty. A successful
        // reply removes the row at deletePos locally instead of reloading the list; a reply with
        // success false shows a failure toast, and a transport failure shows its message.
        if (UserStateInfoUtil.isUserLogin(mContext) && topicId != null && !topicId.isEmpty()) {
            ApiBuilder apiBuilder = new ApiBuilder("topic/deleteTopic")
                    .Params("topicId", topicId)
                    .Headers("cookie", UserStateInfoUtil.getSession(mContext));
            ApiClient.getInstance().doGet(apiBuilder, new CallBack<DeleteTopicResult>() {
                @Override
                public void onResponse(DeleteTopicResult data) {
                    //更新recyclerView
                    if (data.isSuccess()) {
                        mAdapter.remove(deletePos);
                    } else {
                        ToastUtil.show(mContext, "删除失败", 0);
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(mContext, msg, 0);
                }
            }, DeleteTopicResult.class, mContext);
        }
    }


    /**
     * Kept in a field so the button lambdas can dismiss the current sheet through
     * closeBottomDialog().
     */
    private BottomDialog bottomDialog ;
    //分享按钮监听
    private void showShareDialog() {
        // Shows a bottom sheet with a dimmed backdrop that closes on outside taps. Its two share
        // buttons pass scene 0 or 1 to wechatShare and then close the sheet; cancel only closes
        // it.
        bottomDialog = new BottomDialog().setFragmentManager(getFragmentManager())
                .setLayoutRes(R.layout.bottom_dialog_share)
                .setDimAmount(0.3f)
                .setCancelOutside(true)
                .setViewListener(v -> {
                    v.findViewById(R.id.cancel).setOnClickListener(view -> closeBottomDialog());
                    v.findViewById(R.id.wx_share).setOnClickListener(view -> {
                        wechatShare(0);
                        closeBottomDialog();
                    });
                    v.findViewById(R.id.wx_friends_share).setOnClickListener(view -> {
                        wechatShare(1);
                        closeBottomDialog();
                    });
                });
        bottomDialog.show();
    }

    /**
     * Builds share info from the row at popPos. The link carries the topic id and the user's
     * default community id, and the title is cut to its first 100 characters, so a 250-character
     * text keeps characters 0 to 99.
     */
    private void wechatShare(int scene) {
        WechatShareInfo wechatShareInfo = new WechatShareInfo();
        TopicListBean.DataBean dataBean = mAdapter.getItem(popPos);
        wechatShareInfo.setUrl(URLConstant.host("https://www.community-share.example/Ecommunity/static/sharedOnMobile/sharedOnMobile.html?id=")
                + dataBean.getTopicId()+"&communityId="+ UserStateInfoUtil.getDefaultCommunityId(mContext));
        String title = dataBean.getContain();
        if(title.length() > 100){
            wechatShareInfo.setTitle(title.substring(0,100));
        }else{
            wechatShareInfo.setTitle(title);
        }

        wechatShareInfo.setScene(scene);
        String picUrl = "";
        String text = "";
        // With no pictures, picUrl and text stay empty, so the description is empty and the image
        // URL is just the suffix.
        if (dataBean.getTopicPicResults().size() > 0) {
            picUrl = ((TopicPicResultsBean) dataBean.getTopicPicResults().get(0)).getPictureUrl();
            text = ((TopicPicResultsBean) dataBean.getTopicPicResults().get(0)).getText();
        }
        wechatShareInfo.setDescription(text);
        String finalPicUrl = picUrl+"!bxjlPicThum";

        // The bitmap is fetched with a blocking get(), so it runs on a new thread. The finally
        // block sends the share whether or not the image loaded; when loading fails, no bitmap is
        // set.
        new Thread(() -> {
            try {
                Bitmap bitmap = Glide.with(mActivity).asBitmap().load(finalPicUrl).submit().get();
                wechatShareInfo.setBitmap(bitmap);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                ShareUtil.wechatShare(wechatShareInfo);
            }
        }).start();
    }

    private void closeBottomDialog() {
        bottomDialog.dismiss();
    }

    /**
     * Lowers the comment count of the row at event.position by one and redraws that row, so 4
     * becomes 3. The position must lie inside the current list, or get(pos) throws
     * IndexOutOfBoundsException.
     */
    public void updateAfterDeletingCommentFromDetail(DeleteCommentCountCallbackEvent event) {
        int pos = event.position;
        TopicListBean.DataBean dataBean = mAdapter.getData().get(pos);
        int oldCommentNum = dataBean.getCommentNum();
        dataBean.setCommentNum(oldCommentNum - 1);
        mAdapter.notifyItemChanged(pos);
    }
}
