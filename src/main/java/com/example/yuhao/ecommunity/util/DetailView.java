/*
 * Builds the views for one step of a repair order's history timeline per call. Each public create
 * method does the same things in order. It inflates a step-specific layout against the shared root
 * without attaching it, then trims its connector lines with hideLine. Next it fills the status
 * text and date from the status record and any order data from the detail bean, and it wraps the
 * result in a new LinearLayout. The caller chooses which method matches each record and sets
 * firstView/lastView for the ends of the timeline. None of the methods adds anything to root, and
 * prices go through one shared two-decimal formatter.
 */
package com.example.yuhao.ecommunity.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.RepairDetailPictureAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.RepairHistoryDetailBean.DataBean.RepairProcessDetailResultBean;
import com.example.yuhao.ecommunity.entity.RepairHistoryDetailBean.DataBean.RepairProcessStatusRecordResultsBean;

import java.text.DecimalFormat;

/**
 * Each instance is tied to one root and one formatter, and every create call reads both. Each call
 * returns a new wrapper and leaves root itself unchanged.
 */
public class DetailView {
    private static final String TAG = "DetailView";
    // 外部包围布局
    private LinearLayout root;
    /**
     * The pattern "#####0.00" always prints at least one integer digit and exactly two decimals.
     * The leading # signs do not cap the length, so 1234567 becomes "1234567.00". With the default
     * HALF_EVEN rounding, 12.5 becomes "12.50" and 0.125 becomes "0.12".
     */
    private DecimalFormat decimalFormat;

    /**
     * Root is kept only as the parent for inflation, so the inflated views get layout params of
     * the root's type.
     */
    public DetailView(LinearLayout root) {
        this.root = root;
        decimalFormat = new DecimalFormat("#####0.00");
    }

    /**
     * 用户在APP提交报修申请
     */
    @SuppressLint({"ResourceType", "SetTextI18n"})
    public LinearLayout createSubmitRepairRequisitionView(Context context,
                RepairProcessDetailResultBean repairProcessDetailResultBean,
                RepairProcessStatusRecordResultsBean repairProcessStatusRecordResultsBean,
                        boolean firstView, boolean lastView) {
        // Inflating with root and attachToRoot false gives the step view layout params generated
        // by root without adding it to root. Passing true would make inflate return root itself,
        // which the wrapper could not then adopt as a child.
        View view = LayoutInflater.from(context).inflate(R.layout.repair_history_detail_submit_repair_requestion, root, false);
        // Every create method calls this right after inflating. When a flag is set, the layout
        // must contain the matching tv_line ids, or findViewById returns null and setVisibility
        // throws.
        hideLine(view, firstView, lastView);

        TextView tvRepairBillId = view.findViewById(R.id.tv_repair_bill_id);
        TextView tvRepairAddress = view.findViewById(R.id.tv_repair_address);
        TextView tvRepairItem = view.findViewById(R.id.tv_repair_item);
        RecyclerView rvRepairPicture = view.findViewById(R.id.rv_repair_picture);
        TextView tvProcess = view.findViewById(R.id.tv_process);
        TextView tvTime = view.findViewById(R.id.tv_time);
        TextView tvDescription = view.findViewById(R.id.tv_description);

        // Only the yyyy-MM-dd pattern is requested, so the time of day in the begin time is not
        // shown. Each step uses the begin time of its own status record.
        tvTime.setText(DateUtils.formatDate(repairProcessStatusRecordResultsBean.getBeginTime(), "yyyy-MM-dd"));
        tvProcess.setText(repairProcessStatusRecordResultsBean.getAppStatus());

        // The bill number and address come from the detail bean, which is shared by all steps of
        // one order. The status, date, item and pictures come from this step's record.
        tvRepairBillId.setText(repairProcessDetailResultBean.getRepairProcessNum());
        // Joins four address parts with single spaces, so "A", "3", "2", "101" becomes "A 3 2
        // 101". String concatenation turns a null part into the text "null".
        tvRepairAddress.setText(repairProcessDetailResultBean.getCommunityName() + " "
                + repairProcessDetailResultBean.getConstructionName() + " "
                + repairProcessDetailResultBean.getUnitName() + " "
                + repairProcessDetailResultBean.getHouseName());
        // The repair item and guarantee item are read from the status record, not from the detail
        // bean, and are joined by one space.
        tvRepairItem.setText(repairProcessStatusRecordResultsBean.getRepairItemName() + " " +
                repairProcessStatusRecordResultsBean.getGuaranteeItemName());

        // 初始化图片变量
        rvRepairPicture.setLayoutManager(new GridLayoutManager(context, 3));
        // The grid has three columns, so a list of 5 pictures shows as one row of 3 and one row of
        // 2.
        rvRepairPicture.setAdapter(new RepairDetailPictureAdapter(repairProcessStatusRecordResultsBean.getPictureList()));

        // 描述
        if((repairProcessDetailResultBean != null && repairProcessDetailResultBean.getDiscprition() != null)) {
            Log.d(TAG, "createSubmitRepairRequisitionView: " + repairProcessDetailResultBean.getDiscprition());
            tvDescription.setText(repairProcessDetailResultBean.getDiscprition());
        }

        // The step view is returned inside a fresh wrapper rather than as the inflated view
        // itself.
        LinearLayout linearLayout = createLinearLayout(context, view);
        return linearLayout;
    }

