/*
 * Implements a mall home screen with a tab list of goods types, a paged goods list with sort
 * popups and a shopping cart count badge. onCreateView binds the views, then initData fetches the
 * cart count and the tab list. The tab response loads the first goods page for the tab at index 1
 * and builds the tab adapter. Tab clicks, sort choices and pull-to-refresh change the shared
 * fields typeId, typeSign, sort_category and way_to_sort and call resetData, which reloads page 1.
 * Load-more calls requestNewData for the next page, and setRefreshLayout reconciles currentPage
 * with totalPage after every list response.
 */
package com.example.yuhao.ecommunity.view.Fragment.community_mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.MallGoodsListAdapter;
import com.example.yuhao.ecommunity.Adapter.TabTypeAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.RNActivity;
import com.example.yuhao.ecommunity.entity.GoodsTypeNameBean;
import com.example.yuhao.ecommunity.entity.MallGoodsBean;
import com.example.yuhao.ecommunity.entity.ShopCarNumBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DialogForCouponsList;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Activity.MallSearchActivity;
import com.example.yuhao.ecommunity.view.Activity.ShopCartActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Each clickable view is wrapped in an OnLimitClickListenerHelper built with this fragment, and
 * handling is dispatched by view id in onLimitClick; the plain onClick below does nothing.
 */
public class CommunityMallHomeFragment extends BaseFragment implements OnLimitClickListener {


    /**
     * The integral and price keys are sent as the sortType parameter and also pick which popup
     * layout is shown.
     */
    private static final String SORT_BY_INTEGRAL = "discount_points";
    private static final String SORT_BY_PRICE = "discount_cashes";
    /**
     * Only selects the condition popup; it is never assigned to sort_category, so it is never sent
     * to the server.
     */
    private static final String SORT_BY_CONDITION = "condition";
    /**
     * Sent as the "place_from" extra when opening the search screen.
     */
    private static final int FROM_MALL = 1;
    /**
     * Sent as pageSize on every goods list request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * These values are sent as the "sequence" parameter, converted to a string.
     */
    private static final int SEQUENCE_FROM_LOW = 0;
    private static final int SEQUENCE_FROM_HIGH = 1;
    /**
     * The next three are the sortType values chosen from the condition popup; SORT_BY_DEFAULT is
     * also the starting sort.
     */
    private static final String SORT_BY_APP_RAISE_NUM = "appraise_num";
    private static final String SORT_BY_SELL_NUM = "sell_num";
    private static final String SORT_BY_DEFAULT = "id";
    /**
     * Recreated on every showPopupWindow call; the sort option handlers dismiss whichever popup
     * was created last.
     */
    private PopupWindow popupWindow;
    private ImageView iv_shop_car;
    private ImageView iv_back, iv_search;
    private LinearLayout ll_integral_sort, ll_price_sort, ll_condition_sort;
    private LinearLayout sort_header;
    private RecyclerView rv_tab_list, rv_main_list;
    private SmartRefreshLayout refreshLayout;
    private View view;
    private TextView tv_shop_num;
    private MallGoodsListAdapter goodsListAdapter;
    private TabTypeAdapter tabAdapter;
    /**
     * Null until the first list response arrives; each page-1 response replaces it, while later
     * pages are appended through the adapter instead.
     */
    private List<MallGoodsBean.DataBean> goodsList;
    /**
     * Filled from the tab response; index 1 is the tab selected at start and index 0 is the one
     * setToTodaySpecial selects.
     */
    private List<GoodsTypeNameBean.DataBean> tabDataList;
    /**
     * One-based page number sent as pageNum; setRefreshLayout clamps it to totalPage.
     */
    private int currentPage = 1;
    /**
     * Page count reported by the last page-1 response.
     */
    private int totalPage = 0;
    /**
     * The selected tab's id and sign, sent as "type" and "sign" by resetData and requestNewData.
     */
    private String typeId;
    private String typeSign;
    private View integral_and_price_sort_view, condition_sort_view;
    private FrameLayout sort_from_low_view, sort_from_high_view,
            sort_from_comment_view, sort_from_sell_num_view, sort_by_default_view;
    private LinearLayout ll_list_body;
    private LinearLayoutManager main_linearLayoutManager;
    private LinearLayoutManager tab_linearLayoutManager;
    /**
     * The current sort key and direction. They survive tab changes, so a new tab reloads with the
     * sort already chosen.
     */
    private String sort_category = SORT_BY_DEFAULT;
    private int way_to_sort = SEQUENCE_FROM_LOW;
    /**
     * loadingView is the adapter's empty view while a request is pending and also retries initData
     * when tapped; emptyView replaces it when a response has no goods.
     */
    private View loadingView;
    private View emptyView;

