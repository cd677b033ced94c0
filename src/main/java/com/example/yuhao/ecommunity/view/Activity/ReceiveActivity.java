/*
 * Shows the user's replies, fetched ten per page from app/user/getMyTopicReply, in a RecyclerView
 * inside a SmartRefreshLayout. Pull-to-refresh and the return from a detail screen both go through
 * initData, which resets to page 1 and replaces the list. Load-more goes through requestNewData,
 * which advances currentPage and appends. Both pass the server's totalPages to setRefreshLayout,
 * which decides whether more pages exist and whether the gestures stay enabled. Tapping a row's
 * detail button opens TopicDetailActivity and, for an unread reply, marks it viewed so the list
 * reloads when that screen returns.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.Adapter.ReceiveAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ReceiveBean;
import com.example.yuhao.ecommunity.entity.SimpleRequestReplyBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 作用:我的回复界面
 */
public class ReceiveActivity extends BaseActivity implements OnLimitClickListener {

    private ImageView ivBack;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private ReceiveAdapter receiveAdapter;
    private View emptyView;//为recyclerView绑定空视图      注意:当绑定的时候需要注意,当页码为1的时候,才需要绑定
    /**
     * One-based page number sent as pageNum; it also decides, against totalPage, whether load-more
     * is finished.
     */
    private int currentPage = 1;
    private static int PAGE_SIZE = 10;
    /**
     * Taken from each successful response; stays 0 until the first reply arrives.
     */
    private int totalPage = 0;
    OnRefreshLoadMoreListener listener;//为refreshLayout单独绑定一个事件
    boolean isNeedRefresh = false;//是否需要刷新,主要用于onActivityResult的触发进行界面刷新使用
    /**
     * Request code for the detail screen; it is nonzero, so it passes the check in
     * onActivityResult.
     */
    private static int NAME_CODE = 3;
    /**
     * Stays -1 until a viewed-update succeeds, then holds the adapter position of the row that was
     * opened.
     */
    int clickPosition = -1;    //点击条目的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);
        initView();
        initData();
        initListener();
    }


    /**
     * resultCode and data are ignored: any nonzero request code plus the flag set by a successful
     * viewed-update triggers a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //只有RequestCode不为零
        if (requestCode != 0) {
            //并且isNeedRefresh为true     进行界面刷新
            if (isNeedRefresh) {
                // The stored listener is called directly, not through refreshLayout, so the reload
                // still happens after setRefreshLayout has detached it from the layout for an
                // empty list.
                listener.onRefresh(refreshLayout);
                // The flag is cleared so later returns from the detail screen do not reload unless
                // another unread reply is opened.
                isNeedRefresh = false;
            }
        }
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The empty view is inflated once here and attached only when the adapter is first created
        // in initData.
        emptyView = View.inflate(this, R.layout.layout_empty, null);
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        listener = new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestNewData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh runs right after the request is sent, so the refresh indicator
                // closes without waiting for the response.
                initData();
                refreshLayout.finishRefresh();
            }
        };
        refreshLayout.setOnRefreshLoadMoreListener(listener);
    }

    //第一次请求数据
    private void initData() {
        // Resetting to page 1 makes a refresh restart paging instead of continuing from the last
        // loaded page.
        currentPage = 1;
        //获取我的评论
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("app/user/getMyTopicReply")
                .Params("pageNum", currentPage + "")
                .Params("pageSize", PAGE_SIZE + "");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<ReceiveBean>() {
            @Override
            public void onResponse(ReceiveBean data) {
                if (data.isSuccess()) {

                    // The adapter is built on the first successful response, so the empty view and
                    // the row click listener are attached once; later refreshes only swap the
                    // data.
                    if (receiveAdapter == null) {
                        receiveAdapter = new ReceiveAdapter(R.layout.item_my_receive, data.getData());
                        receiveAdapter.setEmptyView(emptyView);
                        recyclerView.setAdapter(receiveAdapter);
                        setListenerForAdapter();
                    } else {
                        receiveAdapter.setNewData(data.getData());
                    }
                    totalPage = data.getTotalPages();
                    setRefreshLayout();
                } else {
                    // On a server-side failure the list and currentPage are left as they were and
                    // only the message is shown.
                    ToastUtil.showShort(ReceiveActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(ReceiveActivity.this, msg);
            }
        }, ReceiveBean.class, this);
    }

    private void requestNewData() {
        // The page is advanced before the request is sent and is rolled back in onFail, so the
        // next load-more asks for the same page again.
        currentPage += 1;
        //获取我的评论
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("app/user/getMyTopicReply")
                .Params("pageNum", currentPage + "")
                .Params("pageSize", PAGE_SIZE + "");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<ReceiveBean>() {
            @Override
            public void onResponse(ReceiveBean data) {
                if (data.isSuccess()) {
                    // New rows are added after those already shown; setRefreshLayout then closes
                    // the load-more footer.
                    receiveAdapter.addData(data.getData());
                    totalPage = data.getTotalPages();
                    setRefreshLayout();
                } else {
                    ToastUtil.showShort(ReceiveActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                currentPage -= 1;
                // Passing false ends the load-more animation as failed; currentPage was already
                // put back above.
                refreshLayout.finishLoadMore(false);
                ToastUtil.showShort(ReceiveActivity.this, msg);
            }
        }, ReceiveBean.class, this);

    }

    private void initListener() {
        // The helper wraps this activity, so back-arrow clicks arrive in onLimitClick.
        ivBack.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    private void setListenerForAdapter() {
        // Kept in a local because inside the anonymous CallBack below, this refers to the callback
        // and not to the activity.
        ReceiveActivity activity = this;
        receiveAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // Only the detail button is handled; position indexes the adapter's current data list.
            if (view.getId() == R.id.btn_to_detail) {
                //获得父论坛
                String topicId = receiveAdapter.getData().get(position).getTopicId();
                Intent intent = new Intent(ReceiveActivity.this, TopicDetailActivity.class);
                //传输父论坛id
                intent.putExtra("topicId", topicId);
                //如果有消息的时候需要保存
                if (receiveAdapter.getData().get(position).isReplyRedPoint()) {
                    // Sent only for replies that still show the red point; the reply's own id is
                    // sent, while the topic id goes in the intent.
                    ApiBuilder builder = new ApiBuilder("app/user/updateMessageViewed")
                            .Params("id", receiveAdapter.getData().get(position).getTopicReplyId());//传输评论id
                    //更新是否读过
                    ApiClient.getInstance().doGet(builder, new CallBack<SimpleRequestReplyBean>() {
                        @Override
                        public void onResponse(SimpleRequestReplyBean data) {
                            if (data.isSuccess()) {
                                // This runs asynchronously beside the detail screen, so the list
                                // reloads on return only if this success has arrived by then.
                                isNeedRefresh = true;
                                clickPosition = position;
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Toast.makeText(activity, "已读状况上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }, SimpleRequestReplyBean.class, activity);

                }
                // Starts the detail screen whether or not the viewed-update was sent or has
                // succeeded.
                startActivityForResult(intent, NAME_CODE);
            }
        });
    }

    private void setRefreshLayout() {
        // Example: totalPage 3 after loading page 3 gives 3 >= 3, so the footer shows no more
        // data. With an empty result, totalPage 0 and page 1 clamp currentPage to 0.
        if (currentPage >= totalPage) {
            currentPage = totalPage;
            //没有更多
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        // With no rows, both gestures are disabled and the layout's listener is removed, so only
        // onActivityResult can reload this list.
        if (receiveAdapter.getData().size() != 0) {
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
        switch (view.getId()) {
            case R.id.iv_back:
                //关闭当前页面
                finish();
                break;
        }
    }
}
