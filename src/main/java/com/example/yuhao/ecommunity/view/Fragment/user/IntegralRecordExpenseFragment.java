/*
 * Shows the logged-in user's point expenditure records as a paged list with pull-to-refresh, going
 * back one month whenever the current month's pages are used up. Every request carries the cursor
 * held in year, month and pageNumber; the load-more listener and the server response advance it,
 * and it wraps from January to December of the year before. Lifecycle resume, pull-to-refresh,
 * receiveURL and updateByYearMonth each reset the cursor and empty detailAllList before fetching
 * again. onCreate builds the data objects through initData so that onCreateView can attach them.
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
 * Queries with financeType "expenditure" and builds its adapter in mode 2; the rest of the paging
 * and login flow follows the fields and callbacks below.
 */
public class IntegralRecordExpenseFragment extends BaseFragment {
    private RecyclerView detailAllView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rlNoLoginHint;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout llEmpty;

    private IntegralRecordRvAdapter detailAllAdapter;
    private List<IncomeExpenseDetail.DataBean> detailAllList;

    /**
     * Holds the number of pages the server reported in its last successful reply; it decides
     * whether load-more asks for another page or for the previous month.
     */
    private int totalPage;
    /**
     * Holds the 1-based page inside the current month; every change of month or year sets it back
     * to 1.
     */
    private int pageNumber;

    /**
     * Sent as financeType, limiting results to expenditure records.
     */
    private String searchType="expenditure";
    private String search="16010102";
    private final int PAGE_SIZE = 10;
    /**
     * Sent as dealType; it starts as "0", and receiveURL is the only method that changes it.
     */
    private String dealType = "0";
    Unbinder unbinder;
    private Button btLogin;

