/*
 * Asks the user to confirm giving up a repair request and, on confirmation, sends the give-up
 * request for repairProcessId to the server. A successful reply shows a toast, tells the
 * RefreshViewListener to refresh and closes the dialog. A refused reply or a network failure only
 * shows a toast, so the dialog stays open and the user can retry or back out.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.RepairHistoryDetailBean;
import com.example.yuhao.ecommunity.listener.RefreshViewListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;

/**
 * 报修详情取消维修dialog
 */

public class RepairDetailCancelDialog extends BaseRepailDetailDialog {

    @BindView(R.id.tv_detail_dialog_ensure_cancel)
    TextView tvDetailDialogEnsureCancel;
    @BindView(R.id.tv_detail_dialog_undo)
    TextView tvDetailDialogUndo;

    public RepairDetailCancelDialog(Activity activity, int style, RefreshViewListener listener, String TAG, String repairProcessId) {
        super(activity, style, listener, TAG, repairProcessId);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.repair_detail_cancle_repair_requestion_dialog);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_detail_dialog_ensure_cancel, R.id.tv_detail_dialog_undo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_detail_dialog_ensure_cancel:
                sendCancelGiveUpRequest();
                break;
            case R.id.tv_detail_dialog_undo:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sent as a GET with repairId as its only parameter; the reply is parsed as
     * RepairHistoryDetailBean, and only its success flag and message are read.
     */
    protected void sendCancelGiveUpRequest(){
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("app/repair/giveUpRepair")
                .Params("repairId",repairProcessId);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<RepairHistoryDetailBean>() {
            @Override
            public void onResponse(RepairHistoryDetailBean data) {
                if (data.isSuccess()) {
                    Toast.makeText(activity, "放弃维修已提交", Toast.LENGTH_LONG).show();
                    // Passes no data; the listener only receives the refresh signal.
                    listener.refreshActivityView(null);
                    dismiss();
                } else {
                    Toast.makeText(activity, data.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFail(String msg) {
                // The user sees only the toast; the failure text goes to the log under the TAG
                // given to the constructor.
                Toast.makeText(activity, "请求失败，请检查网络状况", Toast.LENGTH_LONG).show();
                Log.d(TAG, "onFail: " + msg);
            }
        }, RepairHistoryDetailBean.class, activity);
    }
}
