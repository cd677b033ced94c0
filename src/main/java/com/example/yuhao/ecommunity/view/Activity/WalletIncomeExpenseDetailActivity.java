/*
 * Shows the wallet's income and expense records in three tabbed fragments (all, income, expense),
 * with two popups that filter them. The category popup is built from a finance-type list that
 * requestCategoryNames fetches; MHandler fills its grid on the main thread once that list arrives.
 * The month-year popup pushes the chosen year and month into all three fragments. Both popups dim
 * the window through addBackground and restore it when dismissed.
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
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DensityUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.IncomeExpenseDetailAllFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IncomeExpenseDetailExpenseFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IncomeExpenseDetailIncomeFragment;
import com.example.yuhao.ecommunity.view.Widget.GridDivider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *
 * 收支明细
 */
public class WalletIncomeExpenseDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivBack2;
    private TextView select;
    private TextView select2;
    private TextView tvTitle;
    private RecyclerView mRecycleViewColor;
    private PopupWindow popupWindow;
    private LinearLayoutManager mManagerColor;
    private SelectCategoryRecyclerViewAdapter mRecycleViewAdapter;
    Context context;
    /**
     * Category entries from the finance-type response; starts empty and is replaced only on a
     * successful response before being handed to the grid adapter.
     */
    private List<FinanceDetailType.DataBean> dealTypeNameCode;
    // 这里的parent 应该动态定
    private String parentCode = "11000000";
    Handler mhandler;
    LinearLayout mlinearLayout;
    private ImageView calendarImg; // 日历的按钮
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private PopupWindow monthYearPickerPopupWindow;

    private TextView tvConfirm;
    private TextView tvCancel;

    List<Button> buttons = new ArrayList<>();

    /**
     * Positions 0, 1 and 2 must hold the all, income and expense fragments in that order, because
     * the confirm branch of onClick casts them by index.
     */
    List<Fragment> recordFragment = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record_container); // 积分和余额使用相同的布局把title换一下

        ivBack = (ImageView) findViewById(R.id.iv_back);
        select = (TextView) findViewById(R.id.tv_select);

        context = getApplicationContext();

        recordFragment.add(new IncomeExpenseDetailAllFragment());
        recordFragment.add(new IncomeExpenseDetailIncomeFragment());
        recordFragment.add(new IncomeExpenseDetailExpenseFragment());

        WalletViewPagerAdapter adapter = new WalletViewPagerAdapter(getSupportFragmentManager(),recordFragment);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps every fragment alive beside the current one, so all
        // three can be updated by the date filter at once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        TabLayout tb = (TabLayout) findViewById(R.id.tab_layout);
        tb.addTab(tb.newTab());
        tb.addTab(tb.newTab());
        tb.addTab(tb.newTab());


        tb.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter, replacing the three tabs added above.
        tb.getTabAt(0).setText("全部");
        tb.getTabAt(1).setText("收入");
        tb.getTabAt(2).setText("支出");

        // 下边是弹出框弹出的东西

        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        // The popup layout has its own iv_back and tv_select, so their clicks reach the same
        // onClick cases as the page's buttons: tv_select inside the open popup closes it.
        View root = getLayoutInflater().inflate(R.layout.activity_wallet_income_expense_container_select, null);

        mRecycleViewColor = (RecyclerView) root.findViewById(R.id.recycleview_color);
        ivBack2 = (ImageView)root.findViewById(R.id.iv_back);
        select2 = (TextView)root.findViewById(R.id.tv_select);
        dealTypeNameCode = new ArrayList<>();

        // The request is asynchronous; the grid is only built later, in MHandler, when a
        // successful response arrives.
        requestCategoryNames(); // 请求网络得到列表数据

        setListeners(); // 设置监听

        mhandler = new MHandler();

        // Width spans the screen and height wraps the category grid; outside touches dismiss it.
        popupWindow = new PopupWindow(root,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);


        // 下边是完成月份选择

        View rootPicker = getLayoutInflater().inflate(R.layout.popup_month_year_picker, null);

        monthYearPickerPopupWindow = new PopupWindow(rootPicker,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        monthYearPickerPopupWindow.setOutsideTouchable(true);


        // The calendar image on the page opens the month-year picker popup.
        calendarImg = (ImageView)findViewById(R.id.img_rili);
        calendarImg.setOnClickListener(this);
        yearPicker = (NumberPicker) rootPicker.findViewById(R.id.picker_year);
        monthPicker = (NumberPicker) rootPicker.findViewById(R.id.picker_month);

        initNumberPicker();

        tvConfirm = (TextView)rootPicker.findViewById(R.id.confirm_month_year_picker);
        tvCancel = (TextView)rootPicker.findViewById(R.id.cancel_month_year_picker);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        tvTitle.setText("收支明细");
        ((TextView)root.findViewById(R.id.tv_title)).setText("收支明细");

    }


    private void initNumberPicker(){

        //设置年份
        List<String> years = new ArrayList<>();
        // Builds one label per year from ten years back to the current year, 11 entries, matching
        // the min-to-max range set below; setDisplayedValues needs exactly max - min + 1 labels.
        for (int i=Calendar.getInstance().get(Calendar.YEAR)-10; i<=Calendar.getInstance().get(Calendar.YEAR);i++) {
            years.add(i+"年");
        }

        // The picker values are real years, so getValue returns, for example, the current year
        // itself rather than an index.
        yearPicker.setMinValue(Calendar.getInstance().get(Calendar.YEAR)-10);
        //设置最大值
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        //设置初始值
        yearPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));
        //设置要显示的数据
        yearPicker.setDisplayedValues(years.toArray(new String[]{}));
        //隐藏键盘
        yearPicker.setFocusable(false);
        yearPicker.setFocusableInTouchMode(false);
        // 不许循环回滚
        yearPicker.setWrapSelectorWheel(false);
        // Blocking focus on the inner edit field, together with the two calls above, keeps the
        // soft keyboard from opening; values change only by scrolling.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(yearPicker);


