/*
 * Shows the "more services" screen and sends each tapped entry to its target screen, to login, or
 * to an identity or house-binding prompt. One OnLimitClickListenerHelper wraps this activity, so
 * every tap arrives in onLimitClick and is dispatched by view id. getBoundHouse runs on create and
 * on every resume and stores whether the logged-in user has a bound house, plus that house's
 * community, in shared fields. checkBoundHouse reads those fields later, so entries that need a
 * house depend on that asynchronous reply having arrived. Identity and skill checks compare status
 * strings from UserStateInfoUtil and show DialogForHouseMember or DialogUtil prompts.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.RNActivity;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.CommunityServiceMenuBean;
import com.example.yuhao.ecommunity.entity.EntranceGuardFunctionOpenedBean;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;
import com.example.yuhao.ecommunity.entity.IfOwnerHaveApprovedBean;
import com.example.yuhao.ecommunity.entity.LockListBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DialogForHouseMember;
import com.example.yuhao.ecommunity.util.DialogUtil;
import com.example.yuhao.ecommunity.util.ElderlyCareUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

/**
 * 更多服务单独存在的页面
 */

public class MoreContentActivity extends BaseActivity implements OnLimitClickListener {
    private static final String TAG = "MoreContentActivity";
    private Context mContext;
    private ImageView back;
    private LinearLayout life_circle;  //生活圈
    private LinearLayout tendant;  //租客
    private LinearLayout landlord;  //房主
    private LinearLayout today_offer;
    private LinearLayout trip_life;  //出行生活
    private LinearLayout community_mall;  //社区商城
    private LinearLayout community_help;  //家团帮
    private LinearLayout integral;  //积分
    private LinearLayout skill_certification; //技能认证
    private LinearLayout share;    //分享
    private LinearLayout smart_access_control;  //智能门禁
    private LinearLayout online_pay;    //在线缴费
    private LinearLayout community_notifications;  //社区通知
    private LinearLayout community_information;   //社区公告
    private LinearLayout activity_sign_up;  //活动
    private LinearLayout questionnaire;  //问卷
    private LinearLayout online_repair;  //在线报修
    private LinearLayout advice;  //建议
    private LinearLayout housekeeper_service;  //保洁
    private LinearLayout parking_space_lease;  //车位出租
    private LinearLayout check_in;  //站点签到
    private LinearLayout staff_management;  //员工管理
    private LinearLayout llSchool;
    View.OnClickListener listener;
    private KProgressHUD kProgressHUD;
    private String communityId;
    private String communityName;
    /**
     * Set true only by a successful, non-empty getBoundHouse reply, and set back to false when the
     * user is not logged in. While it is false, checkBoundHouse shows the bind-house dialog
     * whatever hasHouse holds.
     */
    private boolean IS_UPDATE_HOUSE = false;//更新绑定房屋与否

    /**
     * A boxed Boolean that starts at false, so the unboxing in checkBoundHouse never meets null.
     * It becomes true in the same step that sets IS_UPDATE_HOUSE.
     */
    private Boolean hasHouse = false;
    private boolean communityAble = false;
    private LinearLayout honor_list;

    /**
     * json数据对应的id
     */
    HashMap<String, Integer> activity_id_map = new HashMap<>();

