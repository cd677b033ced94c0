/*
 * Shows the details of one payment bill and lets the user start paying it. initData reads the
 * payment id from the launching intent, saves it to shared preferences and requests the bill
 * detail. A successful reply puts the first record in mData, and initView then copies it into the
 * text views. The pay button opens a PayDialog built from mData, and the dialog's listener closes
 * this page; it returns a "Success" result only when the caller asked for one through the
 * isBackResult extra. The back icon returns "Fail" instead, and onResume dismisses any dialog
 * still showing.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.PaymentDetailBean;
import com.example.yuhao.ecommunity.imgpreview.PayDialog;
import com.example.yuhao.ecommunity.listener.RefreshViewListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DateUtils;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PayOnlineActivity extends BaseActivity {

    @BindView(R.id.tv_bill_number)
    TextView tvBillNumber;
    @BindView(R.id.tv_suit_house)
    TextView tvSuitHouse;
    @BindView(R.id.tv_house_owner)
    TextView tvHouseOwner;
    @BindView(R.id.tv_expense_name)
    TextView tvExpenseName;
    @BindView(R.id.tv_payment_money)
    TextView tvPaymentMoney;
    @BindView(R.id.tv_start_end_time)
    TextView tvStartEndTime;
    @BindView(R.id.tv_payment_unit)
    TextView tvPaymentUnit;
    @BindView(R.id.tv_pay_quickly)
    TextView tvPayQuickly;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Kept so onResume can dismiss the dialog when the activity comes back to the foreground.
     */
    private PayDialog dialog;
    private String paymentId;
    private String TAG = "PayOnlineActivity";
    private List<PaymentDetailBean.DataBean> dataList;
    /**
     * Stays null until the detail request yields a record; while it is null, the pay click shows a
     * toast instead of opening the dialog.
     */
    private PaymentDetailBean.DataBean mData;
    /**
     * Set from the "isBackResult" extra, default false; true makes a finished payment go back
     * through backLastActivity(true) instead of a plain finish.
     */
    private Boolean isBackResult = false;
    /**
     * Handed to PayDialog as its way to report back to this page.
     */
    private RefreshViewListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_online);
        ButterKnife.bind(this);
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Concatenating with an empty string turns the bill number into text before setText.
        tvBillNumber.setText("" + mData.getBillNum());
        tvSuitHouse.setText(mData.getCommunityName() + " " + mData.getConstructionName() + " " + mData.getUnitName() + " " + mData.getHouseNum());
        tvHouseOwner.setText(mData.getHouseOwner());
        tvExpenseName.setText(mData.getExpenseBillType());
        // Formats the amount as Chinese currency with two decimals, so 120.5 is shown as 120.50
        // after the currency sign.
        tvPaymentMoney.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(mData.getMoney()));
        // Start and end dates use the same year-month-day pattern and are joined by " - ".
        tvStartEndTime.setText(DateUtils.formatDate(mData.getStartTime(), "yyyy年MM月dd日") + " - " + DateUtils.formatDate(mData.getEndTime(), "yyyy年MM月dd日"));
        tvPaymentUnit.setText(mData.getPaymentUnit());
    }

    private void initData() {
        Intent intent = getIntent();
        paymentId = intent.getStringExtra("paymentId");
        // Written under the key "paymentId", so the id can still be read from preferences after
        // this intent is gone.
        SharedPerferenceUtil.setParam(this, "paymentId", paymentId);
        isBackResult = intent.getBooleanExtra("isBackResult", false);
        dataList = new ArrayList<>();
        listener = new RefreshViewListener() {
            @Override
            public void refreshActivityView(Bundle type) {
                // Runs when PayDialog reports back; with isBackResult false the page just closes
                // and the caller gets no PayResult extra.
                if (isBackResult) {
                    backLastActivity(true);
                } else {
                    finish();
                }
            }
        };
        ApiBuilder builder = new ApiBuilder().Url("app/payment/getPaymentDetail").Params("paymentId", paymentId);
        Log.d(TAG, "initData: " + paymentId);
        ApiClient.getInstance().doGet(builder, new CallBack<PaymentDetailBean>() {
            @Override
            public void onResponse(PaymentDetailBean mData) {
                if (mData.isSuccess()) {
                    // A null or empty data list makes addAll or get(0) throw; the catch turns that
                    // into a toast and leaves mData null.
                    try {
                        dataList.clear();
                        dataList.addAll(mData.getData());
                        // Only the first record of the reply is used.
                        PayOnlineActivity.this.mData = dataList.get(0);
                        initView();
                    } catch (Exception e) {
                        ToastUtil.show(PayOnlineActivity.this, "暂无详细订单信息", 1);
                    }
                } else {
                    // When the server reports failure, its own message is shown.
                    ToastUtil.show(PayOnlineActivity.this, mData.getMessage(), 1);
                }

            }

            @Override
            public void onFail(String e) {
                // A failed request is only logged, so the views stay empty and mData stays null.
                Log.d(TAG, "onFail: " + e);
            }
        }, PaymentDetailBean.class, this);


    }

    @OnClick({R.id.tv_pay_quickly, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_quickly:
                if (mData == null) {
                    ToastUtil.show(PayOnlineActivity.this, "暂无详细订单信息", 1);
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("orderId", paymentId);
                bundle.putString("orderType", "payment");
                // The amount is sent as its toString text. The title is the house address
                // (community, building, unit and house joined by spaces), then "-" and the expense
                // type.
                bundle.putString("amount", mData.getMoney().toString());
                bundle.putString("title", mData.getCommunityName()+" "+mData.getConstructionName()+" "+mData.getUnitName()+" "+mData.getHouseNum()+"-"+mData.getExpenseBillType());
                bundle.putString("body", "");
                // listener is passed in so the dialog can close this page once payment is done.
                dialog = new PayDialog(this, R.style.RepairDetailDialog, bundle,listener,"pay_online",false);
                dialog.show();
                break;
            case R.id.iv_back:
                backLastActivity(false);
                break;
        }
    }

    /**
     * The result code is RESULT_OK in both cases; callers must read the "PayResult" extra
     * ("Success" or "Fail") to learn the outcome.
     */
    private void backLastActivity(boolean success) {
        Intent intent = new Intent();
        if (success) {
            intent.putExtra("PayResult", "Success");
        } else {
            intent.putExtra("PayResult", "Fail");
        }
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Only the default handling runs; the extras of a new intent are not read, so the page keeps
     * the payment it already loaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dialog is null until the pay button has opened it once.
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
