/*
 * Loads the vouchers for one status from the server and shows them in a list, with an empty-state
 * view when the list comes back empty. The status string comes from the fragment arguments and is
 * sent as the "status" request parameter. The request starts in onCreate, and its response handler
 * writes into the adapter and empty view that onCreateView sets up. The public edit, tick, open
 * and delete methods pass straight to VoucherSwipeRvAdapter and then call notifyDataSetChanged so
 * every row is redrawn.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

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

import com.example.yuhao.ecommunity.Adapter.VoucherSwipeRvAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.VoucherTicketBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.CrashHandler;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Widget.bar.RecyclerViewDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左滑的fragment
 */

public class VoucherUsedSwipableFragment extends BaseFragment {

    /**
     * ss holds the status read from the arguments in onCreate and is also used in the log tag
     * message.
     */
    private String ss, voucherId;
    private RecyclerView recyclerView;
    private VoucherSwipeRvAdapter adapter;
    /**
     * Last list returned by a successful response; null until then, in which case the adapter
     * starts with an empty list.
     */
    private List<VoucherTicketBean.DataBean.ListBean> beans;
    private View emptyView;
    /**
     * Root view from onCreateView; the findViewById helper below searches only inside it, so it
     * must be assigned before any lookup.
     */
    private View v;

    /**
     * 设置是否可编辑状态
     *
     * @param b 是否可编辑
     */
    public void setSwipable(boolean b) {
        // The adapter decides what swipable means per row; the full refresh makes every visible
        // row pick up the new state.
        adapter.setSwipable(b);
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除部分数据
     *
     * @param l 将要删除的数据的索引
     */
    public void delete(List<String> l){
        // The strings are passed to the adapter unchanged, and the adapter decides how they match
        // rows; the refresh redraws the list after removal.
        adapter.delete(l);
        adapter.notifyDataSetChanged();
    }

    /**
     * 得到所有被选中的选项的索引
     *
     * @return 所有被选择的选项
     */
    public List<String> getTickedBeans(){
        // Returns whatever the adapter collects, in the same form delete expects, so the result
        // can be passed straight back to delete.
        return adapter.getTickedBeans();
    }

    /**
     * 设置是否选中
     *
     * @param tick 选中或非选中状态
     */
    public void setAllTicked(boolean tick) {
        adapter.tickAll(tick);
        adapter.notifyDataSetChanged();
    }

    /**
     * 主要用于打开一个item时的预处理
     *
     * @param open
     */
    public void prepareConsumptionActionForOnce(boolean open) {
        adapter.prepareConsumptionActionForOnce(open);
        adapter.notifyDataSetChanged();
    }

    /**
     * 打开或收回所有的item
     *
     * @param open
     */
    public void openAll(boolean open) {
        adapter.openAll(open);
        adapter.notifyDataSetChanged();
    }

    /**
     * 收回所有滑动的item
     */
    public void closeAllItems() {
        // Goes through openAll, so it also refreshes the whole list.
        openAll(false);
    }

    /**
     * The status is stored in the argument Bundle under "ss", the same key onCreate reads.
     */
    public static VoucherUsedSwipableFragment newInstance(String ss) {

        Bundle args = new Bundle();
        args.putString("ss", ss);
        VoucherUsedSwipableFragment fragment = new VoucherUsedSwipableFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts here rather than in onCreateView, so it runs once per fragment
        // instance and not each time the view is rebuilt.
        ss = getArguments().getString("ss");
        requestData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // v is assigned before the findViewById calls below, which depend on it.
        v = inflater.inflate(R.layout.voucher_fragment, null);

        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        initData();

        // The adapter survives view re-creation, so it is built only on the first call, from beans
        // if a response already arrived or from an empty list otherwise.
        if(adapter == null){
            adapter = new VoucherSwipeRvAdapter(beans == null ? new ArrayList<>() : beans, getActivity());
            Log.d("VoucherUsedSwipable", ss + "created");
        }

        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Adds a vertical divider in colour #f5f5f5 with 40 as the size argument passed to
        // RecyclerViewDecoration.
        recyclerView.addItemDecoration(RecyclerViewDecoration.createVertical(getActivity(), Color.parseColor("#f5f5f5"), 40));


        return v;
    }

    @Override
    protected void initData() {



    }

    private void requestData() {

        // GET request to appCoupons/getCouponsTypeList, carrying the session from
        // UserStateInfoUtil as the cookie header and ss as "status".
        ApiBuilder builder = new ApiBuilder()
                .Url("appCoupons/getCouponsTypeList")
                .Headers("cookie", UserStateInfoUtil.getSession(getActivity()))
                .Params("status", ss);
        ApiClient.getInstance().doGet(builder, new CallBack<VoucherTicketBean>() {
            @Override
            public void onResponse(VoucherTicketBean data) {
                Log.e("dddd", data.toString());
                // A response whose success flag is false changes nothing on screen and shows no
                // message.
                if(data.isSuccess()){
                    beans = data.getData().getList();
                    adapter.replaceData(beans);
                    // For example, an empty list makes the empty view VISIBLE, and a list of 3
                    // items hides it with GONE.
                    if(beans.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    initListener();
                }
            }

            @Override
            public void onFail(String msg) {
                // Network or parse failures show the message from the callback as a short toast;
                // the list keeps its previous content.
                ToastUtil.showShort(getActivity(), msg);
            }
        }, VoucherTicketBean.class, getActivity());
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {


    }

    /**
     * The cast is unchecked, so the caller's variable type decides T; a mismatch only fails with
     * ClassCastException where the result is assigned or used.
     */
    public <T extends View> T findViewById(int layoutResId) {
        return (T) v.findViewById(layoutResId);

    }
}
