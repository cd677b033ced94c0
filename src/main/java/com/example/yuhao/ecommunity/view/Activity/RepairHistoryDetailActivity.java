/*
 * Shows the full progress of one repair request, named by the "repairProcessId" intent extra, and
 * offers the actions allowed at its latest step. refreshRepairDetail(Boolean) fetches the record
 * from "repair/getRepairProgressRate" and stores it in data. It then picks a layout from the
 * status of the last status record, rebinds the views, and rebuilds the timeline in
 * llDetailProcess through refreshRepairDetail(RepairHistoryDetailBean). Every dialog opened from
 * onViewClicked receives listener, whose callback runs the fetch again. onResume also reloads and
 * dismisses any PayDialog. The ensure button reads data, so it depends on a fetch having succeeded
 * first.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.RepairHistoryDetailBean;
import com.example.yuhao.ecommunity.entity.ZeroPaymentBean;
import com.example.yuhao.ecommunity.imgpreview.PayDialog;
import com.example.yuhao.ecommunity.imgpreview.RepairDetailCancelDialog;
import com.example.yuhao.ecommunity.imgpreview.RepairDetailDissatisfactionReasonDialog;
import com.example.yuhao.ecommunity.imgpreview.RepairDetailEnsureSatisfactionDialog;
import com.example.yuhao.ecommunity.listener.RefreshViewListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ApiHelper;
import com.example.yuhao.ecommunity.util.DetailView;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.math.BigDecimal;

/**
 * 每条维修的具体流程
 */

public class RepairHistoryDetailActivity extends BaseActivity {

    /**
     * Log tag, also passed to each repair dialog as an argument.
     */
    private final String TAG = getClass().getSimpleName();

    private String repairProcessId;//报修流程的的id
    /**
     * Replaced on each successful fetch, then read later by the ensure button and by goOn().
     */
    private RepairHistoryDetailBean data;//整个报修记录
    /**
     * Recreated by initView() after each layout swap, so it builds into the llDetailProcess of the
     * layout on screen.
     */
    private DetailView detailView;//维修详情显示
    /**
     * Created once in initData() and handed to every dialog; its callback reloads the record with
     * refresh set to true.
     */
    private RefreshViewListener listener;//刷新页面回调
    /**
     * Status string of the last entry in the status record list; "3" and "8" select layouts with
     * action buttons.
     */
    private String status;//当前状态
    /**
     * Kept in a field so onResume() can dismiss it when the activity returns to the foreground.
     */
    private PayDialog dialog;
    /**
     * Arguments for PayDialog, rebuilt on each goOn() call.
     */
    private Bundle bundle;

