/*
 * Shows the user's income and expense records as a paged list that walks backwards one month at a
 * time. Each request sends year, month, pageNumber and dealType. A response either appends
 * records, or, when it is empty but the server reports more records, moves to the next page or the
 * previous month and requests again. The adapter's load-more callback advances the same way, while
 * pull-to-refresh, onResume and receiveURL restart from page 1 of the current month with an empty
 * list, and updateByYearMonth restarts from a chosen month. initData runs in onCreate so that the
 * adapter and layout manager exist when initView attaches them.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.IncomeExpenseDetailRvAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.IncomeExpenseDetail;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DateUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 总收支明细
 */

public class IncomeExpenseDetailAllFragment extends BaseFragment {
    /**
     * ButterKnife binding, released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * 控件
     */
    private RecyclerView detailAllView;
    private IncomeExpenseDetailRvAdapter detailAllAdapter;
    /**
     * 用户余额明细
     */
    private List<IncomeExpenseDetail.DataBean> detailAllList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Fixed values sent on every request as financeType and currencyType.
     */
    private String searchType = "all";
    private String search = "16010101";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 当前页 和 一共多少页
     */
    private int pageNumber;
    private final int PAGE_SIZE = 10;
    private int totalPage;

    /**
     * Month being requested, from 1 to 12. During paging it only moves backwards from the month it
     * started at.
     */
    int year;
    int month;

    /**
     * 未登录时显示的提示
     */
    private RelativeLayout rlNoLoginHint;

    private LinearLayout llEmpty;

    /**
     * 登陆按钮
     */
    private Button btLogin;

