/*
 * Bottom dialog that shows the remaining bag count beside the total bags a set of lesson orders
 * requires, and sends those orders to the confirm-payment endpoint on submit. initData sums
 * requireBag from the order list, initView puts both counts on screen, and initListener wires the
 * submit and close buttons. Submit posts a JSON ConfirmPaymentRequest through ApiClient. The
 * response either opens the course detail screen or shows its message in a toast.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ConfirmOrderResult;
import com.example.yuhao.ecommunity.entity.ConfirmPaymentRequest;
import com.example.yuhao.ecommunity.entity.LessonOrderInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.view.Activity.ScheduleCourseDetailActivity;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ConfirmOrderDialog extends BottomBaseDialog{

    /**
     * Orders to pay. The list must be non-empty, because a successful submit reads element 0.
     */
    List<ConfirmOrderResult.DataBean.OrderResult> orderResultList;
    TextView remainTimeTextView;
    /**
     * Bag count shown as remaining. It must be non-null, because initView calls toString on it.
     */
    Integer remainBag;
    /**
     * Running total that starts at 0; initData adds each order's requirement to it.
     */
    Integer requireBag = 0;
    TextView costTimeTextView;
    Integer orderTime;
    Button submitButton;
    ImageButton closeButton;
    List<LessonOrderInfoBean.DataBean.RelationBean> relationList;
    String lessonId;

    public ConfirmOrderDialog(@NonNull Context context, List<ConfirmOrderResult.DataBean.OrderResult> orderResultList, String lessonId, Integer remainBag) {
        super(context, R.style.BottomDialog);
        this.orderResultList = orderResultList;
        this.remainBag = remainBag;
        this.lessonId = lessonId;
    }


    @Override
    protected int setContentViewId(){
        return R.layout.dialog_confirm_order;
    }

    @Override
    protected void initData() {
        // Example: orders requiring 2 and 3 bags leave requireBag at 5. An empty list leaves it at
        // 0.
        for(ConfirmOrderResult.DataBean.OrderResult orderResult : orderResultList){
            requireBag = requireBag + orderResult.getRequireBag();
        }
    }


    @Override
    protected void initView() {
        remainTimeTextView = (TextView)findViewById(R.id.textView_remain_time);
        costTimeTextView = (TextView)findViewById(R.id.textView_cost_time);
        submitButton = (Button)findViewById(R.id.button_submit);
        closeButton = (ImageButton)findViewById(R.id.button_close);
        // Both counts are set as text through toString, so a null remainBag throws here.
        remainTimeTextView.setText(remainBag.toString());
        costTimeTextView.setText(requireBag.toString());
    }

    @Override
    protected void initListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh request from the stored orders and lesson id, with 0 as
                // the third constructor argument.
                ConfirmPaymentRequest request = new ConfirmPaymentRequest(orderResultList, lessonId, 0);
                //求json字符串
                String json = new Gson().toJson(request);
                // The JSON string is sent as an application/json UTF-8 request body.
                ApiBuilder apiBuilder = new ApiBuilder(URLConstant.host("https://www.app-host.example/Ecommunity/app/lesson/confirmPayment"))
                        .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json));
                Log.d("DEBUG:::", json);
                //发起请求
                ApiClient.getInstance().doPost(apiBuilder, new CallBack<ConfirmOrderResult>() {
                    @Override
                    public void onResponse(ConfirmOrderResult data) {
                        // On success the course detail screen opens for the first order paid (its
                        // "lessonId" extra is read as the lesson-order id), and the dialog stays open.
                        if (data.isSuccess()){
                            // 确认支付跳转
                            Intent intent = new Intent(context, ScheduleCourseDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("lessonId", orderResultList.get(0).getOrderId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }else {
                            // A response that is not a success shows the server's message, and the
                            // dialog stays open.
                            Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Request failures are shown only as a toast; nothing closes the dialog,
                        // so the user can tap submit again.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                }, ConfirmOrderResult.class, context);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so any cancel listener on the dialog runs before it
                // closes.
                cancel();
            }
        });
    }



}
