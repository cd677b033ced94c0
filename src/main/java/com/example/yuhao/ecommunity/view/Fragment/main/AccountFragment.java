/*
 * Shows the user's account page and turns taps on it into navigation. onCreateView binds the
 * views, and then initView fills the header from locally stored user state. A set of GET requests
 * through ApiClient fills the rest as each reply arrives: skill status, counters, share text,
 * tenant flag, level and badges, advertisement and latest activity. Replies write into views and
 * into fields (isWhetherRoomer, lastestActivityId, advertisementDataBean and the share strings)
 * that onClick and the share sheet read later, so a tap made before a reply arrives sees the
 * starting value. onResume re-runs refreshUserInfo so the header follows any login or logout done
 * on other screens.
 */
package com.example.yuhao.ecommunity.view.Fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.RNActivity;
import com.example.yuhao.ecommunity.WebViewActivity;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.AdvertisementByModuleBean;
import com.example.yuhao.ecommunity.entity.GetLastestActivityBean;
import com.example.yuhao.ecommunity.entity.GetUserInfoBean;
import com.example.yuhao.ecommunity.entity.GetUserLevelAndRoleBean;
import com.example.yuhao.ecommunity.entity.GetUserSkillsBean;
import com.example.yuhao.ecommunity.entity.IfOwnerHaveApprovedBean;
import com.example.yuhao.ecommunity.entity.ShareLoadBean;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.entity.WechatShareInfo;
import com.example.yuhao.ecommunity.entity.WhetherRoomerBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.toWXMiniProgram.ToWXSimple;
import com.example.yuhao.ecommunity.toWXMiniProgram.ToWXSpecific;
import com.example.yuhao.ecommunity.util.ShareUtil;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.HouseListActivity;
import com.example.yuhao.ecommunity.view.Activity.IntegralListActivity;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Activity.MyCardPackageActivity;
import com.example.yuhao.ecommunity.view.Activity.MyCollectionActivity;
import com.example.yuhao.ecommunity.view.Activity.MyInputMoneyActivity;
import com.example.yuhao.ecommunity.view.Activity.MyVoucherActivity;
import com.example.yuhao.ecommunity.view.Activity.MyYanglaoOrderActivity;
import com.example.yuhao.ecommunity.view.Activity.PaymentRecordActivity;
import com.example.yuhao.ecommunity.view.Activity.PersonalPostsActivity;
import com.example.yuhao.ecommunity.view.Activity.ReceiveActivity;
import com.example.yuhao.ecommunity.view.Activity.RepairHistoryActivity;
import com.example.yuhao.ecommunity.view.Activity.SettingActivity;
import com.example.yuhao.ecommunity.view.Activity.UserInfoActivity;
import com.example.yuhao.ecommunity.view.Activity.WalletActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.ExecutionException;

import me.shaohui.bottomdialog.BottomDialog;

import top.androidman.SuperButton;

public class AccountFragment extends BaseFragment {

    protected String TAG = AccountFragment.class.getSimpleName();
    //Head
    private LinearLayout llOrderRepair;                                                                                        //报事订单
    private LinearLayout llOrderPayment;                                                                                       //账单缴纳记录
    private LinearLayout llGoodsOrder;                                                                                         //商品订单
    private LinearLayout llYanglaoOrder;                                                                             //养老订单
    private LinearLayout llAllServiceOrder;                                                                                    //服务订单
    /**
     * The two badges are only ever made visible, by requestUserLevelAndRole, according to the role
     * ids in its reply; no code here hides them.
     */
    private SuperButton sbOwner; //房主徽章
    private SuperButton sbStaff; //员工徽章
    /**
     * Shows "LV" followed by the level number from requestUserLevelAndRole.
     */
    private TextView tvUserLevel; //等级
    private RelativeLayout rlShare;                                                                                            //分享
    private RelativeLayout rlSetting;                                                                                          //设置
    //hepler
    private LinearLayout llMakePoints;
    private LinearLayout llHelpFinishOrder;
    private LinearLayout llHelpServicingOrder;
    private LinearLayout llHelpDistributeOrder;
    //business
    private LinearLayout llMyInputMoney;                                                                                       //我的投币
    /**
     * These three counters are set from the user-info reply in requestNum, or reset to "0" by
     * refreshUserInfo when nobody is logged in.
     */
    public TextView tvMyRecieveNumber;
    public TextView tvMyPostsNumber;
    public TextView tvMycollectiongsNumber;
    private LinearLayout llMyposts;                                                                                            //我的动态
    private LinearLayout llMyrecieve;                                                                                          //我的评论
    private LinearLayout llMycollections;                                                                                      //我的收藏
    private LinearLayout llWallet;                                                                                             //钱包
    private LinearLayout llIntegral;
    private LinearLayout llCardPackage;                                                                                        //卡包
    private LinearLayout llTicketPackage;                                                                                      //券包
    private LinearLayout llIAmLandlord;                                                                                        //我是房主
    private LinearLayout login;
    /**
     * Shown only while the skill certification holds: refreshUserInfo reads the stored flag, and
     * requestInfo can show the card after finding at least one skill.
     */
    private CardView cvWallet;
    /**
     * Hidden when logged out; when logged in, refreshHomeOwnerInfo shows it only if the landlord
     * approval request answers true.
     */
    private CardView cvLandlord;
    private CircleImageView civUserImage; //头像
    private TextView tvUserName; //用户名
    private TextView tvUserLocate; //用户地址
    /**
     * Stays hidden unless requestWhetherRoomer learns that the user still needs to apply as a
     * tenant.
     */
    private ImageView ivWhetherRoomer; //是否为租客
    private LinearLayout llUnpaidActivity; //待付款
    private LinearLayout llSignedActivity; //已报名
    private LinearLayout llGoingActivity; //进行中
    private LinearLayout llFinishedActivity; //已结束
    //最新活动
    private LinearLayout llLatestActivity;
    private TextView lastestActivityName; //活动名称
    private TextView lastestActivityTime; //活动时间
    private LinearLayout llLookMore;
    //广告
    private ImageView ivAdvertisement;

