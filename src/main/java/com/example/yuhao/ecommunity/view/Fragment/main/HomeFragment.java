/*
 * Shows the home feed: a header built by HomeHeaderInitHelper above a paged list of topics loaded
 * from topic/getTopicListV2. refreshView resets paging and replaces the list, and loadMore appends
 * pages. Both pass their results to setData, which advances mNextRequestPage and tells the adapter
 * whether more pages remain. Header taps go through onLimitClick, where payment and repair need a
 * login and a bound house; getBoundHouse reports the bound house on every onResume. Each row's
 * popup menu records popPos, which delete and share then read. onResume also applies likes,
 * deletions and refresh flags stored in shared preferences under fixed keys.
 */
package com.example.yuhao.ecommunity.view.Fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.yuhao.ecommunity.Adapter.TopicListAdapter;
import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.RNActivity;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.AdvertisementBean;
import com.example.yuhao.ecommunity.entity.CollectTopicResult;
import com.example.yuhao.ecommunity.entity.DeleteTopicResult;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;
import com.example.yuhao.ecommunity.entity.TopicListBean;
import com.example.yuhao.ecommunity.entity.TopicPicResultsBean;
import com.example.yuhao.ecommunity.entity.WechatShareInfo;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.toWXMiniProgram.ToWXSimple;
import com.example.yuhao.ecommunity.util.DialogForCouponsList;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ShareUtil;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToJsonStringUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.CommunityBangbangActivity;
import com.example.yuhao.ecommunity.view.Activity.CommunityNoticeActivity;
import com.example.yuhao.ecommunity.view.Activity.LifeCircleActivity;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Activity.MoreContentActivity;
import com.example.yuhao.ecommunity.view.Activity.NoticeActivity;
import com.example.yuhao.ecommunity.view.Activity.PayServiceNewActivity;
import com.example.yuhao.ecommunity.view.Activity.RepairMainActivity;
import com.example.yuhao.ecommunity.view.Activity.TopicDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.UserAdviceMainActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Fragment.home.HomeHeaderInitHelper;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页 动态部分
 */

public class HomeFragment extends BaseFragment implements OnLimitClickListener {
    private String TAG = "HomeMomentFragmentNew";
    private final String SOURCE = "home";
    /**
     * Page number sent by the next list request. refreshView resets it to 1 before its request,
     * and setData adds one after every successful response, so the first loadMore after a refresh
     * asks for page 2.
     */
    private int mNextRequestPage = 1;
    /**
     * Adapter position of the row whose popup menu was opened last; the delete choice and
     * wechatShare both read it.
     */
    private int popPos;
    /**
     * Request code given to startActivityForResult when a topic detail screen is opened from a
     * row.
     */
    private final static int REQUEST_TO_DETAIL = 1001;
    private final static int PAGE_SIZE = 10; //每页请求内容的数量
    private LinearLayoutManager linearLayoutManager;
    /**
     * Whether the row whose popup or content was tapped last allows deletion; it decides if the
     * popup shows the delete entry.
     */
    private boolean isDelete;
    private TopicListAdapter mAdapter;
    private PopupWindow popupWindow;
    private Context mContext;
    private View mView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Id of the topic chosen for deletion, taken from the row at popPos; deleteTopic and
     * collectTopic send whatever it holds.
     */
    private String topicId;
    /**
     * Snapshot of popPos taken when delete is chosen, so the row removed after the server confirms
     * is the one the dialog was opened for.
     */
    private int deletePos;
    private BottomDialog bottomDialog;
    /**
     * Set to true only by a successful getBoundHouse response with at least one house, and back to
     * false when no user is logged in; checkBoundHouse needs both this and IS_UPDATE_HOUSE to be
     * true.
     */
    private boolean hasHouse = false;
    private boolean IS_UPDATE_HOUSE = false;
    /**
     * Target codes passed to checkBoundHouse to choose which screen to open once a bound house is
     * confirmed.
     */
    private final int goto_PayServiceNewActivity = 1;
    private final int goto_RepaireActivity = 2;
    private final int goto_NoticeActivity = 3;
    private final int goto_AdviceActivity = 4;
    private final int goto_BangBangActivity = 5;
    private String mHouseId;
    /**
     * Host activity cast once in onCreateView; it supplies the community list state, the selected
     * community id and the pull-to-refresh action.
     */
    MainActivity mainActivity;
    /**
     * Builds the header view and banner and loads the header's data; refreshView asks it to reload
     * each time.
     */
    HomeHeaderInitHelper homeHeaderInitHelper;

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onStart() {
        super.onStart();
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Community filter shared by refreshView and loadMore. It is an empty string when the host has
     * no community list or no selection.
     */
    private String communityId;

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onDestroy: H 111");
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mainActivity = (MainActivity) getActivity();
        mContext = getActivity();
        mView = inflater.inflate(R.layout.fragment_home_moment, container, false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.topic_recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        //布局管理器：线性
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //获取首页头部
        // 如果判断初始化帮手还为空的话，就重新构造初始化助手
        if (homeHeaderInitHelper == null) {
            homeHeaderInitHelper = new HomeHeaderInitHelper(mContext, mainActivity);
        }
        //初始化适配器
        initAdapter();
        //下拉刷新
        initRefreshLayout();
        //添加头部
        addHeads();
        //初始化小窗口
        initPopupWindow();
        // Loads the first page now that mSwipeRefreshLayout is set, so the null guard in
        // refreshView lets it through.
        refreshView();
        return mView;
    }

    /**
     * 当 Fragment 的可见状态发生变化的时候会回调这个方法
     *
     * @param isUserVisible true: Fragment 可见, false: Fragment 不可见.
     */
    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        Log.d("Dialog Coupon Home", "setUserVisibleHint: ");
        // The hint can arrive before the fragment is resumed, so the coupon dialog opens only when
        // the page is both visible and resumed.
        if (isUserVisible && isResumed()) {
            DialogForCouponsList.show(getContext(), "18300001");
        }
    }

