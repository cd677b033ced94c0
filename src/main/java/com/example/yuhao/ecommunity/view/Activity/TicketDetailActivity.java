/*
 * Loads one coupon entity by the id in the launching intent, fills the detail views from the
 * reply, and shows or hides them by status, store list, condition and coupon type. When the reply
 * flags the entity as in operation, it starts polling the consumption status every INTERVAL
 * milliseconds through a Handler and a single Runnable. PaymentStatusCallBack handles each poll
 * reply and either posts the runnable again or stops and calls showDialog. onPause cancels the
 * pending poll and sets the handler to null, and onResume builds a new handler and posts again if
 * polling was set up. The result dialog leads either to the consumption details screen or back out
 * of this screen.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.PaymentCodePollingResultBean;
import com.example.yuhao.ecommunity.entity.TicketDetailBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DateUtils;
import com.example.yuhao.ecommunity.util.DensityUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.vondear.rxfeature.tool.RxQRCode;

import java.util.List;

public class TicketDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as the comingFrom extra when the success dialog opens the consumption details; initData
     * uses 2 when the launching intent has no comingFrom.
     */
    static final int fromTicket = 1;
    private ImageView imageViewBack;
    private ImageView imageViewQRCode;
    private ImageView imageViewUsed;
    private ImageView imageViewOverTime;
    private TextView textViewLableName;
    private TextView textViewName;
    private TextView textViewCode;
    private TextView textViewTime1;
    private TextView textViewTime2;
    private TextView textViewCaution;
    private TextView textViewUserStore;
    private TextView textViewToDetail;
    private TextView textViewCardUse;
    private TextView textViewUseCondition;
    private TextView textViewCardUseCondition;
    private TextView textViewScanfQRCode;
    private View viewLine;
    /**
     * The comingFrom extra this screen received, passed on unchanged when the detail link is
     * tapped.
     */
    private int toCardOrTicket;
    private String voucherId;
    private List<String> userStoreList;
    /**
     * Id sent with every status poll; it is set from the entity reply before polling starts and is
     * read each time the runnable runs.
     */
    private String consumeId;
    private String lableName;
    private String code;
    private String status;
    private String userStore;
    private String time1, time2;
    private String useCondition;
    private String particulars;
    private String name;
    private AlertDialog alertDialog;
    /**
     * Entity id from the reply, set only when polling starts; the success dialog passes it on as
     * couponsEntityId.
     */
    private String couponsEntityId;
    private TextView couponsValueString;
    private TextView couponsDiscountHint;
    /**
     * Package-private so PaymentStatusCallBack can post or cancel polls; null means polling is
     * paused or was never started, and the callback checks for that.
     */
    Handler handler;
    /**
     * The one poll task, created by startPollingRequestPaymentStatus and reused by every post, so
     * onResume can tell from it whether polling was ever set up.
     */
    Runnable runnable;
    /**
     * Compared with the poll reply's status code: DEALING keeps polling, and SUCCESS or FAILURE
     * ends it with the result dialog.
     */
    static String DEALING = "15000001";
    static String SUCCESS = "15000002";
    static String FAILURE = "15000003";
    /**
     * Delay in milliseconds before the first poll and before each later one.
     */
    static long INTERVAL = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
        // initView must run first, because initListener and initData use the views it looks up.
        initView();
        initListener();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing handler stops polling; after a pause onResume posts the runnable again so the
        // status keeps being watched.
        if (runnable != null && handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (runnable != null && handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only restarts polling that was already set up; on the first resume after onCreate the
        // runnable is still null, so nothing is posted.
        if (runnable != null && handler == null) {
            handler = new Handler();
            handler.postDelayed(runnable, INTERVAL);
        }
    }

    private void initView() {
        imageViewBack = (ImageView) findViewById(R.id.iv_back);
        textViewLableName = (TextView) findViewById(R.id.tv_lable_name);
        textViewName = (TextView) findViewById(R.id.tv_card_name);
        textViewCode = (TextView) findViewById(R.id.tv_card_code);
        textViewTime1 = (TextView) findViewById(R.id.tv_card_time1);
        textViewTime2 = (TextView) findViewById(R.id.tv_card_time2);
        textViewCaution = (TextView) findViewById(R.id.tv_ticket_caution);
        textViewUserStore = (TextView) findViewById(R.id.tv_card_usestore);
        imageViewQRCode = (ImageView) findViewById(R.id.iv_card_QR_code);
        imageViewUsed = (ImageView) findViewById(R.id.iv_card_used);
        imageViewOverTime = (ImageView) findViewById(R.id.iv_card_overtime);
        viewLine = findViewById(R.id.v_card_line);
        textViewToDetail = (TextView) findViewById(R.id.tv_to_detail);
        textViewCardUse = (TextView) findViewById(R.id.tv_card_use);
        textViewUseCondition = (TextView) findViewById(R.id.tv_card_condition);
        textViewCardUseCondition = (TextView) findViewById(R.id.tv_card_use_condition);
        textViewScanfQRCode = (TextView) findViewById(R.id.tv_scanf_QR_code);
        couponsValueString = (TextView) findViewById(R.id.coupons_value_string);
        couponsDiscountHint = (TextView) findViewById(R.id.coupons_discount_hint);

    }

    private void initData() {
        Intent intent = getIntent();
        voucherId = intent.getStringExtra("voucherId");
        toCardOrTicket = intent.getIntExtra("comingFrom", 2);

        Log.d(this.getClass().getSimpleName(), voucherId);
        ApiBuilder builder = new ApiBuilder()
                .Url("appCoupons/selectCouponsEntity")
                .Params("id", voucherId);
        // Everything that fills the screen runs in this callback, so the views keep their layout
        // defaults until the reply arrives.
        ApiClient.getInstance().doGet(builder, new CallBack<TicketDetailBean>() {
            @Override
            public void onResponse(TicketDetailBean data) {
                TicketDetailBean.DataBean dataBean=data.getData();
                consumeId = data.getData().getConsumeId();
                // Polling starts only for an entity the reply flags as in operation; consumeId is
                // assigned just above, so the first poll already has it.
                if (data.getData().isOperation()) {
                    couponsEntityId = data.getData().getId();
                    startPollingRequestPaymentStatus();
                }
                useCondition = data.getData().getUseCondition();
                lableName = data.getData().getCouponsTypeName();
                name = data.getData().getName();
                code = data.getData().getCouponsCode();
                userStoreList = data.getData().getUseStore();
                status = data.getData().getStatus();
                particulars = data.getData().getParticulars();
                userStore = "";
                Log.e("Startime:", data.getData().getStartTime() + "");
                Log.e("Endtime:", data.getData().getEndTime() + "");
                Log.e("", DateUtils.formatDate(data.getData().getStartTime(), "yyyy-MM-dd HH:mm"));
                Log.e("", DateUtils.formatDate(data.getData().getEndTime(), "yyyy-MM-dd HH:mm"));
                time1 = DateUtils.formatDate(data.getData().getStartTime(), "yyyy-MM-dd HH:mm");
                time2 = DateUtils.formatDate(data.getData().getEndTime(), "yyyy-MM-dd HH:mm");
                Log.e("", time1);
                Log.e("", time2);
                // Joins the store names with a slash and puts none after the last, e.g. [A, B, C]
                // gives "A/B/C"; a null or empty list leaves userStore as the empty string.
                for (int i = 0; userStoreList != null && i < userStoreList.size(); i++) {
                    if (i != userStoreList.size() - 1) {
                        Log.e("TicketDetailAcitivity", "userStore执行了" + i);
                        userStore = userStore + userStoreList.get(i) + "/";
                    } else {
                        Log.e("TicketDetailAcitivity", "userStore执行了最后一次" + i);
                        userStore = userStore + userStoreList.get(i);
                    }

                }
                textViewLableName.setText(lableName);
                textViewName.setText(name);
                // Inserts a space after each full group of four leading digits except at the end,
                // e.g. 123456789012 becomes 1234 5678 9012; the lookbehind allows one to ten
                // groups, so breaks fall only within the first 40 digits.
                textViewCode.setText(code.replaceAll("(?<=^(\\d{4}){1,10})(?!$)", " "));
                textViewUserStore.setText(userStore);
                textViewTime1.setText(time1);
                textViewTime2.setText(time2);
                // Puts a line break before each number followed by 、 except at the very start, so
                // "1、A2、B" becomes "1、A" and "2、B" on two lines.
                textViewCaution.setText(particulars.replaceAll("(?=\\d+、)(?!^)", "\n"));
                // The QR code is drawn from the coupon code only when the entity lists stores; the
                // check further down hides it in the other case.
                if (data.getData().getUseStore() != null && data.getData().getUseStore().size() != 0) {
                    RxQRCode.createQRCode(code, imageViewQRCode);

                }
                // A status other than these three strings leaves these four views at their layout
                // visibility.
                switch (status) {
                    case "未使用":
                        imageViewUsed.setVisibility(View.INVISIBLE);
                        imageViewOverTime.setVisibility(View.INVISIBLE);
                        viewLine.setVisibility(View.INVISIBLE);
                        textViewToDetail.setVisibility(View.INVISIBLE);
                        break;
                    case "已使用":
                        imageViewUsed.setVisibility(View.VISIBLE);
                        imageViewOverTime.setVisibility(View.INVISIBLE);
                        viewLine.setVisibility(View.VISIBLE);
                        textViewToDetail.setVisibility(View.VISIBLE);
                        break;
                    case "已过期":
                        imageViewUsed.setVisibility(View.INVISIBLE);
                        imageViewOverTime.setVisibility(View.VISIBLE);
                        viewLine.setVisibility(View.VISIBLE);
                        textViewToDetail.setVisibility(View.INVISIBLE);
                        break;
                }

                // The checks below run in order and later ones win, e.g. an empty store list also
                // hides the code, the QR code and the detail link further down, whatever the
                // status switch set.
                if (userStoreList == null || userStoreList.size() == 0) {
                    textViewUserStore.setVisibility(View.GONE);
                    textViewCardUse.setVisibility(View.GONE);
                }
                // Only null hides the condition label and value; an empty string is still set and
                // shown.
                if (useCondition == null) {
                    textViewUseCondition.setVisibility(View.GONE);
                    textViewCardUseCondition.setVisibility(View.GONE);
                } else {
                    textViewUseCondition.setText(useCondition);
                }
                if (data.getData().getUseStore() == null || data.getData().getUseStore().size() == 0) {
                    textViewScanfQRCode.setVisibility(View.GONE);
                    imageViewQRCode.setVisibility(View.GONE);
                    textViewCardUse.setVisibility(View.GONE);
                    textViewUserStore.setVisibility(View.GONE);
                    textViewToDetail.setVisibility(View.GONE);
                    textViewCode.setVisibility(View.GONE);
                }
                // For the type 优惠券, the detail link and separator are hidden even when the status
                // switch showed them, and the discount views are shown instead.
                if(data.getData().getCouponsTypeName().equals("优惠券")){
                    textViewToDetail.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                }
                if (data.getData().getCouponsTypeName().equals("优惠券")){
                    couponsDiscountHint.setVisibility(View.VISIBLE);
                    couponsValueString.setVisibility(View.VISIBLE);
                    // 面值 shows the price followed by the unit; 折扣 shows the percent, then 折, then
                    // the unit with its first 元 replaced by 现金; any other discount type leaves the
                    // hint text from the layout.
                    if ("面值".equals(data.getData().getDiscountType())) {
                        couponsDiscountHint.setText(dataBean.getDiscountPrice() + dataBean.getDiscountUnit());
                    }
                    if ("折扣".equals(data.getData().getDiscountType())) {
                        couponsDiscountHint.setText(dataBean.getDiscountPercent() + "折" + dataBean.getDiscountUnit().replaceFirst("元","现金"));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // Only a fixed toast; the fields stay unset and polling never starts.
                Toast.makeText(TicketDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();

            }
        }, TicketDetailBean.class, this);
    }


    private void initListener() {
        imageViewBack.setOnClickListener(this);
        textViewToDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Passes the intent's voucherId as couponsEntityId with the comingFrom value received,
            // while the success dialog sends fromTicket and the id from the reply.
            case R.id.tv_to_detail:
                Intent intent = new Intent(this, TicketConsumptionDetailsActivity.class);
                intent.putExtra("comingFrom", toCardOrTicket);
                intent.putExtra("couponsEntityId", voucherId);
                startActivity(intent);
                break;
        }


    }

    /**
     * Creates a new handler and the runnable, then posts the first poll after INTERVAL; later
     * polls are posted only by PaymentStatusCallBack while the status is DEALING.
     */
    private void startPollingRequestPaymentStatus() {
        handler = new Handler();
        runnable = () -> {
            ApiBuilder builder = new ApiBuilder()
                    .Url("appCoupons/selectCouponsStatus")
                    .Params("id", consumeId);
            // A new callback for each request, each one bound to this activity.
            ApiClient.getInstance().doGet(builder, new PaymentStatusCallBack(this), PaymentCodePollingResultBean.class, this);
        };
        handler.postDelayed(runnable, INTERVAL);
    }

    void showDialog(boolean isSuccess) {
        // Returns early while a dialog is already showing, so repeated SUCCESS or FAILURE replies
        // do not stack dialogs; a dismissed dialog is replaced by a new one.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                return;
            }
        }
        alertDialog = new AlertDialog.Builder(TicketDetailActivity.this, R.style.DIYDialog)
                .create();
        View view = getLayoutInflater().inflate(R.layout.activity_voucher_consume_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Padding and size are set on the window after show(); the height is 250 passed through
        // DensityUtil.dp2px, and the width wraps the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = DensityUtil.dp2px(TicketDetailActivity.this, 250);
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);
        TextView tvFailureDetail = view.findViewById(R.id.tv_detail_fail);
        TextView tvMessage = view.findViewById(R.id.tv_title);
        TextView cancelChoose = view.findViewById(R.id.tv_cancel_choose_house);
        TextView confirmChoose = view.findViewById(R.id.tv_confirm_choose_house);
        ImageView ivConsume = view.findViewById(R.id.iv_consume);
        // Success offers the details screen and then closes this one; on failure the confirm
        // button only closes this screen.
        if (isSuccess) {
            tvFailureDetail.setVisibility(View.GONE);
            tvMessage.setText("消费成功");
            ivConsume.setImageDrawable(getResources().getDrawable(R.drawable.ico_ticket_succed));
            confirmChoose.setText("查看详细");
            confirmChoose.setOnClickListener(v->{
                Intent intent = new Intent(TicketDetailActivity.this, TicketConsumptionDetailsActivity.class);
                intent.putExtra("comingFrom", fromTicket);
                intent.putExtra("couponsEntityId", couponsEntityId);
                startActivity(intent);
                finish();
            });
        } else {
            tvFailureDetail.setVisibility(View.VISIBLE);
            tvMessage.setText("消费失败");
            ivConsume.setImageDrawable(getResources().getDrawable(R.drawable.ico_ticket_defeat));
            confirmChoose.setText("选择新券");
            confirmChoose.setOnClickListener(v -> {
                finish();
            });
        }
        // In either case, cancel dismisses the dialog and closes the activity.
        cancelChoose.setOnClickListener(v->{
            alertDialog.dismiss();
            finish();
        });
    }
}
