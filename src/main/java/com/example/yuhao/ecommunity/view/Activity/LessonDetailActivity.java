/*
 * Displays one lesson fetched by the "lessonId" extra, with its detail image and name, and lets
 * the user go on to a reservation. onCreate reads the id, binds the views and then requests the
 * detail; the order button is wired only after a successful reply, so its handler can rely on
 * bean. A failed or unsuccessful reply only shows a toast.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.LessonDetailBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;

public class LessonDetailActivity extends AppCompatActivity {

    /**
     * Null until the detail request succeeds; set at the same point the order listener is
     * installed.
     */
    private LessonDetailBean.DataBean bean;
    private TextView tv_order;
    private ImageView iv_lesson_detail;
    private String lessonId;
    private TextView tv_buy;
    private TextView tv_title;
    private ImageView iv_back;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);
        requireData();
        initview();
        initData();
    }

    public void requireData() {
        // The activity must be started with extras; getExtras() returns null for an intent without
        // them, and a missing key gives a null lessonId.
        lessonId = this.getIntent().getExtras().getString("lessonId");
    }

    public void initview() {
        tv_buy = (TextView) findViewById(R.id.btn_lesson_bag);
        tv_order = (TextView) findViewById(R.id.btn_order);
        tv_title = (TextView) findViewById(R.id.rv_lesson_detail_title);
        iv_back = (ImageView) findViewById(R.id.ic_arrow_back);

        iv_lesson_detail = (ImageView) findViewById(R.id.image_lesson_detail);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initData() {
        ApiBuilder builder = new ApiBuilder()
                .Url("/Ecommunity/app/lesson/queryAppLessonDetail")
                .Params("lessonId", "" + lessonId);
        ApiClient.getInstance().doGet(builder, new CallBack<LessonDetailBean>() {
            @Override
            public void onResponse(LessonDetailBean data) {
                if (data.isSuccess()) {
                    bean= data.getData();
                    // Glide loads the detail image into iv_lesson_detail, bound to this activity's
                    // lifecycle.
                    Glide.with(LessonDetailActivity.this).load(bean.getDetailImageUrl()).into(iv_lesson_detail);
                    tv_title.setText(bean.getName());
                    // Listeners are attached only here, so the order button does nothing until
                    // bean is set and cannot read a null bean.
                    initListener();
                } else {
                    ToastUtil.showShort(LessonDetailActivity.this,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(LessonDetailActivity.this,msg);
            }
        }, LessonDetailBean.class, LessonDetailActivity.this);
    }
    public void initListener(){
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Opens ReservationActivity with the lesson id and the name taken from the fetched bean,
        // both under string keys in one Bundle.
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ReservationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lessonId",lessonId);
                bundle.putString("lessonName",bean.getName());
                intent.putExtras(bundle);
                view.getContext().startActivity(intent);
            }
        });
    }
}
