/*
 * Loads the list of property companies from the server into a vertical list. When a child view of
 * a row is tapped, it passes that row's name, service phone and id to UserAdviceMainActivity. The
 * adapter starts empty and is filled by the asynchronous GET response. A failed request only shows
 * a toast, and the list stays empty.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.yuhao.ecommunity.Adapter.UserAdviceAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.UserAdviceBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.ArrayList;

/**
 * 选择吐槽对象：列出用户的物业公司，选中后带着名称、电话和id回到UserAdviceMainActivity
 */
public class UserAdviceActivity extends BaseActivity {

    private UserAdviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_advice);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_user_advice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserAdviceAdapter(R.layout.item_user_advice, new ArrayList<>());
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            UserAdviceBean.DataBean item = adapter.getData().get(position);
            Intent intent = new Intent(this, UserAdviceMainActivity.class);
            intent.putExtra("propertyName", item.getPropertyName());
            intent.putExtra("telephone", item.getServicePhone());
            intent.putExtra("propertyId", item.getPropertyId());
            startActivity(intent);
            // Closing this screen after starting the next one keeps the picker off the back stack,
            // so pressing back in UserAdviceMainActivity does not return here.
            finish();
        });
        recyclerView.setAdapter(adapter);

        // The request is sent after the adapter is attached, so the response can fill the list at
        // any time. onResponse passes data.getData() straight to setNewData, which replaces any
        // rows already shown.
        ApiBuilder builder = new ApiBuilder(URLConstant.GET_PROPERTY_NAME);
        ApiClient.getInstance().doGet(builder, new CallBack<UserAdviceBean>() {
            @Override
            public void onResponse(UserAdviceBean data) {
                adapter.setNewData(data.getData());
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(UserAdviceActivity.this, msg);
            }
        }, UserAdviceBean.class, this);
    }
}
