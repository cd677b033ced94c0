/*
 * Shows a payment code for the user to scan, fetched from the server and drawn as a bar code, a QR
 * code and a grouped 16-digit number under a masked cover. Once the code arrives, a Handler
 * re-posts a polling Runnable every INTERVAL ms until the server reports success or failure, then
 * shows a result dialog. The handler and runnable fields are shared between that loop and
 * onDestroy, which stops it. In parallel the card package list is loaded to label the priority
 * card, and a bottom sheet lets the user pick another card, which is sent to the server and
 * reported back through the activity result.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.SelectCardAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.NewMyCardPackageListBean;
import com.example.yuhao.ecommunity.entity.PayCodeResultBean;
import com.example.yuhao.ecommunity.entity.PaymentCodePollingResultBean;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.vondear.rxfeature.tool.RxBarCode;
import com.vondear.rxfeature.tool.RxQRCode;

import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

/**
 * Payment Code Page
 */
public class PaymentCodeActivity extends BaseActivity implements OnLimitClickListener {

    /**
     * If the payment status is waiting for processing, the server will return this code
     */
    static String DEALING = "15000001";

    /**
     * If the payment status is payment successful, the server will return this code
     */
    static String SUCCESS = "15000002";

    /**
     * If the payment status is payment failed, the server will return this code
     */
    static String FAILURE = "15000003";

    /**
     * Interval of polling request
     */
    static long INTERVAL = 1500;

    /**
     * Spinner shown while a priority change request is in flight; created by setLoadingDialog and
     * dismissed in every branch of sendChangePriorityRequest's callback.
     */
    private KProgressHUD progressHUD;

    /**
     * Result code handed to setResult after a successful priority change, together with the
     * changed position.
     */
    private int SET_PRIORITY_SUCCESS = 400;

    /**
     * Set from the pay code response; it is both the content drawn into the codes and the
     * parameter of each polling request.
     */
    private String payCode;

    private TextView priorityCardName;
    private TextView codeNum;
    private TextView codeNumCover;
    private ImageView qrCode;
    private ImageView barCode;
    private ImageView backIcon;
    private LinearLayout selectPriorityCardLayout;
    private FrameLayout flCodeNum;
    /**
     * Dismissed by the close icon, by a tap on the already preferred card, and by a successful
     * change request.
     */
    private BottomDialog bottomDialog;
    private RecyclerView dialogRecyclerView;

    private SelectCardAdapter selectCardAdapter;

    /**
     * Stays null until the card package response succeeds; initSelectedCardStateData reads it and
     * the bottom sheet adapter is built on it.
     */
    private List<NewMyCardPackageListBean.DataBean> cardsList;
    private AlertDialog alertDialog;

    /**
     * Separator placed between the four-digit groups of the shown code.
     */
    private String DIVIDER = " ";

    /**
     * Posts the polling runnable; onDestroy sets it to null, which the polling callbacks read as
     * the signal to stop.
     */
    Handler handler;
    Runnable runnable;

