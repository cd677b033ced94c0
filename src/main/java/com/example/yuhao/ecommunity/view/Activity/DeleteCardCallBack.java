/*
 * Handles the server reply to a card deletion by showing the returned message as a toast; only
 * when that message equals the fixed success text does it report the stored position as removed
 * and reload the list. Failures are ignored.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.widget.Toast;

import com.example.yuhao.ecommunity.entity.CardDeleteBean;
import com.example.yuhao.ecommunity.retrofit.CallBack;

class DeleteCardCallBack implements CallBack<CardDeleteBean> {

    int position;
    MyCardPackageActivity activity;

    DeleteCardCallBack(MyCardPackageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(CardDeleteBean data) {
        Toast.makeText(activity, data.getData().getReturnedMessage(), Toast.LENGTH_SHORT).show();
        if (data.getData().getReturnedMessage().equals("删除成功")) {
            activity.cardAdapter.notifyItemRemoved(position);
            activity.refreshData();
        }
    }

    @Override
    public void onFail(String msg) {}
}
