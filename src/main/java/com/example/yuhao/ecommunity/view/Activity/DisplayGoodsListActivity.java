/*
 * An Android screen that shows a paged, pull-to-refresh list of goods, either the mall list or the
 * helper (bangbang) list, chosen by the "place_from" intent extra. onCreate reads the extras,
 * finds the views, sets the title and mallType, then loads page 1: a GET with query parameters for
 * "market" or a POST with a JSON body for "service". The first successful response creates the
 * matching adapter and its item-click handler. After every successful load, setRefreshLayout
 * compares currentPage with totalPage and enables pull-to-refresh and load-more only when the list
 * has rows. Load-more fetches the next page and appends it. Tapping an item opens RNActivity with
 * the goods id when the user is logged in, and LoginActivity otherwise.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.BangbangGoodsListAdapter;
import com.example.yuhao.ecommunity.Adapter.MallGoodsListAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.RNActivity;
import com.example.yuhao.ecommunity.entity.MallGoodsBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 查看商品的列表页
 */
public class DisplayGoodsListActivity extends BaseActivity implements OnLimitClickListener {

    private static final int PAGE_SIZE=10;

    private TextView tv_title;
    private ImageView iv_back;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private BangbangGoodsListAdapter bangbangGoodsListAdapter;
    private MallGoodsListAdapter mallGoodsListAdapter;

    private View emptyVew;//空布局

    /**
     * These values are compared against the "place_from" extra: 0 selects the helper list and 1
     * the mall list.
     */
    private int FROM_BANGBANG=0;
    private int FROM_MALL=1;

    /**
     * Holds the "place_from" extra, or -1 when it is absent; decides which adapter is used and
     * which extras an item click sends.
     */
    private int flag;  //int类型的标志
    private String goodsName;//用于查询的商品名称
    /**
     * Set by initData to "service" or "market"; it picks the endpoint and whether the request is a
     * JSON POST or a query GET.
     */
    private String mallType;


