/*
 * Shows the user's points for the point type named by the "pointType" Intent extra, along with a
 * two-column grid of points goods. onCreate binds the views, applies a custom font to the three
 * balance numbers, and starts two independent requests. initViewData fills the total, available
 * and frozen counts and an optional expiry notice. initGoods appends goods to mGoodsList, which
 * the adapter already holds. Tapping the QR image toggles a QR panel and starts a one-minute
 * countdown the first time it opens. The balance tiles and the record row open detail screens and
 * pass pointType along.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.Adapter.IntegralGoodsAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.IntegralGoodBean;
import com.example.yuhao.ecommunity.entity.IntegralInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "IntegralActivity";
    private TextView checking;
    private TextView available;
    private TextView balance;
    private TextView frozen;
    private LinearLayout availableLayout;
    private LinearLayout frozenLayout;
    private LinearLayout rechargeLayout;
    private LinearLayout recordLayout;
    private ImageView imgQrcode1;
    private ImageView imgQrcode2;
    private ImageView imgQrcode3;
    private LinearLayout layoutQrcode;
    /**
     * The countdown is created at most once per activity: timeStart stays true after it finishes,
     * so reopening the panel leaves the "已失效" text in place instead of restarting the timer.
     */
    private TimeCount time;
    private boolean timeStart;
    IntegralGoodsAdapter adapter;
    private ImageView backgroundImg;
    private TextView name;
    private TextView id;
    private TextView title;
    private ImageView ivBack;
    /**
     * Tracks whether the QR panel is open, so a single tap handler can both open and close it.
     */
    private boolean qrcodeVisable;
    private LinearLayout overdueLayout;
    private TextView overdue;
    /**
     * This list is passed to the adapter, so initGoods' addAll on the same list plus
     * notifyDataSetChanged is what makes goods appear.
     */
    private List<IntegralGoodBean.DataBean> mGoodsList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        imgQrcode1 = (ImageView) findViewById(R.id.img_integral_qrcode);
        imgQrcode2=(ImageView) findViewById(R.id.img_integral_qrcode2);
        imgQrcode3=(ImageView) findViewById(R.id.img_integral_qrcode3);
        qrcodeVisable=false;
        ivBack=findViewById(R.id.iv_back);
        layoutQrcode = (LinearLayout)findViewById(R.id.layout_integral_qrcode);
        checking = (TextView) findViewById(R.id.tv_change_second);
        timeStart = false;
        imgQrcode1.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        imgQrcode2.setOnClickListener(this);
        //设置自定义字体
        Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/xiandejia.ttf");
        title = findViewById(R.id.tv_title);
        //背景图片、姓名、用户id
        backgroundImg = findViewById(R.id.img_background_integral);
        name = findViewById(R.id.tv_name);
        id = findViewById(R.id.tv_id_number);
        //积分余额、可用积分、冻结积分、即将过期积分
        balance = findViewById(R.id.tv_integral_balance);
        balance.setTypeface(typeface);
        available = findViewById(R.id.tv_integral_available);
        available.setTypeface(typeface);
        frozen = findViewById(R.id.tv_integral_frozen);
        frozen.setTypeface(typeface);

        overdue = findViewById(R.id.tv_overdue_integral);
        overdueLayout = findViewById(R.id.ll_overdue_integral);
        //后根据实时数据判断是否显示即将过期积分布局

        //添加按钮
        availableLayout = (LinearLayout) findViewById(R.id.ll_available);
        frozenLayout = (LinearLayout) findViewById(R.id.ll_frozen);
        availableLayout.setOnClickListener(this);
        frozenLayout.setOnClickListener(this);
        recordLayout = (LinearLayout) findViewById(R.id.ll_record_integral);
        recordLayout.setOnClickListener(this);
        rechargeLayout = (LinearLayout) findViewById(R.id.ll_recharge);
        rechargeLayout.setOnClickListener(this);

        initViewData();
        initGoodsRecyclerData();

    }



    /**
     * CountDownTimer that rewrites the checking text each tick and sets the expired text when it
     * ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            checking.setText("已失效");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds come from integer division; for example, 59500 ms left shows 59.
            checking.setText("每分钟刷新（" + millisUntilFinished / 1000 + "），限当面使用");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_integral_qrcode:
                // The first tap shows the panel with the up arrow; the next tap hides it and
                // restores the QR icon.
                if(!qrcodeVisable){
                    layoutQrcode.setVisibility(View.VISIBLE);
                    imgQrcode3.setImageResource(R.drawable.ic_forward_up);
                    qrcodeVisable=true;
                    // The timer is started only on the first open; later opens reuse whatever
                    // state it is in.
                    if (!timeStart) {
                        time = new TimeCount(60000, 1000);
                        time.start();
                        timeStart = true;
                    }

                }else{
                    layoutQrcode.setVisibility(View.GONE);
                    imgQrcode3.setImageResource(R.drawable.integral_qr_code);
                    qrcodeVisable=false;
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_available: {
                Intent intent = new Intent(IntegralActivity.this, IntegralDetailsActivity.class);
                // type 1 (available) and type 2 (frozen, below) tell IntegralDetailsActivity which
                // list to show; pointType is forwarded unchanged.
                intent.putExtra("type", 1);
                intent.putExtra("pointType",getIntent().getStringExtra("pointType"));
                startActivity(intent);
                break;
            }
            case R.id.ll_frozen: {
                Intent intent = new Intent(IntegralActivity.this, IntegralDetailsActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("pointType",getIntent().getStringExtra("pointType"));
                startActivity(intent);
                break;
            }
            case R.id.ll_recharge:{
                Intent intent = new Intent(IntegralActivity.this, IntegralRechargeActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_record_integral:{
                    Intent intent = new Intent(IntegralActivity.this, IntegralRecordActivity.class);
                intent.putExtra("pointType",getIntent().getStringExtra("pointType"));
                    startActivity(intent);
                    break;
            }

            default:
                break;
        }
    }

    private void initViewData() {

        // The same pointType string serves as the page title, the card name and the request
        // parameter; a missing extra gives null in all three.
        String integralType = getIntent().getStringExtra("pointType");
        title.setText(integralType);
        name.setText(integralType);

        ApiBuilder builder = new ApiBuilder("/finance/admin/point/getUserPointInfo")
                .Params("userId", UserStateInfoUtil.getUserId(this))
                .Params("pointType", integralType);

        ApiClient.getInstance().doGet(builder, new CallBack<IntegralInfoBean>() {
            @Override
            public void onResponse(IntegralInfoBean data) {
                IntegralInfoBean.DataBean bean = data.getData();
                Log.d(TAG, "onResponse: " + bean.toString());
                // The background image loads through Glide, and the three counts are shown as
                // plain numbers.
                Glide.with(IntegralActivity.this).load(bean.getBackgroundImg()).into(backgroundImg);
                balance.setText(String.valueOf(bean.getTotal()));
                available.setText(String.valueOf(bean.getAvailable()));
                frozen.setText(String.valueOf(bean.getFrozen()));
                // The expiry notice appears only when the overdue count is positive; its text
                // joins the count, the point type and the expiry date formatted as yyyy/MM/dd.
                // INVISIBLE keeps the row's space in the layout.
                if (bean.getOverdueNum() > 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                    String temp = "您有" + bean.getOverdueNum() + bean.getPointType() + "即将于" + formatter.format(bean.getOverdueTime()) + "过期";
                    overdue.setText(temp);
                    overdueLayout.setVisibility(View.VISIBLE);
                } else {
                    overdueLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure the server message is shown as a short toast, and the views keep
                // their layout defaults.
                ToastUtil.showShort(getApplicationContext(), msg);
            }
        }, IntegralInfoBean.class, this);

    }

    /**
     * initGoods only starts the request; its callback uses adapter, which this method assigns
     * right after starting it.
     */
    private void initGoodsRecyclerData() {
        initGoods();
        RecyclerView recyclerView = findViewById(R.id.recycler_integral_goods_item);
        // Two vertical staggered columns, so goods cards of different heights pack without gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IntegralGoodsAdapter(this, mGoodsList);
        recyclerView.setAdapter(adapter);
    }

    private void initGoods() {

        ApiBuilder builder = new ApiBuilder("/Ecommunity/market/goods/getPointsGoodsList")
                .Params("type", "homePage");

        ApiClient.getInstance().doGet(builder, new CallBack<IntegralGoodBean>() {
            @Override
            public void onResponse(IntegralGoodBean data) {
                List<IntegralGoodBean.DataBean> beans = data.getData();
                mGoodsList.addAll(beans);
                adapter.notifyDataSetChanged();
                // An empty result hides the whole goods section but keeps its space, since
                // INVISIBLE is used rather than GONE.
                if (mGoodsList.isEmpty()) {
                    LinearLayout temp = findViewById(R.id.ll_integral_goods);
                    temp.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(getApplicationContext(), msg);
            }
        }, IntegralGoodBean.class, this);
    }

}