    /**
     * 下拉刷新时按小区重新加载数据
     */
    private void initRefreshLayout() {
        // Pull-to-refresh does not call refreshView itself but hands the reload to the host
        // activity's community-based refresh.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mainActivity.refreshDataByCommunityId());
    }

    private void addHeads() {
        // Click listeners are attached before the header is added to the adapter.
        View headers = homeHeaderInitHelper.getHeaders();
        setClickListener();
        mAdapter.addHeaderView(headers);
    }


    /**
     * 根据相应的 COMMUNITY_ID 去刷新所有的数据
     */
    public void refreshView() {
        // refreshView is public and may be called before onCreateView has set the views; in that
        // case it returns without doing anything.
        if (mSwipeRefreshLayout == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        mNextRequestPage = 1;
        // Load-more stays off while the page counter is reset and the first page is in flight.
        // Both callbacks switch it back on, except when the server answers without success.
        mAdapter.setEnableLoadMore(false);
        if (mainActivity.isHasCommunityList()) {
            // For example, with a community list and no selection the id becomes "", and without a
            // list it is also "".
            communityId = mainActivity.getSelectedCommunityId() == null ? "" : mainActivity.getSelectedCommunityId();
        } else {
            communityId = "";
        }
        // 刷新头部数据
        homeHeaderInitHelper.getOnlineData();
        List<String> communityIdArray = new ArrayList<>();
        communityIdArray.add(communityId);
        // The JSON body carries pageNum 1, pageSize 10 and a one-element communityIdList, which
        // may hold an empty string.
        ToJsonStringUtil toJsonStringUtil = new ToJsonStringUtil()
                .format("pageNum", mNextRequestPage)
                .format("pageSize", PAGE_SIZE)
                .formatList("communityIdList", communityIdArray);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), toJsonStringUtil.toString());
        ApiBuilder builder = new ApiBuilder("topic/getTopicListV2")
                .Body(requestBody)
                .Headers("cookie", UserStateInfoUtil.getSession(mContext));
        ApiClient.getInstance().doPost(builder, new CallBack<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean data) {
                // On a non-success answer the list is left as it is and only the spinner is
                // stopped.
                if (data.isSuccess()) {
                    // 显示5条最新的，如果不够5条，则显示全部
                    if (data.getData() != null && data.getData().size() > 5)
                        setData(true, data.getData().subList(0, 5));
                    else
                        setData(true, data.getData());
                    mAdapter.setEnableLoadMore(true);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                // A network or parse failure shows the message, turns load-more back on and stops
                // the spinner, keeping the old list.
                Log.e(TAG, "onFail: " + msg);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, TopicListBean.class, getContext());
    }