    /**
     * Each ButterKnife.bind after setContentView reassigns these fields, so they point into
     * whichever layout was bound last.
     */
    @BindView(R.id.cv_repair_detail_body)
    ScrollView cvRepairDetailBody;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.iv_temporary_empty)
    ImageView ivTemporaryEmpty;
    @BindView(R.id.empty_notice)
    LinearLayout emptyNotice;
    @BindView(R.id.fl_empty_notice)
    FrameLayout flEmptyNotice;
    @BindView(R.id.ll_detail_process)
    LinearLayout llDetailProcess;//维修流程详情容器
    @BindView(R.id.tv_abandon_repair)
    TextView tvAbandonRepair;
    @BindView(R.id.tv_ensure_repair)
    TextView tvEnsureRepair;
    @BindView(R.id.tv_dissatisfied)//不满意
            TextView tvDissatisfied;
    @BindView(R.id.tv_satisfied)//满意
            TextView tvSatisfied;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the extra set by actionStart(); it is sent with every later request.
        repairProcessId = getIntent().getStringExtra("repairProcessId");
        // Starts with the layout that has no bottom action bar; refreshRepairDetail may swap it
        // once the status is known.
        setContentView(R.layout.activity_repair_history_detail_no_bottom);
        ButterKnife.bind(this);

        //在初始化之后执行
        initData();//初始化数据
        // With refresh false, a status other than 3 or 8 keeps the layout just set instead of
        // inflating it again. onResume() follows in the lifecycle and sends a second request with
        // refresh true.
        refreshRepairDetail(false);//发送请求
    }


    /**
     * Must run after each bind so the DetailView wraps the current container and not one from a
     * discarded layout.
     */
    private void initView() {
        detailView = new DetailView(llDetailProcess);
    }

    private void initData() {
        listener = new RefreshViewListener() {
            @Override
            public void refreshActivityView(Bundle bundle) {
                refreshRepairDetail(true);
            }
        };
    }


    /**
     * Clicks from the five bound views arrive here through the binding class.
     */
    @OnClick({R.id.iv_back, R.id.tv_abandon_repair, R.id.tv_ensure_repair, R.id.tv_dissatisfied, R.id.tv_satisfied})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_abandon_repair:
                // Each dialog gets the listener, tag and process id, so the action it performs can
                // trigger a reload of this screen.
                new RepairDetailCancelDialog(RepairHistoryDetailActivity.this, R.style.RepairDetailDialog, listener, TAG, repairProcessId).show();
                break;
            case R.id.tv_ensure_repair:
                // A zero price skips the payment dialog and calls the zero payment endpoint. For
                // example, a price of 0.00 parses to 0.0 and takes the first branch, while 25.50
                // opens PayDialog. This reads data, so it needs a completed fetch.
                if (Double.parseDouble(data.getData().getRepairProcessDetailResult().getPrice().toString()) == 0) {
                    zeroPayment();//如果金额为零
                    //先请求，再刷新维修记录
                } else {
                    goOn();
                }
                break;
            case R.id.tv_satisfied:
                new RepairDetailEnsureSatisfactionDialog(RepairHistoryDetailActivity.this, R.style.RepairDetailDialog, listener, TAG, repairProcessId).show();
                break;
            case R.id.tv_dissatisfied:
                new RepairDetailDissatisfactionReasonDialog(RepairHistoryDetailActivity.this, R.style.RepairDetailDialog, listener, TAG, repairProcessId).show();
                break;
        }
    }

    private void zeroPayment() {
        // Reports a zero amount for this order to "pay/skipRepairPayment", then reloads with
        // refresh true so the new status and layout appear. The response object is only logged.
        new ApiHelper<>(ZeroPaymentBean.class)
                .url("pay/skipRepairPayment")
                .param("orderId", "" + repairProcessId)
                .param("amount", "0")
                .doGet(new ApiHelper.OnResponse<ZeroPaymentBean>() {
                    @Override
                    public void onResponse(ZeroPaymentBean data) {
                        Log.d(TAG, "onResponse() called with: data = [" + data + "]");
                        //刷新页面
                        refreshRepairDetail(true);
                    }
                });
    }

    /**
     * Fetches the record and rebuilds the screen. With refresh true, statuses other than 3 and 8
     * also re-inflate the plain layout, dropping any action bar from an earlier state. An
     * unsuccessful bean opens LoginActivity, and any exception while reading the data shows the
     * empty view with a toast.
     */
    public void refreshRepairDetail(final Boolean refresh) {
        ApiBuilder builder = new ApiBuilder().Url("repair/getRepairProgressRate").Params("repairProcessId", repairProcessId);
        ApiClient.getInstance().doGet(builder, new CallBack<RepairHistoryDetailBean>() {
            @Override
            public void onResponse(RepairHistoryDetailBean dataBean) {

                if (dataBean.isSuccess()) {
                    try {

                        // Stored before the checks below, so click handlers see the new record
                        // even if a later step throws.
                        data = dataBean;

                        // Reading the price throws when it is absent; it is then set to zero, so
                        // the checks below and goOn() get a value.
                        try {
                            Log.d("----------------", data.getData().getRepairProcessDetailResult().getPrice().toString());
                        } catch (Exception e) {
                            data.getData().getRepairProcessDetailResult().setPrice(new BigDecimal("0"));
                        }

                        // findViewById returns null when the current layout lacks this view, so
                        // the check guards the cast before the label is changed for a zero price.
                        if (Double.parseDouble(data.getData().getRepairProcessDetailResult().getPrice().toString()) == 0) {
                            if (findViewById(R.id.tv_ensure_repair) != null) {
                                ((TextView) findViewById(R.id.tv_ensure_repair)).setText("确定");
                            }
                        }

                        // Only a non-empty status list selects a layout and draws the timeline.
                        // With an empty list, the current views stay as they are and only the body
                        // is made visible.
                        if (data.getData().getRepairProcessStatusRecordResults() != null && data.getData().getRepairProcessStatusRecordResults().size() != 0) {

                            // The last record is the current step; statuses [1, 2, 3] give "3". A
                            // null status throws here and ends in the empty view.
                            status = data.getData().getRepairProcessStatusRecordResults().get(data.getData().getRepairProcessStatusRecordResults().size() - 1).getStatus();
                            if (status.equals("3")) {
                                //确认支付
                                setContentView(R.layout.activity_repair_history_detail_charge_or_cancel);
                                // Rebinding after setContentView points the fields into the new
                                // layout; without it, they would refer to views no longer shown.
                                ButterKnife.bind(RepairHistoryDetailActivity.this);
                            } else if (status.equals("8")) {
                                //满意与不满意状态
                                setContentView(R.layout.activity_repair_history_detail_diasatisfied_or_satisfied_cancel);
                                ButterKnife.bind(RepairHistoryDetailActivity.this);
                            } else {
                                if (refresh){
                                    setContentView(R.layout.activity_repair_history_detail_no_bottom);
                                    ButterKnife.bind(RepairHistoryDetailActivity.this);
                                }
                            }

                            //在初始化之后执行
                            initView();
                            // Cleared first so repeated reloads do not append a second copy of the
                            // timeline.
                            llDetailProcess.removeAllViews();
                            refreshRepairDetail(data);
                        }

                        // Hides the empty notice and shows the scrollable body.
                        setViewVisable(View.INVISIBLE, View.VISIBLE);
                    } catch (Exception e) {
                        setEmptyView();
                        ToastUtil.show(RepairHistoryDetailActivity.this, "无维修记录详细信息", Toast.LENGTH_LONG);

                    }
                } else {
                    // Any response with isSuccess false leads to the login screen.
                    Intent intent = new Intent(RepairHistoryDetailActivity.this, LoginActivity.class);
                    setViewVisable(View.VISIBLE, View.INVISIBLE);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(String msg) {
                Log.d(TAG, "onFail: " + msg);
                // On a request failure, swaps to the plain layout with the empty notice showing.
                setEmptyView();
            }
        }, RepairHistoryDetailBean.class, RepairHistoryDetailActivity.this);
    }

    /**
     * Adds one view per status record, in list order, built by the DetailView method that matches
     * its status code. The first item gets a title and the last a line. With three records, the
     * flags are (true,false), (false,false), (false,true), and a single record gets both true.
     * Codes 9 and 13 share one view, and any other code adds nothing but still clears the title
     * flag.
     */
    private void refreshRepairDetail(RepairHistoryDetailBean data) {

        boolean shouldShowTitle = true;//只有第一项为 true
        boolean shouldShowLine = false;//只有最后一项为 true

        for (int i = 0; i < data.getData().getRepairProcessStatusRecordResults().size(); i++) {

            if (i == data.getData().getRepairProcessStatusRecordResults().size() - 1) {
                //最后一项
                shouldShowLine = true;
            }

            switch (data.getData().getRepairProcessStatusRecordResults().get(i).getStatus()) {//按状态分类

                case "1":

                    llDetailProcess.addView(detailView.createSubmitRepairRequisitionView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;

                case "2":

                    llDetailProcess.addView(detailView.createStaffExamineView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;

                case "3":

                    llDetailProcess.addView(detailView.createWaitingCustomerAgreementView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;

                case "4":

                    llDetailProcess.addView(detailView.createUnableRepairView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;

                case "5":

                    llDetailProcess.addView(detailView.createCustomerPayChargeAndWaitingServiceView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;

                case "6":

                    llDetailProcess.addView(detailView.createCancelServiceView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;

                case "7":

                    llDetailProcess.addView(detailView.createStartServiceView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;

                case "8":

                    llDetailProcess.addView(detailView.createFinishServiceAndWaitingEnsureView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;

                case "9":

                    llDetailProcess.addView(detailView.createFinishServiceView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;

                case "10":

                    llDetailProcess.addView(detailView.createRequestServiceAgainView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;

                case "11":

                    llDetailProcess.addView(detailView.createStartServiceAgainView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;

                case "12":

                    llDetailProcess.addView(detailView.createRefuseServiceAgainView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;

                case "13":

                    llDetailProcess.addView(detailView.createFinishServiceView(RepairHistoryDetailActivity.this,
                            data.getData().getRepairProcessDetailResult(), data.getData().getRepairProcessStatusRecordResults().get(i), shouldShowTitle, shouldShowLine));
                    break;
            }
            shouldShowTitle = false;
        }
    }


    /**
     * Starts this screen for one repair process; the extra key must match the one read in
     * onCreate.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, RepairHistoryDetailActivity.class);
        intent.putExtra("repairProcessId", id);
        context.startActivity(intent);
    }

    /**
     * The first argument sets the empty notice and the second the detail body; callers pass
     * opposite values so only one shows.
     */
    public void setViewVisable(int emptyView, int detailView) {
        flEmptyNotice.setVisibility(emptyView);
        cvRepairDetailBody.setVisibility(detailView);
    }

    /**
     * Swaps to the plain layout and rebinds before toggling visibility, so it works from any
     * layout that was shown.
     */
    public void setEmptyView() {
        setContentView(R.layout.activity_repair_history_detail_no_bottom);
        ButterKnife.bind(RepairHistoryDetailActivity.this);
        setViewVisable(View.VISIBLE, View.INVISIBLE);
    }


    /**
     * Packs the order id, the order type, the price as text and two description texts into a
     * bundle for PayDialog, which also receives listener. Reads data, so it needs a completed
     * fetch.
     */
    private void goOn() {
        bundle = new Bundle();
        bundle.putString("orderId", repairProcessId);
        bundle.putString("orderType", "repair");//订单类型
        bundle.putString("amount", data.getData().getRepairProcessDetailResult().getPrice().toString());

        bundle.putString("title", data.getData().getRepairProcessDetailResult().getDiscprition());
        bundle.putString("body", data.getData().getRepairProcessDetailResult().getCheckResultContain());

        dialog = new PayDialog(this, R.style.RepairDetailDialog, bundle, listener, "repair_online", true);
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Runs after onCreate and on every return to the activity. Any PayDialog created earlier is
     * closed, and the record is fetched again with refresh true.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (dialog != null) {
            dialog.dismiss();
        }
        refreshRepairDetail(true);
    }
}
