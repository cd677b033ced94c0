/*
 * Receives the complaint-record reply for MyAdviceActivity and writes directly into that
 * activity's fields. It appends the groups, then flattens each group's entries into one list. Next
 * it builds a new MyAdviceAdapter over that list with the empty view, and wires item clicks to
 * open AdviceDetailActivity. A null reply shows a toast but still installs the adapter, so the
 * empty view appears.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.widget.Toast;

import com.example.yuhao.ecommunity.Adapter.MyAdviceAdapter;
import com.example.yuhao.ecommunity.entity.MyAdviceBean;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;

class MyAdviceCallBack implements CallBack<MyAdviceBean> {

    MyAdviceActivity activity;

    MyAdviceCallBack(MyAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MyAdviceBean data) {
        if (data == null) {
            Toast.makeText(activity, "没有吐槽记录", Toast.LENGTH_SHORT).show();
            LoadingViewUtil.dismiss();
        } else {
            activity.listdatabean.addAll(data.getData());
            // Walks the whole accumulated listdatabean, not only this reply's beans. Every group
            // held so far has its entries appended.
            for (MyAdviceBean.DataBean dataBean: activity.listdatabean) {
                activity.listResultsBeans.addAll(dataBean.getAppUserComplaintListResults());
            }
            for (int i = 0;i < activity.listResultsBeans.size();i++) {
                activity.listResultsBeans.get(i).createTime();
            }
            LoadingViewUtil.dismiss();
        }
        // Runs on both branches, so the list view always gets an adapter, even an empty one.
        activity.myAdviceAdapter = new MyAdviceAdapter(activity.listResultsBeans);
        activity.myAdviceAdapter.setEmptyView(activity.emptyView);
        activity.recyclerView.setAdapter(activity.myAdviceAdapter);
        setAdapterListener();
    }

    private void setAdapterListener() {
        activity.myAdviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(activity, AdviceDetailActivity.class);
            // The position indexes listResultsBeans, the same list the adapter was built on, so
            // both extras describe the clicked entry.
            intent.putExtra("complaintId", activity.listResultsBeans.get(position).getComplaintId());
            intent.putExtra("isComplaintStatus", activity.listResultsBeans.get(position).isComplaintStatus());
            activity.startActivity(intent);
        });
    }

    @Override
    public void onFail(String msg) {
        LoadingViewUtil.dismiss();
        Toast.makeText(activity, "myadvicefail", Toast.LENGTH_SHORT).show();

    }
}