//设置月份
        List<String> months = new ArrayList<>();
        // Twelve labels for picker values 1 to 12.
        for (int i=0; i<12;i++) {
            months.add((i+1)+"月");
        }

        monthPicker.setMinValue(1);
        //设置最大值
        monthPicker.setMaxValue(months.size());
        //设置初始值
        monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH)+1);
        //设置要显示的数据
        monthPicker.setDisplayedValues(months.toArray(new String[]{}));
        //隐藏键盘
        monthPicker.setFocusable(false);
        monthPicker.setFocusableInTouchMode(false);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(monthPicker);
    }



    /**
     * Styles the picker's selection dividers by writing NumberPicker's private fields through
     * reflection: divider drawable, divider height of 1 pixel, and the gap between the two
     * dividers. Each field is matched by name; if a name is absent nothing changes, and a failed
     * write is only printed.
     */
    private void setNumberPickerDividerColor(NumberPicker number){
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            Log.d("llll",pf.getName());
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(number, new ColorDrawable(ContextCompat.getColor(this,R.color.divider_color)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(number,1);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if (pf.getName().equals("mSelectionDividersDistance")) {
                pf.setAccessible(true);
                try {
                    // The gap is whatever DensityUtil.px2dp returns for 70, cast to int.
                    pf.set(number,(int)DensityUtil.px2dp(this,70));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    @Override
    public void onClick(View view){
        // Shared handler for the page's back and select buttons, the popup's copies of them, the
        // calendar image, and the picker's confirm and cancel buttons.
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_select:
                // Each popup toggles: a second tap while it is showing closes it instead of
                // reopening it.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Focusable is set before showing so the popup takes touches and the back key.
                    popupWindow.setFocusable(true);
                    popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
                    addBackground();
                }
                break;
            case R.id.img_rili:
                if (monthYearPickerPopupWindow.isShowing()) {
                    monthYearPickerPopupWindow.dismiss();
                } else {
                    monthYearPickerPopupWindow.setFocusable(true);
                    monthYearPickerPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, -1000);
                    addBackground();
                }
                break;
            // Applies the chosen year and month to all three fragments; the year is a real year
            // and the month is 1 to 12.
            case R.id.confirm_month_year_picker:
                Log.d("mmmm",yearPicker.getValue()+" "+monthPicker.getValue());
                monthYearPickerPopupWindow.dismiss();
                IncomeExpenseDetailAllFragment incomeExpenseDetailAllFragment = (IncomeExpenseDetailAllFragment)recordFragment.get(0);
                IncomeExpenseDetailIncomeFragment incomeExpenseDetailIncomeFragment = (IncomeExpenseDetailIncomeFragment)recordFragment.get(1);
                IncomeExpenseDetailExpenseFragment incomeExpenseDetailExpenseFragment = (IncomeExpenseDetailExpenseFragment)recordFragment.get(2);
                incomeExpenseDetailAllFragment.updateByYearMonth(yearPicker.getValue(),monthPicker.getValue());
                incomeExpenseDetailIncomeFragment.updateByYearMonth(yearPicker.getValue(),monthPicker.getValue());
                incomeExpenseDetailExpenseFragment.updateByYearMonth(yearPicker.getValue(),monthPicker.getValue());
                break;
            case R.id.cancel_month_year_picker:
                monthYearPickerPopupWindow.dismiss();
                break;
        }
    }

    /**
     * <p>
     * 控件初始化后需要设置的监听（供onCreate方法调用）
     * </p>
     */
    private void setListeners() {

        select.setOnClickListener(this);
        select2.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivBack2.setOnClickListener(this);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void addBackground() {
        // Dims the whole activity window to 55% opacity while a popup is open.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.55f;
        getWindow().setAttributes(lp);
        // Both dismiss listeners are registered on every call, replacing earlier ones; whichever
        // popup closes brings the window back to full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        monthYearPickerPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }


    /**
     * 获取网络列表数据
     */
    private void requestCategoryNames() {

        // GET request carrying the user's session as a cookie header and parentCode as a
        // parameter.
        ApiBuilder builder = new ApiBuilder()
                .Url("app/user/selectFinanceDetailType")
                .Headers("cookie",UserStateInfoUtil.getSession(this))
                .Params("parentCode",parentCode);

        ApiClient.getInstance().doGet(builder, new CallBack<FinanceDetailType>() {
            @Override
            public void onResponse(FinanceDetailType data) {

                Log.e("dddd",data.toString());

                // Only a successful response posts message 1; a response whose success flag is
                // false is ignored silently, while a transport failure shows a toast.
                if (data.isSuccess()) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = data;
                    mhandler.sendMessage(message);
                    dealTypeNameCode = data.getData();
                }
            }

            @Override
            public void onFail(String msg) {
                Log.e("mmmm","请求失败");
                ToastUtil.showShort(WalletIncomeExpenseDetailActivity.this, msg);
            }
        }, FinanceDetailType.class, this);

    }

    /**
     * 分类列表数据返回后，初始化弹出框中的分类列表
     */
    class MHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1){


                mRecycleViewColor.setBackgroundColor(getResources().getColor(R.color.colorConvenienceTitleBackground));
                mManagerColor = new GridLayoutManager(context, 3);
                mRecycleViewColor.setLayoutManager(mManagerColor);
                // Each handled message adds another divider decoration; the request is made once,
                // in onCreate.
                mRecycleViewColor.addItemDecoration(new GridDivider(context, (int)DensityUtil.px2dp(context, 60), getResources().getColor(R.color.colorConvenienceTitleBackground)));
                // 设置数据源
                mRecycleViewAdapter = new SelectCategoryRecyclerViewAdapter(
                        context,R.layout.activity_wallet_income_expense_container_item,dealTypeNameCode,recordFragment,1,popupWindow);
                mRecycleViewColor.setAdapter(mRecycleViewAdapter);
            }
        }
    }

}
