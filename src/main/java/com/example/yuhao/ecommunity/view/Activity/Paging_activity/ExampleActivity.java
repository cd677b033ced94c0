/*
 * Sets up a paging screen on the paging base class with a refresh layout. The data and listener
 * steps and both loading hooks are left empty.
 */
package com.example.yuhao.ecommunity.view.Activity.Paging_activity;

import android.os.Bundle;

import com.example.yuhao.ecommunity.R;

public class ExampleActivity extends BasePagingActivity<ExampleBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        // The refresh layout is found only after setContentView has run in onCreate.
        initSmartRefreshLayout(R.id.refreshLayout);
    }

    private void initData() {
    }

    private void initListener() {
    }

    @Override
    protected void refreshData(int currentPage) {

    }

    @Override
    protected void requestNextPageData(int currentPage) {

    }

    @Override
    protected int getEmptyViewId() {
        return 0;
    }
}
