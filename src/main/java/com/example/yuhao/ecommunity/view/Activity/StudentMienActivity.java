/*
 * Shows one page of student showcase entries in a vertical list, fetched once when the screen is
 * created. onCreate finds the views, wires the back and calendar taps, then requests page
 * currentPage with PAGE_SIZE rows. On success a new adapter is built around the returned data and
 * currentPage advances; on failure the message is toasted. Both outcomes dismiss a loading view if
 * one is showing.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.Adapter.StudentMienAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.StudentMienBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;

public class StudentMienActivity extends AppCompatActivity {
    private RecyclerView rv_list;
    private StudentMienAdapter studentMienAdapter;
    /**
     * Rows per request, sent as the size parameter.
     */
    private final int PAGE_SIZE = 6;
    /**
     * 1-based page sent as the page parameter; incremented after each successful load.
     */
    private int currentPage = 1;
    private ImageView iv_back;
    private ImageView iv_calander;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_mien);
        initview();
        initListener();
        initData();
    }

    /**
     * Must run after initview, since it uses the image views found there.
     */
    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudentMienActivity.this.finish();
            }
        });
        iv_calander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar icon opens ScheduleActivity and leaves this screen on the back
                // stack.
                Intent intent = new Intent(StudentMienActivity.this, ScheduleActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initview() {
        rv_list = (RecyclerView) findViewById(R.id.rv_student_mien);
        iv_back = (ImageView) findViewById(R.id.ic_arrow_back);
        iv_calander = (ImageView) findViewById(R.id.class_table_2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(layoutManager);
    }

    /**
     * Example: the first call sends page=1 and size=6 and, on success, leaves currentPage at 2.
     */
    private void initData() {
        ApiBuilder builder = new ApiBuilder()
                .Url("/Ecommunity/app/lesson/queryStudentStyleDetailList")
                .Params("page", "" + currentPage)
                .Params("size", "" + PAGE_SIZE);
        ApiClient.getInstance().doGet(builder, new CallBack<StudentMienBean>() {
            @Override
            public void onResponse(StudentMienBean data) {
                if (data.isSuccess()) {
                    // A new adapter is created on each success, replacing any earlier rows rather
                    // than appending to them.
                    studentMienAdapter = new StudentMienAdapter(R.layout.item_student_mien, data.getData());
                    rv_list.setAdapter(studentMienAdapter);
                    currentPage++;
                } else {
                    ToastUtil.showShort(StudentMienActivity.this, data.getMessage());
                }
                // Checked in both callbacks so that no loading indicator stays up once the request
                // ends.
                if (LoadingViewUtil.isShowing()) {
                    LoadingViewUtil.dismiss();
                }
            }
            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(StudentMienActivity.this, msg);
                if (LoadingViewUtil.isShowing()) {
                    LoadingViewUtil.dismiss();
                }
            }

        }, StudentMienBean.class, this);
    }
}
