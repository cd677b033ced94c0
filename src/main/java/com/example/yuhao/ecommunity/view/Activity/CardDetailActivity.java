/*
 * Shows the kinds of coupons inside one card and opens the coupon list for a kind when its row is
 * tapped. onCreate reads cardEntityId from the launching intent, builds the list with an empty
 * adapter, and then initData fetches the card package by that id and hands the result to the
 * adapter. The same cardEntityId is forwarded to CardDetailItemActivity together with the tapped
 * row's couponsBatchId and couponsName, so the id read here serves both the request and every
 * click.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.yuhao.ecommunity.Adapter.KindsOfCardAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CardDetailBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.ArrayList;

/**
 * 卡详情：卡内的各类券，点击一类券查看该类的券列表
 */
public class CardDetailActivity extends BaseActivity {

    private String cardEntityId;
    private KindsOfCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        // Null when the caller put no such extra; it is then passed on unchanged to the request
        // builder and to the next screen.
        cardEntityId = getIntent().getStringExtra("cardEntityId");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_card_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new KindsOfCardAdapter(R.layout.item_kinds_of_card, new ArrayList<>(), this);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // position indexes the adapter's current list, which starts empty and is replaced by
            // setNewData when the response arrives, so a tapped row maps to the matching bean.
            CardDetailBean.DataBean.AppCardPackageContentResultsBean item = adapter.getData().get(position);
            Intent intent = new Intent(this, CardDetailItemActivity.class);
            intent.putExtra("cardEntityId", cardEntityId);
            intent.putExtra("couponsBatchId", item.getCouponsBatchId());
            intent.putExtra("couponsName", item.getCouponsName());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter so the response callback finds the adapter ready; until the server
        // answers, the list stays empty.
        initData();
    }

    private void initData() {
        ApiBuilder builder = new ApiBuilder(URLConstant.GET_CARD_PACAGGE)
                .Params("cardEntityId", cardEntityId);
        ApiClient.getInstance().doGet(builder, new CallBack<CardDetailBean>() {
            @Override
            public void onResponse(CardDetailBean data) {
                // When the success flag is false or data is null, the list is left as it was and
                // only the server message is shown.
                if (data.isSuccess() && data.getData() != null) {
                    adapter.setNewData(data.getData().getAppCardPackageContentResults());
                } else {
                    ToastUtil.showShort(CardDetailActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(CardDetailActivity.this, msg);
            }
        }, CardDetailBean.class, this);
    }
}
