/*
 * Lets the user choose a complaint type for their property and then opens UserAdviceFinishActivity
 * for that type. onCreate wires the clicks and the list, then initData sends two independent GET
 * requests. One request loads the user's property list to set the property name, service phone and
 * property id. The other loads the complaint types into the RecyclerView and attaches the item
 * click. A tapped type passes the current property values along with the type, so those values
 * must already be set when the user taps.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.UserAdviceMainAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.UserAdviceBean;
import com.example.yuhao.ecommunity.entity.UserAdviceMainBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.view.BaseActivity;

public class UserAdviceMainActivity extends BaseActivity implements OnLimitClickListener{

    private TextView my_advice_textview; //我的意见
    private ImageView to_user_advice_activity_imageview; //进入意见选择界面的ImageView切换窗口
    private FrameLayout frameLayout_to_user_advice_activity_imageview; //进入意见选择界面的FrameLayout切换窗口
    private ImageView imageViewReturn;
    TextView property_constant_textview;

    UserAdviceMainAdapter userAdviceMainAdapter;
    /**
     * Set first from the first property in the server list, then replaced by any intent extras;
     * both are passed on to UserAdviceFinishActivity.
     */
    String telephone;
    String propertyId;
    private LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_advice_main);
        initView();
        initData();
    }

    private void initView(){
        my_advice_textview = findViewById(R.id.tv_user_advice_main_my_advice);
        // The method reference sends clicks straight to onLimitClick, which chooses the action by
        // view id.
        my_advice_textview.setOnClickListener(this::onLimitClick);
        property_constant_textview = findViewById(R.id.tv_user_advice_main_advice_object);
        property_constant_textview.setOnClickListener(this::onLimitClick);
        to_user_advice_activity_imageview = findViewById(R.id.iv_user_advice_main_advice_object);
        to_user_advice_activity_imageview.setOnClickListener(this::onLimitClick);
        frameLayout_to_user_advice_activity_imageview = findViewById(R.id.fl_user_advice_main_advice_object);
        frameLayout_to_user_advice_activity_imageview.setOnClickListener(this::onLimitClick);
        imageViewReturn = findViewById(R.id.iv_back);
        imageViewReturn.setOnClickListener(this::onLimitClick);
        recyclerView = findViewById(R.id.rv_user_advice_main_advice_object);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initData(){
        //展示当前居住小区，同时拿到该小区的服务电话
        ApiBuilder builder_propertyConstant = new ApiBuilder().Url("app/user/selectUserPropertyList");
        ApiClient.getInstance().doGet(builder_propertyConstant, new CallBack<UserAdviceBean>() {
            @Override
            public void onResponse(UserAdviceBean data) {
                // Uses the first property in the list as the default; an empty list leaves no default.
                if (!data.getData().isEmpty()) {
                    property_constant_textview.setText(data.getData().get(0).getPropertyName());
                    telephone = data.getData().get(0).getServicePhone();
                    propertyId = data.getData().get(0).getPropertyId();
                }
                // Intent extras override the server default. Name, phone and id are each replaced
                // only when that particular extra is present, so a partial set of extras mixes the
                // two sources.
                if (getIntent().getStringExtra("propertyName") != null){
                    property_constant_textview.setText(getIntent().getStringExtra("propertyName"));
                }
                if (getIntent().getStringExtra("telephone") != null) {
                    telephone = getIntent().getStringExtra("telephone");
                }
                if (getIntent().getStringExtra("propertyId") != null) {
                    propertyId = getIntent().getStringExtra("propertyId");
                }
            }

            @Override
            public void onFail(String msg) {

            }
        },UserAdviceBean.class,this);

        // Runs alongside the property request, and either may answer first. A type tapped before
        // the property response is sent with propertyId and telephone still null.
        ApiBuilder builder_complaintType = new ApiBuilder().Url("app/user/complaintType");
        ApiClient.getInstance().doGet(builder_complaintType, new CallBack<UserAdviceMainBean>() {
            @Override
            public void onResponse(UserAdviceMainBean data) {
                // The listener can only be attached after this adapter exists, so
                // setAdapterListener is called right after it is created.
                userAdviceMainAdapter = new UserAdviceMainAdapter(R.layout.user_advice_main_item,data.getData());
                recyclerView.setAdapter(userAdviceMainAdapter);

                setAdapterListener();
            }

            private void setAdapterListener(){
                userAdviceMainAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    switch (view.getId()){
                        case R.id.fl_user_advice_main_advice_item:
                            Intent intent = new Intent(UserAdviceMainActivity.this,UserAdviceFinishActivity.class);
                            // position indexes the adapter's current data, so the type id and name
                            // come from the tapped row.
                            UserAdviceMainBean.DataBean dataBean = userAdviceMainAdapter.getData().get(position);
                            // The name is read from the text view at tap time, so it reflects
                            // whichever source last set it.
                            intent.putExtra("propertyName",property_constant_textview.getText());
                            intent.putExtra("advice_type_id",dataBean.getComplaintTypeId());
                            intent.putExtra("propertyId",propertyId);
                            String string_adviceType = dataBean.getComplaintTypeName();
                            intent.putExtra("adviceType",string_adviceType);
                            intent.putExtra("telephone",telephone);
                            startActivity(intent);
                            break;
                    }
                });
            }

            @Override
            public void onFail(String msg) {

            }
        },UserAdviceMainBean.class,this);
    }

    @Override
    public void onLimitClick(View view) {
        switch (view.getId()){
            case R.id.tv_user_advice_main_my_advice:
                Intent intent_to_my_advice = new Intent(this, MyAdviceActivity.class);
                startActivity(intent_to_my_advice);
                break;
            // Either part of the property area opens UserAdviceActivity and finishes this screen,
            // so it does not stay on the back stack.
            case R.id.fl_user_advice_main_advice_object://之前的界面
            case R.id.tv_user_advice_main_advice_object://之前的界面
                Intent intent_advice_main = new Intent(this, UserAdviceActivity.class);
                startActivity(intent_advice_main);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