    /**
     * year and month name the month being fetched; along with pageNumber, they make up the cursor
     * that load-more moves backwards.
     */
    int year;
    int month;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_record_all, container, false);
        llEmpty= (LinearLayout) view.findViewById(R.id.empty_notice);
        // The binding made here is undone in onDestroyView through unbinder.
        unbinder = ButterKnife.bind(this, view);
        btLogin = (Button) view.findViewById(R.id.bt_login);
        rlNoLoginHint = (RelativeLayout) view.findViewById(R.id.rl_no_login_hint);
        // initView needs the adapter and layout manager, which onCreate has already created
        // through initData.
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Running initData in onCreate creates the list and adapter once, so a recreated view
        // reuses them.
        initData();
    }

    private void initView(View view) {
        detailAllView = (RecyclerView) view.findViewById(R.id.rv_record_all);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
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
        // When logged in, each resume clears the list and fetches page 1 of the current month
        // again; otherwise only the login hint is shown.
        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            setLoginViewVisiable(View.GONE, View.VISIBLE);
            pageNumber = 1;
            year = DateUtils.getYear(new Date(System.currentTimeMillis()));
            month = DateUtils.getMonth(new Date(System.currentTimeMillis()));
            detailAllList.clear();
            // The adapter is handed the now-empty list so old rows disappear at once.
            detailAllAdapter.replaceData(detailAllList);
            // Re-enables load-more, which a previous loadMoreEnd turned off.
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
        detailAllAdapter = new IntegralRecordRvAdapter(detailAllList, 2);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        year = DateUtils.getYear(new Date(System.currentTimeMillis()));
        month=DateUtils.getMonth(new Date(System.currentTimeMillis()));
        pageNumber = 1;
    }

    @Override
    protected void initListener() {
        btLogin.setOnClickListener(this);
        initSwipeRefreshLayoutListener();
        initBrvahListener();
    }

    public void initBrvahListener() {
        // Runs when the user scrolls to the bottom. For example, with totalPage 2, pageNumber 1
        // becomes 2; with pageNumber 2, month 7 becomes month 6 and pageNumber becomes 1.
        detailAllAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // after the last page of a month, continue with the previous month
                if (pageNumber >= totalPage) {
                    month--;
                    pageNumber = 1;
                    // Wraps month 0 to 12 of the year before, so month never reaches 0 from this
                    // step.
                    if (month <= 0) {
                        year--;
                        month = 12;
                    }
                } else {
                    pageNumber++;
                }
                // The request reads the cursor as just updated.
                requestRecyclerDate();

            }
        }, detailAllView);
    }

    protected void initSwipeRefreshLayoutListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh performs the same reset as onResume and fetches again from the
                // current month.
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
        // Without a login session, no request is made; the hint is shown and any running spinner
        // is stopped.
        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            Bundle bundle = getArguments();
            // getArguments must not return null here, as getString is called on its result;
            // pointTypeId goes to the server unchanged.
            String pointTypeId = bundle.getString("pointTypeId");
            Log.d(TAG, "requestRecyclerDate: " + pointTypeId);
            ApiBuilder builder = new ApiBuilder()
                    .Url("app/user/getUserFinanceDetail_New")
                    .Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                    .Params("currencyType", search)//货币类型
                    .Params("pageNo", pageNumber + "")//pageNumber
                    .Params("pageSize", "10")
                    .Params("financeType", searchType)//收支类型
                    .Params("dealType", dealType)//处理状态
                    .Params("year", year+"")//查询月的年份 ，默认为当前年份
                    .Params("month",month+"")//查询月份，默认为当前月
                    .Params("pointTypeId",pointTypeId);
            ApiClient.getInstance()
                    .doGet(builder, new CallBack<IncomeExpenseDetail>() {

                        @Override
                        public void onResponse(IncomeExpenseDetail data) {
                            Log.e("dddd", data.toString());
                            if (data.isSuccess()) {
                                // Refreshing totalPage on each success makes the next cursor step
                                // use the count for the month that just answered.
                                totalPage = data.getTotalPages();
                                if (data.getData() == null) {
                                    // When a month has no rows but isMoreRecord is true, the
                                    // cursor advances and a request is chained right away; this
                                    // continues past empty months until rows arrive or
                                    // isMoreRecord is false.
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
                                    // Each page's rows are added after the existing ones;
                                    // loadMoreComplete re-arms the load-more listener for the next
                                    // scroll to the end.
                                    detailAllList.addAll(data.getData());
                                    detailAllAdapter.replaceData(detailAllList);
                                    detailAllAdapter.loadMoreComplete();
                                }

                            } else {
                                detailAllAdapter.loadMoreFail();
                            }
                            // Always stops the refresh spinner, even when isSuccess is false and
                            // the list is left unchanged, with load-more marked as failed.
                            closeSwipeRefreshLayout();

                        }

                        @Override
                        public void onFail(String msg) {
                            // Every failure installs the empty view, but the adapter shows it only
                            // when no rows are loaded; the server message is then shown as a
                            // toast.
                            detailAllAdapter.loadMoreFail();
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

    protected void closeSwipeRefreshLayout() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    private void setViewVisibility() {
        // Inflates using the RecyclerView's parent for layout params without attaching the view;
        // the adapter's empty-view slot takes it.
        View noLoginView = LayoutInflater.from(mActivity).inflate(R.layout.money_or_intergal_empty_view, (ViewGroup) detailAllView.getParent(), false);
        detailAllAdapter.setEmptyView(noLoginView);
    }

    /**
     * The first value goes to the login hint and the second to the SwipeRefreshLayout holding the
     * list.
     */
    private void setLoginViewVisiable(int loginHintView, int noticeListView) {
        rlNoLoginHint.setVisibility(loginHintView);
        swipeRefreshLayout.setVisibility(noticeListView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_login) {
            openActivity(LoginActivity.class);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Stores the new dealType and calls onResume directly, which resets the cursor and reloads the
     * list when the user is logged in.
     */
    public void receiveURL(String dealType) {
        pageNumber = 1;
        initMonthYear();
        this.dealType = dealType;
        onResume();
    }

    private void initMonthYear() {
        year = DateUtils.getYear(new Date(System.currentTimeMillis()));
        month=DateUtils.getMonth(new Date(System.currentTimeMillis()));
    }

    /**
     * Jumps to page 1 of the chosen year and month from an empty list; later load-more requests
     * move backwards from there.
     */
    public void updateByYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        pageNumber=1;
        detailAllList.clear();
        detailAllAdapter.replaceData(detailAllList);
        detailAllAdapter.setEnableLoadMore(true);
        requestRecyclerDate();
    }
}
