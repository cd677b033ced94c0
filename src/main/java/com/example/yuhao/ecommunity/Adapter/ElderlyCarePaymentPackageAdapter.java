/*
 * Lists elderly-care payment packages with a selection mark. It also mirrors the selected
 * package's price into a TextView that belongs to the caller. That external view is written
 * whenever a selected row is bound, so it shows the last selected row that was bound.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ElderlyCarePaymentPackageBean;

import java.util.List;

public class ElderlyCarePaymentPackageAdapter extends BaseQuickAdapter<ElderlyCarePaymentPackageBean.DataBean,BaseViewHolder> {

    /**
     * These view fields are overwritten on every bind and refer to the last bound row.
     */
    ImageView ivSeleted;
    TextView tvPaymentPrice,tvPaymentDetail;
    TextView tvSeletedPrice;
    /**
     * tv is the caller's summary view, which convert updates.
     */
    public ElderlyCarePaymentPackageAdapter(int layoutResId, @Nullable List<ElderlyCarePaymentPackageBean.DataBean> data,TextView tv) {
        super(layoutResId, data);
        tvSeletedPrice = tv;
    }

    @Override
    protected void convert(BaseViewHolder helper, ElderlyCarePaymentPackageBean.DataBean item) {
        tvPaymentPrice = (TextView) helper.getView(R.id.tv_package_price);
        tvPaymentDetail = (TextView) helper.getView(R.id.tv_package_detail);
        ivSeleted = (ImageView) helper.getView(R.id.iv_package_selected);
        tvPaymentDetail.setText(item.getPackageTypeName());
        // The row text puts the unit 元 after the price. For example, price 3000 over 1 year shows
        // "3000元/1年" in the row, while the summary view below shows "3000/1年".
        tvPaymentPrice.setText(item.getPrice()+"元" + "/" + item.getYears() + "年");
        if(item.isSelected()){
            ivSeleted.setBackgroundResource(R.drawable.ic_selected);
            tvSeletedPrice.setText(item.getPrice() + "/" + item.getYears() + "年");
        }else {
            ivSeleted.setBackgroundResource(R.drawable.ico_choose_2);
        }
    }
}
