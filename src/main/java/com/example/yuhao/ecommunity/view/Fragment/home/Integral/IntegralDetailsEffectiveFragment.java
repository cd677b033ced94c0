/*
 * Shows the current user's available points as a vertical list. onCreateView inflates the layout
 * and builds the list and adapter in initView, then initData sends one GET request. The request
 * carries the user id and the "pointType" extra from the host activity's intent. A successful
 * response replaces the contents of the list the adapter shares and redraws it. A failure shows
 * the message as a short toast.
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

public class IntegralDetailsEffectiveFragment extends Fragment {

    private View view;
    /**
     * The adapter holds this same list instance, so the callback must change its contents in
     * place; assigning a new list here would leave the adapter drawing the old one.
     */
    private List<IntegralDetailBean.DataBean> mDetailsList = new ArrayList<>();
    IntegralDetailsAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_integral_details_effective, container, false);
        // initView must run before initData, because the response callback calls
        // adapter.notifyDataSetChanged() and needs the adapter to exist by then.
        initView();
        initData();
        return view;
    }

    private void initView() {
        RecyclerView recyclerview = view.findViewById(R.id.recycler_integral_details_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // The third argument is a date pattern handed to the adapter; the frozen-points screen
        // passes a different one, so the two screens format the same bean differently.
        adapter = new IntegralDetailsAdapter(getActivity(), mDetailsList, "yyyy年MM月dd日HH点");
        recyclerview.setAdapter(adapter);
        // Nested scrolling is turned off, so this list does not take part in nested scrolling with
        // the views that contain it.
        recyclerview.setNestedScrollingEnabled(false);

    }

    private void initData() {

        //有效积分
        ApiBuilder apiBuilder = new ApiBuilder().Url("/finance/admin/point/getAvailablePointValidity")
                .Params("userId", UserStateInfoUtil.getUserId(getActivity()))
                .Params("pointType", getActivity().getIntent().getStringExtra("pointType"));
        // The response arrives later through the callback; until then the list is empty and the
        // adapter shows no rows.
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<IntegralDetailBean>() {
            @Override
            public void onResponse(IntegralDetailBean data) {
                // Replaces the earlier items with the returned ones, so a recreated view shows
                // each record once.
                mDetailsList.clear();
                mDetailsList.addAll(data.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // The failure message from the client is shown as is, and the list keeps whatever
                // it held before.
                ToastUtil.showShort(getContext(), msg);
            }
        }, IntegralDetailBean.class, getContext());
    }
}
