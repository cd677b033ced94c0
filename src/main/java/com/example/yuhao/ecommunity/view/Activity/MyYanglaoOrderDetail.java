/*
 * Loads one Yanglao package order by the "orderId" intent extra and fills the detail text views
 * from the response. It then switches which sections are visible based on the package status
 * string. When the order is paid, a submit section is shown, and its button passes the same order
 * id on to BoundRelativeInformationActivity. When the request is not successful, the server
 * message is shown as a toast and the screen closes.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyYanglaoOrderDetailBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ApiHelper;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;

public class MyYanglaoOrderDetail extends AppCompatActivity implements OnLimitClickListener{

    private Activity mActivity;
    private ImageView img_return;
    private TextView title_type,title_money,num,type,money,way,time,status,time_to,name,sex,no,phone,address;
    /**
     * This is read from the intent in initData and reused in onLimitClick, so the submit button
     * forwards the same id that was used for the detail request.
     */
    private String orderId;
    private Button btn_submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yanglao_order_detail);
        mActivity=this;

        // initView must come before initData because the response callback writes into the fields
        // that initView binds.
        initView();
        initData();
        initListener();
    }

    private void initListener(){
        img_return.setOnClickListener(new OnLimitClickListenerHelper(this));
        btn_submit.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    private void initView(){
        img_return=(ImageView)findViewById(R.id.iv_back);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        title_type=(TextView)findViewById(R.id.title_type);
        title_money=(TextView)findViewById(R.id.title_money);
        num=(TextView)findViewById(R.id.num);
        type=(TextView)findViewById(R.id.type);
        money=(TextView)findViewById(R.id.money);
        way=(TextView)findViewById(R.id.way);
        time=(TextView)findViewById(R.id.time);
        status=(TextView)findViewById(R.id.status);
        time_to=(TextView)findViewById(R.id.time_to);
        name=(TextView)findViewById(R.id.name);
        sex=(TextView)findViewById(R.id.sex);
        no=(TextView)findViewById(R.id.no);
        phone=(TextView)findViewById(R.id.phone);
        address=(TextView)findViewById(R.id.address);
    }

    private void initData(){
        orderId=getIntent().getStringExtra("orderId");
        Log.e("order_detail",orderId);
        // The request carries a single parameter, packageRecordId, which is filled from the order
        // id extra.
        new ApiHelper<>(MyYanglaoOrderDetailBean.class)
                .url(URLConstant.host("https://test.service-host.example:8888/clockingIn/user/app/packageRecord/getDetailedOrderByRecordId"))
                .param("packageRecordId",orderId)
                .doGet(new ApiHelper.OnResponse<MyYanglaoOrderDetailBean>() {
                    @Override
                    public void onResponse(MyYanglaoOrderDetailBean data) {
                        // 根据订单状态切换显示的layout
                        LinearLayout submit=(LinearLayout)findViewById(R.id.submit);
                        LinearLayout bounded_information=(LinearLayout)findViewById(R.id.bounded_information);
                        LinearLayout order_status=(LinearLayout)findViewById(R.id.order_status);
                        LinearLayout order_time_to=(LinearLayout)findViewById(R.id.order_time_to);
                        if(data.isSuccess()){
                            MyYanglaoOrderDetailBean.DataBean detail=data.getData();
                            Log.e("getDetail",detail.getEndingDate());
                            // The header type line shows the package price followed by "套餐", and
                            // title_money shows the same price on its own.
                            title_type.setText(detail.getPackagePrice()+"套餐");
                            title_money.setText(detail.getPackagePrice());
                            num.setText(detail.getOrderId());
                            type.setText(detail.getPackageName());
                            money.setText(detail.getPackagePrice());
                            way.setText(detail.getPackagePaymentMethod());
                            time.setText(detail.getStartDate());
                            // The status string is matched exactly, and any value not listed here
                            // changes no visibility, so the layout defaults stay in place. For
                            // example, "待开通" shows the bound information and status rows but hides
                            // the end-date row, even though the end-date text is still set.
                            switch (detail.getPackageStatus()){
                                case "未开通":
                                case "待开通":
                                    submit.setVisibility(View.GONE);
                                    bounded_information.setVisibility(View.VISIBLE);
                                    order_status.setVisibility(View.VISIBLE);
                                    order_time_to.setVisibility(View.GONE);
                                    status.setText(detail.getPackageStatus());
                                    time_to.setText(detail.getEndingDate());
                                    name.setText(detail.getOldUser());
                                    sex.setText(detail.getSex());
                                    no.setText(detail.getPaperNum());
                                    phone.setText(detail.getPhoneNum());
                                    address.setText(detail.getAddress());
                                    break;
                                // Activated and expired orders show the same sections as the cases
                                // above, plus the end-date row.
                                case "已开通":
                                case "已过期":
                                    submit.setVisibility(View.GONE);
                                    bounded_information.setVisibility(View.VISIBLE);
                                    order_status.setVisibility(View.VISIBLE);
                                    order_time_to.setVisibility(View.VISIBLE);
                                    status.setText(detail.getPackageStatus());
                                    time_to.setText(detail.getEndingDate());
                                    name.setText(detail.getOldUser());
                                    sex.setText(detail.getSex());
                                    no.setText(detail.getPaperNum());
                                    phone.setText(detail.getPhoneNum());
                                    address.setText(detail.getAddress());
                                    break;
                                // A paid order shows only the submit section and leaves the
                                // bound-person fields unfilled, because its holder details are
                                // entered on the next screen.
                                case "已支付":
                                    submit.setVisibility(View.VISIBLE);
                                    bounded_information.setVisibility(View.GONE);
                                    order_status.setVisibility(View.GONE);
                                    order_time_to.setVisibility(View.GONE);
                                    break;
                            }
                        }else{
                            // The activity finishes right after the toast, so the user returns to
                            // the previous screen instead of seeing an empty detail page.
                            ToastUtil.showShort(mActivity,data.getMessage());
                            finish();
                            Log.e("getDetail",data.toString());
                        }
                    }
                });
    }

    @Override
    public void onLimitClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            // The order id fetched in initData is passed on under the same "orderId" key.
            case R.id.btn_submit:
                //按钮点击事件
                Intent intent=new Intent(mActivity,BoundRelativeInformationActivity.class);
                intent.putExtra("orderId",orderId);
                startActivity(intent);
                break;
        }
    }
}
