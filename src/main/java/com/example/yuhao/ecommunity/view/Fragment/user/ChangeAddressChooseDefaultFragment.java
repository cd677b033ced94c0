/*
 * Shows one bound address and lets the user open house matching for it, make it the default
 * address, or unbind it. A caller must supply the names and ids through setId and the
 * bound-community bean through setGetBoundHouseBeanDataBean before the view is built, because
 * onCreateView reads them. Taps on back, the house row and the unbind button go to onClick. The
 * set-default text is wrapped in an OnLimitClickListenerHelper, so its taps go to onLimitClick
 * instead. Both server calls are GET requests that send the session as a cookie header and report
 * the outcome with a dialog or a toast.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetBoundCommunity;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DialogUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

public class ChangeAddressChooseDefaultFragment extends BaseFragment implements OnLimitClickListener {
    private String addressName;
    private String addressId;
    private TextView tvAddressName;
    private Button reliveBound;
    private ChangeAddressMatchNewChooseHouseStep1Fragment chooseHouseFragment;
    /**
     * Sent as the id when setting the default address and as the user-house relation id when
     * unbinding; addressId instead goes to the house-choosing step as its community id.
     */
    private String userBoundCommunityId;
    private ImageView ivBack;
    private TextView tvSetDefault;
    private RelativeLayout rlGoBound;
    private TextView textViewSetDefault;
    /**
     * Must be set before onCreateView runs, because that method reads its isDefaultX flag without
     * first checking for null.
     */
    private GetBoundCommunity.DataBean boundCommunityDataBean;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_address_choose_default, container, false);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvSetDefault = (TextView) view.findViewById(R.id.tv_set_default);
        tvAddressName = (TextView) view.findViewById(R.id.tv_user_selectable_address);
        reliveBound = (Button) view.findViewById(R.id.bt_match_address);
        // Shows whatever setId stored, so setId has to be called before this view is inflated.
        tvAddressName.setText(addressName);
        rlGoBound = (RelativeLayout) view.findViewById(R.id.rl_user_select_host);
        // The title text for this screen is set in code here.
        tvSetDefault.setText("匹配房间");
        textViewSetDefault = (TextView) view.findViewById(R.id.tv_set_default_new);
        // The set-default option appears only for an address that is not already the default. Its
        // taps reach onLimitClick rather than onClick because the listener is wrapped in the
        // helper.
        if(!boundCommunityDataBean.isDefaultX()) {
            textViewSetDefault.setVisibility(View.VISIBLE);
            textViewSetDefault.setOnClickListener(new OnLimitClickListenerHelper(this));
        }else{
            textViewSetDefault.setVisibility(View.GONE);
        }
        initView();
        return view;
    }


    /**
     * Stores the three values this screen works from. Call it before the fragment's view is
     * created.
     */
    public void setId(String addressName, String addressId, String userBoundCommunityId) {
        this.addressName = addressName;
        this.addressId = addressId;
        this.userBoundCommunityId = userBoundCommunityId;
    }

    public void setGetBoundHouseBeanDataBean(GetBoundCommunity.DataBean boundCommunityDataBean) {
        this.boundCommunityDataBean = boundCommunityDataBean;
    }

    @Override
    public void onViewCreated(@NonNull View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListener() {
        // All three views share onClick, which tells them apart by view id.
        ivBack.setOnClickListener(this);
        rlGoBound.setOnClickListener(this);
        reliveBound.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_user_select_host:
                // A new step-one fragment is built on each tap, given addressId as its community
                // id, and opened in the fl_user_fix_container container.
                chooseHouseFragment = new ChangeAddressMatchNewChooseHouseStep1Fragment();
                chooseHouseFragment.setCommunityId(addressId);
                openFragment(R.id.fl_user_fix_container, chooseHouseFragment);
                break;

            case R.id.iv_back:
                closeCurFragment();
                break;

            case R.id.bt_match_address:
                // Unbinding runs only after the user confirms in this dialog; the negative button
                // only dismisses it.
                DialogUtil.Builder builder = new DialogUtil.Builder(mActivity).setTitle("温馨提示").setMessage("点击确认将解除绑定，是否确认解除绑定？");
                builder.setPositiveButton("确  定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialogInterface, int i) {
                        untiedHouse(userBoundCommunityId);
                        dialogInterface.dismiss();
                    }
                });

                builder.setNegativeButton("取  消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create(R.layout.item_diy_dialog).show();
                break;
        }
    }

    /**
     * Asks the server to make this binding the default, sending the id as query parameter id along
     * with the session cookie. When success is true the server message appears in a dialog. When
     * success is false that message appears as a toast, and a request failure shows a fixed error
     * toast.
     */
    public void setDefaultAddress(String userBoundCommunityId) {
        ApiBuilder api = new ApiBuilder("app/house/settingDefaultAddress")
                .Params("id", userBoundCommunityId)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(api, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    DialogUtil.Builder builder = new DialogUtil.Builder(mActivity).hasImage(R.drawable.ic_identify_success).setMessage(data.getMessage());
                    builder.setPositiveButton("确  定", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Hiding the option once the address is the default matches the check
                            // in onCreateView, so the request cannot be sent again from this
                            // screen.
                            textViewSetDefault.setVisibility(View.GONE);
                        }
                    });
                    builder.create(R.layout.item_diy_dialog).show();


                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求服务器失败!");
            }
        }, SimpleInfoBean.class, mActivity);

    }
    /**
     * Removes the binding using the same id, sent as userHouseRelationId. On success the server
     * message is toasted and this fragment is closed. Otherwise the server message or a fixed
     * error is toasted and the screen stays open.
     */
    public void untiedHouse(String userBoundCommunityId) {
        ApiBuilder api = new ApiBuilder("app/house/untiedHouse")
                .Params("userHouseRelationId",userBoundCommunityId)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(api, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    ToastUtil.showShort(mActivity,data.getMessage());
                    closeCurFragment();
                }
                else
                    ToastUtil.showShort(mActivity,data.getMessage());
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity,"请求服务器失败!");
            }
        },SimpleInfoBean.class,mActivity);
    }

    @Override
    public void onLimitClick(View view) {
        // Only the set-default text is registered with the helper, so it is the only id handled
        // here.
        switch (view.getId()) {
            case R.id.tv_set_default_new:

                setDefaultAddress(userBoundCommunityId);
                break;
        }

    }
}