    /**
     * setContentView must come before bindView, because bindView looks up every entry with
     * findViewById. mContext must be assigned before getBoundHouse, which passes it to
     * UserStateInfoUtil and the API client. getBoundHouse only writes fields when its reply
     * arrives, so calling it before the views are bound is harmless.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_content);
        mContext = this;
        getBoundHouse();
        initHashMap();
        bindView();
        initModelList();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first start this makes getBoundHouse run twice, once from onCreate and once here.
        // Later resumes refresh the house state after the user comes back, for example from the
        // address screen that showFirstDialog opens.
        getBoundHouse();
    }

    /**
     * Maps keys to the layout ids of the matching entries. Some keys are fully qualified activity
     * class names and others are short tokens, such as "makePoints", which onLimitClick also
     * passes to RNActivity as its entrance.
     */
    private void initHashMap() {
        activity_id_map.put("com.example.yuhao.ecommunity.view.Activity.PayServiceNewActivity", R.id.ll_online_pay);
        activity_id_map.put("com.example.yuhao.ecommunity.view.Activity.InfActivity", R.id.ll_community_information);
        activity_id_map.put("com.example.yuhao.ecommunity.view.Activity.RepairMainActivity", R.id.ll_online_repair);
        activity_id_map.put("makePoints", R.id.ll_integral);
        activity_id_map.put("shangcheng", R.id.ll_community_mall);
        activity_id_map.put("bangbang", R.id.ll_community_help);
        activity_id_map.put("shequgonggao", R.id.ll_community_notifications);
    }

    public void bindView() {
        // The single listener instance is shared by every entry. Because the helper wraps this
        // activity as its OnLimitClickListener, all taps end up in onLimitClick.
        listener = new OnLimitClickListenerHelper(this);
        back = findViewById(R.id.iv_back);
        back.setOnClickListener(listener);
        life_circle = findViewById(R.id.ll_life_circle);
        life_circle.setOnClickListener(listener);
        tendant = findViewById(R.id.ll_tenant);
        tendant.setOnClickListener(listener);
        landlord = findViewById(R.id.ll_landlord);
        landlord.setOnClickListener(listener);
        today_offer = findViewById(R.id.ll_today_offer);
        today_offer.setOnClickListener(listener);
        trip_life = findViewById(R.id.ll_trip_life);
        trip_life.setOnClickListener(listener);
        community_mall = findViewById(R.id.ll_community_mall);
        community_mall.setOnClickListener(listener);
        integral = findViewById(R.id.ll_integral);
        integral.setOnClickListener(listener);
        skill_certification = findViewById(R.id.ll_skill_certification);
        skill_certification.setOnClickListener(listener);
        community_help = findViewById(R.id.ll_community_help);
        community_help.setOnClickListener(listener);
        share = findViewById(R.id.ll_share);
        share.setOnClickListener(listener);
        smart_access_control = findViewById(R.id.ll_smart_access_control);
        smart_access_control.setOnClickListener(listener);
        online_pay = findViewById(R.id.ll_online_pay);
        online_pay.setOnClickListener(listener);
        online_pay.setOnClickListener(listener);
        online_repair = findViewById(R.id.ll_online_repair);
        online_repair.setOnClickListener(listener);
        community_notifications = findViewById(R.id.ll_community_notifications);
        community_notifications.setOnClickListener(listener);
        community_information = findViewById(R.id.ll_community_information);
        community_information.setOnClickListener(listener);
        activity_sign_up = findViewById(R.id.ll_activity_sign_up);
        activity_sign_up.setOnClickListener(listener);
        questionnaire = findViewById(R.id.ll_questionnaire);
        questionnaire.setOnClickListener(listener);
        advice = findViewById(R.id.ll_advice);
        advice.setOnClickListener(listener);
        housekeeper_service = findViewById(R.id.ll_housekeeper_service);
        housekeeper_service.setOnClickListener(listener);
        parking_space_lease = findViewById(R.id.ll_parking_space_lease);
        parking_space_lease.setOnClickListener(listener);
        check_in = findViewById(R.id.ll_check_in);
        check_in.setOnClickListener(listener);
        staff_management = findViewById(R.id.ll_staff_management);
        staff_management.setOnClickListener(listener);
        honor_list = findViewById(R.id.ll_honor_list);
        honor_list.setOnClickListener(listener);
        llSchool = findViewById(R.id.ll_school);
        llSchool.setOnClickListener(listener);
    }