    /**
     * Set true only by requestWhetherRoomer and passed to UserInfoActivity when the header is
     * tapped; reset to false on create and whenever the user is seen as logged out.
     */
    private boolean isWhetherRoomer;
    /**
     * Null until requestLatestActivity receives data; onClick sends it as the "id" param when the
     * latest activity row is tapped.
     */
    private String lastestActivityId; //最新活动Id
    //广告位
    private AdvertisementByModuleBean.DataBean advertisementDataBean; //广告位数据

    /**
     * Red dot beside the reply counter; requestNum makes it VISIBLE or INVISIBLE, so it keeps its
     * space in the layout either way.
     */
    private View vMyRedDot;

    private PopupWindow popupWindow;
    /**
     * Created anew by each showShareDialog call and dismissed through closeBottomDialog.
     */
    private BottomDialog bottomDialog;
    /**
     * The share texts start empty and are filled by requestShareLoadData; wechatShare reads
     * whatever they hold at the moment of the tap.
     */
    private String shareLoadTitle = "";
    private String shareLoadPicUrl = "";
    private String shareLoadUrl = "";
    private String shareLoadContent = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound first because initView and the request callbacks below write into them;
        // calling those before the lookups would leave the fields null.
        View accountView = inflater.inflate(R.layout.fragment_account, container, false);
        tvMycollectiongsNumber = accountView.findViewById(R.id.tv_mycollections_number);
        tvMyPostsNumber = accountView.findViewById(R.id.tv_myposts_number);
        tvMyRecieveNumber = accountView.findViewById(R.id.tv_myrecievenumber);
        vMyRedDot = accountView.findViewById(R.id.vRedDot);

        sbStaff = accountView.findViewById(R.id.sb_identity_staff);
        sbOwner = accountView.findViewById(R.id.sb_identity_owner);
        tvUserLevel = accountView.findViewById(R.id.tv_user_level);
        rlShare = accountView.findViewById(R.id.rl_download_share);
        rlSetting = accountView.findViewById(R.id.rl_account_setting);
        llWallet = accountView.findViewById(R.id.ll_wallet_wallet);
        llIntegral = accountView.findViewById(R.id.ll_wallet_integral);
        llCardPackage = accountView.findViewById(R.id.ll_wallet_card_Package);
        llTicketPackage = accountView.findViewById(R.id.ll_wallet_voucher_package);
        login = accountView.findViewById(R.id.ll_account_user_head_name_address);
        civUserImage = accountView.findViewById(R.id.iv_user_head);
        tvUserName = accountView.findViewById(R.id.tv_user_nick_name);
        tvUserLocate = accountView.findViewById(R.id.tv_userLocate);

        llOrderRepair = accountView.findViewById(R.id.ll_order_repair);
        llOrderPayment = accountView.findViewById(R.id.ll_order_payment);
        cvWallet = accountView.findViewById(R.id.cv_wallet);
        llGoodsOrder = accountView.findViewById(R.id.ll_order_market);
        llYanglaoOrder = accountView.findViewById(R.id.ll_order_yanglao);
        llAllServiceOrder = accountView.findViewById(R.id.ll_order_service);

        llMakePoints = accountView.findViewById(R.id.ll_help_take_order);
        llHelpFinishOrder = accountView.findViewById(R.id.ll_help_done);
        llHelpServicingOrder = accountView.findViewById(R.id.ll_help_servicing);
        llHelpDistributeOrder = accountView.findViewById(R.id.ll_help_distribute);

        llMycollections = accountView.findViewById(R.id.ll_accout_mycollections);
        llMyposts = accountView.findViewById(R.id.ll_account_my_posts);
        llMyrecieve = accountView.findViewById(R.id.ll_account_recieve);

