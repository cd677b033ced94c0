/*
 * Lists voucher tickets as swipeable RecyclerView rows whose state lives on the beans: isOpen
 * decides whether a row's swipe layout opens from the left and isSelected drives its tick button.
 * The bulk methods change these flags across the list without notifying, so the caller must
 * refresh afterwards, while replaceData swaps the list and notifies. With swiping off, a row tap
 * opens the ticket detail screen; with it on, the tap does nothing and rows can be dragged open.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.VoucherTicketBean;
import com.example.yuhao.ecommunity.view.Activity.TicketDetailActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class VoucherSwipeRvAdapter extends RecyclerSwipeAdapter<VoucherSwipeRvAdapter.SimpleViewHolder> {

    private List<VoucherTicketBean.DataBean.ListBean> mDataset;
    private RelativeLayout relativeLayout;
    private ImageView backgroundPicture;
    private TextView cardTypeName;
    private TextView cardTitle;
    private TextView cardDate;
    private ImageView voucherItemPicRight;
    private TextView useText;
    private Context context;
    /**
     * The tap check reads this at click time, but setSwipeEnabled applies it only when a row is
     * bound, so rows keep their old swipe setting until they are rebound.
     */
    private boolean swipable = false;
    private static final int delay = 50;

    public VoucherSwipeRvAdapter(List<VoucherTicketBean.DataBean.ListBean> dataBeans,Context context) {
        mDataset = dataBeans;
        this.context = context;
        // Multiple mode lets the swipe library keep more than one row open at once, which openAll
        // needs.
        setMode(Attributes.Mode.Multiple);
    }

    public void setSwipable(boolean b){
        swipable = b;
    }

    /**
     * For each id, removes only the first bean with that id; unknown ids are ignored. The list is
     * changed in place and no notify call is made here.
     */
    public void delete(List<String> ids){
        for (String id : ids){
            Iterator<VoucherTicketBean.DataBean.ListBean> b = mDataset.iterator();
            while (b.hasNext()){
                if (b.next().getId().equals(id)){
                    b.remove();
                    break;
                }
            }
        }
    }

    /**
     * Gives every bean a new CloseOrShowAllForOneConsumption built from true and the given flag.
     */
    public void prepareConsumptionActionForOnce(boolean open){
        for (VoucherTicketBean.DataBean.ListBean b : mDataset){
            b.closeOrShowAllForOneConsumption = new VoucherTicketBean.DataBean.ListBean.CloseOrShowAllForOneConsumption(true,open);
        }
    }

    public void tickAll(boolean tick){
        for (VoucherTicketBean.DataBean.ListBean b : mDataset){
            b.isSelected = tick;
        }
    }

    public void openAll(boolean open){
        for (VoucherTicketBean.DataBean.ListBean b : mDataset){
            b.isOpen = open;
        }
    }


    /**
     * Returns ids of beans with isSelected set, in list order; the list is empty when none are
     * ticked.
     */
    public List<String> getTickedBeans(){
        List<String> l = new ArrayList<>();
        for (VoucherTicketBean.DataBean.ListBean b : mDataset){
            if (b.isSelected)
                l.add(b.getId());
        }

        return l;
    }


    /**
     * Holds the inflated row and offers a typed findViewById, so the caller's variable type picks
     * the view class.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        public SimpleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
        public <T extends View> T getView(int id){
            return itemView.findViewById(id);
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_recyclerview_item_new, parent, false);
        return new SimpleViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getSwipeLayoutResourceId(final int position) {
        return R.id.swipe;
    }

    @Override
    public void onBindViewHolder(@NonNull final SimpleViewHolder viewHolder, final int position) {
        // The bean is chosen by the holder's adapter position, while the position argument goes to
        // the item manager at the end of the bind.
        final VoucherTicketBean.DataBean.ListBean item = mDataset.get(viewHolder.getAdapterPosition());
        relativeLayout = (RelativeLayout) viewHolder.itemView.findViewById(R.id.rl);
        backgroundPicture = (ImageView) viewHolder.itemView.findViewById(R.id.background_picture);
        cardTypeName = (TextView) viewHolder.itemView.findViewById(R.id.card_type_name);
        cardTitle = (TextView) viewHolder.itemView.findViewById(R.id.card_title);
        cardDate = (TextView) viewHolder.itemView.findViewById(R.id.card_date);
        voucherItemPicRight = (ImageView) viewHolder.itemView.findViewById(R.id.voucher_item_pic_right);
        useText = (TextView) viewHolder.itemView.findViewById(R.id.use_text);
        // Caches the layout's original right-hand drawable the first time this view is bound, so
        // an unused ticket can restore it after the view was recycled from a used one.
        if (voucherItemPicRight.getTag(R.id.voucher_item_pic_right) == null) {
            voucherItemPicRight.setTag(R.id.voucher_item_pic_right, new Drawable[]{voucherItemPicRight.getDrawable()});
        }

        final SwipeLayout swipeLayout = (SwipeLayout) viewHolder.itemView.findViewById(R.id.swipe);
        swipeLayout.setSwipeEnabled(swipable);
        swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!swipable){
                    Intent intent = new Intent(context,TicketDetailActivity.class);
                    String voucherId = item.getId();
                    intent.putExtra("voucherId",voucherId);
                    intent.putExtra("comingFrom",1);
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.getView(R.id.img_tick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the bean's flag is what getTickedBeans later reads; the button's
                // selected state mirrors it.
                item.isSelected = !item.isSelected;
                viewHolder.getView(R.id.img_tick).setSelected(item.isSelected);
            }
        });

        cardTypeName.setText(item.getTypeName());
        cardTitle.setText(item.getName());
        cardDate.setText(timeString(item.getStartTime(),item.getEndTime()));
        // Each character of the status goes on its own line, so a two-character status becomes a
        // character, a newline and a character; unused tickets then get the action label stacked
        // the same way.
        useText.setText(item.getStatus().replaceAll("(?!^)(?=.)","\n"));
        if(!item.getStatus().equals("未使用")){
            voucherItemPicRight.setImageDrawable(context.getResources().getDrawable(R.drawable.card_ico_ticketbg_old));
        }else {
            voucherItemPicRight.setImageDrawable(((Drawable[]) voucherItemPicRight.getTag(R.id.voucher_item_pic_right))[0]);
            useText.setText("去使用".replaceAll("(?!^)(?=.)","\n"));
        }

        Glide.with(EAppCommunity.context)
                .load(item.getBackgroundPic())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(backgroundPicture);

        final Button isSelected = (Button) viewHolder.getView(R.id.img_tick);
        // Restored on every bind, since a recycled row would otherwise keep the previous bean's
        // tick.
        isSelected.setSelected(item.isSelected);

        // Drag From Left
        if (item.isOpen) {
            // Opening or closing runs delay ms later on the row's message queue, after this bind
            // returns; both branches are posted so that a recycled open row is closed again.
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.open(SwipeLayout.DragEdge.Left);
                }
            }, delay);

        } else {
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.close();
                }
            }, delay);

        }

        // mItemManger is member in RecyclerSwipeAdapter Class
        mItemManger.bindView(viewHolder.itemView, position);
    }

    public List<VoucherTicketBean.DataBean.ListBean> getData(){
        return mDataset;
    }

    /**
     * Replaces the list reference, so later bulk calls act on the new list, then redraws every
     * row.
     */
    public void replaceData(List<VoucherTicketBean.DataBean.ListBean> listBeans){
        mDataset = listBeans;
        notifyDataSetChanged();
    }

    /**
     * Formats both millis in the default time zone as year.month.day joined by a dash;
     * Calendar.MONTH counts from 0, so 0 prints as 1, and no padding is added.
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
