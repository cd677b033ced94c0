/*
 * Paging base for activities whose list uses one item layout. onCreate inflates the empty view;
 * the subclass then calls setContentView, initSmartRefreshLayout and setPagingAdapter, and pull or
 * load-more gestures call refreshData or requestNextPageData with a page number. When a request
 * finishes, the subclass fills the adapter and calls updateRefreshLayoutState with the total page
 * count, which closes the spinners, marks the last page and shows the empty view when needed.
 * currentPage is the state shared between the gesture listeners and that update.
 */
package com.example.yuhao.ecommunity.view.Activity.Paging_activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * <p>
 * 单一布局item的分页框架，
 * requestNextPageData() 为加载下一页时触发的方法，在该方法内开始请求下一页的数据
 * refreshData() 为刷新整个数据时触发的方法，在该方法内开始请求第一页的数据
 */
@SuppressLint("Registered")
public abstract class BasePagingActivity<T> extends BaseActivity {

    /**
     * Pages are counted from 1. Refresh resets the counter to 1, and load-more increments it
     * before requesting, so subclasses always receive the number of the page to fetch.
     */
    private int currentPage = 1;                        // 当前页数
    /**
     * Inflated without a parent and reused; it is given to the adapter only when the list ends up
     * empty.
     */
    private View emptyView;                             // 空白布局视图
    private BaseQuickAdapter<T, BaseViewHolder> pagingAdapter;         // 分页适配器
    /**
     * Protected so subclasses can reach it; it stays null until initSmartRefreshLayout runs.
     */
    protected SmartRefreshLayout refreshLayout;         // 刷新控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty view is inflated once during onCreate, so getEmptyViewId() must already return
        // a usable layout id at that point.
        emptyView = getLayoutInflater().inflate(getEmptyViewId(), null);
    }

    /**
     * 初始化SmartRefreshLayout刷新控件
     */
    protected final void initSmartRefreshLayout(int refreshLayoutId) {
        // This must be called after setContentView, because the view is looked up in the current
        // layout.
        refreshLayout = findViewById(refreshLayoutId);

        // One listener serves both gestures, so apart from the clamp in updateRefreshLayoutState
        // this is the only place the page counter changes.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is incremented before the request, so the first load-more after page
                // 1 asks for page 2.
                currentPage++;
                requestNextPageData(currentPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, even after several load-more calls.
                currentPage = 1;
                refreshData(currentPage);
            }
        });
    }

    /**
     * 根据列表里的内容数量，更新刷新控件的内容和底部循环状态
     *
     */
    public final void updateRefreshLayoutState(int totalPage) {
        // This guard makes a missing setPagingAdapter call fail here with a clear message.
        if (pagingAdapter == null) {
            throw new NullPointerException("\n=============================================\n" + "框架内部pagingAdapter为空，请先用setPagingAdapter方法给其赋值" + "\n=============================================");
        }
        // refreshLayout is used without a check, so initSmartRefreshLayout must have run first;
        // the refresh spinner is closed on every update, whether or not a refresh was in progress.
        refreshLayout.finishRefresh(); // 关闭刷新，更新刷新视图
        // The counter is clamped to the total. For example, with totalPage 4 and currentPage 5 it
        // is reset to 4, and load-more is marked as having no more data.
        if (currentPage >= totalPage) {
            // With totalPage 0 the counter becomes 0, so the next load-more would ask for page 1.
            currentPage = totalPage;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // When the list is empty, both pull-to-refresh and load-more are turned off and the empty
        // view is shown in their place.
        if (pagingAdapter.getData().size() != 0) {
            // Both gestures come back on as soon as an update sees data, undoing an earlier empty
            // state.
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            pagingAdapter.setEmptyView(emptyView); // 如果列表数据为空，更新空白视图
        }
    }

    /**
     * Must be called before updateRefreshLayoutState or getPagingAdapter, since both throw while
     * this is null.
     */
    public final void setPagingAdapter(BaseQuickAdapter<T, BaseViewHolder> pagingAdapter) {
        this.pagingAdapter = pagingAdapter;
    }

    public BaseQuickAdapter<T, BaseViewHolder> getPagingAdapter() {
        if (pagingAdapter == null) {
            throw new NullPointerException("\n=============================================\n" + "框架内部pagingAdapter为空，请先用setPagingAdapter方法给其赋值" + "\n=============================================");
        }
        return pagingAdapter;
    }

    /**
     * Returns the page most recently requested, or the clamped total after
     * updateRefreshLayoutState.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 加载下一页数据
     */
    protected abstract void requestNextPageData(int currentPage);

    /**
     * 刷新数据
     */
    protected abstract void refreshData(int currentPage);

    /**
     * 初始化无数据的空白布局视图ID
     *
     * @return 空白布局视图ID
     */
    protected abstract int getEmptyViewId();
}
