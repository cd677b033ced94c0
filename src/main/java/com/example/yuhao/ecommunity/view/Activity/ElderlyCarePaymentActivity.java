/*
 * Lets the user pick an elderly-care package and pay for it. initData fetches the package list and
 * preselects the first entry, and item taps move that selection, which is held in a Pairs of
 * package id and price text. Tapping pay needs a selection and agreement to the purchase notes,
 * then summit packs the order into a Bundle for PayDialog. Agreement is given by default and
 * withdrawn by the notes dialog's disagree button. PayDialog reports back through the
 * RefreshViewListener built in initLisener, which opens the success screen.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.ElderlyCarePaymentPackageAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.ElderlyCarePaymentPackageBean;
import com.example.yuhao.ecommunity.entity.PurchaseNoteBean;
import com.example.yuhao.ecommunity.imgpreview.PayDialog;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.listener.RefreshViewListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ElderlyCarePaymentActivity extends BaseActivity implements OnLimitClickListener {
    private TextView tvPurchaseNotes;
    private ImageView ivBack;
    private RecyclerView rvPackage;
    private TextView tvGoPay;
    private ImageView isSeleted;
    private TextView tvPurchaseNotesContent;
    private TextView tvSeletedPrice;
    /**
     * Null until the package request succeeds with a non-empty list. The adapter is built while
     * this is still null and receives the real list later through setNewData.
     */
    private List<ElderlyCarePaymentPackageBean.DataBean> packageList;
    private ElderlyCarePaymentPackageAdapter packageAdapter;
    private AlertDialog purchaseNotesDialog;
    /**
     * Checked by summit before any payment starts. It is set true in initView and changed
     * afterwards only by the purchase-notes dialog buttons.
     */
    private boolean isAgree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elderly_care_payment);
        // initView must run first, because both the initData callback and initLisener use the
        // packageAdapter it creates.
        initView();
        initData();
        initLisener();

    }

    /**
     * Id and price of the chosen package, or null when nothing is chosen yet, in which case the
     * pay button refuses. After it is first created, the same instance is updated by later taps.
     */
    private Pairs packageSeleted;
    private PayDialog payDialog;
    private Bundle bundle;
    private RefreshViewListener listener;
    private Boolean isBackResult = false;
    /**
     * Posts an empty JSON object to fetch every package type. On success with at least one entry,
     * the first package is marked selected and stored in packageSeleted, so paying works without a
     * tap. An empty list leaves no selection. An unsuccessful flag or a request failure shows the
     * message as a toast.
     */
    private void initData() {
        JSONObject jsonObject=new JSONObject();
        ApiBuilder apiBuilder=new ApiBuilder()
                .Url(URLConstant.host("https://test.server.example:8888/clockingIn/packageType/getAllPackageType"))
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString()));
        ApiClient.getInstance().doPost(apiBuilder, new CallBack<ElderlyCarePaymentPackageBean>() {
            @Override
            public void onResponse(ElderlyCarePaymentPackageBean data) {
                if (data.isSuccess()){
                    if (data.getData().size()!=0){
                        packageList = data.getData();
                        packageList.get(0).setSelected(true);
                        // The price is stored through toString because it later goes into the pay
                        // Bundle as a string extra.
                        packageSeleted = new Pairs(packageList.get(0).getPackageTypeId(),packageList.get(0).getPrice().toString());
                        packageAdapter.setNewData(packageList);
                    }
                }else {
                    ToastUtil.showShort(EAppCommunity.context,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(EAppCommunity.context,msg);
            }
        },ElderlyCarePaymentPackageBean.class,ElderlyCarePaymentActivity.this);
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        rvPackage=findViewById(R.id.rv_package_list);
        tvGoPay = findViewById(R.id.tv_payment_go_pay);
        tvPurchaseNotes = findViewById(R.id.tv_purchase_notes);
        tvSeletedPrice = findViewById(R.id.tv_payment_show);
        rvPackage.setLayoutManager(new LinearLayoutManager(this));
        packageAdapter = new ElderlyCarePaymentPackageAdapter(R.layout.item_package_list,packageList,tvSeletedPrice);
        rvPackage.setAdapter(packageAdapter);
        //默认同意协议
        isAgree = true;
    }

    private void initLisener() {
        ivBack.setOnClickListener(new OnLimitClickListenerHelper(this));
        tvGoPay.setOnClickListener(new OnLimitClickListenerHelper(this));
        tvPurchaseNotes.setOnClickListener(new OnLimitClickListenerHelper(this));
        // Keeps a single selection: every bean is cleared, only the tapped one is marked, and the
        // whole list is redrawn. For example, tapping position 2 after the default choice unmarks
        // entry 0 and puts entry 2's id and price into packageSeleted.
        packageAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (packageSeleted==null){
                packageSeleted = new Pairs(packageList.get(position).getPackageTypeId(),packageList.get(position).getPrice().toString());
            }else {
                packageSeleted.setId(packageList.get(position).getPackageTypeId());
            }
            packageSeleted.setAmount(packageList.get(position).getPrice().toString());
            for (ElderlyCarePaymentPackageBean.DataBean dataBean:packageList){
                dataBean.setSelected(false);
            }
            packageList.get(position).setSelected(true);
            packageAdapter.notifyDataSetChanged();
        });

        isBackResult = getIntent().getBooleanExtra("isBackResult",false);

        // Called by PayDialog with the payment result: Alipay's "9000", or no bundle for a balance
        // paid with the pay password. Either opens the success screen; any other value is logged.
        listener=new RefreshViewListener() {
            @Override
            public void refreshActivityView(Bundle b) {
                Log.d("payEC",String.valueOf(b));
                if(b == null || "9000".equals(b.getString("result"))){
                    Intent intent = new Intent(ElderlyCarePaymentActivity.this, ElderlyCarePaymnetSuccessActivity.class);
                    startActivity(intent);
                }else{
                    Log.d("PayDialogTest","back");
                }

            }
        };
    }

    @Override
    public void onLimitClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_purchase_notes:
                purchaseNotesDialog();
                break;
            case R.id.tv_payment_go_pay:
                // Null here means the package request has not yielded any entry and no row has
                // been tapped.
                if (packageSeleted != null) {
                    summit();

                } else {
                    ToastUtil.showShort(EAppCommunity.context, "请选择套餐支付");
                }
                break;
        }
    }

    //支付协议弹窗功能
    private void purchaseNotesDialog() {
        // A new dialog and view are built on every tap, so tvPurchaseNotesContent always points at
        // the newest dialog's text view.
        purchaseNotesDialog = new AlertDialog.Builder(this, R.style.WhiteDialog).create();
        View view = this.getLayoutInflater().inflate(R.layout.dialog_purchase_notes, null);
        purchaseNotesDialog.setView(view);
        tvPurchaseNotesContent = view.findViewById(R.id.tv_context);

        // The dialog is shown right after this request is queued, so it opens empty and the
        // agreement text fills in when the response arrives. An unsuccessful response leaves it
        // blank.
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url(URLConstant.host("https://test.server.example:8888/clockingIn//agreement/getAgreement"))
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), ""));
        ApiClient.getInstance().doPost(apiBuilder, new CallBack<PurchaseNoteBean>() {

            @Override
            public void onResponse(PurchaseNoteBean data) {
                if (data.isSuccess()) {
                    Log.d("tvPurchaseNotesContent", data.getData().getReturnedMessage());
                    // Each "@" in the agreement text becomes a line break.
                    tvPurchaseNotesContent.setText(data.getData().getReturnedMessage().replace("@","\n"));
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(EAppCommunity.context, msg);
            }
        }, PurchaseNoteBean.class, this);

        purchaseNotesDialog.show();

        // These buttons only set isAgree. Closing the dialog any other way keeps the previous
        // value.
        TextView confirmBtn = view.findViewById(R.id.tv_note_agree);
        TextView cancelBtn = view.findViewById(R.id.tv_note_disagree);
        confirmBtn.setOnClickListener(v -> {
            isAgree = true;
            purchaseNotesDialog.dismiss();
        });
        cancelBtn.setOnClickListener(v -> {
            purchaseNotesDialog.dismiss();
            isAgree = false;
        });

    }

    //点击提交功能
    private void summit() {
        // The extras are the user id from stored login state, the chosen package id and price, and
        // the order type elder_care. orderId, title and body are sent as empty strings.
        if (isAgree){
            bundle = new Bundle();
            bundle.putString("userId", UserStateInfoUtil.getUserId(ElderlyCarePaymentActivity.this));
            bundle.putString("packageTypeId",packageSeleted.getId());
            bundle.putString("orderId", "");
            bundle.putString("orderType", "elder_care");
            bundle.putString("amount",packageSeleted.getAmount());
            bundle.putString("title","");
            bundle.putString("body","");
            // listener is the callback built in initLisener. The dialog is kept in payDialog so
            // that onDestroy can dismiss it.
            payDialog=new PayDialog(this,R.style.RepairDetailDialog,bundle,listener,"elder_care",false);
            payDialog.show();
        }else {
            ToastUtil.showShort(EAppCommunity.context,"请同意用户协议");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Mutable holder for the selected package's id and its price as text, shared by the item-click
     * handler and summit.
     */
    private class Pairs{
        String id;
        String amount;


        public Pairs(String id, String amount) {
            this.id = id;
            this.amount = amount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing an open pay dialog before the activity is destroyed keeps its window from
        // outliving the activity.
        if(payDialog!=null){
            payDialog.dismiss();
        }
        super.onDestroy();
    }
}
