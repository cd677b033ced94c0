/*
 * Lists the landlord's houses and opens the income detail screen for a chosen house. initData
 * fetches the house list and binds it to the RecyclerView; an empty list swaps the whole layout
 * for a placeholder layout with its own back and commission buttons. Clicks from either layout are
 * routed through onLimitClick by view id, and pull-to-refresh repeats the same request.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.HouseAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.HouseStatusBean;
import com.example.yuhao.ecommunity.entity.HousesBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import top.androidman.SuperButton;

public class HouseListActivity extends BaseActivity implements OnLimitClickListener{

    private ImageView back;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private HouseAdapter adapter;
    private List<HousesBean.DataBean> houseData;
    private ImageView ivGoToCommsion;

    private SuperButton btnGoToCommison;
    private ImageView ivBackInNull;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);
        initView();
        initData();
        initListener();
    }


    /**
     * Each call, including each refresh, builds a new adapter from the response; a failed request
     * is ignored and leaves the current list in place.
     */
    private void initData() {
        houseData = new ArrayList<>();
        ApiBuilder apiBuilderIfNull = new ApiBuilder()
                .Url("/Ecommunity/appLandlord/landlordApproveList");
        ApiClient.getInstance().doGet(apiBuilderIfNull, new CallBack<HouseStatusBean>() {


            @Override
            public void onResponse(HouseStatusBean data) {
                if (data.isSuccess()){
                    if(data.getData().size() == 0){
                        // Replacing the content view detaches the views bound in initView, so the
                        // placeholder's own views must be looked up and given listeners here.
                        // Execution then continues below, binding the adapter to the RecyclerView
                        // from the replaced layout.
                        setContentView(R.layout.activity_house_list_null);
                        initViewForNull();
                        initListenerForNull();
                        }
                    adapter = new HouseAdapter(R.layout.item_house,data.getData());
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                            if (view.getId() == R.id.ll_item_body){
                                // Only houses without a status name open the income screen; the id
                                // is sent as a string under the "houseId" key that
                                // HostIncomeDetailActivity reads.
                                if (data.getData().get(position).getStatusName() == null) {
                                    Intent intent = new Intent(HouseListActivity.this,HostIncomeDetailActivity.class);
                                    intent.putExtra("houseId",String.valueOf(data.getData().get(position).getHouseId()));
                                    startActivity(intent);
                                }

                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {

            }
        },HouseStatusBean.class,this);
    }

    private void initListenerForNull() {
        // Listeners can be attached only after initViewForNull has found these views in the layout
        // just set.
        btnGoToCommison.setOnClickListener(new OnLimitClickListenerHelper(this));
        ivBackInNull.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    private void initViewForNull() {
        btnGoToCommison = (SuperButton) findViewById(R.id.btn_go_to_commison) ;
        ivBackInNull = (ImageView) findViewById(R.id.iv_back_in_null);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout_house_list);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = (RecyclerView) findViewById(R.id.rv_house_list);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ivGoToCommsion = (ImageView) findViewById(R.id.img_go_to_commison);
    }

    private void initListener(){
        back.setOnClickListener(new OnLimitClickListenerHelper(this));
        ivGoToCommsion.setOnClickListener(new OnLimitClickListenerHelper(this));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous, so the spinner stops as soon as the request is
                // sent, not when the response arrives.
                initData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLimitClick(View view) {
        // Both commission entries, from the normal and the empty layout, start the commission flow
        // and close this screen; both back buttons only close it.
        final int id = view.getId();
        switch(id){
            case R.id.iv_back:finish();
            break;
            case R.id.img_go_to_commison:{
                Intent intent = new Intent(HouseListActivity.this, CommissionProcessActivity.class);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.btn_go_to_commison:{
                Intent goToCommsion = new Intent(HouseListActivity.this,CommissionProcessActivity.class);
                startActivity(goToCommsion);
                finish();
            }
            break;
            case R.id.iv_back_in_null:finish();
            break;
        }
    }

}
