/*
 * Lists the user's repair records, fetched from app/repair/getRepairRecordList with the session
 * cookie, on top of BaseBrvahActivity's paging fields and hooks. initView binds the views,
 * initDate resets paging and builds the adapter over adapterDataBeans, initListener hooks
 * swipe-refresh, and requestRecyclerDate loads a page. The firstRefresh flag splits the responses:
 * the first non-empty page shows the list, installs the row-click and load-more listeners and
 * clears the flag, while later pages are only appended. Tapping a row opens
 * RepairHistoryDetailActivity with that record's id.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.RepairHistoryAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.RepairRecordListBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseBrvahActivity;

import java.util.ArrayList;

/**
 * 功能：我的报修记录界面
 */
public class RepairHistoryActivity extends BaseBrvahActivity<RepairRecordListBean.DataBean> {

    @BindView(R.id.iv_back)
    ImageView ivBack;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_repair_history);
        recyclerView = findViewById(R.id.rv_repairs_history_record);
        swipeRefreshLayout = findViewById(R.id.srl_refresh);
        emptyNotice = findViewById(R.id.empty_notice);
    }

    @Override
    protected void initDate() {
        pageNum = 1;
        // Ten records are requested per page through the pageSize parameter.
        PAGE_SIZE = 10;
        // While true, the next non-empty response is treated as the first load and installs the
        // row and load-more listeners.
        firstRefresh = true;
        adapterDataBeans = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter is given adapterDataBeans, and onItemClick indexes that same list by
        // position, so rows and list positions must match.
        quickAdapter = new RepairHistoryAdapter(R.layout.repair_history_recyclerview_item, adapterDataBeans, this);
        recyclerView.setAdapter(quickAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initListener() {
        initSwipeRefreshLayoutListener();
    }

    @Override
    protected void doBusinese() {
    }

    @Override
    protected void requestRecyclerDate() {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("app/repair/getRepairRecordList")
                .Headers("cookie", UserStateInfoUtil.getSession(this))
                .Params("pageNum", "" + pageNum)
                .Params("pageSize", "" + PAGE_SIZE);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<RepairRecordListBean>() {
            @Override
            public void onResponse(RepairRecordListBean data) {
                if (data.isSuccess()) {
                    if (data.getData() != null) {
                        if (firstRefresh) {
                            // An empty first page shows the same visibility pair as a null data
                            // field and re-attaches the swipe listener; firstRefresh stays true,
                            // so the next pull is again treated as a first load.
                            if (data.getData().size() == 0) {
                                setViewVisibility(View.VISIBLE, View.GONE);
                                initSwipeRefreshLayoutListener();
                            } else {
                                setViewVisibility(View.GONE, View.VISIBLE);
                                addAdapterData(data.getData());
                                initBrvahListener();
                                // Cleared only after rows exist, so the item and load-more
                                // listeners are installed once.
                                firstRefresh = false;
                            }
                        } else {
                            addAdapterData(data.getData());
                        }
                    } else {
                        setViewVisibility(View.VISIBLE, View.GONE);
                    }
                } else {
                    // Any response with isSuccess false opens LoginActivity, whatever the server's
                    // message, then shows that message.
                    openActivity(LoginActivity.class);
                    ToastUtil.showShort(RepairHistoryActivity.this, data.getMessage());
                }
                // Runs on every response path, so the swipe indicator never stays open after a
                // reply.
                closeSwipeRefreshLayout();
            }

            @Override
            public void onFail(String msg) {
                Log.d(TAG, "onFail: " + msg);
                // A failure with nothing displayed shows the empty-state visibility pair; with
                // rows already shown it marks the adapter's load-more as failed instead.
                if (adapterDataBeans.isEmpty()) {
                    setViewVisibility(View.VISIBLE, View.GONE);
                } else {
                    quickAdapter.loadMoreFail();
                }
                closeSwipeRefreshLayout();
            }
        }, RepairRecordListBean.class, this);
    }

    @Override
    public void initBrvahListener() {
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes adapterDataBeans, and that record's id is passed to
                // the detail screen.
                RepairHistoryDetailActivity.actionStart(RepairHistoryActivity.this, adapterDataBeans.get(position).getId());
            }
        });
        quickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestRecyclerDate();
            }
        }, recyclerView);
        // Turns load-more off when the loaded rows do not fill the RecyclerView, so a short first
        // page does not request further pages.
        quickAdapter.disableLoadMoreIfNotFullPage();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Starts this screen with no extras; the list is loaded through the paging hooks above.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RepairHistoryActivity.class);
        context.startActivity(intent);
    }
}
