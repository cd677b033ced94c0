/*
 * Shows the user's own complaint records in a vertical list. onCreate binds the views and creates
 * the empty lists, then starts the request, so initView must run before initData. The reply goes
 * to MyAdviceCallBack, which fills the package-visible lists and installs the adapter. The back
 * icon closes the screen.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.Adapter.MyAdviceAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyAdviceBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAdviceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    View emptyView;

    /**
     * Flat list of complaint entries gathered from every DataBean. The adapter displays this list,
     * and item clicks index into it by position.
     */
    List<MyAdviceBean.DataBean.AppUserComplaintListResultsBean> listResultsBeans;
    /**
     * Holds the DataBean groups from the reply. The callback appends to this list and never
     * replaces it.
     */
    List<MyAdviceBean.DataBean> listdatabean;
    MyAdviceAdapter myAdviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_advice);
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        iv_back.setOnClickListener(this::onClick);
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.rv_my_advice);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Inflated with no parent so the callback can give it to the adapter as the view shown
        // when the list has no rows.
        emptyView = View.inflate(this, R.layout.layout_empty, null);
        listResultsBeans = new ArrayList<>();
        listdatabean = new ArrayList<>();
    }

    private void initData() {
        requestRecyclerData();
    }

    private void requestRecyclerData() {
        // The loading view is shown before the request starts. Both callback paths also dismiss
        // it.
        LoadingViewUtil.show(this);

        ApiBuilder builder = new ApiBuilder()
                .Url("app/user/selectUserComplaint");

        // The reply is handled by MyAdviceCallBack, which writes into this activity's fields and
        // creates myAdviceAdapter.
        ApiClient.getInstance().doGet(builder,new MyAdviceCallBack(this), MyAdviceBean.class, this);

        LoadingViewUtil.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

}
