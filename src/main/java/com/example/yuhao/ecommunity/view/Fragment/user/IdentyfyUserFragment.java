/*
 * Entry screen for real-name verification that routes to one of two verification fragments, each
 * opened into the fl_user_fix_container id, while the back icon closes this fragment through
 * closeCurFragment.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

/**
 * Fragment 实名认证
 */

public class IdentyfyUserFragment extends BaseFragment {
    private TextView tvOtherIdentify;
    private Button button;
    private ImageView ivBack;
    /**
     * Holds the Alipay fragment opened last; every tap on the button creates a new instance.
     */
    private IdentifyUserAlipayZhimaFragment alipayZhima;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View userView = inflater.inflate(R.layout.fragment_user_info_user, container, false);
        tvOtherIdentify = userView.findViewById(R.id.tv_other_identify);
        ivBack = userView.findViewById(R.id.iv_back);
        button = userView.findViewById(R.id.bt_alipay_identify);
        initView();
        return userView;
    }

    @Override
    protected void initListener() {
        tvOtherIdentify.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids other than these three are ignored.
        switch (v.getId()) {

            case R.id.tv_other_identify:
                // Both verification options are opened into the same container id,
                // fl_user_fix_container.
                openFragment(R.id.fl_user_fix_container, new IdentifyUserOtherFragment());
                break;
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.bt_alipay_identify:
                alipayZhima = new IdentifyUserAlipayZhimaFragment();
                openFragment(R.id.fl_user_fix_container, alipayZhima);
                break;
        }
    }
}
