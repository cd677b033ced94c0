/*
 * Shows the charges a logged-in user can pay, grouped first by community and then by house, with a
 * full-screen loading popup while requests run. On creation and on every resume, getBoundHouse
 * records a display address for each bound house, picks the default house (or else the first) as
 * houseId and address, and then calls requestChargeProjects. That response is stored in a field,
 * and a message to the main-thread handler builds three nested list levels from it: communities,
 * their houses, and a two-column grid of payment items for each house. Failed requests close the
 * popup through dismissLoading, and logged-out users see the login hint instead.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.Adapter.ServicePayAdapter;
import com.example.yuhao.ecommunity.Adapter.ServiceRepairItemAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;
import com.example.yuhao.ecommunity.entity.SelectChargeProjectListNewBean;
import com.example.yuhao.ecommunity.imgpreview.BindAddressHintDialog;
import com.example.yuhao.ecommunity.listener.RefreshViewListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DensityUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseToolbarActivity;
import com.example.yuhao.ecommunity.view.Widget.GridDivider;
import com.example.yuhao.ecommunity.view.Widget.bar.RecyclerViewDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayServiceNewActivity extends BaseToolbarActivity {
    /**
     * Both start empty and are set from the default or first bound house; while houseId is empty
     * the payment record row does nothing.
     */
    private String houseId = "", address = "";

    /**
     * Maps each bound house id to its address text: community, space, unit, space, then the
     * construction name joined directly to the house name.
     */
    private final Map<String, String> houseAddresses = new HashMap<>();

    private String expenseId;

    private String paymentName;

    RelativeLayout rlPaymentRecord;
    private FrameLayout llPayServiceView;
    private Button btLogin;
    private RelativeLayout rlNoLoginHint;
    private RelativeLayout rlNoServiceHint;
    private LinearLayout llServiceView;
    private TextView tvNoService2;
    private ImageView imageview1;
    private RecyclerView recyclerView1;
    public LayoutInflater layoutInflater;
    /**
     * The activity itself, passed to Glide and to the payment item adapters.
     */
    PayServiceNewActivity mContext;

    /**
     * Handed to the bind-address dialog; when the dialog calls refreshActivityView, this activity
     * closes.
     */
    private RefreshViewListener listener;
    /**
     * Holds one prebuilt view per community and is rebuilt on every handler message.
     */
    private List<View> v2container ;
    /**
     * Full-screen overlay with an animated loading image, shown once from initView and closed by
     * dismissLoading, the handler or onDestroy.
     */
    PopupWindow loadingPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_pay_new);
        // Must be set before initView, which inflates the loading layout with it.
        layoutInflater = LayoutInflater.from(this);
        mContext = this;
        // Order matters: initListener uses rlPaymentRecord, and the callbacks started by initData
        // use the popup, both of which are created in initView.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        getBoundHouse();
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    public void onClick(View view) {
        // The record screen opens only after a bound house has been resolved; until then houseId
        // is empty and the tap is ignored.
        if (view.getId() == R.id.rl_payment_record && !houseId.equals("")){
            Intent payIntent = new Intent(this, PaymentRecordActivity.class);
            startActivity(payIntent);
        }
    }

    @Override
    protected void initView() {

        recyclerView1 = findViewById(R.id.pay_rv_layer_1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView1.addItemDecoration(RecyclerViewDecoration.createVertical(this,getResources().getColor(R.color.colorPageBackground),(int)getResources().getDimension(R.dimen.y30)));
        rlPaymentRecord = findViewById(R.id.rl_payment_record);
        llPayServiceView = findViewById(R.id.ll_pay_service_view);
        findViewById(R.id.bt_login);
        findViewById(R.id.rl_no_login_hint);
        findViewById(R.id.rl_no_service_hint);
        findViewById(R.id.ll_service_view);
        findViewById(R.id.tv_no_service2);
        findViewById(R.id.imageview1);

        final View loadingView = layoutInflater.inflate(R.layout.pic_loading,null);
        loadingPopupWindow = new PopupWindow(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(mContext).load(R.drawable.loading).into((ImageView)loadingView.findViewById(R.id.img_loading));
        loadingPopupWindow.setOutsideTouchable(false);
        // Showing is posted because a popup cannot be shown until its anchor view is attached to a
        // window, and that has not happened yet during onCreate.
        findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                loadingPopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

    }

    @Override
    protected void initListener() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        listener = new RefreshViewListener() {
            @Override
            public void refreshActivityView(Bundle bundle) {
                onBackPressed();
            }
        };
        // The activity is itself the click handler; see onClick.
        rlPaymentRecord.setOnClickListener(this);

    }

    /**
     * When the user is logged out, it only closes the loading popup and shows the login hint.
     */
    public void getBoundHouse() {
        if (UserStateInfoUtil.isUserLogin(this)){
            // Requests the houses bound to the logged-in account; the callback receives the parsed
            // GetBoundHouseBean.
            ApiBuilder apiBuilder = new ApiBuilder("app/house/getBoundHouse");
            ApiClient.getInstance().doGet(apiBuilder, new CallBack<GetBoundHouseBean>() {
                @Override
                public void onResponse(GetBoundHouseBean data) {
                    // A null house list means no house is bound and prompts the user to bind one;
                    // an empty list only closes the loading popup.
                    if (data.getData() != null) {
                        if(data.getData().size() > 0){
                            boolean hasDefault = false;
                            GetBoundHouseBean.DataBean mData;
                            String mCommnuity, unit, construction, house;
                            for(GetBoundHouseBean.DataBean m:data.getData()){
                                // Every house is recorded so a payment item can later show its own
                                // house's address. For example, community A, unit 2, construction
                                // B and house 301 give "A 2 B301".
                                houseAddresses.put(m.getHouseId(), String.valueOf(m.getCommunityName() + " " + m.getUnitName() + " " + m.getConstructionName() + m.getHouseName()));
                                // requestChargeProjects is called inside the loop for each house
                                // flagged as default, and houseId and address end up from the last
                                // such house.
                                if(m.isDefaultX()){
                                    mData = m;
                                    mCommnuity = mData.getCommunityName();
                                    unit = mData.getUnitName();
                                    construction = mData.getConstructionName();
                                    house = mData.getHouseName();
                                    houseId = mData.getHouseId();
                                    address = String.valueOf(mCommnuity + " " + unit + " " + construction + house);
                                    hasDefault = true;
                                    requestChargeProjects();
                                }
                            }
                            // With no default house, the first house in the list supplies houseId
                            // and address, and the charges are requested once.
                            if(!hasDefault){
                                mData = data.getData().get(0);
                                mCommnuity = mData.getCommunityName();
                                unit = mData.getUnitName();
                                construction = mData.getConstructionName();
                                house = mData.getHouseName();
                                houseId = mData.getHouseId();
                                address = String.valueOf(mCommnuity + " " + unit + " " + construction + house);
                                requestChargeProjects();
                            }
                        } else {
                            dismissLoading();
                        }
                    } else {
                        BindAddressHintDialog dialog = new BindAddressHintDialog(PayServiceNewActivity.this, listener);
                        dialog.show();
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    dismissLoading();
                }
            }, GetBoundHouseBean.class, this);
        } else {
            dismissLoading();
            findViewById(R.id.rl_no_login_hint).setVisibility(View.VISIBLE);
        }

    }

    /**
     * The house id sent comes from the chosen item, and the address is the one stored for that
     * house, falling back to the default house's address.
     */
    public void openPaymentListActivity(String paymentName, String expenseId, String houseIditem) {
        Intent intent = new Intent(getApplicationContext(), PaymentListActivity.class);
        intent.putExtra("paymentName", paymentName);
        intent.putExtra("houseId", houseIditem);
        intent.putExtra("expenseId", expenseId);
        intent.putExtra("address", houseAddresses.containsKey(houseIditem) ? houseAddresses.get(houseIditem) : address);
        startActivity(intent);
    }

    private void dismissLoading() {
        // Posted to the content view so the dismiss runs on the UI thread, whatever thread the
        // callback uses, and after the earlier posted show; a dismiss that ran before the show
        // would leave the popup open.
        findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                if (loadingPopupWindow.isShowing()) loadingPopupWindow.dismiss();
            }
        });
    }

    private void requestChargeProjects() {
        // Checks login again; when the user is logged out, no request is made and the popup is
        // left as it is.
        if (UserStateInfoUtil.isUserLogin(this)) {
            ApiBuilder apiBuilder = new ApiBuilder("app/payment/selectChargeProjectListNew");
            ApiClient.getInstance().doGet(apiBuilder, new CallBack<SelectChargeProjectListNewBean>() {
                @Override
                public void onResponse(SelectChargeProjectListNewBean data) {
                    if (data.isSuccess()) {
                        Log.d("dddd", data+"");
                        // Only a message id is sent, so the handler reads the data from this field
                        // when it runs on the main thread.
                        selectChargeProjectListNewBean = data;
                        handler.sendEmptyMessage(1);
                    } else {
                        Log.d("dddd", "加载失败");
                        dismissLoading();
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    dismissLoading();
                }
            }, SelectChargeProjectListNewBean.class, this);
        }
    }

    /**
     * selectChargeProjectListNewBean holds the last successful charge response for the handler to
     * lay out.
     */
    private SelectChargeProjectListNewBean selectChargeProjectListNewBean, bean;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it is tied to
     * the main thread's looper and handleMessage may safely touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only message 1 is handled; requestChargeProjects sends it after a successful
            // response.
            if(msg.what == 1){
                List<SelectChargeProjectListNewBean.DataBean.AppPaymentHouseResultsBean.AppPaymentProjectResultsBean> repairItems ;
                // Recreated each time, so a repeated load replaces the earlier community list
                // rather than adding to it.
                v2container = new ArrayList<>();
                View v3 = null, v2 = null;
                TextView roomName, communityName;
                ImageView oweExpenseRoomIv;
                TextView oweExpenseRoomTv;
                RecyclerView recyclerView3 ,recyclerView2 ;
                List<View> v3container ;
                int i=0,j=0 ;
                //加载二级器
                if(selectChargeProjectListNewBean.getData().size()>=1){
                    for( SelectChargeProjectListNewBean.DataBean m: selectChargeProjectListNewBean.getData()){
                        // Collects the house views of the current community only.
                        v3container= new ArrayList<>();
                        for(SelectChargeProjectListNewBean.DataBean.AppPaymentHouseResultsBean n : m.getAppPaymentHouseResults()){
                            repairItems = new ArrayList<>();
                            // Copies this house's payment items into a new list for its own grid
                            // adapter.
                            repairItems.addAll(n.getAppPaymentProjectResults());
                            v3 = layoutInflater.inflate(R.layout.activity_service_pay_new_3_layer, null);
                            roomName = v3.findViewById(R.id.room_name);
                            oweExpenseRoomIv = v3.findViewById(R.id.ic_fee_out_date);
                            oweExpenseRoomTv = v3.findViewById(R.id.fee_out_of_date);
                            // The overdue icon and text appear only for houses flagged as owing.
                            if(n.isOweExpense()){
                                oweExpenseRoomIv.setVisibility(View.VISIBLE);
                                oweExpenseRoomTv.setVisibility(View.VISIBLE);
                            } else {
                                oweExpenseRoomIv.setVisibility(View.GONE);
                                oweExpenseRoomTv.setVisibility(View.GONE);
                            }
                            // The room label runs the construction name, unit name and house
                            // number together, then appends the room character.
                            roomName.setText(n.getConstructionName()+n.getUnitName()+n.getHouseNum()+"室");
                            recyclerView3 = v3.findViewById(R.id.pay_rv_layer_3);
                            recyclerView3.setBackgroundColor(getResources().getColor(R.color.colorConvenienceTitleBackground));
                            // Each house's payment items are laid out in a grid of two columns.
                            recyclerView3.setLayoutManager(new GridLayoutManager(EAppCommunity.context, 2));
                            recyclerView3.addItemDecoration(new GridDivider(EAppCommunity.context,(int) DensityUtil.px2dp(EAppCommunity.context, 60), getResources().getColor(R.color.colorConvenienceTitleBackground)));
                            recyclerView3.setAdapter(new ServiceRepairItemAdapter(mContext,R.layout.activity_service_pay_new_3_layer_rv_item,repairItems,n.getHouseId()));
                            v3container.add(v3);
                            j++;
                        }
                        v2 = layoutInflater.inflate(R.layout.activity_service_pay_new_2_layer, null);
                        communityName = v2.findViewById(R.id.tv_pay_area_name);
                        communityName.setText(m.getCommunityName());
                        recyclerView2 = v2.findViewById(R.id.pay_rv_layer_2);
                        recyclerView2.setLayoutManager(new LinearLayoutManager(EAppCommunity.context));
                        recyclerView2.addItemDecoration(RecyclerViewDecoration.createVertical(EAppCommunity.context,getResources().getColor(R.color.service_pay_2_divider_color),2));
                        // The second level lists this community's prebuilt house views through the
                        // same view-list adapter used for the top level.
                        recyclerView2.setAdapter(new ServicePayAdapter(EAppCommunity.context,v3container));
                        v2container.add(v2);
                        i++;
                    }
                }
                //加载适配器
                recyclerView1.setAdapter(new ServicePayAdapter(EAppCommunity.context,v2container));
                // Dismissed here on a successful response; failures close it through dismissLoading.
                loadingPopupWindow.dismiss();
            }
        }
    };
    @OnClick(R.id.bt_login)
    public void onViewClicked() {
        // Opens the login screen from the login hint's button.
        openActivity(LoginActivity.class);
    }
    @Override
    protected void onResume() {
        // Runs on every resume, including right after onCreate, so bound houses and charges
        // reload, for example after returning from login or from the bind dialog.
        initData();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the popup if it is still showing, so it does not outlive the destroyed activity's
        // window.
        if(loadingPopupWindow.isShowing())loadingPopupWindow.dismiss();
    }
}