    /**
     * 工作人员判断是否可以修复
     */
    public LinearLayout createStaffExamineView(Context context,
                   RepairProcessDetailResultBean repairProcessDetailResultBean,
                   RepairProcessStatusRecordResultsBean repairProcessStatusRecordResultsBean,
                                               boolean firstView, boolean lastView)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.repair_history_detail_staff_examine, root, false);
        hideLine(view, firstView, lastView);

        // Unlike the later steps, this one shows the staff name and phone in two separate views.
        TextView tvRepairStaffName = view.findViewById(R.id.tv_repair_staff_name);
        TextView tvRepairStaffPhone = view.findViewById(R.id.tv_repair_staff_phone);
        TextView tvProcess = view.findViewById(R.id.tv_process);
        TextView tvTime = view.findViewById(R.id.tv_time);

        // 更新进度条
        tvTime.setText(DateUtils.formatDate(repairProcessStatusRecordResultsBean.getBeginTime(),"yyyy-MM-dd"));
        tvProcess.setText(repairProcessStatusRecordResultsBean.getAppStatus());

        // 更新工作人员信息
        tvRepairStaffName.setText(repairProcessStatusRecordResultsBean.getRepairStaffUserName());
        tvRepairStaffPhone.setText(repairProcessStatusRecordResultsBean.getPhone());

        LinearLayout linearLayout = createLinearLayout(context, view);
        return linearLayout;
    }

    /**
     * 等待用户同意维修
     */
    @SuppressLint("SetTextI18n")
    public LinearLayout createWaitingCustomerAgreementView(Context context,
                                                           RepairProcessDetailResultBean repairProcessDetailResultBean,
                                                           RepairProcessStatusRecordResultsBean repairProcessStatusRecordResultsBean,
                                                           boolean firstView, boolean lastView)
    {
        // This step mixes two sources: the check result, scheme, price and booking date come from
        // the detail bean, while the staff and date come from the record.
        View view = LayoutInflater.from(context).inflate(R.layout.repair_history_detail_waiting_customer_aggrement, root, false);
        hideLine(view, firstView, lastView);

        // 初始化变量
        TextView tvRepairExamineResult = view.findViewById(R.id.tv_repair_examine_result);
        TextView tvRepairScheme = view.findViewById(R.id.tv_repair_scheme);
        TextView tvRepairChargeNumber = view.findViewById(R.id.tv_repair_charge_number);
        TextView tvRepairStaffAndPhone = view.findViewById(R.id.tv_repair_staff_and_phone);
        TextView tvRepairAppointmentTime = view.findViewById(R.id.tv_repair_appointment_time);
        TextView tvProcess = view.findViewById(R.id.tv_process);
        TextView tvTime = view.findViewById(R.id.tv_time);

        // 更新进度条
        tvTime.setText(DateUtils.formatDate(repairProcessStatusRecordResultsBean.getBeginTime(),"yyyy-MM-dd"));
        tvProcess.setText(repairProcessStatusRecordResultsBean.getAppStatus());

        // 更新各内容
        tvRepairExamineResult.setText(repairProcessDetailResultBean.getCheckResult());
        tvRepairScheme.setText(repairProcessDetailResultBean.getCheckResultContain());
        // Price 88.5 is shown as "88.50元". The currency suffix is appended after formatting.
        tvRepairChargeNumber.setText(decimalFormat.format(repairProcessDetailResultBean.getPrice()) + "元");
        // Name X and phone 123 are shown as "X(123)". A null phone shows as "X(null)".
        tvRepairStaffAndPhone.setText(
                repairProcessStatusRecordResultsBean.getRepairStaffUserName() + "(" + repairProcessStatusRecordResultsBean.getPhone() + ")");
        // The booking date is cut to the day, just like the step dates.
        tvRepairAppointmentTime.setText(DateUtils.formatDate(repairProcessDetailResultBean.getBookDate(), "yyyy-MM-dd"));

        LinearLayout linearLayout = createLinearLayout(context, view);
        return linearLayout;
    }

    /**
     * 工人无法完成维修
     */
    public LinearLayout createUnableRepairView(Context context,
                                               RepairProcessDetailResultBean repairProcessDetailResultBean,
                                               RepairProcessStatusRecordResultsBean repairProcessStatusRecordResultsBean,
                                               boolean firstView, boolean lastView)
    {
        // Unlike the other steps, no date is filled here, because the time view is never looked
        // up. Only the status and the reason are set.
        View view = LayoutInflater.from(context).inflate(R.layout.repair_history_detail_unable_repair, root, false);
        hideLine(view, firstView, lastView);

        TextView tvRepairUnableRepairReason = view.findViewById(R.id.tv_repair_unable_repair_reason);
        TextView tvProcess= view.findViewById(R.id.tv_process);

        tvProcess.setText(repairProcessStatusRecordResultsBean.getAppStatus());
        // The record's description field holds the reason the repair could not be done.
        tvRepairUnableRepairReason.setText(repairProcessStatusRecordResultsBean.getDescription());

        LinearLayout linearLayout = createLinearLayout(context, view);
        return linearLayout;
    }

    /**
     * 用户完成付费，等待所有工作完成
     */
    @SuppressLint("SetTextI18n")
    public LinearLayout createCustomerPayChargeAndWaitingServiceView(Context context,
                                                       RepairProcessDetailResultBean repairProcessDetailResultBean,
                                                       RepairProcessStatusRecordResultsBean repairProcessStatusRecordResultsBean,
                                                        boolean firstView, boolean lastView)
    {
        // The paid amount is taken from the detail bean's price. It is formatted the same way as
        // in the agreement step, so both steps show the same figure.
        View view = LayoutInflater.from(context).inflate(R.layout.repair_history_detail_customer_charge_and_wait_service, root, false);
        hideLine(view, firstView, lastView);

        TextView tvRepairChargeNumber = view.findViewById(R.id.tv_repair_charge_number);
        TextView tvProcess = view.findViewById(R.id.tv_process);
        TextView tvTime = view.findViewById(R.id.tv_time);

        tvTime.setText(DateUtils.formatDate(repairProcessStatusRecordResultsBean.getBeginTime(),"yyyy-MM-dd"));
        tvProcess.setText(repairProcessStatusRecordResultsBean.getAppStatus());
        tvRepairChargeNumber.setText(decimalFormat.format(repairProcessDetailResultBean.getPrice()) + "元");

        LinearLayout linearLayout = createLinearLayout(context, view);
        return linearLayout;
    }

    /**
     * 商家取消订单
     */
    public LinearLayout createCancelServiceView(Context context,
            RepairProcessDetailResultBean repairProcessDetailResultBean,
            RepairProcessStatusRecordResultsBean repairProcessStatusRecordResultsBean,
                                                boolean firstView, boolean lastView)
    {
        // This step shows only its status and date, so the detail bean is not read.
        View view = LayoutInflater.from(context).inflate(R.layout.repair_history_detail_cancle_service, root, false);
        hideLine(view, firstView, lastView);

        TextView tvProcess = view.findViewById(R.id.tv_process);
        TextView tvTime = view.findViewById(R.id.tv_time);

        tvTime.setText(DateUtils.formatDate(repairProcessStatusRecordResultsBean.getBeginTime(),"yyyy-MM-dd"));
        tvProcess.setText(repairProcessStatusRecordResultsBean.getAppStatus());

        LinearLayout linearLayout = createLinearLayout(context, view);
        return linearLayout;
    }

    /**
     * 商家开始维修
     */
    @SuppressLint("SetTextI18n")
    public LinearLayout createStartServiceView(Context context,
                                               RepairProcessDetailResultBean repairProcessDetailResultBean,
                                               RepairProcessStatusRecordResultsBean repairProcessStatusRecordResultsBean,
                                               boolean firstView, boolean lastView)
    {
        // The staff name and phone are shown in one view using the same name(phone) format as the
        // agreement step.
        View view = LayoutInflater.from(context).inflate(R.layout.repair_history_detail_start_service, root, false);
        hideLine(view, firstView, lastView);

        TextView tvRepairStaffNamePhone = view.findViewById(R.id.tv_repair_staff_name_phone);
        TextView tvProcess = view.findViewById(R.id.tv_process);
        TextView tvTime = view.findViewById(R.id.tv_time);

        tvTime.setText(DateUtils.formatDate(repairProcessStatusRecordResultsBean.getBeginTime(),"yyyy-MM-dd"));
        tvProcess.setText(repairProcessStatusRecordResultsBean.getAppStatus());
        tvRepairStaffNamePhone.setText(repairProcessStatusRecordResultsBean.getRepairStaffUserName() + "(" + repairProcessStatusRecordResultsBean.getPhone() + ")");

        LinearLayout linearLayout = createLinearLayout(context, view);
        return linearLayout;
    }

    /**
     * 服务全部完成，用户确认维修
     */
    public LinearLayout createFinishServiceAndWaitingEnsureView(Context context,
           RepairProcessDetailResultBean repairProcessDetailResultBean,
           RepairProcessStatusRecordResultsBean repairProcessStatusRecordResultsBean,
                       boolean firstView, boolean lastView)
    {
        // The completion pictures come from this step's record, so they are separate from the
        // pictures attached to the submit step.
        View view = LayoutInflater.from(context).inflate(R.layout.repair_history_detail_finish_service_and_wait_ensure, root, false);
        hideLine(view, firstView, lastView);

        RecyclerView rvRepairPicture = view.findViewById(R.id.rv_repair_picture);
        TextView tvProcess = view.findViewById(R.id.tv_process);
        TextView tvTime = view.findViewById(R.id.tv_time);

        tvTime.setText(DateUtils.formatDate(repairProcessStatusRecordResultsBean.getBeginTime(),"yyyy-MM-dd"));
        tvProcess.setText(repairProcessStatusRecordResultsBean.getAppStatus());

        // 图片
        rvRepairPicture.setLayoutManager(new GridLayoutManager(context, 3));
        rvRepairPicture.setAdapter(new RepairDetailPictureAdapter(repairProcessStatusRecordResultsBean.getPictureList()));

        LinearLayout linearLayout = createLinearLayout(context, view);
        return linearLayout;
    }

    /**
     * 商家完成维修
     */
    public LinearLayout createFinishServiceView(Context context,
                            RepairProcessDetailResultBean repairProcessDetailResultBean,
                            RepairProcessStatusRecordResultsBean repairProcessStatusRecordResultsBean,
                                                boolean firstView, boolean lastView)
    {
        // This fills the same fields as the finish-and-wait step but uses its own layout, so the
        // two can differ only in their XML.
        View view = LayoutInflater.from(context).inflate(R.layout.repair_history_detail_finish_service, root, false);
        hideLine(view, firstView, lastView);

        RecyclerView rvRepairPicture = view.findViewById(R.id.rv_repair_picture);
        TextView tvProcess = view.findViewById(R.id.tv_process);
        TextView tvTime = view.findViewById(R.id.tv_time);

        tvTime.setText(DateUtils.formatDate(repairProcessStatusRecordResultsBean.getBeginTime(),"yyyy-MM-dd"));
        tvProcess.setText(repairProcessStatusRecordResultsBean.getAppStatus());

        // 图片
        rvRepairPicture.setLayoutManager(new GridLayoutManager(context, 3));
        rvRepairPicture.setAdapter(new RepairDetailPictureAdapter(repairProcessStatusRecordResultsBean.getPictureList()));

        LinearLayout linearLayout = createLinearLayout(context, view);
        return linearLayout;
    }

    /**
     * 再次报修
     */
    public LinearLayout createRequestServiceAgainView(Context context,
                                              RepairProcessDetailResultBean repairProcessDetailResultBean,
                                              RepairProcessStatusRecordResultsBean repairProcessStatusRecordResultsBean,
                                                      boolean firstView, boolean lastView)
    {
        // 再次报修
        View view = LayoutInflater.from(context).inflate(R.layout.repair_history_detail_request_service_again, root, false);
        // Lines are trimmed here just as in the other steps, so this step can sit anywhere in the
        // timeline.
        hideLine(view, firstView, lastView);

        TextView tvRepairAgainReason = view.findViewById(R.id.tv_repair_again_reason);
        TextView tvProcess = view.findViewById(R.id.tv_process);
        TextView tvTime = view.findViewById(R.id.tv_time);

        tvTime.setText(DateUtils.formatDate(repairProcessStatusRecordResultsBean.getBeginTime(),"yyyy-MM-dd"));
        tvProcess.setText(repairProcessStatusRecordResultsBean.getAppStatus());

        // For this step, the record's description is shown as the reason for asking for repair
        // again.
        tvRepairAgainReason.setText(repairProcessStatusRecordResultsBean.getDescription());

        LinearLayout linearLayout = createLinearLayout(context, view);
        return linearLayout;
    }

    /**
     * 商家开始再次维修
     */
    @SuppressLint("SetTextI18n")
    public LinearLayout createStartServiceAgainView(Context context,
                                                RepairProcessDetailResultBean repairProcessDetailResultBean,
                                                RepairProcessStatusRecordResultsBean repairProcessStatusRecordResultsBean,
                                                boolean firstView, boolean lastView)
    {
        // 商家再次维修
        View view = LayoutInflater.from(context).inflate(R.layout.repair_history_detail_start_service_again, root, false);
        // This step reads only the record; the detail bean passed in is not used.
        hideLine(view, firstView, lastView);

        TextView tvRepairAgainStaffNamePhone = view.findViewById(R.id.tv_repair_again_staff_name_phone);
        TextView tvProcess = view.findViewById(R.id.tv_process);
        TextView tvTime = view.findViewById(R.id.tv_time);

        tvTime.setText(DateUtils.formatDate(repairProcessStatusRecordResultsBean.getBeginTime(),"yyyy-MM-dd"));
        tvProcess.setText(repairProcessStatusRecordResultsBean.getAppStatus());
        // Uses the same name(phone) concatenation as the first service step, including "null" for
        // missing parts.
        tvRepairAgainStaffNamePhone.setText(repairProcessStatusRecordResultsBean.getRepairStaffUserName() +
                "(" + repairProcessStatusRecordResultsBean.getPhone() + ")");

        LinearLayout linearLayout = createLinearLayout(context, view);
        return linearLayout;
    }

    /**
     * 用户再次拒绝
     */
    public LinearLayout createRefuseServiceAgainView(Context context,
                                                 RepairProcessDetailResultBean repairProcessDetailResultBean,
                                                 RepairProcessStatusRecordResultsBean repairProcessStatusRecordResultsBean,
                                                     boolean firstView, boolean lastView)
    {
        // 用户再次拒绝
        View view = LayoutInflater.from(context).inflate(R.layout.repair_history_detail_refuse_service_again, root, false);
        // This step has the same layout pattern as the repeat request, with a different layout and
        // reason view.
        hideLine(view, firstView, lastView);

        TextView tvRepairRefuseAgainReason = view.findViewById(R.id.tv_repair_refuse_again_reason);
        TextView tvProcess = view.findViewById(R.id.tv_process);
        TextView tvTime = view.findViewById(R.id.tv_time);

        tvTime.setText(DateUtils.formatDate(repairProcessStatusRecordResultsBean.getBeginTime(),"yyyy-MM-dd"));
        tvProcess.setText(repairProcessStatusRecordResultsBean.getAppStatus());
        // The refusal reason is the record's description, shown without any formatting.
        tvRepairRefuseAgainReason.setText(repairProcessStatusRecordResultsBean.getDescription());

        LinearLayout linearLayout = createLinearLayout(context, view);
        return linearLayout;
    }

    /**
     * The new LinearLayout has the default horizontal orientation and holds exactly one child.
     * Because root is a LinearLayout, the params generated at inflate time already suit this
     * wrapper. The wrapper itself gets no params until some parent adds it.
     */
    private LinearLayout createLinearLayout(Context context, View view)
    {
        // LinearLayout 包围View
        LinearLayout linearLayout = new LinearLayout(context);

        // addView throws if the view already has a parent, which is why every inflate call passes
        // attachToRoot false.
        linearLayout.addView(view);
        return linearLayout;
    }

    /**
     * The two flags are checked independently. A timeline with a single step passes both as true
     * and loses all three lines. GONE also frees the space the lines took, where INVISIBLE would
     * leave a gap.
     */
    public void hideLine(View view, boolean firstView, boolean lastView)
    {
        // 确保第一个进度条无左线，最后一个进度条无右线
        if(firstView)
        {
            // tv_line1 is hidden only for the first step and is left untouched for every other
            // step.
            View firstLine = view.findViewById(R.id.tv_line1);
            firstLine.setVisibility(View.GONE);
        }
        if(lastView)
        {
            // The generic findViewById casts to TextView here, so tv_line2 must be a TextView in
            // every step layout, or this throws ClassCastException.
            TextView secondLine = view.findViewById(R.id.tv_line2);
            View thirdLine = view.findViewById(R.id.tv_line3);

            // Both trailing lines are hidden together, so the last step shows no connector after
            // it.
            secondLine.setVisibility(View.GONE);
            thirdLine.setVisibility(View.GONE);
        }
    }
}
