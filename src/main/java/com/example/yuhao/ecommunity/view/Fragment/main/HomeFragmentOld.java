/*
 * Drives a home feed screen: a scrolling list of community topics under a header of shortcuts, a
 * notice marquee and a banner, with pull-to-refresh, paging, a per-row menu for delete and share,
 * and WeChat sharing. onCreateView builds the list, attaches the header from
 * HomeHeadersInitHelperOld, wires the popup and loads page 1. Later pages come from the adapter's
 * load-more callback, and both paths feed setData, which advances mNextRequestPage. Shortcut taps
 * pass through login and house-binding checks that read hasHouse and IS_UPDATE_HOUSE, flags set
 * asynchronously by getBoundHouse on each onResume. The popup records the chosen row in popPos,
 * which delete and share read later, and onResume applies like and delete changes left in shared
 * preferences.
 */
package com.example.yuhao.ecommunity.view.Fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import com.example.yuhao.ecommunity.util.DialogForCouponsList;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ShareUtil;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToJsonStringUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.ActivityListActivity;
import com.example.yuhao.ecommunity.view.Activity.CommunityBangbangActivity;
import com.example.yuhao.ecommunity.view.Activity.CommunityNoticeActivity;
import com.example.yuhao.ecommunity.view.Activity.InfActivity;
import com.example.yuhao.ecommunity.view.Activity.LifeCircleActivity;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Activity.MoreContentActivity;
import com.example.yuhao.ecommunity.view.Activity.NoticeActivity;
import com.example.yuhao.ecommunity.view.Activity.PayServiceNewActivity;
import com.example.yuhao.ecommunity.view.Activity.RepairMainActivity;
import com.example.yuhao.ecommunity.view.Activity.TopicDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.UserAdviceMainActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Fragment.home.HomeHeadersInitHelperOld;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.sunfusheng.marqueeview.MarqueeView;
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
 * 首页朋友圈的界面
 */
public class HomeFragmentOld extends BaseFragment implements OnLimitClickListener {
    private View mView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TopicListAdapter mAdapter;
    private PopupWindow popupWindow;
    Activity mActivity;
    private Context mContext;
    //点击弹出删除空间
    private String topicId;
    /**
     * Row index copied from popPos when delete is chosen in onClick; deleteTopic removes this row
     * once the server confirms, so opening the popup on another row in the meantime does not
     * change which row is removed.
     */
    private int deletePos;
    private BottomDialog bottomDialog;

    /**
     * Adapter data index of the row whose popup menu was opened last; onClick and wechatShare read
     * it after the user picks an action.
     */
    private int popPos;

    /**
     * Sent as pageSize by both refresh and loadMore, and used in setData as the threshold below
     * which a batch ends paging.
     */
    private static final int PAGE_SIZE = 10;//一页的数据量
    private static final int REQUEST_TO_DETAIL = 1001;
    /**
     * Overwritten by the row menu handler with the tapped item's isAllowDelete, which decides
     * whether the delete entry is shown.
     */
    private boolean isDelete;
    /**
     * Read from the fragment arguments on every refresh; loadMore sends it only when it is
     * non-null and non-empty.
     */
    private String communityId;
    private String TAG = "HomeMomentFragmentNew";
    private LinearLayoutManager linearLayoutManager;
    HomeHeadersInitHelperOld homeHeadersInitHelperOld;//头视图初始化帮助类

    /**
     * Passed as the "type" extra when a notice is opened from the marquee.
     */
    private final String SOURCE = "home";//首页
    private String mHouseId;//用户的HouseId

    /**
     * refresh resets this to 1 and setData adds one after every batch, so once page 1 arrives the
     * first loadMore asks for page 2.
     */
    private int mNextRequestPage = 1; //下一次要请求的页码
    /**
     * Set true together with IS_UPDATE_HOUSE by getBoundHouse when the server returns at least one
     * bound house, and cleared together with it when no user is logged in.
     */
    private boolean hasHouse = false;//用户是否绑定了房屋
    /**
     * A failed request or an empty house list leaves both flags as they were, so a value from an
     * earlier resume can persist.
     */
    private boolean IS_UPDATE_HOUSE = false;//用户是否更新了房屋


