/*
 * Shows the charge items that a logged-in user can pay for their default bound house, and leads to
 * the bills for each item. onCreate sets up the views and calls getBoundHouse, which takes the
 * default house's ids and address and then calls initData. initData requests the charge projects
 * for that house and flattens them into grid items for the adapter. Picking another house through
 * SelectAddressActivity replaces the ids and reloads the items in onActivityResult. setViewVisable
 * switches between the not-logged-in hint, the item grid and the no-service hint. When the server
 * returns no bound-house list, a BindAddressHintDialog is shown whose listener leaves this page.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.Adapter.ChargeProjectAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ChargeProjectItemBean;
import com.example.yuhao.ecommunity.entity.ChargeProjectListBean;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;
import com.example.yuhao.ecommunity.imgpreview.BindAddressHintDialog;
import com.example.yuhao.ecommunity.listener.OnItemClickListener;
import com.example.yuhao.ecommunity.listener.RefreshViewListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseToolbarActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

import java.util.ArrayList;
import java.util.List;

public class PayServiceActivity extends BaseToolbarActivity {


    private RecyclerView chargeProjectRecyclerView;
    private LinearLayout llAddress;
    private TextView tvAddress;
    private RelativeLayout rlPaymentRecorder;
    private LinearLayout itemProperty;
    private ChargeProjectAdapter chargeProjectAdapter;
    /**
     * Raw groups from the last reply; only the flattened itemBeanList reaches the adapter.
     */
    private List<ChargeProjectListBean.DataBean> dataList;
    /**
     * Flattened grid items; the adapter receives this same list, so a clicked position indexes it
     * directly.
     */
    private List<ChargeProjectItemBean> itemBeanList;
    private String TAG = "lzm";
    private ImageView ivBack;
    private Intent intent;
    /**
     * Address text handed to PaymentListActivity; set only when a default bound house is found.
     */
    private String address;
    private RefreshViewListener listener;
    /**
     * Empty until a house is known; an empty communityId makes the address click open address
     * setup instead of the house picker.
     */
    private String communityId = "",constructionId="",houseId="";

    @BindView(R.id.imageview1)
    ImageView imageview1;
    @BindView(R.id.textview1)
    TextView textview1;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.rl_no_login_hint)
    RelativeLayout rlNoLoginHint;
    @BindView(R.id.ll_pay_service_view)
    FrameLayout llPayServiceView;
    @BindView(R.id.ll_service_view)
    LinearLayout llServiceView;
    @BindView(R.id.tv_no_service2)
    TextView tvNoService2;
    @BindView(R.id.rl_no_service_hint)
    RelativeLayout rlNoServiceHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_pay);
        ButterKnife.bind(this);
        initView();
        getBoundHouse();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                // With no house yet, this opens UserFixActivity on its "address" fragment.
                // Otherwise it opens the picker with request code 10, which onActivityResult
                // checks.
                if (communityId.equals("")){
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", "address");
                    openActivity(UserFixActivity.class, bundle);
                }else{
                    Intent intent = new Intent(this, SelectAddressActivity.class);
                    startActivityForResult(intent, 10);
                }
                break;
            case R.id.rl_payment_record:
                // Without a house id, this click does nothing.
                if (!houseId.equals("")){
                    Intent payIntent = new Intent(this, PaymentRecordActivity.class);
                    startActivity(payIntent);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initView() {
        llAddress = findViewById(R.id.ll_address);
        tvAddress = findViewById(R.id.tv_address);
        llAddress.setOnClickListener(this);
        chargeProjectRecyclerView = findViewById(R.id.rv_charge_project);
        // Four items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        chargeProjectRecyclerView.setLayoutManager(layoutManager);
        chargeProjectAdapter = new ChargeProjectAdapter(this);
        chargeProjectRecyclerView.setAdapter(chargeProjectAdapter);
        rlPaymentRecorder = findViewById(R.id.rl_payment_record);
        ivBack = findViewById(R.id.iv_back);

        ivBack.setOnClickListener(this);
        rlPaymentRecorder.setOnClickListener(this);

        chargeProjectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the adapter and is read from itemBeanList, the list passed
                // to the adapter by setData.
                final ChargeProjectItemBean data = itemBeanList.get(position);
                Intent intent = new Intent(getApplicationContext(), PaymentListActivity.class);
                intent.putExtra("paymentName", data.getName());
                intent.putExtra("houseId", houseId);
                // Placeholder items carry an empty expenseId.
                intent.putExtra("expenseId", data.getExpenseId());
                intent.putExtra("address", address);
                startActivity(intent);

            }
        });

        // Passed to BindAddressHintDialog; when the dialog reports back, the page is left through
        // onBackPressed.
        listener = new RefreshViewListener() {
            @Override
            public void refreshActivityView(Bundle type) {
                 onBackPressed();
            }
        };

    }

    @Override
    protected void initListener() {

    }

    /**
     * Requests charge projects for the current constructionId and houseId. When no user is logged
     * in, the request is skipped and only the login hint is shown.
     */
    private void initData() {
        if (UserStateInfoUtil.isUserLogin(this)) {
            dataList = new ArrayList<>();
            ApiBuilder builder = new ApiBuilder("app/payment/selectChargeProjectList").Params("constructionId", constructionId).Params("houseId", houseId);
            ApiClient.getInstance().doGet(builder, new CallBack<ChargeProjectListBean>() {
                @Override
                public void onResponse(ChargeProjectListBean mData) {
                    // A new list is made for each reply, so items from an earlier house do not
                    // carry over.
                    itemBeanList = new ArrayList<>();
                    itemBeanList.clear();
                    if (mData.getData() != null ){
                        dataList.clear();
                        dataList.addAll(mData.getData());
                        // A group with an empty result list adds one placeholder that uses the
                        // group's icon name and is marked not clickable. A group with n results
                        // adds n clickable items that share the group's icon URL, and a group
                        // whose result list is null adds nothing. For example, a group with no
                        // results followed by one with two results gives three items.
                        for (ChargeProjectListBean.DataBean dataBean : mData.getData()) {
                            if (dataBean.getAppChargeProjectResults() != null) {
                                if (dataBean.getAppChargeProjectResults().size() == 0) {
                                    ChargeProjectItemBean itemBean = new ChargeProjectItemBean();
                                    itemBean.setName(dataBean.getIconName());
                                    itemBean.setUrl(dataBean.getIconUrl());
                                    itemBean.setExpenseId("");
                                    itemBean.setHaveExpenseBill(false);
                                    itemBean.setCanClick(false);
                                    itemBeanList.add(itemBean);

                                } else if (dataBean.getAppChargeProjectResults().size() > 0) {
                                    for (ChargeProjectListBean.AppChargeProjectResultsBean chargeBean : dataBean.getAppChargeProjectResults()) {
                                        ChargeProjectItemBean itemBean = new ChargeProjectItemBean();
                                        itemBean.setName(chargeBean.getName());
                                        itemBean.setUrl(dataBean.getIconUrl());
                                        itemBean.setExpenseId(chargeBean.getId());
                                        itemBean.setHaveExpenseBill(chargeBean.haveExpenseBill());
                                        Log.d(TAG, "onResponse: "+chargeBean.getName()+" "+chargeBean.haveExpenseBill());
                                        itemBean.setCanClick(true);
                                        itemBeanList.add(itemBean);
                                    }
                                }
                            }
                        }
                        // An empty result shows the no-service hint.
                        if(itemBeanList.size() < 1){
                            // With no items, the frame stays visible, the list is hidden and the
                            // no-service hint is shown.
                            setViewVisable(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
                        }else{
                            setViewVisable(View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
                            setData(itemBeanList);
                        }
                    }else{
                        // A null data field is treated like an empty result.
                        setViewVisable(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
                    }

                }

                @Override
                public void onFail(String e) {
                    // On failure only a toast is shown; the current visibility is left unchanged.
                    ToastUtil.show(getApplicationContext(), e, 0);
                }

            }, ChargeProjectListBean.class, this);
        }else{
            setViewVisable(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        }
    }


    private void setData(List<ChargeProjectItemBean> itemBeanList) {
        chargeProjectAdapter.setNewData(itemBeanList);
    }


    /**
     * Loads the user's bound houses with the session cookie and uses the one marked default to
     * start the charge request.
     */
    public void getBoundHouse(){
        if (UserStateInfoUtil.isUserLogin(this)){
            ApiBuilder builder = new ApiBuilder("app/house/getBoundHouse")
                    .Headers("cookie",UserStateInfoUtil.getSession(this));
            ApiClient.getInstance().doGet(builder, new CallBack<GetBoundHouseBean>() {
                @Override
                public void onResponse(final GetBoundHouseBean data) {
                    if (data.getData() != null ){
                        if (data.getData().size()>0){
                            for (GetBoundHouseBean.DataBean mData : data.getData()) {
                                // Each house marked default sets the ids and starts its own
                                // initData, so with several defaults the last reply to arrive
                                // decides what is shown.
                                if (mData.isDefaultX()){
                                    String mCommnuity = mData.getCommunityName();
                                    String unit = mData.getUnitName();
                                    String construction = mData.getConstructionName();
                                    String house = mData.getHouseName();

                                    communityId = mData.getCommunityId();
                                    constructionId = mData.getConstructionId();
                                    houseId = mData.getHouseId();
                                    tvAddress.setText(String.valueOf(mCommnuity+" "+construction+" "+unit+" "+house));
                                    // The address for the list page puts unit before construction
                                    // and joins construction and house with no space. For example,
                                    // community A, unit U, building B and house 101 give "A U
                                    // B101".
                                    address = String.valueOf(mCommnuity+" "+unit+" "+construction+house);
                                    initData();
                                }
                            }
                        }
                    }else{
                        // Only a null list shows the hint dialog; an empty list, or one with no
                        // default house, shows nothing and sends no charge request.
                        BindAddressHintDialog dialog = new BindAddressHintDialog(PayServiceActivity.this, listener);
                        dialog.show();
                    }
                }

                @Override
                public void onFail(String e) {
                    ToastUtil.show(getApplicationContext(), e, 0);
                }
            }, GetBoundHouseBean.class, PayServiceActivity.this);
        }else{
            // When not logged in, only the login hint is shown.
            setViewVisable(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request code 10 and result code 10 are required; any other result keeps the current
        // house.
        if (requestCode == 10 && resultCode == 10) {
            String mCommnuity = data.getStringExtra("community");
            String unit = data.getStringExtra("unit");
            String construction = data.getStringExtra("construction");
            String house = data.getStringExtra("house");
            // Unlike the label set in getBoundHouse, this label puts unit before construction and
            // joins construction and house.
            tvAddress.setText(String.valueOf(mCommnuity+" "+unit+" "+construction+house));
            // All three ids come from the picked house before the next charge request.
            constructionId = data.getStringExtra("constructionId");
            houseId = data.getStringExtra("houseId");
            communityId = data.getStringExtra("communityId");
            // Reloads the charge items for the picked house.
            initData();
        }
    }

    @OnClick(R.id.bt_login)
    public void onViewClicked() {
        // Opens the login page from the not-logged-in hint; onResume does not reload this page on
        // return.
        openActivity(LoginActivity.class);
    }

    /**
     * Sets, in order, the not-logged-in hint, the outer frame, the item list and the no-service
     * hint. Callers pass View.VISIBLE or View.INVISIBLE, so hidden views still take up their
     * space.
     */
    public void setViewVisable(int rlNoLoginHintView, int ll0, int ll1, int rlNoServiceHintView){
        rlNoLoginHint.setVisibility(rlNoLoginHintView);
        llPayServiceView.setVisibility(ll0);
        llServiceView.setVisibility(ll1);
        rlNoServiceHint.setVisibility(rlNoServiceHintView);
    }
}
