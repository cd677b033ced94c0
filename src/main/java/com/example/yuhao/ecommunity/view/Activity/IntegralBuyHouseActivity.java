/*
 * A points screen with the same QR panel toggle and one-minute countdown as IntegralActivity, but
 * with no balance request. onCreate binds the views, sets up the goods grid over mGoodsList, and
 * registers taps for the two QR images and the back button. The second QR image opens
 * IntegralDetailsActivity.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.IntegralGoodsAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.IntegralGoodBean;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IntegralBuyHouseActivity extends BaseActivity implements View.OnClickListener {

    private TextView checking;
    ImageView imgQrcode1;
    ImageView imgQrcode2;
    ImageView imgQrcode3;
    LinearLayout layoutQrcode;
    private TimeCount time;
    /**
     * Ensures at most one countdown per activity; once set, the timer is never recreated, even
     * after it expires.
     */
    private boolean timeStart;
    private ImageView ivBack;
    /**
     * Records whether the QR panel is currently shown, so the same image tap alternates between
     * opening and closing.
     */
    boolean qrcodeVisable;
    private List<IntegralGoodBean.DataBean> mGoodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_buyhouse);
        imgQrcode1 =  (ImageView) findViewById(R.id.img_integral_qrcode);
        imgQrcode2= findViewById(R.id.img_integral_qrcode2);
        imgQrcode3=findViewById(R.id.img_integral_qrcode3);
        qrcodeVisable=false;
        ivBack=findViewById(R.id.iv_back);
        layoutQrcode = findViewById(R.id.layout_integral_qrcode);
        checking =  findViewById(R.id.tv_change_second);
        timeStart = false;
        initGoodsRecycler();
        imgQrcode1.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        imgQrcode2.setOnClickListener(this);
    }




    /**
     * Same countdown as in IntegralActivity: each tick shows the seconds left, and the finish sets
     * the expired text.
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
            // Seconds are millisUntilFinished divided by 1000 with integer division; for example,
            // 30999 ms shows 30.
            checking.setText("每分钟刷新（" + millisUntilFinished / 1000 + "），限当面使用");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_integral_qrcode:
                if(!qrcodeVisable){
                layoutQrcode.setVisibility(View.VISIBLE);
                imgQrcode3.setImageResource(R.drawable.ic_forward_up);
                qrcodeVisable=true;
                // The timer is started only on the first opening of the panel.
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
            case R.id.img_integral_qrcode2:
                // Unlike IntegralActivity, no type or pointType extras are passed to the details
                // screen.
                Intent intent=new Intent(IntegralBuyHouseActivity.this,IntegralDetailsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The adapter holds mGoodsList directly and lays it out in two vertical staggered columns.
     */
    private void initGoodsRecycler() {
        initGoods1();
        RecyclerView recyclerView = findViewById(R.id.recycler_integral_goods_item);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        IntegralGoodsAdapter adapter = new IntegralGoodsAdapter(this, mGoodsList);
        recyclerView.setAdapter(adapter);
    }

    private void initGoods1() {

    }

}
