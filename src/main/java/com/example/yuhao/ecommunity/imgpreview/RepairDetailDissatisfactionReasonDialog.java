/*
 * Shows a dialog where the user types why a finished repair was unsatisfactory and submits it.
 * Cancel closes the dialog. Finish sends the non-empty reason, with the inherited repairProcessId,
 * as a GET to app/repair/secondaryRepair. On a successful reply it shows a toast, asks the
 * inherited listener to refresh the activity and closes. On a server refusal or a network failure
 * it stays open with a toast, so the typed reason is kept for a retry.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class RepairDetailDissatisfactionReasonDialog extends BaseRepailDetailDialog {

  /**
   * ButterKnife fills these fields from the annotated ids. Only etInputReason is read in this
   * class.
   */
  @BindView(R.id.ll_picture)
  LinearLayout llPicture;
  @BindView(R.id.et_input_reason)
  EditText etInputReason;
  @BindView(R.id.v_spaceLine)
  View vSpaceLine;
  @BindView(R.id.tv_cancel_input)
  TextView tvCancelInput;
  @BindView(R.id.tv_finish_input)
  TextView tvFinishInput;
  @BindView(R.id.ll_bootom)
  LinearLayout llBooto;
  @BindView(R.id.rl_dissatisfied_dialog)
  RelativeLayout rlDissatisfiedDialog;

  public RepairDetailDissatisfactionReasonDialog(@NonNull Activity context, int themeResId,
                                                 RefreshViewListener listener, String tag, String repairProcessId) {
    super(context, themeResId, listener, tag, repairProcessId);
    this.repairProcessId = repairProcessId;
  }

  @Override
  protected void initView() {
    setContentView(R.layout.repair_detail_dissatisfied_reason_dialog);
    // STATE_HIDDEN keeps the keyboard closed when the dialog opens, until the input is tapped.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//弹出键盘不影响整体布局

  }

  @Override
  protected void initData() {
  }

  /**
   * Both annotated ids route here. Any other id falls through the switch and does nothing.
   */
  @OnClick({R.id.tv_cancel_input, R.id.tv_finish_input})
  public void onViewClicked(View view) {
    String reason;
    switch (view.getId()) {
      case R.id.tv_cancel_input:
        dismiss();
        break;
      case R.id.tv_finish_input:

        //向后台发送
        if (!String.valueOf(etInputReason.getText()).equals("")) {
          reason = String.valueOf(etInputReason.getText());
          sendSecondaryRepair(reason);

        } else {
          Toast.makeText(activity, "原因不能为空", Toast.LENGTH_LONG).show();
        }
        break;
    }
  }

  /**
   * 不满意维修，点完成后发送
   */
  public void sendSecondaryRepair(String reason) {
    // For example, with repairProcessId "42" and the reason "leak", the request carries
    // repairProcessId=42 and reason=leak.
    ApiBuilder apiBuilder = new ApiBuilder().Url("app/repair/secondaryRepair").
            Params("repairProcessId", repairProcessId).
            Params("reason", reason)
            ;
    ApiClient.getInstance().doGet(apiBuilder, new CallBack<RepairHistoryDetailBean>() {
      @Override
      public void onResponse(RepairHistoryDetailBean dataBean) {
        if (dataBean.isSuccess()) {
          Toast.makeText(activity, "维修结果不满意已提交", Toast.LENGTH_LONG).show();
          // The refresh is requested before dismiss, and only on success. A refused request leaves
          // both the activity and the dialog unchanged.
          listener.refreshActivityView(null);
          dismiss();
        } else {
          //不成功提示
          Toast.makeText(activity, dataBean.getMessage(), Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onFail(String error) {
        // The dialog stays open here, so the user can press finish again with the same text.
        Toast.makeText(activity, "请求失败，请检查网络状况", Toast.LENGTH_LONG).show();
        Log.d(TAG, "onFail: " + error);
      }
    }, RepairHistoryDetailBean.class, activity);
  }

}
