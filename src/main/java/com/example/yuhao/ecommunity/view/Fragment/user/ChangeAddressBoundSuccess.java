/*
 * A success page shown after an address-binding change, displaying a title and message that must
 * be given through setSuccessInfor before the view is created. The back icon and the system Back
 * key, delivered through FragmentBackHandler, take the same path. Each opens a new
 * ChangeAddressFragment in fl_user_fix_container and then pops the whole back stack inclusively.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

public class ChangeAddressBoundSuccess extends BaseFragment implements FragmentBackHandler {
    private ImageView ivBack;
    private TextView tvSuccessInfor;//要显示的
    private String successInfor;//成功信息
    private String title;//标题
    private TextView tvTitle;
    private ChangeAddressFragment addressFragment;//要进入的页面

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_address_bound_success, container, false);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvSuccessInfor = (TextView) view.findViewById(R.id.tv_success_infor);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvSuccessInfor.setText(successInfor);
        tvTitle.setText(title);
        initView();//初始化视图
        return view;
    }

    /**
     * Stores text for onCreateView to display; values set after the view exists are not shown.
     */
    public void setSuccessInfor(String successInfor,String title) {
        this.successInfor = successInfor;
        this.title=title;
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                addressFragment = new ChangeAddressFragment();
                // The address page is opened first and then the back stack is cleared;
                // POP_BACK_STACK_INCLUSIVE with a null name pops every entry.
                openFragment(R.id.fl_user_fix_container, addressFragment);
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
        }
    }

    //点击系统Back键，标准调用
    @Override
    public boolean onBackPressed() {

        addressFragment = new ChangeAddressFragment();
        openFragment(R.id.fl_user_fix_container, addressFragment);
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Returning true marks Back as handled here.
        return true;
    }


}
