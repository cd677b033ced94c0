/*
 * Shows a landlord's income for one house, one month at a time. The house id comes from the
 * launching intent. initTime fetches the months that have records and reverses them so index 0 is
 * shown first, and only then builds the month popup, which loads that month's income through
 * initInComes. Picking a month in the popup reloads the totals and rows for that month and closes
 * the popup. The popup exists only after the month request succeeds, so the date-row click handler
 * must tolerate it being null, and the popup adapter and its click handler share the houseTimes
 * list by position.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.FloatRange;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.yuhao.ecommunity.Adapter.HouseIncomeDetailsAdapter;
import com.example.yuhao.ecommunity.Adapter.HouseTimePopAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.HostIncomeDetailChildBean;
import com.example.yuhao.ecommunity.entity.HostIncomeDetailsBean;
import com.example.yuhao.ecommunity.entity.HouseTimeBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HostIncomeDetailActivity extends BaseActivity implements OnLimitClickListener {

    private TextView houseName;
    private TextView houseDate;
    private TextView allIncome;
    private TextView hadIncome;
    private TextView noIncome;
    private ImageView back;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private HouseIncomeDetailsAdapter adapter;
    private LinearLayout ll_incomes;
    private LinearLayout llHouseDate;
    private View house_time_pop_view;
    private RecyclerView timePopRecy;
    private PopupWindow popupWindow;
    private RelativeLayout rl_all_list_body;

    private LinearLayoutManager timeManager;
    private HouseTimePopAdapter popAdapter;
    /**
     * Month timestamps in epoch milliseconds, in reversed order; the popup adapter is built on
     * this same list, so an item position indexes it directly.
     */
    private List<Long> houseTimes;

    private ImageView noneIv;
    private TextView noneTv;

    private String houseId;

    /**
     * Last successful income response; replaced on each month load.
     */
    private HostIncomeDetailsBean.DataBean incomeDetailsBeans;
    List<HostIncomeDetailsBean.DataBean.DetailResultBean> incomes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imhost);
        initView();
        initTime();
    }


    /**
     * Needs the "houseId" string extra, which HouseListActivity supplies. If the response is not
     * successful nothing more happens: the popup is never created and no income is loaded, while
     * onFail only shows a toast.
     */
    private void initTime() {
        houseId = getIntent().getStringExtra("houseId");
        Log.d("TEST", "ID:" + houseId);
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("appLandlord/houseTime")
                .Params("houseId",houseId);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<HouseTimeBean>() {
            @Override
            public void onResponse(HouseTimeBean data) {
                Log.d("HOUSETIME", "onResponse: get houseTime");
                if (data.isSuccess()){
                    Log.d("HOUSETIME", "onResponse: get houseTime sucssec");
                    houseTimes = data.getData();
                    if (houseTimes != null && houseTimes.size() > 0){
                        Log.d("HOUSETIME", "onResponse: " + getTimeString(houseTimes.get(0)));
                        // Reversal puts the server's last entry first, and that entry becomes the
                        // default month shown in the header and loaded by initPopMenu.
                        Collections.reverse(houseTimes);
                        Log.d("HOUSETIME", "onResponse: " + getTimeString(houseTimes.get(0)));
                        houseDate.setText(getTimeString(houseTimes.get(0)));
                    }
                    // Runs even for a null or empty month list, which initPopMenu handles by
                    // hiding the date row.
                    initPopMenu();
                }
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(HostIncomeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, HouseTimeBean.class,this);
    }

    private void initPopMenu() {
        house_time_pop_view = getLayoutInflater().inflate(R.layout.house_time_pop_view, null);

        timeManager = new LinearLayoutManager(this);

        //view
        timePopRecy = (RecyclerView) house_time_pop_view.findViewById(R.id.rl_pop_window);
        popAdapter = new HouseTimePopAdapter(R.layout.item_house_time, houseTimes);
        timePopRecy.setLayoutManager(timeManager);
        timePopRecy.setAdapter(popAdapter);
        //adapter
        popAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the item's fl_item_time child react; the header text and the income
                // reload use the same position, so they always agree.
                if(view.getId() == R.id.fl_item_time){
                    houseDate.setText(getTimeString(houseTimes.get(position)));
                    initInComes(houseTimes.get(position));
                    popupWindow.dismiss();
                }
            }
        });

        if (houseTimes != null && houseTimes.size() > 0){
            // With a single month there is nothing to choose, so the date row stops taking clicks.
            if (houseTimes.size() == 1)
                llHouseDate.setClickable(false);
            initInComes(houseTimes.get(0));
        }
        else {
            llHouseDate.setVisibility(View.INVISIBLE);
            // With no months the income request still goes out, with the time parameter sent as
            // "0".
            initInComes(0l);
        }
        //点击弹出popWindow
        popupWindow = new PopupWindow(house_time_pop_view,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each call replaces the header totals and sets a fresh adapter rather than updating the old
     * one. Responses that fail or carry null data leave the screen unchanged; nothing tracks which
     * month was requested, so if two calls overlap, the response that arrives last wins.
     */
    private void initInComes(Long date) {
        //在这调接口 拿到所有有关房屋的信息
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("appLandlord/incomeDetails")
                .Params("time",date.toString())
                .Params("houseId", houseId);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<HostIncomeDetailsBean>() {
            @Override
            public void onResponse(HostIncomeDetailsBean data) {
                if (data.isSuccess() && data.getData() != null){
                    incomeDetailsBeans = data.getData();
                    houseName.setText(incomeDetailsBeans.getHouseName());
                    // Amounts use their default string form plus the yuan suffix.
                    allIncome.setText(String.valueOf(incomeDetailsBeans.getMonthIncome()) + " 元");
                    noIncome.setText(String.valueOf(incomeDetailsBeans.getHaveNotRecorded()) + " 元");
                    hadIncome.setText(String.valueOf(incomeDetailsBeans.getHasBeenBooked()) + " 元");
                    // An empty or null list clears the previous month's rows and shows the empty
                    // placeholder.
                    if (data.getData().getList() != null && data.getData().getList().size() > 0){
                        //有收益
                        noneIv.setVisibility(View.INVISIBLE);
                        noneTv.setVisibility(View.INVISIBLE);
                        adapter = new HouseIncomeDetailsAdapter(
                                makeData(data.getData().getList()));
                        recyclerView.setAdapter(adapter);
                    }
                    //如果没有收益，清空列表并显示空提示
                    else {
                        noneIv.setVisibility(View.VISIBLE);
                        noneTv.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(null);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(HostIncomeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, HostIncomeDetailsBean.class,this);
    }

    /**
     * Turns each detail row into an expandable parent holding one child that copies its six price
     * fields. Only the parents go into the returned list, in input order, and an empty input
     * yields an empty list.
     */
    private List<MultiItemEntity> makeData(List<HostIncomeDetailsBean.DataBean.DetailResultBean> result) {
        List<MultiItemEntity> data = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            HostIncomeDetailsBean.DataBean.DetailResultBean father = result.get(i);
            HostIncomeDetailChildBean child = new HostIncomeDetailChildBean();
            child.setAmount(father.getAmount());
            child.setCleanPrice(father.getCleanPrice());
            child.setHousePrice(father.getHousePrice());
            child.setStewardPrice(father.getStewardPrice());
            child.setRatio(father.getRatio());
            child.setTotalPrice(father.getTotalPrice());
            father.addSubItem(child);
            data.add(father);
        }
        return data;
    }

    /**
     * Divides by the font scale density and rounds half up through the +0.5 truncation: at
     * scaledDensity 2.0, 30px gives 15.5, truncated to 15, while 31px gives 16.0, so 16.
     */
    public int px2sp(float pxValue) {
        final float fontScale = getApplication().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Dims the page behind the popup and restores full opacity on any dismissal, whether from a
     * month tap, an outside touch or a second tap on the date row.
     */
    private void showPopWindow() {
        //控制背景透明
        changeBackgroundAlphaTo(0.2f);//暗一点点

        //关闭弹窗，背景恢复
        popupWindow.setOnDismissListener(() -> {
            changeBackgroundAlphaTo(1.0f);
        });
        popupWindow.setOutsideTouchable(true);

        // Anchored directly below the date row with no offset.
        popupWindow.showAsDropDown(llHouseDate,0,0);
    }

    private void changeBackgroundAlphaTo(@FloatRange(from = 0.0,to = 1.0) float f) {
        // Alpha参数：0.0-1.0
        final float fAlpha = f;
        // Handler() binds to the calling thread's looper, here the main thread, so the alpha
        // change runs on the UI thread 200 ms later; a quick open and close queues both changes,
        // and they apply in posting order.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_all_list_body.setAlpha(fAlpha);
                ll_incomes.setAlpha(fAlpha);
            }
        }, 200L);

    }

    /**
     * Formats epoch milliseconds as year and month in the device's default time zone and locale,
     * making a new formatter on each call.
     */
    private String getTimeString(Long date){
        Date newDate = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        return formatter.format(newDate);
    }

    @Override
    public void onLimitClick(View view) {
        final int id = view.getId();
        switch (id){
            case R.id.iv_back:finish();break;
            case R.id.ll_house_date:{
                // The popup exists only once the month list has loaded, so taps before that, or
                // after a failed load, do nothing.
                if (popupWindow == null) break;
                if (popupWindow.isShowing())popupWindow.dismiss();
                else showPopWindow();
                break;
            }
        }
    }

    private void initView() {
        houseName =  (TextView) findViewById(R.id.tv_house_name);
        houseDate = (TextView) findViewById(R.id.tv_house_date);
        allIncome = (TextView) findViewById(R.id.tv_house_all_income);
        hadIncome = (TextView) findViewById(R.id.tv_house_had_income);
        noIncome = (TextView) findViewById(R.id.tv_house_no_income);
        back = (ImageView) findViewById(R.id.iv_back);
        ll_incomes = (LinearLayout) findViewById(R.id.ll_incomes);
        llHouseDate = (LinearLayout) findViewById(R.id.ll_house_date);
        llHouseDate.setOnClickListener(this::onLimitClick);
        rl_all_list_body = (RelativeLayout) findViewById(R.id.rl_all_list_body);

        noneIv = findViewById(R.id.iv_none);
        noneTv = findViewById(R.id.tv_none);

        recyclerView = (RecyclerView) findViewById(R.id.rl_incomes);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //复用接口
        back.setOnClickListener(this::onLimitClick);
        llHouseDate.setOnClickListener(this::onLimitClick);
    }
}