    /**
     * Set in onDestroy so that a pay code response arriving later does not start polling.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_code);
        // Views must be bound before initData, because its network callbacks write to
        // priorityCardName, codeNum and the image views.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        setHighLight();
        backIcon = findViewById(R.id.iv_back);
        barCode = findViewById(R.id.bar_code);
        qrCode = findViewById(R.id.qr_code);
        codeNum = findViewById(R.id.code_num);
        codeNumCover = findViewById(R.id.code_num_cover);
        selectPriorityCardLayout = findViewById(R.id.ll_select_priority_card);
        priorityCardName = findViewById(R.id.priority_card_name);
        flCodeNum = findViewById(R.id.fl_code_num);
    }

    private void initData() {
        // The two requests run independently, so either may answer first.
        initCardsData();
        initCodeData();
    }

    private void initCardsData() {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("app/cardPackage/getCardPackage");

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<NewMyCardPackageListBean>() {
            @Override
            public void onResponse(NewMyCardPackageListBean data) {
                // On success the card list replaces cardsList and the priority label is derived
                // from it; otherwise only the server message is toasted and the label keeps
                // whatever text the layout gave it.
                if (data.isSuccess()) {
                    cardsList = data.getData();
                    initSelectedCardStateData();
                } else {
                    ToastUtil.showShort(PaymentCodeActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(PaymentCodeActivity.this, msg);
            }
        }, NewMyCardPackageListBean.class, this);

    }

    private void initListener() {
        // Each click target gets its own OnLimitClickListenerHelper wrapping this activity, so all
        // three clicks end in onLimitClick.
        backIcon.setOnClickListener(new OnLimitClickListenerHelper(this));
        flCodeNum.setOnClickListener(new OnLimitClickListenerHelper(this));
        selectPriorityCardLayout.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    /**
     * Initializes the priority card.
     */
    private void initSelectedCardStateData() {
        // Takes the first card flagged preferential, so if two were flagged the earlier one names
        // the label; the method returns as soon as it writes.
        for (int i = 0; i < cardsList.size(); i++) {
            if (cardsList.get(i).isPreferential()) {
                priorityCardName.setText(cardsList.get(i).getName());
                return;
            }
        }

        // Reached only when no card is flagged, including when the list is empty.
        priorityCardName.setText("自动");
    }

