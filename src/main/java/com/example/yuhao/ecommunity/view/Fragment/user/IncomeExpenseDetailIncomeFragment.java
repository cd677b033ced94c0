/*
 * Shows the logged-in user's income records for one currency as a paged list, fetched backwards
 * from the current month. onCreate prepares the list, adapter and layout manager before the view
 * exists; onCreateView then attaches them. All four reset paths (resume, pull-to-refresh,
 * receiveURL, updateByYearMonth) clear the list, set pageNumber to 1 and call requestRecyclerDate.
 * Later pages come from load-more or from automatic retries on empty responses; both move through
 * a month's pages and then to the previous month. Logged-out users see a login hint in place of
 * the list.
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

public class IncomeExpenseDetailIncomeFragment extends BaseFragment {
    private Button btLogin;
    private RecyclerView detailAllView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<IncomeExpenseDetail.DataBean> detailAllList;
    private LinearLayoutManager linearLayoutManager;
    private IncomeExpenseDetailRvAdapter detailAllAdapter;
    private RelativeLayout rlNoLoginHint;
    Unbinder unbinder;
    private LinearLayout llEmpty;

    /**
     * Sent as financeType with each request.
     */
    private String searchType = "income"; //收入类型
    /**
     * Sent as currencyType with each request.
     */
    private String search = "16010101";  //币种类型
    private final int PAGE_SIZE = 10;//一页至多条数
    /**
     * Sent as dealType; receiveURL overwrites it before reloading.
     */
    private String dealType = "0";
    /**
     * Current 1-based page inside the year and month being fetched.
     */
    private int pageNumber;
    /**
     * totalPages from the last successful response; when pageNumber reaches it, paging moves to
     * the previous month.
     */
    private int totalPage;

    /**
     * year and month are the fetch cursor; month wraps from 0 to 12 with year decremented.
     */
    int year;
    int month;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_record_all, container, false);
        llEmpty = view.findViewById(R.id.empty_notice);
        // The Unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        btLogin = view.findViewById(R.id.bt_login);
        rlNoLoginHint = view.findViewById(R.id.rl_no_login_hint);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run here so the adapter and layout manager exist before initView sets them
        // on the RecyclerView.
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


        // Resume always restarts at page 1 of the current month, so the list reflects a login that
        // just happened.
        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            setLoginViewVisiable(View.GONE, View.VISIBLE);
            pageNumber = 1;
            year = DateUtils.getYear(new Date(System.currentTimeMillis()));
            month = DateUtils.getMonth(new Date(System.currentTimeMillis()));
            // Emptying the list and passing it to the adapter removes old rows before the new
            // request starts appending.
            detailAllList.clear();
            detailAllAdapter.replaceData(detailAllList);
            // Re-enables load-more, which a previous loadMoreEnd may have switched off.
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
        detailAllAdapter = new IncomeExpenseDetailRvAdapter(detailAllList, 1);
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

    //加载更多：本月页数用完后转到上一个月
    public void initBrvahListener() {
        detailAllAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: on page 2 of 2 in month 1, the next request is page 1 of month 12 of
                // the prior year.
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

            // Query pageSize is a literal 10, equal to PAGE_SIZE; the session string is sent as
            // the cookie header.
            ApiBuilder builder = new ApiBuilder().Url("app/user/getUserFinanceDetail_New")
                    .Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                    .Params("currencyType", search)
                    .Params("pageNo", pageNumber + "")
                    .Params("pageSize", 10 + "")
                    .Params("financeType", searchType)
                    .Params("dealType", dealType)
                    .Params("year", year + "")
                    .Params("month", month + "");
            ApiClient.getInstance().doGet(builder, new CallBack<IncomeExpenseDetail>() {

                @Override
                public void onResponse(IncomeExpenseDetail data) {
                    Log.e("dddd", data.toString());
                    if (data.isSuccess()) {
                        // Updated on each successful response so the month-step check uses the
                        // month just fetched.
                        totalPage = data.getTotalPages();
                        // An empty page with moreRecord true advances page or month like load-more
                        // and requests again without user action, repeating until rows come back
                        // or moreRecord is false.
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
                            } else if (detailAllList.size() == 0) {
                                detailAllAdapter.loadMoreEnd();
                                setViewVisibility();
                            } else {
                                detailAllAdapter.loadMoreEnd();
                            }
                        } else {
                            // Rows accumulate in the shared list and the adapter is given it
                            // again.
                            detailAllList.addAll(data.getData());
                            detailAllAdapter.replaceData(detailAllList);
                            detailAllAdapter.loadMoreComplete();
                        }
                    } else {
                        detailAllAdapter.loadMoreFail();
                    }
                    // On isSuccess false, load-more is marked as failed so it can be retried, and
                    // the spinner is closed.
                    closeSwipeRefreshLayout();
                }

                @Override
                public void onFail(String msg) {
                    detailAllAdapter.loadMoreFail();
                    // On a transport failure the empty-record view is installed as well, and the
                    // message is shown as a toast.
                    setViewVisibility();
                    closeSwipeRefreshLayout();
                    ToastUtil.showShort(mActivity, msg);
                }
            }, IncomeExpenseDetail.class, mActivity);
        } else {
            // A request made while logged out shows the login hint and stops the spinner.
            setLoginViewVisiable(View.VISIBLE, View.GONE);
            closeSwipeRefreshLayout();
        }
    }

    protected void closeSwipeRefreshLayout() {
        // Checked first because load-more requests also reach this method without a running
        // spinner.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    private void setViewVisibility() {
        // Uses the RecyclerView's parent only for layout parameters; the adapter attaches the view
        // itself.
        View noLoginView = LayoutInflater.
                from(mActivity).
                inflate(R.layout.money_or_intergal_empty_view, (ViewGroup) detailAllView.getParent(), false);
        detailAllAdapter.setEmptyView(noLoginView);
    }

    /**
     * (VISIBLE, GONE) shows the login hint and hides the list; (GONE, VISIBLE) is the reverse.
     */
    private void setLoginViewVisiable(int loginHintView, int noticeListView) {
        rlNoLoginHint.setVisibility(loginHintView);
        swipeRefreshLayout.setVisibility(noticeListView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                openActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Calls onResume directly to reload with the new dealType; when logged in, onResume repeats
     * the page, year and month reset.
     */
    public void receiveURL(String dealType) {
        pageNumber = 1;
        initMonthYear();
        this.dealType = dealType;
        onResume();
    }

    private void initMonthYear() {
        year = DateUtils.getYear(new Date(System.currentTimeMillis()));
        month = DateUtils.getMonth(new Date(System.currentTimeMillis()));
    }

    //由外界设定年月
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
