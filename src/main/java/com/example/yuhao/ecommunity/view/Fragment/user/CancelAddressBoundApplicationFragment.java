/*
 * Shows the current user's pending house binding and lets the user withdraw it. The host must call
 * setDefaultAddressInfor before the view is created, because onCreateView immediately fills the
 * address text and queries the server using houseId. The owner check decides which relation label
 * is shown. The cancel button opens a confirmation dialog that sends the cancel request with
 * userHouseRelationId, and this page closes only on a successful reply. Both requests attach the
 * session cookie.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CheckHouseOwner;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DialogForHouseMember;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

public class CancelAddressBoundApplicationFragment extends BaseFragment {
    private ImageView ivBack;
    private TextView tvCommunity, tvHost;
    private Button btCancelApplication;
    private String communityName, buildingName, unitName, houseName, houseId, userHouseRelationId;
    private Fragment addressFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_address_bound_application, container, false);
        //设置返回图标点击
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        // The views found here must exist before initListener attaches click listeners to them.
        btCancelApplication = (Button) view.findViewById(R.id.bt_cancel_application);
        //初始化textView
        setTextView(view);
        //初始化视图
        initView();
        //获取地址的详情：有无业主
        getAddressDetail(houseId);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btCancelApplication.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // popBackStack with a null name and flags 0 pops only the top entry.
                getActivity().getSupportFragmentManager().popBackStack(null, 0);
                break;
            case R.id.bt_cancel_application:
                final DialogForHouseMember.Builder builder = new DialogForHouseMember.Builder(mActivity);
                builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                            // The page closes when the server confirms the cancellation.
                            cancelBound(userHouseRelationId);
                            // The dialog closes at once; the server's answer arrives later as a
                            // toast.
                            dialog.dismiss();
                        }
                })
                        .setNegativeButton("取  消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                builder.create(R.layout.dialog_cancel_application).show();
                break;
        }

    }

    /**
     * 设置中间的详细信息
     */
    public void getAddressDetail(String id) {
        // Sends the houseId field rather than the method's id parameter, along with the stored
        // session as a cookie.
        ApiBuilder apiBuilder = new ApiBuilder("app/house/checkHouseOwner")
                .Params("houseId", houseId)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<CheckHouseOwner>() {
            @Override
            public void onResponse(CheckHouseOwner data) {
                if (data.isSuccess()) {
                    // A successful reply with a null returnedMessage shows the owner label; any
                    // message shows the family-member-or-tenant label.
                    if (data.getData().getReturnedMessage() == null)
                        tvHost.setText("房主");
                    else
                        tvHost.setText("家庭成员或房客");
                } else {
                    // On an unsuccessful reply the server's own message is shown and the label is
                    // left unchanged.
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // A transport failure gives only a generic toast.
                ToastUtil.showShort(mActivity, "请求服务器失败!");
            }
        }, CheckHouseOwner.class, mActivity);
    }

    //取消绑定
    private void cancelBound(String userHouseRelationId) {
        ApiBuilder apiBuilder = new ApiBuilder("app/house/cancelBoundHouseApplication")
                .Params("userHouseRelationId", userHouseRelationId)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                // Only a successful reply closes the page; otherwise the user is asked to retry
                // and stays here.
                if (data.isSuccess()) {
                    ToastUtil.showShort(mActivity, "取消成功");
                    closeCurFragment();
                } else {
                    ToastUtil.showShort(mActivity, "请重试");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求服务器失败!");
            }
        }, SimpleInfoBean.class, mActivity);
    }

    /**
     * 设置默认地址
     */
    public void setDefaultAddressInfor(String communityName, String buildingName, String unitName, String houseName, String houseId, String userHouseRelationId) {
        // Only stores the values, so it must run before onCreateView; otherwise the address text
        // reads "null null null null".
        this.communityName = communityName;
        this.buildingName = buildingName;
        this.unitName = unitName;
        this.houseName = houseName;
        this.houseId = houseId;
        this.userHouseRelationId = userHouseRelationId;
    }

    /**
     * 初始化textView
     */
    public void setTextView(View view) {
        tvCommunity = (TextView) view.findViewById(R.id.tv_user_address);
        tvHost = (TextView) view.findViewById(R.id.tv_user_former_host);
        // The four address parts are joined with single spaces.
        tvCommunity.setText(communityName + " " + buildingName + " " + unitName + " " + houseName);
    }

}
