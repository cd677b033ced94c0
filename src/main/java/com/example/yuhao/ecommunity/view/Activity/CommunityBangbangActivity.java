/*
 * Shows a service-goods list for the user's communities, with a tab column of goods types on the
 * left, a paged goods list, sort popups and a community picker. Loading runs as a chain of
 * asynchronous requests: initCommunityListData fetches the user's communities, then initTabData
 * fetches the goods types for the selected community IDs, then initMainBodyData loads page 1 of
 * the first type. Tab clicks, sort choices and pull-to-refresh all go through resetData, and
 * scrolling to the bottom goes through requestNewData. All requests read shared fields (typeId,
 * sort_category, way_to_sort, currentPage, smallCommunityIdList) through getJSONObjectString, so
 * those fields must be set before a request is built.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.BangbangGoodsListAdapter;
import com.example.yuhao.ecommunity.Adapter.SimplePopCoummunityAdapter;
import com.example.yuhao.ecommunity.Adapter.TabBangbangAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.RNActivity;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.CommunityIdListBean;
import com.example.yuhao.ecommunity.entity.GoodsTypeNameBean;
import com.example.yuhao.ecommunity.entity.MallGoodsBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DialogForCouponsList;
import com.example.yuhao.ecommunity.util.DialogForHouseMember;
import com.example.yuhao.ecommunity.util.DialogUtil;
import com.example.yuhao.ecommunity.util.List2JsonStringUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToJsonStringUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.example.yuhao.ecommunity.view.Widget.HomePopRecyDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommunityBangbangActivity extends BaseActivity implements OnLimitClickListener {

    /**
     * Values sent as "sequence": 0 asks for ascending order, 1 for descending.
     */
    private static final int SEQUENCE_FROM_LOW=0;
    private static final int SEQUENCE_FROM_HIGH=1;
    /**
     * The SORT_BY_* strings are sent unchanged as the server's "sortType" field. The only
     * exception is SORT_BY_CONDITION, which only selects which popup to open and is never assigned
     * to sort_category.
     */
    private static final String SORT_BY_INTEGRAL="discount_points";
    private static final String SORT_BY_PRICE="discount_cashes";
    private static final String SORT_BY_APP_RAISE_NUM="appraise_num";
    private static final String SORT_BY_SELL_NUM="sell_num";
    private static final String SORT_BY_CONDITION="condition";
    private static final String SORT_BY_DEFAULT="id";

    private ImageView iv_back;
    private ImageView iv_search;
    private ImageView iv_intergral;
    private LinearLayout ll_integral_sort;
    private LinearLayout ll_price_sort;
    private LinearLayout ll_condition_sort;
    private LinearLayout ll_list_body;

    private RecyclerView rv_tab_list;
    private RecyclerView rv_main_list;
    private LinearLayoutManager main_linearLayoutManager;
    private LinearLayoutManager tab_linearLayoutManager;

    private TabBangbangAdapter tabAdapter;
    private BangbangGoodsListAdapter goodsListAdapter;

    /**
     * Passed to the search screen as "place_from" so that it knows which list opened it.
     */
    private int FROM_BANGBANG=0;

    private LinearLayout sort_header;
    private View integral_and_price_sort_view;
    private View condition_sort_view;
    /**
     * Sort popup, rebuilt on each showPopupWindow call around one of the two pre-inflated sort
     * views. It is dismissed by the sort option handlers in onLimitClick.
     */
    private PopupWindow popupWindow;
    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter footer;

    private FrameLayout sort_from_low_view;
    private FrameLayout sort_from_high_view;
    private FrameLayout sort_from_comment_view;
    private FrameLayout sort_from_sell_num_view;
    private FrameLayout sort_by_default_view;
    //类型（服务/新品/二手...）数据源
    private List<GoodsTypeNameBean.DataBean> tabDataList;
    //商品数据源
    private List<MallGoodsBean.DataBean> goodsList;
    //社区Id数据源
    private List<CommunityIdListBean.DataBean> communityIdList;
    private LinearLayout linearLayoutCommunity;
    private TextView tvCommuniy;
