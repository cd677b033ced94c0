/*
 * Lists the user's lesson bags in a vertical RecyclerView. The list is requested once, each time
 * the view is created. Results are appended through MyClassAdapter, which is built over classList.
 */
package com.example.yuhao.ecommunity.view.Fragment.my_class;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yuhao.ecommunity.Adapter.MyClassAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyClassBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;

import java.util.ArrayList;
import java.util.List;

public class MyClassFragment extends Fragment {
    private static final String TAG = "MyClassFragment";
    /**
     * Backing list handed to the adapter, which starts empty until the response arrives.
     */
    private List<MyClassBean.DataDTO> classList = new ArrayList<>();
    private MyClassAdapter adapter;

    public MyClassFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_class, container, false);

        // The request is asynchronous and its callback uses adapter, which is created a few lines
        // below.
        initClasses();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_my_class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyClassAdapter(getContext(), classList);
        recyclerView.setAdapter(adapter);

        return view;
    }
    private void initClasses() {
        // beginTime is the current time in milliseconds since the epoch, sent as a decimal string.
        ApiBuilder builder = new ApiBuilder().Url("/Ecommunity/app/lesson/queryAppMyLessonBag")
                .Params("beginTime", ""+System.currentTimeMillis());
        ApiClient.getInstance().doGet(builder, new CallBack<MyClassBean>() {
            @Override
            public void onResponse(MyClassBean myClassBean) {
                // An unsuccessful response or a failure adds nothing, leaving the list empty.
                if (myClassBean.isSuccess()){
                    adapter.addData(myClassBean.getData());
                }
            }

            @Override
            public void onFail(String msg) {

            }
        }, MyClassBean.class, getContext());
    }

}
