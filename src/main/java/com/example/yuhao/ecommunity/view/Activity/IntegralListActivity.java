/*
 * Lists every point account of the logged-in user and opens the points screen for the tapped row.
 * onCreate sets up a vertical RecyclerView with an empty adapter, and onResume fetches the list
 * each time the screen returns to the foreground, so it refreshes after other screens close.
 * Without a logged-in user, login opens with request code 2, and onActivityResult closes this
 * screen unless login reports success.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.IntegralAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.IntegralListInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

public class IntegralListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "IntegralListActivity";
    private ImageView ivBack;
    RecyclerView recyclerView;
    IntegralAdapter adapter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_list);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        recyclerView=findViewById(R.id.rv_all_integral);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with null data, so no rows appear until setNewData runs in a
        // successful response.
        adapter =new IntegralAdapter(R.layout.item_my_integral,null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(IntegralListActivity.this, IntegralActivity.class);
                // The cast relies on the adapter holding IntegralListInfoBean.DataBean items; the
                // tapped row's pointType becomes the "pointType" extra that IntegralActivity
                // receives.
                IntegralListInfoBean.DataBean item =(IntegralListInfoBean.DataBean) adapter.getData().get(position);
                intent.putExtra("pointType", item.getPointType());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initClickableView(){
    }

    private void initView(){
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on first display right after onCreate and again whenever the user comes back,
        // including from the login screen.
        getUserSimpleFinanceInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /*
     * 获取用户的总金融信息
     */
    public void getUserSimpleFinanceInfo() {
        if(UserStateInfoUtil.isUserLogin(this)) {
            // The user id is converted to a String here, and the platform name is sent with every
            // request.
            ApiBuilder builder = new ApiBuilder("/finance/admin/point/getUserAllPointInfo")
                    .Params("userId", String.valueOf(UserStateInfoUtil.getUserId(this)))
                    .Params("platform","E社区");
            Log.d(TAG, "getUserSimpleFinanceInfo: "+UserStateInfoUtil.getUserId(this));
            ApiClient.getInstance().doGet(
                    builder,
                    new CallBack<IntegralListInfoBean>() {
                        @Override
                        public void onResponse(IntegralListInfoBean data) {
                            // The guard prevents get(0) on a null or empty list; only the first
                            // entry is logged, for debugging.
                            if (data.getData() != null && !data.getData().isEmpty()) {
                                IntegralListInfoBean.DataBean s =(IntegralListInfoBean.DataBean) data.getData().get(0);
                                Log.d(TAG, "onResponse: "+s.getPointType());
                                Log.d(TAG, "onResponse: "+s.getAvailable());
                                Log.d(TAG, "onResponse: "+s.getFrozen());
                            }
                            // The rows are replaced only on success; on failure the previous rows
                            // stay and the server's message is shown as a toast.
                            if (data.isSuccess()) {
                               adapter.setNewData(data.getData());
                            } else {
                                ToastUtil.showShort(getApplicationContext(), data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Log.d(TAG, "onFail: "+msg);
                            ToastUtil.showShort(getApplicationContext(), msg);
                        }
                    },
                    IntegralListInfoBean.class,
                    this
            );
        }else{
            Intent intent = new Intent(IntegralListActivity.this, LoginActivity.class);
            // Request code 2 must match the check in onActivityResult, or the screen would stay
            // open without a user.
            startActivityForResult(intent, 2);
        }
    }

    /*
     * 从登陆页面接收信息，如果未登录则关闭Activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Other request codes are ignored. If the user backs out of login, data is null, isLogin
        // stays false and the activity finishes. If login succeeds it stays open, and the
        // following onResume loads the list.
        if (requestCode == 2) {
            boolean isLogin = false;
            if(data!=null) isLogin = data.getBooleanExtra("login", false);
            if(!isLogin){
                finish();
            }
        }
    }
}
