/*
 * Shows one month's arrangement for a lesson and hands the list back to the screen that opened it.
 * Callers use one of two actionStart overloads: one passes a lesson ID so the arrangement is
 * fetched from the server, the other passes an existing list to show again. Confirm puts the
 * current lessonList into the result under "lessonList" and finishes.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.example.yuhao.ecommunity.Adapter.AddLessonAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MonthlyLessonArrangementBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;

import java.util.ArrayList;
import java.util.List;

public class AddLessonActivity extends AppCompatActivity {

    private AddLessonAdapter adapter;
    private Button button;
    private RadioGroup radioGroup;
    private RecyclerView recyclerView;
    /**
     * Starts empty, so confirming before data arrives returns an empty list. It is later replaced
     * by the bundle's list or the server's list.
     */
    private List<MonthlyLessonArrangementBean.DataBean> lessonList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lesson);
        initView();
        requireData();
    }

    private void initView() {
        radioGroup = findViewById(R.id.radioGroup_lesson);
        recyclerView = findViewById(R.id.recyclerView_lesson);
        button = findViewById(R.id.button_confirm);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置为垂直布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        //把当前的课程列表带回上一个页面
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("lessonList", (ArrayList) lessonList);
                intent.putExtras(bundle);
                // Every confirm returns result code 0; the list travels in the extras bundle.
                setResult(0, intent);
                finish();
            }
        });
    }

    /**
     * Without extras nothing loads. A bundle holding "lessonList" is shown as is, with no request.
     * Otherwise the arrangement for "lessonId" is fetched by GET. lessonName reaches the adapter
     * either way. A failed request leaves the list empty and nothing shown.
     */
    private void requireData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String lessonName = bundle.getString("lessonName");
            //已有课程列表时直接显示，否则向服务器请求
            if (bundle.containsKey("lessonList")) {
                lessonList = bundle.getParcelableArrayList("lessonList");
                adapter = new AddLessonAdapter(R.layout.item_add_lesson, lessonList, lessonName);
                recyclerView.setAdapter(adapter);
                return;
            }
            String lessonId = bundle.getString("lessonId");
            ApiBuilder apiBuilder = new ApiBuilder()
                    .Url(URLConstant.host("https://www.community.example/Ecommunity//app/lesson/queryMonthlyLessonArrangement"))
                    .Params("lessonId", lessonId);
            ApiClient.getInstance().doGet(apiBuilder, new CallBack<MonthlyLessonArrangementBean>() {
                @Override
                public void onResponse(MonthlyLessonArrangementBean monthlyLessonArrangementBean) {
                    lessonList = monthlyLessonArrangementBean.getData();
                    adapter = new AddLessonAdapter(R.layout.item_add_lesson, lessonList, lessonName);
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onFail(String msg) {

                }
            }, MonthlyLessonArrangementBean.class, this);
        }
    }

    /**
     * Opens the screen for a server fetch with request code 1. context must be an Activity, since
     * it is cast to start for a result.
     */
    public static void actionStart(Context context, String lessonId, String lessonName) {
        Intent intent = new Intent(context, AddLessonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("lessonId", lessonId);
        bundle.putString("lessonName", lessonName);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * Reopens the screen with an existing list, e.g. one returned earlier by confirm, so no
     * request is made. The list is cast to ArrayList to go into the bundle.
     */
    public static void actionStart(Context context, List<MonthlyLessonArrangementBean.DataBean> lessonList,
                                   String lessonName) {
        Intent intent = new Intent(context, AddLessonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("lessonList", (ArrayList) lessonList);
        bundle.putString("lessonName", lessonName);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1);
    }
}
