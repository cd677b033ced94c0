/*
 * Lets a logged-in user pick one of their bound houses from a paged list and returns that choice
 * to the caller. onResume resets the page to 1 and fetches from app/house/getBoundHouse with the
 * session cookie. The response callback clears the list for page 1, appends each non-empty page
 * through addAdapterData, advances pageNumber, and wires load-more and item clicks.
 * Pull-to-refresh and load-more both go back through requestRecyclerDate, so pageNumber and
 * houseList are the shared state that decides whether a response replaces or extends the list.
 * Tapping a row packs the house and community fields into an Intent, sets result code 10 and goes
 * back.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.SelectHouseAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Widget.bar.RecyclerViewDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectLockAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Adapter bound to houseList; replaceData and notifyDataSetChanged keep it in step with that
     * list.
     */
    SelectHouseAdapter selectHouseAdapter;
    private RecyclerView addressRecyclerView;
    /**
     * Backing list shared with the adapter; item clicks index into it by adapter position, so it
     * must match what is on screen.
     */
    private List<GetBoundHouseBean.DataBean> houseList = new ArrayList<>();
    private ImageView ivBack;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next 1-based page to request; reset to 1 on resume and on refresh, and incremented in
     * addAdapterData only when a non-empty page arrives.
     */
    private int pageNumber;
    /**
     * Rows per request; a reply shorter than this marks the end of the data.
     */
    private final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lock_address);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        addressRecyclerView = (RecyclerView) findViewById(R.id.rv_select_address);
        // Adds a divider between rows in the lock divider color.
        addressRecyclerView.addItemDecoration(RecyclerViewDecoration.createVertical(this, getResources().getColor(R.color.lock_rv_divider_color), 1));
        // initData uses addressRecyclerView, so it must run after the lookup above.
        initData();
    }

    private void initData() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        selectHouseAdapter = new SelectHouseAdapter(houseList);
        // Only sets the starting page; the first request is made in onResume.
        pageNumber = 1;
        addressRecyclerView.setAdapter(selectHouseAdapter);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        initSwipeRefreshLayoutListener();
    }

    /**
     * Shows or hides the whole swipe-refresh area that holds the list; logged-out users get it
     * hidden.
     */
    private void setLoginViewVisiable(int i) {
        swipeRefreshLayout.setVisibility(i);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Reloading from page 1 on every resume refreshes the list after returning from another
        // screen; when logged out no request is sent at all.
        if (UserStateInfoUtil.isUserLogin(this)) {
            setLoginViewVisiable(View.VISIBLE);
            pageNumber = 1;//重新初始化页码
            requestRecyclerDate();
        } else {
            setLoginViewVisiable(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches page pageNumber with PAGE_SIZE rows, sending the session as a cookie header.
     * Example: after resume pageNumber is 1, so pageNum=1 and pageSize=10 are sent; a full 10-row
     * reply moves it to 2 for the next load-more.
     */
    public void requestRecyclerDate() {
        ApiBuilder builder = new ApiBuilder("app/house/getBoundHouse")
                .Headers("cookie", UserStateInfoUtil.getSession(this))
                .Params("pageNum", "" + pageNumber)
                .Params("pageSize", "" + PAGE_SIZE);
        ApiClient.getInstance().doGet(builder, new CallBack<GetBoundHouseBean>() {
            @Override
            public void onResponse(GetBoundHouseBean data) {
                // A reply with isSuccess false changes no rows but still stops the refresh spinner
                // below.
                if (data.isSuccess()) {
                    if (data.getData() != null) {
                        Log.e("ssss", data.toString());
                        // The first page replaces everything shown instead of appending to it.
                        if (pageNumber == 1) {//是第一页，清空原适配器的数据
                            houseList.clear();
                            selectHouseAdapter.replaceData(houseList);
                            // An empty first page leaves the list empty but keeps the area
                            // visible.
                            if (data.getData().size() == 0) {
                                setLoginViewVisiable(View.VISIBLE);
                            } else {
                                // Example: 4 rows on page 1 is fewer than 10, so load-more is
                                // ended at once.
                                if (data.getData().size() < PAGE_SIZE) {
                                    //如果只有一页且从后台获得的数据不满一页 隐藏脚布局
                                    selectHouseAdapter.loadMoreEnd();
                                }
                                addAdapterData(data.getData());
                                //监听加载更多
                                initBrvahListener();
                            }
                        } else {
                            // Later pages append; addAdapterData ends load-more when the page is
                            // short or empty.
                            addAdapterData(data.getData());
                        }
                    } else {
                        // A null data list is treated as nothing bound: rows are cleared and the
                        // server message is shown.
                        houseList.clear();
                        selectHouseAdapter.replaceData(houseList);
                        setLoginViewVisiable(View.VISIBLE);
                        ToastUtil.show(getApplicationContext(), data.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
                // Runs whether or not the reply succeeded, so the pull-down spinner is turned off.
                closeSwipeRefreshLayout();
                // Set again after each reply; it reads houseList at the tapped position to build
                // the result.
                selectHouseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent();
                        GetBoundHouseBean.DataBean mData = houseList.get(position);
                        intent.putExtra("houseId", mData.getHouseId());
                        intent.putExtra("house", mData.getHouseName());
                        intent.putExtra("communityId", mData.getCommunityId());
                        intent.putExtra("community", mData.getCommunityName());
                        intent.putExtra("construction", mData.getConstructionName());
                        intent.putExtra("unit", mData.getUnitName());
                        // The caller receives result code 10 with the house and community ids plus
                        // the house, community, construction and unit names.
                        setResult(10, intent);
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                closeSwipeRefreshLayout();
            }

        }, GetBoundHouseBean.class, this);
    }

    /**
     * 下拉监听的实现
     */
    protected void initSwipeRefreshLayoutListener() {
        // Pulling down restarts at page 1, empties the list at once, and re-enables load-more that
        // an earlier short page may have ended.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;//重新初始化页码
                houseList.clear();
                selectHouseAdapter.replaceData(houseList);
                selectHouseAdapter.setEnableLoadMore(true);//使上拉能进行
                requestRecyclerDate();
            }
        });
    }

    /**
     * 关闭下拉刷新动画，在请求的数据后回调中调用
     */
    private void closeSwipeRefreshLayout() {
        // Guard so calls from onFail or from a load-more reply leave an idle spinner alone.
        if (swipeRefreshLayout.isRefreshing()) {
            //显示下拉控件后，将现实设为false，使下拉消失
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 监听上拉加载更多
     */
    public void initBrvahListener() {
        // Each load-more trigger requests the current pageNumber, which addAdapterData has already
        // advanced.
        selectHouseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestRecyclerDate();
            }
        }, addressRecyclerView);
        selectHouseAdapter.disableLoadMoreIfNotFullPage();//默认开启如果不满一页，就关闭上拉加载更多功能
    }


    /**
     * Appends one page and updates paging. Example: 10 rows move pageNumber from 1 to 2 and mark
     * load-more complete so more can follow; 7 rows still advance the page but end load-more; 0
     * rows add nothing, keep the page and end load-more.
     */
    protected void addAdapterData(List<GetBoundHouseBean.DataBean> data) {
        if (data.size() != 0) {
            pageNumber++;
            houseList.addAll(data);
            selectHouseAdapter.notifyDataSetChanged();
            if (data.size() != PAGE_SIZE) {
                selectHouseAdapter.loadMoreEnd();
            } else {
                selectHouseAdapter.loadMoreComplete();
            }
        } else {
            selectHouseAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener.
        if(v.getId()== R.id.iv_back)
            onBackPressed();
    }
}
