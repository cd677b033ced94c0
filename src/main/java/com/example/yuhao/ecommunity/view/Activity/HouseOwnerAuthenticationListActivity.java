/*
 * Shows a list fetched from the server with the session cookie and reloads it each time the screen
 * resumes. onCreate finds the views and gives the RecyclerView an empty adapter, so the adapter
 * exists before initListener and initData use it. onResume then registers the listeners and
 * requests the list. A successful response replaces the adapter's data, an unsuccessful one clears
 * it to an empty list, and a request failure only shows a toast.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.HouseOwnerAuthenticationRvAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.HouseOwnerAuthenticationBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.ArrayList;

import top.androidman.SuperButton;

@Deprecated
public class HouseOwnerAuthenticationListActivity extends BaseActivity implements OnLimitClickListener {


    public static final String STATUS_TO_AUDIT = "131112006";
    public static final String STATUS_NOT_PASS = "131112007";

    public static final String STATUS_DATE_DUE = "131112009";
    private ImageView ivBack;
    private SuperButton more;
    private RecyclerView rv;
    private HouseOwnerAuthenticationRvAdapter rvAdapter;
    /**
     * A single throttled helper is shared by every click and forwards each one to onLimitClick.
     */
    private OnLimitClickListenerHelper limitClickListenerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_own_authentication);
        limitClickListenerHelper = new OnLimitClickListenerHelper(this);

        initView();
        // initListener runs here and again in onResume; setting the same listeners again replaces
        // the earlier ones.
        initListener();
    }

    private void initData() {
        // The session is sent as a cookie header, so the request relies on the stored login
        // session.
        ApiBuilder builder = new ApiBuilder("appLandlord/landlordApproveList").
                Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doGet(builder, new CallBack<HouseOwnerAuthenticationBean>() {
            @Override
            public void onResponse(HouseOwnerAuthenticationBean data) {
                Log.d("yyyy",data.toString());
                // When the success flag is false, the list is cleared rather than left showing the
                // previous load.
                if (data.isSuccess())
                    rvAdapter.setNewData(data.getData());
                else {
                    ArrayList<HouseOwnerAuthenticationBean.DataBean> listNull = new ArrayList<>();
                    rvAdapter.setNewData(listNull);
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(HouseOwnerAuthenticationListActivity.this, msg);
            }
        }, HouseOwnerAuthenticationBean.class, this);
    }

    private void initListener() {
        ivBack.setOnClickListener(limitClickListenerHelper);
        more.setOnClickListener(limitClickListenerHelper);
        // The item click handler has an empty body, so tapping a row does nothing.
        rvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        more = (SuperButton) findViewById(R.id.more);
        rv = (RecyclerView) findViewById(R.id.rv);
        // Starts with an empty list so that the RecyclerView can be shown before any data arrives.
        rvAdapter = new HouseOwnerAuthenticationRvAdapter(R.layout.house_owner_authentication_rv_item, new ArrayList<HouseOwnerAuthenticationBean.DataBean>());
        rv.setAdapter(rvAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        initListener();
        initData();
    }

    @Override
    public void onLimitClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.more:
                Intent intent = new Intent(this, RoomerCommissionActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