    /**
     * Codes given to checkBoundHouse to choose which screen opens once the house check passes.
     */
    private final int goto_PayServiceNewActivity = 1;
    private final int goto_RepaireActivity = 2;
    private final int goto_NoticeActivity = 3;
    private final int goto_AdviceActivity = 4;
    private final int goto_BangBangActivity = 5;
    /**
     * The marquee is started here and stopped in onStop, so it runs only between these two
     * lifecycle callbacks.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onStart() {
        super.onStart();
        homeHeadersInitHelperOld.startMarqueeView();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onStop() {
        super.onStop();
        homeHeadersInitHelperOld.stopMarqueeView();
    }

    /**
     * Runs each time the view is built; the fragment keeps its helper across view rebuilds, while
     * the adapter, popup and layout manager are built anew.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onDestroy: H 111");
        mActivity = getActivity();
        mContext = getActivity();
        mView = inflater.inflate(R.layout.fragment_home_moment, container, false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.topic_recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //增加头布局
        if (homeHeadersInitHelperOld == null) {
            homeHeadersInitHelperOld = new HomeHeadersInitHelperOld(mContext,mActivity);
        }
        // initAdapter must come before addHeads, which adds the header to mAdapter, and before
        // refresh, which fills mAdapter and toggles its load-more state.
        initAdapter();
        initRefreshLayout();
        addHeads();
        initPopupWindow();

        //默认刷新一次数据
        refresh();
        return mView;
    }


    /**
     * The coupon dialog appears only when the fragment becomes visible while already resumed; a
     * visibility change before onResume shows nothing. The code string is passed as is.
     */
    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        Log.d("Dialog Coupon Home", "setUserVisibleHint: ");
        if (isUserVisible && isResumed()){
           DialogForCouponsList.show(getContext(), "18300001");
        }
    }

    /**
     * 向RecyclerView中添加头布局
     */
    private void addHeads() {
        // Listeners are attached to the header's views before the header is handed to the adapter.
        View headers = homeHeadersInitHelperOld.getHeaders();//获取regMainView
        setClickListener();
        mAdapter.addHeaderView(headers);
    }

    @Override
    protected void initListener() {

    }


    /**
     * Routes taps on header shortcuts; each icon shares its case with its label, so either opens
     * the same screen. Pay, repair, help and advice need a login and then go through
     * checkBoundHouse; info collection needs a login and a known bound house; specials, activity
     * enrolment, life circle, more services and notices open without any check.
     */
    @Override
    public void onLimitClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", UserStateInfoUtil.getUserId(mActivity));
        bundle.putString("token", UserStateInfoUtil.getUserToker(mActivity));
        bundle.putBoolean("isSkillCertification", UserStateInfoUtil.isUserSkillReview(mActivity));
        switch (view.getId()) {
            case R.id.iv_pay_online:
            case R.id.tv_pay_online://在线缴费
                if (UserStateInfoUtil.isUserLogin(getContext())) {
                    checkBoundHouse(goto_PayServiceNewActivity);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_fix_online:
            case R.id.tv_fix_online://在线报修
                if (UserStateInfoUtil.isUserLogin(getContext())) {
                    checkBoundHouse(goto_RepaireActivity);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_community_help:
            case R.id.tv_community_help://社区帮忙
                if (UserStateInfoUtil.isUserLogin(mContext)) {
                    checkBoundHouse(goto_BangBangActivity);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_advice:
            case R.id.tv_advice://投诉建议
                if (UserStateInfoUtil.isUserLogin(mContext)) {
                    checkBoundHouse(goto_AdviceActivity);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_today_special:
            case R.id.iv_today_special://今日特价
                // Opens MainActivity with extras naming the mall fragment and setting the
                // today_special flag, instead of opening a screen of its own.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("fragmentName", "mainActivityMall");
                intent.putExtra("today_special", true);
                startActivity(intent);
                break;
            case R.id.iv_activity_enroll:
            case R.id.tv_activity_enroll://活动报名
                openActivity(ActivityListActivity.class);
                break;
            case R.id.iv_info_convinience:
            case R.id.tv_info_convinience://信息采集
                if (UserStateInfoUtil.isUserLogin(mContext)) {
                    // Only IS_UPDATE_HOUSE is tested here; since getBoundHouse always sets it
                    // together with hasHouse, this gives the same answer as checkBoundHouse.
                    if (IS_UPDATE_HOUSE) {
                        openActivity(InfActivity.class);
                    } else showFirstDialog();
                } else {
                    Intent intent1 = new Intent(mContext, LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.iv_life_more:
            case R.id.tv_life_more:
            case R.id.tv_life_circle://生活圈子
                openActivity(LifeCircleActivity.class);
                break;
            case R.id.iv_menus_more:
            case R.id.tv_menus_more://更多服务
                openActivity(MoreContentActivity.class);
                break;
            case R.id.iv_community_notice://社区公告
                openActivity(CommunityNoticeActivity.class);
                break;
            case R.id.tv_community_notice://社区公告文字
                openActivity(CommunityNoticeActivity.class);
                break;
        }
    }

    //跳转公告详情页面
    private void noticePutsClickTodo(int pos, TextView textView) {
        // Does nothing while no notice ids are loaded; otherwise the marquee position indexes the
        // helper's id list, so marquee items and ids must stay in the same order.
        if (homeHeadersInitHelperOld.getNoticeId().size() != 0) {
            Intent intent = new Intent(mActivity, NoticeActivity.class);//跳转到公告详情页
            intent.putExtra("id", homeHeadersInitHelperOld.getNoticeId().get(pos));//公告id
            intent.putExtra("type", SOURCE);//SOURCE为home
            mActivity.startActivity(intent);
        }
    }

    /**
     * 设置头布局中子元素的监听器
     */
    private void setClickListener() {
        // Header shortcut taps reach onLimitClick through an OnLimitClickListenerHelper that wraps
        // this fragment.
        homeHeadersInitHelperOld.setListener(new OnLimitClickListenerHelper(this));
        homeHeadersInitHelperOld.getMarqueeView().setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                noticePutsClickTodo(position, textView);
            }
        });
        homeHeadersInitHelperOld.getBanner().setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner position indexes the helper's data list. Only the "goodsdetails"
                // action is handled: a logged-in user gets RNActivity with the item's activityId
                // as goodId plus user id and token, a logged-out user gets the login screen, and
                // any other action value does nothing.
                switch (homeHeadersInitHelperOld.getDatas().get(position).getActivity()) {
                    case "goodsdetails":
                        if (UserStateInfoUtil.isUserLogin(mContext)) {//用户登录
                            Bundle bundle = new Bundle();
                            bundle.putString("entrance", "ItemMain_Shop");
                            bundle.putString("goodId", homeHeadersInitHelperOld.getDatas().get(position).getActivityId());
                            bundle.putString("userId", UserStateInfoUtil.getUserId(mContext));
                            bundle.putString("token", UserStateInfoUtil.getUserToker(mContext));
                            Intent intentToRNActivity = new Intent(mContext, RNActivity.class);
                            intentToRNActivity.putExtras(bundle);
                            startActivity(intentToRNActivity);
                        } else {//用户未登录
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Opens the screen for goto_code only when bound-house info has arrived and a house is bound;
     * otherwise the choose-house dialog is shown. Example: goto_RepaireActivity with both flags
     * true opens RepairMainActivity, but if the request from onResume has not returned yet,
     * IS_UPDATE_HOUSE is still false and the dialog appears instead.
     */
    private void checkBoundHouse(int goto_code) {

        if (IS_UPDATE_HOUSE) {
            if (!hasHouse) {
                showFirstDialog();
            } else {
                if (goto_code == goto_PayServiceNewActivity)
                    openActivity(PayServiceNewActivity.class);
                else if (goto_code == goto_RepaireActivity)
                    openActivity(RepairMainActivity.class);
                else if (goto_NoticeActivity == goto_code)
                    openActivity(NoticeActivity.class);
                else if (goto_code == goto_AdviceActivity)
                    openActivity(UserAdviceMainActivity.class);
                else if (goto_code == goto_BangBangActivity)
                    openActivity(CommunityBangbangActivity.class);
            }
        } else {
            showFirstDialog();
            Log.i(TAG, "checkBoundHouse: Not Update HouseId");
        }

    }

    /**
     * 获取用户绑定的房屋
     */
    public void getBoundHouse() {
        // The logged-in path is asynchronous and changes the flags only in its callback, so checks
        // made before the response see the previous values; the logged-out path clears the house
        // id and both flags at once.
        if (UserStateInfoUtil.isUserLogin(getContext())) {
            ApiBuilder builder = new ApiBuilder().Url("app/house/getBoundHouse").Headers("cookie", UserStateInfoUtil.getSession(getContext()));
            ApiClient.getInstance().doGet(builder, new CallBack<GetBoundHouseBean>() {
                @Override
                public void onResponse(GetBoundHouseBean data) {
                    //请求成功并且有返回数据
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
     * 显示selectFlatDialog
     */
    private void showFirstDialog() {
        // Asks the user to pick a house: confirm opens UserFixActivity with fragmentName
        // "address", while cancel and the close button only dismiss. The window is adjusted after
        // show(), with zero padding, wrap-content size, a custom background and centred placement.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.DIYDialog).create();
        View view = getLayoutInflater().inflate(R.layout.activity_repair_main_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        Window window = alertDialog.getWindow();//获取当前窗体引用
        window.getDecorView().setPadding(0, 0, 0, 0);    //设置内部view到外框的距离
        WindowManager.LayoutParams wl = window.getAttributes();//获取窗口属性
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);    //设定窗体出现位置，这里我设定的为中间
        //取消
        TextView cancelChoose = (TextView) view.findViewById(R.id.tv_cancel_choose_house);
        //确定
        TextView confirmChoose = (TextView) view.findViewById(R.id.tv_confirm_choose_house);
        //X号
        RelativeLayout ivClose = (RelativeLayout) view.findViewById(R.id.iv_close);
        cancelChoose.setOnClickListener(v -> alertDialog.dismiss());
        confirmChoose.setOnClickListener(v -> {
            alertDialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", "address");
            openActivity(UserFixActivity.class, bundle);
        });
        ivClose.setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * adapter
     */

    private void initAdapter() {
        // The adapter is created before any data exists; refresh later replaces its contents
        // through setData.
        mAdapter = new TopicListAdapter(mContext);

        // The adapter calls loadMore when the list end is reached while load-more is enabled;
        // refresh disables it for the duration of its own request.
        mAdapter.setOnLoadMoreListener(() -> loadMore());

        // A row tap opens the detail screen for a result, passing the topic id, row position,
        // whether deletion is allowed and the row's data bean.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            boolean isDelete = mAdapter.getData().get(position).isAllowDelete();
            Intent intent = new Intent(getContext(), TopicDetailActivity.class);
            intent.putExtra("topicId", mAdapter.getData().get(position).getTopicId());

            intent.putExtra("position", position);
            intent.putExtra("isDelete", isDelete);
            intent.putExtra("dataBean", mAdapter.getItem(position));

            startActivityForResult(intent, REQUEST_TO_DETAIL);
        });

        // Child taps: the menu control opens the shared popup under the tapped view and records
        // popPos, and the content text opens the detail screen like a row tap but without the data
        // bean.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.popover_points:
                    // pop_collect and extraView2 are hidden on every open; pop_delete and
                    // extraView are shown only when the tapped item's isAllowDelete is true, so
                    // the one popup adapts to each row.
                    popupWindow.getContentView().findViewById(R.id.extraView2).setVisibility(View.GONE);
                    popupWindow.getContentView().findViewById(R.id.pop_collect).setVisibility(View.GONE);
                    isDelete = ((TopicListBean.DataBean) adapter.getData().get(position)).isAllowDelete();
                    if (isDelete == false) {
                        popupWindow.getContentView().findViewById(R.id.pop_delete).setVisibility(View.GONE);
                        popupWindow.getContentView().findViewById(R.id.extraView).setVisibility(View.GONE);
                    } else {
                        popupWindow.getContentView().findViewById(R.id.pop_delete).setVisibility(View.VISIBLE);
                        popupWindow.getContentView().findViewById(R.id.extraView).setVisibility(View.VISIBLE);
                    }
                    popupWindow.showAsDropDown(view, 0, 0);
                    popPos = position;
                    break;
                case R.id.topic_content:
                    isDelete = ((TopicListBean.DataBean) adapter.getData().get(position)).isAllowDelete();
                    Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                    intent.putExtra("topicId", mAdapter.getData().get(position).getTopicId());

                    intent.putExtra("position", position);
                    intent.putExtra("isDelete", isDelete);
                    startActivityForResult(intent, REQUEST_TO_DETAIL);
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
     * Pull-to-refresh clears the helper's started flag through setHasStart(false) and then runs
     * the same refresh as the first load.
     */
    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(
                () -> {
                    homeHeadersInitHelperOld.setHasStart(false);
                    refresh();
                }
        );
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Reloads the header data, shows the spinner, returns to page 1 and turns off load-more so
        // loadMore cannot start while page 1 is in flight; both callbacks turn it back on and hide
        // the spinner.
        homeHeadersInitHelperOld.getOnlineData();
        mSwipeRefreshLayout.setRefreshing(true);
        mNextRequestPage = 1;
        mAdapter.setEnableLoadMore(false);

        Bundle bundle = getArguments();
        // Without arguments communityId keeps its earlier value; arguments lacking the key give an
        // empty string, which is still put in the list.
        if (bundle != null) {
            communityId = bundle.getString("communityId") == null ? "" : bundle.getString("communityId");
        }
        List<String> communityIdArray = new ArrayList<>();
        communityIdArray.add(communityId);

        // The body carries pageNum 1, pageSize 10 and a communityIdList holding the one community
        // id.
        ToJsonStringUtil toJsonStringUtil = new ToJsonStringUtil()
                .format("pageNum", mNextRequestPage)
                .format("pageSize", PAGE_SIZE)
                .formatList("communityIdList", communityIdArray);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), toJsonStringUtil.toString());
        ApiBuilder builder = new ApiBuilder("topic/getTopicListV2")
                .Body(requestBody)
                .Headers("cookie", UserStateInfoUtil.getSession(mContext));
        ApiClient.getInstance().doPost(builder, new CallBack<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean data) {
                // At most the first 5 items are used: a response of 10 items replaces the list
                // with items 0 to 4. When isSuccess is false the list is left as it was, yet
                // load-more is still re-enabled.
                if (data.isSuccess()) {
                    if (data.getData() != null && data.getData().size() > 5)
                        setData(true, data.getData().subList(0, 5));
                    else setData(true, data.getData());
                }
                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                Log.e(TAG, "onFail: " + msg);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, TopicListBean.class, getContext());
    }

    private void loadMore() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike refresh, the community list is left out when communityId is null or empty; a
            // JSONException is only logged and whatever was already put is sent.
            if (communityId != null && communityId.length() > 0) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(communityId);
                jsonObject.put("communityIdList", jsonArray);
            }
            // pageNum is the page setData prepared, for example 2 right after a refresh, then 3,
            // and so on.
            jsonObject.put("pageNum", mNextRequestPage);
            jsonObject.put("pageSize", PAGE_SIZE);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        ApiBuilder builder = new ApiBuilder("topic/getTopicListV2")
                .Body(requestBody)
                .Headers("cookie", UserStateInfoUtil.getSession(mContext));

        ApiClient.getInstance().doPost(builder, new CallBack<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean data) {
                if (mNextRequestPage==1){

                }
                // The same 5-item cap as in refresh applies here, so each call hands setData at
                // most 5 items, appended to the list.
                if (data.getData() != null && data.getData().size() > 5)
                    setData(false, data.getData().subList(0, 5));
                else setData(false, data.getData());
                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                // The adapter switches its footer to the failed state; mNextRequestPage is not
                // advanced, so the next attempt asks for the same page.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                mAdapter.loadMoreFail();
            }
        }, TopicListBean.class, getContext());

    }

    /**
     * mNextRequestPage is advanced on every call, even for a null or empty batch. A refresh
     * replaces all rows, while load-more appends only a non-empty batch. Because both callers cap
     * batches at 5, size never reaches PAGE_SIZE here, so each call takes the loadMoreEnd branch,
     * with isRefresh passed to it.
     */
    private void setData(boolean isRefresh, List data) {
        mNextRequestPage++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < PAGE_SIZE) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Handles popup entries. Delete copies topicId and deletePos from popPos before dismissing and
     * then asks for confirmation; share opens the bottom dialog and closes the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_delete:
                topicId = ((TopicListBean.DataBean) mAdapter.getData().get(popPos)).getTopicId();
                deletePos = popPos;
                popupWindow.setFocusable(true);
                popupWindow.dismiss();
                showDeleteDialog();
                closePopupWindow();
                break;
            case R.id.share:
                showShareDialog();
                closePopupWindow();
                break;
        }

    }

    /**
     * 收藏topic
     *
     */

    public void collectTopic() {
        // Needs a logged-in user and a non-empty topicId, which onClick fills from the row at
        // popPos; the result is reported by toast only, and the list is not changed.
        if (UserStateInfoUtil.isUserLogin(mContext)) {
            if (topicId == null || topicId.isEmpty())
                return;
            ApiBuilder builder = new ApiBuilder("app/user/addCollection")
                    .Params("id", topicId)
                    .Params("type", "topic")
                    .Headers("cookie", UserStateInfoUtil.getSession(mContext));
            ApiClient.getInstance().doGet(builder, new CallBack<CollectTopicResult>() {
                @Override
                public void onResponse(CollectTopicResult data) {
                    if (data.isSuccess()) {
                        ToastUtil.show(mContext, "收藏成功", 0);
                    } else {
                        ToastUtil.show(mContext, "收藏失败", 0);
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(mContext, msg, 0);
                }
            }, CollectTopicResult.class, mContext);
        } else {
            ToastUtil.show(mContext, "请先登录", 0);
        }

    }

    /**
     * Dismisses only while the popup is showing, so it can follow an earlier dismiss without
     * effect.
     */
    private void closePopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the whole feed when a result arrives with request code 1.
        if (requestCode == 1) {
            refreshView();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which passes it on to this fragment's permission
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The house check restarts on every resume, so a house bound on another screen is seen
        // once this response arrives.
        getBoundHouse();
        // -1 means no pending like; otherwise that row is marked liked and its count raised
        // locally, for example likeNum 7 becomes 8, then the key is reset to -1 so the change is
        // applied only once.
        int pos = (int) SharedPerferenceUtil.getParam(mActivity, "praise_position", -1);
        if (pos != -1) {
            TopicListBean.DataBean dataBean = mAdapter.getItem(pos);
            dataBean.setLiked(true);
            int num = dataBean.getLikeNum();
            dataBean.setLikeNum(num + 1);
            mAdapter.notifyItemChanged(pos);
            SharedPerferenceUtil.setParam(mActivity, "praise_position", -1);
        }
        // The same pattern applies for a deletion: the row at the stored index is removed and the
        // key reset to -1.
        int deletePos = (int) SharedPerferenceUtil.getParam(mActivity, "delete_position", -1);
        if (deletePos != -1) {
            mAdapter.remove(deletePos);
            SharedPerferenceUtil.setParam(mActivity, "delete_position", -1);
        }

        // When the flag is set, page 1 is reloaded once and the flag cleared, so later resumes do
        // not reload again.
        boolean needRefresh = (boolean) SharedPerferenceUtil.getParam(mActivity, "keyFlagHomeMomentNeedFresh", false);
        if (needRefresh) {
            Log.e(TAG, "onResume: +刷新数据");
            refreshView();
            SharedPerferenceUtil.setParam(mActivity, "keyFlagHomeMomentNeedFresh", false);
        }
    }

    public void refreshView() {
        refresh();
    }


    /**
     * 初始化popUpWindow
     */
    private void initPopupWindow() {
        // One popup is built and reused for every row; its entries call back into onClick, and a
        // touch outside closes it.
        View root = getLayoutInflater().inflate(R.layout.fragment_moment_popup_window, null);
        LinearLayout llDelete = (LinearLayout) root.findViewById(R.id.pop_delete);
        llDelete.setOnClickListener(this);
        LinearLayout llshare = (LinearLayout) root.findViewById(R.id.share);
        llshare.setOnClickListener(this);
        LinearLayout llcollect = (LinearLayout) root.findViewById(R.id.pop_collect);
        llcollect.setOnClickListener(this);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
    }


    /**
     * Confirm calls deleteTopic and then dismisses; the deletion result arrives later in
     * deleteTopic's callback.
     */
    private void showDeleteDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.DIYDialog).create();
        View view = getLayoutInflater().inflate(R.layout.fragment_moment_delete_pop_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        //取消
        TextView cancelChoose = (TextView) view.findViewById(R.id.tv_cancel_delete);
        //确定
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
                deleteTopic();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when logged out or when topicId is null or empty. On success only the row at
     * deletePos is removed locally, with no reload; any failure is shown as a toast.
     */
    private void deleteTopic() {
        if (UserStateInfoUtil.isUserLogin(mContext)) {
            if (topicId == null || topicId.isEmpty())
                return;
            ApiBuilder builder = new ApiBuilder("topic/deleteTopic")
                    .Params("topicId", topicId)
                    .Headers("cookie", UserStateInfoUtil.getSession(mContext));
            ApiClient.getInstance().doGet(builder, new CallBack<DeleteTopicResult>() {
                @Override
                public void onResponse(DeleteTopicResult data) {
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
     * old lets the anonymous listeners reach the fragment. wx_share passes scene 0 and
     * wx_friends_share passes scene 1; if WeChat is not installed a toast appears and the dialog
     * stays open.
     */
    private void showShareDialog() {
        HomeFragmentOld old = this;
        bottomDialog = new BottomDialog().setFragmentManager(getFragmentManager())
                .setLayoutRes(R.layout.bottom_dialog_share)
                .setDimAmount(0.3f)
                .setCancelOutside(true)
                .setViewListener(v -> {
                    v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            old.closeBottomDialog();
                        }
                    });
                    v.findViewById(R.id.wx_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (EAppCommunity.mWxApi.isWXAppInstalled()) {
                                old.wechatShare(0);
                                old.closeBottomDialog();
                            } else {
                                ToastUtil.showShort(old.mActivity, "您还未安装微信");
                            }
                        }
                    });
                    v.findViewById(R.id.wx_friends_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (EAppCommunity.mWxApi.isWXAppInstalled()) {
                                old.wechatShare(1);
                                old.closeBottomDialog();
                            } else {
                                ToastUtil.showShort(old.mActivity, "您还未安装微信");
                            }

                        }
                    });


                });
        bottomDialog.show();
    }

    /**
     * 微信分享操作
     */
    final void wechatShare(int scene) {
        // Share data comes from the row at popPos: the link joins the host helper's base with the
        // topic id and the user's default community id, and the title is the content cut to 100
        // characters, so 150 characters become the first 100.
        WechatShareInfo wechatShareInfo = new WechatShareInfo();
        TopicListBean.DataBean dataBean = mAdapter.getItem(popPos);
        wechatShareInfo.setUrl(URLConstant.host("https://www.share-host.example/Ecommunity/static/sharedOnMobile/sharedOnMobile.html?id=") + dataBean.getTopicId() + "&communityId=" + UserStateInfoUtil.getDefaultCommunityId(mContext));
        String title = dataBean.getContain();
        if (title.length() > 100)
            wechatShareInfo.setTitle(title.substring(0, 100));
        else wechatShareInfo.setTitle(title);

        wechatShareInfo.setScene(scene);
        String description = "";
        String url = "";
        // Description and image come from the first picture when there is one; with no pictures
        // both stay empty.
        if (dataBean.getTopicPicResults().size() > 0) {
            url = dataBean.getTopicPicResults().get(0).getPictureUrl();
            description = dataBean.getTopicPicResults().get(0).getText();
        }
        wechatShareInfo.setDescription(description);
        // The suffix is appended to the picture URL; with no picture the URL is the suffix alone.
        String finalUrl = url + "!bxjlPicThum";


        HomeFragmentOld old = this;
        // Glide's submit().get() blocks until the image loads, so it runs on a new thread; the
        // finally block sends the share whether or not loading succeeded, and without a bitmap
        // when it failed.
        new Thread(() -> {
            try {
                Bitmap bitmap = Glide
                        .with(old.mActivity)
                        .asBitmap()
                        .load(finalUrl)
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
     * Dismisses the dialog created by the most recent showShareDialog.
     */
    final void closeBottomDialog() {
        bottomDialog.dismiss();
    }

    /**
     * 滑动到顶部 并且刷新
     */
    public void scrollToTopAndRefresh() {
        // Jumps to position 0, the header, and then reloads page 1 as a pull-to-refresh would,
        // without the helper flag reset.
        linearLayoutManager.scrollToPosition(0);
        refresh();
    }

}
