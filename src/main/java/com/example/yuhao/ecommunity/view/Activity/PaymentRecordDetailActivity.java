/*
 * Loads one payment record by the paymentId intent extra and fills a detail layout with its bill
 * number, address, owner, expense, amount, period, payment unit, bill time and method. onCreate
 * inflates the layout and binds the views through ButterKnife. initData then shows a loading view
 * and calls requestData. The response callback parses the raw body with Gson and either fills the
 * text fields or shows the empty notice. setViewVisable switches between the two containers.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.PaymentRecordDetailBean;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.HttpManager;
import com.example.yuhao.ecommunity.util.DateUtils;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * 缴费记录详情
 */
public class PaymentRecordDetailActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_bill_number)
    TextView tvBillNumber;
    @BindView(R.id.tv_suit_house)
    TextView tvSuitHouse;
    @BindView(R.id.tv_house_owner)
    TextView tvHouseOwner;
    @BindView(R.id.tv_expense_name)
    TextView tvExpenseName;
    /**
     * Instance field holding the runtime simple class name, used as the log tag.
     */
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.tv_payment_money)
    TextView tvPaymentMoney;
    @BindView(R.id.tv_start_end_time)
    TextView tvStartEndTime;
    @BindView(R.id.tv_payment_unit)
    TextView tvPaymentUnit;
    @BindView(R.id.tv_bill_time)
    TextView tvBillTime;
    @BindView(R.id.tv_payment_method)
    TextView tvPaymentMethod;
    @BindView(R.id.ll_bill_detail)
    LinearLayout llBillDetail;
    @BindView(R.id.fl_empty_notice)
    FrameLayout flEmptyNotice;
    /**
     * Holds the records parsed from the latest response, and mData points at its first element.
     */
    private List<PaymentRecordDetailBean.DataBean> dataList;
    private PaymentRecordDetailBean.DataBean mData;
    private PaymentRecordDetailBean paymentRecordDetailBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_history_detail);
        // Binding must follow setContentView, because the binding looks up each view by id in the
        // window's decor view, and a view that is not found makes it throw.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The loading view shown here is dismissed by requestData's callbacks on the empty, filled
        // and failure paths.
        LoadingViewUtil.show(this);
        Intent intent = getIntent();
        dataList = new ArrayList<>();

        // The key must match the one actionStart writes, and a missing extra passes null as
        // paymentId.
        requestData(intent.getStringExtra("paymentId"));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if(view.getId() == R.id.iv_back){
            onBackPressed();
        }
    }

    public void requestData(String paymentId){
        HttpManager.getInstance().getPaymentRecordDetail("app/payment/getPaymentRecordDetail",
                paymentId, new CallBack<ResponseBody>() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onResponse(ResponseBody data) {
                        try {
                            // string() reads the whole body into memory and closes it, so the body
                            // can be read only once.
                            String json = data.string();
                            Gson gson = new Gson();
                            // Gson maps the JSON onto PaymentRecordDetailBean, and a malformed
                            // body throws JsonParseException, which is caught below.
                            paymentRecordDetailBean = gson.fromJson(json, PaymentRecordDetailBean.class);

                            // Clearing first keeps records from an earlier response out of
                            // dataList.
                            dataList.clear();
                            // A null or empty data array from the server shows the empty notice.
                            if (paymentRecordDetailBean.getData() == null
                                    || paymentRecordDetailBean.getData().isEmpty()) {
                                setViewVisable(View.VISIBLE, View.INVISIBLE);
                                LoadingViewUtil.dismiss();
                                return;
                            }
                            dataList.addAll(paymentRecordDetailBean.getData());

                            // Only the first record is shown.
                            mData = dataList.get(0);

                            tvBillNumber.setText(mData.getBillNum());
                            // Joins community name, construction name, unit name and house number
                            // with single spaces, and a null part appears as the text null.
                            tvSuitHouse.setText(mData.getCommunityName() + " "
                                    + mData.getConstructionName() + " "
                                    + mData.getUnitName() + " "
                                    + mData.getHouseNum());
                            tvHouseOwner.setText(mData.getHouseOwner());
                            tvExpenseName.setText(mData.getExpenseName());
                            // Currency formatting for Locale.CHINA adds the yuan sign and two
                            // decimals, so 12.5 shows as that sign followed by 12.50.
                            tvPaymentMoney.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(mData.getMoney()));
                            // Start and end dates share one date-only pattern and are joined with
                            // " - " into a single line.
                            tvStartEndTime.setText(DateUtils.formatDate(mData.getStartTime(), "yyyy年MM月dd日")
                                    + " - " + DateUtils.formatDate(mData.getEndTime(), "yyyy年MM月dd日"));
                            tvPaymentUnit.setText(mData.getPaymentUnit());
                            // Bill time uses a pattern that includes hours and minutes, unlike the
                            // date-only period above.
                            tvBillTime.setText(DateUtils.formatDate(mData.getBillTime(), "yyyy-MM-dd HH:mm"));
                            tvPaymentMethod.setText(mData.getPaymentMethod());

                            // Hide the empty notice and show the details, then dismiss the
                            // loading view.
                            setViewVisable(View.INVISIBLE, View.VISIBLE);
                            LoadingViewUtil.dismiss();

                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                            // A read or parse failure shows the empty notice and hides the
                            // details.
                            setViewVisable(View.VISIBLE, View.INVISIBLE);
                        }
                    }
                    @Override
                    public void onFail(String msg) {
                        // The failure is logged, the empty notice is shown and the loading view
                        // is dismissed.
                        Log.d(TAG, "onFail: " + msg);
                        setViewVisable(View.VISIBLE, View.INVISIBLE);
                        LoadingViewUtil.dismiss();
                    }
                });
    }

    /**
     * Callers pass the record id, e.g. from the list screen's item click, and it travels under the
     * paymentId key that initData reads.
     */
    public static void actionStart(Context context, String paymentId){
        Intent intent = new Intent(context, PaymentRecordDetailActivity.class);
        intent.putExtra("paymentId", paymentId);

        context.startActivity(intent);
    }

    /**
     * The first argument sets the empty notice and the second the detail layout. Callers pass
     * View.VISIBLE and View.INVISIBLE, so the hidden container keeps its layout space.
     */
    public void setViewVisable(int emptyViev, int billDetailView){
        flEmptyNotice.setVisibility(emptyViev);
        llBillDetail.setVisibility(billDetailView);
    }
}
