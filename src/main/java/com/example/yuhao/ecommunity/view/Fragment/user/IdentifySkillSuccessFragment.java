/*
 * Inflates the success layout and makes this fragment the click listener of both back views. Every
 * click and every back press finishes mActivity, so no screen of the flow is shown again.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

/**
 * 技能认证申请已提交；返回（图标、按钮或系统返回键）关闭整个认证流程，不再回到已提交的表单
 */
public class IdentifySkillSuccessFragment extends BaseFragment implements FragmentBackHandler {

    private View ivBack;
    private View btnBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ivBack and btnBack are assigned before initView(). initListener dereferences them, so
        // reaching it any earlier would throw NullPointerException.
        View view = inflater.inflate(R.layout.fragment_identify_skill_success, container, false);
        ivBack = view.findViewById(R.id.iv_back);
        btnBack = view.findViewById(R.id.btn_skill_success_back);
        initView();
        return view;
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }

    /**
     * Returning true marks the back press as handled, so FragmentBackHandler does not pass it on.
     */
    @Override
    public boolean onBackPressed() {
        mActivity.finish();
        return true;
    }
}
