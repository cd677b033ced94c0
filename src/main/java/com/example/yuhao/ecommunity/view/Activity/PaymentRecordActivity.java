/*
 * Shows the session's payment records as a paged list, with pull-to-refresh, an empty-state view
 * and a tap-through to each record's detail screen. initView must run before initDate, because
 * initDate sets the adapter on the recyclerView that initView looks up. requestRecyclerDate
 * fetches one page, sending the session cookie and the paging values. The first non-empty response
 * swaps the empty view for the list and attaches the item-click and load-more listeners. Both
 * listeners reuse adapterDataBeans and requestRecyclerDate.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.PaymentRecordRvAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.PaymentRecordListBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseBrvahActivity;

import java.util.ArrayList;

public class PaymentRecordActivity extends BaseBrvahActivity<PaymentRecordListBean.DataBean> {


    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * 开始加载界面
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_bill_history);

        // These assignments fill fields declared in the base activity, and initDate relies on
        // recyclerView already being set here.
        emptyNotice = (LinearLayout) findViewById(R.id.empty_notice);
        recyclerView = (RecyclerView) findViewById(R.id.rv_payment_record);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initDate() {
        // Paging starts at page 1 with 10 records per request. firstRefresh stays true until a
        // page that is not empty arrives.
        pageNum = 1;
        PAGE_SIZE = 10;
        firstRefresh = true;

        adapterDataBeans = new ArrayList<>();

        linearLayoutManager = new LinearLayoutManager(this);

        // The adapter holds the same adapterDataBeans list, so a position reported by the adapter
        // indexes that list directly in the click handler.
        quickAdapter = new PaymentRecordRvAdapter(R.layout.bill_history_recyclerview_item, adapterDataBeans, this);

        recyclerView.setAdapter(quickAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 请求缴费记录列表
     */
    @Override
    protected void requestRecyclerDate() {
        // Attaches the session from UserStateInfoUtil as a cookie header and sends the paging
        // values as strings, e.g. pageNum=1 and pageSize=10.
        ApiBuilder apiBuilder = new ApiBuilder().Url("app/payment/getPaymentRecordList")
                .Headers("cookie", UserStateInfoUtil.getSession(this))
                .Params("pageNum", pageNum + "")
                .Params("pageSize", PAGE_SIZE + "");

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<PaymentRecordListBean>() {
            @Override
            public void onResponse(PaymentRecordListBean data) {
                if (data != null) {
                    if (data.getData() != null) {
                        // On the first load an empty list passes 0 (View.VISIBLE) and then 8
                        // (View.GONE) to setViewVisibility, and a non-empty list passes them
                        // swapped. After an empty page firstRefresh stays true, so a later refresh
                        // is again treated as the first.
                        if (firstRefresh) {
                            if (data.getData().size() == 0) {
                                setViewVisibility(0, 8);
                            } else {
                                setViewVisibility(8, 0);
                                addAdapterData(data.getData());
                                // Listeners are attached only on this branch, once, so load-more
                                // is not registered while the list is still empty.
                                initBrvahListener();
                                firstRefresh = false;
                            }
                        } else {
                            // Later pages are appended without changing visibility.
                            addAdapterData(data.getData());
                        }
                    } else {
                        // A missing data field, like a null body below, is handled the same way as
                        // an empty first page.
                        setViewVisibility(0, 8);
                    }
                } else {
                    setViewVisibility(0, 8);
                }
                // The refresh spinner is closed after every response, and also on failure.
                closeSwipeRefreshLayout();
            }

            @Override
            public void onFail(String msg) {
                Log.d(TAG, "onFail: " + msg);
                closeSwipeRefreshLayout();
            }
        }, PaymentRecordListBean.class, this);
    }

    /**
     * 业务处理
     */
    @Override
    protected void doBusinese() {

    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {
        initSwipeRefreshLayoutListener();
    }

    @Override
    public void initBrvahListener() {
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The record id from the shared list becomes the paymentId extra of the detail
                // screen.
                PaymentRecordDetailActivity.actionStart(PaymentRecordActivity.this, adapterDataBeans.get(position).getId());
            }
        });

        quickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                swipeRefreshLayout.setEnabled(false);
                requestRecyclerDate();
                swipeRefreshLayout.setEnabled(true);
            }
        }, recyclerView);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * Starts this screen, which needs no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PaymentRecordActivity.class);
        context.startActivity(intent);
    }
}
