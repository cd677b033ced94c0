/*
 * Shows the user's collected stores as a paged list with pull-to-refresh and load-more. refresh
 * resets the page counter to 1 and replaces the list with the first page, showing an empty view
 * when nothing returns. Load-more requests ask for the page in mNextRequestPage and append it.
 * setData advances that counter and tells the adapter whether more pages remain. Tapping a store's
 * phone row opens the dialer with that store's number.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.MyCollectionShopListAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyCollectionShopBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import java.util.List;

public class CollectionShopFragment extends BaseFragment {

    /**
     * Must match the literal "10" sent as pageSize: any reply shorter than this is taken to be the
     * last page.
     */
    private static final int PAGE_SIZE = 10;
    private View mView;
    /**
     * This private field hides the mActivity inherited from BaseFragment and is filled from
     * getActivity() in onCreateView.
     */
    private Activity mActivity;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private MyCollectionShopListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The 1-based number of the next page to request. refresh sets it back to 1, and setData
     * raises it after each page it accepts.
     */
    private int mNextRequestPage = 1;
    RelativeLayout noView;

    @Override
    protected void initListener() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = getActivity();
        mView = inflater.inflate(R.layout.fragment_home_collection, container, false);
        noView = (RelativeLayout) mView.findViewById(R.id.no_view);
        mRecyclerView = mView.findViewById(R.id.topic_recycler_view);
        mSwipeRefreshLayout = mView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        initAdapter();
        initRefreshLayout();
        // Loads the first page as soon as the view exists, showing the refresh spinner.
        refresh();
        return mView;
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new MyCollectionShopListAdapter(mContext);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
           if(view.getId()==R.id.ll_call_shop_phone){
               // position indexes the adapter's current data. ACTION_DIAL only opens the dialer
               // with the number filled in and does not place the call.
               Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mAdapter.getData().get(position).getPhone()));
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(intent);
           }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // The counter is reset before the request, so a load-more reply still in flight no longer
        // matches its captured page and is dropped.
        mNextRequestPage = 1;

        ApiBuilder builder = new ApiBuilder().Url("app/user/getCollectionStores").Headers("cookie", UserStateInfoUtil.getSession(getActivity())).Params
                ("pageNum", "" + mNextRequestPage).Params("pageSize", "10");

        ApiClient.getInstance().doGet(builder, new CallBack<MyCollectionShopBean>() {
            @Override
            public void onResponse(MyCollectionShopBean data) {
                Log.e("XXR",data.toString());
                if (data.isSuccess()) {
                    // A refresh reply always replaces the list, whatever mNextRequestPage holds now.
                    //更新数据
                    setData(true, data.getData());
                    // Both a null list and an empty list count as "no collections" and show the
                    // empty view.
                    if (data.getData() == null || data.getData().size() == 0) {
                        noView.setVisibility(View.VISIBLE);
                    } else {
                        noView.setVisibility(View.GONE);
                    }
                }
                // A reply that is not a success turns the spinner off without a message and leaves
                // the list unchanged.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(getContext(), msg, Toast.LENGTH_SHORT);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, MyCollectionShopBean.class, getActivity());

    }

    private void loadMore() {
        mSwipeRefreshLayout.setRefreshing(true);
        ApiBuilder builder = new ApiBuilder().Url("app/user/getCollectionStores").Headers("cookie", UserStateInfoUtil.getSession(getActivity())).Params
                ("pageNum", "" + mNextRequestPage).Params("pageSize", "10");
        // For example, load-more asks for page 3, then a pull-to-refresh resets the counter to 1.
        // The page-3 reply sees 3 differing from the counter and is discarded.
        final int requestPage = mNextRequestPage;
        ApiClient.getInstance().doGet(builder, new CallBack<MyCollectionShopBean>() {
            @Override
            public void onResponse(MyCollectionShopBean data) {
                // A refresh started since this request; its reply rebuilds the list.
                if (requestPage != mNextRequestPage) {
                    return;
                }

                if (data.isSuccess()) {
                    // The counter is still 1 only when no page has been accepted yet; the list is
                    // then replaced instead of appended to.
                    boolean isRefresh = mNextRequestPage == 1;
                    //更新数据
                    setData(isRefresh, data.getData());
                } else {
                    mAdapter.loadMoreFail();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(getContext(), msg, Toast.LENGTH_SHORT);
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, MyCollectionShopBean.class, getActivity());
    }

    /**
     * Every accepted page advances the counter. For example, a refresh returning 10 items sets it
     * to 2 and marks loading complete. A load-more that then returns 4 items sets it to 3, appends
     * them and ends loading with the "no more" footer shown. On a refresh, loadMoreEnd(true) hides
     * that footer instead.
     */
    private void setData(boolean isRefresh, List data) {
        mNextRequestPage++;
        // Checks the adapter's items before the new data is applied, hiding a leftover empty view
        // once the list already has entries.
        if (mAdapter.getData().size() != 0 && noView.getVisibility() == View.VISIBLE) {
            noView.setVisibility(View.GONE);
        }
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            // An empty or null page is not appended; it only ends load-more through the size check
            // below.
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View view) {

    }



}
