/*
 * Shows the logged-in user's point records in a paged, pull-to-refresh list that walks backwards
 * through time one month at a time. The fields year, month and pageNumber form a shared cursor
 * that every request sends; the load-more listener and the response handler advance it, moving to
 * page 1 of the previous month once pageNumber reaches totalPage. onResume, pull-to-refresh,
 * receiveURL and updateByYearMonth reset the cursor, empty detailAllList and request again.
 * initData must run in onCreate before onCreateView, because initView attaches the adapter and
 * layout manager that initData builds.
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
 * Queries with financeType "all" and builds its adapter in mode 0; while nobody is logged in, it
 * shows a login hint instead of the list.
 */
public class IntegralRecordAllFragment extends BaseFragment {
    private RecyclerView detailAllView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rlNoLoginHint;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout llEmpty;

    private IntegralRecordRvAdapter detailAllAdapter;
    private List<IncomeExpenseDetail.DataBean> detailAllList;

    /**
     * Holds the page count the server last reported for the month being fetched; load-more
     * compares pageNumber with it to choose between the next page and the previous month.
     */
    private int totalPage;
    /**
     * Holds the 1-based page within the current month; it goes back to 1 whenever month or year
     * changes.
     */
    private int pageNumber;

    /**
     * Sent to the server as financeType on every request.
     */
    private String searchType="all";
    private String search="16010102";
    private final int PAGE_SIZE = 10;
    /**
     * Sent as dealType; it starts at "0" and only receiveURL replaces it.
     */
    private String dealType = "0";
    Unbinder unbinder;
    private Button btLogin;

    /**
     * Together with pageNumber, year and month form the query cursor; the month-decrement code
     * wraps month 0 to 12 and takes one off year.
     */
    int year;
    int month;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_record_all, container, false);
        llEmpty= (LinearLayout) view.findViewById(R.id.empty_notice);
        // The Unbinder kept here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        btLogin = (Button) view.findViewById(R.id.bt_login);
        rlNoLoginHint = (RelativeLayout) view.findViewById(R.id.rl_no_login_hint);
        // Relies on detailAllAdapter and linearLayoutManager already existing, which holds because
        // onCreate runs before onCreateView in the fragment lifecycle.
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the list, adapter and cursor once per fragment instance, so they outlive any view
        // that is destroyed and created again.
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
        // Each resume with a logged-in user restarts at page 1 of the current month from an empty
        // list, so the screen reloads after returning from LoginActivity.
        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            setLoginViewVisiable(View.GONE, View.VISIBLE);
            pageNumber = 1;
            year = DateUtils.getYear(new Date(System.currentTimeMillis()));
            month = DateUtils.getMonth(new Date(System.currentTimeMillis()));
            detailAllList.clear();
            // Passing the cleared list back to the adapter makes it redraw with no rows before the
            // new request comes back.
            detailAllAdapter.replaceData(detailAllList);
            // Turns load-more back on, since loadMoreEnd stops it after the last month was
            // reached.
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
        detailAllAdapter = new IntegralRecordRvAdapter(detailAllList, 0);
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
        // The adapter calls this when the list is scrolled to its end. With totalPage 3 and
        // pageNumber 2, the next request asks for page 3; with pageNumber 3, it asks for page 1 of
        // the previous month.
        detailAllAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // after the last page of a month, continue with the previous month
                if (pageNumber >= totalPage) {
                    month--;
                    pageNumber = 1;
                    // Example: month 1 of year Y drops to 0 and becomes month 12 of year Y-1.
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
                // Resets the cursor the same way onResume does, so a pull always reloads from the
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
        // Login is checked again on every request; without a session, the login hint is shown and
        // the spinner stops, with no call made.
        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            Bundle bundle = getArguments();
            // getArguments must carry a Bundle here, since getString is called on it directly; the
            // pointTypeId it holds is passed through as a query parameter.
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
                                // totalPage is updated on every success, so the next cursor step
                                // uses the page count of the month just fetched.
                                totalPage = data.getTotalPages();
                                if (data.getData() == null) {
                                    // Null data with isMoreRecord true means earlier records
                                    // exist, so the cursor moves on and another request follows
                                    // with no scroll. This repeats through empty months until a
                                    // page has data or isMoreRecord turns false.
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
                                    // Appends the page to the rows already shown; loadMoreComplete
                                    // lets the next scroll to the end call the load-more listener
                                    // again.
                                    detailAllList.addAll(data.getData());
                                    detailAllAdapter.replaceData(detailAllList);
                                    detailAllAdapter.loadMoreComplete();
                                }

                            } else {
                                detailAllAdapter.loadMoreFail();
                            }
                            // Runs even when isSuccess is false, so the spinner always stops; in
                            // that case load-more is marked as failed so it can be retried.
                            closeSwipeRefreshLayout();

                        }

                        @Override
                        public void onFail(String msg) {
                            // A failed call keeps the rows already loaded and installs the empty
                            // view only if nothing has been loaded yet.
                            detailAllAdapter.loadMoreFail();
                            if (detailAllList.size() == 0) {
                                setViewVisibility();
                            }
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
        // Inflates against the RecyclerView's parent, with attachToRoot false, so layout params
        // are resolved without adding the view there; BaseQuickAdapter shows it only while its
        // data list is empty.
        View noLoginView = LayoutInflater.from(mActivity).inflate(R.layout.money_or_intergal_empty_view, (ViewGroup) detailAllView.getParent(), false);
        detailAllAdapter.setEmptyView(noLoginView);
    }

    /**
     * The first argument sets the login hint's visibility and the second sets the list
     * container's.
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
     * onResume, called here directly, does the reload. When logged in, it again resets page, year
     * and month, clears the list and requests with the new dealType; otherwise it only shows the
     * login hint.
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
     * Moves the cursor to page 1 of the given year and month and reloads from an empty list; after
     * that, load-more goes backwards from that month. The login check happens inside
     * requestRecyclerDate.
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
