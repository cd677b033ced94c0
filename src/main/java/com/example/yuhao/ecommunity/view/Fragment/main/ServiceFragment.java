/*
 * Shows the service tiles of the home screen and switches between a login hint and the tile grid
 * depending on the stored login state. On creation and on every resume, getBoundHouse asks the
 * server for the user's bound houses and stores the default one in mHouseId and IS_UPDATE_HOUSE.
 * Payment and repair taps first require a login and then go through checkBoundHouse.
 * checkBoundHouse opens the target screen only when a default house is known, and otherwise shows
 * a dialog that leads to the address page.
 */
package com.example.yuhao.ecommunity.view.Fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.CommunityBangbangActivity;
import com.example.yuhao.ecommunity.view.Activity.EntranceGuardActivity;
import com.example.yuhao.ecommunity.view.Activity.InfActivity;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Activity.PayServiceNewActivity;
import com.example.yuhao.ecommunity.view.Activity.RepairMainActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

/**
 * 首页中 [服务] 对应的Fragment
 */

public class ServiceFragment extends BaseFragment {
    Unbinder unbinder;
    private Button btLogin;
    private RelativeLayout rlNoLoginHint;
    private GridLayout glServiceView;

    //相关参数



    private final int goto_PayServiceActivity=1;
    private final int goto_RepaireActivity=2;

    /**
     * Becomes true only when a bound-house response contains an entry flagged as default;
     * getBoundHouse sets it back to false only when the user is not logged in.
     */
    private boolean IS_UPDATE_HOUSE=false;

    /**
     * Id of the default bound house; checkBoundHouse treats null or an empty string as no house.
     */
    private String mHouseId ;

    private Intent intent;

    private LinearLayout servicePay,serviceRepair,serviceInf,bangBangMall,pointsMall,electronicEntranceGuard;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Cleared before the asynchronous fetch, so a tap made before the response arrives finds
        // no house id and gets the dialog.
        mHouseId = "";
        getBoundHouse();

        View serviceView=inflater.inflate(R.layout.fragment_service,container,false);

        //服务列表初始化参数设置
        servicePay=(LinearLayout) serviceView.findViewById(R.id.service_pay);
        servicePay.setOnClickListener(this);                  //缴费服务
        glServiceView=(GridLayout)serviceView.findViewById(R.id.gl_service_view);
        btLogin=(Button)serviceView.findViewById(R.id.bt_login);
        btLogin.setOnClickListener(this);                     //登录button
        rlNoLoginHint=(RelativeLayout)serviceView.findViewById(R.id.rl_no_login_hint);
        //未登入时提示

        serviceRepair=(LinearLayout)serviceView.findViewById(R.id.service_repair); //选择维修

        serviceRepair.setOnClickListener(this);
        serviceInf=(LinearLayout) serviceView.findViewById(R.id.service_inf);    //你的投诉
        serviceInf.setOnClickListener(this);

        bangBangMall=(LinearLayout)serviceView.findViewById(R.id.bangbang_mall);//帮邦商城
        bangBangMall.setOnClickListener(this);
        pointsMall=(LinearLayout) serviceView.findViewById(R.id.points_mall);//积分商城
        pointsMall.setOnClickListener(this);

        electronicEntranceGuard=(LinearLayout)serviceView.findViewById(R.id.service_entrance_guard);//电子门禁
        // The entrance-guard tile is hidden and is given no click listener here.
        electronicEntranceGuard.setVisibility(View.GONE);

        // The Unbinder returned here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, serviceView);//绑定黄油切片刀

