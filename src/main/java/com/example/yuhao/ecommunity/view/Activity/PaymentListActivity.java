/*
 * Lists payment bills for one house and expense type, both taken from the launching intent's
 * extras. requireMessage fetches the list, swaps it into dataList, on which the BillAdapter was
 * built, and refreshView updates the rows, the empty placeholder and the title. The list reloads
 * on a swipe and on each onResume, and a successful payment result on request code 1 closes the
 * screen.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.Adapter.BillAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.PaymentListBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费记录
 */

public class PaymentListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView recyclerView;
    private BillAdapter adapter;
    private List<PaymentListBean.DataBean> dataList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llEmptyBill;
    private TextView tvTitle;

    private String paymentName;
    private String address;
    /**
     * These defaults are replaced in initData by the intent extras.
     */
    private String houseId = "";
    private String expenseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        // initView must run first, because initListener uses swipeRefreshLayout and initData sets
        // the adapter on recyclerView.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requireMessage();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        paymentName = intent.getStringExtra("paymentName");
        houseId = intent.getStringExtra("houseId");
        expenseId = intent.getStringExtra("expenseId");
        address = intent.getStringExtra("address");
        dataList = new ArrayList<>();
        // requireMessage refills dataList in place instead of replacing it, so the list handed to
        // the adapter here stays the one being refreshed.
        adapter = new BillAdapter(this, dataList, address);
        recyclerView.setAdapter(adapter);
        requireMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well and whenever the user returns, so the list is fetched again
        // each time the screen comes back.
        requireMessage();
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        llEmptyBill = (LinearLayout) findViewById(R.id.ll_empty_bill);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_payment);
        tvTitle = (TextView) findViewById(R.id.tv_payment_title);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void refreshView() {
        adapter.notifyDataSetChanged();
        // INVISIBLE hides the placeholder but keeps its space in the layout.
        if (dataList.size() == 0) {
            llEmptyBill.setVisibility(View.VISIBLE);
        } else {
            llEmptyBill.setVisibility(View.INVISIBLE);
        }
        // The title is rewritten on every refresh from paymentName plus a fixed suffix.
        tvTitle.setText(paymentName + "账单");
    }

    private void requireMessage() {

        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("app/payment/getPaymentList")
                .Params("houseId", houseId)
                .Params("expenseId", expenseId);

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<PaymentListBean>() {

            @Override
            public void onResponse(PaymentListBean data) {
                if (data.isSuccess()) {
                    // A failure while swapping the list, such as addAll given a null list, shows a
                    // fixed toast instead; dataList may already have been cleared by then.
                    try {
                        dataList.clear();
                        dataList.addAll(data.getData());
                        refreshView();
                    } catch (Exception e) {
                        ToastUtil.show(PaymentListActivity.this, "无缴费账单", Toast.LENGTH_LONG);
                    }
                } else {
                    ToastUtil.show(PaymentListActivity.this, data.getMessage(), Toast.LENGTH_LONG);
                }
                // Stops the swipe spinner in both the success and the error branch.
                swipeRefreshLayout.setRefreshing(false);
            }


            @Override
            public void onFail(String msg) {
                swipeRefreshLayout.setRefreshing(false);
                // Every transport failure shows the same fixed text, whatever msg says.
                Toast.makeText(PaymentListActivity.this, "请求超时", Toast.LENGTH_LONG).show();
            }
        }, PaymentListBean.class, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and a PayResult of Success closes this screen; other
        // results are ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String payResult = data.getStringExtra("PayResult"); //获取支付请求返回的消息
                if (payResult.equals("Success")) {
                    onBackPressed();
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon behaves like the system back button.
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
