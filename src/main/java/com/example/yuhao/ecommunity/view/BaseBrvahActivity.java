/*
 * Drives a paged list. onCreate runs the subclass hooks in a fixed order and then requests the
 * first page, with pageNum holding the next page to fetch. Each page that arrives is appended and
 * tells the adapter whether more pages remain. Pull-to-refresh resets the counter and the shared
 * list. Subclasses must create recyclerView, swipeRefreshLayout, emptyNotice, adapterDataBeans and
 * quickAdapter in their hooks before the helpers here use them.
 */
package com.example.yuhao.ecommunity.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 下拉刷新 + BRVAH上拉加载的分页列表Activity基类
 * 流程：initView（setContentView并取得视图）-> 绑定ButterKnife -> initDate -> initListener -> doBusinese -> 请求第一页
 */
@SuppressLint("Registered")
public abstract class BaseBrvahActivity<T> extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected View emptyNotice;                 // 无数据时的提示视图
    protected int pageNum = 1;                  // 下一次请求的页码
    protected int PAGE_SIZE = 10;
    protected boolean firstRefresh = true;      // 是否还未收到过有数据的一页
    protected List<T> adapterDataBeans;         // 与quickAdapter共用的数据
    protected LinearLayoutManager linearLayoutManager;
    protected BaseQuickAdapter<T, BaseViewHolder> quickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        ButterKnife.bind(this);
        initDate();
        initListener();
        doBusinese();
        // The first request runs only after every hook has finished, so the adapter and the data
        // list already exist when it is made.
        requestRecyclerDate();
    }

    protected abstract void initView();

    protected abstract void initDate();

    protected abstract void initListener();

    protected abstract void doBusinese();

    /**
     * 请求第pageNum页数据
     */
    protected abstract void requestRecyclerDate();

    /**
     * 设置列表的点击和加载更多监听
     */
    public abstract void initBrvahListener();

    /**
     * Pull-to-refresh starts again from page 1 on an emptied list.
     */
    protected void initSwipeRefreshLayoutListener() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageNum = 1;
            // Clearing adapterDataBeans empties the adapter only because the adapter shares that
            // list; notifyDataSetChanged then redraws it as empty.
            adapterDataBeans.clear();
            quickAdapter.notifyDataSetChanged();
            // Turns load-more back on, since loadMoreEnd may have stopped it on the last page of
            // the previous pass.
            quickAdapter.setEnableLoadMore(true);
            requestRecyclerDate();
        });
    }

    /**
     * Appends one page and moves on to the next; a short page means there is nothing more to load.
     */
    protected void addAdapterData(List<T> data) {
        quickAdapter.addData(data);
        pageNum++;
        // With PAGE_SIZE 10, a page of 7 items ends loading. A page of exactly 10 allows one more
        // request, which may return 0 items and end loading then.
        if (data.size() < PAGE_SIZE) {
            quickAdapter.loadMoreEnd();
        } else {
            quickAdapter.loadMoreComplete();
        }
    }

    protected void closeSwipeRefreshLayout() {
        swipeRefreshLayout.setRefreshing(false);
    }

    protected void setViewVisibility(int emptyNoticeVisibility, int listVisibility) {
        emptyNotice.setVisibility(emptyNoticeVisibility);
        recyclerView.setVisibility(listVisibility);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
