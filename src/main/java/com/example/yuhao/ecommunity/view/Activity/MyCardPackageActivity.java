/*
 * Shows the user's card package as a list with footer placeholders, one of which opens the
 * add-card screen. The first load goes through MyCardPackageCallBack, which creates cardAdapter
 * and then calls back into setAdapterFooters and setAdapterListener. Later reloads use
 * refreshData, which only swaps the adapter's data. Deleting a card goes through
 * DeleteCardCallBack, which reloads on success. A reload also happens when the payment-code or
 * add-card screen returns the success result code.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.yuhao.ecommunity.Adapter.MyCardListAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.CardDeleteBean;
import com.example.yuhao.ecommunity.entity.NewMyCardPackageListBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

public class MyCardPackageActivity extends BaseActivity implements OnLimitClickListener {
    private ImageView backIcon;
    private LinearLayout paymentCodeButton;
    /**
     * One request code is shared by the payment-code and add-card screens, so onActivityResult
     * treats their results the same way.
     */
    private int REQUEST_CARD = 100;
    private int REQUEST_CARD_SUCCESS = 200;
    private int SET_PRIORITY_SUCCESS = 400;
    RecyclerView recyclerView;

    /**
     * Stays null until the first successful card-list reply. Methods that use it, except onPause,
     * assume that reply has arrived.
     */
    MyCardListAdapter cardAdapter;

    private LinearLayoutManager linearLayoutManager;
    View cardListFooterView;
    private View cardListFooterEmptyView;
    private View cardListFooterSecondEmptyView;

    /**
     * The window's decor view, handed to the adapter by the callback.
     */
    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        backIcon = findViewById(R.id.iv_back);
        paymentCodeButton = findViewById(R.id.ll_payment_code);
        recyclerView = findViewById(R.id.rv_cardList);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        cardListFooterView = getLayoutInflater().inflate(R.layout.layout_add_card_placeholder, null);
        cardListFooterEmptyView = getLayoutInflater().inflate(R.layout.layout_add_card_empty_placeholder, null);
        cardListFooterSecondEmptyView = getLayoutInflater().inflate(R.layout.layout_add_card_second_empty_placeholder, null);
        rootView = this.getWindow().getDecorView();
        // Shown here and dismissed by MyCardPackageCallBack on success, server error or failure.
        LoadingViewUtil.show(this);
    }

    private void initData() {
        ApiBuilder builder = new ApiBuilder().Url("app/cardPackage/getCardPackage");

        ApiClient.getInstance().doGet(builder,new MyCardPackageCallBack(this),NewMyCardPackageListBean.class,this);
    }

    /**
     * Footers are added in this order, so the add-card placeholder sits between the two empty
     * placeholders.
     */
    final void setAdapterFooters() {
        cardAdapter.addFooterView(cardListFooterEmptyView);
        cardAdapter.addFooterView(cardListFooterView);
        cardAdapter.addFooterView(cardListFooterSecondEmptyView);
    }

    final void setAdapterListener() {
        cardAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's current data, which refreshData may have replaced, so
            // the id is read at click time.
            String id = cardAdapter.getData().get(position).getCardEntityId();
            Intent intent = new Intent(MyCardPackageActivity.this, CardDetailActivity.class);
            intent.putExtra("cardEntityId", id);
            MyCardPackageActivity.this.startActivity(intent);
        });
        cardAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            String id = cardAdapter.getData().get(position).getCardEntityId();
            switch (view.getId()) {
                case R.id.iv_card_background:
                    Log.d("cardofmine", "点击跳转");
                    // falls through to open the detail page
                case R.id.tv_check_detail:
                    Log.e("MyCardPackage", "点击查看详情");
                    Intent intent = new Intent(MyCardPackageActivity.this, CardDetailActivity.class);
                    intent.putExtra("cardEntityId", id);
                    MyCardPackageActivity.this.startActivity(intent);
                    break;
                case R.id.tv_card_delete:
                    // The clicked position goes to DeleteCardCallBack, which uses it to notify the
                    // adapter of the removal.
                    ApiBuilder apiBuilder = new ApiBuilder().Url("/Ecommunity/app/cardPackage/deleteCardEntity").Params("cardEntityId", id);
                    ApiClient.getInstance().doGet(apiBuilder, new DeleteCardCallBack(MyCardPackageActivity.this, position),CardDeleteBean.class,MyCardPackageActivity.this);
                    break;
            }
        });
    }

    private void initListener() {
        // Each listener is wrapped in OnLimitClickListenerHelper, which passes clicks to
        // onLimitClick.
        paymentCodeButton.setOnClickListener(new OnLimitClickListenerHelper(this));
        backIcon.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    @Override
    public void onLimitClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_payment_code:
                goToPaymentCodePage();
                break;
        }
    }

    private void goToPaymentCodePage() {
        Intent intent = new Intent(this, PaymentCodeActivity.class);
        startActivityForResult(intent, REQUEST_CARD);
    }

    /**
     * Built with the application context but started from this activity, so the result still
     * returns to onActivityResult.
     */
    final void goToAddCard() {
        Intent intent = new Intent(EAppCommunity.context, AddCardActivity.class);
        startActivityForResult(intent, REQUEST_CARD);
    }

    /**
     * Reloads the card list into the existing adapter. Footers and listeners stay in place, so
     * this needs cardAdapter to already exist. A failed reply only shows its message.
     */
    final void refreshData() {
        ApiBuilder builder = new ApiBuilder().Url("app/cardPackage/getCardPackage");

        ApiClient.getInstance().doGet(builder,new CallBack<NewMyCardPackageListBean>() {
            @Override
            public void onResponse(NewMyCardPackageListBean data) {
                if(data.isSuccess()){
                    cardAdapter.setNewData(data.getData());
                }else{
                    ToastUtil.showShort(MyCardPackageActivity.this,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(MyCardPackageActivity.this,msg);
            }
        },NewMyCardPackageListBean.class,this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. For example, requestCode 100 with resultCode 200 triggers a
        // reload, but a cancelled return does not.
        if (requestCode == REQUEST_CARD && resultCode == REQUEST_CARD_SUCCESS) {
            refreshData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guarded because the adapter exists only after the first successful reply, and the screen
        // can pause before that.
        if (cardAdapter != null) {
            cardAdapter.hideDelete();
        }
    }

    /**
     * Marks only notifyPosition as preferential. For example, with three cards and notifyPosition
     * 1, cards 0 and 2 become false and card 1 becomes true. The adapter is not notified here.
     */
    private void setNewDataForList(int notifyPosition) {

        for (int i = 0; i < cardAdapter.getData().size(); i++) {
            cardAdapter.getData().get(i).setPreferential(false);
        }
        cardAdapter.getData().get(notifyPosition).setPreferential(true);
    }
}