    /**
     * Sent as pageNum. It is reset to 1 on every full reload, incremented before a load-more
     * request and decremented again if that request fails.
     */
    private int currentPage = 1;  //从1开始
    /**
     * Taken from getTotalPages of each response; setRefreshLayout compares currentPage against it
     * to decide whether load-more can continue.
     */
    private int totalPage = 0;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Read from the intent only for the helper list and sent as the communityIdList JSON array in
     * the service request body.
     */
    private ArrayList<String> communityIdList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_goods_list_activty);


        // A missing extra yields -1, which matches neither FROM_BANGBANG nor FROM_MALL.
        flag=getIntent().getIntExtra("place_from",-1);
        goodsName=getIntent().getStringExtra("goodName");

        // Order matters: initView must find tv_title and recyclerView before initData sets the
        // title and starts the request whose callback attaches an adapter.
        initView();
        initData();
        initListener();

    }

    private void initView() {
        /**
         * desc: activity初始化时使用等待动画
         */
        LoadingViewUtil.show(this);

        tv_title=(TextView)findViewById(R.id.tv_title);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        recyclerView = (RecyclerView)findViewById(R.id.rv_main_list);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);



        // Inflated without a parent and handed to whichever adapter gets created; the adapter
        // shows it when its data is empty.
        emptyVew = View.inflate(this,R.layout.layout_empty,null);

        linearLayoutManager=new LinearLayoutManager(this);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

    }


    private void initData() {
        /**
         * 1.先根据来源确定default值；0代表来自帮帮，1代表来自商城
         * 2.准备请求数据
         */
        if(flag==FROM_BANGBANG){
            tv_title.setText("帮帮");
            mallType="service";
            // For the mall list this field stays null. getJSONObjectString, the only reader, runs
            // only on the service path.
            communityIdList=getIntent().getStringArrayListExtra("communityIdList");
        }else if(flag==FROM_MALL){
            tv_title.setText("商城");
            mallType="market";
        }

        initListData();
    }

    /**
     * Reloads page 1 and replaces the adapter contents. The first successful response creates the
     * adapter, sets the empty view, attaches it and wires clicks; later calls, such as
     * pull-to-refresh, only call setNewData. Both branches share the same callback logic and
     * differ only in how the request is sent.
     */
    private void initListData(){

        // Reset before the request is built, because both the query parameters and
        // getJSONObjectString read currentPage.
        currentPage=1;

        if(mallType.equals("market")){
            ApiBuilder builder = new ApiBuilder()
                    .Url("market/goods/selectMallGoodsList_v2")
                    .Params("type", "0")
                    .Params("sortType", "id")
                    .Params("sequence", "0")
                    .Params("pageNum", currentPage + "")
                    .Params("pageSize", "10")
                    .Params("goodsName", goodsName)
                    .Params("mallType", mallType);

            ApiClient.getInstance().doGet(builder, new CallBack<MallGoodsBean>() {
                @Override
                public void onResponse(MallGoodsBean data) {

                    if(flag==FROM_MALL){
                        if(mallGoodsListAdapter==null){
                            mallGoodsListAdapter=new MallGoodsListAdapter(R.layout.item_mall_goods,data.getData());

                            mallGoodsListAdapter.setEmptyView(emptyVew);
                            recyclerView.setAdapter(mallGoodsListAdapter);
                            // Must run after the adapter field is assigned, since
                            // setListenerForAdapter dereferences the adapter that matches flag.
                            setListenerForAdapter();
                        }

                        mallGoodsListAdapter.setNewData(data.getData());
                    }else if(flag==FROM_BANGBANG) {
                        if(bangbangGoodsListAdapter==null){
                            bangbangGoodsListAdapter=new BangbangGoodsListAdapter(R.layout.item_bangbang_goods,data.getData());

                            bangbangGoodsListAdapter.setEmptyView(emptyVew);
                            recyclerView.setAdapter(bangbangGoodsListAdapter);
                            setListenerForAdapter();
                        }

                        bangbangGoodsListAdapter.setNewData(data.getData());
                    }

                    // totalPage has to be updated before setRefreshLayout, which compares it with
                    // currentPage.
                    totalPage = data.getTotalPages();

                    // The loading animation started in initView() is dismissed here, or in onFail
                    // when the load fails.
                    LoadingViewUtil.dismiss();

                    // Runs after the adapter exists, because setRefreshLayout reads the adapter's
                    // data size.
                    setRefreshLayout();
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.showShort(DisplayGoodsListActivity.this, msg);
                    // On failure no adapter is created and setRefreshLayout is not called, so the
                    // refresh layout keeps its current settings.
                    LoadingViewUtil.dismiss();
                }
            }, MallGoodsBean.class, this);
        }else if(mallType.equals("service")){
            // currentPage is 1 here, so the body built below carries "pageNum":"1".
            ApiBuilder builder = new ApiBuilder()
                    .Url("market/goods/selectMallGoodsList_v3")
                    .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
                            ,getJSONObjectString()));

            ApiClient.getInstance().doPost(builder, new CallBack<MallGoodsBean>() {
                @Override
                public void onResponse(MallGoodsBean data) {

                    if(flag==FROM_MALL){
                        if(mallGoodsListAdapter==null){
                            mallGoodsListAdapter=new MallGoodsListAdapter(R.layout.item_mall_goods,data.getData());

                            mallGoodsListAdapter.setEmptyView(emptyVew);
                            recyclerView.setAdapter(mallGoodsListAdapter);
                            setListenerForAdapter();
                        }

                        mallGoodsListAdapter.setNewData(data.getData());
                    }else if(flag==FROM_BANGBANG) {
                        if(bangbangGoodsListAdapter==null){
                            bangbangGoodsListAdapter=new BangbangGoodsListAdapter(R.layout.item_bangbang_goods,data.getData());

                            bangbangGoodsListAdapter.setEmptyView(emptyVew);
                            recyclerView.setAdapter(bangbangGoodsListAdapter);
                            setListenerForAdapter();
                        }

                        bangbangGoodsListAdapter.setNewData(data.getData());
                    }

                    totalPage = data.getTotalPages();

                    LoadingViewUtil.dismiss();

                    setRefreshLayout();
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.showShort(DisplayGoodsListActivity.this, msg);
                    LoadingViewUtil.dismiss();
                }
            }, MallGoodsBean.class, this);
        }

    }

    /**
     * Builds the service request body. pageNum is read from currentPage at call time, so the
     * caller must update currentPage first; for example, after one load-more, currentPage 2 gives
     * "pageNum":"2". A JSONException only prints a stack trace, and the string is still returned
     * with whatever keys were added.
     */
    private String getJSONObjectString(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("type","0");
            jsonObject.put("sortType","id");
            jsonObject.put("sequence","0");
            jsonObject.put("pageNum",currentPage + "");
            jsonObject.put("pageSize","10");
            jsonObject.put("goodsName",goodsName);
            // mallType is fixed here because only the service path calls this method.
            jsonObject.put("mallType","service");
        } catch (JSONException e) {
            e.printStackTrace();
        }




        JSONArray jsonArray=new JSONArray();



        // A null or empty list still produces the key, as an empty array "communityIdList":[].
        if(communityIdList!=null&&communityIdList.size()>0){
            for (String communityId:communityIdList){
                jsonArray.put(communityId);
            }
        }


        try {
            jsonObject.put("communityIdList",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String data=jsonObject.toString();

        return data;
    }


    /**
     * Attaches the item-click handler to the adapter that matches flag; it is called once, right
     * after that adapter is created.
     */
    private void setListenerForAdapter() {
        if(flag==FROM_MALL){
            mallGoodsListAdapter.setOnItemClickListener((adapter, view, position) -> {
                //已登录进入商品详情，否则跳转登录页
                if (UserStateInfoUtil.isUserLogin(DisplayGoodsListActivity.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("entrance", "ItemMain_Shop");
                    // position indexes the adapter's current data list. The mall list sends the id
                    // under "goodId" with entrance "ItemMain_Shop", while the helper list below
                    // sends it under "id" with "ItemDetail".
                    bundle.putString("goodId", mallGoodsListAdapter.getData().get(position).getGoodsId());
                    bundle.putString("userId", UserStateInfoUtil.getUserId(this));
                    bundle.putString("token", UserStateInfoUtil.getUserToker(this));
                    Intent intentToRNActivity = new Intent(DisplayGoodsListActivity.this, RNActivity.class);
                    intentToRNActivity.putExtras(bundle);

                    startActivity(intentToRNActivity);
                } else {
                    // When the user is not logged in, only the login screen is opened and the
                    // tapped item is not passed along.
                    Intent intent = new Intent(DisplayGoodsListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }else if(flag==FROM_BANGBANG) {
            bangbangGoodsListAdapter.setOnItemClickListener((adapter1, view1, position1) -> {
                if (UserStateInfoUtil.isUserLogin(DisplayGoodsListActivity.this)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("entrance", "ItemDetail");
                    bundle.putString("id", bangbangGoodsListAdapter.getData().get(position1).getGoodsId());
                    bundle.putString("userId", UserStateInfoUtil.getUserId(this));
                    bundle.putString("token", UserStateInfoUtil.getUserToker(this));
                    Intent intentToRNActivity = new Intent(DisplayGoodsListActivity.this, RNActivity.class);
                    intentToRNActivity.putExtras(bundle);

                    startActivity(intentToRNActivity);
                } else {
                    Intent intent = new Intent(DisplayGoodsListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }


    }

    private void initListener() {
        // The helper wraps this activity, so back-icon clicks arrive in onLimitClick.
        iv_back.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    /**
     * Loads the next page and appends it. currentPage is incremented before the request is built,
     * so both the GET parameters and the JSON body carry the next page; for example, currentPage 1
     * requests pageNum 2.
     */
    private void requestNewData() {
        currentPage++;

        ApiBuilder builder;
        if(mallType.equals("service")){
            builder = new ApiBuilder()
                    .Url("market/goods/selectMallGoodsList_v3")
                    .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
                            ,getJSONObjectString()));
        }else {
            builder = new ApiBuilder()
                    .Url("market/goods/selectMallGoodsList_v2")
                    .Params("type", "0")
                    .Params("sortType", "id")
                    .Params("sequence", "0")
                    .Params("pageNum", currentPage + "")
                    .Params("pageSize", "10")
                    .Params("goodsName", goodsName)
                    .Params("mallType", mallType);
        }

        // A single callback serves both GET and POST. addData assumes the adapter exists, which
        // holds because setRefreshLayout enables load-more only after an adapter has rows.
        CallBack<MallGoodsBean> callBack = new CallBack<MallGoodsBean>() {
            @Override
            public void onResponse(MallGoodsBean data) {

                if(flag==FROM_MALL){
                    mallGoodsListAdapter.addData(data.getData());
                }else if(flag==FROM_BANGBANG){
                    bangbangGoodsListAdapter.addData(data.getData());
                }

                totalPage = data.getTotalPages();
                setRefreshLayout();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(DisplayGoodsListActivity.this, msg);
                // Rolling back lets the next load-more retry the same page, and
                // finishLoadMore(false) marks this load as failed.
                currentPage--;
                refreshLayout.finishLoadMore(false);
            }
        };

        if(mallType.equals("service")){
            ApiClient.getInstance().doPost(builder, callBack, MallGoodsBean.class, this);
        }else {
            ApiClient.getInstance().doGet(builder, callBack, MallGoodsBean.class, this);
        }
    }


    /**
     * When currentPage reaches totalPage it is clamped down to totalPage and the footer shows no
     * more data. For example, page 3 of 3 stops loading, and an empty result with totalPage 0 sets
     * currentPage to 0, which the next full reload resets to 1.
     */
    private void setRefreshLayout() {


        //刷新逻辑
        if (currentPage >= totalPage) {
            //隐藏刷新图标
            currentPage=totalPage;

            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            //隐藏刷新图标
            refreshLayout.finishLoadMore();
        }

        //如果有数据
        if((flag==FROM_MALL&&mallGoodsListAdapter.getData().size()!=0)||(flag==FROM_BANGBANG&&bangbangGoodsListAdapter.getData().size()!=0)){
            //开启刷新和加载
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            // A new listener replaces the previous one on each call. Load-more goes to
            // requestNewData and refresh to initListData.
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                    requestNewData();

                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                    initListData();
                    // finishRefresh runs right after initListData starts its asynchronous request,
                    // so the spinner hides before the new data arrives.
                    refreshLayout.finishRefresh();
                }
            });
        }else{
            //关闭刷新和加载功能
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            // With an empty list both gestures are disabled and the listener is cleared, so no
            // pull from this screen triggers a reload.
            refreshLayout.setOnRefreshLoadMoreListener(null);
        }

    }

    @Override
    public void onLimitClick(View view) {
        // Only iv_back is registered with the helper, and this check keeps other views from
        // closing the screen.
        if(view.getId()==R.id.iv_back){
            finish();
        }
    }
}
