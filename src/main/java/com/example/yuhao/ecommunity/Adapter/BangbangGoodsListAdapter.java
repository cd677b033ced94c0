/*
 * Shows goods from the mall data as rows with a thumbnail, title, points price and cash price.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.MallGoodsBean;

import java.util.List;

public class BangbangGoodsListAdapter extends BaseQuickAdapter<MallGoodsBean.DataBean, BaseViewHolder> {
    /**
     * Overwritten on every bind, so it only refers to the row bound last.
     */
    private ImageView goodsImage;
    private TextView originalIntegralTab, originalIntegral, originalCashTab, originalCash;

    public BangbangGoodsListAdapter(int layoutResId, @Nullable List<MallGoodsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallGoodsBean.DataBean item) {
        // Logs every bound item at error level with its title.
        Log.e("bangbangDebug", item.toString() + "   "+item.getTitle());
        goodsImage = helper.getView(R.id.iv_bangbang);
        // A fixed suffix is appended to the picture URL before loading. Passing the application
        // context ties the load to the app's lifetime instead of an activity's.
        Glide.with(EAppCommunity.context).load(item.getGoodsPic() + "!scPrdctListThum").into(goodsImage);
        // Points and cash are numbers, turned into text with String.valueOf.
        helper.setText(R.id.tv_bangbang_goods_name, item.getTitle())
                .setText(R.id.tv_bangbang_integral, String.valueOf(item.getPoints()))
                .setText(R.id.tv_bangbang_price, String.valueOf(item.getCashes()));
    }
}