    /**
     * The order matters: views must exist before initData, whose callbacks write to tv_shop_num
     * and the adapter. initListener needs the popup option views that initCurrentView inflates.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_community_mall, container, false);
        initCurrentView();
        initData();
        initListener();
        return view;

    }

    /**
     * The coupon dialog shows only when the fragment becomes visible while already resumed. The
     * cart badge is refreshed on every change to visible.
     */
    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        Log.d("Dialog Coupon Mall", "setUserVisibleHint: ");
        if (isUserVisible && this.isResumed()) {
            DialogForCouponsList.show(getContext(), "18300002");
        }
        if (isUserVisible)
            initShopCarData();
    }

    private void initCurrentView() {
        iv_back = view.findViewById(R.id.iv_back);
        iv_search = view.findViewById(R.id.iv_search);
        iv_shop_car = view.findViewById(R.id.iv_shop_car);
        tv_shop_num = view.findViewById(R.id.tv_shop_num);
        ll_integral_sort = view.findViewById(R.id.ll_integral_sort);
        ll_price_sort = view.findViewById(R.id.ll_price_sort);
        ll_condition_sort = view.findViewById(R.id.ll_condition_sort);
        rv_tab_list = view.findViewById(R.id.rv_tab_list);
        rv_main_list = view.findViewById(R.id.rv_main_list);
        ll_list_body = view.findViewById(R.id.ll_list_body);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Load-more is off while the list does not fill the screen. resetData turns this on for
        // every later reload.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        // Inflated without a parent because they are handed to the adapter as empty views.
        loadingView = View.inflate(mActivity, R.layout.layout_empty_indicator, null);
        emptyView = View.inflate(mActivity, R.layout.layout_empty, null);
        main_linearLayoutManager = new LinearLayoutManager(mActivity);
        main_linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tab_linearLayoutManager = new LinearLayoutManager(mActivity);
        tab_linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_main_list.setLayoutManager(main_linearLayoutManager);
        rv_tab_list.setLayoutManager(tab_linearLayoutManager);
        ((DefaultItemAnimator) rv_tab_list.getItemAnimator()).setSupportsChangeAnimations(false);//取消局部刷新动画


        // goodsList is still null here, so the list starts empty and shows the loading view until
        // initMainBodyData fills it.
        goodsListAdapter = new MallGoodsListAdapter(R.layout.item_mall_goods, goodsList);
        //显示加载中的进度条
        goodsListAdapter.setEmptyView(loadingView);


        rv_main_list.setAdapter(goodsListAdapter);

        sort_header = view.findViewById(R.id.ll_sort_header);
        // Both popup contents are inflated once and reused. Integral and price share one layout,
        // so its low/high options apply to whichever of those two was opened last.
        integral_and_price_sort_view = View.inflate(mActivity, R.layout.layout_sort_by_integral_and_price, null);
        condition_sort_view = View.inflate(mActivity, R.layout.layout_sort_by_condition, null);
        sort_from_low_view = integral_and_price_sort_view.findViewById(R.id.sort_from_low);
        sort_from_high_view = integral_and_price_sort_view.findViewById(R.id.sort_from_high);
        sort_from_comment_view = condition_sort_view.findViewById(R.id.sort_from_comment);
        sort_from_sell_num_view = condition_sort_view.findViewById(R.id.sort_from_sell_num);
        sort_by_default_view = condition_sort_view.findViewById(R.id.sort_by_default);
    }

    @Override
    protected void initData() {
        initShopCarData();
        initTabData();
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(new OnLimitClickListenerHelper(this));
        iv_search.setOnClickListener(new OnLimitClickListenerHelper(this));
        iv_shop_car.setOnClickListener(new OnLimitClickListenerHelper(this));
        ll_integral_sort.setOnClickListener(new OnLimitClickListenerHelper(this));
        ll_price_sort.setOnClickListener(new OnLimitClickListenerHelper(this));
        ll_condition_sort.setOnClickListener(new OnLimitClickListenerHelper(this));
        sort_from_low_view.setOnClickListener(new OnLimitClickListenerHelper(this));
        sort_from_high_view.setOnClickListener(new OnLimitClickListenerHelper(this));
        sort_from_comment_view.setOnClickListener(new OnLimitClickListenerHelper(this));
        sort_from_sell_num_view.setOnClickListener(new OnLimitClickListenerHelper(this));
        sort_by_default_view.setOnClickListener(new OnLimitClickListenerHelper(this));
        // Tapping the loading indicator repeats both the cart and the tab requests, which is the
        // retry path if the tab request failed.
        loadingView.setOnClickListener(new OnLimitClickListenerHelper(view -> initData()));
        // Also called again by resetData after each reload.
        setAdapterItemClickListener();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Hides the badge without a request when logged out. Otherwise the count from the server is
     * shown only when positive: 3 shows "3", and 0 hides the badge.
     */
    private void initShopCarData() {

        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            ApiBuilder builder = new ApiBuilder()
                    .Url("market/order/getShoppingCartNum");
            ApiClient.getInstance().doGet(builder, new CallBack<ShopCarNumBean>() {
                @Override
                public void onResponse(ShopCarNumBean data) {
                    if (data.isSuccess()) {
                        int shopNum = data.getData().getShoppingCartNum();
                        if (shopNum > 0) {
                            tv_shop_num.setVisibility(View.VISIBLE);
                            tv_shop_num.setText("" + shopNum);
                        } else {
                            tv_shop_num.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ToastUtil.showShort(mActivity, data.getMessage());
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.showShort(mActivity, msg);
                }
            }, ShopCarNumBean.class, mActivity);

        } else {
            tv_shop_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On success the list is stored, then the first goods page is requested, then the tab adapter
     * is built.
     */
    private void initTabData() {
        ApiBuilder builder = new ApiBuilder()
                .Url("market/goodsType/getAppGoodsTypeNameForUser")
                .Params("property", "商品");
        ApiClient.getInstance().doGet(builder, new CallBack<GoodsTypeNameBean>() {
            @Override
            public void onResponse(GoodsTypeNameBean data) {
                if (data.isSuccess()) {
                    tabDataList = data.getData();
                    // initMainBodyData reads tabDataList index 1 directly, so it does not depend
                    // on typeId, which is only set afterwards in setTabDataAndListener.
                    initMainBodyData();
                    setTabDataAndListener();
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, msg);
            }
        }, GoodsTypeNameBean.class, mActivity);
    }

    /**
     * Selects index 1 as the starting tab, so the tab list must hold at least two entries.
     */
    private void setTabDataAndListener() {
        tabDataList.get(1).setHighLighted(true);
        typeId = tabDataList.get(1).getId();
        typeSign = tabDataList.get(1).getSign();
        tabAdapter = new TabTypeAdapter(R.layout.item_mall_tab, tabDataList);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicking the already selected tab returns before any reload; otherwise the new tab
            // is highlighted and page 1 is reloaded with the current sort.
            if (typeId.equals(tabDataList.get(position).getId()))
                return;//保持不变
            typeId = tabDataList.get(position).getId();
            typeSign = tabDataList.get(position).getSign();
            setInteractionEffect(position);
            resetData();
        });


        rv_tab_list.setAdapter(tabAdapter);
    }

    /**
     * Logged-in users open RNActivity with the goods id, the user id and the token in the bundle;
     * other users are sent to LoginActivity.
     */
    private void setAdapterItemClickListener() {
        goodsListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (UserStateInfoUtil.isUserLogin(mActivity)) {

                //给RN也发送下token 和id
                Bundle bundle = new Bundle();
                bundle.putString("entrance", "ItemMain_Shop");
                // The goods id is read from the adapter's own data, which includes pages appended
                // by requestNewData, so position matches the visible row.
                bundle.putString("goodId", goodsListAdapter.getData().get(position).getGoodsId());
                bundle.putString("userId", UserStateInfoUtil.getUserId(mActivity));
                bundle.putString("token", UserStateInfoUtil.getUserToker(mActivity));

                Intent intentToRNActivity = new Intent(mActivity, RNActivity.class);
                intentToRNActivity.putExtras(bundle);
                CommunityMallHomeFragment.this.startActivity(intentToRNActivity);
            } else {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                CommunityMallHomeFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * Loads page 1 of the tab at index 1 with sortType "id" and sequence "0", the same values as
     * the starting sort_category and way_to_sort. It does not read those fields.
     */
    private void initMainBodyData() {
        ApiBuilder builder = new ApiBuilder()
                .Url("market/goods/selectMallGoodsList_v2")
                .Params("type", tabDataList.get(1).getId())
                .Params("sortType", "id")
                .Params("sequence", "0")
                .Params("pageNum", "" + currentPage)
                .Params("pageSize", "" + PAGE_SIZE)
                .Params("mallType", "market")
                .Params("sign", tabDataList.get(1).getSign());

        ApiClient.getInstance().doGet(builder, new CallBack<MallGoodsBean>() {
            @Override
            public void onResponse(MallGoodsBean data) {
                if (data.isSuccess()) {
                    goodsList = data.getData();


                    if (goodsList.size() == 0) {
                        //显示空页面
                        goodsListAdapter.setEmptyView(emptyView);
                    } else {
                        goodsListAdapter.setEmptyView(loadingView);
                    }

                    // Stored before setRefreshLayout, which compares currentPage against it.
                    totalPage = data.getTotalPages();
                    goodsListAdapter.setNewData(goodsList);
                    setRefreshLayout();
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, msg);
            }
        }, MallGoodsBean.class, mActivity);
    }

    /**
     * Clears both the adapter's data and goodsList and shows the loading view. It resets to page 1
     * and clears the "no more data" state so load-more works again after an earlier last page,
     * then requests page 1 with the current tab and sort fields.
     */
    private void resetData() {

        goodsListAdapter.getData().clear();
        if (goodsList != null)
            goodsList.clear();
        goodsListAdapter.notifyDataSetChanged();
        goodsListAdapter.setEmptyView(loadingView);
        //显示加载中的进度条
        currentPage = 1;
        refreshLayout.resetNoMoreData();
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);


        ApiBuilder builder = new ApiBuilder()
                .Url("market/goods/selectMallGoodsList_v2")
                .Params("type", typeId)
                .Params("sortType", sort_category)
                .Params("sequence", "" + way_to_sort)
                .Params("pageNum", "" + currentPage)
                .Params("pageSize", "" + PAGE_SIZE)
                .Params("mallType", "market")
                .Params("sign", typeSign);

        ApiClient.getInstance().doGet(builder, new CallBack<MallGoodsBean>() {
            @Override
            public void onResponse(MallGoodsBean data) {
                if (data.isSuccess()) {

                    goodsList = data.getData();
                    if (goodsList.size() == 0) {
                        //显示空页面
                        goodsListAdapter.setEmptyView(emptyView);
                    } else {
                        goodsListAdapter.setEmptyView(loadingView);
                    }
                    totalPage = data.getTotalPages();

                    goodsListAdapter.setNewData(goodsList);
                    // Returns the list to the top so the new first page is not shown scrolled to
                    // an old offset.
                    rv_main_list.scrollToPosition(0);
                    setAdapterItemClickListener();
                    setRefreshLayout();

                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }

            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, msg);
            }
        }, MallGoodsBean.class, mActivity);
    }

    /**
     * 添加以前view里的数据
     */
    private void requestNewData() {

        // The page is advanced before the request and rolled back on either failure path. From
        // currentPage 2 the request asks for page 3; if it fails, currentPage returns to 2 and the
        // next load-more asks for page 3 again.
        currentPage++;
        ApiBuilder builder = new ApiBuilder()
                .Url("market/goods/selectMallGoodsList_v2")
                .Params("type", typeId)
                .Params("sortType", sort_category)
                .Params("sequence", "" + way_to_sort)
                .Params("pageNum", "" + currentPage)
                .Params("pageSize", "" + PAGE_SIZE)
                .Params("mallType", "market")
                .Params("sign", typeSign);
        ApiClient.getInstance().doGet(builder, new CallBack<MallGoodsBean>() {
            @Override
            public void onResponse(MallGoodsBean data) {
                if (data.isSuccess()) {
                    // Appends to the adapter's list rather than replacing goodsList.
                    goodsListAdapter.addData(data.getData());
                    setRefreshLayout();
                } else {
                    currentPage--;
                    // Passing false ends the load-more animation as a failed load.
                    refreshLayout.finishLoadMore(false);
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                currentPage--;
                refreshLayout.finishLoadMore(false);
                ToastUtil.showShort(mActivity, msg);
            }
        }, MallGoodsBean.class, mActivity);
    }

    /**
     * Highlights only the given position and clears every other tab, notifying each row so the
     * adapter redraws the change.
     */
    private void setInteractionEffect(int position) {
        for (int i = 0; i < tabDataList.size(); i++) {
            if (i == position) {
                this.tabDataList.get(i).setHighLighted(true);
                tabAdapter.notifyItemChanged(i);
            } else {
                this.tabDataList.get(i).setHighLighted(false);
                tabAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 相关的refreshLayout的设置和adapter的emptyView的设置
     */
    private void setRefreshLayout() {


        // With totalPage 3, loading page 3 makes currentPage 3, so load-more ends with no more
        // data. For an empty result totalPage may be 0, which sets currentPage to 0 until the next
        // resetData sets it back to 1.
        if (currentPage >= totalPage) {
            //将是最后一页,不再进行加载更多
            currentPage = totalPage;
            refreshLayout.finishLoadMoreWithNoMoreData();//没有更多数据
        } else {
            refreshLayout.finishLoadMore();
        }
        // Refresh, load-more and their listener stay enabled only while the adapter holds items.
        // The listener is replaced on every call, so it always targets the current state.
        if (goodsListAdapter.getData().size() != 0) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    requestNewData();//取下一页的数据
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // The refresh indicator is finished at once rather than when the reload
                    // responds; the loading view and the list callbacks show the result.
                    initShopCarData();//刷新购物车数据
                    resetData();
                    refreshLayout.finishRefresh();
                }
            });
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(null);
            goodsListAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onLimitClick(View view) {
        // iv_back has no case here, so its clicks fall through to default.
        switch (view.getId()) {
            case R.id.iv_search:
                goSearchActivity();
                break;
            case R.id.iv_shop_car:
                goShopCar();
                break;
            case R.id.ll_integral_sort:
                showPopupWindow(SORT_BY_INTEGRAL);
                break;
            case R.id.ll_price_sort:
                showPopupWindow(SORT_BY_PRICE);
                break;
            case R.id.ll_condition_sort:
                showPopupWindow(SORT_BY_CONDITION);
                break;
            // Low/high change only the direction. sort_category was already set to integral or
            // price when that popup was opened.
            case R.id.sort_from_low:
                way_to_sort = SEQUENCE_FROM_LOW;
                resetData();
                popupWindow.dismiss();
                break;
            case R.id.sort_from_high:
                way_to_sort = SEQUENCE_FROM_HIGH;
                resetData();
                popupWindow.dismiss();
                break;
            case R.id.sort_from_comment:

                // Comment count and sales count always sort high to low.
                sort_category = SORT_BY_APP_RAISE_NUM;
                way_to_sort = SEQUENCE_FROM_HIGH;
                resetData();
                popupWindow.dismiss();
                break;
            case R.id.sort_from_sell_num:
                sort_category = SORT_BY_SELL_NUM;
                way_to_sort = SEQUENCE_FROM_HIGH;
                resetData();
                popupWindow.dismiss();
                break;
            case R.id.sort_by_default:
                // Only the key changes; the direction stays whatever was chosen before.
                sort_category = SORT_BY_DEFAULT;
                resetData();
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void goShopCar() {
        Intent intent = new Intent(mActivity, ShopCartActivity.class);
        startActivity(intent);
    }

    private void goSearchActivity() {
        Intent intent = new Intent(mActivity, MallSearchActivity.class);
        intent.putExtra("place_from", FROM_MALL);
        startActivity(intent);
    }

    /**
     * Dims the list body, then builds a popup anchored under the sort header with no offset;
     * dismissing it by any route restores full opacity.
     */
    private void showPopupWindow(String sortType) {

        changeBackgroundAlphaTo(0.2f);
        if (sortType.equals(SORT_BY_INTEGRAL)) {
            // sort_category changes as soon as the integral or price popup opens, so a later
            // reload uses it even if no option is picked. The condition popup leaves sort_category
            // unchanged.
            sort_category = SORT_BY_INTEGRAL;
            popupWindow = new PopupWindow(integral_and_price_sort_view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (sortType.equals(SORT_BY_PRICE)) {
            sort_category = SORT_BY_PRICE;
            popupWindow = new PopupWindow(integral_and_price_sort_view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(condition_sort_view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setOnDismissListener(() -> changeBackgroundAlphaTo(1.0f));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(sort_header, 0, 0);
    }


    /**
     * 在显示弹窗时,延时200毫秒设置ll_list_body的透明度
     *
     * @param alpha 透明度
     */
    private void changeBackgroundAlphaTo(@FloatRange(from = 0.0, to = 1.0) float alpha) {

        // The Handler is created on the calling thread's looper, and both the dimming and the
        // restore take effect 200 ms after they are requested.
        new Handler().postDelayed(() -> ll_list_body.setAlpha(alpha), 200);
    }

    /**
     * Only hides the badge and makes no request; the null check covers calls made before
     * onCreateView has bound the view.
     */
    public void resetShopCartNumToZero() {
        if (tv_shop_num != null)
            tv_shop_num.setVisibility(View.INVISIBLE);
    };

    /**
     * Selects tab 0 through the adapter's data, so the tab list must already be loaded. Unlike a
     * tab click, it reloads even when tab 0 is already selected.
     */
    public void setToTodaySpecial(){
        typeId = tabAdapter.getData().get(0).getId();
        typeSign = tabAdapter.getData().get(0).getSign();
        setInteractionEffect(0);
        resetData();
    }
}
