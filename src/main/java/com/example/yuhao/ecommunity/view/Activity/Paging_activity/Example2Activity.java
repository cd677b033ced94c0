/*
 * Shows a vertical list that pages through the paging base class. It starts with forty items, and
 * every refresh or load-more fills the list after a one-second Handler delay. Each load ends by
 * reporting four total pages. Refresh swaps the whole list, while load-more appends five items per
 * page.
 */
package com.example.yuhao.ecommunity.view.Activity.Paging_activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.yuhao.ecommunity.R;

import java.util.ArrayList;
import java.util.List;

public class Example2Activity extends BasePagingActivity<ExampleBean> {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    private List<ExampleBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Called after setContentView so the refresh layout id can be found in the inflated view.
        initSmartRefreshLayout(R.id.refreshLayout);

        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);


        for (int i = 0; i < 40; i++) {
            ExampleBean singerBean = new ExampleBean();
            singerBean.setName(i + "");
            list.add(singerBean);
        }
        // The adapter is registered with the base class before being attached, because
        // getPagingAdapter throws while none is set.
        setPagingAdapter(new ExampleAdapter(R.layout.item_activities, list));
        recyclerView.setAdapter(getPagingAdapter());



        /**
         * 如果需要在试进入界面时自动刷新，可在此处调用refreshLayout.autoRefresh();进行调用.
         */


        updateRefreshLayoutState(4);
    }

    @Override
    protected void refreshData(int currentPage) {
        // The delayed post runs on the main thread, so adapter updates and the refresh-state call
        // happen on the UI thread.
        new Handler().postDelayed(() -> {
            list.clear();
            for (int i = 0; i < 40; i++) {
                ExampleBean singerBean = new ExampleBean();
                singerBean.setName(i + "");
                list.add(singerBean);
            }
            getPagingAdapter().replaceData(list);

            updateRefreshLayoutState(4);
        }, 1000);
    }

    @Override
    protected void requestNextPageData(int currentPage) {
        new Handler().postDelayed(() -> {
            // A new local list shadows the field, so appended pages are not kept in the field that
            // refresh rebuilds.
            ArrayList<ExampleBean> list = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                ExampleBean singerBean = new ExampleBean();
                singerBean.setName(i + "");
                list.add(singerBean);
            }
            getPagingAdapter().addData(list);
            updateRefreshLayoutState(4);
        }, 1000);
    }

    @Override
    protected int getEmptyViewId() {
        return 0;
    }
}
