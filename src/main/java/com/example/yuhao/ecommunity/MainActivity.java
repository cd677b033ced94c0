/*
 * Main screen that hosts five fragments in a ViewPager and drives them from a bottom navigation
 * bar. Tab taps call setCurrentItem, and the page-change listener checks the matching menu item,
 * so both stay in step through lastClickTabBarItemId. A "fragmentName" extra picks the first page,
 * both on creation and in onNewIntent. Creation also checks the login session, loads the user's
 * community list and checks for an app update, all as asynchronous requests. The community list
 * fills communityIdList, selectedCommunity indexes into it, and the service tab stays blocked
 * until hasCommunityList is true. Leaving the app needs two back presses within LIMIT_TIME
 * milliseconds.
 */
package com.example.yuhao.ecommunity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.yuhao.ecommunity.Adapter.MainFragmentAdapter;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.CommunityIdListBean;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.entity.UpdateResultBean;
import com.example.yuhao.ecommunity.imgpreview.UpdateHintDialog;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.listener.RefreshViewListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ActivityCollector;
import com.example.yuhao.ecommunity.util.DialogForCouponsList;
import com.example.yuhao.ecommunity.util.DisplayUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UpdatUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseFragmentActivity;
import com.example.yuhao.ecommunity.view.Fragment.community_mall.CommunityMallHomeFragment;
import com.example.yuhao.ecommunity.view.Fragment.community_mall.CommunityMallHomeWebFragment;
import com.example.yuhao.ecommunity.view.Fragment.main.AccountFragment;
import com.example.yuhao.ecommunity.view.Fragment.main.CommunityServiceFragment;
import com.example.yuhao.ecommunity.view.Fragment.main.HomeFragment;
import com.example.yuhao.ecommunity.view.Fragment.main.MessageFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 项目的主界面
 */
public class MainActivity extends BaseFragmentActivity {

    //fragment实例
    private HomeFragment homeFragment;
    private CommunityMallHomeFragment communityMallHomeFragment;
    /**
     * This is the fragment at page 1; communityMallHomeFragment is built in initPage but is not
     * added to fragmentList, though onNewIntent and resetShopCar call it.
     */
    private CommunityMallHomeWebFragment communityMallHomeWebFragment;
    private CommunityServiceFragment communityServiceFragment;
    private Fragment messageFragment;
    private AccountFragment accountFragment;

    /**
     * Community ids in the same order as communityBeanList; when the server returns no communities
     * or the request fails, it holds one empty string instead.
     */
    private List<String> communityIdList;
    private List<CommunityIdListBean.DataBean> communityBeanList;
    private List<Fragment> fragmentList;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private BottomNavigationView navigationView;
    private ImageView iv_scan;
    /**
     * Menu id of the last tapped tab; onPageSelected overwrites it with NONE for any page but 0,
     * so only a second tap on home while already home sees a match and refreshes.
     */
    private int lastClickTabBarItemId;

    private Context mContext;
    /**
     * Window in milliseconds for the second back press to exit; because lastTimeWhenClick starts
     * at 0, the first press always shows the hint.
     */
    private int LIMIT_TIME = 2000;
    private long lastTimeWhenClick = 0;

    /**
     * Sentinel that matches no menu id, so a repeated-tap check never fires for it.
     */
    private static int NONE = 12001; //未选中

    private boolean needToRefreshHomeFragmentNew;

    /**
     * Setting the id before setCurrentItem matters little: if the page changes, onPageSelected
     * replaces it with NONE.
     */
    public void viewPagerSwitchToWebMall() {
        lastClickTabBarItemId = R.id.navigation_mall;
        mViewPager.setCurrentItem(1, false);
    }

    public void viewPagerSwitchToWebMallWithUrl(String url) {
        viewPagerSwitchToWebMall();
        // The URL is loaded after switching, so the web fragment is already the current page.
        communityMallHomeWebFragment.loadURL(url);
    }

    private void refreshHome() {
        homeFragment.scrollToTopAndRefresh();
    }

    /**
     * Passed to UpdateHintDialog; when it fires, the activity finishes and the data argument is
     * ignored.
     */
    private RefreshViewListener listener = (data) -> {
        MainActivity.this.finish();
    };


