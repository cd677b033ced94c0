/*
 * Handles the first card-list reply for MyCardPackageActivity. On success it creates cardAdapter,
 * attaches it to the list, adds the footers and item listeners, gives the adapter the root view,
 * and makes the add-card footer open AddCardActivity. On a server error or a failure it only shows
 * the message. All three paths dismiss the loading view.
 */
package com.example.yuhao.ecommunity.view.Activity;

import com.example.yuhao.ecommunity.Adapter.MyCardListAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.NewMyCardPackageListBean;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;

class MyCardPackageCallBack implements CallBack<NewMyCardPackageListBean> {

    MyCardPackageActivity activity;

    MyCardPackageCallBack(MyCardPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NewMyCardPackageListBean data) {
        if(data.isSuccess()){
            activity.cardAdapter = new MyCardListAdapter(R.layout.item_card, data.getData());

            activity.recyclerView.setAdapter(activity.cardAdapter);

            // The footers and listeners use activity.cardAdapter, so they must come after the
            // assignment above.
            activity.setAdapterFooters();

            activity.setAdapterListener();

            activity.cardAdapter.setRootView(activity.rootView);

            // The click goes through OnLimitClickListenerHelper, like the activity's own buttons.
            activity.cardListFooterView.setOnClickListener(new OnLimitClickListenerHelper(view -> activity.goToAddCard()));

            LoadingViewUtil.dismiss();
        }else{
            LoadingViewUtil.dismiss();
            ToastUtil.showShort(activity,data.getMessage());
        }
    }

    @Override
    public void onFail(String msg) {
        LoadingViewUtil.dismiss();
        ToastUtil.showShort(activity,msg);

    }
}
