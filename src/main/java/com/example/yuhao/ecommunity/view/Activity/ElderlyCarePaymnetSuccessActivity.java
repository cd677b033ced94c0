/*
 * Shows the details of the elderly-care package order after payment and leads on to binding
 * relative information. onCreate looks up the views, requests the order detail with the session
 * cookie, and then wires the back and submit buttons. The order id taken from the response is kept
 * for the submit button.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.ElderlyCarePaymnetSuccessBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

public class ElderlyCarePaymnetSuccessActivity extends BaseActivity implements OnLimitClickListener {

    private Button btnConnection;
    private ImageView ivBack;
    private TextView tvOderNum;
    private TextView tvPayTime;
    private TextView tvPayType;
    private TextView tvPrice;
    private TextView tvType;
    /**
     * orderId starts as null, because only packageRecordId gets the empty-string initializer. It
     * is filled only by a successful detail response.
     */
    private String orderId,packageRecordId ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elderly_care_paymnet_success);
        initView();
        initData2();
        initLisener();
    }

    private void initView() {
        tvOderNum = findViewById(R.id.num);
        tvPayTime = findViewById(R.id.time);
        tvPayType = findViewById(R.id.way);
        tvPrice = findViewById(R.id.money);
        tvType = findViewById(R.id.type);
        btnConnection = findViewById(R.id.btn_submit);
        ivBack = findViewById(R.id.iv_back);
    }

    private void initLisener() {
        btnConnection.setOnClickListener((new OnLimitClickListenerHelper(this)));
        ivBack.setOnClickListener((new OnLimitClickListenerHelper(this)));
    }

    /**
     * The GET sends only the session cookie and no order parameter, so the order shown is chosen
     * by the server from the session. A successful response copies the id, package name, price,
     * payment method and start date into the text views. Otherwise the server message is shown as
     * a toast.
     */
    private void initData2() {
        ApiBuilder builder = new ApiBuilder()
                .Url(URLConstant.host("https://test.server.example:8888/clockingIn/user/app/applying/getDetailedOrderOfPackage"))
                .Headers("cookie", UserStateInfoUtil.getSession(ElderlyCarePaymnetSuccessActivity.this));
        ApiClient.getInstance().doGet(builder, new CallBack<ElderlyCarePaymnetSuccessBean>() {

            @Override
            public void onResponse(ElderlyCarePaymnetSuccessBean data) {
                if (data.isSuccess()) {
                    orderId = data.getData().getOrderId();
                    tvOderNum.setText(data.getData().getOrderId());
                    tvType.setText(data.getData().getPackageName());
                    tvPrice.setText(data.getData().getPackagePrice());
                    tvPayType.setText(data.getData().getPackagePaymentMethod());
                    tvPayTime.setText(data.getData().getStartDate());

                } else {
                    ToastUtil.showShort(EAppCommunity.context, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(ElderlyCarePaymnetSuccessActivity.this, msg);
            }
        }, ElderlyCarePaymnetSuccessBean.class, ElderlyCarePaymnetSuccessActivity.this);
    }

    @Override
    public void onLimitClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            // Passes the stored orderId to the binding screen. The extra is null if the detail
            // response has not yet arrived successfully.
            case R.id.btn_submit:
                Intent intent = new Intent(this, BoundRelativeInformationActivity.class);
                intent.putExtra("orderId",orderId);
                startActivity(intent);
                break;


        }
    }
}
