/*
 * Shows the signed-in user's shopping cart as a paged list, loaded from the
 * market/order/getShoppingCart endpoint and appended page by page into a ShoppingCartAdapter.
 * Users can tick items, set each item's payment type to cash or points, change quantity or size
 * through server calls, delete ticked items in manage mode, and pass the ticked cart IDs to
 * RNActivity for payment. Two position-keyed maps hold the screen state and are handed to the
 * adapter: tickedShopCartBean for ticked rows and isCash for each row's payment type. Two
 * shared-preference keys hold the payment type of the current selection and how many items are
 * ticked. Both are reset on create and on every refresh, and onResume always refreshes.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.SelectShopCartSizeAdapter;
import com.example.yuhao.ecommunity.Adapter.ShoppingCartAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.RNActivity;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.AddInShoppingCartBean;
import com.example.yuhao.ecommunity.entity.ChangeShoppingCartGoodSizeBean;
import com.example.yuhao.ecommunity.entity.RemoveShoppingCartBean;
import com.example.yuhao.ecommunity.entity.ShoppingCartBean;
import com.example.yuhao.ecommunity.manager.ShopCartUserActionManager;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.MoneyUtil;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Widget.bar.RecyclerViewDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the settle button. Every other view gets its own
 * listener in initListeners.
 */