    /**
     * Asks the server for the "more" menu of the user's default community. The reply is only
     * written to the log, and a failure is ignored without any message.
     */
    private void initModelList() {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("/Ecommunity/user/getModelList")
                .Params("type", "more")
                .Params("communityId", UserStateInfoUtil.getDefaultCommunityId(mContext));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<CommunityServiceMenuBean>() {
            @Override
            public void onResponse(CommunityServiceMenuBean data) {

                Log.d(TAG, "onResponse: " + data);
            }

            @Override
            public void onFail(String msg) {

            }
        }, CommunityServiceMenuBean.class, mContext);
    }

    private void initListeners() {

    }

    /**
     * Shown by the skill-certification entry when the review status is "审核中". Only the confirm
     * button has a label, and it just dismisses the dialog; the negative button is given a null
     * label.
     */
    public void showDialogSubmited() {
        DialogForHouseMember.Builder builder = new DialogForHouseMember.Builder(this);

        //设置确定按钮
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        //设置取消按钮
        builder.setNegativeButton(null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // The layout resource given to create decides the dialog's content; showDialog uses the
        // same builder with a different layout.
        DialogForHouseMember dialog = builder.create(R.layout.dialog_user_identify_submited);

        dialog.show();

    }

    /**
     * Shown when the user's identity is not yet verified. Confirm opens UserFixActivity on its
     * "identifyUser" fragment and then dismisses; cancel only dismisses.
     */
    public void showDialog() {
        DialogForHouseMember.Builder builder = new DialogForHouseMember.Builder(this);
        //设置确定按钮
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", "identifyUser");
                openActivity(UserFixActivity.class, bundle);
                dialog.dismiss();

            }
        });

        //设置取消按钮
        builder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        DialogForHouseMember dialog = builder.create(R.layout.dialog_user_identify);

        dialog.show();

    }


    /**
     * Entries that need an account first check UserStateInfoUtil.isUserLogin and otherwise open
     * LoginActivity. Those that also need a house go through checkBoundHouse with a destination
     * code. Several ids have empty cases, so tapping them does nothing, and unknown ids fall into
     * default.
     */
    @Override
    public void onLimitClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_life_circle:// 生活圈
                Intent intent = new Intent(mContext, LifeCircleActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_tenant:// 租客
                break;
            case R.id.ll_landlord: // 房主
                // The landlord entry needs only a login; it skips the bound-house check.
                if (UserStateInfoUtil.isUserLogin(EAppCommunity.context)) {

                    Intent intent1 = new Intent(mContext, HouseListActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(mContext, LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            // Opens MainActivity on its mall fragment with today_special set to true. The
            // community-mall case below opens the same fragment without that flag.
            case R.id.ll_today_offer:// 今日特惠
                Intent todayIntent = new Intent(mContext, MainActivity.class);
                todayIntent.putExtra("fragmentName", "mainActivityMall");
                todayIntent.putExtra("today_special", true);
                startActivity(todayIntent);
                break;
            case R.id.ll_trip_life:  // 出行生活
                break;
            case R.id.ll_community_mall:// 社区商城
                Intent intent_community_mall = new Intent(this, MainActivity.class);
                intent_community_mall.putExtra("fragmentName", "mainActivityMall");
                startActivity(intent_community_mall);

                break;
            case R.id.ll_integral: // 我的积分
                // Trace: logged in, review status "已实名", skill status "未认证" opens the skill
                // fragment and returns early. Status "审核中" shows the under-review dialog, any
                // other review status shows the need-review dialog, and a logged-out user goes to
                // LoginActivity.
                if (UserStateInfoUtil.isUserLogin(EAppCommunity.context)) {
                        if (UserStateInfoUtil.getReviewStatus(EAppCommunity.context).equals("已实名")) {
                            if (UserStateInfoUtil.getMarketSkillAuthStatus(EAppCommunity.context).equals("未认证")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("fragmentName", "skill");
                                openActivity(UserFixActivity.class, bundle);
                                return;
                            } else if (UserStateInfoUtil.getMarketSkillAuthStatus(EAppCommunity.context).equals("待认证")) {
                                // In the "待认证" case no return follows the dialog, so execution
                                // falls through and RNActivity is still started.
                                DialogUtil.showUserSkillDialogSubmited(this);
                            }

                            // Reached for every skill status except "未认证". The "makePoints"
                            // entrance value is passed to RNActivity inside the extras bundle.
                            Bundle bundle = new Bundle();
                            bundle.putString("entrance", "makePoints");
                            Intent starIntent = new Intent(mContext, RNActivity.class);
                            starIntent.putExtras(bundle);
                            startActivity(starIntent);
                        } else if (UserStateInfoUtil.getReviewStatus(EAppCommunity.context).equals("审核中")) {
                            DialogUtil.showUserReviewDialogSubmited(this);
                        } else {
                            DialogUtil.showNeedReviewDialog(this);
                        }
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_skill_certification:
                // Unlike the points entry, this one does not check login first; it branches only
                // on the stored review status.
                if (UserStateInfoUtil.getReviewStatus(this).equals("已实名")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", "skill");
                    openActivity(UserFixActivity.class, bundle);
                } else if (UserStateInfoUtil.getReviewStatus(this).equals("审核中")) {
                    showDialogSubmited();
                } else {
                    showDialog();
                }
                break;
            case R.id.ll_community_help: // 家团帮

                // The same pattern as pay, repair and advice: log in first, then go through
                // checkBoundHouse with this entry's destination code.
                if (UserStateInfoUtil.isUserLogin(mContext)) {
                    checkBoundHouse(goto_BangBangActivity);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.ll_share:// 分享

                break;
            case R.id.ll_smart_access_control:  // 智能门禁
                // The entry is always answered with this toast; checkSmartLockAndStart is not
                // called from here.
                ToastUtil.showShort(mContext, "此功能暂未开放！");
                break;
            case R.id.ll_online_pay:  //  在线缴费
                if (UserStateInfoUtil.isUserLogin(mContext)) {
                    checkBoundHouse(goto_PayServiceNewActivity);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.ll_community_notifications:  // 社区通知
                openActivity(CommunityNoticeActivity.class);
                break;
            case R.id.ll_community_information: // 社区公告
                if (UserStateInfoUtil.isUserLogin(mContext)) {
                    openActivity(InfActivity.class);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.ll_activity_sign_up: // 活动报名
                openActivity(ActivityListActivity.class);
                break;
            case R.id.ll_questionnaire: //问卷

                break;
            case R.id.ll_online_repair:  // 在线报修
                if (UserStateInfoUtil.isUserLogin(mContext)) {
                    checkBoundHouse(goto_RepairActivity);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.ll_advice:// 我要建议
                if (UserStateInfoUtil.isUserLogin(mContext)) {
                    checkBoundHouse(goto_AdviceActivity);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.ll_housekeeper_service:// 保洁
                break;
            case R.id.ll_parking_space_lease:// 车位出租

                break;
            case R.id.ll_check_in:// 站点签到
                if (UserStateInfoUtil.isUserLogin(mContext)) {
                    // The lambda receives whether the service is open: true opens
                    // CalendarActivity, false opens BindRelativesChooseActivity.
                    ElderlyCareUtil.hasOpenService((isOpen) -> {
                        if (isOpen) {
                            openActivity(CalendarActivity.class);
                        } else {
                            openActivity(BindRelativesChooseActivity.class);
                        }
                    });
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.ll_staff_management:// 员工管理
                break;
            case R.id.ll_school:
                openActivity(CourseMainActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * A one-method callback that hands a value back from a network reply to the caller.
     */
    private interface Call<T> {
        void call(T value);
    }

    /**
     * Asks whether the landlord has been approved. A successful reply passes data.isData() to
     * call, and an unsuccessful one logs and passes false. On onFail, call is never invoked; only
     * a toast appears, so callers must not wait on it.
     */
    private void requestIfOwnerHaveApproved(Call<Boolean> call) {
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
                ToastUtil.showShort(MoreContentActivity.this, msg);
            }
        }, IfOwnerHaveApprovedBean.class, this);
    }

    /**
     * Destination codes for checkBoundHouse. They are only compared for equality, so the values 1,
     * 2, 3 and 5 simply need to stay distinct.
     */
    private int goto_PayServiceNewActivity = 1;
    private int goto_RepairActivity = 2;
    private int goto_AdviceActivity = 3;
    private final int goto_BangBangActivity = 5;

    /**
     * 检查房屋
     *
     * @param goto_code 目的地code
     */
    private void checkBoundHouse(int goto_code) {
        // Trace: checkBoundHouse(goto_RepairActivity), that is 2, with both flags true opens
        // RepairMainActivity. If the getBoundHouse reply has not arrived yet, or returned no
        // house, IS_UPDATE_HOUSE is still false and the bind-house dialog appears instead.
        if (IS_UPDATE_HOUSE) {
            // hasHouse is only set in the same step as IS_UPDATE_HOUSE, so with the shown code
            // this branch matters only if the two ever diverge.
            if (!hasHouse) {
                showFirstDialog();
            } else {
                if (goto_code == goto_PayServiceNewActivity) {
                    openActivity(PayServiceNewActivity.class);
                } else if (goto_code == goto_RepairActivity) {
                    openActivity(RepairMainActivity.class);
                } else if (goto_code == goto_AdviceActivity) {
                    openActivity(UserAdviceMainActivity.class);
                } else if (goto_code == goto_BangBangActivity) {
                    openActivity(CommunityBangbangActivity.class);
                }
            }
        } else {
            // Covers both "no successful house reply yet" and "not logged in".
            showFirstDialog();
        }
    }

    /**
     * 跳转到其他页面不带数据
     *
     * @param pClass
     */
    private void openActivity(Class<?> pClass) {
        // Starts the target screen with no extras, using mContext as the launching context.
        Intent intent = new Intent(mContext, pClass);
        startActivity(intent);
    }

    /**
     * 跳转到其他页面带数据
     *
     * @param pClass
     * @param bundle
     */
    private void openActivity(Class<?> pClass, Bundle bundle) {
        // Same as the one-argument form, but copies every entry of the bundle into the intent's
        // extras. Callers use this to choose a fragment by its "fragmentName".
        Intent intent = new Intent(mContext, pClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sends the session cookie and, on success, takes the first bound house. For example, with two
     * houses the first one's community id and name are stored. An unsuccessful reply, a null list
     * or an empty list leaves every field as an earlier reply set it, and onFail only shows a
     * toast.
     */
    public void getBoundHouse() {
        if (UserStateInfoUtil.isUserLogin(mContext)) {
            ApiBuilder builder = new ApiBuilder()
                    .Url("app/house/getBoundHouse")
                    .Headers("cookie", UserStateInfoUtil.getSession(mContext));
            ApiClient.getInstance().doGet(builder, new CallBack<GetBoundHouseBean>() {
                @Override
                public void onResponse(GetBoundHouseBean data) {
                    if (data.isSuccess()) {
                        if (data.getData() != null) {
                            if (data.getData().size() > 0) {
                                communityId = data.getData().get(0).getCommunityId();
                                communityName = data.getData().get(0).getCommunityName();
                                Log.d("THISISFORCOMMUNITY", communityName);
                                hasHouse = true;
                                IS_UPDATE_HOUSE = true;
                            }
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }, GetBoundHouseBean.class, mContext);
        } else {
            // A logged-out user has the community id and both house flags cleared here,
            // synchronously and without a request.
            communityId = "";
            hasHouse = false;
            IS_UPDATE_HOUSE = false;
        }
    }

    /**
     * Makes two chained requests with the communityId stored by getBoundHouse, so that field must
     * already be filled. If the community feature is closed, it opens
     * EntranceGuardInexistenceActivity. If the house has an empty device list, it opens
     * HouseNotHasEntranceGuardActivity; otherwise it opens EntranceGuardFirstPageActivity. Each
     * destination receives the current community name and id as extras.
     */
    private void checkSmartLockAndStart() {
        ApiBuilder builderCheckCommunityDeviceFeatures = new ApiBuilder()
                .Url("/Ecommunity/app/device/checkCommunityDeviceFeatures")
                .Params("communityId", communityId);
        ApiClient.getInstance().doGet(builderCheckCommunityDeviceFeatures, new CallBack<EntranceGuardFunctionOpenedBean>() {
            @Override
            public void onResponse(EntranceGuardFunctionOpenedBean data) {
                if (data.isSuccess()) {
                    if (data.getData() != null) {
                        // If getData() is null, or the first reply succeeds with the feature
                        // closed, nothing dismisses kProgressHUD on that path.
                        if (!data.getData().isFunctionOpened()) {
                            Intent actNotMatchIntent = new Intent(mContext, EntranceGuardInexistenceActivity.class);
                            actNotMatchIntent.putExtra("currCommunityName", communityName);
                            actNotMatchIntent.putExtra("currCommunityID", communityId);
                            startActivity(actNotMatchIntent);
                        } else {
                            ApiBuilder builderLockList = new ApiBuilder()
                                    .Url("/Ecommunity/app/device/getHouseDeviceList")
                                    .Params("communityId", communityId);
                            ApiClient.getInstance().doGet(builderLockList, new CallBack<LockListBean>() {
                                @Override
                                public void onResponse(LockListBean data) {
                                    // Every outcome of the second request and a failure of the
                                    // first one call kProgressHUD.dismiss(), so kProgressHUD must
                                    // hold a created progress HUD before this method runs.
                                    kProgressHUD.dismiss();
                                    if (data.isSuccess()) {
                                        // A successful reply with zero devices means the current
                                        // house has no entrance guard.
                                        if (data.getData().size() == 0) {
                                            // 该房屋无智能门禁
                                            Intent intent = new Intent(MoreContentActivity.this, HouseNotHasEntranceGuardActivity.class);
                                            intent.putExtra("currCommunityName", communityName);
                                            intent.putExtra("currCommunityID", communityId);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(MoreContentActivity.this, EntranceGuardFirstPageActivity.class);
                                            intent.putExtra("currCommunityName", communityName);
                                            intent.putExtra("currCommunityID", communityId);
                                            startActivity(intent);
                                        }
                                    } else {
                                        ToastUtil.showShort(MoreContentActivity.this, data.getMessage());
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    kProgressHUD.dismiss();
                                    ToastUtil.showShort(MoreContentActivity.this, msg);
                                }
                            }, LockListBean.class, mContext);
                        }
                    }
                } else {
                    ToastUtil.showShort(MoreContentActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                kProgressHUD.dismiss();
                ToastUtil.showShort(MoreContentActivity.this, msg);
            }
        }, EntranceGuardFunctionOpenedBean.class, this);
    }


    /**
     * Builds the "bind a house first" prompt from a custom layout in the DIYDialog style. The
     * window is changed after show(): padding is zeroed and the size set to WRAP_CONTENT so the
     * dialog fits the inflated view, centered on the dialog_bg background.
     */
    private void showFirstDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.DIYDialog).create();
        final View view = getLayoutInflater().inflate(R.layout.activity_repair_main_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);

        TextView cancelChoose = view.findViewById(R.id.tv_cancel_choose_house);
        TextView confirmChoose = view.findViewById(R.id.tv_confirm_choose_house);
        RelativeLayout ivClose = (RelativeLayout) view.findViewById(R.id.iv_close);
        cancelChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Dismisses first, then opens UserFixActivity on its "address" fragment. When the user
        // returns, onResume calls getBoundHouse again, so a newly bound house takes effect.
        confirmChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", "address");
                openActivity(UserFixActivity.class, bundle);

            }
        });
        // The close icon behaves like the cancel text and only dismisses the dialog.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }


}
