/*
 * Screen offering another way to prove identity before changing the phone number, currently by
 * bound email. When the view is created it starts an asynchronous request for the user's bound
 * email, and the reply sets the shared hasMail flag. Tapping the mail row reads that flag: when it
 * is true the email-based change screen opens, otherwise a "not bound" toast appears. The back
 * icon closes this fragment.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetUserMail;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

/**
 * 其他方式验证页面
 */
public class ChangePhoneOtherProveWayFragment extends BaseFragment {


    private ImageView ivBack;
    private RelativeLayout rlToProve;
    private ChangePhoneByMailFragment changePhoneByMailFragment;
    /**
     * Starts false and is set to true only by getUserMail's success callback. A tap before the
     * reply arrives, or after a failed or empty reply, therefore gets the "not bound" toast.
     */
    private boolean hasMail = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_info_phone_other_prove_way, container, false);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        rlToProve = (RelativeLayout) view.findViewById(R.id.rl_user_other_prove_mail);

        // Only starts the request and returns at once; the result comes later through the
        // callback, not through a return value.
        getUserMail();

        initView();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListener() {

        ivBack.setOnClickListener(this);
        rlToProve.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();



    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.rl_user_other_prove_mail:
                if(hasMail){
                    // A fresh fragment instance is built on every tap rather than reused from the
                    // field.
                    changePhoneByMailFragment = new ChangePhoneByMailFragment();
                    openFragment(R.id.fl_user_fix_container,changePhoneByMailFragment);
                }else{
                    ToastUtil.showShort(mActivity,"您还未绑定邮箱");
                }
                break;

        }

    }

    /**
     * 获得用户绑定的邮箱
     */
    public void getUserMail() {
        // The session from UserStateInfoUtil is sent as the cookie header so the server can tell
        // which user's email to return.
        ApiBuilder builder = new ApiBuilder("app/user/getUserEmail").
                Headers("cookie", UserStateInfoUtil.getSession(mActivity));

        ApiClient.getInstance().doGet(builder, new CallBack<GetUserMail>() {
            @Override
            public void onResponse(GetUserMail data) {
                // A success flag alone is not enough: the returned message must also be non-null
                // before the email counts as bound. Otherwise the server's own message is shown.
                if (data.isSuccess() && data.getData().getReturnedMessage() != null) {
                    hasMail = true;
                }else{
                    ToastUtil.showShort(mActivity,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // A network failure only shows a toast and leaves hasMail false.
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, GetUserMail.class, mActivity);
    }


}
