/*
 * Shows the user's point income records in a pull-to-refresh list that loads one page of one month
 * at a time from the server. initData builds the list, adapter and layout manager in onCreate, and
 * onCreateView then attaches them to the views. onResume, pull-to-refresh, receiveURL and
 * updateByYearMonth each reset pageNumber to 1 and clear the list before calling
 * requestRecyclerDate. Load-more and empty server pages move to the next page, or back one month
 * once totalPage is reached, so scrolling walks backward through the months. The fields year,
 * month, pageNumber, totalPage and dealType hold the paging state that all these paths share.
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
import com.example.yuhao.ecommunity.Adapter.IntegralRecordRvAdapter;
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
 * 积分收益明细
 */
public class IntegralRecordIncomeFragment extends BaseFragment {
    private RecyclerView detailAllView;
    private IntegralRecordRvAdapter detailAllAdapter;
    private List<IncomeExpenseDetail.DataBean> detailAllList;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llEmpty;
    private RelativeLayout rlNoLoginHint;
    private Button btLogin;
    /**
     * Sent as the financeType parameter on every request.
     */
    private String searchType = "income";//收入还是支出
    /**
     * Sent unchanged as the currencyType parameter.
     */
    private String search = "16010102";
    /**
     * Month of the request, counted 1 to 12; going below 1 wraps to 12 and decrements year.
     */
    int year, month;
    private final int PAGE_SIZE = 10;
    /**
     * Page within the current month, starting at 1.
     */
    private int pageNumber;
    /**
     * Set from each successful response; it stays 0 until the first one arrives, so the first
     * load-more compare sees pageNumber >= 0 and steps back a month.
     */
    private int totalPage;
    /**
     * Sent as dealType; receiveURL replaces it and reloads.
     */
    private String dealType = "0";
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_record_all, container, false);
        llEmpty = view.findViewById(R.id.empty_notice);
        // btLogin must be assigned before initListener runs, because initListener dereferences it
        // and the adapter.
        unbinder= ButterKnife.bind(this,view);
        btLogin = view.findViewById(R.id.bt_login);
        rlNoLoginHint = view.findViewById(R.id.rl_no_login_hint);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so the list, adapter and layout manager already exist when
        // initView attaches them to the RecyclerView.
        initData();
    }

    private void initView(View view) {
        detailAllView = view.findViewById(R.id.rv_record_all);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        detailAllView.setAdapter(detailAllAdapter);
        detailAllView.setLayoutManager(linearLayoutManager);
        super.initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Each resume reloads from page 1 of the current month, so the list never keeps stale
        // pages across pauses.
        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            setLoginViewVisiable(View.GONE, View.VISIBLE);
            pageNumber = 1;
            year = DateUtils.getYear(new Date(System.currentTimeMillis()));
            month = DateUtils.getMonth(new Date(System.currentTimeMillis()));
            detailAllList.clear();
            // Replacing the data with the emptied list clears the rows on screen while the new
            // request is in flight; re-enabling load-more undoes an earlier loadMoreEnd.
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
        detailAllAdapter = new IntegralRecordRvAdapter(detailAllList, 1);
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
        detailAllAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: month 1, pageNumber 3, totalPage 3 gives month 0, which becomes month
                // 12 of the previous year, page 1.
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

    protected void initSwipeRefreshLayoutListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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

    private void requestRecyclerDate() {
        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            // Requires an argument Bundle holding "pointTypeId"; getArguments() is dereferenced
            // directly.
            String pointTypeId = getArguments().getString("pointTypeId");
            Log.d(TAG, "requestRecyclerDate: " + pointTypeId);
            ApiBuilder apiBuilder = new ApiBuilder()
                    .Url("app/user/getUserFinanceDetail_New")
                    .Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                    .Params("currencyType", search)
                    .Params("pageNo", pageNumber + "")
                    .Params("pageSize", "10")
                    .Params("financeType", searchType)
                    .Params("dealType", dealType)
                    .Params("year", year + "")
                    .Params("month", month + "")
                    .Params("pointTypeId", pointTypeId)


            ;
            ApiClient.getInstance().doGet(apiBuilder, new CallBack<IncomeExpenseDetail>() {
                @Override
                public void onResponse(IncomeExpenseDetail data) {
                    Log.e("dddd", data.toString());
                    if (data.isSuccess()) {
                        totalPage = data.getTotalPages();
                        // A successful response with null data and isMoreRecord set means this
                        // page is empty but older records exist, so the paging moves on exactly as
                        // in load-more and requests again; this can chain several requests until
                        // data arrives or isMoreRecord is false.
                        if (data.getData() == null) {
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
                            } else {
                                // With no more records, load-more is ended; if nothing was ever
                                // loaded, the empty view is also installed.
                                if (detailAllList.size() == 0) {
                                    detailAllAdapter.loadMoreEnd();
                                    setViewVisibility();
                                } else {
                                    detailAllAdapter.loadMoreEnd();
                                }
                            }
                        } else {
                            // New rows are appended to the shared list and the adapter is handed
                            // that whole list again.
                            detailAllList.addAll(data.getData());
                            detailAllAdapter.replaceData(detailAllList);
                            detailAllAdapter.loadMoreComplete();
                        }
                    } else {
                        detailAllAdapter.loadMoreFail();
                    }

                    // The refresh spinner is stopped after every response, whatever its outcome.
                    closeSwipeRefreshLayout();
                }

                @Override
                public void onFail(String msg) {
                    detailAllAdapter.loadMoreFail();
                    // On failure the empty view is installed even if rows are already loaded.
                    setViewVisibility();
                    closeSwipeRefreshLayout();
                    ToastUtil.showShort(mActivity, msg);
                }
            }, IncomeExpenseDetail.class, mActivity);
        } else {
            setLoginViewVisiable(View.VISIBLE, View.GONE);
            closeSwipeRefreshLayout();
        }

    }


    /**
     * Only clears the spinner if it is showing, so calling it after a load-more request is
     * harmless.
     */
    protected void closeSwipeRefreshLayout() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }


    }


    private void setViewVisibility() {
        // The parent is passed only for layout parameters; the view is not attached until the
        // adapter shows it as its empty view.
        View noLoginView = LayoutInflater.from(mActivity).inflate(R.layout.money_or_intergal_empty_view, (ViewGroup) detailAllView.getParent(), false);
        detailAllAdapter.setEmptyView(noLoginView);
    }


    /**
     * First argument sets the login hint, second the list; callers pass opposite values so exactly
     * one of them is visible.
     */
    private void setLoginViewVisiable(int loginHintView, int noticeListView) {
        rlNoLoginHint.setVisibility(loginHintView);
        swipeRefreshLayout.setVisibility(noticeListView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) {
            openActivity(LoginActivity.class);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Resets page and month to the current one, stores the new deal type, then reuses onResume to
     * clear and reload, which also checks login.
     */
    public void receiveURL(String dealType) {
        pageNumber=1;
        initMonthYear();
        this.dealType = dealType;
        onResume();

    }

    private void initMonthYear() {
        year = DateUtils.getYear(new Date(System.currentTimeMillis()));
        month = DateUtils.getMonth(new Date(System.currentTimeMillis()));
    }

    /**
     * Loads page 1 of the given month from an empty list; later load-more steps back from that
     * month.
     */
    public void updateByYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        pageNumber = 1;
        detailAllList.clear();
        detailAllAdapter.replaceData(detailAllList);
        detailAllAdapter.setEnableLoadMore(true);
        requestRecyclerDate();
    }
}
