/*
 * Lists the user's lesson tickets in a vertical RecyclerView. The list is requested once, each
 * time the view is created. Results are appended through MyClassTicketAdapter, which is built over
 * classTicketList.
 */
package com.example.yuhao.ecommunity.view.Fragment.my_class;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.MyClassTicketAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyClassTicketBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;

import java.util.ArrayList;
import java.util.List;

public class MyClassTicketFragment extends Fragment {
    private TextView ticket_num;
    /**
     * Backing list given to the adapter; it stays empty until a successful response is appended.
     */
    private List<MyClassTicketBean.DataDTO> classTicketList = new ArrayList<>();
    private MyClassTicketAdapter adapter;

    public MyClassTicketFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_class_ticket, container, false);

        ticket_num = (TextView) view.findViewById(R.id.ticket_num);
        // Starts the asynchronous request before the adapter exists; the callback needs adapter,
        // which is assigned just below.
        initClassTickets();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_my_class_ticket);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyClassTicketAdapter(getContext(), classTicketList);
        recyclerView.setAdapter(adapter);

        return view;
    }
    private void initClassTickets() {
        // beginTime carries the current time in milliseconds since the epoch, turned into a
        // decimal string by concatenation.
        ApiBuilder builder = new ApiBuilder().Url("/Ecommunity/app/lesson/queryAppMyLessonTicket")
                .Params("beginTime", ""+System.currentTimeMillis());
        ApiClient.getInstance().doGet(builder, new CallBack<MyClassTicketBean>() {
            @Override
            public void onResponse(MyClassTicketBean myClassTicketBean) {
                // Only a successful response adds rows; a failure or unsuccessful reply leaves the
                // list as it was.
                if (myClassTicketBean.isSuccess()){
                    adapter.addData(myClassTicketBean.getData());
                }
            }

            @Override
            public void onFail(String msg) {

            }
        }, MyClassTicketBean.class, getContext());
    }
}
