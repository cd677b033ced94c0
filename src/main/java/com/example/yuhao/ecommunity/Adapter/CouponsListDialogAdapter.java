/*
 * Binds coupon rows in a dialog: a title, a name, a face value whose symbol depends on the coupon
 * type, a validity line, and an action button whose label depends on whether the coupon has been
 * received. The submit button and the close image are registered as child-click targets. The host
 * handles both through the base adapter's item child click listener.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CouponsAllocationBean;
import com.example.yuhao.ecommunity.util.DateUtils;

import java.util.List;

public class CouponsListDialogAdapter extends BaseQuickAdapter<CouponsAllocationBean.CouponDetail,BaseViewHolder> {

    /**
     * The adapter's own context field, set from the constructor argument.
     */
    private Context mContext;
    public CouponsListDialogAdapter(int layoutResId, @Nullable List<CouponsAllocationBean.CouponDetail> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsAllocationBean.CouponDetail item) {
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_coupon_name,item.getCouponsName());

        String contentTvFaceValue = item.getFaceValue();
        TextView moneySymbol = helper.getView(R.id.tv_money_symbol);
        TextView discountSymbol = helper.getView(R.id.tv_discount_symbol);
        // Type 0 shows the discount symbol and type 1 the money symbol. Type 2 shows neither and
        // appends the points word to the value, so "50" becomes "50积分". Any other type leaves both
        // symbols as they were.
        switch (item.getCouponType()){
            case 0 : {discountSymbol.setVisibility(View.VISIBLE);
                moneySymbol.setVisibility(View.GONE);
                break;
            }
            case  1 : {moneySymbol.setVisibility(View.VISIBLE);
                discountSymbol.setVisibility(View.GONE);
                break;
            }
            case 2 : {
                contentTvFaceValue = contentTvFaceValue + "积分";
                moneySymbol.setVisibility(View.GONE);
                discountSymbol.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }

        helper.setText(R.id.tv_face_value,contentTvFaceValue);

        String contentTvCouponLife;

        // The value "0" means a fixed time window, shown as two dates in the yyyy-MM-dd HH:mm
        // pattern joined by "-". Any other value is shown as a day count after receipt, so "7"
        // gives "领取后7天内有效".
        if(item.getAvailableTimeType().equals("0")){
            contentTvCouponLife = "有效期  " + DateUtils.formatDate(item.getStartTime(), "yyyy-MM-dd HH:mm")
                    + "-" + DateUtils.formatDate(item.getEndTime(), "yyyy-MM-dd HH:mm");
        }
        else {
            contentTvCouponLife = "领取后" + item.getAvailableTimeType() + "天内有效";
        }
        helper.setText(R.id.tv_coupon_life,contentTvCouponLife);

        Button button = helper.getView(R.id.btn_submit);
        // Received coupons get the "use" label and all others the "claim" label, depending on
        // isGot.
        if(item.isGot()){
            button.setText("去使用");
        }
        else {
            button.setText("去领取");
        }
        helper.addOnClickListener(R.id.btn_submit);
        helper.addOnClickListener(R.id.img_close_dialog);
    }


}
