/*
 * Shows the current user's frozen points as a vertical list. It has the same structure as the
 * available-points screen but uses a different endpoint and a different date pattern. onCreateView
 * inflates the layout and calls initView, which creates the adapter over a list the fragment owns.
 * It then calls initData, which sends one GET request with the user id and the host intent's
 * "pointType" extra. A success replaces the list contents and notifies the adapter; a failure
 * shows the message as a toast.
 */
package com.example.yuhao.ecommunity.view.Fragment.home.Integral;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yuhao.ecommunity.Adapter.IntegralDetailsAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.IntegralDetailBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailsFrozenFragment extends Fragment {

    private View view;
    /**
     * The adapter and the response callback share this one instance; the callback clears and
     * refills it rather than replacing it, so the adapter keeps seeing the current data.
     */
    private List<IntegralDetailBean.DataBean> mDetailsList = new ArrayList<>();
    IntegralDetailsAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        view = inflater.inflate(R.layout.fragment_integral_details_frozen, container, false);
        // Order matters: the adapter is created in initView and used in the initData callback, so
        // swapping these calls would leave the callback without an adapter.
        initView();
        initData();
        return view;
    }

    private void initView() {
        RecyclerView recyclerview = view.findViewById(R.id.recycler_integral_details_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // The date pattern given to the adapter differs from the one on the available-points
        // screen, so the same bean type is formatted differently here.
        adapter = new IntegralDetailsAdapter(getActivity(), mDetailsList, "yyyy年MM月dd日HH点起生效");
        recyclerview.setAdapter(adapter);
        // Nested scrolling is turned off, so this list does not take part in nested scrolling with
        // the views that contain it.
        recyclerview.setNestedScrollingEnabled(false);
    }

    private void initData() {
        //冻结积分
        ApiBuilder apiBuilder = new ApiBuilder("/finance/admin/point/getFrozenPointValidity")
                .Params("userId", UserStateInfoUtil.getUserId(getActivity()))
                .Params("pointType", getActivity().getIntent().getStringExtra("pointType"));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<IntegralDetailBean>() {
            @Override
            public void onResponse(IntegralDetailBean data) {
                // The list from the bean replaces the contents of the list the adapter already
                // holds.
                List<IntegralDetailBean.DataBean> list = data.getData();
                mDetailsList.clear();
                mDetailsList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // Unlike the available-points screen, the toast and the request both use
                // getActivity() as their context.
                ToastUtil.showShort(getActivity(), msg);
            }
        }, IntegralDetailBean.class, getActivity());
    }
}
