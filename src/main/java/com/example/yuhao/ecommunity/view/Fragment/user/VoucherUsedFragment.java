/*
 * Lists the user's vouchers for one status, taken from the "ss" argument set by newInstance.
 * onCreate sends the request before any view exists, and onCreateView builds the adapter on
 * whatever beans hold by then, or on an empty list. The response handler uses the adapter,
 * emptyView and refreshView assigned in onCreateView: it replaces the rows, shows either the empty
 * view or the list, and attaches the item click. Clicking an item opens TicketDetailActivity with
 * that voucher's id.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.VoucherRvAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.VoucherTicketBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.TicketDetailActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Widget.bar.RecyclerViewDecoration;

import java.util.ArrayList;
import java.util.List;

public class VoucherUsedFragment extends BaseFragment {

    private View v;
    private View emptyView;
    private View refreshView;
    private VoucherRvAdapter adapter;
    private List<VoucherTicketBean.DataBean.ListBean> beans;
    private RecyclerView recyclerView;
    private String voucherId;
    private String ss;

    /**
     * The status string is stored under "ss" and read in onCreate, so the fragment needs arguments
     * set this way.
     */
    public static VoucherUsedFragment newInstance(String s) {
        Bundle args = new Bundle();
        args.putString("ss", s);
        VoucherUsedFragment fragment = new VoucherUsedFragment();
        fragment.setArguments(args);
        return fragment;

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ss = this.getArguments().getString("ss");
        // The request starts before the view is built; its callback fills the adapter later.
        requestData();//请求数据

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // v must be assigned before the findViewById helper below is used, since that helper
        // searches inside v.
        v = inflater.inflate(R.layout.voucher_fragment, null);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        refreshView = findViewById(R.id.refreshLayout);
        initData();
        // If the response already set beans, the adapter starts with them; otherwise it starts on
        // a fresh empty list.
        adapter = new VoucherRvAdapter(R.layout.voucher_recyclerview_item, beans == null ? new ArrayList<>() : beans,getActivity());
        recyclerView.setAdapter(adapter);
        // The click listener is attached here only when data is already present; when it is not,
        // the response handler attaches it.
        if (beans != null) {
            initListener();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a vertical divider between items using a fixed colour and size.
        recyclerView.addItemDecoration(RecyclerViewDecoration.createVertical(getActivity(), Color.parseColor("#f5f5f5"), 40));

        return v;

    }

    @Override
    protected void initData() {
    }

    private void requestData() {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("appCoupons/getCouponsTypeList")
                .Headers("cookie", UserStateInfoUtil.getSession(getActivity()))
                .Params("status",ss)
                ;
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<VoucherTicketBean>() {
            @Override
            public void onResponse(VoucherTicketBean data) {
                Log.e("dddd",data.toString());
                if(data.isSuccess()){
                    // beans now refers to the server list, which the adapter also displays after
                    // replaceData.
                    beans=data.getData().getList();
                    adapter.replaceData(beans);
                    // An empty result hides the list and shows the empty view; any rows reverse
                    // this.
                    if (beans.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                    // Attached after every successful response, replacing any listener set in
                    // onCreateView.
                    initListener();
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(getActivity(),msg);
            }
        },VoucherTicketBean.class, getActivity());
    }

    /**
     * Searches only the inflated layout, so it works only after onCreateView has set v.
     */
    public <T extends View> T findViewById(int id) {
        return v.findViewById(id);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), TicketDetailActivity.class);
                // Reads the clicked row through the fragment's adapter field, by position in its
                // current data.
                VoucherTicketBean.DataBean.ListBean listBean = (VoucherTicketBean.DataBean.ListBean) VoucherUsedFragment.this.adapter.getData().get(position);
                voucherId = listBean.getId();
                intent.putExtra("voucherId",voucherId);
                // Passes 1 as comingFrom for TicketDetailActivity to read along with voucherId.
                intent.putExtra("comingFrom",1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