public class ShopCartActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView manage_finish;
    private BottomDialog bottomDialog;
    private BottomDialog payTypebottomDialog;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Sent as pageSize on every getShoppingCart request.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Next page to request. refresh resets it to 1, and requestData increments it after each
     * successful page until it equals the server's total page count.
     */
    private int pageNumber = 1;
    private ShoppingCartAdapter adapter;
    private Button buttonSelectAll;
    private TextView tvAmount;
    /**
     * NO_TICK holds the same -1 that getAllTickedItemCurrencyType returns for an empty selection.
     * CASH, POINT and ERR are the other codes that method returns.
     */
    private final int NO_TICK = -1;
    private final int CASH = 1;
    private final int POINT = 2;
    private final int ERR = -2;

    private View emptyView;
    private View settleShoppingCart;
    /**
     * Maps an adapter position to true when that row pays in cash and false when it pays in
     * points. requestData fills it, requestTypeChange updates one entry, and removeTickedItems
     * rebuilds it after rows shift. The field is never reassigned, only cleared and mutated, so
     * the instance passed to the adapter in initView stays the same one.
     */
    private HashMap<Integer, Boolean> isCash = new HashMap<>();
    /**
     * Maps an adapter position to the ticked item object itself, so quantity or size edits made on
     * the item show up in getAmountString totals. Because keys are positions, any change that
     * shifts rows (refresh, removal) clears this map.
     */
    private HashMap<Integer, ShoppingCartBean.DataBean> tickedShopCartBean = new HashMap<>();
    /**
     * Position whose size dialog was opened last. onSizeChanged and requestSizeChange read it
     * after the dialog returns a choice.
     */
    private int sizeChosenItemIndex = 0;

    /**
     * Created in onCreate after initView, so it receives the already-built adapter. The select-all
     * and pay-type code uses its listOperation.
     */
    ShopCartUserActionManager userAction;
    /**
     * When true, the settle button deletes instead of paying, and ticking skips the payment-type
     * rules and the preference counters.
     */
    private Boolean manageMode = false;
    /**
     * True only while do_select_all simulates tick clicks, so the tick handler does not toast for
     * each item with a different payment type.
     */
    private Boolean isSelectingAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcart);
        mContext = this;
        // Order matters here. initView builds the adapter that initListeners attaches to and that
        // ShopCartUserActionManager receives.
        initView();
        initListeners();
        // Clears any payment type or selected count stored by an earlier visit so the first tick
        // starts from an empty selection.
        SharedPerferenceUtil.setParam(this, "key_selected_pay_type", "");
        SharedPerferenceUtil.setParam(this, "key_shop_car_selected_items_count", 0);
        userAction = new ShopCartUserActionManager(this, adapter);
    }

    private void initView() {
        refreshLayout = this.findViewById(R.id.swipe_refresh);
        recyclerView = this.findViewById(R.id.rv);

        recyclerView.addItemDecoration(RecyclerViewDecoration.createVertical(mContext, Color.parseColor("#f5f5f5"), 20));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty. Rows arrive only through addData in requestData.
        adapter = new ShoppingCartAdapter(mContext, R.layout.shop_cart_item, new ArrayList<ShoppingCartBean.DataBean>());
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEnableLoadMore(true);
        // Hands the two state maps to the adapter before any data loads.
        adapter.syncIsTicked(tickedShopCartBean).syncIsCash(isCash);
        buttonSelectAll = (Button) findViewById(R.id.btn_select_all);
        settleShoppingCart = findViewById(R.id.settle_shop_cart);

        manage_finish = (TextView) findViewById(R.id.manage_finish);
        tvAmount = (TextView) findViewById(R.id.tv_amount);

        // The adapter displays this layout whenever its data list is empty.
        emptyView = View.inflate(this, R.layout.layout_empty_shop_car, null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The same button pays in normal mode and deletes in manage mode, where its label
            // reads 删除.
            case R.id.settle_shop_cart:
                if (manageMode) {
                    requestRemove();
                } else {
                    // Paying with nothing ticked only shows a toast and does not open RNActivity.
                    if (tickedShopCartBean == null || tickedShopCartBean.size() == 0) {
                        ToastUtil.showShort(this, "您还没有选择任何商品！");
                        return;
                    }
                    // Builds the payment entry for RNActivity. It holds user credentials, the
                    // entrance name, the ticked cart IDs in HashMap iteration order (not list
                    // order), and the stored payment type, which is an empty string if none was
                    // chosen.
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", UserStateInfoUtil.getUserId(this));
                    bundle.putString("token", UserStateInfoUtil.getUserToker(this));
                    bundle.putString("entrance", "shoppingCartPayment");
                    bundle.putStringArrayList("shoppingCartIdList", getTickedArrayListPreparedForRN());
                    bundle.putString("payType", (String) SharedPerferenceUtil.getParam(this, "key_selected_pay_type", ""));
                    Intent intentToRNActivity = new Intent(mContext, RNActivity.class);
                    intentToRNActivity.putExtras(bundle);
                    startActivity(intentToRNActivity);
                }
                break;
        }
    }

    /**
     * Reloads the cart from page 1 and drops every selection. Because the list is emptied first
     * and isCash is cleared, requestData's numbering starts again at 0 and page 1 is not appended
     * twice.
     */
    private void refresh() {
        SharedPerferenceUtil.setParam(EAppCommunity.context, "key_selected_pay_type", "");
        SharedPerferenceUtil.setParam(EAppCommunity.context, "key_shop_car_selected_items_count", 0);
        pageNumber = 1;
        adapter.replaceData(new ArrayList<>());
        isCash.clear();
        tickedShopCartBean.clear();
        adapter.setEnableLoadMore(true);
        requestData();
        // Ends the pull-to-refresh animation at once instead of waiting for the response;
        // LoadingViewUtil covers the wait.
        refreshLayout.finishRefresh();
        // Same text getAmountString returns for an empty selection.
        tvAmount.setText("合计:0积分/￥0");
        isSelectingAll = false;

    }

    private void initListeners() {
        settleShoppingCart.setOnClickListener(this);
        // Select-all does nothing but toast on an empty cart; otherwise selectAll runs and every
        // row is redrawn.
        buttonSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.getData().size() == 0) {
                    ToastUtil.showShort(ShopCartActivity.this, "您的购物车是空的！");
                    return;
                }
                selectAll();
                Log.d(TAG, "onClick: uuuu" + isCash.toString());
                adapter.notifyDataSetChanged();
            }
        });
        // Toggles manage mode. Both directions clear all ticks through unSelectAllTick because a
        // selection made for payment must not become a delete selection, and the reverse. The
        // total is hidden while deleting.
        manage_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (manageMode) {
                    manageMode = false;
                    manage_finish.setText("管理");
                    tvAmount.setVisibility(View.VISIBLE);
                    TextView buttonText = findViewById(R.id.tv_settle_shop_cart);
                    buttonText.setText("结算");
                    unSelectAllTick();
                } else {
                    if (adapter.getData().size() == 0) {
                        ToastUtil.showShort(ShopCartActivity.this, "您的购物车是空的！");
                        return;
                    }
                    manageMode = true;
                    manage_finish.setText("完成");
                    tvAmount.setVisibility(View.GONE);
                    TextView buttonText = findViewById(R.id.tv_settle_shop_cart);
                    buttonText.setText("删除");
                    unSelectAllTick();
                }
            }
        });
        // Initial pull-to-refresh handler. setRefreshLayout later re-installs an equivalent one or
        // removes it when the list is empty.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Tapping a row opens the goods detail screen in RNActivity for a logged-in user, and
        // LoginActivity otherwise.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            if (UserStateInfoUtil.isUserLogin(EAppCommunity.context)) {
                Bundle bundle = new Bundle();
                bundle.putString("entrance", "ItemMain_Shop");
                bundle.putString("goodId", ((ShoppingCartBean.DataBean) baseQuickAdapter.getData().get(i)).getGoodsId());
                bundle.putString("userId", UserStateInfoUtil.getUserId(mContext));
                bundle.putString("token", UserStateInfoUtil.getUserToker(mContext));
                Intent intentToRNActivity = new Intent(mContext, RNActivity.class);
                intentToRNActivity.putExtras(bundle);
                startActivity(intentToRNActivity);

            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }

        });

        // One handler for all row child views. It dispatches on the clicked view ID and works with
        // the row's position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter mAdapter, View v, int position) {
                //对每个子view进行操作

                String selectPayType = (String) SharedPerferenceUtil.getParam(ShopCartActivity.this, "key_selected_pay_type", "");
                // These values are read once, before the switch. The tick branches write the count
                // back as this value plus or minus one.
                int selectedCount = (Integer) SharedPerferenceUtil.getParam(ShopCartActivity.this, "key_shop_car_selected_items_count", 0);
                ShoppingCartBean.DataBean item = (ShoppingCartBean.DataBean) adapter.getItem(position);

                adapter.getViewByPosition(position, R.id.integral_enlarged);
                adapter.getViewByPosition(position, R.id.cash_enlarged);

                // Row views are looked up through the bound RecyclerView and can come back null
                // for a position without a view holder, as selectAll allows for.
                Button buttonTick = (Button) adapter.getViewByPosition(position, R.id.img_tick);
                Button buttonIntegral = (Button) adapter.getViewByPosition(position, R.id.button_integral);
                Button buttonCash = (Button) adapter.getViewByPosition(position, R.id.button_cash);


                adapter.getViewByPosition(position, R.id.point1);
                adapter.getViewByPosition(position, R.id.point2);


                TextView number = (TextView) adapter.getViewByPosition(position, R.id.number);
                adapter.getViewByPosition(position, R.id.kg_value);
                switch (v.getId()) {

                    // Remembers the row before opening the size dialog because the later size
                    // callback receives only the chosen size, not the row.
                    case R.id.kg_size:
                        // size改变事件
                        sizeChosenItemIndex = position;
                        showDialog(adapter.getData().get(position), position);
                        break;
                    case R.id.img_sub:
                        // 数量减
                        if (Integer.parseInt(number.getText().toString()) > 1) {
                            requestNumberChange(item, false, item.getQuantity() - 1, number);
                        }
                        break;
                    case R.id.img_add:
                        // 数量加
                        requestNumberChange(item, true, item.getQuantity() + 1, number);
                        break;
                    // Falls through to rl2, so tapping the tick button or that row area toggles
                    // the tick the same way.
                    case R.id.img_tick:
                        // tick勾选事件
                    case R.id.rl2:
                        // In manage mode the tick is a plain toggle of the map and the total. The
                        // return skips the payment-type bookkeeping after the switch.
                        if (manageMode) {
                            if (buttonTick.isSelected()) {
                                if (buttonSelectAll.isSelected()) {
                                    buttonSelectAll.setSelected(false);
                                }
                                tickedShopCartBean.remove(position);
                                buttonTick.setSelected(false);
                                tvAmount.setText(getAmountString());
                            } else {
                                buttonTick.setSelected(true);
                                tickedShopCartBean.put(position, adapter.getData().get(position));
                                tvAmount.setText(getAmountString());
                            }
                            return;
                        }
                        // Unticking in normal mode unlocks the cash and points buttons according
                        // to what the item allows, since they stay unclickable while the item is
                        // ticked.
                        if (buttonTick.isSelected()) {
                            if (buttonSelectAll.isSelected()) {
                                buttonSelectAll.setSelected(false);
                            }
                            tickedShopCartBean.remove(position);
                            buttonTick.setSelected(false);
                            buttonCash.setClickable(adapter.getData().get(position).isAllowCahsesPay());
                            buttonIntegral.setClickable(adapter.getData().get(position).isAllowPointsPay());
                            tvAmount.setText(getAmountString());

                            // When the last ticked item is unticked (the count goes from 1 to 0),
                            // the stored payment type is cleared so the next tick may use either
                            // type.
                            if (selectedCount - 1 == 0) {
                                SharedPerferenceUtil.setParam(ShopCartActivity.this, "key_selected_pay_type", "");
                            }
                            SharedPerferenceUtil.setParam(ShopCartActivity.this, "key_shop_car_selected_items_count", selectedCount - 1);
                        } else if (!TextUtils.isEmpty(selectPayType) && !selectPayType.equals(item.getPayType())) {
                            if (!isSelectingAll) {
                                tip();
                            }
                            break;
                        } else if (!TextUtils.isEmpty(selectPayType) && !item.getPayType().equals(selectPayType)) {
                            tip();
                        } else {
                            // Ticking locks the item's payment buttons, records its payment type
                            // as the selection's type (the first tick sets it, and later ticks
                            // already match), and raises the stored count by one.
                            buttonTick.setSelected(true);
                            buttonCash.setClickable(false);
                            buttonIntegral.setClickable(false);

                            SharedPerferenceUtil.setParam(ShopCartActivity.this, "key_selected_pay_type", item.getPayType());
                            SharedPerferenceUtil.setParam(ShopCartActivity.this, "key_shop_car_selected_items_count", selectedCount + 1);
                            tickedShopCartBean.put(position, adapter.getData().get(position));
                            tvAmount.setText(getAmountString());
                        }
                        // Clears the stored payment type whenever the manager reports no ticked
                        // items, whichever branch ran above.
                        if (userAction.listOperation.getTickedCount() == 0) {
                            SharedPerferenceUtil.setParam(EAppCommunity.context, "key_selected_pay_type", "");
                        }
                        break;
                    case R.id.cash_enlarged:
                    case R.id.button_cash:
                        // 现金点击事件
                        if (!item.isAllowCahsesPay()) {
                            ToastUtil.showShort(ShopCartActivity.this, "此商品不支持现金支付！");
                            return;
                        } else {
                            if (!isTicked(position)) {
                                requestTypeChange(position, item, buttonCash, buttonIntegral, "cashes");
                            }
                        }
                        break;
                    case R.id.integral_enlarged:
                    case R.id.button_integral:
                        // 积分点击事件
                        if (!item.isAllowPointsPay()) {
                            ToastUtil.showShort(ShopCartActivity.this, "此商品不支持积分支付！");
                            return;
                        } else {
                            if (!isTicked(position)) {
                                requestTypeChange(position, item, buttonCash, buttonIntegral, "integral");
                            }
                        }
                        break;

                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Drops every tick and both stored preference values, then rebinds all rows and shows the zero
     * total that getAmountString returns for an empty map.
     */
    private void unSelectAllTick() {
        tickedShopCartBean.clear();
        SharedPerferenceUtil.setParam(mContext, "key_selected_pay_type", "");
        SharedPerferenceUtil.setParam(mContext, "key_shop_car_selected_items_count", 0);
        buttonSelectAll.setSelected(false);
        adapter.notifyDataSetChanged();
        tvAmount.setText(getAmountString());

    }

    /**
     * In manage mode, flips the select-all button and brings every position to the new state. A
     * row with a view gets a simulated click on its tick button when its state differs. A row
     * without a view is added to or removed from the map directly. In normal mode the manager does
     * the work, and the stored payment type is cleared when select-all ends up off.
     */
    private void selectAll() {
        if (manageMode) {
            Boolean isButtonAllSelected;
            if (buttonSelectAll.isSelected()) {
                buttonSelectAll.setSelected(false);
                isButtonAllSelected = false;
            } else {
                buttonSelectAll.setSelected(true);
                isButtonAllSelected = true;
            }
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Button tv = (Button) adapter.getViewByPosition(i, R.id.img_tick);
                Log.d("dddd", "" + i);
                if (tv == null ) {
                    if ( tickedShopCartBean.get(i) == null && isButtonAllSelected) {
                        tickedShopCartBean.put(i, adapter.getData().get(i));
                    } else if (tickedShopCartBean.get(i) != null && !isButtonAllSelected) {
                        tickedShopCartBean.remove(i);
                    }
                    adapter.notifyDataSetChanged();
                    tvAmount.setText(getAmountString());
                }
                else if (tv.isSelected() != isButtonAllSelected) {
                    // callOnClick runs whatever click listener the row's tick button has, so that
                    // handler's bookkeeping applies.
                    tv.callOnClick();
                }
            }
        } else {
            userAction.clickSelectAllButtonInNormalViewList();
            if (!buttonSelectAll.isSelected()) {
                SharedPerferenceUtil.setParam(mContext, "key_selected_pay_type", "");
            }
            return;
        }

    }

    /**
     * A select-all that drives every row through its tick button click. Deselecting resets both
     * stored preference values first. isSelectingAll is set for the whole loop so items with
     * another payment type are skipped without a toast each.
     */
    private void do_select_all() {
        Boolean isButtonAllSelected;
        if (buttonSelectAll.isSelected()) {
            buttonSelectAll.setSelected(false);
            isButtonAllSelected = false;
            SharedPerferenceUtil.setParam(mContext, "key_selected_pay_type", "");
            SharedPerferenceUtil.setParam(mContext, "key_shop_car_selected_items_count", 0);
        } else {
            buttonSelectAll.setSelected(true);
            isButtonAllSelected = true;
        }
        isSelectingAll = true;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Button tv = (Button) adapter.getViewByPosition(i, R.id.img_tick);
            Log.d("dddd", "" + i);
            if (tv == null ) {
                if ( tickedShopCartBean.get(i) == null && isButtonAllSelected) {
                    tickedShopCartBean.put(i, adapter.getData().get(i));
                } else if (tickedShopCartBean.get(i) != null && !isButtonAllSelected) {
                    tickedShopCartBean.remove(i);
                }
                adapter.notifyDataSetChanged();
                tvAmount.setText(getAmountString());
            }
            else if (tv.isSelected() != isButtonAllSelected) {
                tv.callOnClick();
            }
        }
        isSelectingAll = false;
    }

    /*
     * Currency type of the first ticked item: CASH or POINT;
     * -1 when nothing is ticked.
     * */
    private int getAllTickedItemCurrencyType() {
        // Looks only at the first entry in HashMap iteration order and reads that position's
        // isCash value. So isCash must hold an entry for every ticked position, or unboxing a
        // missing value throws.
        if (tickedShopCartBean.size() == 0) {
            return -1;
        }
        Iterator iterator = tickedShopCartBean.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ShoppingCartBean.DataBean> next = (Map.Entry<Integer, ShoppingCartBean.DataBean>) iterator.next();
            if (!isCash.get(next.getKey())) {
                return POINT;
            } else {
                return CASH;
            }
        }
        return ERR;
    }


    /**
     * Returns 0 for an empty map or mixed payment types, 2 when every row is cash, and 1 when
     * every row is points. For example, {0:true, 1:true} gives 2, and {0:true, 1:false} stops at
     * the second entry with 0.
     */
    private int getAllItemCurrencyType() {
        if (isCash.size() == 0) {
            return 0;
        }
        Iterator iterator = isCash.entrySet().iterator();
        Boolean temp = null;
        while (iterator.hasNext()) {
            Map.Entry<Integer, Boolean> next = (Map.Entry<Integer, Boolean>) iterator.next();
            Boolean before = temp;
            temp = next.getValue();
            if (before != null) {
                if (before != temp) {
                    return 0;
                }
            }
        }
        return temp ? 2 : 1;
    }

    /**
     * Opens a bottom sheet for one item showing its picture, prices, stock, current size and a
     * four-column grid of its sizes. The size adapter gets the current size ID, this activity and
     * the sheet's view.
     */
    private void showDialog(ShoppingCartBean.DataBean bean, final int itemPosition) {
        bottomDialog = (BottomDialog) BottomDialog.create(getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        RecyclerView rv = v.findViewById(R.id.rv);
                        TextView tv_size = v.findViewById(R.id.tv_size);
                        TextView tv_left = v.findViewById(R.id.tv_left);
                        TextView tv_right = v.findViewById(R.id.tv_right);
                        TextView tv_remain = v.findViewById(R.id.tv_remain);
                        TextView divider = v.findViewById(R.id.money_integral_divider);
                        // The divider between the two prices shows only when both the points price
                        // and the cash price are non-zero; a zero price leaves its text empty.
                        divider.setVisibility(bean.getDiscountPoints() != 0 && bean.getDiscountCashes() != 0 ? View.VISIBLE : View.GONE);
                        tv_left.setText(bean.getDiscountPoints() == 0 ? "" : MoneyUtil.formatMoney(bean.getDiscountPoints(), true) + "积分");
                        tv_right.setText(bean.getDiscountCashes() == 0 ? "" : "￥" + MoneyUtil.formatMoney(bean.getDiscountCashes(), true));
                        tv_remain.setText("库存" + bean.getRemains());
                        tv_size.setText(bean.getGoodsSizeName());
                        Glide.with(mContext)
                                .load(bean.getPicture())
                                .into((ImageView) v.findViewById(R.id.portrait));
                        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
                        rv.addItemDecoration(RecyclerViewDecoration.createVertical(ShopCartActivity.this, Color.parseColor("#ffffff"), 20));
                        SelectShopCartSizeAdapter sizeAdapter = new SelectShopCartSizeAdapter(R.layout.shop_cart_size_item, bean.getMarketGoodsSizeResults(), bean.getGoodsSizeId(), ShopCartActivity.this,v);
                        rv.setAdapter(sizeAdapter);
                        sizeAdapter.bindToRecyclerView(rv);
                        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomDialog.dismiss();
                            }
                        });
                    }
                })
                .setLayoutRes(R.layout.select_shop_cart_size)
                .setDimAmount(0.1f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Bottom sheet for picking one payment type. The choice is stored in preferences first, then
     * the manager selects by type, using 1 for "cashes" and 0 for "integral".
     */
    private void showPayTypeDialog() {
        payTypebottomDialog = (BottomDialog) BottomDialog.create(getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        TextView tvCashesPay = v.findViewById(R.id.tv_cashes_pay);
                        TextView tvIntegralPay = v.findViewById(R.id.tv_integral_pay);
                        tvCashesPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPerferenceUtil.setParam(ShopCartActivity.this, "key_selected_pay_type", "cashes");
                                userAction.listOperation.intervalSelectAllByType(1);
                                payTypebottomDialog.dismiss();
                            }
                        });
                        tvIntegralPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPerferenceUtil.setParam(ShopCartActivity.this, "key_selected_pay_type", "integral");
                                userAction.listOperation.intervalSelectAllByType(0);
                                payTypebottomDialog.dismiss();
                            }
                        });
                        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                payTypebottomDialog.dismiss();
                            }
                        });
                    }
                })
                .setLayoutRes(R.layout.select_shop_cart_pay_type)
                .setDimAmount(0.1f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Fetches the page in pageNumber and appends it, with a loading view shown until either
     * callback runs.
     */
    private void requestData() {
        LoadingViewUtil.show(this);
        ApiBuilder builder = new ApiBuilder()
                .Url("market/order/getShoppingCart")
                .Params("pageNum", "" + pageNumber)
                .Params("pageSize", "" + PAGE_SIZE);
        ApiClient.getInstance().doGet(builder, new CallBack<ShoppingCartBean>() {

            @Override
            public void onResponse(ShoppingCartBean data) {
                Log.e("dddd", data.toString());
                if (data.isSuccess()) {
                    // The starting index is taken before addData, so a second page of 10 continues
                    // the isCash keys at 10 to 19 instead of overwriting 0 to 9.
                    int index = userAction.listOperation.getListCount();
                    for (ShoppingCartBean.DataBean bean : data.getData()) {
                        isCash.put(index++, adapter.convertPayTypeStringToIsCashBoolean(bean.getPayType()));
                    }
                    adapter.addData(data.getData());

                    Log.d(TAG, "onResponse: dddd" + isCash.toString());
                    setRefreshLayout(data.getCurrentPage(), data.getTotalPages());
                    // Stops loading more on the last page; otherwise advances. For example, with 3
                    // total pages, a response for page 1 moves pageNumber to 2.
                    if (data.getTotalPages() == pageNumber) {
                        adapter.setEnableLoadMore(false);
                    } else {
                        pageNumber++;
                    }

                    // Newly appended rows are unticked, so a lit select-all button no longer
                    // matches and is reset together with the stored payment type and count.
                    if (buttonSelectAll.isSelected()) {
                        buttonSelectAll.setSelected(false);
                        SharedPerferenceUtil.setParam(mContext, "key_selected_pay_type", "");
                        SharedPerferenceUtil.setParam(mContext, "key_shop_car_selected_items_count", 0);
                    }

                } else {
                    ToastUtil.showShort(ShopCartActivity.this, data.getMessage());
                }
                if (LoadingViewUtil.isShowing()) {
                    LoadingViewUtil.dismiss();
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(ShopCartActivity.this, msg);
                if (LoadingViewUtil.isShowing()) {
                    LoadingViewUtil.dismiss();
                }
            }
        }, ShoppingCartBean.class, ShopCartActivity.this);
    }

    /**
     * Sums points and cash over the ticked items, each price multiplied by its quantity. The text
     * shows both amounts when no payment type is stored, only points for "integral", and only cash
     * for any other stored type. For example, 100 points × 2 plus ￥5.5 × 1 with no type gives 200
     * points and ￥5.5 joined by "/". A zero amount is left out, along with the slash.
     */
    private String getAmountString() {
        if (tickedShopCartBean.size() == 0) {
            return "合计:0积分/￥0";
        }
        Iterator iterator = tickedShopCartBean.entrySet().iterator();
        double integral = 0;
        double money = 0;
        while (iterator.hasNext()) {
            Map.Entry<Integer, ShoppingCartBean.DataBean> next = (Map.Entry<Integer, ShoppingCartBean.DataBean>) iterator.next();
            integral += next.getValue().getDiscountPoints() * next.getValue().getQuantity();
            money += next.getValue().getDiscountCashes() * next.getValue().getQuantity();
        }
        String selectType = (String) SharedPerferenceUtil.getParam(this, "key_selected_pay_type", "");
        if (TextUtils.isEmpty(selectType)) {
            return "合计:" + (integral == 0 ? "" : (MoneyUtil.formatMoney(integral, true) + "积分"))
                    + ((integral == 0 || money == 0) ? "" : "/")
                    + (money == 0 ? "" : ("￥" + MoneyUtil.formatMoney(money, true)));
        } else if (selectType.equals("integral")) {
            return "合计:" + (integral == 0 ? "" : (MoneyUtil.formatMoney(integral, true) + "积分"));
        } else {
            return "合计:" + (money == 0 ? "" : ("￥" + MoneyUtil.formatMoney(money, true)));
        }
    }

    /**
     * 根据页数设置上拉加载控件的状态
     *
     * @param pageNumber 当前页
     * @param totalPage  总页数
     */
    private void setRefreshLayout(int pageNumber, int totalPage) {
        //结束加载状态
        if (pageNumber >= totalPage) {
            // The page and total here are the server's values, and the parameter hides the
            // pageNumber field.
            refreshLayout.finishLoadMoreWithNoMoreData(); //将不会再次触发加载更多事件
        } else {
            refreshLayout.finishLoadMore();
        }
        // An empty cart turns off pull-to-refresh and load-more; a non-empty one turns them back
        // on with a handler that calls refresh.
        if (adapter.getData().size() == 0) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(null);

        } else {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshListener(rl -> refresh());
        }
    }

    /**
     * Returns null for an empty selection. onClick has already rejected that case before it builds
     * the payment bundle.
     */
    private ArrayList<String> getTickedArrayListPreparedForRN() {
        if (tickedShopCartBean.size() == 0) {
            return null;
        }
        Iterator iterator = tickedShopCartBean.entrySet().iterator();
        ArrayList<String> rt = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ShoppingCartBean.DataBean> next = (Map.Entry<Integer, ShoppingCartBean.DataBean>) iterator.next();
            rt.add(next.getValue().getShoppingCartId());
        }
        return rt;
    }

    /**
     * Returns null rather than an empty array when nothing is ticked, which requestRemove checks
     * for.
     */
    private JSONArray getAllSelectedItemJsonArray() {
        JSONArray ret = new JSONArray();
        if (tickedShopCartBean == null || tickedShopCartBean.size() == 0) {
            return null;
        }
        Iterator iterator = tickedShopCartBean.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ShoppingCartBean.DataBean> next = (Map.Entry<Integer, ShoppingCartBean.DataBean>) iterator.next();
            ret.put(next.getValue().getShoppingCartId());
        }
        return ret;
    }


    /**
     * Posts {"shoppingCartIdList": [...]} as JSON built from the ticked items. The list changes
     * only after the server reports success.
     */
    private void requestRemove() {
        if (getAllSelectedItemJsonArray() == null || getAllSelectedItemJsonArray().length() == 0) {
            ToastUtil.showShort(this, "您还没有选择任何商品！");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shoppingCartIdList", getAllSelectedItemJsonArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        data.replaceAll("\\\\", "");
        ApiBuilder builder = new ApiBuilder("market/order/removeShoppingCart")
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data));
        ApiClient.getInstance().doPost(builder, new CallBack<RemoveShoppingCartBean>() {
            @Override
            public void onResponse(RemoveShoppingCartBean data) {
                if (data.isSuccess()) {
                    removeTickedItems();
                } else {
                    ToastUtil.showShort(ShopCartActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(ShopCartActivity.this, msg);
            }
        }, RemoveShoppingCartBean.class, mContext);
    }

    /**
     * Toast shown when a tick would mix payment types.
     */
    private void tip() {
        Toast.makeText(mContext, "请选择相同的支付方式", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the first display too, so every visit, including a return from the RNActivity
     * payment screen, reloads page 1 and drops the selection.
     */
    @Override
    protected void onResume() {
        refresh();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Rebinds all rows and recomputes the total; the removal and size-change paths end here.
     */
    public void updateRecyclerView() {
        adapter.notifyDataSetChanged();
        tvAmount.setText(getAmountString());
    }

    /**
     * Applies a size picked in the dialog to the row stored in sizeChosenItemIndex when the dialog
     * opened.
     */
    public void onSizeChanged(ShoppingCartBean.DataBean.MarketGoodsSizeResultsBean marketGoodsSizeResultsBean) {
        final ShoppingCartBean.DataBean item = adapter.getData().get(sizeChosenItemIndex);
        requestSizeChange(item, marketGoodsSizeResultsBean);
    }

    /**
     * Removes ticked rows from the adapter by position and then rebuilds state that depended on
     * the old positions.
     */
    private void removeTickedItems() {
        Iterator iterator = tickedShopCartBean.entrySet().iterator();
        List<Integer> indexes = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ShoppingCartBean.DataBean> next = (Map.Entry<Integer, ShoppingCartBean.DataBean>) iterator.next();
            indexes.add(next.getKey());
        }
        // Reversed so that, for keys collected in ascending order, later rows are removed before
        // earlier ones and the positions still to be removed do not shift.
        Collections.reverse(indexes);
        for (Integer i : indexes) {
            adapter.remove(i);
        }
        tickedShopCartBean.clear();
        isCash.clear();
        // Renumbers isCash from 0 over the remaining rows. For example, after removing position 1
        // of 3, the old position 2 becomes key 1.
        for (int j = 0; j < adapter.getData().size(); j++) {
            isCash.put(j, adapter.convertPayTypeStringToIsCashBoolean(adapter.getData().get(j).getPayType()));
        }
        updateRecyclerView();
    }

    /**
     * Maps a payment type string to the isCash meaning. Only "cashes" gives true; "integral" and
     * any other string give false.
     */
    private boolean convert(String payType) {
        if (payType.equals("integral")) {
            return false;
        } else if (payType.equals("cashes")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reverse of convert(String): true gives "cashes", false gives "integral", and null stays
     * null.
     */
    private String convert(Boolean b) {
        if (b == null) {
            return null;
        } else if (b) {
            return "cashes";
        } else if (!b) {
            return "integral";
        } else {
            return null;
        }
    }

    /**
     * Sends the new quantity with the item's current size, cart ID and payment type. The item, the
     * row's number text and the total change only after the server accepts it.
     */
    private void requestNumberChange(final ShoppingCartBean.DataBean item, Boolean isAdd, final int targetQuantity, final TextView tvNumber) {
        ApiBuilder builder = new ApiBuilder()
                .Url("market/order/addInShoppingCart")
                .Headers("cookie", UserStateInfoUtil.getSession(this))
                .Params("goodsSizeId", item.getGoodsSizeId())
                .Params("qiantity", "" + targetQuantity)
                .Params("shoppingCartId", item.getShoppingCartId())
                .Params("payType", item.getPayType());
        ApiClient.getInstance().doGet(builder, new CallBack<AddInShoppingCartBean>() {
            @Override
            public void onResponse(AddInShoppingCartBean data) {
                if (data.isSuccess()) {
                    item.setQuantity(targetQuantity);
                    tvNumber.setText("" + targetQuantity);
                    tvAmount.setText(getAmountString());
                } else {
                    ToastUtil.showShort(ShopCartActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(ShopCartActivity.this, msg);
            }
        }, AddInShoppingCartBean.class, ShopCartActivity.this);
    }

    /**
     * Asks the server to move the cart entry to the chosen size. On success, it copies that size's
     * name, prices, payment allowances and stock onto the item.
     */
    private void requestSizeChange(ShoppingCartBean.DataBean item,
                                   final ShoppingCartBean.DataBean.MarketGoodsSizeResultsBean marketGoodsSizeResultsBean) {
        ApiBuilder builder = new ApiBuilder()
                .Url("market/order/changeShoppingCartGoodsSize")
                .Headers("cookie", UserStateInfoUtil.getSession(this))
                .Params("goodsSizeId", marketGoodsSizeResultsBean.getGoodsSizeId())
                .Params("shoppingCartId", item.getShoppingCartId());
        ApiClient.getInstance().doGet(builder, new CallBack<ChangeShoppingCartGoodSizeBean>() {
            @Override
            public void onResponse(ChangeShoppingCartGoodSizeBean data) {
                if (data.isSuccess()) {
                    item.setGoodsSizeId(marketGoodsSizeResultsBean.getGoodsSizeId())
                            .setGoodsSizeName(marketGoodsSizeResultsBean.getGoodsSize())
                            .setDiscountPoints(marketGoodsSizeResultsBean.getDiscountPoints())
                            .setDiscountCashes(marketGoodsSizeResultsBean.getDiscountCashes())
                            .setAllowCahsesPay(marketGoodsSizeResultsBean.isAllowCahsesPay())
                            .setAllowPointsPay(marketGoodsSizeResultsBean.isAllowPointsPay())
                            .setRemains(marketGoodsSizeResultsBean.getRemains());
                    // A ticked item is unticked after its size changes. Outside manage mode, the
                    // stored count drops by one, and the stored payment type clears when the count
                    // reaches 0.
                    if (tickedShopCartBean.remove(sizeChosenItemIndex) != null && !manageMode) {
                        int selectedCount = (Integer) SharedPerferenceUtil.getParam(ShopCartActivity.this, "key_shop_car_selected_items_count", 0);
                        if (selectedCount - 1 == 0) {
                            SharedPerferenceUtil.setParam(ShopCartActivity.this, "key_selected_pay_type", "");
                        }
                        SharedPerferenceUtil.setParam(ShopCartActivity.this, "key_shop_car_selected_items_count", selectedCount - 1);
                    }
                    // A non-empty returnedMessage is taken as the item's new payment type.
                    if (data.getData() != null && !TextUtils.isEmpty(data.getData().getReturnedMessage())) {
                        item.setPayType(data.getData().getReturnedMessage());
                    }
                    updateRecyclerView();
                    bottomDialog.dismiss();
                } else {
                    ToastUtil.showShort(ShopCartActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(ShopCartActivity.this, msg);
            }
        }, ChangeShoppingCartGoodSizeBean.class, ShopCartActivity.this);
    }

    /**
     * Changes only the payment type, resending the current size, cart ID and quantity to the same
     * endpoint used for quantity changes.
     */
    private void requestTypeChange(final int adapterPosition, final ShoppingCartBean.DataBean item,
                                   final Button cash, final Button integral, final String targetPayType) {
        ApiBuilder builder = new ApiBuilder()
                .Url("market/order/addInShoppingCart")
                .Headers("cookie", UserStateInfoUtil.getSession(this))
                .Params("goodsSizeId", item.getGoodsSizeId())
                .Params("shoppingCartId", item.getShoppingCartId())
                .Params("qiantity", "" + item.getQuantity())
                .Params("payType", targetPayType);
        ApiClient.getInstance().doGet(builder, new CallBack<AddInShoppingCartBean>() {
            @Override
            public void onResponse(AddInShoppingCartBean data) {
                if (data.isSuccess()) {
                    item.setPayType(targetPayType);
                    // Updates the row's isCash entry and the two payment buttons. The buttons can
                    // be null when the row had no view, hence the checks.
                    isCash.put(adapterPosition, convert(targetPayType));
                    if (integral != null) {
                        integral.setSelected(!convert(targetPayType));
                    }
                    if (cash != null) {
                        cash.setSelected(convert(targetPayType));
                    }
                } else {
                    ToastUtil.showShort(ShopCartActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(ShopCartActivity.this, msg);
            }
        }, AddInShoppingCartBean.class, ShopCartActivity.this);
    }


    /**
     * A position counts as ticked when the selection map holds an item for it.
     */
    private boolean isTicked(int pos) {
        return tickedShopCartBean.get(pos) != null;
    }

    /**
     * Log tag used by the debug logging above.
     */
    private static final String TAG = "ShopCartActivity";
}
