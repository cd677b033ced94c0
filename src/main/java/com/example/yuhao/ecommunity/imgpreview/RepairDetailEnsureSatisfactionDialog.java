/*
 * Shows a confirmation dialog where the user accepts a finished repair. Cancel closes it. Confirm
 * sends a GET to app/repair/repairComplete with the inherited repairProcessId and closes the
 * dialog as soon as that call returns. A successful reply shows a toast and asks the inherited
 * listener to refresh the activity. A refusal shows the server's message, and a network failure
 * shows a generic toast.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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

public class RepairDetailEnsureSatisfactionDialog extends BaseRepailDetailDialog {

  /**
   * ButterKnife fills these fields from the annotated ids. None of them is read in this class.
   */
  @BindView(R.id.ll_picture)
  LinearLayout llPicture;
  @BindView(R.id.ll_hint)
  LinearLayout llHint;
  @BindView(R.id.tv_detail_cancel_ensure)
  TextView tvDetailCancelEnsure;
  @BindView(R.id.tv_detail_ensure)
  TextView tvDetailEnsure;

  public RepairDetailEnsureSatisfactionDialog(Activity context, int themeResId,
                                              RefreshViewListener listener, String tag, String repairProcessId) {
    super(context, themeResId, listener, tag, repairProcessId);
    this.repairProcessId = repairProcessId;
  }

  @Override
  protected void initView() {
    setContentView(R.layout.repair_detail_ensure_finish_service_dialog);

  }

  @Override
  protected void initData() {

  }
  @OnClick({R.id.tv_detail_cancel_ensure, R.id.tv_detail_ensure})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_detail_cancel_ensure:
        dismiss();
        break;
      case R.id.tv_detail_ensure:
        // The dismiss below runs whatever the reply turns out to be, so a refused request still
        // closes the dialog. The callbacks report the outcome through activity toasts.
        sendEnsureFinishService();
      dismiss();//按确定后再消失
        break;
    }
  }
  public void sendEnsureFinishService() {
    // Only repairProcessId is sent. For example, an id of "42" gives the request
    // repairProcessId=42.
    ApiBuilder apiBuilder = new ApiBuilder().Url("app/repair/repairComplete").
                Params("repairProcessId", repairProcessId);
    ApiClient.getInstance().doGet(apiBuilder, new CallBack<RepairHistoryDetailBean>() {
      @Override
      public void onResponse(RepairHistoryDetailBean dataBean) {
        if (dataBean.isSuccess()) {
          Toast.makeText(activity, "维修结果满意度已提交", Toast.LENGTH_LONG).show();
          // The activity is refreshed only on success, with a null argument, like the reason
          // dialog.
          listener.refreshActivityView(null);
          dismiss();
        } else {
          //不成功提示
          Toast.makeText(activity, dataBean.getMessage(), Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onFail(String error) {
        // The failure is shown as a toast and the error text is logged under the inherited TAG.
        Toast.makeText(activity, "请求失败，请检查网络状况", Toast.LENGTH_LONG).show();
        Log.d(TAG, "onFail: " + error);
      }
    }, RepairHistoryDetailBean.class, activity);
  }
}
