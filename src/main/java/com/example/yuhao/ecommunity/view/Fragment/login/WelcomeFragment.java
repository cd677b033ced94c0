/*
 * Shows the welcome page for a newly logged-in WeChat user. Back closes this fragment through
 * BaseFragment. Forward swaps it in place for ChangeAddressMatchNewFragment, registered under that
 * class's tag, which PhoneCodeFragment later looks up and removes.
 */
package com.example.yuhao.ecommunity.view.Fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.ChangeAddressMatchNewFragment;

public class WelcomeFragment extends BaseFragment {
    private ImageView back;
    private Button forward;
    /**
     * PhoneCodeFragment searches for this tag to remove a welcome page left over from an earlier
     * login.
     */
    public static String tag = "WelcomeFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_welcome, container, false);
        back = (ImageView) view.findViewById(R.id.iv_back);
        forward = (Button) view.findViewById(R.id.bt_forward);
        initView();
        return view;
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        forward.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.bt_forward:
                // getId() returns the id of the container holding this fragment, so the address
                // page takes its place, and its tag lets PhoneCodeFragment find it later.
                getActivity().getSupportFragmentManager().beginTransaction().replace(getId(),new ChangeAddressMatchNewFragment(),ChangeAddressMatchNewFragment.tag).commit();
                break;
            default:
                break;
        }
    }
}
