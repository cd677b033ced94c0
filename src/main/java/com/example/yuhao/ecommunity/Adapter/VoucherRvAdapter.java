/*
 * Renders voucher tickets in a quick-adapter list and sends the use button either to a WeChat mini
 * program or to the mall page of MainActivity. Each bind looks up the row's views, fills type,
 * name, validity range and vertically stacked status text, swaps the right-hand image by status,
 * and loads the background through Glide with rounded corners. The view fields are overwritten on
 * every bind, so they only refer to the row bound last.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.VoucherTicketBean;
import com.example.yuhao.ecommunity.toWXMiniProgram.ToWXSimple;

import java.util.Calendar;
import java.util.List;

public class VoucherRvAdapter extends BaseQuickAdapter<VoucherTicketBean.DataBean.ListBean,BaseViewHolder> {

    private RelativeLayout relativeLayout;
    private ImageView backgroundPicture;
    private TextView cardTypeName;
    private TextView cardTitle;
    private TextView cardDate;
    private ImageView voucherItemPicRight;
    private TextView useText;
    private BaseViewHolder holder;
    private Context context;

    /**
     * The elseType value that makes the use button open the mini program instead of the mall.
     */
    private static final String DUANZU_VOUCHER_ELSE_TYPE = "17000001";

    public VoucherRvAdapter(int layoutResId, List<VoucherTicketBean.DataBean.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VoucherTicketBean.DataBean.ListBean item) {

        relativeLayout = (RelativeLayout) helper.getView(R.id.rl);
        backgroundPicture = (ImageView) helper.getView(R.id.background_picture);
        cardTypeName = (TextView) helper.getView(R.id.card_type_name);
        cardTitle = (TextView) helper.getView(R.id.card_title);
        cardDate = (TextView) helper.getView(R.id.card_date);
        voucherItemPicRight = (ImageView) helper.getView(R.id.voucher_item_pic_right);
        useText = (TextView) helper.getView(R.id.use_text);


        cardTypeName.setText(item.getTypeName());
        cardTitle.setText(item.getName());
        cardDate.setText(timeString(item.getStartTime(),item.getEndTime()));
        // The regex matches each gap between characters except the very start, so a
        // three-character status becomes three lines of one character each.
        useText.setText(item.getStatus().replaceAll("(?!^)(?=.)","\n"));
        useText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set again on every bind and reads that bind's item, so a
                // recycled button acts on the ticket it currently shows.
                if (item.getElseType().equals(DUANZU_VOUCHER_ELSE_TYPE)) {   //跳转小程序简租
                    ToWXSimple toWXSimple = new ToWXSimple(context,"gh_placeholder","pages/homePage/searchResult/searchResult",0)
                            .Param("houseTypeId",item.getElseTypeId());
                    toWXSimple.ToWX();
                } else {   //跳转商城
                    // The intent is built with the inherited mContext but started through the
                    // context given to the constructor, and it carries the fragmentName extra to
                    // MainActivity.
                    Intent intent = new Intent(mContext,MainActivity.class);
                    intent.putExtra("fragmentName","mainActivityMall");
                    context.startActivity(intent);
                }
            }
        });

        // On the first bind of a view, its layout drawable is stored as a one-element array under
        // a tag keyed by the view's own id, so a recycled view that was switched to the
        // used-ticket image can get it back later.
        if (voucherItemPicRight.getTag(R.id.voucher_item_pic_right) == null) {
            voucherItemPicRight.setTag(R.id.voucher_item_pic_right, new Drawable[]{voucherItemPicRight.getDrawable()});
        }
        if(!item.getStatus().equals("未使用")){
            voucherItemPicRight.setImageDrawable(context.getResources().getDrawable(R.drawable.card_ico_ticketbg_old));
        }else {
            voucherItemPicRight.setImageDrawable(((Drawable[]) voucherItemPicRight.getTag(R.id.voucher_item_pic_right))[0]);
            // Unused tickets show the action label instead of their status, stacked one character
            // per line in the same way.
            useText.setText("去使用".replaceAll("(?!^)(?=.)","\n"));
        }

        Glide.with(EAppCommunity.context)
                .load(item.getBackgroundPic())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(backgroundPicture);

    }



    /**
     * Formats start and end millis in the default time zone as year.month.day with no zero
     * padding; Calendar.MONTH counts from 0, so a month value of 0 prints as 1.
     */
    private String timeString(long t1, long t2){

        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTimeInMillis(t1);
        calendar2.setTimeInMillis(t2);

        return "使用期限 : "+calendar1.get(Calendar.YEAR)+"."+(calendar1.get(Calendar.MONTH)+1)+"."+calendar1.get(Calendar.DATE)
                +"-"+calendar2.get(Calendar.YEAR)+"."+(calendar2.get(Calendar.MONTH)+1)+"."+calendar2.get(Calendar.DATE);
    }

}