        llIAmLandlord = accountView.findViewById(R.id.ll_i_am_landlord);
        llMyInputMoney = accountView.findViewById(R.id.ll_my_input_money);
        cvLandlord = accountView.findViewById(R.id.cv_landlord);
        ivWhetherRoomer = accountView.findViewById(R.id.iv_whether_roomer);
        // Starts with the tenant icon hidden and the flag false; only a later requestWhetherRoomer
        // reply can show it.
        ivWhetherRoomer.setVisibility(View.GONE);
        isWhetherRoomer = false;

        llUnpaidActivity = accountView.findViewById(R.id.ll_activity_unpaid);
        llSignedActivity = accountView.findViewById(R.id.ll_activity_signed);
        llGoingActivity = accountView.findViewById(R.id.ll_activity_going);
        llFinishedActivity = accountView.findViewById(R.id.ll_activity_finished);
        llLookMore = accountView.findViewById(R.id.ll_look_more);

        llLatestActivity = accountView.findViewById(R.id.ll_lastest_activity);
        lastestActivityName = accountView.findViewById(R.id.lastest_activity_name);
        lastestActivityTime = accountView.findViewById(R.id.lastest_activity_time);

        ivAdvertisement = accountView.findViewById(R.id.iv_advertisement);

        // initView runs refreshUserInfo, which may already send the landlord and tenant requests.
        // requestWhetherRoomer is also called just below, so a logged-in start sends the tenant
        // check twice. Each reply can only show the icon, never hide it.
        initView();
        // Each request's callback writes only its own views and fields, so none relies on another
        // having answered first.
        requestInfo();
        requestNum();
        requestShareLoadData();
        requestWhetherRoomer();
        requestUserLevelAndRole();
        requestAdvertisement();
        requestLatestActivity();
        return accountView;

    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle holding the user id, the token and the two certification flags is built
        // on every tap. Only the RNActivity cases send it, and each adds an "entrance" key that
        // tells RNActivity which entry point was used.
        Bundle bundle = new Bundle();
        bundle.putString("userId", UserStateInfoUtil.getUserId(mActivity));
        bundle.putString("token", UserStateInfoUtil.getUserToker(mActivity));
        bundle.putBoolean("isRealNameCertification", UserStateInfoUtil.isUserRealNameReview(mActivity));
        bundle.putBoolean("isSkillCertification", UserStateInfoUtil.isUserSkillReview(mActivity));
        // The default mini-program target is the activity list page with mode 0. The four
        // activity-state rows reuse it with a different "current" value, while the look-more and
        // latest-activity rows replace it with another page.
        ToWXSimple toWXSimple = new ToWXSimple(getActivity(), "YOUR_MINI_PROGRAM_ID", "pages/mine/myActivity/activityList/activityList", 0);

