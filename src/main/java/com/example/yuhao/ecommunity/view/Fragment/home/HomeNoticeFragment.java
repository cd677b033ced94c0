/*
 * Shows a paged list of community announcements with pull-to-refresh and pull-up loading. When the
 * view is created, the fragment looks up the user's communities, then loads page 1 into a
 * NoticeListAdapter that is created on the first successful response. Pulling up requests the next
 * page and appends it; pulling down repeats the community lookup and the first-page load.
 * currentPage and totalPage are shared by both loads and by setRefreshLayout, which decides
 * whether more pages remain and whether the gestures stay enabled. Tapping an item opens
 * NoticeActivity with that announcement's details.
 */
package com.example.yuhao.ecommunity.view.Fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yuhao.ecommunity.Adapter.NoticeListAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.AnnouncementListBean;
import com.example.yuhao.ecommunity.entity.CommunityIdListBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.List2JsonStringUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.Activity.NoticeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 公告
 */
public class HomeNoticeFragment extends Fragment implements OnLimitClickListener {

    private View emptyView;
    private Context context;
    private RecyclerView recyclerView;
    private NoticeListAdapter noticeListAdapter;
    private SmartRefreshLayout refreshLayout;
    private final int PAGE_SIZE = 10;
    /**
     * Sent as the "type" extra so NoticeActivity receives "list" as the source.
     */
    private final String SOURCE = "list";
    private int totalPage;
    /**
     * Number of the last page loaded, counting from 1; totalPage comes from the server on each
     * response.
     */
    private int currentPage = 1;
    /**
     * Community data as the server returned it, converted to a JSON string for every list request.
     */
    private List communityIdList;

    public HomeNoticeFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the layout manager, the requests, the toasts and starting NoticeActivity.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View homeNoticeView = inflater.inflate(R.layout.fragment_home_notice, container, false);
        initView(homeNoticeView);
        initData();
        return homeNoticeView;
    }

    /**
     * 初始化控件
     */
    protected void initView(View homeNoticeView) {
        refreshLayout = (SmartRefreshLayout) homeNoticeView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) homeNoticeView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Inflated once and attached to the adapter when the adapter is created.
        emptyView = getLayoutInflater().inflate(R.layout.layout_notice_empty, null);
        initRefreshLayout();
    }

    /**
     * Example: after page 1 with totalPage 3, a pull-up sends pageNum 2, appends the results, and
     * setRefreshLayout keeps loading enabled because 2 is below 3.
     */
    private void requestNewData() {
        // The page counter moves forward before the request. If the request fails, the counter is
        // rolled back.
        currentPage++;
        ApiBuilder builder = new ApiBuilder()
                .Url("app/announcement/getAppAnnouncementList")
                .Params("pageNum", "" + currentPage)
                .Params("pageSize", "" + PAGE_SIZE)
                .Params("communityIdList", List2JsonStringUtil.format(communityIdList));

        ApiClient.getInstance().doGet(builder, new CallBack<AnnouncementListBean>() {
            @Override
            public void onResponse(AnnouncementListBean data) {
                noticeListAdapter.addData(data.getData());
                totalPage = data.getTotalPages();
                setRefreshLayout();
            }

            @Override
            public void onFail(String msg) {
                currentPage--;
                ToastUtil.showShort(context, msg);
                refreshLayout.finishLoadMore();
            }
        }, AnnouncementListBean.class, context);
    }

    /*
     * 设置item里面的点击监听
     */
    public void initAdapterListener() {
        // position indexes the adapter's current data, which holds every page loaded so far.
        noticeListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, NoticeActivity.class);
            intent.putExtra("id", noticeListAdapter.getData().get(position).getId());
            intent.putExtra("type", SOURCE);
            intent.putExtra("title", noticeListAdapter.getData().get(position).getTitle());
            intent.putExtra("pic", noticeListAdapter.getData().get(position).getCover());
            context.startActivity(intent);
        });
    }

    /**
     * 实例化数据
     */
    private void initData() {
        initCommunityListData();
    }

    /*
     * 加载网络数据
     */
    private void initCommunityListData() {
        // If the lookup fails, only a toast appears and the list is not requested.
        ApiBuilder builder = new ApiBuilder()
                .Url("app/user/getCommunityIdByUser");

        ApiClient.getInstance().doGet(builder, new CallBack<CommunityIdListBean>() {
            @Override
            public void onResponse(CommunityIdListBean data) {
                communityIdList = data.getData();
                initListData();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(EAppCommunity.context, msg);
            }
        }, CommunityIdListBean.class, context);
    }

    private void initListData() {
        // Reset so that a refresh starts over from page 1 instead of continuing the paging.
        currentPage = 1;
        ApiBuilder builder = new ApiBuilder()
                .Url("app/announcement/getAppAnnouncementList")
                .Params("pageNum", "" + currentPage)
                .Params("pageSize", "" + PAGE_SIZE)
                .Params("communityIdList", List2JsonStringUtil.format(communityIdList));

        ApiClient.getInstance().doGet(builder, new CallBack<AnnouncementListBean>() {
            @Override
            public void onResponse(AnnouncementListBean data) {
                // The adapter is built only on the first response; later responses replace its
                // contents through setNewData.
                if (noticeListAdapter == null) {
                    noticeListAdapter = new NoticeListAdapter(R.layout.notice_item, data.getData());
                    noticeListAdapter.setEmptyView(emptyView);
                    initAdapterListener();
                    recyclerView.setAdapter(noticeListAdapter);
                }
                totalPage = data.getTotalPages();
                noticeListAdapter.setNewData(data.getData());
                setRefreshLayout();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(context, msg);
                refreshLayout.finishLoadMore();
            }
        }, AnnouncementListBean.class, context);
    }

    /**
     * 下拉刷新、上拉加载
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestNewData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh runs right away, without waiting for the lookup and list requests
                // started by initData.
                initData();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Example: if the server reports totalPage 2 and currentPage is 3, currentPage is set back to
     * 2 and loading is marked as having no more data.
     */
    private void setRefreshLayout() {
        if (currentPage >= totalPage) {
            currentPage = totalPage;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // With an empty list both gestures are turned off and the listener is removed. Only
        // initRefreshLayout sets the listener, and it runs only from initView.
        if (noticeListAdapter.getData().size() != 0) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(null);
        }
    }

    @Override
    public void onLimitClick(View view) {

    }

}