        return serviceView;

    }

    @Override
    protected void initListener() {

    }

    /**
     * Each gated tile falls back to setViewViable(VISIBLE, INVISIBLE) when logged out, which shows
     * the login hint and hides the grid.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle=new Bundle();
        bundle.putString("userId", UserStateInfoUtil.getUserId(mActivity));
        bundle.putString("token",UserStateInfoUtil.getUserToker(mActivity));
        bundle.putBoolean("isSkillCertification",UserStateInfoUtil.isUserSkillReview(mActivity));
        switch (view.getId()){
            //缴纳费用
            case R.id.service_pay:
                if(UserStateInfoUtil.isUserLogin(getContext())){
                    // Passes code 1, so checkBoundHouse opens PayServiceNewActivity only if a
                    // default house was found.
                    checkBoundHouse(goto_PayServiceActivity) ;
                }
                else {
                    setViewViable(View.VISIBLE,View.INVISIBLE);
                }
                break;

            //登录按钮
            case R.id.bt_login:
                openActivity(LoginActivity.class);
                if(UserStateInfoUtil.isUserLogin(getContext())){
                    openActivity(EntranceGuardActivity.class);
                }
                else{
                    setViewViable(View.VISIBLE,View.INVISIBLE);
                }
                break;

            //选择报修
            case R.id.service_repair:
                if(UserStateInfoUtil.isUserLogin(getContext())) {
                    // Passes code 2, so checkBoundHouse opens RepairMainActivity only if a default
                    // house was found.
                    checkBoundHouse(goto_RepaireActivity);
                }else{
                    setViewViable(View.VISIBLE,View.INVISIBLE);
                }
                break;

            //你的投诉
            case R.id.service_inf:
                if(UserStateInfoUtil.isUserLogin(getContext())){
                    openActivity(InfActivity.class);
                }
                else {
                    setViewViable(View.VISIBLE,View.INVISIBLE);
                }
                break;
            case R.id.bangbang_mall:
                Intent intentToBangbang = new Intent(mActivity, CommunityBangbangActivity.class);
                startActivity(intentToBangbang);
                break;
            case R.id.points_mall:
                break;
            case R.id.service_entrance_guard:
                if(UserStateInfoUtil.isUserLogin(getContext())){
                    openActivity(EntranceGuardActivity.class);
                }
                else {
                    setViewViable(View.VISIBLE,View.INVISIBLE);
                }

                break;
            default:break;
        }
    }

    /**
     * Applies the first value to the login hint and the second to the service grid; for example
     * (INVISIBLE, VISIBLE) is the logged-in layout.
     */
    public void setViewViable(int noLogin,int ifLogin) {
        rlNoLoginHint.setVisibility(noLogin);
        glServiceView.setVisibility(ifLogin);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground, for example after LoginActivity
        // closes, so the hint and grid follow the current login state.
        if(UserStateInfoUtil.isUserLogin(getContext())){
                setViewViable(View.INVISIBLE,View.VISIBLE);
        }
        else{
            setViewViable(View.VISIBLE,View.INVISIBLE);
        }
        // Refetches the bound houses so a house bound or changed elsewhere is seen on return.
        getBoundHouse();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //将黄油刀解绑
        unbinder.unbind();
    }
    /**
     * Shows the dialog unless IS_UPDATE_HOUSE is true and mHouseId is non-empty. For example, with
     * the flag true, id "h1" and code 2, it opens RepairMainActivity; with the flag false, any
     * code gives the dialog.
     */
    private void checkBoundHouse(int goto_code) {
        if (IS_UPDATE_HOUSE) {
            if (mHouseId == null || mHouseId.equals("")) {
                showFirstDialog();
            } else if (goto_code == 1) {    //缴费
                openActivity(PayServiceNewActivity.class);
            } else if (goto_code == 2) {    //报修
                openActivity(RepairMainActivity.class);
            }
        } else {
            showFirstDialog();
        }
    }
    /**
     * Does nothing over the network when logged out; otherwise it sends the session as a cookie
     * header and fills the house fields later, in the callback.
     */
    public void getBoundHouse() {

        if(UserStateInfoUtil.isUserLogin(getContext())){
            ApiBuilder builder = new ApiBuilder().Url("app/house/getBoundHouse").Headers("cookie", UserStateInfoUtil.getSession(getContext()));
            ApiClient.getInstance().doGet(builder, new CallBack<GetBoundHouseBean>() {
                @Override
                public void onResponse(GetBoundHouseBean getBoundHouseBean) {
                    // Failure, null data or an empty list leave mHouseId and IS_UPDATE_HOUSE at
                    // their previous values.
                    if(getBoundHouseBean.isSuccess()){
                        if (getBoundHouseBean.getData()!=null){
                            if (getBoundHouseBean.getData().size()>0){
                                // If several entries are flagged default, the last one in the list
                                // wins; if none is, nothing changes.
                                for (GetBoundHouseBean.DataBean mData:getBoundHouseBean.getData()){
                                    if (mData.isDefaultX()){
                                        mHouseId=mData.getHouseId();
                                        IS_UPDATE_HOUSE = true;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(String msg) {

                }
            }, GetBoundHouseBean.class, getContext());
        }else{
            // Logged out means no house, so checkBoundHouse will show the dialog until a later
            // fetch succeeds.
            mHouseId="";
            IS_UPDATE_HOUSE = false;
        }
    }
    private void showFirstDialog() {
        // Builds the bind-house prompt from a custom layout with the DIYDialog style; all three
        // controls close it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(),R.style.DIYDialog).create();
        View view = getLayoutInflater().inflate(R.layout.activity_repair_main_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();

        // The window is resized, given a background and centred after show(), on the window the
        // dialog now displays.
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);

        TextView cancelChoose = (TextView) view.findViewById(R.id.tv_cancel_choose_house);
        TextView confirmChoose = (TextView) view.findViewById(R.id.tv_confirm_choose_house);
        RelativeLayout ivClose = (RelativeLayout)view.findViewById(R.id.iv_close);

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

                // Opens UserFixActivity with fragmentName "address" so the user can bind a house.
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName","address");
                openActivity(UserFixActivity.class,bundle);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

}