    /**
     * 头部点击监听
     */
    private void setClickListener() {
        // The wrapper is given this fragment, whose onLimitClick handles clicks on the header's
        // entries.
        homeHeaderInitHelper.setListener(new OnLimitClickListenerHelper(this));
        homeHeaderInitHelper.getBanner().setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner position indexes the helper's data list, and only the "goodsdetails"
                // action is handled; any other value falls out of the switch with no effect.
                String activity = ((AdvertisementBean.DataBean) homeHeaderInitHelper.getDatas().get(position)).getActivity();
                switch (activity) {
                    case "goodsdetails": {
                        // A logged-in user opens RNActivity with the goods id, user id and token;
                        // anyone else is sent to the login screen.
                        if (UserStateInfoUtil.isUserLogin(mContext)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("entrance", "ItemMain_Shop");
                            bundle.putString("goodId", ((AdvertisementBean.DataBean) homeHeaderInitHelper.getDatas().get(position)).getActivityId());
                            bundle.putString("userId", UserStateInfoUtil.getUserId(mContext));
                            bundle.putString("token", UserStateInfoUtil.getUserToker(mContext));
                            Intent intentToRNActivity = new Intent(mContext, RNActivity.class);
                            intentToRNActivity.putExtras(bundle);
                            startActivity(intentToRNActivity);
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * 头部点击跳转函数
     *
     * @param view 点击View
     */
    @Override
    public void onLimitClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", UserStateInfoUtil.getUserId(mainActivity));
        bundle.putString("token", UserStateInfoUtil.getUserToker(mainActivity));
        bundle.putBoolean("isSkillCertification", UserStateInfoUtil.isUserSkillReview(mainActivity));
        // Each entry has an icon id and a text id, and the paired cases share one handler.
        switch (view.getId()) {
            case R.id.iv_club://社区帮帮
            case R.id.tv_club: {
                // Without a community list the user is asked to choose one, through the same
                // dialog that checkBoundHouse uses.
                if (mainActivity.isHasCommunityList()) {
                    ToWXSimple toWXSimple = new ToWXSimple(mContext);
                    toWXSimple.Type(0).MPId("YOUR_MINI_PROGRAM_ID").Path("pages/hotActivity/hotActivity");
                    toWXSimple.ToWX();
                } else
                    showFirstDialog();

                break;
            }
            case R.id.iv_community_notice://小区公告
            case R.id.tv_community_notice: {
                openActivity(CommunityNoticeActivity.class);
                break;
            }
            case R.id.iv_fix_online://我要报修
            case R.id.tv_fix_online: {
                // Repair and payment need a login first; checkBoundHouse then decides between the
                // target screen and the choose-house dialog.
                if (UserStateInfoUtil.isUserLogin(getContext())) {
                    checkBoundHouse(goto_RepaireActivity);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            }
            case R.id.iv_menus_more://更多
            case R.id.tv_menus_more: {
                if (mainActivity.isHasCommunityList()) {
                    openActivity(MoreContentActivity.class);
                } else
                    showFirstDialog();
                break;
            }
            case R.id.iv_pay_online://我要缴费
            case R.id.tv_pay_online: {
                if (UserStateInfoUtil.isUserLogin(getContext())) {
                    checkBoundHouse(goto_PayServiceNewActivity);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            }
            case R.id.more_life_cycle: {
                openActivity(LifeCircleActivity.class);
                break;
            }
        }
    }

    /**
     * 判断房屋绑定的状况，来决定执行的跳转
     *
     * @param goto_code 不同数字代表不同的跳转
     */
    private void checkBoundHouse(int goto_code) {
        // The flags come from the asynchronous getBoundHouse started in onResume. A tap before its
        // response arrives finds IS_UPDATE_HOUSE false and gets the dialog. For example, goto_code
        // 2 with both flags true opens RepairMainActivity.
        if (IS_UPDATE_HOUSE) {
            if (!hasHouse) {
                showFirstDialog();
            } else if (goto_code == goto_PayServiceNewActivity) {
                openActivity(PayServiceNewActivity.class);
            } else if (goto_code == goto_RepaireActivity) {
                openActivity(RepairMainActivity.class);
            } else if (goto_NoticeActivity == goto_code)
                openActivity(NoticeActivity.class);
            else if (goto_code == goto_AdviceActivity)
                openActivity(UserAdviceMainActivity.class);
            else if (goto_code == goto_BangBangActivity)
                openActivity(CommunityBangbangActivity.class);
        } else {
            showFirstDialog();
            Log.i(TAG, "checkBoundHouse: Not Update HouseId");
        }
    }

    /**
     * 获取用户绑定的房屋
     */
    public void getBoundHouse() {
        // A logged-in response can only set the flags to true; an empty list or a failure leaves
        // whatever values they already held.
        if (UserStateInfoUtil.isUserLogin(getContext())) {
            ApiBuilder builder = new ApiBuilder()
                    .Url("app/house/getBoundHouse")
                    .Headers("cookie", UserStateInfoUtil.getSession(getContext()));
            ApiClient.getInstance().doGet(builder, new CallBack<GetBoundHouseBean>() {
                @Override
                public void onResponse(GetBoundHouseBean data) {
                    if (data.isSuccess() && data.getData() != null && data.getData().size() > 0) {
                        hasHouse = true;
                        IS_UPDATE_HOUSE = true;
                    }
                }

                @Override
                public void onFail(String msg) {
                    Log.d(TAG, "onFail: " + msg);
                }
            }, GetBoundHouseBean.class, getContext());
        } else {
            mHouseId = "";
            hasHouse = false;
            IS_UPDATE_HOUSE = false;
        }
    }

    /**
     * 显示第一个弹出框：选择小区的弹出框
     */
    private void showFirstDialog() {
        // Dialog that prompts the user to choose a house. Confirming opens UserFixActivity with
        // fragmentName "address"; cancel and the close area only dismiss it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.DIYDialog).create();
        View view = getLayoutInflater().inflate(R.layout.activity_repair_main_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        // The window is adjusted after show(). Zero padding and WRAP_CONTENT sizing let the custom
        // layout set the dialog's size instead of the theme's default width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        //设置背景
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        //控制加载的dialog的位置
        window.setGravity(Gravity.CENTER);

        TextView cancelChoose = (TextView) view.findViewById(R.id.tv_cancel_choose_house);
        TextView confirmChoose = (TextView) view.findViewById(R.id.tv_confirm_choose_house);
        RelativeLayout ivClose = (RelativeLayout) view.findViewById(R.id.iv_close);

        cancelChoose.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        confirmChoose.setOnClickListener(v -> {
            alertDialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", "address");
            openActivity(UserFixActivity.class, bundle);
        });
        ivClose.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }

    @Override
    protected void initListener() {

    }

    private void initAdapter() {
        mAdapter = new TopicListAdapter(mContext);
        // Reaching the end of the list calls loadMore.
        mAdapter.setOnLoadMoreListener(this::loadMore);
        //点击事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the detail screen with the topic id, row position, delete permission and the
            // whole row item; the result comes back through onActivityResult.
            boolean isDelete = ((TopicListBean.DataBean) mAdapter.getData().get(position)).isAllowDelete();
            Intent intent = new Intent(getContext(), TopicDetailActivity.class);
            intent.putExtra("topicId", ((TopicListBean.DataBean) mAdapter.getData().get(position)).getTopicId());
            intent.putExtra("position", position);
            intent.putExtra("isDelete", isDelete);
            intent.putExtra("dataBean", mAdapter.getItem(position));
            startActivityForResult(intent, REQUEST_TO_DETAIL);
        });
        //点击事件:弹窗
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.popover_points:
                    // One popup view is shared by all rows, so every time it opens the visibility
                    // is set again. The collect entry and its divider are always hidden, and the
                    // delete entry and its divider are shown only when the row allows deletion.
                    popupWindow.getContentView().findViewById(R.id.extraView2).setVisibility(View.GONE);
                    popupWindow.getContentView().findViewById(R.id.pop_collect).setVisibility(View.GONE);
                    isDelete = ((TopicListBean.DataBean) adapter.getData().get(position)).isAllowDelete();
                    if (!isDelete) {
                        popupWindow.getContentView().findViewById(R.id.pop_delete).setVisibility(View.GONE);
                        popupWindow.getContentView().findViewById(R.id.extraView).setVisibility(View.GONE);
                    } else {
                        popupWindow.getContentView().findViewById(R.id.pop_delete).setVisibility(View.VISIBLE);
                        popupWindow.getContentView().findViewById(R.id.extraView).setVisibility(View.VISIBLE);
                    }
                    popupWindow.showAsDropDown(view,0, 0);
                    // Records which row the open menu belongs to, for the later delete or share
                    // choice.
                    popPos = position;
                    break;
                case R.id.topic_content: {
                    // Tapping the text opens the same detail screen as a row tap, but without the
                    // dataBean extra.
                    isDelete = ((TopicListBean.DataBean) adapter.getData().get(position)).isAllowDelete();
                    Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                    intent.putExtra("topicId", ((TopicListBean.DataBean) mAdapter.getData().get(position)).getTopicId());
                    intent.putExtra("position", position);
                    intent.putExtra("isDelete", isDelete);
                    startActivityForResult(intent, REQUEST_TO_DETAIL);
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

    private void loadMore() {
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty community id leaves out communityIdList entirely, whereas refreshView sends
            // it as a one-element list.
            if (communityId != null && communityId.length() > 0) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(communityId);
                jsonObject.put("communityIdList", jsonArray);
            }
            // Sends the current counter; right after a refresh this is 2.
            jsonObject.put("pageNum", mNextRequestPage);
            jsonObject.put("pageSize", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        ApiBuilder builder = new ApiBuilder("topic/getTopicListV2")
                .Body(requestBody)
                .Headers("cookie", UserStateInfoUtil.getSession(mContext));
        ApiClient.getInstance().doPost(builder, new CallBack<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean data) {
                if (mNextRequestPage == 1) {
                }
                // A non-success answer marks the load as failed so the adapter can offer a retry.
                // Success appends at most five items, in the same way refreshView caps them.
                if (!data.isSuccess())
                    mAdapter.loadMoreFail();
                else if (data.getData() != null && data.getData().size() > 5)
                    setData(false, data.getData().subList(0, 5));
                else
                    setData(false, data.getData());
                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                // A failed request shows the message and marks the load as failed. Load-more is
                // not switched back on here.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                mAdapter.loadMoreFail();
            }
        }, TopicListBean.class, getContext());

    }

    private void setData(boolean isRefresh, List data) {
        // The counter advances on every call, even when the page is empty or null.
        mNextRequestPage++;
        // A null list counts as size 0.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces the whole list with the new items.
            mAdapter.setNewData(data);
        } else {
            // An append adds only non-empty pages, so an empty page leaves the rows unchanged.
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // A page shorter than PAGE_SIZE ends paging, with isRefresh passed as the flag. For
        // example, a refresh with 3 items gives 3 < 10 and calls loadMoreEnd(true). A full page of
        // 10 would call loadMoreComplete instead.
        if (size < PAGE_SIZE) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * listen click event
     *
     * @param v default params
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_delete:
                // The topic id and row are captured from popPos before the popup closes, so the
                // confirm dialog acts on that row.
                topicId = ((TopicListBean.DataBean) mAdapter.getData().get(popPos)).getTopicId();
                deletePos = popPos;
                popupWindow.setFocusable(true);
                popupWindow.dismiss();
                showDeleteDialog();
                closePopupWindow();
                break;
            case R.id.share:
                // Share reads popPos later in wechatShare, so no snapshot is taken here.
                showShareDialog();
                closePopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 收藏topic
     */
    public void collectTopic() {
        // Needs a logged-in user and a non-empty topicId; without a topicId nothing happens, and
        // without a login a toast asks the user to log in. It sends a GET to
        // app/user/addCollection with type "topic".
        if (UserStateInfoUtil.isUserLogin(mContext)) {
            if (topicId != null && !topicId.isEmpty()) {
                ApiBuilder builder = new ApiBuilder("app/user/addCollection")
                        .Params("id", topicId)
                        .Params("type", "topic")
                        .Headers("cookie", UserStateInfoUtil.getSession(mContext));
                ApiClient.getInstance().doGet(builder, new CallBack<CollectTopicResult>() {
                    @Override
                    public void onResponse(CollectTopicResult data) {
                        if (data.isSuccess()) {
                            ToastUtil.show(mContext, "收藏成功", Toast.LENGTH_SHORT);
                        } else
                            ToastUtil.show(mContext, "收藏失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                    }
                }, CollectTopicResult.class, mContext);
            }
        } else
            ToastUtil.show(mContext, "请先登录", Toast.LENGTH_SHORT);
    }

    /**
     * 关闭弹出菜单
     */
    private void closePopupWindow() {
        // Guarded so that calling it after the popup has already been dismissed, as the delete
        // path does, is harmless.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * requestCode 为 1 时刷新列表
     *
     * @param requestCode codes
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            refreshView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to EasyPermissions with this fragment as the receiver of its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /*
    *同步其他页面记录的点赞、删除和刷新标记
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the bound house on every return to the page, so the house flags follow login
        // changes.
        getBoundHouse();
        // -1 means nothing is pending. For example, a stored 3 marks item 3 as liked, raises its
        // like count from 7 to 8 and redraws that row. The key is then reset to -1 so the change
        // is applied once.
        int pos = (int) SharedPerferenceUtil.getParam(mainActivity, "praise_position", -1);
        if (pos != -1) {
            TopicListBean.DataBean dataBean = mAdapter.getItem(pos);
            dataBean.setLiked(true);
            int num = dataBean.getLikeNum();
            dataBean.setLikeNum(++num);
            mAdapter.notifyItemChanged(pos);
            SharedPerferenceUtil.setParam(mainActivity, "praise_position", -1);
        }
        // A stored position other than -1 removes that row, and the key is reset so the removal
        // happens once.
        int deletePos = (int) SharedPerferenceUtil.getParam(mainActivity, "delete_position", -1);
        if (deletePos != -1) {
            mAdapter.remove(deletePos);
            SharedPerferenceUtil.setParam(mainActivity, "delete_position", -1);
        }
        // The refresh flag is cleared right after refreshView starts, so the next resume does not
        // reload again.
        boolean needRefresh = (boolean) SharedPerferenceUtil.getParam(mainActivity, "keyFlagHomeMomentNeedFresh", false);
        if (needRefresh) {
            Log.e(TAG, "onResume: +刷新数据");
            refreshView();
            SharedPerferenceUtil.setParam(mainActivity, "keyFlagHomeMomentNeedFresh", false);
        }
    }

    private void initPopupWindow() {
        View root = getLayoutInflater().inflate(R.layout.fragment_moment_popup_window, null);
        LinearLayout llDelete = (LinearLayout) root.findViewById(R.id.pop_delete);
        llDelete.setOnClickListener(this);
        LinearLayout llshare = (LinearLayout) root.findViewById(R.id.share);
        llshare.setOnClickListener(this);
        LinearLayout llcollect = (LinearLayout) root.findViewById(R.id.pop_collect);
        llcollect.setOnClickListener(this);
        // The popup wraps its content, and setOutsideTouchable makes it receive touches outside
        // its window.
        popupWindow = new PopupWindow(root, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 显示删除弹出框
     */
    private void showDeleteDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.DIYDialog).create();
        View view = getLayoutInflater().inflate(R.layout.fragment_moment_delete_pop_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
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
            public void onClick(View v) {
                // The delete request is sent before the dialog closes, and the row is removed only
                // when the asynchronous response reports success.
                deleteTopic();
                alertDialog.dismiss();
            }
        });
    }

    private void deleteTopic() {
        // Without a login or a topicId, nothing is sent and no message is shown.
        if (UserStateInfoUtil.isUserLogin(mContext)) {
            if (topicId != null && !topicId.isEmpty()) {
                ApiBuilder builder = new ApiBuilder("topic/deleteTopic")
                        .Params("topicId", topicId)
                        .Headers("cookie", UserStateInfoUtil.getSession(mContext));
                ApiClient.getInstance().doGet(builder, new CallBack<DeleteTopicResult>() {
                    @Override
                    public void onResponse(DeleteTopicResult data) {
                        if (data.isSuccess())
                            mAdapter.remove(deletePos);
                        else
                            ToastUtil.show(mContext, "删除失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                    }
                }, DeleteTopicResult.class, mContext);
            }
        }
    }

    /**
     * 显示分享的布局
     */
    private void showShareDialog() {
        FragmentManager fm1 = getFragmentManager();
        // Bottom sheet with a 0.3 dim that closes on outside taps. Its view listener wires cancel,
        // WeChat friends (scene 0) and Moments (scene 1).
        bottomDialog = new BottomDialog()
                .setFragmentManager(fm1)
                .setLayoutRes(R.layout.bottom_dialog_share)
                .setDimAmount(0.3f)
                .setCancelOutside(true)
                .setViewListener(v -> {
                    View tvCancel = v.findViewById(R.id.cancel);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeBottomDialog();
                        }
                    });
                    //微信好友
                    View tvWechat = v.findViewById(R.id.wx_share);
                    tvWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If WeChat is not installed, a toast is shown and the sheet stays
                            // open.
                            if (EAppCommunity.mWxApi.isWXAppInstalled()) {
                                wechatShare(0);
                                closeBottomDialog();
                            } else {
                                ToastUtil.showShort(mainActivity, "您还未安装微信");
                            }
                        }
                    });
                    //微信朋友圈
                    View tvWechatFriends = v.findViewById(R.id.wx_friends_share);
                    tvWechatFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (EAppCommunity.mWxApi.isWXAppInstalled()) {
                                wechatShare(1);
                                closeBottomDialog();
                            } else {
                                ToastUtil.showShort(mainActivity, "您还未安装微信");
                            }
                        }
                    });
                });
        bottomDialog.show();
    }

    /**
     * 微信分享方法
     *
     * @param scene 微信场景值
     */
    final void wechatShare(int scene) {
        WechatShareInfo wechatShareInfo = new WechatShareInfo();
        // Shares the row at popPos, which was recorded when its menu opened.
        TopicListBean.DataBean dataBean = mAdapter.getItem(popPos);
        // The link adds the topic id and the user's default community id, not the communityId
        // field used for the list.
        wechatShareInfo.setUrl(URLConstant.host("https://www.community-share.example/Ecommunity/static/sharedOnMobile/sharedOnMobile.html?id=") + dataBean.getTopicId() + "&communityId=" + UserStateInfoUtil.getDefaultCommunityId(mContext));
        String title = dataBean.getContain();
        // The title is capped at 100 characters; a 150-character post is cut to its first 100.
        if (title.length() > 100) {
            wechatShareInfo.setTitle(title.substring(0, 100));
        } else {
            wechatShareInfo.setTitle(title);
        }
        wechatShareInfo.setScene(scene);
        String description = "", bitmapUrl = "";
        // The first picture supplies the thumbnail URL and the description. With no pictures both
        // stay empty, and the loaded URL is just the fixed suffix.
        if (dataBean.getTopicPicResults().size() > 0) {
            bitmapUrl = ((TopicPicResultsBean) dataBean.getTopicPicResults().get(0)).getPictureUrl();
            description = ((TopicPicResultsBean) dataBean.getTopicPicResults().get(0)).getText();
        }
        wechatShareInfo.setDescription(description);

        final String finalPicUrl = bitmapUrl + "!bxjlPicThum";
        // Glide's submit().get() blocks, so the image is loaded on a new thread. The finally block
        // sends the share even when loading fails, in which case no bitmap is set.
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = Glide.with(mainActivity)
                        .asBitmap()
                        .load(finalPicUrl)
                        .submit()
                        .get();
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

    /**
     * 关闭分享弹出框
     */
    final void closeBottomDialog() {
        // Requires showShareDialog to have run first, since bottomDialog is assigned only there.
        bottomDialog.dismiss();
    }

    public void scrollToTopAndRefresh() {
        // Scrolls to position 0, the header, before reloading the first page.
        linearLayoutManager.scrollToPosition(0);
        refreshView();
    }
}
