/*
 * A search page for goods that loads popular search terms into a tag cloud and opens a results
 * screen for either a tapped tag or typed text. The place_from extra sets flag, which picks the
 * request's type parameter and, for flag 0, brings along a community ID list. onCreate reads the
 * views and flag in initView before initData uses flag, and then initListener wires the tag, back
 * and search clicks. search passes the flag, the term and any non-empty community list to
 * DisplayGoodsListActivity.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.PopularSearchInfoBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName MallSearchActivity
 * @Description 商城搜索页面
 */
public class MallSearchActivity extends BaseActivity implements OnLimitClickListener {

    private TagFlowLayout flowLayout;
    private ImageView iv_back;
    private TextView tv_search;
    private EditText editText;

    private List<PopularSearchInfoBean.DataBean> dataList;

    /**
     * Source page taken from the place_from extra: 1 means market and 0 means service. It is -1
     * when the extra is absent.
     */
    private int flag = -1;
    private final String FORM_MALL = "market";
    private final String FORM_BANGABNG = "service";

    private String formWhere;
    private String searchText;
    private ArrayList<String> communityIdList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_search);
        initView();
        initData();
        initListener();

    }

    private void initView() {
        flag = getIntent().getIntExtra("place_from",-1);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        flowLayout = (TagFlowLayout) findViewById(R.id.flow_Layout);
        tv_search = (TextView) findViewById(R.id.tv_search);
        editText = (EditText) findViewById(R.id.et_search);

    }

    private void initData() {
        // For any flag other than 0 or 1, formWhere stays null and communityIdList is never set.
        if (flag == 1){
            formWhere = FORM_MALL;
        }
        else if (flag == 0){
            formWhere = FORM_BANGABNG;
            communityIdList = getIntent().getStringArrayListExtra("communityIdList");
        }

        ApiBuilder builder = new ApiBuilder()
                .Url("market/goods/getPopularSearchMessage")
                .Params("type", formWhere);
        ApiClient.getInstance().doGet(builder, new CallBack<PopularSearchInfoBean>() {
            @Override
            public void onResponse(PopularSearchInfoBean data) {
                // On success the tags are built from dataList, which the tag click handler indexes
                // later. Otherwise the server's message is shown as a toast.
                if (data.isSuccess()){
                    dataList = data.getData();
                    flowLayout.setAdapter(new TagAdapter<PopularSearchInfoBean.DataBean>(dataList) {
                        @Override
                        public View getView(FlowLayout parent, int position, PopularSearchInfoBean.DataBean dataBean) {
                            View view = View.inflate(MallSearchActivity.this,R.layout.item_popular_search,null);
                            TextView tv = (TextView) view.findViewById(R.id.popular_text);
                            tv.setText(dataBean.getSearchMessage());
                            return view;
                        }
                    });
                }else{
                    ToastUtil.showShort(MallSearchActivity.this,data.getMessage());
                }


            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(MallSearchActivity.this,"网络请求失败");
            }
        }, PopularSearchInfoBean.class, this);

    }

    private void initListener() {
        // Tags exist only after a successful response, so dataList is set when this runs.
        // Returning true marks the click as handled.
        flowLayout.setOnTagClickListener((view, position, parent) -> {
            searchText = dataList.get(position).getSearchMessage();
            search();
            return true;
        });
        // Back and search clicks go through OnLimitClickListenerHelper into onLimitClick.
        iv_back.setOnClickListener(new OnLimitClickListenerHelper(this));
        tv_search.setOnClickListener(new OnLimitClickListenerHelper(this));

    }

    @Override
    public void onLimitClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                searchText = editText.getText().toString();
                search();
                break;
            default:
                break;

        }
    }

    private void search() {
        // Null or empty text opens nothing, so an empty search box or an empty tag is ignored.
        if (TextUtils.isEmpty(searchText)) return;
        //跳转到搜索结果详情页
        Intent intent = new Intent(this,DisplayGoodsListActivity.class);
        intent.putExtra("place_from",flag);
        intent.putExtra("goodName",searchText);
        // The community list is set only for flag 0, and an empty list is left out of the intent.
        if(communityIdList!=null&&communityIdList.size()>0)
            intent.putStringArrayListExtra("communityIdList",communityIdList);
        startActivity(intent);

    }
}
