/*
 * Binds saved shops into the collection-shop layout. Each row shows the shop logo, name, star
 * level as text, address and a rating bar, and sends the message and phone buttons to the
 * adapter's child-click listener. Both constructors set the inherited mContext, which Glide uses
 * when binding.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyCollectionShopBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyCollectionShopListAdapter extends BaseQuickAdapter<MyCollectionShopBean.DataBean, BaseViewHolder> {

    /**
     * mContext is not declared here; the inherited field is assigned so that convert can pass it
     * to Glide.
     */
    public MyCollectionShopListAdapter(Context context) {
        super(R.layout.item_collection_shop, null);
        mContext = context;
    }

    public MyCollectionShopListAdapter(Context context, List<MyCollectionShopBean.DataBean> data) {
        super(R.layout.item_collection_shop, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectionShopBean.DataBean item) {
        //addOnClickListener()可以给子控件（自控件）添加出触摸效果（可以响应一些事件：如点击事件）
        helper.addOnClickListener(R.id.ll_send_shop_message);//发送商家消息
        helper.addOnClickListener(R.id.ll_call_shop_phone);//拨打商家电话

        //给item中的imageview设置图片
        CircleImageView ivProfile = helper.getView(R.id.cir_shop_head);
        Glide.with(mContext).load(item.getLogoPic()).into(ivProfile);

        helper.setText(R.id.tv_shop_name, item.getName());
        // The star level is turned into text so that setText does not read it as a resource id.
        helper.setText(R.id.tv_shop_grade, String.valueOf(item.getStarLevel()));
        helper.setText(R.id.tv_shop_location, item.getAddress());

        RatingBar ratingBar = helper.getView(R.id.rb_normal);
        // Passing through a String lets any numeric type of starLevel become a float. For example,
        // 4 gives "4" and then 4.0f, and 4.5 gives 4.5f.
        ratingBar.setRating(Float.valueOf(String.valueOf(item.getStarLevel())));
    }


}
