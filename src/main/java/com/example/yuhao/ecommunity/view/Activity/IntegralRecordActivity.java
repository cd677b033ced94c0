/*
 * Shows a user's point records for one point type in three swipeable tabs (all, income, expense)
 * and lets the user filter them by category or by month. onCreate starts two independent requests.
 * requestIntegralId resolves the point type id from the "pointType" extra and then builds the
 * fragments, pager and tabs. requestCategoryNames fetches the category list and hands it to
 * MHandler, which fills a three-column grid inside the category popup. Both popups dim the window
 * through addBackground, and the month picker's confirm button pushes the chosen year and month
 * into all three fragments, which works only once requestIntegralId has filled the fragment list.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.SelectCategoryRecyclerViewAdapter;
import com.example.yuhao.ecommunity.Adapter.WalletViewPagerAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.FinanceDetailType;
import com.example.yuhao.ecommunity.entity.IntegralTypeListBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DensityUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.IntegralRecordAllFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IntegralRecordExpenseFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IntegralRecordIncomeFragment;
import com.example.yuhao.ecommunity.view.Widget.GridDivider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IntegralRecordActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "IntegralRecordActivity";
    Handler mhandler;
    LinearLayout mlinearLayout;

    private ImageView ivBack, ivBack2;
    private TextView select;
    private TextView select2;
    List<Button> buttons = new ArrayList<>();
    /**
     * Filled only on requestIntegralId's success path, in the order all, income, expense; the
     * category adapter receives this same list and the month-confirm handler indexes into it.
     */
    List<Fragment> recordFragment = new ArrayList<>();
    private RecyclerView mRecycleViewColor;
    private LinearLayoutManager mManagerColor;
    private SelectCategoryRecyclerViewAdapter mRecycleViewAdapter;
    private PopupWindow popupWindow;
    private ImageView calendarImg;
    private PopupWindow monthYearPickerPopupWindow;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private TextView tvConfirm, tvCancel;

    Context context;
    /**
     * Starts as an empty list in onCreate and is replaced by the server's category list when
     * requestCategoryNames succeeds.
     */
    private List<FinanceDetailType.DataBean> dealTypeNameCode;
    /**
     * Sent as the "parentCode" query parameter of the category request.
     */
    private String parentCode = "11100000";

    /**
     * Stays null until a point type whose name equals the "pointType" extra arrives; its value is
     * copied into each record fragment's arguments.
     */
    public String pointTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record_container);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        select = (TextView) findViewById(R.id.tv_select);
        context = getApplicationContext();
        requestIntegralId();

        ivBack = (ImageView) findViewById(R.id.iv_back);
        // The popup layout has its own iv_back and tv_select with the same ids as the main layout,
        // so onClick serves both pairs with one case each: tapping the popup's tv_select finds
        // popupWindow showing and closes it.
        View root = getLayoutInflater().inflate(R.layout.activity_wallet_income_expense_container_select, null);
        mRecycleViewColor = (RecyclerView) root.findViewById(R.id.recycleview_color);
        ivBack2 = (ImageView) root.findViewById(R.id.iv_back);
        select2 = (TextView) root.findViewById(R.id.tv_select);

        dealTypeNameCode = new ArrayList<>();
        requestCategoryNames();
        setListeners();
        mhandler = new MHandler();
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Combined with setFocusable(true) in onClick, a touch outside the popup closes it, which
        // fires the dismiss listener that restores the window alpha.
        popupWindow.setOutsideTouchable(true);

        View rootPicker = getLayoutInflater().inflate(R.layout.popup_month_year_picker, null);
        monthYearPickerPopupWindow = new PopupWindow(rootPicker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        monthYearPickerPopupWindow.setOutsideTouchable(true);

        // 点击日历，弹出年月选择widget，选择时间查询记录
        calendarImg = (ImageView) findViewById(R.id.img_rili);
        calendarImg.setOnClickListener(this);
        yearPicker = (NumberPicker) rootPicker.findViewById(R.id.picker_year);
        monthPicker = (NumberPicker) rootPicker.findViewById(R.id.picker_month);
        // Must run after both pickers are looked up in rootPicker, because it configures them
        // directly.
        initNumberPicker();
        tvConfirm = (TextView) rootPicker.findViewById(R.id.confirm_month_year_picker);
        tvCancel = (TextView) rootPicker.findViewById(R.id.cancel_month_year_picker);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void initNumberPicker() {
        //年份
        List<String> years = new ArrayList<>();
        // Builds labels for the current year minus ten through the current year, eleven entries;
        // setDisplayedValues needs at least max − min + 1 labels, and this count matches the range
        // set below.
        for(int i=Calendar.getInstance().get(Calendar.YEAR)-10; i<=Calendar.getInstance().get(Calendar.YEAR); i++) {
            years.add(i+"年");
        }
        // The range holds real years, so getValue returns, for example, Y − 3 directly for the
        // label three below the current year Y; the labels only change what is drawn.
        yearPicker.setMinValue(Calendar.getInstance().get(Calendar.YEAR)-10);
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.setDisplayedValues(years.toArray(new String[years.size()]));
        yearPicker.setFocusable(false);
        yearPicker.setFocusableInTouchMode(false);
        // Wrapping is off for years only, so scrolling past the oldest or newest year stops
        // instead of jumping to the other end; months keep the default.
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(yearPicker);
        //月份
        List<String> months = new ArrayList<>();
        for(int i=0;i<12;i++) {
            months.add((i+1)+"月");
        }
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(months.size());
        // Calendar.MONTH counts from 0, so adding 1 maps January to value 1 and keeps the value
        // inside the 1–12 range.
        monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH)+1);
        monthPicker.setDisplayedValues(months.toArray(new String[months.size()]));
        monthPicker.setFocusable(false);
        monthPicker.setFocusableInTouchMode(false);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(monthPicker);
    }

    /**
     * Restyles the picker by writing NumberPicker's private fields through reflection: the divider
     * drawable, the divider height and the distance between the two dividers.
     */
    private void setNumberPickerDividerColor(NumberPicker number) {

        // getDeclaredFields lists NumberPicker's own fields, private ones included; if a field
        // with one of these names is absent, the loop changes nothing and the picker keeps its
        // default look.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            Log.d("llll", pf.getName());
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                // mSelectionDivider见名知意为分割线颜色
                try {
                    // Any failure is caught and printed, so a rejected write leaves that one
                    // attribute at its default while the other fields are still tried.
                    pf.set(number, new ColorDrawable(ContextCompat.getColor(this,R.color.divider_color)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(number, 1);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

             /*改变数字之间的间距，即选中区域的高度
             */
            if (pf.getName().equals("mSelectionDividersDistance")) {
                pf.setAccessible(true);
                try {
                    // The distance is the int part of what DensityUtil.px2dp returns for 70.
                    pf.set(number, (int) DensityUtil.px2dp(this, 70));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.img_rili:
                // Tapping the calendar icon toggles the month picker: it closes it if it is open,
                // otherwise shows it and dims the window.
                if (monthYearPickerPopupWindow.isShowing()) {
                    monthYearPickerPopupWindow.dismiss();
                } else {
                    //设置监听事件的View为可获取焦点的
                    monthYearPickerPopupWindow.setFocusable(true);
                    //通过showAtLoaction方法显示PopupWindow
                    monthYearPickerPopupWindow.showAtLocation(view,
                            Gravity.BOTTOM, 0, -1000);
                    addBackground();
                }
                break;
            case R.id.confirm_month_year_picker:
                // Index order 0/1/2 must match the order the fragments are added in
                // requestIntegralId; the casts fail if the list holds other types, and nothing is
                // updated while the list is still empty.
                monthYearPickerPopupWindow.dismiss();
                if (recordFragment.isEmpty()) {
                    break;
                }

                    IntegralRecordAllFragment itemFragment1 = (IntegralRecordAllFragment) recordFragment.get(0);
                    IntegralRecordIncomeFragment itemFragment2 = (IntegralRecordIncomeFragment) recordFragment.get(1);
                    IntegralRecordExpenseFragment itemFragment3 = (IntegralRecordExpenseFragment) recordFragment.get(2);

                    // Year and month come from the pickers' numeric values, not their labels, so a
                    // pick of the current year and March sends that year and 3.
                    itemFragment1.updateByYearMonth(yearPicker.getValue(), monthPicker.getValue());
                    itemFragment2.updateByYearMonth(yearPicker.getValue(), monthPicker.getValue());
                    itemFragment3.updateByYearMonth(yearPicker.getValue(), monthPicker.getValue());

                break;
            case R.id.cancel_month_year_picker:
                monthYearPickerPopupWindow.dismiss();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_select:
                // Same toggle for the category popup, shown at the top of the screen.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    //设置监听事件的View为可获取焦点的
                    popupWindow.setFocusable(true);
                    //通过showAtLoaction方法显示PopupWindow
                    popupWindow.showAtLocation(view,
                            Gravity.TOP, 0, 0);
                    addBackground();
                }
                break;
            default:
                break;
        }
    }

    private void setListeners() {
        select.setOnClickListener(this);
        select2.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivBack2.setOnClickListener(this);
    }

    /**
     * Lowers the whole window's alpha to 0.55 while a popup is open. Each call re-registers
     * dismiss listeners on both popups, replacing earlier ones, so whichever popup closes, whether
     * by a button, the toggle or an outside touch, puts the alpha back to 1.
     */
    private void addBackground() {
        //设置背景色
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.55f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //销毁弹出框时设置屏幕背景色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        monthYearPickerPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //销毁弹出框时设置屏幕背景色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Fetches the categories under parentCode with the stored session cookie and, on success,
     * passes them to the UI thread through mhandler; on failure it only shows the message.
     */
    private void requestCategoryNames() {
        ApiBuilder builder = new ApiBuilder()
                .Url("app/user/selectFinanceDetailType")
                .Headers("cookie", UserStateInfoUtil.getSession(this))
                .Params("parentCode",parentCode);
        ApiClient.getInstance().doGet(builder, new CallBack<FinanceDetailType>() {
            @Override
            public void onResponse(FinanceDetailType data) {

                Log.e("dddd", data.toString());
                if (data.isSuccess()) {
                    Message message = new Message();
                    // What 1 is the only message code MHandler acts on.
                    message.what = 1;
                    message.obj = data;
                    mhandler.sendMessage(message);
                    // MHandler builds its adapter from this field, not from message.obj, so the
                    // list it shows is whatever dealTypeNameCode holds when handleMessage runs.
                    dealTypeNameCode = data.getData();
                }
            }

            @Override
            public void onFail(String msg) {
                Log.e("mmmm","请求失败");
                ToastUtil.showShort(IntegralRecordActivity.this, msg);
            }
        }, FinanceDetailType.class, this);
    }

    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * looper and its RecyclerView work runs on the UI thread.
     */
    class MHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mRecycleViewColor.setBackgroundColor(getResources().getColor(R.color.colorConvenienceTitleBackground));
                // Lays the categories out three per row, with GridDivider in the title background
                // colour between cells.
                mManagerColor = new GridLayoutManager(context, 3);
                mRecycleViewColor.setLayoutManager(mManagerColor);
                mRecycleViewColor.addItemDecoration(new GridDivider(context, (int) DensityUtil.px2dp(context, 60), getResources().getColor(R.color.colorConvenienceTitleBackground)));

                // When the launching intent carries "defaultSelectName", the adapter is built with
                // that name as an extra argument; otherwise the shorter constructor is used.
                String defaultSelectName = getIntent().getStringExtra("defaultSelectName");
                if (defaultSelectName == null) {
                    mRecycleViewAdapter = new SelectCategoryRecyclerViewAdapter(context, R.layout.activity_wallet_income_expense_container_item, dealTypeNameCode,recordFragment, 0, popupWindow);
                } else {
                    Log.d(TAG, "handleMessage: " + defaultSelectName);
                    mRecycleViewAdapter = new SelectCategoryRecyclerViewAdapter(context, R.layout.activity_wallet_income_expense_container_item, dealTypeNameCode,recordFragment, 0, popupWindow, defaultSelectName);
                }
                mRecycleViewColor.setAdapter(mRecycleViewAdapter);
            }
        }
    }
    /**
     * Looks up the id of the point type named by the "pointType" extra, then builds the three
     * record fragments with that id and wires them into the ViewPager and TabLayout.
     */
    private void  requestIntegralId(){
        ApiBuilder builder = new ApiBuilder()
                .Url("/finance/admin/point/getPointTypes");
        ApiClient.getInstance().doGet(builder, new CallBack<IntegralTypeListBean>() {
            @Override
            public void onResponse(IntegralTypeListBean data) {
                if(data.isSuccess()){
                    String pointType = getIntent().getStringExtra("pointType");
                    // Every bean is compared, so if several share the name the last one's id wins;
                    // with no match pointTypeId stays null and the fragments get a null
                    // "pointTypeId".
                    for(IntegralTypeListBean.DataBean bean:data.getData()){
                        if(bean.getName().equals(pointType)){
                            pointTypeId = bean.getId();
                        }
                    }

                    // One Bundle instance is set as the arguments of all three fragments, so they
                    // share the same key and value.
                    Bundle bundle = new Bundle();
                    bundle.putString("pointTypeId",pointTypeId);
                    IntegralRecordAllFragment fragment1 =new IntegralRecordAllFragment();
                    IntegralRecordIncomeFragment fragment2 = new IntegralRecordIncomeFragment();
                    IntegralRecordExpenseFragment fragment3 =new IntegralRecordExpenseFragment();
                    fragment1.setArguments(bundle);
                    fragment2.setArguments(bundle);
                    fragment3.setArguments(bundle);
                    recordFragment.add(fragment1);
                    recordFragment.add(fragment2);
                    recordFragment.add(fragment3);
                    WalletViewPagerAdapter adapter =new WalletViewPagerAdapter(getSupportFragmentManager(),recordFragment);
                    ViewPager viewPager=(ViewPager) findViewById(R.id.viewpager);
                    // With three pages, a limit of 2 keeps all three fragments attached whichever
                    // tab is visible.
                    viewPager.setOffscreenPageLimit(2);
                    viewPager.setAdapter(adapter);

                    TabLayout tb = (TabLayout) findViewById(R.id.tab_layout);
                    tb.addTab(tb.newTab());
                    tb.addTab(tb.newTab());
                    tb.addTab(tb.newTab());
                    // setupWithViewPager rebuilds the tabs from the pager adapter, so the titles
                    // are set after it by index, in the same all, income, expense order as
                    // recordFragment.
                    tb.setupWithViewPager(viewPager);
                    tb.getTabAt(0).setText("全部");
                    tb.getTabAt(1).setText("收入");
                    tb.getTabAt(2).setText("支出");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(IntegralRecordActivity.this,msg);
            }
        },IntegralTypeListBean.class,this);
    }
}
