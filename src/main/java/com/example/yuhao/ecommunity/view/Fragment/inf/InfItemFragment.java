/*
 * Shows a paged, pull-to-refresh list of one item type filtered by community ids. newInstance
 * stores the type and a community value in the arguments, and onCreateView builds the list, fills
 * communityIdList and triggers a refresh. The value "全部" means all bound communities, which are
 * fetched from the server first; any other value is used as the only id. Refreshes load page 1 and
 * replace the list; load-more requests fetch mNextRequestPage and append. mNextRequestPage and
 * mRefreshCount tie the two request paths together, and every refresh is skipped until the tab is
 * visible and ids are known.
 */
package com.example.yuhao.ecommunity.view.Fragment.inf;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.InfListAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.BoundCommunityBean;
import com.example.yuhao.ecommunity.entity.ConvenientInformationBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.InfDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class InfItemFragment extends Fragment {

    // Item对应的类型字段
    public static String TABLAYOUT_FRAGMENT = "tab_fragment";
    // 用于接收绑定的小区的id
    public  static  String BOUNDED_COMMUNITY = "community";
    private final String TAG = "FRAGMENT_HINT";
    private SwipeRefreshLayout mSwipeRefreshLayout;     // 下拉刷新布局
    private RecyclerView infList;
    private InfListAdapter infListAdapter;
    /**
     * This is the page the next request asks for. A refresh resets it to 1, and each response
     * passed to setData adds one, so after page 1 loads the next load-more asks for page 2.
     */
    private int mNextRequestPage = 1;
    // Counts refreshes so a load-more response that began before the latest refresh is dropped.
    private int mRefreshCount = 0;
    /**
     * Any page shorter than this is taken as the last one, and load-more is ended.
     */
    private static final int PAGE_SIZE = 10;
    private String type;    // 用于接收父fragment传过来的标识
    /**
     * This stays null until getBoundCommunity runs in onCreateView. refresh checks for null and
     * for an empty list, so calls made before that point, or before the bound ids arrive, do
     * nothing.
     */
    private List<String>communityIdList;         // 用于传递小区ID列表
    private String communityId;             // 用于接收父activity传过来的已绑定的小区ID
    private TextView txt;

    /**
     * Both strings are stored as Serializable, and setUserVisibleHint and getBoundCommunity read
     * them back with the same keys.
     */
    public static InfItemFragment newInstance(String type, String community) {
        InfItemFragment fragment = new InfItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TABLAYOUT_FRAGMENT, type);
        bundle.putSerializable(BOUNDED_COMMUNITY, community);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getArguments() != null) {
            Log.e(TAG, "获取id=不空");
            type = (String) getArguments().getSerializable(TABLAYOUT_FRAGMENT);
            communityId = (String) getArguments().getSerializable(BOUNDED_COMMUNITY);
        } else {
            Log.e(TAG, "获取id=空");
        }
        LoadingViewUtil.dismiss();
        Log.d(TAG, "set函数  " + type + "  可见：" + getUserVisibleHint());

        try {
            refresh();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tablayout, container, false);
        initView(rootView);
        // This runs after initView because, for a single given community, it calls refresh at
        // once, and refresh uses the swipe layout and the adapter.
        getBoundCommunity();
        initRefreshLayout();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            refresh();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void initView(View rootView) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        infList = rootView.findViewById(R.id.inf_list);
        infListAdapter = new InfListAdapter();
        // 添加上拉加载监听
        infListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                try {
                    loadMore();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // 添加item的点击事件
        infListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //打开详情
                Intent intent = new Intent(getContext(), InfDetailActivity.class);
                // The clicked position indexes the adapter's data, which is cast to
                // ConvenientInformationBean.DataBean, so the adapter must hold only that type.
                intent.putExtra("announcementId", ((ConvenientInformationBean.DataBean) adapter.getData().get(position)).getId());
                startActivity(intent);

            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        infList.setLayoutManager(manager);
        infList.setAdapter(infListAdapter);

    }

    private void getBoundCommunity() {
        if(getArguments()!=null){
            Log.e(TAG, "获取id=不空");
            type = (String) getArguments().getSerializable(TABLAYOUT_FRAGMENT);
            communityId = (String) getArguments().getSerializable(BOUNDED_COMMUNITY);
        }else{
            Log.e(TAG, "获取id=空");
        }
        communityIdList = new ArrayList<>();  // 用于传递给网络请求的communityId列表
        Log.e(TAG, "传过来的ID: " + communityId );
        // A specific community skips the bound-community request; "全部" falls through and asks the
        // server for every community bound to the session cookie.
        if(!communityId.equals("全部")){    // 如果指定了小区，就用指定小区，否则用绑定的小区
            communityIdList.add(communityId);
            try {
                refresh();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        ApiBuilder apiBuilder = new ApiBuilder("app/house/getBoundCommunity")
                .Headers("cookie", UserStateInfoUtil.getSession(getContext()));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<BoundCommunityBean>() {
            @Override
            public void onResponse(BoundCommunityBean data) {
                // With null data the id list stays empty, so refresh never loads anything until
                // another bound-community request succeeds.
                if (data.getData() != null) {
                    for (BoundCommunityBean.DataBean communityBean : data.getData()) {
                        communityIdList.add(communityBean.getCommunityId());   // 获取communityId
                    }
                    try {
                        refresh();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(getContext(), data.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFail(String msg) {}
        }, BoundCommunityBean.class, getContext());
    }


    private void getConvenientInformation() throws JSONException {
        // The next three steps restart paging at page 1, increase mRefreshCount so load-more
        // responses already in flight are dropped, and block new load-more requests until this one
        // ends.
        mSwipeRefreshLayout.setRefreshing(true);
        mNextRequestPage = 1;
        mRefreshCount++;
        infListAdapter.setEnableLoadMore(false);
        String finalCummunityId = "";
        for(String id: communityIdList){
            finalCummunityId += id+",";
        }
        // This drops the trailing comma, so ids [a, b] become "a,b". It relies on the list being
        // non-empty, which refresh checks before calling this method.
        finalCummunityId = finalCummunityId.substring(0, finalCummunityId.length()-1);  // 去掉最后的","
        Log.e(TAG, "提交的ID: " + finalCummunityId);
        ApiBuilder apiBuilder = new ApiBuilder("app/announcement/selectConvenientInformationNew")
                .Params("id", type)
                .Params("pageNum", "" + mNextRequestPage)
                .Params("pageSize", "" + PAGE_SIZE)
                .Params("communityId", finalCummunityId);

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<ConvenientInformationBean>() {
            @Override
            public void onResponse(ConvenientInformationBean data) {
                // This replaces the whole list and moves mNextRequestPage from 1 to 2.
                setData(true, data.getData());
                infListAdapter.setEnableLoadMore(true);
                LoadingViewUtil.dismiss();

            }

            @Override
            public void onFail(String msg) {
                // After a failure mNextRequestPage stays 1, so the next load-more asks for page 1,
                // and loadMore treats that response as a refresh.
                infListAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
                LoadingViewUtil.dismiss();
            }
        }, ConvenientInformationBean.class, getContext());
    }

    public void refresh() throws JSONException {
        Log.d(TAG, "Refresh  " + type + "  可见：" + getUserVisibleHint());
        // A request is sent only when the tab is visible and at least one community id is known.
        if (getUserVisibleHint()&&communityIdList!=null&&communityIdList.size()>0) {
            getConvenientInformation();
            Log.d("TESTI", "Item：" + communityIdList.get(0));
        }

    }


    private void loadMore() throws JSONException {
        // Records which refresh this request belongs to, so the callback can tell whether a newer
        // refresh started in the meantime.
        final int refreshCount = mRefreshCount;
        String finalCummunityId = "";
        for(String id: communityIdList){
            finalCummunityId += id+",";
        }
        // Unlike the refresh path, this guards the empty case, so an empty id list sends an empty
        // communityId instead of failing on substring.
        if (finalCummunityId.length() > 0) {
            finalCummunityId = finalCummunityId.substring(0, finalCummunityId.length()-1);  // 去掉最后的","
        }
        ApiBuilder apiBuilder = new ApiBuilder("app/announcement/selectConvenientInformationNew")
                .Params("id", type)
                .Params("pageNum", "" + mNextRequestPage)
                .Params("pageSize", "" + PAGE_SIZE)
                .Params("communityId", finalCummunityId);

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<ConvenientInformationBean>() {
            @Override
            public void onResponse(ConvenientInformationBean data) {
                // A refresh started after this request, so this page belongs to old results and is
                // dropped instead of being appended to the new list.
                if (refreshCount != mRefreshCount) {
                    return;
                }
                // If the last refresh failed, the page is still 1, so this response replaces the
                // list rather than appending a duplicate first page.
                boolean isRefresh = mNextRequestPage == 1;
                setData(isRefresh, data.getData());
                infListAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                infListAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, ConvenientInformationBean.class, getContext());
    }

    /**
     * Every call advances the page, even when the page came back empty. For example, 7 items on
     * page 1 call loadMoreEnd(true), while 10 items call loadMoreComplete and allow another
     * load-more.
     */
    private void setData(boolean isRefresh, List data) {
        mNextRequestPage++;
        final int size = data == null ? 0 : data.size();

        if (isRefresh) {
            infListAdapter.setNewData(data);
        } else {
            // On a load-more, an empty or null page leaves the existing items as they are.
            if (size > 0) {
                infListAdapter.addData(data);
            }
        }

        if (size < PAGE_SIZE) {
            // 第一页如果不够一页就不显示没有更多数据布局
            infListAdapter.loadMoreEnd(isRefresh);
        } else {
            infListAdapter.loadMoreComplete();
        }

        // This stops the pull-to-refresh spinner for both refreshes and load-mores that reach this
        // method.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void initRefreshLayout() {
        // The pull gesture goes through refresh, so it is subject to the same visibility and
        // community-id checks.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    refresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