    /**
     * Index into communityIdList; 0 picks the first community, which is also the one saved as the
     * default.
     */
    private int selectedCommunity = 0; //所选小区在列表中的序号
    /**
     * True only after a successful community-list response; it gates the service tab and tells
     * onRestart and refreshDataByCommunityId whether to request the list again.
     */
    private boolean hasCommunityList = false;
    private String defaultCommunity = ""; //默认小区

    //底部标签菜单按钮点击后对应的处理代码
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Menu ids map to pager indices 0 to 4 in the order of fragmentList built in initPage.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // Example: from page 1, lastClickTabBarItemId is NONE, so the first home tap
                    // only switches. onPageSelected(0) then stores the home id, so a second tap
                    // scrolls home to the top and refreshes it.
                    if (lastClickTabBarItemId == R.id.navigation_home) {
                        mViewPager.setCurrentItem(0, false);
                        refreshHome();
                    }
                    else {
                        lastClickTabBarItemId = item.getItemId();
                        mViewPager.setCurrentItem(0, false);
                    }
                    return true;
                case R.id.navigation_mall:
                        lastClickTabBarItemId = item.getItemId();
                        mViewPager.setCurrentItem(1, false);
                    return true;
                case R.id.navigation_service:
                    // Returning false leaves the service item unselected, and the dialog offers to
                    // go and choose a house instead.
                    if (!hasCommunityList) {
                        showFirstDialog();
                        return false;
                    } else {
                            lastClickTabBarItemId = item.getItemId();
                            mViewPager.setCurrentItem(2, false);
                        return true;
                    }
                case R.id.navigation_message:
                        lastClickTabBarItemId = item.getItemId();
                        mViewPager.setCurrentItem(3, false);
                        return true;
                case R.id.navigation_myinfo:
                        lastClickTabBarItemId = item.getItemId();
                        mViewPager.setCurrentItem(4, false);
                        return true;
            }

            // Any other id is not selected.
            return false;
        }
    };

    /**
     * Holds the "fragmentName" extra; onCreate reads it before initView, which uses it to pick the
     * starting page.
     */
    private String ss;
    @Override
    protected void onNewIntent(Intent intent) {
        // Same mapping as initView: "perinfo" goes to 4, "msgList" to 3 and "mainActivityMall" to
        // 1; "noticeList" matches but changes nothing.
        ss = intent.getStringExtra("fragmentName");
        if (ss != null) {
            if (ss.equals("perinfo")) {
                // "perinfo" goes to the account fragment at index 4.
                mViewPager.setCurrentItem(4, false);
            } else if (ss.equals("noticeList")) {

            } else if (ss.equals("msgList")) {
                mViewPager.setCurrentItem(3, false);
            }else if (ss.equals("mainActivityMall")){
                mViewPager.setCurrentItem(1, false);
            }
        }
        // The "today_special" extra defaults to false, so only intents that set it switch the mall
        // fragment.
        boolean needSetTodaySpecial = intent.getBooleanExtra("today_special", false);
        if (needSetTodaySpecial) {
            communityMallHomeFragment.setToTodaySpecial();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before initView runs, because initView consults ss.
        ss = getIntent().getStringExtra("fragmentName");

        setContentView(R.layout.activity_main);
        lastClickTabBarItemId = R.id.navigation_home;
        // The image loader is set up before initView builds the fragments.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
        initView();
        initData();
        DisplayUtil.setCustomDensity(this,getApplication());
        checkAppUpdate();
        // These three stored positions are reset to -1 each time the activity is created.
        SharedPerferenceUtil.setParam(MainActivity.this, "praise_position", -1);
        SharedPerferenceUtil.setParam(MainActivity.this, "delete_position", -1);
        SharedPerferenceUtil.setParam(EAppCommunity.context, "comment_position", -1);
        setScanAction();
        // Registered here and removed in onDestroy.
        ActivityCollector.addActivity(this);
    }

    private void setScanAction() {
        // The scan button only shows a "not available" toast, wrapped in the limit-click helper.
        iv_scan.setOnClickListener(new OnLimitClickListenerHelper(new OnLimitClickListener() {
            @Override
            public void onLimitClick(View view) {
                ToastUtil.showShort(MainActivity.this, "扫码功能未开放");
            }
        }));
    }

    @Override
    protected void initView() {
        mContext = this;
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        navigationView = (BottomNavigationView) findViewById(R.id.nav_main);
        // A null tint list makes the bottom bar show its icons in their own colors instead of
        // tinting them.
        navigationView.setItemIconTintList(null);
        navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Must run before the ss check below, because it creates mViewPager.
        initPage(); //填充viewpager及fragment页面数据
        //根据fragmentName切换页面
        if (ss != null) {
            if (ss.equals("perinfo")) {
                mViewPager.setCurrentItem(4, false);
            } else if (ss.equals("noticeList")) {

            } else if (ss.equals("msgList")) {
                mViewPager.setCurrentItem(3, false);
            }else if (ss.equals("mainActivityMall")){
                mViewPager.setCurrentItem(1, false);
            }
        }

        checkSession();
    }

    @Override
    protected void initData() {
        initCommunityList();
    }

    @Override
    protected void initPage() {
        // List order defines page indices: 0 home, 1 web mall, 2 service, 3 message, 4 account.
        fragmentList = new ArrayList<>();

        homeFragment = new HomeFragment();
        communityMallHomeFragment = new CommunityMallHomeFragment();
        communityMallHomeWebFragment = new CommunityMallHomeWebFragment();
        communityMallHomeWebFragment.setBottomNavigationView(navigationView);
        communityServiceFragment = new CommunityServiceFragment();
        messageFragment = new MessageFragment();
        accountFragment = new AccountFragment();

        fragmentList.add(homeFragment);
        fragmentList.add(communityMallHomeWebFragment);
        fragmentList.add(communityServiceFragment);
        fragmentList.add(messageFragment);
        fragmentList.add(accountFragment);

        mViewPager = (ViewPager) findViewById(R.id.vp_main);
        mPagerAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 4 around the current page keeps all five pages alive, so switching tabs never
        // rebuilds a fragment.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 records the home id so a later home tap can trigger a refresh; every
                // other page records NONE.
                if (i == 0) {
                    lastClickTabBarItemId = R.id.navigation_home;
                }
                else {
                    lastClickTabBarItemId = NONE;
                }
                Menu menu = navigationView.getMenu();
                // Assumes menu item i is the tab for page i, so the bar follows swipes and
                // programmatic switches.
                menu.getItem(i).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void checkSession() {
        // Only runs for a logged-in user, sending the stored session as a cookie.
        if (UserStateInfoUtil.isUserLogin(this)) {
            ApiBuilder builder = new ApiBuilder("app/checkSession")
                    .Headers("cookie", UserStateInfoUtil.getSession(this));
            ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
                @Override
                public void onResponse(SimpleInfoBean data) {
                    // A rejected session clears the saved user info and removes the JPush alias
                    // and tags, so this device stops receiving that user's targeted pushes.
                    if (!data.isSuccess()) {
                        Log.i("isSession", "session失效，清空登录信息");
                        UserStateInfoUtil.clearUserInfo(getApplicationContext());
                        JPushInterface.deleteAlias(getApplicationContext(), 30);
                        JPushInterface.cleanTags(getApplicationContext(), 40);
                    }
                }

                @Override
                public void onFail(String msg) {

                }
            }, SimpleInfoBean.class, this);
        }
    }

    // 升级对象
    private UpdateResultBean dataBean;

    protected void checkAppUpdate() {
        // Sends the installed version code, with platform 1 meaning Android.
        ApiBuilder builder = new ApiBuilder()
                .Url("app/version/checkUpdate")
                .Params("versionCode", "" + UpdatUtil.getVersionCode(this))
                .Params("platform", "" + 1);//1表示Android
        ApiClient.getInstance().doGet(builder, new CallBack<UpdateResultBean>() {
            @Override
            public void onResponse(UpdateResultBean data) {
                // Only an Android-platform response with a newer version code can lead to the
                // update dialog; every other path shows the coupon dialog instead.
                if (data.isSuccess() && data.getData().getPlatform() == 1) {  //平台代码为1时，表示android平台
                    if (data.getData().getVersionCode() > UpdatUtil.getVersionCode(MainActivity.this)) {
                        // The update dialog shows, with dataBean stored for the permission
                        // result, unless the version is the one the user ignored and not forced.
                        if (data.getData().getVersionCode() != UserStateInfoUtil.getIgnoreVersionCode(MainActivity.this) || data.getData().isCompulsory()) {
                            dataBean = data;
                            new UpdateHintDialog(MainActivity.this,
                                    data.getData().isCompulsory(),
                                    data.getData().getVersionUrl(),
                                    data.getData().getVersionCode(),
                                    listener,
                                    data.getMessage() + ":" + data.getData().getDetail(),
                                    1)
                                    .show();
                        } else {
                            // The update is the ignored one and not compulsory. Example: installed
                            // 30002, server 30003, ignored 30003, not forced, so the coupon dialog
                            // shows; if forced, the update dialog shows.
                            DialogForCouponsList.show(MainActivity.this, "18300001");
                        }
                    } else {
                        DialogForCouponsList.show(MainActivity.this, "18300001");
                    }
                } else {
                    DialogForCouponsList.show(MainActivity.this, "18300001");
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed check also falls back to the coupon dialog, so the user sees either
                // that dialog or the update dialog.
                DialogForCouponsList.show(MainActivity.this, "18300001");
            }
        }, UpdateResultBean.class, this);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] prmiessions, int[] grantResults) {
        // Any code other than PERMISSION_GRANTED stops the update with a toast; an empty
        // grantResults array leaves update true.
        boolean update = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "未授予相应权限，无法更新!", Toast.LENGTH_LONG)
                        .show();
                update = false;
                break;
            }
        }
        if (update) {
            // Uses the URL and version code that checkAppUpdate stored in dataBean.
            UpdatUtil.appUpdate(this, dataBean.getData().getVersionUrl(),
                    dataBean.getData().getVersionCode());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("dddd", "MainOnResume");
        // Only a visible account fragment asks again whether the user is a resident.
        if (accountFragment != null) {
            if (accountFragment.isVisible) {
                accountFragment.requestWhetherRoomer();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("MainActivity", "OnResume用户已经登陆");
        // On return to this activity, the cart count and user info reload, and the community list
        // is requested again if it never loaded.
        resetShopCar();
        resetUserInfo();
        if (!hasCommunityList)
            initCommunityList();
    }

    private void initCommunityList() {
        // Flags and lists are reset before the request, so until the response
        // getSelectedCommunityId returns "" and the service tab is blocked.
        hasCommunityList = false;
        if (communityBeanList == null)
            communityBeanList = new ArrayList<>();
        if (communityIdList == null)
            communityIdList = new ArrayList<>();
        communityBeanList.clear();
        communityIdList.clear();

        ApiBuilder builder = new ApiBuilder()
                .Url("app/user/getCommunityIdByUserNew");
        ApiClient.getInstance().doGet(builder, new CallBack<CommunityIdListBean>() {
            @Override
            public void onResponse(CommunityIdListBean data) {
                // A null data list counts as a failure and takes the else branch.
                if (data.isSuccess() && data.getData() != null) {
                    communityBeanList.addAll(data.getData());
                    if (!data.getData().isEmpty()) {
                        // The first community becomes the default; with an empty list, the
                        // previous value stays.
                        defaultCommunity = data.getData().get(0).getCommunityId();
                    }
                    // The default id is saved even when it is "".
                    UserStateInfoUtil.setDefaultCommunityId(mContext, defaultCommunity);

                    // A new list replaces the one cleared above, so holders of the old reference
                    // keep the stale empty list.
                    communityIdList = new ArrayList<>();
                    if (communityBeanList.size() > 0) {
                        for (CommunityIdListBean.DataBean b :communityBeanList) {
                            communityIdList.add(b.getCommunityId());
                        }
                    } else {
                        //若小区列表为空，则添加为默认值项，供获取信息接口调用时使用
                        communityIdList.add("");
                    }

                    // Set before refreshDataByCommunityId, so that call does not start another
                    // request.
                    hasCommunityList = true;
                    //将当前选中小区id写入SharedPreference
                    SharedPerferenceUtil.setParam(EAppCommunity.context, "selected_community_id", getSelectedCommunityId());
                    //拿到小区列表后，刷新首页数据
                    refreshDataByCommunityId();
                } else {
                    // The placeholder keeps getSelectedCommunityId from failing on index 0, and
                    // false lets onRestart retry.
                    communityIdList.add("");
                    hasCommunityList = false;
                }
            }

            @Override
            public void onFail(String msg) {
                // Unlike the unsuccessful-response branch, a network failure also clears
                // defaultCommunity.
                defaultCommunity = "";//默认小区为空
                communityIdList.add("");
                hasCommunityList = false; //获取小区列表失败，相当于没有获取到小区列表，需要再请求
            }
        }, CommunityIdListBean.class, EAppCommunity.context);
    }

    //根据所选小区id刷新首页和小区服务数据
    public void refreshDataByCommunityId() {
        // Starting a new request does not delay the refresh: both fragments refresh at once with
        // whatever ids are present.
        if (!hasCommunityList) {
            initCommunityList();
        }
        homeFragment.refreshView();
        communityServiceFragment.refreshData();
    }

    public List<CommunityIdListBean.DataBean> getCommunityList() {
        return communityBeanList;
    }

    public List<String> getCommunityIdList() {
        return communityIdList;
    }

    public String getSelectedCommunityId() {
        // An empty list yields "" instead of an index error.
        if (communityIdList.isEmpty()||communityIdList.equals(null)) return "";
        // selectedCommunity must be below the list size, or get throws.
        return communityIdList.get(selectedCommunity);
    }

    public int getSelectedCommunity() {
        return selectedCommunity;
    }

    /**
     * Changing the selection saves the new id and refreshes the home and service pages.
     */
    public void setSelectedCommunity(int selectedCommunity) {
        this.selectedCommunity = selectedCommunity;

        //将当前选中小区id写入SharedPreference
        SharedPerferenceUtil.setParam(EAppCommunity.context, "selected_community_id", getSelectedCommunityId());
        refreshDataByCommunityId();
    }

    public boolean isHasCommunityList() {
        return hasCommunityList;
    }

    /**
     * 没有选择住房时显示的提示dialog
     */
    private void showFirstDialog() {
        // Dialog shown when the service tab is tapped before a community list exists; its window
        // is centered, sized to its content and given a custom background.
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.DIYDialog).create();
        View view = getLayoutInflater().inflate(R.layout.activity_repair_main_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);

        final TextView cancelChoose = (TextView) view.findViewById(R.id.tv_cancel_choose_house);
        final TextView confirmChoose = (TextView) view.findViewById(R.id.tv_confirm_choose_house);
        final RelativeLayout ivClose = (RelativeLayout) view.findViewById(R.id.iv_close);

        cancelChoose.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        // Confirm opens UserFixActivity with fragmentName "address"; cancel and close only
        // dismiss.
        confirmChoose.setOnClickListener(v -> {
            alertDialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", "address");
            Intent intent = new Intent(MainActivity.this, UserFixActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        });
        ivClose.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

    }

    //重新加载用户基本信息
    private void resetUserInfo() {
        // Reloads the account fragment's counts and profile; this is called from onRestart.
        accountFragment.requestNum();
        accountFragment.requestInfo();
    }

    //刷新购物车中的数量
    private void resetShopCar() {
        // A logged-out user's cart count is set to zero and nothing else runs.
        if (!UserStateInfoUtil.isUserLogin(EAppCommunity.context)) {
            communityMallHomeFragment.resetShopCartNumToZero();
            return;
        }
        // The stored flag is cleared when the mall is visible or the flag was set; this method
        // does not request a new count.
        boolean needRefreshShopCarNum = (boolean) SharedPerferenceUtil.getParam(EAppCommunity.context, "need_refresh_shop_cart_num", false);
        if (communityMallHomeFragment.isVisible || needRefreshShopCarNum) {
            SharedPerferenceUtil.setParam(EAppCommunity.context, "need_refresh_shop_cart_num", false);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: last press at 0 and now 10000: the gap of 10000 exceeds 2000, so the hint
        // shows, 10000 is stored and the coupon count resets. A press at 11500 (gap 1500) exits;
        // one at 12500 (gap 2500) shows the hint again.
        long currentTimeWhenClick = Calendar.getInstance().getTimeInMillis();
        if (currentTimeWhenClick - lastTimeWhenClick > LIMIT_TIME) {
            ToastUtil.showShort(getApplicationContext(), "再按一次退出");
            lastTimeWhenClick = currentTimeWhenClick;
            DialogForCouponsList.resetCount();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in onCreate.
        ActivityCollector.removeActivity(this);
    }

}