//小区ID列表
private ArrayList<String> smallCommunityIdList;
    /**
     * Empty view shown when a request returns zero goods. loadingView is the empty view while data
     * is pending or non-empty.
     */
    private View emptyView;
    private View loadingView;

    /**
     * Community picker popup, built once in initPopMenu and toggled by the community header.
     */
    private PopupWindow popup;

    //每页加载商品信息数量
    private final static int PAGE_SIZE = 10;
    /**
     * Page counter starting at 1. It is reset by initMainBodyData and resetData and advanced by
     * requestNewData. When it equals totalPage, no more pages can load.
     */
    private int currentPage=1;
    private int totalPage=0;
    private String typeId;
    private SimplePopCoummunityAdapter adapter;
    private String sort_category = SORT_BY_DEFAULT;
    /**
     * Defaults give sortType "id" with ascending sequence 0 until the user picks a sort option.
     */
    private int way_to_sort = SEQUENCE_FROM_LOW;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_bangbang);
        initView();
        // initPopMenu must run before initData, because the community response writes into the
        // popup's adapter field.
        initPopMenu();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the coupon list dialog each time the activity returns to the foreground, not only
        // on first creation.
        Log.d("DIALOG_COUPON","onResume ");
        DialogForCouponsList.show(this,"18300003");
    }


    private void initView() {
        //执行控件关联
        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        iv_intergral = findViewById(R.id.iv_zjf);
        ll_integral_sort = findViewById(R.id.ll_integral_sort);
        ll_price_sort = findViewById(R.id.ll_price_sort);
        ll_condition_sort = findViewById(R.id.ll_condition_sort);
        rv_tab_list=findViewById(R.id.rv_tab_list);
        rv_main_list=findViewById(R.id.rv_main_list);
        ll_list_body=findViewById(R.id.ll_list_body);
        refreshLayout=findViewById(R.id.refreshLayout);
        footer=findViewById(R.id.footer);
        //内容不满一屏时不启用上拉加载

        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Both empty-state views are inflated once and swapped in as the adapter's empty view
        // depending on whether the last response had goods.
        loadingView=View.inflate(this,R.layout.layout_empty_indicator,null);
        emptyView=View.inflate(this,R.layout.layout_empty,null);
        main_linearLayoutManager=new LinearLayoutManager(this);
        main_linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tab_linearLayoutManager = new LinearLayoutManager(this);//设置列表管理器
        tab_linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置列表管理器为垂直方向
        rv_main_list.setLayoutManager(main_linearLayoutManager);
        rv_tab_list.setLayoutManager(tab_linearLayoutManager);//设置tab_list的管理器
        ((DefaultItemAnimator)rv_tab_list.getItemAnimator()).setSupportsChangeAnimations(false);
        // goodsList is still null here, so the adapter starts empty and shows loadingView until
        // the first response calls setNewData.
        goodsListAdapter=new BangbangGoodsListAdapter(R.layout.item_bangbang_goods,goodsList);
        goodsListAdapter.setEmptyView(loadingView);
        rv_main_list.setAdapter(goodsListAdapter);//给RecyclerView设置适配器

        sort_header=findViewById(R.id.ll_sort_header);
        integral_and_price_sort_view= View.inflate(this,R.layout.layout_sort_by_integral_and_price,null);
        condition_sort_view=View.inflate(this,R.layout.layout_sort_by_condition,null);
        sort_from_low_view=integral_and_price_sort_view.findViewById(R.id.sort_from_low);
        sort_from_high_view=integral_and_price_sort_view.findViewById(R.id.sort_from_high);
        sort_from_comment_view=condition_sort_view.findViewById(R.id.sort_from_comment);
        sort_from_sell_num_view=condition_sort_view.findViewById(R.id.sort_from_sell_num);
        sort_by_default_view=condition_sort_view.findViewById(R.id.sort_by_default);
      linearLayoutCommunity = this.findViewById(R.id.ll_community);
         tvCommuniy = this.findViewById(R.id.tv_community);
         //初始化小区ID列表

         communityIdList=new ArrayList<>();
         smallCommunityIdList=new ArrayList<>();

    }

    private void initData() {
        Log.e("Debug", "initData");
        //分别执行获取ID，获取tab数据等操作，后者前提条件是前者拿到需要的数据
        initCommunityListData();
    }

    /**
     * 初始化社区id
     */
    private void initCommunityListData() {
        Log.e("Debug:","initCommunityListData方法执行");
        Log.e("**","*******************************");
        ApiBuilder builder = new ApiBuilder()
                .Url("app/user/getCommunityIdByUser");
        // The community list drives everything else. The first entry becomes the default
        // selection, the popup adapter and header label are filled, and only then does initTabData
        // run with that community ID.
        ApiClient.getInstance().doGet(builder, new CallBack<CommunityIdListBean>() {
            @Override
            public void onResponse(CommunityIdListBean data) {

                communityIdList=data.getData();
                //若communityIdList不为零，则将其第一个元素的communityId存为smallCommunityIdList的第一个元素
                if (communityIdList.size()!=0){
                    smallCommunityIdList.add(communityIdList.get(0).getCommunityId());
                    Log.e("**","smallCommunityIdList"+smallCommunityIdList.get(0));
                }


                Log.e("Debug","初始化communityIdList和smallCommnunityIdList");
                Log.e("communityIdList",communityIdList.toString());
                Log.e("smallCommunityIdList",smallCommunityIdList.toString());
                //为此Adapter设置上数据,并设置默认显示的小区名字
                adapter.setNewData(communityIdList);
                if (communityIdList.size()!=0){
                    tvCommuniy.setText(data.getData().get(0).getCommunityName());
                }
                initTabData();
            }

            @Override
            public void onFail(String msg) {

            }
        }, CommunityIdListBean.class,EAppCommunity.context);
        Log.e("**","*******************************");
    }


    private void initListener() {
        //设置点击事件

        iv_back.setOnClickListener(new OnLimitClickListenerHelper(this));
        iv_search.setOnClickListener(new OnLimitClickListenerHelper(this));
        iv_intergral.setOnClickListener(new OnLimitClickListenerHelper(this));
        ll_integral_sort.setOnClickListener(new OnLimitClickListenerHelper(this));
        ll_price_sort.setOnClickListener(new OnLimitClickListenerHelper(this));
        ll_condition_sort.setOnClickListener(new OnLimitClickListenerHelper(this));
        sort_from_low_view.setOnClickListener(new OnLimitClickListenerHelper(this));
        sort_from_high_view.setOnClickListener(new OnLimitClickListenerHelper(this));
        sort_from_comment_view.setOnClickListener(new OnLimitClickListenerHelper(this));
        sort_from_sell_num_view.setOnClickListener(new OnLimitClickListenerHelper(this));
        sort_by_default_view.setOnClickListener(new OnLimitClickListenerHelper(this));
        linearLayoutCommunity.setOnClickListener(new OnLimitClickListenerHelper(this));

        CommunityBangbangActivity activity = this;
        // A goods tap opens the item detail screen when the user is logged in. The detail screen
        // gets the goods ID from goodsList at that position plus the user ID and token; otherwise
        // the login screen opens.
        goodsListAdapter.setOnItemClickListener(((adapter, view, position) -> {
            if(UserStateInfoUtil.isUserLogin(activity)){
                Bundle bundle = new Bundle();
                bundle.putString("entrance","ItemDetail");
                bundle.putString("id", goodsList.get(position).getGoodsId());
                bundle.putString("userId", UserStateInfoUtil.getUserId(activity));
                bundle.putString("token",UserStateInfoUtil.getUserToker(activity));
                Intent intentToRNActivity = new Intent(activity, RNActivity.class);
                intentToRNActivity.putExtras(bundle);
                activity.startActivity(intentToRNActivity);
            }
            else {
                Intent intent = new Intent(activity,LoginActivity.class);
                activity.startActivity(intent);
            }

        }));



    }

    /**
     * 初始化Tab的数据，包括商品类型列表，同时直接获取初始的商品列表数据，直接在请求完类型列表数据之后执行
     */
    private void initTabData() {
        Log.e("Debug:","initTabData方法执行");
        Log.e("**","*******************************");
        ApiBuilder builder = new ApiBuilder()
                .Url("market/goodsType/getGoodsTypeNameForUser")
                .Params("property","服务")
                .Params("communityIdList", List2JsonStringUtil.format(smallCommunityIdList));
        // Runs at startup and again after every community change. A successful but empty type list
        // returns early and leaves the current tabs and goods on screen.
        ApiClient.getInstance().doGet(builder, new CallBack<GoodsTypeNameBean>() {
            @Override
            public void onResponse(GoodsTypeNameBean data) {
                if (data.isSuccess()){
                    if (data.getData().isEmpty()) return;
                    tabDataList = data.getData();
                    //类型数据请求并使用结束后，开始初始化Main_body数据
                    initMainBodyData();
                    setTabDataAndListener();
                }
                else {
                    ToastUtil.showShort(CommunityBangbangActivity.this,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                Log.e("InitTabData", ":Fail");
                ToastUtil.showShort(CommunityBangbangActivity.this,msg);
            }
        }, GoodsTypeNameBean.class, this);
        Log.e("**","*******************************");

    }

    /**
     * Always resets the selection to the first tab and builds a fresh adapter. A community switch
     * therefore drops the previous tab selection along with the old tab data.
     */
    private void setTabDataAndListener() {
        //将第一组数据设置为高亮显示
        tabDataList.get(0).setHighLighted(true);
        //初始化第一个列表商品类型ID的值
        typeId=tabDataList.get(0).getId();
        tabAdapter=new TabBangbangAdapter(R.layout.item_bangbang_tab,tabDataList);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> {
            //根据选择的项更改item颜色，以及初始化商品列表
            if (!typeId.equals(tabDataList.get(position).getId())){

                typeId=tabDataList.get(position).getId();
                //点击Item改变颜色
                setInteractionEffect(position);
                //显示对应列表内容
                resetData();
            }
        });
        rv_tab_list.setAdapter(tabAdapter);
    }


    /**
     * 发送请求的ToJsonJSONObject格式的数据
     */
    private String getJSONObjectString(String typeId){
        // Builds the list request body from the current sort and page state. For example, the
        // integral popup followed by "high to low" on page 2 gives sortType "discount_points",
        // sequence "1", pageNum "2". The page size is always sent as the literal 10, and mallType
        // is always "service".
        ToJsonStringUtil toJsonStringUtil = new ToJsonStringUtil()
                .format("type", typeId)
                .format("sortType", sort_category)
                .format("sequence", "" + way_to_sort)
                .format("pageNum", "" + currentPage)
                .format("pageSize", "10")
                .format("mallType", "service")
                .formatList("communityIdList", smallCommunityIdList);
        return toJsonStringUtil.toString();
    }

    /**
     * 请求第一个类型的商品列表，完成后把数据设置到Adapter
     */
    private void initMainBodyData() {
        Log.e("Debug:","initMainBodyData方法执行");
        Log.e("**","*******************************");
        // Starting again from page 1 clears the "no more data" footer state that a previous list
        // may have left.
        currentPage=1;
        refreshLayout.resetNoMoreData();
        ApiBuilder builder = new ApiBuilder()
                .Url("market/goods/selectMallGoodsList_v3")
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), getJSONObjectString(tabDataList.get(0).getId())));
        ApiClient.getInstance().doPost(builder, new CallBack<MallGoodsBean>() {
            @Override
            public void onResponse(MallGoodsBean data) {
                // Replaces the list reference instead of appending, so any earlier pages are
                // dropped.
                goodsList = data.getData();
                for (MallGoodsBean.DataBean bean:data.getData()
                ) {
                    Log.e("bangbanglistDebug",bean.toString());
                }
                if (goodsList.size()==0){
                    goodsListAdapter.setEmptyView(emptyView);
                }
                else{
                    goodsListAdapter.setEmptyView(loadingView);
                }
                // totalPage comes from the server and is compared with currentPage in
                // setRefreshLayout and requestNewData.
                totalPage=data.getTotalPages();
                //为Adpater设置完数据
                goodsListAdapter.setNewData(goodsList);
                //更新完数据后设置上拉刷新控件
                setRefreshLayout();
            }

            @Override
            public void onFail(String msg) {
                Log.e("InitListData", ":Fail");
                ToastUtil.showShort(CommunityBangbangActivity.this,msg);
            }
        }, MallGoodsBean.class, this);
        Log.e("**","*******************************");

    }

    /**
     * tab更换后调用此方法，获得数据后直接改变goodlistAdapter的数据
     */
    private void resetData() {
        Log.e("Debug:","resetData方法执行");
        Log.e("**","*******************************");
        currentPage=1;
        //重置刷新控件
        refreshLayout.resetNoMoreData();
        ApiBuilder builder = new ApiBuilder()
                .Url("market/goods/selectMallGoodsList_v3")
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), getJSONObjectString(typeId)));
        ApiClient.getInstance().doPost(builder, new CallBack<MallGoodsBean>() {
            @Override
            public void onResponse(MallGoodsBean data) {
                for (MallGoodsBean.DataBean bean:data.getData()
                ) {
                    Log.e("bangbanglistDebug2",bean.toString());
                }
                Log.e("bangbanglistDebug2","----------------------------------");
                goodsList=null;
                goodsList = data.getData();


                if (goodsList.size()==0){
                    goodsListAdapter.setEmptyView(emptyView);
                }
                else{
                    goodsListAdapter.setEmptyView(loadingView);
                }
                totalPage=data.getTotalPages();
                goodsListAdapter.setNewData(goodsList);
                // Jumps back to the top so a newly sorted or filtered list is shown from its first
                // item.
                rv_main_list.scrollToPosition(0);
                //跟新完数据后跟新上拉刷新
                setRefreshLayout();
            }

            @Override
            public void onFail(String msg) {
                Log.e("InitListData", ":Fail");
                ToastUtil.showShort(CommunityBangbangActivity.this,msg);
            }
        }, MallGoodsBean.class, this);
        Log.e("Debug:","initMainBodyData方法执行");


    }


    /**
     * 列表拉到底部加载更多，请求的方法
     */
    private void requestNewData() {
        Log.e("Debug:","requestNewData方法执行");
        Log.e("**","*******************************");
        currentPage++;
        //goodListAdapter请求数据
        ApiBuilder builder = new ApiBuilder()
                .Url("market/goods/selectMallGoodsList_v3")
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), getJSONObjectString(typeId)))
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doPost(builder, new CallBack<MallGoodsBean>() {
            @Override
            public void onResponse(MallGoodsBean data) {
                //上拉刷新的数据
                goodsListAdapter.addData(data.getData());
                if (currentPage==totalPage)
                    refreshLayout.finishLoadMoreWithNoMoreData();
                else
                    refreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(String msg) {
                // Rolling the counter back on failure makes the next scroll to the bottom request
                // the same page again.
                currentPage--;
                refreshLayout.finishLoadMore(false);
                Log.e("InitListData", ":Fail");
                ToastUtil.showShort(CommunityBangbangActivity.this,msg);
            }
        }, MallGoodsBean.class, this);
        Log.e("**","*******************************");

    }


    /**
     * 设置点击交互效果的方法
     */
    private void setInteractionEffect(int position) {

        // Clears the highlight on every tab except the selected one and refreshes each row, so
        // exactly one tab stays highlighted.
        for (int i = 0; i < tabDataList.size(); i++) {
            if (i == position) {
                tabDataList.get(i).setHighLighted(true);
                tabAdapter.notifyItemChanged(i);
            } else {
                tabDataList.get(i).setHighLighted(false);
                tabAdapter.notifyItemChanged(i);
            }

        }
    }

    //根据当前情况设置刷新空间的上拉加载和下拉刷新
    private void setRefreshLayout(){
        if(currentPage==totalPage)
            refreshLayout.finishLoadMoreWithNoMoreData();
        // Refresh and load-more are only enabled while the list has goods. An empty result
        // disables both and removes the listener, so no paging happens on an empty list.
        if(goodsList!=null&&goodsList.size()!=0){
        //设置是否可以下拉刷新
        refreshLayout.setEnableRefresh(true);
        //设置是否可以上拉加载
        refreshLayout.setEnableLoadMore(true);
        //设置加载的时间
        footer.setFinishDuration(0);
        //设置刷新和加载监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestNewData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh is called straight after resetData starts its asynchronous
                // request, so the refresh header closes before the new data arrives.
                resetData();
                refreshLayout.finishRefresh();
            }
        });}
        else {
            //设置是否可以下拉刷新
            refreshLayout.setEnableRefresh(false);
            //设置是否可以上拉加载
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(null);
        }
    }



    @Override
    public void onLimitClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                goSearchActivity();
                break;
            case R.id.iv_zjf:
                goRNActivity();
                break;
            case R.id.ll_integral_sort:
                // The integral and price buttons share one popup view, and opening it already sets
                // sort_category. The high and low options then only choose the direction.
                showPopupWindow(SORT_BY_INTEGRAL);
                break;
            case R.id.ll_price_sort:
                showPopupWindow(SORT_BY_PRICE);
                break;
            case R.id.ll_condition_sort:
                showPopupWindow(SORT_BY_CONDITION);
                break;
            // Keeps the current way_to_sort and only switches the sort field back to "id".
            case R.id.sort_by_default:
                sort_category=SORT_BY_DEFAULT;
                //需要传递参数更新列表
                resetData();
                popupWindow.dismiss();
                break;
            case R.id.sort_from_comment:
                sort_category=SORT_BY_APP_RAISE_NUM;
                //需要的传递参数开始更新列表
                way_to_sort = SEQUENCE_FROM_HIGH;
                resetData();
                popupWindow.dismiss();
                break;
            case R.id.sort_from_sell_num:
                sort_category=SORT_BY_SELL_NUM;
                //需要传递参数更新列表
                way_to_sort = SEQUENCE_FROM_HIGH;
                resetData();
                popupWindow.dismiss();
                break;
            case R.id.sort_from_high:
                //需要传递参数更新列表
                way_to_sort = SEQUENCE_FROM_HIGH;
                resetData();
                popupWindow.dismiss();
                break;
            case R.id.sort_from_low:
                //需要传递参数更新列表
                way_to_sort = SEQUENCE_FROM_LOW;
                resetData();
                popupWindow.dismiss();
                break;
            case R.id.ll_community:
                Log.e("Debug","*******************************************");
                Log.e("Debug","点击llCommunity");
                // The same header tap toggles the community popup open and closed. The vertical
                // offset is a dimension resource passed through px2sp.
                if (popup.isShowing()) {
                    popup.dismiss();
                } else {
                    popup.setFocusable(true);
                    popup.showAsDropDown(view, 0, px2sp(-(getResources().getDimension(R.dimen.y10))));
                }
                Log.e("Debug","*******************************************");
            default:break;
        }
    }
    /**
     * Divides by the font scale and rounds by adding 0.5 before the int cast truncates. For
     * example, -10 px at scale 2.0 gives -5 + 0.5 = -4.5, which truncates toward zero to -4.
     */
    public int px2sp(float pxValue) {
        final float fontScale = getApplication().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Builds the community picker once. Its adapter stays empty until initCommunityListData fills
     * it, and each pick rebuilds the community ID list and reloads the tabs.
     */
    private void initPopMenu() {

        View root = getLayoutInflater().inflate(R.layout.fragment_home_popup_window, null);
        RecyclerView recyclerView = root.findViewById(R.id.pop_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new SimplePopCoummunityAdapter();
        HomePopRecyDecoration homePopRecyDecoration = new HomePopRecyDecoration(this, LinearLayoutManager.VERTICAL);

        recyclerView.addItemDecoration(homePopRecyDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                popup.dismiss();
                String communityName = ((CommunityIdListBean.DataBean) adapter.getData().get(position)).getCommunityName();
                tvCommuniy.setText(communityName);
                // A fresh list is created on each pick, so the IDs sent by later requests and
                // passed to search reflect only the latest choice.
                smallCommunityIdList=new ArrayList<>();
                // A named community selects just its own ID. The "全部" entry collects IDs from
                // communityIdList up to, but not including, the last entry.
                if (!communityName.equals("全部")){

                    smallCommunityIdList.add(communityIdList.get(position).getCommunityId());

                    }
                else {
                    for (int i=0;i<communityIdList.size()-1;i++){
                        smallCommunityIdList.add(communityIdList.get(i).getCommunityId());
                    }

                }
                //修改数据元
                initTabData();
            }
        });

        popup=new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches can close the picker. The header handler also sets it focusable just
        // before showing it.
        popup.setOutsideTouchable(true);
    }

    /**
     * Shared helper that starts an activity with the given extras. Both dialogs and goRNActivity
     * use it to open UserFixActivity on a chosen fragment.
     */
    private void openActivity(Class<?> activityClass, Bundle bundle){
        Intent intent = new Intent(this, activityClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Confirm dialog that sends the user to the identity verification page of UserFixActivity,
     * while cancel only closes it.
     */
    public void showDialog() {
        DialogForHouseMember.Builder dialogBuilder = new DialogForHouseMember.Builder(this);
        dialogBuilder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle =  new Bundle();
                bundle.putString("fragmentName", "identifyUser");
                openActivity(UserFixActivity.class, bundle);
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create(R.layout.dialog_user_identify).show();
    }

    /**
     * Notice dialog with a single confirm button that only closes it. The negative button gets a
     * null label and a handler that does nothing.
     */
    public void showDialogSubmited() {
        DialogForHouseMember.Builder dialogBuilder = new DialogForHouseMember.Builder(this);
        dialogBuilder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialogBuilder.create(R.layout.dialog_user_identify_submited).show();
    }

    /**
     * Entry to the points screen, gated by login, identity review and skill certification.
     * Logged-out users get the login screen with request code 2. Users without "已实名" see a pending
     * or need-review dialog instead.
     */
    private void goRNActivity() {
        if(UserStateInfoUtil.isUserLogin(this)){
            if(!UserStateInfoUtil.getReviewStatus(this).equals("已实名")) {
                if (UserStateInfoUtil.getReviewStatus(this).equals("审核中")) {
                    DialogUtil.showUserReviewDialogSubmited(this);
                } else {
                    DialogUtil.showNeedReviewDialog(this);
                }
            } else {
                // "未认证" opens the skill certification page and returns. "待认证" shows its dialog and
                // then still falls through to open the points screen.
                if(UserStateInfoUtil.getMarketSkillAuthStatus(this).equals("未认证")){
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("fragmentName", "skill");
                    openActivity(UserFixActivity.class, bundle1);
                    return;
                }

                else if(UserStateInfoUtil.getMarketSkillAuthStatus(this).equals("待认证")){
                    DialogUtil.showUserSkillDialogSubmited(this);
                }

                Bundle bundle = new Bundle();
                bundle.putString("entrance","makePoints");
                Intent intentToRNActivity = new Intent(this, RNActivity.class);
                intentToRNActivity.putExtras(bundle);
                startActivity(intentToRNActivity);
            }
        } else {
            Intent intent = new Intent(this,LoginActivity.class);
            startActivityForResult(intent, 2);
        }

    }

    //进入搜索页，需要传递 FROM_BANGBANG 的标签
    private void goSearchActivity() {
        Intent intent = new Intent(this,MallSearchActivity.class);
        intent.putExtra("place_from",FROM_BANGBANG);
        // The search screen only receives community IDs when at least one is selected.
        if (smallCommunityIdList!=null&&smallCommunityIdList.size()>0){
            intent.putStringArrayListExtra("communityIdList", smallCommunityIdList);
        }
        startActivity(intent);
    }


    /** 排序规则 int way_to_sort 0为由低到高，1为由高到低，默认为0
    * string sort_category 初始化为 id 可选择的内容为 discount_points，discount_cashes，appraise_num,sell_num 默认为id
    */
    private void showPopupWindow(String sortType) {
        // Dimming is requested before the popup is built so that both the show and the later
        // restore pass through the same 200 ms delayed alpha change.
        changeBackgroundAlphaTo(0.2f);
        if(sortType.equals(SORT_BY_INTEGRAL)){
            sort_category=SORT_BY_INTEGRAL;
            // Each call creates a new PopupWindow around a reused content view. The previous
            // window has been dismissed by then, so the view has no parent when it is attached
            // again.
            popupWindow = new PopupWindow(integral_and_price_sort_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else if (sortType.equals(SORT_BY_PRICE)){
            sort_category=SORT_BY_PRICE;
            popupWindow = new PopupWindow(integral_and_price_sort_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            // The condition popup leaves sort_category unchanged until the user picks one of its
            // options.
            popupWindow = new PopupWindow(condition_sort_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        CommunityBangbangActivity activity = this;
        popupWindow.setOnDismissListener(()->{activity.changeBackgroundAlphaTo(1f);});
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(sort_header, 0, 0);

    }
    /** 改变透光度
     */
    private void changeBackgroundAlphaTo(@FloatRange(from = 0.0, to = 1.0) final float alpha) {
        //设置延时，不要马上消失
        Handler hander = new Handler();
        // The Handler is created on the UI thread, so the alpha change runs there 200 ms later.
        // The list does not snap back the instant a popup closes.
        hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_list_body.setAlpha(alpha);
            }
        }, 200);
    }


}
