/*
 * Lists the houses the logged-in user has bound, fetched page by page, and returns the tapped
 * house to the caller. pageNumber is shared state: onResume and pull-to-refresh reset it to 1,
 * each non-empty page received increments it, and the load-more listener requests whatever page it
 * then names. Every response runs through requestRecyclerDate's callback, which clears the list on
 * page 1, appends later pages through addAdapterData and stops the refresh spinner. Choosing a
 * house sets result code 10 with its ids and names as extras and goes back.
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.SelectHouseAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetBoundCommunity;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择已绑定房屋页面
 */
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {

    private List<GetBoundCommunity.DataBean> communityList = new ArrayList<>();
    private List<GetBoundHouseBean.DataBean> houseList = new ArrayList<>();
    private int pageNumber;
    /**
     * Page size sent to the server; a page shorter than this is read as the last one.
     */
    private final int PAGE_SIZE = 10;
    private RecyclerView addressRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView ivBack;

    /**
     * ButterKnife binding made in onCreate and released in onDestroy.
     */
    Unbinder unbinder;
    SelectHouseAdapter selectHouseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_select_address);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        addressRecyclerView = (RecyclerView)findViewById(R.id.rv_select_address);

        unbinder = ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        selectHouseAdapter = new SelectHouseAdapter(houseList);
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
     * Shows or hides the swipe layout, and with it the list, using a View visibility constant.
     */
    private void setLoginViewVisiable(int noticeListView) {
        swipeRefreshLayout.setVisibility(noticeListView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        //        会员登录状态显示
        if (UserStateInfoUtil.isUserLogin(this)) {
            setLoginViewVisiable(View.VISIBLE);
            // Each resume while logged in reloads from page 1, so the list reflects the server
            // every time the screen comes back.
            pageNumber = 1;
            requestRecyclerDate();
        } else {
            // 未登录时列表区域不可见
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
        unbinder.unbind();
    }

    /**
     * Fetches page pageNumber of bound houses, sending the session as a cookie header. The same
     * method serves first load, refresh and load-more, and tells them apart only by pageNumber.
     */
    public void requestRecyclerDate() {
        ApiBuilder apiBuilder =new ApiBuilder("app/house/getBoundHouse")
                .Headers("cookie",UserStateInfoUtil.getSession(this))
                .Params("pageNum",""+pageNumber)
                .Params("pageSize",""+PAGE_SIZE);

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<GetBoundHouseBean>() {
            @Override
            public void onResponse(GetBoundHouseBean data) {
                if (data.isSuccess()) {
                    if (data.getData() != null) {
                        Log.e("ssss", data.toString());
                        // Page 1 replaces everything, and the list is emptied first so a refresh
                        // does not stack old rows. An empty first page leaves the list visible but
                        // empty, and a short first page ends load-more at once.
                        if (pageNumber == 1) {
                            houseList.clear();
                            selectHouseAdapter.replaceData(houseList);
                            if (data.getData().size() == 0) {
                                setLoginViewVisiable(View.VISIBLE);
                            } else {
                                if (data.getData().size() < PAGE_SIZE) {
                                    selectHouseAdapter.loadMoreEnd();
                                }
                                addAdapterData(data.getData());
                                // The load-more listener is attached only after a non-empty first
                                // page, so an empty result never leads to a page-2 request.
                                initBrvahListener();
                            }
                        }else {
                            addAdapterData(data.getData());
                        }
                    } else {
                        // A successful response with no data array clears the list and shows the
                        // server message.
                        houseList.clear();
                        selectHouseAdapter.replaceData(houseList);
                        setLoginViewVisiable(View.VISIBLE);
                        ToastUtil.show(getApplicationContext(), data.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
                // The spinner is stopped after every delivered response, and the item listener is
                // set again each time, replacing the previous one.
                closeSwipeRefreshLayout();
                selectHouseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent();
                        // The tapped row is read from houseList by adapter position.
                        GetBoundHouseBean.DataBean mData = houseList.get(position);
                        intent.putExtra("houseId",mData.getHouseId());
                        intent.putExtra("house",mData.getHouseName());
                        intent.putExtra("communityId",mData.getCommunityId());
                        intent.putExtra("community",mData.getCommunityName());
                        intent.putExtra("construction",mData.getConstructionName());
                        intent.putExtra("constructionId",mData.getConstructionId());
                        intent.putExtra("unit",mData.getUnitName());
                        // Result code 10 carries the house, building, unit and community ids and
                        // names back to the calling screen.
                        setResult(10, intent);
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // A failure only stops the spinner, and the list keeps what it showed.
                closeSwipeRefreshLayout();
            }
        }, GetBoundHouseBean.class, this);
    }
    /**
     * Pull-to-refresh restarts from page 1 and re-enables load-more, which loadMoreEnd turned off
     * when an earlier last page arrived.
     */
    protected void initSwipeRefreshLayoutListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                houseList.clear();
                selectHouseAdapter.replaceData(houseList);
                selectHouseAdapter.setEnableLoadMore(true);
                requestRecyclerDate();
            }
        });
    }
    private void closeSwipeRefreshLayout() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Load-more requests the page named by pageNumber; disableLoadMoreIfNotFullPage keeps it off
     * when the first page does not fill the list.
     */
    public void initBrvahListener() {
        selectHouseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestRecyclerDate();
            }
        }, addressRecyclerView);
        selectHouseAdapter.disableLoadMoreIfNotFullPage();
    }
    /**
     * Appends one page and moves pageNumber forward only for non-empty data. For 23 houses, page 1
     * brings 10 (pageNumber becomes 2, loadMoreComplete), page 2 brings 10 (pageNumber 3), and
     * page 3 brings 3, which is short, so loadMoreEnd stops further requests.
     */
    protected void addAdapterData(List<GetBoundHouseBean.DataBean> data) {
        if (data.size() != 0) {
            pageNumber++;
            selectHouseAdapter.addData(data);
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
        // Only the back icon is handled, and it goes back without setting a result.
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }
}
