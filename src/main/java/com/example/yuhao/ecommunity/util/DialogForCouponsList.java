/*
 * Shows a popup of coupons the logged-in user can claim at a given location code, at most once per
 * location until resetCount clears the shared record. The static show checks login, builds the
 * dialog, then runs initView and initData in that order. initData fetches the coupons for the
 * location and makes the dialog visible only when the response holds at least one coupon. The list
 * always holds one row: the close icon swaps in the next coupon, and the submit button either
 * opens the voucher page or calls getCoupon, whose success replaces this dialog with a separate
 * success dialog.
 */
package com.example.yuhao.ecommunity.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.yuhao.ecommunity.Adapter.CouponsListDialogAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CouponsAllocationBean;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.view.Activity.MyVoucherActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class DialogForCouponsList extends Dialog {


    /**
     * Location codes sent as the "location" request parameter and used as the keys in visited.
     */
    public final static String HOME_PAGE = "18300001";
    public final static String COMMUNITY_MAIL_HOME = "18300002";
    public final static String BANG_BANG = "18300003";
    private String location;
    /**
     * Static, so it is shared by every instance for the life of the process; it holds each
     * location whose dialog has already been shown.
     */
    private static HashSet<String> visited;

    RecyclerView.LayoutManager mLayoutManager;
    ArrayList<CouponsAllocationBean.CouponDetail> couponsList;
    CouponsListDialogAdapter couponsListDialogAdapter;
    RecyclerView recyclerView;
    CheckMyPocket checkMyPocket;
    /**
     * Position in the response list of the next coupon to display; initData resets it to 0 and
     * each displayed coupon advances it by one.
     */
    int index;

    /**
     * Private, so instances come only from the static show; touching outside the dialog does not
     * cancel it.
     */
    private DialogForCouponsList(Context context, String location) {
        super(context, R.style.DIYDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_list, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        this.location = location;
    }

    static {
        visited = new HashSet<>();
    }

    /**
     * Does nothing when the user is not logged in. The dialog does not appear here; it appears
     * later from the network callback, and only if coupons come back.
     */
    public static void show(Context context, String location) {
        boolean isLogin = UserStateInfoUtil.isUserLogin(context);
        if (isLogin) {
            new DialogForCouponsList(context, location).initView().initData();
        }
    }

    /**
     * After clearing, every location can show the dialog once more.
     */
    public static void resetCount() {
        visited.clear();
    }

    /**
     * 是否显示优惠券
     */
    @Override
    public void show() {
        // The location is marked before the dialog is shown, so any later dialog for the same
        // location is ignored even though it is a different instance.
        if (!visited.contains(location)) {
            visited.add(location);
            Log.d("DIALOG_COUPONS", "show: " + location);
            super.show();
        }
    }


    /**
     * Must run before initData, because the response callback sets the adapter and layout manager
     * on the recyclerView found here.
     */
    private DialogForCouponsList initView() {
        //这里需要满足几个条件
        //1.判断用户是否已经登陆
        //2.当前到达的地方是否已经显示过了
        //3.是否有可领取的优惠券，调接口实现
        recyclerView = findViewById(R.id.rl_coupons);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        return this;

    }

    private DialogForCouponsList initData() {
        couponsList = new ArrayList<>();
        index = 0;
        ApiBuilder apiBuilder = new ApiBuilder("coupons/receiveCoupons")
                .Params("location", location);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<CouponsAllocationBean>() {
            @Override
            public void onResponse(CouponsAllocationBean data) {
                Log.d("DIALOG_ALIClIENT ", "onResponse: data" + data);
                // The dialog stays hidden unless the call succeeded and returned a non-null,
                // non-empty list.
                if (data.isSuccess() && data.getData() != null && data.getData().size() != 0) {
                    show();
                    // Only the first coupon is added, so the list has a single row. With a
                    // response of 3 coupons, the row shows coupon 0 and index becomes 1.
                    couponsList.add(data.getData().get(index++));
                    if (couponsList.isEmpty()) {
                        Log.e("ERROR_DIALOG", "onResponse: CouponsList is unexpected Empty");
                    }
                    couponsListDialogAdapter = new CouponsListDialogAdapter(R.layout.item_dialog_coupons_list, couponsList, getContext());
                    couponsListDialogAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                        switch (view.getId()) {
                            //领取优惠券
                            case R.id.btn_submit:
                                // A coupon that is already claimed leads straight to the voucher
                                // page; the null dialog means CheckMyPocket dismisses nothing, so
                                // this dialog is dismissed right after.
                                if (((CouponsAllocationBean.CouponDetail) adapter.getItem(position)).isGot()) {
                                    checkMyPocket = new CheckMyPocket(null);
                                    checkMyPocket.onClick(view);
                                    dismiss();
                                } else {
                                    getCoupon(((CouponsAllocationBean.CouponDetail) adapter.getItem(position)).getId());
                                }
                                break;
                            //关闭dialog
                            case R.id.img_close_dialog:
                                //将下一张优惠券换下来
                                Log.d("INDEX_NUM", "onResponse: " + index + "size " + data.getData().size());
                                // With 3 coupons, the first close shows coupon 1 (index 2), the
                                // second shows coupon 2 (index 3), and the third finds size equal
                                // to index and dismisses.
                                if (data.getData().size() == index) {
                                    dismiss();
                                } else {
                                    // Replaces the single row at position 0 with the next coupon
                                    // instead of adding a row.
                                    adapter.setData(0, data.getData().get(index++));
                                }
                                break;
                        }
                    });
                    recyclerView.setAdapter(couponsListDialogAdapter);
                    recyclerView.setLayoutManager(mLayoutManager);
                } else {
                    Log.e("DialogForCouponsList", "onResponse: null or no success");
                }
            }

            @Override
            public void onFail(String msg) {
                Log.e("DIALOG_ALIClIENT ", "onFail: " + msg);
                // Failures are reported to the user as a short toast, and the dialog is never
                // shown.
                ToastUtil.show(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT);
            }
        }, CouponsAllocationBean.class, getContext().getApplicationContext());
        return this;
    }

    /**
     * 领取优惠券成功dialog
     */
    final void getCoupon(String couponId) {
        Log.d("couponId", couponId);
        ApiBuilder apiBuilder = new ApiBuilder("coupons/getCoupons")
                .Params("couponId", couponId);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                Log.d("getCoupon", data.toString());
                if (data.isSuccess()) {
                    Dialog dialogForSuccess = new Dialog(getContext(), R.style.DIYDialog);
                    View m_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_get_ticket_success, null);
                    // Passing the success dialog lets its button dismiss that dialog before
                    // opening the voucher page.
                    checkMyPocket = new CheckMyPocket(dialogForSuccess);
                    m_view.findViewById(R.id.check_my_pocket).setOnClickListener(checkMyPocket);
                    dialogForSuccess.addContentView(m_view, new android.view.ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    //去掉原本的Dialog显示成功页面
                    dismiss();
                    dialogForSuccess.show();
                } else {
                    ToastUtil.show(getContext().getApplicationContext(), data.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT);
                Log.e("getCoupon ", "onFail: " + msg);
            }
        }, SimpleInfoBean.class, getContext().getApplicationContext());
    }

    /**
     * 跳转到“查看我的钱袋”页面
     */
    class CheckMyPocket implements View.OnClickListener {
        private Dialog m_dialog;

        CheckMyPocket(Dialog dialog) {
            m_dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            //dismiss dialog
            if (m_dialog != null) {
                m_dialog.dismiss();
            }
            //跳页面
            Intent intent = new Intent(getContext(), MyVoucherActivity.class);
            getContext().startActivity(intent);
        }
    }
}
