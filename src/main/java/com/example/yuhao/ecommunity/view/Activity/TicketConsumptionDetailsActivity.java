/*
 * Shows the details of one used card or coupon, depending on the "comingFrom" extra. onCreate runs
 * initView, initData and initListener in that order. initView finds the views, then reads the
 * extras into whereFrom and couponsEntityId and hides the rows that do not apply. initData depends
 * on those two fields to choose the endpoint and the response type, and fills the views in the
 * callback. The back icon is the only click target and closes the screen.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CardConsumeDetailBean;
import com.example.yuhao.ecommunity.entity.TicketConsumeDetailBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.MoneyUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.view.BaseActivity;

public class TicketConsumptionDetailsActivity extends BaseActivity implements OnLimitClickListener {
    private TextView tvTicketType;//优惠券或卡名称
    private TextView tvConstTextNum;//"订单编号"，仅作占位使用
    private TextView tvOrderNum;//订单编号
    private TextView tvShop;//店铺名称
    private TextView tvBuyTime;//购买时间
    private TextView tvUseTime;//使用时间
    private TextView tvUseWay;//使用方式
    private TextView tvUseNum;//使用数量
    private TextView tvShopAd;//店铺地址
    private TextView tvShopPhonenum;//店铺电话号码
    private TextView tvTicketName;//卡名称
    private TextView tvOrderMoney;//订单金额
    private TextView tvDeductionMoney;//抵扣金额
    private ImageView ivBack;
    private RelativeLayout rlOrderMoney;//可能会隐藏的"订单金额”和"抵扣金额"；
    private RelativeLayout rlDeductionMoney;
    private RelativeLayout rlUseNum;//可能会隐藏的布局；
    private RelativeLayout rlBuyTime;//可能会隐藏的布局；

    private String couponsEntityId;
    /**
     * Holds fromCard (0) or fromTicket (1); -1 means the extra was absent. With any other value no
     * row is hidden and no request is made, so the layout stays as inflated.
     */
    private int whereFrom = -1;

    static final int fromCard = 0;
    static final int fromTicket = 1;//区分从哪里来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_consumption_details);
        // initData must follow initView, since it reads whereFrom and couponsEntityId, which only
        // initView sets from the intent.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTicketType = (TextView) findViewById(R.id.tv_ticket_type);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvConstTextNum = (TextView) findViewById(R.id.tv_const_text_num);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvShop = (TextView) findViewById(R.id.tv_shop);
        tvBuyTime = (TextView) findViewById(R.id.tv_buy_time);
        tvUseTime = (TextView) findViewById(R.id.tv_use_time);
        tvUseWay = (TextView) findViewById(R.id.tv_use_way);
        tvUseNum = (TextView) findViewById(R.id.tv_use_num);
        tvShopAd = (TextView) findViewById(R.id.tv_shop_ad);
        tvShopPhonenum = (TextView) findViewById(R.id.tv_shop_phonenum);
        tvTicketName = (TextView) findViewById(R.id.tv_card_name);
        tvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        tvDeductionMoney = (TextView) findViewById(R.id.tv_deduction_money);
        rlOrderMoney = (RelativeLayout) findViewById(R.id.rl_order_money);
        rlDeductionMoney = (RelativeLayout) findViewById(R.id.rl_deduction_money);
        rlBuyTime = (RelativeLayout) findViewById(R.id.rl_buy_time);
        rlUseNum = (RelativeLayout) findViewById(R.id.rl_use_num);

        Intent intent = getIntent();
        // A missing extra yields the default -1, which matches neither branch below.
        whereFrom = intent.getIntExtra("comingFrom", -1);
        couponsEntityId = intent.getStringExtra("couponsEntityId");
        // Card details have no purchase time or quantity, so those rows are removed with GONE.
        // Coupon details have no card name, order amount or deduction, so those three rows go
        // instead.
        if (whereFrom == fromCard) {
            rlBuyTime.setVisibility(View.GONE);
            rlUseNum.setVisibility(View.GONE);
        } else if (whereFrom == fromTicket) {
            tvTicketName.setVisibility(View.GONE);
            rlDeductionMoney.setVisibility(View.GONE);
            rlOrderMoney.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        ivBack.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    private void initData() {
        if (whereFrom == fromCard) {
            // Cards are looked up by the "couponsEntityId" query parameter. The coupon branch
            // below sends the same value to a different path under the name "id".
            ApiBuilder apiBuilder = new ApiBuilder("app/cardPackage/getConsumeDetail").Params("couponsEntityId", couponsEntityId);
            ApiClient.getInstance().doGet(apiBuilder, new CallBack<CardConsumeDetailBean>() {
                @Override
                public void onResponse(CardConsumeDetailBean data) {
                    // If isSuccess is false, nothing is shown and no toast appears, so the views
                    // keep their layout text.
                    if (data.isSuccess()) {
                        Log.d("overhere", "Card " + data.getData().toString());
                        tvTicketType.setText(data.getData().getLabelName());
                        tvTicketName.setText(data.getData().getName() );
                        tvShop.setText(data.getData().getUseStoreName());
                        // A null or empty order number hides both the value and its fixed label.
                        // INVISIBLE keeps their space, so the rows below do not shift. The else
                        // branch sets VISIBLE again explicitly.
                        if(data.getData().getOrderNo() == null || data.getData().getOrderNo().isEmpty()){
                            tvOrderNum.setVisibility(View.INVISIBLE);
                            tvConstTextNum.setVisibility(View.INVISIBLE);
                        }
                        else {
                            tvOrderNum.setVisibility(View.VISIBLE);
                            tvConstTextNum.setVisibility(View.VISIBLE);
                            tvOrderNum.setText(data.getData().getOrderNo());
                        }
                        tvUseTime.setText(data.getData().getUseTime());
                        tvUseWay.setText(data.getData().getUseType());
                        // Both amounts pass through MoneyUtil.showMoney before display. These rows
                        // exist only for cards, since initView hides them for coupons.
                        tvOrderMoney.setText(MoneyUtil.showMoney(data.getData().getOrderNum()));
                        tvDeductionMoney.setText(MoneyUtil.showMoney(data.getData().getDeductionNum()));
                        tvShopAd.setText(data.getData().getStoreAddress());
                        // Joining with "" always hands setText a String. A bare int would be taken
                        // as a string resource id.
                        tvShopPhonenum.setText("" + data.getData().getStoreTel());
                    }
                }

                @Override
                public void onFail(String msg) {
                    // On failure, the message from the callback is shown as a short toast and the
                    // views stay unfilled.
                    Toast.makeText(TicketConsumptionDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();

                }
            }, CardConsumeDetailBean.class, this);
        } else if (whereFrom == fromTicket) {
            ApiBuilder apiBuilder = new ApiBuilder("appCoupons/selectUseAllCoupons").Params("id", couponsEntityId);
            ApiClient.getInstance().doGet(apiBuilder, new CallBack<TicketConsumeDetailBean>() {
                @Override
                public void onResponse(TicketConsumeDetailBean data) {
                    // The coupon response fills purchase time and quantity, which are shown only
                    // in this mode. It leaves the card name and both money rows alone, because
                    // those were hidden in initView.
                    if (data.isSuccess()) {
                        Log.d("overhere", "Ticket " + data.getData().toString());
                        tvTicketType.setText(data.getData().getCouponsTypeName());
                        tvShop.setText(data.getData().getStoreName());
                        if(data.getData().getOrderNumber() == null || data.getData().getOrderNumber().isEmpty()){
                            tvOrderNum.setVisibility(View.INVISIBLE);
                            tvConstTextNum.setVisibility(View.INVISIBLE);
                        }
                        else {
                            tvOrderNum.setVisibility(View.VISIBLE);
                            tvConstTextNum.setVisibility(View.VISIBLE);
                                tvOrderNum.setText(data.getData().getOrderNumber()+"");
                        }
                        tvBuyTime.setText(data.getData().getReceiveTime());
                        tvUseTime.setText(data.getData().getUseTime());
                        // The count is joined with "" so that setText gets text rather than a
                        // resource id.
                        tvUseNum.setText(data.getData().getNumber() + "");
                        tvUseWay.setText(data.getData().getUseType());
                        tvShopAd.setText(data.getData().getStoreAddress());
                        tvShopPhonenum.setText("" + data.getData().getStorePhone());
                    }
                }

                @Override
                public void onFail(String msg) {
                    Toast.makeText(TicketConsumptionDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }, TicketConsumeDetailBean.class, this);
        }
    }

    @Override
    public void onLimitClick(View view) {
        // Only the back icon is registered with this listener, so finish() closes the screen
        // without any further check.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

}
