/*
 * Shows the landlord's withdrawal records as a paged vertical list. onCreate binds the views,
 * loads the first page and then wires the back button. All three loaders call the same endpoint
 * with a page number and a fixed pageSize of 10. initData and refreshData each build a new
 * WithdrawRecordAdapter over the returned page and install it. requestNextPageData appends to the
 * adapter already installed. Each success passes the server's total page count to
 * updateRefreshLayoutState. Each failure dismisses the loading view and toasts the server's
 * message.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.Adapter.WithdrawRecordAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.WithdrawRecordBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.Activity.Paging_activity.BasePagingActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordActivity extends BasePagingActivity<WithdrawRecordBean.DataBean> implements OnLimitClickListener{
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private ImageView back;
    private List<WithdrawRecordBean.DataBean> list;
    private SmartRefreshLayout smartRefreshLayout;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        // initView must run first: the response callbacks use recyclerView, and initListener needs
        // back to be bound.
        initView();
        initData();
        initListener();
    }
    //初始化数据
    private void initData() {
        // The first request takes its page number from getCurrentPage() in the paging base class
        // rather than a fixed 1.
        ApiBuilder apiBuilder =new ApiBuilder().Url("/Ecommunity/appLandlord/landlordWithdrawalList")
                .Params("pageNum",""+getCurrentPage()).Params("pageSize","10");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<WithdrawRecordBean>() {
            @Override
            public void onResponse(WithdrawRecordBean response) {
                // A null data list ends this load. The loading view is dismissed, no adapter is
                // installed and no paging state is updated.
                if (response.getData() == null) {
                    LoadingViewUtil.dismiss();
                    return;
                }
                // list holds its own copy of the first page. The adapter below is given
                // response.getData() itself.
                list=new ArrayList<>();
                list.addAll(response.getData());
                setPagingAdapter(new WithdrawRecordAdapter(R.layout.item_withdraw_record,response.getData()));
                recyclerView.setAdapter(getPagingAdapter());
                // Hands the server's total page count to the base class once the adapter is in
                // place.
                updateRefreshLayoutState(response.getTotalPages());

            }
            @Override
            public void onFail(String msg) {
                LoadingViewUtil.dismiss();
                ToastUtil.showShort(WithdrawRecordActivity.this,msg);
            }
        },WithdrawRecordBean.class,this);
    }
    private void initView() {
        // The base class is given the same refresh layout id that smartRefreshLayout is bound to
        // below.
        initSmartRefreshLayout(R.id.srl_withdraw_record);
        recyclerView=(RecyclerView)findViewById(R.id.rv_record_withdraw);
        back=(ImageView)findViewById(R.id.iv_back);
        smartRefreshLayout=(SmartRefreshLayout)findViewById(R.id.srl_withdraw_record);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
    private void initListener(){
        // The helper wraps this activity, so taps on the back icon arrive in onLimitClick.
        back.setOnClickListener(new OnLimitClickListenerHelper(this));

    }
    @Override
    public void onLimitClick(View v) {
        // Only the back icon is handled; any other view id falls through and does nothing.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void refreshData(int currentPage) {
        ApiBuilder apiBuilder =new ApiBuilder().Url("/Ecommunity/appLandlord/landlordWithdrawalList")
                .Params("pageNum",""+currentPage).Params("pageSize","10");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<WithdrawRecordBean>() {
            @Override
            public void onResponse(WithdrawRecordBean response) {
                setPagingAdapter(new WithdrawRecordAdapter(R.layout.item_withdraw_record,response.getData()));
                recyclerView.setAdapter(getPagingAdapter());
                updateRefreshLayoutState(response.getTotalPages());

            }
            @Override
            public void onFail(String msg) {
                LoadingViewUtil.dismiss();
                ToastUtil.showShort(WithdrawRecordActivity.this,msg);
            }
        },WithdrawRecordBean.class,this);
    }

    @Override
    protected void requestNextPageData(int currentPage) {
        Log.d("hhh","hereInReQuestNextPage");
        ApiBuilder apiBuilder =new ApiBuilder().Url("/Ecommunity/appLandlord/landlordWithdrawalList")
                .Params("pageNum",""+currentPage).Params("pageSize","10");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<WithdrawRecordBean>() {
            @Override
            public void onResponse(WithdrawRecordBean response) {
                // The page is appended to the adapter installed by initData or refreshData, so one
                // of those must already have succeeded.
                getPagingAdapter().addData(response.getData());
                updateRefreshLayoutState(response.getTotalPages());
            }

            @Override
            public void onFail(String msg) {
                LoadingViewUtil.dismiss();
                ToastUtil.showShort(WithdrawRecordActivity.this,msg);
            }
        },WithdrawRecordBean.class,this);
    }

    @Override
    protected int getEmptyViewId(){
        // Supplies the layout_empty resource id to the paging base class through its
        // getEmptyViewId hook.
        return R.layout.layout_empty;
    }
}