    /**
     * 交易类型，默认为 "0"
     */
    private String dealType = "0";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_integral_record_all, container, false);
        llEmpty = rootView.findViewById(R.id.empty_notice);
        unbinder = ButterKnife.bind(this, rootView);
        btLogin = rootView.findViewById(R.id.bt_login);
        rlNoLoginHint = rootView.findViewById(R.id.rl_no_login_hint);
        initView(rootView);
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView in the fragment lifecycle, so the list, adapter and
        // layout manager exist before initView uses them.
        initData();
    }

    private void initView(View rootView) {

        detailAllView = rootView.findViewById(R.id.rv_record_all);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        detailAllView.setAdapter(detailAllAdapter);
        detailAllView.setLayoutManager(linearLayoutManager);
        super.initView();
    }

    private void initMonthYear() {
        year = DateUtils.getYear(new Date(System.currentTimeMillis()));
        month = DateUtils.getMonth(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // A logged-in user gets a full reset and reload on every resume; otherwise only the login
        // hint shows and no request is made.
        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            setLoginViewVisiable(View.GONE, View.VISIBLE);
            pageNumber = 1;
            year = DateUtils.getYear(new Date(System.currentTimeMillis()));
            month = DateUtils.getMonth(new Date(System.currentTimeMillis()));
            // Clearing the list and passing it to replaceData empties the visible rows before the
            // first page arrives. Re-enabling load-more undoes any loadMoreEnd from the previous
            // pass.
            detailAllList.clear();
            detailAllAdapter.replaceData(detailAllList);
            detailAllAdapter.setEnableLoadMore(true);
            requestRecyclerDate();
        } else {
            setLoginViewVisiable(View.VISIBLE, View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        detailAllList = new ArrayList<>();
        detailAllAdapter = new IncomeExpenseDetailRvAdapter(detailAllList, 0);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        year = DateUtils.getYear(new Date(System.currentTimeMillis()));
        month = DateUtils.getMonth(new Date(System.currentTimeMillis()));
        pageNumber = 1;
    }

    @Override
    protected void initListener() {
        btLogin.setOnClickListener(this);
        initSwipeRefreshLayoutListener();
        initBrvahListener();
    }

    public void initBrvahListener() {
        //加载更多
        detailAllAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a month's last page, paging moves to page 1 of the previous month;
                // otherwise it takes the next page. For example, month 3 with pageNumber 2 and
                // totalPage 2 becomes month 2, page 1. Month 1 steps to 0, which wraps to month 12
                // of the prior year.
                if (pageNumber >= totalPage) {
                    month--;
                    pageNumber = 1;
                    if (month <= 0) {
                        year--;
                        month = 12;
                    }
                } else {
                    pageNumber++;
                }
                requestRecyclerDate();
            }
        }, detailAllView);
    }

    //设置刷新
    protected void initSwipeRefreshLayoutListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as onResume but without its login check; requestRecyclerDate performs
                // that check before sending anything.
                pageNumber = 1;
                year = DateUtils.getYear(new Date(System.currentTimeMillis()));
                month = DateUtils.getMonth(new Date(System.currentTimeMillis()));
                detailAllList.clear();
                detailAllAdapter.replaceData(detailAllList);
                detailAllAdapter.setEnableLoadMore(true);
                requestRecyclerDate();
            }
        });
    }


    /**
     * 获取用户收支明细
     */
    private void requestRecyclerDate() {
        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            // year and month limit the query to one month, so older records are reached only after
            // paging has walked back to their month.
            ApiBuilder apiBuilder = new ApiBuilder().Url("app/user/getUserFinanceDetail_New")
                    .Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                    .Params("currencyType", search)
                    .Params("pageNo", pageNumber + "")
                    .Params("pageSize", "10")
                    .Params("financeType", searchType)
                    .Params("dealType", dealType)
                    .Params("year", year + "")
                    .Params("month", month + "");
            ApiClient.getInstance().doGet(apiBuilder, new CallBack<IncomeExpenseDetail>() {
                @Override
                public void onResponse(IncomeExpenseDetail data) {
                    Log.e("dddd", data.toString());
                    if (data.isSuccess()) {
                        // totalPage is stored before the empty-data branch, so the advance below
                        // compares against the page count from this response.
                        totalPage = data.getTotalPages();
                        if (data.getData() == null) {
                            // An empty page while the server still reports records triggers an
                            // immediate recursive request for the next page or the previous month.
                            // Months with nothing to show are skipped this way until a page has
                            // data or isMoreRecord is false.
                            if (data.isMoreRecord()) {
                                if (pageNumber >= totalPage) {
                                    month--;
                                    pageNumber = 1;
                                    if (month <= 0) {
                                        year--;
                                        month = 12;
                                    }
                                } else {
                                    pageNumber++;
                                }
                                requestRecyclerDate();
                            } else if (detailAllList.size() == 0) {
                                detailAllAdapter.loadMoreEnd();
                                setViewVisibility();
                            } else {
                                detailAllAdapter.loadMoreEnd();
                            }
                        } else {
                            // Each page is appended to the shared list, which is then passed back
                            // to replaceData.
                            detailAllList.addAll(data.getData());
                            detailAllAdapter.replaceData(detailAllList);
                            detailAllAdapter.loadMoreComplete();
                        }
                    } else {
                        detailAllAdapter.loadMoreFail();
                    }
                    // The refresh spinner is closed on every response; an unsuccessful one marks
                    // load-more as failed so it can be retried.
                    closeSwipeRefreshLayout();
                }

                @Override
                public void onFail(String msg) {
                    // A failed call marks load-more as failed, installs the empty view, stops the
                    // spinner and shows msg.
                    detailAllAdapter.loadMoreFail();
                    setViewVisibility();
                    closeSwipeRefreshLayout();
                    ToastUtil.showShort(mActivity, msg);
                }
            }, IncomeExpenseDetail.class, mActivity);
        } else {
            // Without a login the request is skipped, the hint replaces the list and any refresh
            // spinner is stopped.
            setLoginViewVisiable(View.VISIBLE, View.GONE);
            closeSwipeRefreshLayout();
        }

    }

    /**
     * 关闭下拉刷新
     */
    protected void closeSwipeRefreshLayout() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setViewVisibility() {
        // Inflated against the RecyclerView's parent to get layout params but not attached; the
        // adapter receives it as its empty view.
        View noLoginView = LayoutInflater.from(mActivity).inflate(R.layout.money_or_intergal_empty_view, (ViewGroup) detailAllView.getParent(), false);
        detailAllAdapter.setEmptyView(noLoginView);
    }

    private void setLoginViewVisiable(int rlLoginV, int listV) {
        // The first argument drives the login hint and the second drives the refresh layout that
        // holds the list, so callers pass opposite values.
        rlNoLoginHint.setVisibility(rlLoginV);
        swipeRefreshLayout.setVisibility(listV);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                openActivity(LoginActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * 按新的交易类型重新加载
     *
     * @param dealType
     */
    public void receiveURL(String dealType) {
        // dealType changes the query. onResume then clears the list and, if the user is logged in,
        // reloads from page 1 of the current month, setting year and month again itself.
        pageNumber = 1;
        initMonthYear();
        this.dealType = dealType;
        onResume();
    }


    /**
     * 按指定年月重新加载
     *
     * @param year
     * @param month
     */
    public void updateByYearMonth(int year, int month) {
        // Unlike onResume, this starts from the given month instead of the current one and pages
        // backwards from there. The month is decremented and wrapped at 0 while paging, so it is
        // expected to be from 1 to 12.
        this.year = year;
        this.month = month;
        pageNumber = 1;
        detailAllList.clear();
        detailAllAdapter.replaceData(detailAllList);
        detailAllAdapter.setEnableLoadMore(true);
        requestRecyclerDate();

    }
}
