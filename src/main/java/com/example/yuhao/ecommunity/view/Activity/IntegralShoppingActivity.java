/*
 * Shows the points shop: a two-column staggered grid of goods and a QR-code panel that opens and
 * closes when one image is tapped. The first time the panel opens, TimeCount starts a one-minute
 * countdown that writes the remaining seconds into the checking text and marks it expired at the
 * end. timeStart is never cleared, so the countdown runs once per activity instance and keeps
 * running when the panel is closed. A second image opens IntegralDetailsActivity.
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
import com.example.yuhao.ecommunity.entity.UserSimpleFinanceInfo;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IntegralShoppingActivity extends BaseActivity implements View.OnClickListener {
    private TimeCount time;
    ImageView imgQrcode1,imgQrcode2,imgQrcode3;
    LinearLayout layoutQrcode;
    /**
     * Tracks whether the QR panel is open, driving the toggle in onClick.
     */
    boolean qrcodeVisable;
    private ImageView ivBack;
    private TextView checking;
    /**
     * Set once the countdown has started, so reopening the panel does not start a second timer.
     */
    private boolean timeStart;
    private List<IntegralGoodBean.DataBean> mGoodsList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shopping);
        imgQrcode1=(ImageView) findViewById(R.id.img_integral_qrcode);
        imgQrcode2=(ImageView) findViewById(R.id.img_integral_qrcode2);
        imgQrcode3=(ImageView) findViewById(R.id.img_integral_qrcode3);
        qrcodeVisable=false;
        ivBack = (ImageView) findViewById(R.id.iv_back);
        layoutQrcode=(LinearLayout) findViewById(R.id.layout_integral_qrcode);
        checking=(TextView) findViewById(R.id.tv_change_second);
        timeStart=false;

        initGoodsRecycler();
        imgQrcode1.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        imgQrcode2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.img_integral_qrcode:
                // Opening shows the panel and swaps imgQrcode3 to ic_forward_up; closing hides it
                // with GONE and swaps the image back.
                if(qrcodeVisable==false){
                    layoutQrcode.setVisibility(View.VISIBLE);
                    imgQrcode3.setImageResource(R.drawable.ic_forward_up);
                    qrcodeVisable=true;
                    if(timeStart==false) {
                        // 60000 ms in total, ticking every 1000 ms.
                        time = new TimeCount(60000, 1000);
                        time.start();
                        timeStart=true;
                    }
                }
                else{
                    layoutQrcode.setVisibility(View.GONE);
                    imgQrcode3.setImageResource(R.drawable.integral_qr_code);
                    qrcodeVisable=false;
                }
                break;
            case R.id.img_integral_qrcode2:
                Intent intent = new Intent(this,IntegralDetailsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Requests the user's point info and installs the goods adapter over mGoodsList; the grid is
     * two columns, flowing vertically.
     */
    private void initGoodsRecycler(){
        initGoods1();
        RecyclerView recyclerView=(RecyclerView) findViewById(R.id.recycler_integral_goods_item);
        StaggeredGridLayoutManager layoutManager =new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        IntegralGoodsAdapter adapter=new IntegralGoodsAdapter(this,mGoodsList);
        recyclerView.setAdapter(adapter);
    }
    private void initGoods1(){
        // The response is used only to report a failure: a non-success reply or a failed request
        // shows a toast, and a successful one changes nothing on screen.
        ApiBuilder builder=new ApiBuilder("/finance/admin/point/getUserAllPointInfo");
        ApiClient.getInstance().doGet(builder, new CallBack<UserSimpleFinanceInfo>() {
            @Override
            public void onResponse(UserSimpleFinanceInfo data) {
                if (!data.isSuccess()){
                    ToastUtil.showShort(getApplicationContext(),data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(getApplicationContext(),msg);
            }
        },UserSimpleFinanceInfo.class,this);
    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔(一般为1000ms)
        }
        @Override
        public void onFinish() {//计时完成时触发
            checking.setText("已失效");
        }
        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division floors the remaining time, so 59999 ms shows as 59.
            checking.setText("每分钟刷新（" + millisUntilFinished / 1000 +"），限当面使用");
        }
    }
}