    private void initCodeData() {
        // The code is requested once; its response starts polling before the codes are drawn.
        ApiBuilder apiBuilder = new ApiBuilder().Url("app/cardPackage/getPayCode");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<PayCodeResultBean>() {
            @Override
            public void onResponse(PayCodeResultBean data) {
                if (data.isSuccess()) {
                    /**
                     * Start polling request
                     */
                    payCode = data.getData().getPayCode();
                    startPollingRequestPaymentStatus();

                    // The same string feeds both renderers, so the bar code and the QR code carry
                    // identical content.
                    RxBarCode.createBarCode(payCode, barCode);
                    RxQRCode.createQRCode(payCode, qrCode);

                    /*
                     * The payment code contains 16 numbers, which need to be spaced during setText
                     * to render a better screen
                     */
                    String num = payCode.substring(0, 4) + DIVIDER + payCode.substring(4, 8) + DIVIDER + payCode.substring(8, 12) + DIVIDER + payCode.substring(12, 16);
                    // The cover shows only the first group, e.g. 1234 **** **** **** followed by a
                    // label, and stays until fl_code_num is tapped.
                    String numCover = payCode.substring(0, 4) + " **** **** **** " + "查看数字";

                    codeNum.setText(num);
                    codeNumCover.setText(numCover);
                } else {
                    ToastUtil.showShort(PaymentCodeActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(PaymentCodeActivity.this, msg);
            }
        }, PayCodeResultBean.class, EAppCommunity.context);
    }

    /**
     * Polling requests for payment status
     */
    private void startPollingRequestPaymentStatus() {
        // Covers the case where the activity was destroyed before the pay code response arrived;
        // without it a new handler would start polling for a closed screen.
        if (destroyed) {
            return;
        }
        PaymentCodeActivity activity = this;
        // A fresh Handler bound to the looper of the calling thread; onDestroy later clears this
        // field.
        handler = new Handler();
        // Each run sends one request, and the runnable is only re-posted from that request's
        // callback, so at most one poll is pending and the next one starts INTERVAL ms after the
        // previous answer.
        runnable = () -> {
            ApiBuilder apiBuilder = new ApiBuilder()
                    .Url("app/cardPackage/payCodePolling")
                    .Params("payCode", payCode);
            ApiClient.getInstance().doGet(apiBuilder, new CallBack<PaymentCodePollingResultBean>() {
                @Override
                public void onResponse(PaymentCodePollingResultBean data) {
                    // handler is null after onDestroy, so a late response neither re-posts nor
                    // opens a dialog.
                    if (handler != null) {
                        // A status code other than the three constants posts nothing, so polling
                        // ends without a dialog.
                        if (data.isSuccess()) {
                            // 返回正常
                            if (data.getData().getStatusCode().equals(DEALING)) {
                                // 等待中
                                handler.postDelayed(runnable, INTERVAL);
                            } else if (data.getData().getStatusCode().equals(SUCCESS)) {
                                // 缴费成功
                                handler.removeCallbacks(runnable);
                                showSuccessResultDialog();
                            } else if (data.getData().getStatusCode().equals(FAILURE)) {
                                // 缴费失败
                                handler.removeCallbacks(runnable);
                                showFailureDialog();
                            }
                        } else {
                            // 后台出现错误，不再循环缴费
                            handler.removeCallbacks(runnable);
                            ToastUtil.showShort(activity, data.getMessage());
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    /**
                     * Keep polling after a failed request
                     */
                    if (handler != null) {
                        // Transport failures retry at the same 1500 ms pace with no retry limit,
                        // until a status arrives or the activity is destroyed.
                        handler.postDelayed(runnable, INTERVAL);
                    }
                }
            }, PaymentCodePollingResultBean.class, activity);
        };

        if (handler != null) {
            // The first poll also waits INTERVAL, so the first status check happens about 1.5 s
            // after the pay code response.
            handler.postDelayed(runnable, INTERVAL);
        }
    }

    /**
     * Display Success dialog
     */
    final void showSuccessResultDialog() {
        // Shares the alertDialog field with showFailureDialog, so onDestroy can dismiss whichever
        // dialog is showing.
        alertDialog = new AlertDialog.Builder(this, R.style.DIYDialog)
                .create();

        View view = getLayoutInflater().inflate(R.layout.dialog_conbined_consumption_success, null);

        alertDialog.setView(view);
        alertDialog.show();

        TextView tv_back = view.findViewById(R.id.tv_quit);
        TextView tv_check_card = view.findViewById(R.id.tv_check_card);

        PaymentCodeActivity activity = this;
        // Both buttons close the dialog and finish the activity, so the screen ends after a
        // successful payment either way.
        tv_back.setOnClickListener(new OnLimitClickListenerHelper(v -> {
            alertDialog.dismiss();
            activity.finish();
        }));

        tv_check_card.setOnClickListener(new OnLimitClickListenerHelper(v -> {
            alertDialog.dismiss();
            activity.finish();
        }));
    }

    /**
     * Display Failure dialog
     */
    final void showFailureDialog() {
        alertDialog = new AlertDialog.Builder(this, R.style.DIYDialog)
                .create();

        View view = getLayoutInflater().inflate(R.layout.dialog_conbined_consumption_failure, null);

        alertDialog.setView(view);
        alertDialog.show();

        TextView tv_back = view.findViewById(R.id.tv_quit);
        TextView tv_add_new_card = view.findViewById(R.id.tv_add_new_card);

        PaymentCodeActivity activity = this;
        // Quit only closes the screen; the other button opens AddCardActivity first and then
        // finishes, so going back does not return to this code.
        tv_back.setOnClickListener(new OnLimitClickListenerHelper(v -> {
            alertDialog.dismiss();
            activity.finish();
        }));

        tv_add_new_card.setOnClickListener(new OnLimitClickListenerHelper(v -> {
            alertDialog.dismiss();
            Intent intent = new Intent(activity, AddCardActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }));
    }

    /**
     * Initializes and displays the popover.
     */
    private void openBottomSheet() {
        PaymentCodeActivity activity = this;
        // Dimmed to 0.3 and closable by tapping outside; its content is built by
        // initBottomDialogView once the sheet's view exists.
        bottomDialog = new BottomDialog()
                .setFragmentManager(getSupportFragmentManager())
                .setLayoutRes(R.layout.bottom_bar_select_card_package)
                .setDimAmount(0.3f)
                .setCancelOutside(true)
                .setViewListener(view -> activity.initBottomDialogView(view));

        bottomDialog.show();
    }

    private void initBottomDialogView(View view) {
        PaymentCodeActivity activity = this;
        // Add a "Close Popup" listening event.
        View icClose = view.findViewById(R.id.ic_close);
        // The close icon only dismisses the sheet; no selection change is sent.
        icClose.setOnClickListener((v) -> activity.bottomDialog.dismiss());

        // Add a list of cards
        dialogRecyclerView = view.findViewById(R.id.rv_dialog_card_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialogRecyclerView.setLayoutManager(linearLayoutManager);

        // A new adapter is created each time the sheet opens, so selectCardAdapter always refers
        // to the latest sheet.
        selectCardAdapter = new SelectCardAdapter(R.layout.item_select_card, cardsList);
        dialogRecyclerView.setAdapter(selectCardAdapter);
        ((DefaultItemAnimator) dialogRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        selectCardAdapter.setOnItemClickListener((adapter, v, position) -> {
            // Tapping the card that is already preferred just closes the sheet without a request;
            // any other card shows the spinner and asks the server to make it preferred.
            if (selectCardAdapter.getData().get(position).isPreferential()) {
                bottomDialog.dismiss();
            } else {
                setLoadingDialog();
                sendChangePriorityRequest(selectCardAdapter.getData().get(position).getName(), position);
            }
        });
    }

    private void setLoadingDialog() {
        KProgressHUD.create(this);
        // Not cancellable, so the user waits until the request callback dismisses it.
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请耐心等候")
                .setDetailsLabel("加载中")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    private void sendChangePriorityRequest(String cardName, int position) {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("app/cardPackage/addCardPriority")
                .Params("cardEntityId", selectCardAdapter.getData().get(position).getCardEntityId());
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    // Clearing every flag before setting the chosen one leaves exactly one
                    // preferred card in the list.
                    setAllNotPreferential();
                    selectCardAdapter.getData().get(position).setPreferential(true);
                    selectCardAdapter.notifyItemChanged(position);
                    // Persists the chosen card name under the priority_card_name key.
                    SharedPerferenceUtil.setParam(EAppCommunity.context, "priority_card_name", cardName);
                    priorityCardName.setText(cardName);
                    bottomDialog.dismiss();
                    progressHUD.dismiss();

                    initSelectedCardStateData();
                    // Tells the caller which list position changed.
                    setReturnResult(position);
                } else {
                    progressHUD.dismiss();
                    ToastUtil.showShort(PaymentCodeActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                progressHUD.dismiss();
                ToastUtil.showShort(PaymentCodeActivity.this, msg);
            }
        }, SimpleInfoBean.class, EAppCommunity.context);
    }

    /**
     * Only the result is set; the activity keeps running and the caller receives it when this
     * screen finishes.
     */
    private void setReturnResult(int position) {
        Intent intent = new Intent();
        intent.putExtra("notifyPosition", position);
        setResult(SET_PRIORITY_SUCCESS, intent);
    }

    /**
     * Changes the status of all cards to "Not Prioritized"
     */
    private void setAllNotPreferential() {
        // Each index is cleared and notified one by one, so every row rebinds with its flag off.
        for (int i = 0; i < selectCardAdapter.getData().size(); i++) {
            selectCardAdapter.getData().get(i).setPreferential(false);
            selectCardAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Set high screen brightness
     */
    private void setHighLight() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Overrides this window's brightness to 240/255, about 0.94 of full, for as long as the
        // screen is shown.
        lp.screenBrightness = 240 / 255.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onLimitClick(View view) {
        switch (view.getId()) {
            // Back button
            case R.id.iv_back:
                finish();
                break;
            // Reveal the full payment code number
            case R.id.fl_code_num:
                // Hiding the cover lets the full number in codeNum show; nothing here restores the
                // cover, so the number stays visible until the screen closes.
                codeNumCover.setVisibility(View.INVISIBLE);
                break;
            // Open the bottom dialog
            case R.id.ll_select_priority_card:
                openBottomSheet();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Dismisses an open result dialog so its window is not left attached to the destroyed
        // activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        if (runnable != null && handler != null) {
            // Stops the pending polling request
            handler.removeCallbacks(runnable);
            // Pending polling callbacks check this and stop rescheduling
            handler = null;
        }
    }
}
