/*
 * Shows one list that switches between message categories and the messages of a single category. A
 * back arrow returns to the categories, and a login prompt appears when no user is logged in.
 * currentType is the shared state: null means the list shows typeAdapter, otherwise detailAdapter,
 * and refresh reads it to choose which request to send. Loads start on first visibility, later
 * visibility, onResume while visible, pull-to-refresh and each switch of view. Each response is
 * checked against currentType, so a reply that arrives late does not replace the list the user has
 * moved to.
 */
package com.example.yuhao.ecommunity.view.Fragment.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.MainMessageDetailViewAdapter;
import com.example.yuhao.ecommunity.Adapter.MainMessageViewAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetMyMessage;
import com.example.yuhao.ecommunity.entity.GetMyMessageTypeBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 消息页：列出消息分类，点击分类在同一列表中显示该分类的消息，返回键回到分类；未登录时提示登录
 */
public class MessageFragment extends BaseFragment {

    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout llLogin;
    private TextView tvLogin;
    private SwipeRefreshLayout srlMessage;
    private RecyclerView rvMessage;
    private TextView tvEmpty;
    private MainMessageViewAdapter typeAdapter;
    private MainMessageDetailViewAdapter detailAdapter;
    private GetMyMessageTypeBean.DataBean currentType;     // 正在查看的分类，null时显示分类列表

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ivBack = view.findViewById(R.id.iv_back);
        tvTitle = view.findViewById(R.id.tv_title);
        llLogin = view.findViewById(R.id.ll_message_login);
        tvLogin = view.findViewById(R.id.tv_message_login);
        srlMessage = view.findViewById(R.id.srl_message);
        rvMessage = view.findViewById(R.id.rv_message);
        tvEmpty = view.findViewById(R.id.tv_message_empty);
        rvMessage.setLayoutManager(new LinearLayoutManager(mActivity));
        // Both adapters are created once and swapped on the same RecyclerView, rather than using
        // two lists.
        typeAdapter = new MainMessageViewAdapter(mActivity, new ArrayList<>());
        detailAdapter = new MainMessageDetailViewAdapter(mActivity, new ArrayList<>());
        typeAdapter.setOnItemClickListener((adapter, v, position) -> {
            GetMyMessageTypeBean.DataBean item = typeAdapter.getData().get(position);
            // 日期行不可点击
            if (item.getItemType() == 0) {
                showMessages(item);
            }
        });
        rvMessage.setAdapter(typeAdapter);
        // The back arrow stays hidden until a category is opened, because the category list is the
        // top level here.
        ivBack.setVisibility(View.GONE);
        // initView from BaseFragment calls initListener, which needs ivBack, tvLogin and
        // srlMessage already found above.
        initView();
        return view;
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        srlMessage.setOnRefreshListener(this::refresh);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                showTypes();
                break;
            case R.id.tv_message_login:
                openActivity(LoginActivity.class);
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refresh();
    }

    @Override
    protected void refreshLoad() {
        super.refreshLoad();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从登录页或消息跳转的页面回来时刷新
        if (isVisible) {
            // isVisible comes from setUserVisibleHint, since onResume alone does not mean this
            // page is the one shown in the pager.
            refresh();
        }
    }

    /**
     * 按登录状态显示登录提示，或重新加载当前列表
     */
    private void refresh() {
        boolean login = UserStateInfoUtil.isUserLogin(mActivity);
        llLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        srlMessage.setVisibility(login ? View.VISIBLE : View.GONE);
        // Logging out resets the state to the category list, so after the next login the fragment
        // starts from the categories instead of an old category.
        if (!login) {
            currentType = null;
            ivBack.setVisibility(View.GONE);
            tvTitle.setText("消息");
            rvMessage.setAdapter(typeAdapter);
            tvEmpty.setVisibility(View.GONE);
            srlMessage.setRefreshing(false);
        } else if (currentType == null) {
            // When logged in with no category chosen, the categories are loaded; otherwise the
            // messages of the open category are loaded again.
            requestMessageTypes();
        } else {
            requestMessages();
        }
    }

    private void showTypes() {
        currentType = null;
        ivBack.setVisibility(View.GONE);
        tvTitle.setText("消息");
        rvMessage.setAdapter(typeAdapter);
        refresh();
    }

    private void showMessages(GetMyMessageTypeBean.DataBean type) {
        currentType = type;
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(type.getTitle());
        // Clearing the old category's messages before the request means the list is empty, rather
        // than showing another category, until the reply arrives.
        detailAdapter.setNewData(new ArrayList<>());
        rvMessage.setAdapter(detailAdapter);
        refresh();
    }

    private void requestMessageTypes() {
        srlMessage.setRefreshing(true);
        ApiBuilder builder = new ApiBuilder(URLConstant.GET_MY_MESSAGE_TYPE)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<GetMyMessageTypeBean>() {
            @Override
            public void onResponse(GetMyMessageTypeBean data) {
                srlMessage.setRefreshing(false);
                // 请求期间已进入某分类时丢弃
                if (currentType != null) {
                    return;
                }
                if (data.isSuccess()) {
                    typeAdapter.setNewData(data.getData());
                    // tvEmpty is shared by both lists and is set from whichever adapter has just
                    // received data.
                    tvEmpty.setVisibility(typeAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed request only stops the spinner; the list keeps what it showed and no
                // message appears.
                srlMessage.setRefreshing(false);
            }
        }, GetMyMessageTypeBean.class, mActivity);
    }

    private void requestMessages() {
        srlMessage.setRefreshing(true);
        // type is copied into a final local so that the callback can compare against the category
        // this request was made for.
        final GetMyMessageTypeBean.DataBean type = currentType;
        ApiBuilder builder = new ApiBuilder(URLConstant.GET_MY_MESSAGE_BY_TYPE)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                .Params("messageTypeId", type.getMessageTypeId());
        ApiClient.getInstance().doGet(builder, new CallBack<GetMyMessage>() {
            @Override
            public void onResponse(GetMyMessage data) {
                srlMessage.setRefreshing(false);
                // The comparison is by identity, so opening another category or going back to the
                // list, both of which change currentType, makes this reply be ignored.
                if (currentType != type) {
                    return;
                }
                if (data.isSuccess()) {
                    detailAdapter.setNewData(data.getData());
                    tvEmpty.setVisibility(detailAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // As with the category request, a failure only stops the spinner and leaves the
                // shown messages unchanged.
                srlMessage.setRefreshing(false);
            }
        }, GetMyMessage.class, mActivity);
    }
}
