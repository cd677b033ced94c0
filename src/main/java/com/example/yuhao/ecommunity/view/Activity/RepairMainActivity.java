/*
 * Shows the repair home screen for the logged-in user's bound house. On create and on every
 * resume, getBoundHouse asks the server for the user's bound houses and picks one. It stores that
 * house's houseId and communityId in fields, then initData fetches its warranty items into a
 * three-column grid. The stored ids gate the add-repair and repair-record buttons: while either is
 * empty, a dialog offering the address screen opens instead. setViewVisable switches between the
 * login hint and the repair views, depending on login state and the bound-house reply.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.Adapter.WarrantyPeriodAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;
import com.example.yuhao.ecommunity.entity.WarrantyPeriodBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseToolbarActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.example.yuhao.ecommunity.view.Widget.RepairItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RepairMainActivity extends BaseToolbarActivity {
    private TextView tvHousePos;
    private TextView tvHouseWar;
    private ImageView ivBack;
    private Intent intent;
    private RecyclerView warrantyRecyclerView;
    private FrameLayout flGoAddRepair;
    private FrameLayout flRequireRepairRecord;
    /**
     * Warranty items from the latest successful reply. initData creates a new list object on every
     * call, so the adapter gets a fresh list on each load.
     */
    private List<WarrantyPeriodBean.DataBean.AppRepairItemListResultsBean> dataList;
    private WarrantyPeriodAdapter warrantyPeriodAdapter;
    private String TAG = "RepairMainActivity";
    /**
     * houseId and communityId stay empty until a bound-house reply sets them. onClick treats an
     * empty value in either as no house chosen.
     */
    private String houseId = "";
    private String communityId = "";
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.rl_no_login_hint)
    RelativeLayout rlNoLoginHint;
    @BindView(R.id.tv_house_warranty)
    TextView tvHouseWarranty;
    @BindView(R.id.rv_warranty_period)
    RecyclerView rvWarrantyPeriod;
    @BindView(R.id.ll_repair_online_view)
    LinearLayout llRepairOnlineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_main);
        // Must follow setContentView, because the binding looks its views up in the window's decor
        // view and fails when a required view is absent.
        ButterKnife.bind(this);
        // initView runs before the first request because the reply callbacks write to tvHousePos
        // and tvHouseWar and feed the adapter that initView creates.
        initView();
        getBoundHouse();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the house and its warranty items whenever the screen comes
        // back, for example after the login or address screen opened from this one.
        getBoundHouse();
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initView() {
        // The loading view is shown once here. initData's replies and failures dismiss it, as do
        // the not-logged-in path and a failed bound-house request. A bound-house reply that does
        // not reach initData leaves it up.
        LoadingViewUtil.show(this);
        tvHousePos = (TextView) findViewById(R.id.tv_house_position);
        tvHouseWar = (TextView) findViewById(R.id.tv_house_warranty);
        warrantyRecyclerView = (RecyclerView) findViewById(R.id.rv_warranty_period);
        // Three items per row; the decoration adds spacing read from two dimension resources.
        GridLayoutManager layoutManager = new GridLayoutManager(RepairMainActivity.this, 3);
        warrantyRecyclerView.setLayoutManager(layoutManager);
        warrantyRecyclerView.addItemDecoration(new RepairItemDecoration(this,getResources().getDimensionPixelOffset(R.dimen.y10), getResources().getDimensionPixelOffset(R.dimen.x10)));
        warrantyPeriodAdapter = new WarrantyPeriodAdapter(this);
        warrantyRecyclerView.setAdapter(warrantyPeriodAdapter);
        flGoAddRepair = (FrameLayout) findViewById(R.id.fl_go_add_repair);
        flRequireRepairRecord = (FrameLayout) findViewById(R.id.fl_require_repair_record);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        // All three clicks go to onClick, which dispatches on the view id.
        ivBack.setOnClickListener(this);
        flGoAddRepair.setOnClickListener(this);
        flRequireRepairRecord.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    private void initData() {
        dataList = new ArrayList<>();
        Log.d(TAG, "initData: "+houseId+"   "+communityId);
        // GET request with the session in a header and the chosen house's ids as parameters.
        // getBoundHouse sets both ids before calling this.
        ApiBuilder apiBuilder = new ApiBuilder("app/repair/getWarrantyPeriod")
                .Headers("header", UserStateInfoUtil.getSession(this))
                .Params("houseId", houseId)
                .Params("communityId", communityId);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<WarrantyPeriodBean>() {
            @Override
            public void onResponse(WarrantyPeriodBean data) {
                if (data.isSuccess()) {
                    dataList.clear();
                    // With a null payload the list stays empty but setData is not called, so the
                    // grid keeps whatever it showed before.
                    if (data.getData()!=null) {
                        dataList.addAll(data.getData().getAppRepairItemListResults());
                        setData(dataList);
                        LoadingViewUtil.dismiss();
                    }else{
                        LoadingViewUtil.dismiss();
                    }
                } else {
                    // A reply flagged unsuccessful shows the server's message as a toast.
                    ToastUtil.showShort(RepairMainActivity.this, data.getMessage());
                    LoadingViewUtil.dismiss();
                }
            }
            @Override
            public void onFail(String msg) {
                Log.d(TAG, "onFail: "+msg);
                LoadingViewUtil.dismiss();
                ToastUtil.showShort(RepairMainActivity.this, msg);
            }
        }, WarrantyPeriodBean.class,this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.fl_go_add_repair:
                // An empty id means no bound house has been loaded (logged out, no houses, or a
                // failed request), so the dialog pointing to the address screen replaces the
                // navigation.
                if (houseId.equals("")||communityId.equals("")) {
                    showFirstDialog();
                    return;
                }
                // The add screen receives both ids as extras; the history screen below is opened
                // without them.
                intent = new Intent(RepairMainActivity.this, RepairAddActivity.class);
                intent.putExtra("houseId", houseId);
                intent.putExtra("communityId", communityId);
                startActivity(intent);
                break;
            case R.id.fl_require_repair_record:
                if (houseId.equals("")||communityId.equals("")) {
                    showFirstDialog();
                    return;
                }
                RepairHistoryActivity.actionStart(this);
                break;
        }
    }

    /**
     * Picks the house to show: the one flagged default, or the first bound house if none is
     * flagged. It then loads its warranty items. A successful reply shows the repair views. A
     * failed reply, or no login, shows the login hint instead. A network failure shows its message
     * and leaves the views as they were.
     */
    public void getBoundHouse() {
        // When logged out no request is made, and the login hint replaces the repair views.
        if (UserStateInfoUtil.isUserLogin(this)){
            ApiBuilder builder = new ApiBuilder("app/house/getBoundHouse")
                    .Headers("cookie", UserStateInfoUtil.getSession(this));
            ApiClient.getInstance().doGet(builder, new CallBack<GetBoundHouseBean>() {
                @Override
                public void onResponse(GetBoundHouseBean data) {
                    if (data.isSuccess()) {
                        if (data.getData()!=null) {
                            // A non-empty list reveals the house texts. An empty or null list
                            // hides them but still shows the repair views.
                            if (data.getData().size() > 0) {
                                tvHousePos.setVisibility(View.VISIBLE);
                                tvHouseWar.setVisibility(View.VISIBLE);
                                boolean hasDefault = false;
                                // Each flagged house overwrites the ids and the text and starts
                                // initData, so when several are flagged, the last one's ids
                                // remain.
                                for (GetBoundHouseBean.DataBean mData : data.getData()) {
                                    if (mData.isDefaultX()) {
                                        String commnuity = mData.getCommunityName();
                                        String unit = mData.getUnitName();
                                        String house = mData.getHouseName();
                                        String constructionName = mData.getConstructionName();
                                        communityId = mData.getCommunityId();
                                        houseId = mData.getHouseId();
                                        // The order is community, construction, unit, house: for
                                        // community A, building B, unit 2 and house 301 the text
                                        // reads "A B 2 301".
                                        tvHousePos.setText(String.valueOf(commnuity + " " + constructionName + " " + unit + " " + house));
                                        hasDefault = true;
                                        initData();
                                    }
                                }
                                // no default house: fall back to the first bound one
                                if (!hasDefault) {
                                    GetBoundHouseBean.DataBean mData = data.getData().get(0);
                                        String commnuity = mData.getCommunityName();
                                        String unit = mData.getUnitName();
                                        String house = mData.getHouseName();
                                        String constructionName = mData.getConstructionName();
                                        communityId = mData.getCommunityId();
                                        houseId = mData.getHouseId();
                                        tvHousePos.setText(String.valueOf(commnuity + " " + constructionName + " " + unit + " " + house));
                                        initData();
                                }
                            }else{
                                tvHousePos.setVisibility(View.INVISIBLE);
                                tvHouseWar.setVisibility(View.INVISIBLE);
                            }
                        }else{
                            tvHousePos.setVisibility(View.INVISIBLE);
                            tvHouseWar.setVisibility(View.INVISIBLE);
                        }
                        // Reached for any successful reply, including one with no houses: the
                        // login hint is hidden and the repair views are shown.
                        setViewVisable(View.INVISIBLE,View.VISIBLE);
                    }else{
                        // An unsuccessful reply is handled like being logged out, so the login
                        // hint is shown.
                        setViewVisable(View.VISIBLE,View.INVISIBLE);
                    }
                }

                @Override
                public void onFail(String msg) {
                    Log.d("dasd","dasdas");
                    // Only the toast and the loading view change; the login hint and repair views
                    // keep their current visibility.
                    LoadingViewUtil.dismiss();
                    ToastUtil.showShort(RepairMainActivity.this, msg);
                }
            }, GetBoundHouseBean.class, this);
        }else{
            LoadingViewUtil.dismiss();
            setViewVisable(View.VISIBLE,View.INVISIBLE);
        }
    }

    private void setData(List data) {
        int size = data != null ? data.size() : 0;
        // Hands the list to the adapter, which replaces what the grid shows.
        warrantyPeriodAdapter.setNewData(data);
    }

    private void showFirstDialog() {
        // Uses the DIYDialog style and a custom layout. The buttons below are looked up in the
        // inflated view, not in the activity.
        AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(RepairMainActivity.this, R.style.DIYDialog).create();
        View view = getLayoutInflater().inflate(R.layout.activity_repair_main_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Window settings are applied after show(). Clearing the padding and using WRAP_CONTENT
        // lets the dialog take its layout's size, centred on a custom background.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);
        TextView cancelChoose = (TextView) view.findViewById(R.id.tv_cancel_choose_house);
        TextView confirmChoose = (TextView) view.findViewById(R.id.tv_confirm_choose_house);
        RelativeLayout ivClose = (RelativeLayout) view.findViewById(R.id.iv_close);
        // Cancel and the close area only dismiss the dialog.
        cancelChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        confirmChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the address screen is left, this activity's onResume reloads the bound
                // house and may fill the ids.
                alertDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", "address");
                openActivity(UserFixActivity.class, bundle);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The generated binding class attaches this to the login button through a debouncing listener.
     */
    @OnClick(R.id.bt_login)
    public void onViewClicked() {
        openActivity(LoginActivity.class);
    }

    /**
     * The first argument sets the login hint and the second the repair views. (VISIBLE, INVISIBLE)
     * shows only the hint; (INVISIBLE, VISIBLE) shows only the repair views.
     */
    public void setViewVisable(int loginView, int repairOnlineView) {
        rlNoLoginHint.setVisibility(loginView);
        llRepairOnlineView.setVisibility(repairOnlineView);
    }
}
