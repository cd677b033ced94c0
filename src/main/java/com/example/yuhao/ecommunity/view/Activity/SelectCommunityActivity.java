/*
 * Lets the user pick one bound community, or all of them, and hands the choice back to the caller.
 * onCreate loads the bound communities once with the session cookie, puts a synthetic "全部" entry
 * before them and shows the list in a RecyclerView that does not scroll itself. Tapping a row
 * returns result code 10 with a "communityIdList" extra and the row's name under "community".
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.SelectCommunityAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.BoundCommunityBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择已绑定社区页面
 */
public class SelectCommunityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Once data arrives, row 0 is the synthetic all entry and rows 1 onward are the server's
     * communities in the order received.
     */
    private List<BoundCommunityBean.DataBean> communityList = new ArrayList<>();
    private RecyclerView addressRecyclerView;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvity_select_address);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        addressRecyclerView = (RecyclerView)findViewById(R.id.rv_select_address);

        getBoundCommunity();
    }

    /**
     * Called once from onCreate. It decides only by whether getData() is null, showing the server
     * message when it is, and does nothing on a network failure.
     */
    public void getBoundCommunity() {
        ApiBuilder apiBuilder =new ApiBuilder("app/house/getBoundCommunity")
                .Headers("cookie",UserStateInfoUtil.getSession(this));

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<BoundCommunityBean>() {
            @Override
            public void onResponse(BoundCommunityBean data) {
                if (data.getData() != null) {
                    communityList.clear();
                    // The all entry has only a name set and no community id, which is why it is
                    // skipped when ids are collected.
                    BoundCommunityBean.DataBean dataBean=new BoundCommunityBean.DataBean();
                    dataBean.setCommunityName("全部");
                    communityList.add(0,dataBean);
                    communityList.addAll(data.getData());
                    SelectCommunityAdapter selectCommunityAdapter = new SelectCommunityAdapter(communityList);
                    addressRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            // The layout manager reports no vertical scrolling, so the
                            // RecyclerView does not scroll its rows itself.
                            return false;
                        }
                    });
                    addressRecyclerView.setAdapter(selectCommunityAdapter);

                    selectCommunityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            BoundCommunityBean.DataBean mData = communityList.get(position);
                            Intent intent = new Intent();
                            ArrayList<String> stringArrayList=new ArrayList<>();
                            // 第一项“全部”返回所有社区的 id
                            if (position==0){
                                // With communities A, B and C the list holds four rows: tapping
                                // row 0 returns the ids of A, B and C with the name "全部", while
                                // tapping row 2 returns only B's id.
                                for (int i=0;i<communityList.size();i++){
                                    if (i!=0){
                                        stringArrayList.add(communityList.get(i).getCommunityId());
                                    }
                                }
                            }else {
                                stringArrayList.add(mData.getCommunityId());
                            }
                            intent.putStringArrayListExtra("communityIdList",stringArrayList);
                            intent.putExtra("community",mData.getCommunityName());
                            // Both branches return result code 10 and then go back, so the caller
                            // always receives a list of one or more ids.
                            setResult(10, intent);
                            onBackPressed();
                        }
                    });
                } else {
                    ToastUtil.show(getApplicationContext(), data.getMessage(), Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onFail(String msg) {
            }
        }, BoundCommunityBean.class, this);
    }

    @Override
    public void onClick(View v) {
        // Back leaves without setting a result.
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }
}
