/*
 * Shows the coupons of one card package as a vertical list, using the card entity id, coupon batch
 * id and coupon name handed over in the launching Intent. onCreate shows a loading view, binds the
 * views, then initData sends one GET request. The success callback fills the list, sets the card
 * title and label, and attaches the adapter and layout manager. Tapping an item opens
 * TicketDetailActivity for that coupon, and the back icon closes the screen through onLimitClick.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.Adapter.CardsListAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CardOfAllBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

// 卡券详情列表
public class CardDetailItemActivity extends BaseActivity implements OnLimitClickListener{

    /**
     * Read from the launching Intent in initData and sent unchanged as the query parameters of the
     * list request; either may be null if the extra is missing.
     */
    private String cardEntityId;// id
    private String couponsBatchId;
    /**
     * Backing list shared with CardsListAdapter; created empty in initData and filled once from
     * the response, so adapter positions line up with the response's coupon list.
     */
    List<CardOfAllBean.DataBean.AppCouponsEntityResultsBean> cardsData;
    CardsListAdapter cardsListAdapter;
    /**
     * Set on each item tap to the tapped coupon's id, then sent to TicketDetailActivity as the
     * "voucherId" extra.
     */
    String couponsEntityId;// 券的id
    String couponsName;

    private ImageView back; // 返回
    RecyclerView recyclerView; // list列表
    RecyclerView.LayoutManager mLayoutManager;
    TextView cardTitle; // 卡片的标题
    TextView cardStyle; // 卡片的标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        // The loading view is shown before the request starts; every callback branch (data, error
        // message, failure) dismisses it, so any new branch must do the same.
        LoadingViewUtil.show(this);
        initView();
        initData();
    }

    private void initView() {
        OnLimitClickListenerHelper listenerHelper = new OnLimitClickListenerHelper(this);

        cardTitle = findViewById(R.id.tv_card_title);
        cardStyle = findViewById(R.id.tv_card_style);
        recyclerView = (RecyclerView) findViewById(R.id.rl_cards);
        back = (ImageView) findViewById(R.id.iv_home_back);
        back.setOnClickListener(listenerHelper);
        // Orientation 1 is LinearLayoutManager's vertical value; the manager is only attached to
        // the RecyclerView once data arrives.
        mLayoutManager = new LinearLayoutManager(this,1,false);

    }

    private void initData() {
        Intent intent = getIntent();
        cardEntityId = intent.getStringExtra("cardEntityId");
        couponsBatchId = intent.getStringExtra("couponsBatchId");
        couponsName = intent.getStringExtra("couponsName");
        cardsData = new ArrayList<>();

        ApiBuilder imageBuilder = new ApiBuilder("app/cardPackage/getCouponsListDetail")
                .Params("cardEntityId",cardEntityId)
                .Params("couponsBatchId",couponsBatchId);
        ApiClient.getInstance().doGet(imageBuilder, new CallBack<CardOfAllBean>() {
            @Override
            public void onResponse(CardOfAllBean data) {
                // Both a success flag and a non-null data body are required; otherwise the
                // server's message is toasted and the list stays empty.
                if (data.isSuccess() && data.getData() != null){// 请求成功且有数据
                    cardsData.addAll(data.getData().getAppCouponsEntityResults());
                    cardTitle.setText(data.getData().getCardName());
                    cardStyle.setText(data.getData().getLabelName());
                    cardStyle.setBackgroundColor(Color.parseColor("#ffcc66"));
                    // The adapter is built only when none exists yet; the coupon name is pushed to
                    // it each time before it is attached.
                    if (cardsListAdapter == null){
                        cardsListAdapter = new CardsListAdapter(R.layout.cards_item,cardsData,getApplicationContext());
                    }
                    cardsListAdapter.setCouponsName(couponsName);
                    recyclerView.setAdapter(cardsListAdapter);
                    recyclerView.setLayoutManager(mLayoutManager);
                    LoadingViewUtil.dismiss();
                    // The position indexes the response's own coupon list, which matches cardsData
                    // because cardsData started empty and received exactly that list.
                    cardsListAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
                        couponsEntityId = data.getData().getAppCouponsEntityResults().get(position).getCouponsEntityId();

                        Intent ticketIntent = new Intent(CardDetailItemActivity.this,TicketDetailActivity.class);
                        ticketIntent.putExtra("voucherId",couponsEntityId);
                        ticketIntent.putExtra("comingFrom",0);
                        startActivity(ticketIntent);

                    });


                }else{
                    LoadingViewUtil.dismiss();
                    ToastUtil.show(getApplicationContext(),data.getMessage(),Toast.LENGTH_SHORT);
                }

            }

            // Failure only hides the loading view; no message is shown and the screen keeps an
            // empty list with blank header texts.
            @Override
            public void onFail(String msg) {
                LoadingViewUtil.dismiss();

            }
        },CardOfAllBean.class,getApplicationContext());

    }

    @Override
    public void onLimitClick(View view) {
        // The back icon is the only view registered with the click helper, so it is the only case
        // handled.
        switch (view.getId()){
            case R.id.iv_home_back:
                finish();
                break;
        }

    }
}