        switch (v.getId()) {
            case R.id.rl_account_setting://设置
                openActivity(SettingActivity.class);
                break;
            case R.id.ll_order_repair://报事报修
                // Most order and profile rows check login first and send a logged-out user to
                // LoginActivity instead of the target screen.
                if (!UserStateInfoUtil.isUserLogin(mActivity)) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(RepairHistoryActivity.class);
                }
                break;
            case R.id.ll_order_payment://缴费记录
                if (!UserStateInfoUtil.isUserLogin(mActivity)) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(PaymentRecordActivity.class);
                }
                break;
            case R.id.ll_order_market://商城订单
                if (!UserStateInfoUtil.isUserLogin(mActivity)) {
                    openActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    // The mall order page opens in WebViewActivity; its address is the
                    // host-resolved base with the token, the user id and orderState=all appended
                    // as query values.
                    intent.putExtra("url", URLConstant.host("https://www.community-shop.example/Ecommunity/mall/index.html#/myOrders?token=") + UserStateInfoUtil.getUserToker(mActivity) + "&userId=" + UserStateInfoUtil.getUserId(mActivity) + "&orderState=all");
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.ll_order_yanglao:
                if (!UserStateInfoUtil.isUserLogin(mActivity)) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(MyYanglaoOrderActivity.class);
                }
                break;
            case R.id.ll_order_service:
                if (!UserStateInfoUtil.isUserLogin(mActivity)) {
                    openActivity(LoginActivity.class);
                } else {
                    bundle.putString("entrance", "serviceOrder");
                    openActivity(RNActivity.class, bundle);
                }
                break;
            // The four helper rows go straight to RNActivity with no login check and differ only
            // in their "entrance" value.
            case R.id.ll_help_take_order:
                bundle.putString("entrance", "makePoints");
                openActivity(RNActivity.class, bundle);
                break;
            case R.id.ll_help_done:
                bundle.putString("entrance", "finishOrder");
                openActivity(RNActivity.class, bundle);
                break;
            case R.id.ll_help_servicing:
                bundle.putString("entrance", "servicingOrder");
                openActivity(RNActivity.class, bundle);
                break;
            case R.id.ll_help_distribute:
                bundle.putString("entrance", "distributeOrder");
                openActivity(RNActivity.class, bundle);
                break;
            case R.id.ll_account_user_head_name_address:
                if (!UserStateInfoUtil.isUserLogin(mActivity)) {
                    openActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(mActivity, UserInfoActivity.class);
                    // Passes the tenant flag from requestWhetherRoomer, so a tap made before that
                    // reply arrives sends false.
                    intent.putExtra("isWhetherRoomer", isWhetherRoomer);
                    startActivity(intent);
                }
                break;
            case R.id.ll_accout_mycollections:
                if (UserStateInfoUtil.isUserLogin(getActivity()))
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                else
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.ll_account_my_posts:
                // The posts, replies, wallet, points and coin rows open their screens with no
                // login check.
                openActivity(PersonalPostsActivity.class);
                break;
            case R.id.ll_account_recieve:
                Intent intentToReceiveActivity = new Intent(mActivity, ReceiveActivity.class);
                startActivity(intentToReceiveActivity);
                break;
            case R.id.ll_i_am_landlord:
                if (UserStateInfoUtil.isUserLogin(EAppCommunity.context)) {
                    Intent intent = new Intent(mActivity, HouseListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_wallet_wallet:
                openActivity(WalletActivity.class);
                break;
            case R.id.ll_wallet_card_Package:
                if (UserStateInfoUtil.isUserLogin(EAppCommunity.context)) {
                    openActivity(MyCardPackageActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_wallet_voucher_package:
                if (UserStateInfoUtil.isUserLogin(EAppCommunity.context)) {
                    openActivity(MyVoucherActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_wallet_integral:
                openActivity(IntegralListActivity.class);
                break;
            case R.id.ll_my_input_money:
                openActivity(MyInputMoneyActivity.class);
                break;
            case R.id.rl_download_share:
                // Opens the share sheet; what it shares comes from requestShareLoadData.
                showShareDialog();
                break;
            case R.id.ll_activity_unpaid: //未付款
                // The "current" value selects the list tab that matches the tapped row, from "1"
                // for unpaid up to "4" for finished.
                toWXSimple.Param("current", "1").ToWX();
                break;
            case R.id.ll_activity_signed: //已报名
                toWXSimple.Param("current", "2").ToWX();
                break;
            case R.id.ll_activity_going: //进行中
                toWXSimple.Param("current", "3").ToWX();
                break;
            case R.id.ll_activity_finished: //已结束
                toWXSimple.Param("current", "4").ToWX();
                break;
            case R.id.ll_look_more: //查看更多
                toWXSimple = new ToWXSimple(getActivity(), "YOUR_MINI_PROGRAM_ID", "pages/hotActivity/hotActivity", 0);
                toWXSimple.ToWX();
                break;
            case R.id.ll_lastest_activity: //点击最新活动
                toWXSimple = new ToWXSimple(getActivity(), "YOUR_MINI_PROGRAM_ID", "pages/mine/myActivity/activityDetail/activityDetail", 0);
                // lastestActivityId is null until requestLatestActivity has filled it, so a tap
                // before then passes null as the id.
                toWXSimple.Param("id", lastestActivityId).ToWX();
                break;
            case R.id.iv_advertisement: //点击广告位
                // If no banner reply has come yet, or the reply had no data, this is null and the
                // tap does nothing.
                if (advertisementDataBean != null) {
                    ToWXSpecific.advertisementToWx(advertisementDataBean, getActivity());
                }
                break;
        }
    }

    /**
     * One-method callback through which requestIfOwnerHaveApproved hands back its boolean result.
     */
    private interface Call<T> {
        void call(T t);
    }


    /**
     * Asks whether the landlord approval is granted and passes the answer to call. It passes the
     * reply's data when the reply succeeds and false when it does not; a failed request only shows
     * a toast and never invokes call.
     */
    private void requestIfOwnerHaveApproved(final Call<Boolean> call) {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("/Ecommunity/appLandlord/landlordApprove");

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<IfOwnerHaveApprovedBean>() {
            @Override
            public void onResponse(IfOwnerHaveApprovedBean data) {
                if (data.isSuccess()) {
                    call.call(data.isData());
                } else {
                    Log.e("UserInfoActivity", "请求是否认证让房客接口返回的isSuccess为false");
                    call.call(false);
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, msg);
            }
        }, IfOwnerHaveApprovedBean.class, mActivity);

    }

    @Override
    protected void initView() {
        super.initView();
        refreshUserInfo();
    }

    @Override
    protected void initListener() {
        // Every clickable row is routed to this fragment's onClick, which tells the rows apart by
        // view id.
        rlSetting.setOnClickListener(this);
        login.setOnClickListener(this);
        llWallet.setOnClickListener(this);
        llIntegral.setOnClickListener(this);
        llOrderRepair.setOnClickListener(this);
        llOrderPayment.setOnClickListener(this);
        llGoodsOrder.setOnClickListener(this);
        llYanglaoOrder.setOnClickListener(this);
        llAllServiceOrder.setOnClickListener(this);
        llMakePoints.setOnClickListener(this);
        llHelpFinishOrder.setOnClickListener(this);
        llHelpServicingOrder.setOnClickListener(this);
        llHelpDistributeOrder.setOnClickListener(this);
        llMyrecieve.setOnClickListener(this);
        llMyposts.setOnClickListener(this);
        llMycollections.setOnClickListener(this);
        llCardPackage.setOnClickListener(this);
        llTicketPackage.setOnClickListener(this);
        llMyInputMoney.setOnClickListener(this);
        llIAmLandlord.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        llUnpaidActivity.setOnClickListener(this);
        llSignedActivity.setOnClickListener(this);
        llGoingActivity.setOnClickListener(this);
        llFinishedActivity.setOnClickListener(this);
        llLookMore.setOnClickListener(this);
        llLatestActivity.setOnClickListener(this);
        ivAdvertisement.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    protected void refreshLoad() {
        super.refreshLoad();
        requestWhetherRoomer();
    }

    /**
     * Redraws the header from locally stored login and certification state and sends requests only
     * for the parts that need the server. It runs at creation through initView and again on every
     * resume.
     */
    private void refreshUserInfo() {
        if (UserStateInfoUtil.isUserLogin(EAppCommunity.context)) {
            refreshHomeOwnerInfo();
        } else {
            // When logged out, the landlord card is hidden without any request.
            cvLandlord.setVisibility(View.GONE);
        }
        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            requestWhetherRoomer();
        } else {
            ivWhetherRoomer.setVisibility(View.GONE);
        }
        // The wallet card follows the stored skill-certification flag right away; requestInfo can
        // later show it if it finds skills.
        if (!UserStateInfoUtil.isUserSkillReview(mActivity)) {
            cvWallet.setVisibility(View.GONE);
        } else {
            cvWallet.setVisibility(View.VISIBLE);
        }
        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            tvUserName.setText(UserStateInfoUtil.getUserNickName(mActivity));
            refreshUserLocation();
            // The stored head image is read with "" as the default and turned into a String, so a
            // missing key takes the empty branch and shows the placeholder.
            String imageUrl = String.valueOf(SharedPerferenceUtil.getParam(mActivity, "userHeadImg", ""));
            if (TextUtils.isEmpty(imageUrl)) {
                Glide.with(mActivity)
                        .load(R.drawable.ic_user_null_pic)
                        .into(civUserImage);
            } else {
                // An image URL that fails to load also falls back to the placeholder through the
                // error option.
                Glide.with(mActivity)
                        .load(imageUrl)
                        .apply(new RequestOptions().error(R.drawable.ic_user_null_pic))
                        .into(civUserImage);
            }
        } else {
            // The logged-out state resets the counters, the name and the address, so nothing from
            // a previous user stays on screen.
            tvMyPostsNumber.setText("0");
            tvMyRecieveNumber.setText("0");
            tvMycollectiongsNumber.setText("0");
            tvUserName.setText("点击登录");
            tvUserLocate.setText("未绑定");
            Glide.with(mActivity)
                    .load(R.drawable.ic_user_null_pic)
                    .into(civUserImage);
        }
    }

    /**
     * The reply's data is read as a boolean. true shows the landlord card and anything else hides
     * it.
     */
    private void refreshHomeOwnerInfo() {
        ApiBuilder builder = new ApiBuilder()
                .Url("/Ecommunity/appLandlord/landlordApprove");
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                boolean isOwner = Boolean.TRUE.equals(data.getData());
                cvLandlord.setVisibility(isOwner ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onFail(String msg) {
                // A failed request only shows a toast and leaves the card as it was.
                ToastUtil.showShort(mActivity, msg);
            }
        }, SimpleInfoBean.class, mActivity);
    }

    /**
     * Fills the address line from the user-info reply and sends the stored session as a cookie
     * header.
     */
    public void refreshUserLocation() {
        ApiBuilder builder = new ApiBuilder("app/user/getAppUserInfo")
                .Headers("cookie", UserStateInfoUtil.getSession(EAppCommunity.context));

        ApiClient.getInstance().doGet(builder, new CallBack<GetUserInfoBean>() {
            @Override
            public void onResponse(GetUserInfoBean data) {
                if (data.isSuccess()) {
                    GetUserInfoBean.DataBean userInfoBean = data.getData();
                    // This StringBuilder shadows the ApiBuilder named builder in the enclosing
                    // method.
                    StringBuilder builder = new StringBuilder();
                    // A bound house takes precedence over a bound community. Its four parts are
                    // joined with single spaces, and a null part is skipped: community "A",
                    // building null, unit "2" and house "301" give "A 2 301". The space before
                    // each later part is written even when the community is null, so building "B"
                    // alone gives " B".
                    if (userInfoBean.getHouseResult() != null) {
                        if (userInfoBean.getHouseResult().getCommunityName() != null) {
                            builder.append(userInfoBean.getHouseResult().getCommunityName());
                        }

                        if (userInfoBean.getHouseResult().getConstructionName() != null) {
                            builder.append(" ");
                            builder.append(userInfoBean.getHouseResult().getConstructionName());
                        }

                        if (userInfoBean.getHouseResult().getUnitName() != null) {
                            builder.append(" ");
                            builder.append(userInfoBean.getHouseResult().getUnitName());
                        }

                        if (userInfoBean.getHouseResult().getHouseNum() != null) {
                            builder.append(" ");
                            builder.append(userInfoBean.getHouseResult().getHouseNum());
                        }
                        // The line falls back to "未绑定" only when all four house parts are null.
                        if (builder.length() == 0) {
                            builder.append("未绑定");
                        }
                        tvUserLocate.setText(builder.toString());
                    } else if (userInfoBean.getCommunityResult() != null) {
                        // Without a house, only the community name is shown.
                        builder.append(userInfoBean.getCommunityResult().getCommunityName());
                        tvUserLocate.setText(builder.toString());
                    } else {
                        tvUserLocate.setText("未绑定");
                    }
                } else {
                    // An unsuccessful reply and a failed request both show "未绑定", so the previous
                    // address does not remain.
                    tvUserLocate.setText("未绑定");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(getActivity(), msg);
                tvUserLocate.setText("未绑定");
            }
        }, GetUserInfoBean.class, getActivity());

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs only while the stored skill flag is false. A successful reply with at least one skill
     * shows the wallet card and stores skillState as true in shared preferences; an empty list
     * hides the card.
     */
    public void requestInfo() {
        if (!UserStateInfoUtil.isUserSkillReview(mActivity)) {
            ApiBuilder builder = new ApiBuilder()
                    .Url("market/skill/getSkillsByUserId")
                    .Params("userId", UserStateInfoUtil.getUserId(mActivity));
            ApiClient.getInstance().doGet(builder, new CallBack<GetUserSkillsBean>() {
                @Override
                public void onResponse(GetUserSkillsBean data) {
                    if (data.isSuccess()) {
                        if (data.getData().size() == 0) {
                            cvWallet.setVisibility(View.GONE);
                        } else {
                            cvWallet.setVisibility(View.VISIBLE);
                            SharedPerferenceUtil.setParam(mActivity, "skillState", true);
                        }
                    } else {
                        // An unsuccessful reply shows the server's message and a failed request
                        // shows a fixed "请求失败". In both cases the card is left as it was.
                        ToastUtil.showShort(mActivity, data.getMessage());
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.showShort(mActivity, "请求失败");
                }
            }, GetUserSkillsBean.class, mActivity);
        }
    }

    /**
     * Shows the tenant icon and sets isWhetherRoomer when the logged-in user still needs to apply
     * as a tenant. A reply saying otherwise, or a failure, changes nothing, so the icon stays
     * shown until a logged-out check or a new view resets it.
     */
    public void requestWhetherRoomer() {
        if (UserStateInfoUtil.isUserLogin(getActivity())) {
            ApiBuilder builder = new ApiBuilder()
                    .Url("app/user/checkTenantApplication");

            ApiClient.getInstance().doGet(builder, new CallBack<WhetherRoomerBean>() {
                @Override
                public void onResponse(WhetherRoomerBean data) {
                    if (data.getData().isNeedToApplication()) {
                        ivWhetherRoomer.setVisibility(View.VISIBLE);
                        isWhetherRoomer = true;
                    }
                }

                @Override
                public void onFail(String msg) {

                }
            }, WhetherRoomerBean.class, mActivity);
        } else {
            // When logged out, both the icon and the flag are cleared without sending a request.
            ivWhetherRoomer.setVisibility(View.GONE);
            isWhetherRoomer = false;
        }
    }

    /**
     * Loads the banner for the module "个人中心". The reply's data is kept in advertisementDataBean
     * even when it is null, so a later reply with no data also stops taps on a picture already
     * shown.
     */
    public void requestAdvertisement() {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("/Ecommunity/advertisement/moduleAd")
                .Params("module", "个人中心");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<AdvertisementByModuleBean>() {
            @Override
            public void onResponse(AdvertisementByModuleBean data) {
                advertisementDataBean = data.getData();
                // no advertisement configured for this module
                if (advertisementDataBean == null) {
                    return;
                }
                // mActivity is cast to Activity for Glide.with, and the picture URL is taken
                // straight from the reply.
                Glide.with((Activity) mActivity).load(advertisementDataBean.getPicture()).into(ivAdvertisement);
            }

            @Override
            public void onFail(String msg) {

            }
        }, AdvertisementByModuleBean.class, mActivity);

    }

    public void requestUserLevelAndRole() {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("/Ecommunity/app/getLevelAndRole");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<GetUserLevelAndRoleBean>() {
            @Override
            public void onResponse(GetUserLevelAndRoleBean data) {
                GetUserLevelAndRoleBean.DataBean bean = data.getData();
                // The level is printed after "LV", so level 3 gives "LV3".
                tvUserLevel.setText(String.format("LV%d", bean.getLevel()));
                // Role id 0 shows the staff badge and id 1 the owner badge. Any other id is
                // ignored.
                for (GetUserLevelAndRoleBean.DataBean.RoleBean roleBean : bean.getRole()) {
                    switch (roleBean.getId()) {
                        case 0:
                            sbStaff.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            sbOwner.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

            @Override
            public void onFail(String msg) {

            }
        }, GetUserLevelAndRoleBean.class, mActivity);
    }

    public void requestLatestActivity() {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("/fanghh/newActivity/getMostRecentActivity");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<GetLastestActivityBean>() {
            @Override
            public void onResponse(GetLastestActivityBean data) {
                GetLastestActivityBean.DataBean bean = data.getData();
                // No data (no activity booked, or an unsuccessful reply) leaves the row blank.
                if (bean == null) {
                    return;
                }
                lastestActivityName.setText(bean.getTitle());
                // The date becomes a Long that SimpleDateFormat.format reads as epoch milliseconds
                // in the device's default time zone. It is followed by the day of the week in
                // full-width brackets and then the time description.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                lastestActivityTime.setText(formatter.format(Long.valueOf(bean.getDate())) + "（" + bean.getDayOfWeek() + "） " + bean.getTimeDescribe());
                // The id kept here is what a tap on the row sends to the activity detail page.
                lastestActivityId = bean.getArrangementId();
            }

            @Override
            public void onFail(String msg) {

            }
        }, GetLastestActivityBean.class, mActivity);
    }

    /**
     * Runs for logged-in users only. It fills the three counters and the reply red dot from the
     * user-info reply, then stores two derived states through UserStateInfoUtil: the market-skill
     * status and the review status.
     */
    public void requestNum() {
        if (UserStateInfoUtil.isUserLogin(EAppCommunity.context)) {
            ApiBuilder builder = new ApiBuilder()
                    .Url("app/user/getAppUserInfo")
                    .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
            ApiClient.getInstance().doGet(builder, new CallBack<GetUserInfoBean>() {
                @Override
                public void onResponse(GetUserInfoBean data) {


                    if (data.isSuccess()) {
                        GetUserInfoBean.DataBean userInfoBean = data.getData();
                        // Appending "" turns the numbers into text for setText.
                        tvMyPostsNumber.setText(userInfoBean.getMyTopicNum() + "");
                        tvMycollectiongsNumber.setText(userInfoBean.getMyCollectionNum() + "");
                        tvMyRecieveNumber.setText(userInfoBean.getReplyNum() + "");
                        if (userInfoBean.isReplyRedPoint()) {
                            vMyRedDot.setVisibility(View.VISIBLE);
                        } else {
                            vMyRedDot.setVisibility(View.INVISIBLE);
                        }

                        List<GetUserInfoBean.DataBean.UserMarketSkillResultsBean> skillResultsBeanList = userInfoBean.getUserMarketSkillResults();
                        // With no skill records, the server's own status string is stored, or
                        // "未认证" when that string is empty.
                        if (skillResultsBeanList == null || skillResultsBeanList.size() <= 0) {
                            if (!TextUtils.isEmpty(userInfoBean.getUserMarketSkillStatus())) {
                                UserStateInfoUtil.setMarketSkillAuthStatus(mActivity, userInfoBean.getUserMarketSkillStatus());
                            } else {
                                UserStateInfoUtil.setMarketSkillAuthStatus(mActivity, "未认证");
                            }
                        } else {
                            // With records, one certified skill is enough for "已认证"; otherwise any
                            // pending one gives "待认证"; otherwise the result is "未认证". For statuses
                            // "待认证" and "已认证" the result is "已认证"; for "待认证" and any other status
                            // it is "待认证".
                            int hasPassedCount = 0;
                            int notPassedCount = 0;
                            int needReview = 0;
                            for (GetUserInfoBean.DataBean.UserMarketSkillResultsBean bean : skillResultsBeanList) {
                                if (bean.getStatus().equals("待认证")) {
                                    needReview++;
                                } else if (bean.getStatus().equals("已认证")) {
                                    hasPassedCount++;
                                } else {
                                    notPassedCount++;
                                }
                            }
                            if (hasPassedCount > 0) {
                                UserStateInfoUtil.setMarketSkillAuthStatus(mActivity, "已认证");
                            } else if (needReview > 0) {
                                UserStateInfoUtil.setMarketSkillAuthStatus(mActivity, "待认证");
                            } else {
                                UserStateInfoUtil.setMarketSkillAuthStatus(mActivity, "未认证");
                            }
                        }

                        // The two blocks below store the review status one after the other, so the
                        // second one decides. A non-empty status is kept, while null or "" ends as
                        // "去认证": the first block stores the empty string and the second replaces
                        // it.
                        if (userInfoBean.getReviewStatus() != null) {
                            UserStateInfoUtil.setReviewStatus(mActivity, userInfoBean.getReviewStatus());
                        } else {
                            UserStateInfoUtil.setReviewStatus(mActivity, "去认证");
                        }

                        if (!TextUtils.isEmpty(userInfoBean.getReviewStatus())) {
                            UserStateInfoUtil.setReviewStatus(mActivity, userInfoBean.getReviewStatus());
                        } else {
                            UserStateInfoUtil.setReviewStatus(mActivity, "去认证");
                        }
                    }
                }

                // Failures are ignored, and the counters keep whatever they showed.
                @Override
                public void onFail(String msg) {

                }
            }, GetUserInfoBean.class, mActivity);
        }
    }

    @Override
    public void onResume() {
        // refreshUserInfo runs before super.onResume, so the header reflects login changes made on
        // other screens each time the fragment comes back.
        refreshUserInfo();
        super.onResume();
    }

    //分享
    private void showShareDialog() {
        // Builds a new bottom sheet on each tap, with 30% dimming, closing on a tap outside, a
        // cancel button and two WeChat buttons.
        bottomDialog = new BottomDialog()
                .setFragmentManager(getFragmentManager())
                .setLayoutRes(R.layout.bottom_dialog_share)
                .setDimAmount(0.3f)
                .setCancelOutside(true)
                .setViewListener((v) -> {
                    v.findViewById(R.id.cancel).setOnClickListener((cv) -> {
                        closeBottomDialog();
                    });
                    // Each share button first checks that WeChat is installed; if not, it only
                    // shows a toast and leaves the sheet open. The two buttons differ only in the
                    // scene number, 0 or 1, passed to wechatShare.
                    v.findViewById(R.id.wx_share).setOnClickListener((cv) -> {
                        if (EAppCommunity.mWxApi.isWXAppInstalled()) {
                            wechatShare(0);
                            closeBottomDialog();
                        } else {
                            ToastUtil.showShort(mActivity, "您还未安装微信");
                        }
                    });
                    v.findViewById(R.id.wx_friends_share).setOnClickListener((cv) -> {
                        if (EAppCommunity.mWxApi.isWXAppInstalled()) {
                            wechatShare(1);
                            closeBottomDialog();
                        } else {
                            ToastUtil.showShort(mActivity, "您还未安装微信");
                        }
                    });
                });
        bottomDialog.show();
    }

    /**
     * Copies the current share strings into a WechatShareInfo, then fetches the picture and sends
     * the share from a new thread.
     */
    private void wechatShare(int scene) {
        WechatShareInfo wechatShareInfo = new WechatShareInfo();
        wechatShareInfo.setScene(scene);
        wechatShareInfo.setUrl(shareLoadUrl);
        wechatShareInfo.setDescription(shareLoadContent);
        wechatShareInfo.setTitle(shareLoadTitle);

        new Thread(() -> {
            try {
                // Glide's submit().get() blocks until the bitmap has loaded, which is why this
                // work runs off the main thread.
                Bitmap bitmap = Glide.with(mActivity).asBitmap()
                        .load(shareLoadPicUrl)
                        .submit()
                        .get();
                wechatShareInfo.setBitmap(bitmap);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // The finally block sends the share even when the picture failed, and the share
                // then goes out without a bitmap. ShareUtil.wechatShare is therefore called on
                // this background thread.
                ShareUtil.wechatShare(wechatShareInfo);
            }
        }).start();
    }

    private void closeBottomDialog() {
        // Reached only from the sheet's own buttons, after showShareDialog has assigned
        // bottomDialog.
        bottomDialog.dismiss();
    }

    /**
     * Fetches the share record with id "1" once, at creation. Until it succeeds the share fields
     * stay "", and a failure shows the message after a fixed prefix.
     */
    private void requestShareLoadData() {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("/Ecommunity/app/user/getShareDownload")
                .Params("id", "1");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<ShareLoadBean>() {
            @Override
            public void onResponse(ShareLoadBean data) {
                // The fields are only read from a successful response that carries data.
                if (!data.isSuccess() || data.getData() == null) {
                    return;
                }
                shareLoadTitle = data.getData().getTitle();
                shareLoadPicUrl = data.getData().getImageUrl();
                shareLoadUrl = data.getData().getDownloadUrl();
                // The content is cast to String, unlike the other three fields, which are assigned
                // directly.
                shareLoadContent = (String) data.getData().getContent();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求分享下载数据请求失败:" + msg);
            }
        }, ShareLoadBean.class, mActivity);

    }
}
