/*
 * Shows income entries grouped by month, under a month header pinned to the top of the list, and
 * can filter them to one house. onCreate reads the operation extra, then loads the entries for all
 * houses. It separately loads the landlord's house list, which fills houseNameList for a
 * NumberPicker shown in a popup. Both entry endpoints feed initModel, which flattens each group
 * into Model rows for initRecycler. RvScrollListener copies month and total from the top visible
 * row into the pinned header and slides it up as the next tagged row arrives. Confirming a house
 * maps its name back to an id and reloads the entries for that id.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.Adapter.StickyHeaderAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.HousesBean;
import com.example.yuhao.ecommunity.entity.LandlordHasBeenBookedBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DensityUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class landlordHasBeenBookedActivity extends BaseActivity implements OnLimitClickListener {

    private static final String TAG = landlordHasBeenBookedActivity.class.getSimpleName();

    private ImageView ivBack;

    private NumberPicker allPicker;
    private LinearLayout headerView;
    private TextView tvMonth,btChoice,tvallAmount,tvTitle;
    private RecyclerView mRecyclerView;
    private StickyHeaderAdapter mAdapter;
    private View rootAddressPicker;
    /**
     * Name last confirmed in the picker, used only to look up the matching house id.
     */
    private String selectText = "";
    /**
     * Whole house-list response, kept so a confirmed name can be mapped back to its id. It stays
     * null until initHouseName gets a successful response with data.
     */
    private HousesBean housesBean;
    private String operation;
    /**
     * Names in the same order as housesBean.getData(), so a picker position indexes both.
     */
    private ArrayList<String> houseNameList = new ArrayList<>();
    private PopupWindow allSelectPopupWindow;
    /**
     * Set to true once a house is confirmed in the picker.
     */
    private boolean isSelect = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorded_amount);
        initView();
        initData();
        initListener();
    }
    private void initView(){
        ivBack= (ImageView) this.findViewById(R.id.iv_back);
        btChoice= (TextView) this.findViewById(R.id.bt_choose);
        headerView = (LinearLayout) findViewById(R.id.sticky_header);
        headerView.setVisibility(View.GONE);
        tvMonth= (TextView) findViewById(R.id.tv_monthTime);
        tvallAmount = (TextView) findViewById(R.id.tv_all_amount);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.stickyheader_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        // The operation extra is sent with every entry request. Calling equals on it requires the
        // launching intent to carry it. The value "2" only swaps the title text.
        operation = intent.getStringExtra("operation");
        if (operation.equals("2")){
            tvTitle.setText("未入账金额");
        }
        // The popup is inflated once with no parent and reused for every opening. Its cancel and
        // confirm buttons are found on rootAddressPicker, not on the activity.
        rootAddressPicker = getLayoutInflater().inflate(R.layout.popup_address_picker,null);
        allSelectPopupWindow = new PopupWindow(rootAddressPicker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        allSelectPopupWindow.setOutsideTouchable(true);
        allPicker = (NumberPicker) rootAddressPicker.findViewById(R.id.address_picker);

    }


    private void initData(){
        initAllHouseData();
        initHouseName();
    }
    //房屋名称列表
    public void initHouseName(){
        ApiBuilder apiBuilder =new ApiBuilder().Url("/Ecommunity/appLandlord/landlordHouseList");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<HousesBean>() {

            @Override
            public void onResponse(HousesBean response) {
                // The name list is filled only on success with non-null data; otherwise a toast is
                // shown and the list stays as it was.
                if (response.isSuccess() && response.getData() != null){
                    housesBean = response;
                    for (int i = 0 ; i < response.getData().size() ; i ++){
                        houseNameList.add(String.format(response.getData().get(i).getHouseName()));
                    }
                }else {
                    ToastUtil.showShort(landlordHasBeenBookedActivity.this,"暂无数据");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(landlordHasBeenBookedActivity.this,"网络请求失败");
            }

        },HousesBean.class,this);
    }
    //初始化所有房屋入账信息
    private void initAllHouseData(){
        // Always asks for page 1 with 10 per page. Later pages are never requested in this class.
        ApiBuilder apiBuilder =new ApiBuilder().Url("/Ecommunity/appLandlord/landlordHasBeenBookedAll")
                .Params("pageNum","1").Params("pageSize","10").Params("operation",operation);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<LandlordHasBeenBookedBean>() {

            @Override
            public void onResponse(LandlordHasBeenBookedBean response) {
                // When the response is unsuccessful or has no data, only a toast is shown and the
                // rows on screen stay.
                if (response.isSuccess()  && response.getData() != null){
                    initModel(response);
                }else {
                    ToastUtil.showShort(landlordHasBeenBookedActivity.this,"暂无数据");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(landlordHasBeenBookedActivity.this,"网络请求失败");
            }

        },LandlordHasBeenBookedBean.class,this);
    }
    //获得筛选入账合集数据
    private void initDataWithHouseID(int id){
        ApiBuilder apiBuilder =new ApiBuilder().Url("/Ecommunity/appLandlord/landlordHasBeenBooked")
                .Params("pageNum","1").Params("pageSize","10").Params("houseId",id+"").Params("operation",operation);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<LandlordHasBeenBookedBean>() {
                @Override
                public void onResponse(LandlordHasBeenBookedBean response) {
                    if (response.isSuccess()  && response.getData() != null){
                        initModel(response);
                    }else {
                        ToastUtil.showShort(landlordHasBeenBookedActivity.this,"暂无数据");
                        // An empty list makes initRecycler hide the header and install an empty
                        // adapter, so the previous rows disappear.
                        List<Model> dataList = new ArrayList<>();
                        initRecycler(dataList);
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.showShort(landlordHasBeenBookedActivity.this,"网络请求失败");
                }

            },LandlordHasBeenBookedBean.class,this);
    }

    /**
     * Flattens month groups into one row per entry. For example, two groups holding 3 and 2
     * entries give 5 rows. Each row carries its group's total as allAmount, plus its own month
     * label, day label, house name and amount.
     */
    public void initModel(LandlordHasBeenBookedBean allData) {
        List<Model> dataList = new ArrayList<>();
        for (int i = 0;i < allData.getData().size(); i++){
            for (int j = 0;j < allData.getData().get(i).getList().size(); j++){
                Model model = new Model();
                // The month label is derived from each entry's own timestamp, not from the group.
                model.setMonthTime(monthTimeDate(allData.getData().get(i).getList().get(j).getTime()));
                model.setAllAmount(allData.getData().get(i).getAmount());
                model.setTime(dayTimeDate(allData.getData().get(i).getList().get(j).getTime()));
                model.setHouseName(allData.getData().get(i).getList().get(j).getHouseName());
                model.setAmount(allData.getData().get(i).getList().get(j).getAmount());
                dataList.add(model);
            }
        }
        initRecycler(dataList);
    }
    /**
     * On an empty list the header is hidden. Otherwise the header is shown and seeded from the
     * first row, so it shows the right month before any scroll event arrives.
     */
    private void initRecycler(List<Model> dataList) {
        if (dataList.isEmpty()){
            headerView.setVisibility(View.GONE);
            mAdapter = new StickyHeaderAdapter(dataList, this);
            mRecyclerView.setAdapter(mAdapter);
        }else {
            headerView.setVisibility(View.VISIBLE);
            if (isSelect){
                tvMonth.setText(dataList.get(0).getMonthTime());
                // The Double total is concatenated through its toString. A total of 1200.0
                // therefore shows as 收入：¥1200.0.
                tvallAmount.setText("收入："+"¥"+dataList.get(0).getAllAmount());
                mAdapter = new StickyHeaderAdapter(dataList, this);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.addOnScrollListener(new RvScrollListener());
            }else{
                tvMonth.setText(dataList.get(0).getMonthTime());
                tvallAmount.setText("收入："+"¥"+dataList.get(0).getAllAmount());
                mAdapter = new StickyHeaderAdapter(dataList, this);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.addOnScrollListener(new RvScrollListener());
            }
        }
    }

    private void initListener(){
        ivBack.setOnClickListener(new OnLimitClickListenerHelper(this));
        btChoice.setOnClickListener(new OnLimitClickListenerHelper(this));
        rootAddressPicker.findViewById(R.id.cancel).setOnClickListener(new OnLimitClickListenerHelper(this));
        rootAddressPicker.findViewById(R.id.confirm_address).setOnClickListener(new OnLimitClickListenerHelper(this));
    }
    @Override
    public void onLimitClick(View v) {
        switch (v.getId()){
            case R.id.bt_choose:
                // The list is empty while the house list has not arrived, or when it came back
                // without data.
                if (houseNameList.isEmpty()){
                    Toast.makeText(landlordHasBeenBookedActivity.this, "暂无筛选数据", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // The picker is rebuilt on every press, so it reflects the current names and
                    // starts again at the first one.
                    initPicker(allPicker, houseNameList);
                    if (allSelectPopupWindow.isShowing()){
                        allSelectPopupWindow.dismiss();
                    }else{
                        // Making the popup focusable lets it take key input before it is shown
                        // from the bottom of the window.
                        allSelectPopupWindow.setFocusable(true);
                        allSelectPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, -1000);
                        addBackground();
                    }
                }
                break;
            case R.id.cancel:
                if (allSelectPopupWindow.isShowing()){
                    allSelectPopupWindow.dismiss();
                }
                break;
            case R.id.confirm_address:
                allSelectPopupWindow.dismiss();
                // Picker values run from 1 to the list size, so 1 is subtracted. A value of 3
                // picks houseNameList index 2.
                selectText = houseNameList.get(allPicker.getValue()-1);
                isSelect = true;
                // The id stays 0 if no house has the chosen name. If names repeat, the first match
                // wins.
                int id = 0;
                for (int i = 0; i < housesBean.getData().size(); i ++){
                    if (housesBean.getData().get(i).getHouseName().equals(selectText)){
                        id= housesBean.getData().get(i).getId();
                        break;
                    }
                }
                // With no id found, no request is made, although isSelect has already been set.
                if (id == 0){
                    Toast.makeText(landlordHasBeenBookedActivity.this, "无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                initDataWithHouseID(id);
                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }
    //数据选择器
    private void initPicker(NumberPicker picker, List items) {
        // The old names are cleared first so the new min and max are never paired with a previous,
        // possibly shorter, name array.
        picker.setDisplayedValues(null); //清空所有的显示数据
        picker.setMinValue(1);
        picker.setMaxValue(items.size());
        picker.setValue(1);
        // The array length equals the range set above: names.size() values from 1 to size.
        picker.setDisplayedValues((String[]) items.toArray(new String[items.size()]));
        picker.setFocusable(false);
        picker.setFocusableInTouchMode(false);
        picker.setWrapSelectorWheel(false);//是否循环
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止edittext弹出软键盘
        setNumberPickerDividerLine(picker);
    }

    //  修改NumberPicker分割线的颜色：
    private void setNumberPickerDividerLine(NumberPicker number) {
        // Reaches NumberPicker's private divider fields by name. If a field name is not present,
        // nothing changes. Errors while setting are printed and skipped.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            Log.d("llll", pf.getName());
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    //设置分割线的颜色值  这项值控制滚轮上下两条分割线颜色值
                    pf.set(number, new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    //设置分割线的高度  这项值控制滚轮上下两条分割线高度
                    pf.set(number, 1);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if (pf.getName().equals("mSelectionDividersDistance")) {
                pf.setAccessible(true);
                try {
                    //设置分割线的间距  这项值控制滚轮上下两条分割线之间的间距。
                    pf.set(number, DensityUtil.dp2px(this, 38));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //添加背景半透明颜色
    private void addBackground(){
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole window to alpha 0.55 while the popup is open.
        lp.alpha = 1f - 0.45f;
        getWindow().setAttributes(lp);
        // Each opening installs a new dismiss listener that restores full alpha of 1.0.
        allSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Uses the device's default time zone. Calendar.MONTH counts from 0, so month index 3 becomes
     * "4月" after the year.
     */
    public String monthTimeDate(Long longTypeDate) {
        String result = "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(longTypeDate);
        result += c.get(Calendar.YEAR);
        result += "年" + (c.get(Calendar.MONTH) + 1);
        result += "月";
        return result;
    }
    /**
     * Produces "<month+1>月<day>日" with no year, for the row's own day label.
     */
    public String dayTimeDate(Long longTypeDate) {
        String result = "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(longTypeDate);
        result += (c.get(Calendar.MONTH) + 1);
        result += "月" + c.get(Calendar.DAY_OF_MONTH);
        result += "日";
        return result;
    }
    /**
     * Keeps the pinned header in step with the list as it scrolls.
     */
    private class RvScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //这个方法能够获取绑定recyclerView的第一个itemView对应的TextView
            View firstChild = recyclerView.getChildAt(0);
            if (firstChild == null) {
                return;
            }

            // Only rows whose layout contains month and total views update the header text; other
            // rows leave it unchanged.
            TextView newNonth = firstChild.findViewById(R.id.tv_monthTime);
            TextView newAllAmount = firstChild.findViewById(R.id.tv_all_amount);

            if (newNonth != null && newNonth.getText() != null
                    && newAllAmount != null && newAllAmount.getText() != null) {

                headerView.setVisibility(View.VISIBLE);
                tvMonth.setText(String.valueOf(newNonth.getText()));
                tvallAmount.setText(String.valueOf(newAllAmount.getText()));
            }

            //获取悬停头部下方的item
            View transInfoView = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2, headerView.getMeasuredHeight() + 1);

            // The tag comes from the adapter. Only a row tagged 2 pushes the header; any other tag
            // resets its offset.
            if (transInfoView != null && transInfoView.getTag() != null) {
                int tag = (int) transInfoView.getTag();
                // For example, a header 100 px tall over a row whose top is at 60 gives -40,
                // shifting the header up 40 px. Once the row's top reaches 0 or less, the offset
                // returns to 0.
                int deltaY = transInfoView.getTop() - headerView.getMeasuredHeight();
                if (tag == 2) {
                    if (transInfoView.getTop() > 0) {
                        headerView.setTranslationY(deltaY);
                    } else {
                        headerView.setTranslationY(0);
                    }
                } else {
                    headerView.setTranslationY(0);
                }
            }
        }
    }
    /**
     * One row per entry. Month label and total describe the row's group, and the remaining fields
     * describe the entry itself.
     */
    public class Model {
        //用于辨别是否要添加头部的月份title
        private String monthTime;
        //用于头部的月份总收入
        private Double allAmount;
        /**
         * Day label produced by dayTimeDate.
         */
        private String time;
        private String houseName;
        /**
         * This entry's own amount, as opposed to the group total in allAmount.
         */
        private Double amount;
        public String getMonthTime() {
            return monthTime;
        }

        public void setMonthTime(String monthTime) {
            this.monthTime = monthTime;
        }

        public Double getAllAmount() {
            return allAmount;
        }

        public void setAllAmount(Double allAmount) {
            this.allAmount = allAmount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }
    }

}
