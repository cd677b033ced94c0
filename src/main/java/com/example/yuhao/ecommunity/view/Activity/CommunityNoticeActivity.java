/*
 * Shows a paged list of announcements for the community id stored in shared preferences, posting
 * page requests to the announcement list endpoint and feeding the results into a
 * NoticeListAdapter. onCreate binds the views, reads the community id and requests page one. The
 * adapter is created only when that first response arrives, so paging falls back to a first-page
 * load until it exists. Pull-to-refresh reloads page one and pull-up appends the next page; both
 * share currentPage and totalPage, and setRefreshLayout decides after each response whether more
 * pages remain. Tapping a row opens NoticeActivity with that row's id, title and cover.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.Adapter.NoticeListAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.AnnouncementListBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToJsonStringUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommunityNoticeActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ImageView back;
    private NoticeListAdapter noticeListAdapter;
    private View emptyView;

    private final int PAGE_SIZE = 10;
    /**
     * Passed as the "type" extra to NoticeActivity for every row opened from this list.
     */
    private final String SOURCE = "list";
    /**
     * One-based page number sent as pageNum; it is reset to 1 on every full reload and clamped to
     * totalPage once the last page is reached.
     */
    private int currentPage = 1;
    /**
     * Filled from the "selected_community_id" preference in initData and left empty when none is
     * stored.
     */
    private String communityId = "";
    /**
     * Page count from the latest successful response; it is zero until the first one arrives.
     */
    private int totalPage;
    private static final String TAG = "CommunityNoticeActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_notice);
        // Views must be bound before initData starts the request, because its callbacks use
        // recyclerView and refreshLayout.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
    }

    protected void initView() {
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        back = (ImageView)findViewById(R.id.iv_home_back);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Inflated once without a parent and handed to the adapter when the adapter is created, so
        // it is shown whenever the list has no items.
        emptyView = getLayoutInflater().inflate(R.layout.layout_notice_empty,null);
        initRefreshLayout();

    }

    /**
     * Builds the request body from the current field values, so callers must set currentPage
     * first. For example, with currentPage 2 the body carries pageNum "2", pageSize "10" and
     * communityIdList holding the one stored community id.
     */
    private String getJSONObjectString() {
        List<String> communityIdList = new ArrayList<>();
        communityIdList.add(communityId);
        ToJsonStringUtil toJsonStringUtil = new ToJsonStringUtil().
                format("pageNum",""+currentPage).
                format("pageSize",PAGE_SIZE+"").
                formatList("communityIdList",communityIdList);
        return toJsonStringUtil.toString();
    }

    /**
     * Appends the next page for load-more. While no first-page request has succeeded there is no
     * adapter, so this reloads page one instead of paging.
     */
    private void requestNewData() {
        if (noticeListAdapter == null) {
            initListData();
            return;
        }
        // The page is raised before the request is sent. After page 1 the first load-more asks for
        // page 2. The counter is lowered again if the request fails, so a retry after onFail asks
        // for the same page.
        currentPage++;
        ApiBuilder builder = new ApiBuilder().Url("app/announcement/getAppAnnouncementList").
                Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                getJSONObjectString()));
        ApiClient.getInstance().doPost(builder, new CallBack<AnnouncementListBean>() {
            @Override
            public void onResponse(AnnouncementListBean data) {
                // New items are appended after the existing ones rather than replacing them.
                noticeListAdapter.addData(data.getData());
                totalPage = data.getTotalPages();
                setRefreshLayout();
            }

            @Override
            public void onFail(String msg) {
                currentPage--;
                ToastUtil.showShort(EAppCommunity.context,msg);
                refreshLayout.finishLoadMore();
            }
        },AnnouncementListBean.class,this);
    }

    public void initAdapterListener() {
        // The row is looked up by position in the adapter's current data, so the extras match what
        // is on screen even after pages are appended.
        noticeListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(CommunityNoticeActivity.this,NoticeActivity.class);
            intent.putExtra("id",noticeListAdapter.getData().get(position).getId());
            intent.putExtra("type",SOURCE);
            intent.putExtra("title",noticeListAdapter.getData().get(position).getTitle());
            intent.putExtra("pic",noticeListAdapter.getData().get(position).getCover());
            startActivity(intent);
        });
    }

    private void initData() {
        communityId = (String)SharedPerferenceUtil.getParam(this,"selected_community_id","");
        Log.d(TAG, "initData: " +communityId);
        initListData();

    }

    /**
     * Loads page one and replaces the list contents. The first successful response builds the
     * adapter and attaches it; later calls keep that adapter and swap in the new data.
     */
    private void initListData() {
        currentPage = 1;
        ApiBuilder builder = new ApiBuilder().Url("app/announcement/getAppAnnouncementList").
                Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        getJSONObjectString()));
        ApiClient.getInstance().doPost(builder, new CallBack<AnnouncementListBean>() {
            @Override
            public void onResponse(AnnouncementListBean data) {
                if (noticeListAdapter == null) {
                    noticeListAdapter = new NoticeListAdapter(R.layout.notice_item,
                            data.getData());
                    noticeListAdapter.setEmptyView(emptyView);
                    initAdapterListener();
                    recyclerView.setAdapter(noticeListAdapter);
                }
                totalPage = data.getTotalPages();
                noticeListAdapter.setNewData(data.getData());
                for (int i = 0; i < data.getData().size(); i++) {
                    Log.d(TAG, data.getData().get(i).getTitle());
                }
                setRefreshLayout();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(CommunityNoticeActivity.this,msg);
                // Both indicators are closed because this path serves the first load,
                // pull-to-refresh and the load-more fallback.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        },AnnouncementListBean.class,this);
    }



    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestNewData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Rereads the stored community id and reloads page one, so a changed community
                // selection shows up on refresh.
                initData();
                refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Settles the refresh layout after a successful response. With totalPage 3, pages 1 and 2 end
     * with finishLoadMore and page 3 ends with no-more-data, leaving currentPage at 3; if
     * totalPage is 0, currentPage becomes 0.
     */
    private void setRefreshLayout() {
        if (currentPage >= totalPage) {
            currentPage = totalPage;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        // An empty list turns off both gestures and removes the listener, so the screen stays on
        // the empty view with no further requests from pulling.
        if (noticeListAdapter.getData().size() != 0) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(null);

        }

    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.iv_home_back:
                finish();
                break;
        }

    }
}
