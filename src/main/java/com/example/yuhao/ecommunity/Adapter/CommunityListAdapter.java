/*
 * A plain RecyclerView adapter for a single-choice list of communities, where selection lives in
 * each item's check flag. setListPosition, clearStatus and row clicks rewrite those flags and then
 * call nodfiyData, which triggers a full rebind. While binding, a checked row copies its name,
 * building id and bound flag into fields. getCommunityName, getCommunityId and isBound therefore
 * reflect the last checked row that was bound, and read the new selection only after a rebind has
 * run.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CommunityListItem;
import com.example.yuhao.ecommunity.listener.OnItemClickListener;

import java.util.List;

public class CommunityListAdapter extends RecyclerView.Adapter<CommunityListAdapter.ViewHolder> {

    /**
     * Holds the last value passed to setListPosition; it is -1 before any call.
     */
    private int position = -1;
    /**
     * Starts false and is only read by isClear.
     */
    private boolean clear = false;
    private Context context;
    private OnItemClickListener listener;
    private List<CommunityListItem> mList;
    public CommunityListAdapter(Context context, List<CommunityListItem> list){
        this.context = context;
        mList = list;
    }
    /**
     *  自定义一个回调接口来实现Click事件
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Checks only the item at the given index. With four items and position 2, items 0, 1 and 3
     * are unchecked and item 2 is checked. A negative or too-large position unchecks every item.
     */
    public void setListPosition(int position){
        this.position = position;
        for(int i = 0; i<mList.size();i++){
            if(i == position){
                mList.get(i).setCheck(true);
            }else {
                mList.get(i).setCheck(false);
            }
        }
        nodfiyData(mList);
    }

    /**
     * Clears the old list before swapping to a different list, so a caller that still holds the
     * old list will see it empty.
     */
    public void refresh(List<CommunityListItem> items){
        // Passing the current list again skips the clear, which would otherwise empty the very
        // data being displayed.
        if (mList != items) {
            mList.clear();
        }
        mList = items;
        nodfiyData(mList);
    }

    public void clearStatus(){
        for(int i = 0; i < mList.size();i++){
            mList.get(i).setCheck(false);
        }
        nodfiyData(mList);
    }
    /**
     * A null argument keeps the current list. The full notifyDataSetChanged rebinds every row, and
     * that rebind is what refreshes the selection fields.
     */
    public void nodfiyData(List<CommunityListItem> list){
        if (list != null) {
            mList = list;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_info_address_match_new,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // The final position is captured by the click handler below, so the handler sees the
        // position from this bind, not from the moment of the click.
        final CommunityListItem item = mList.get(position);
        viewHolder.tvCommunityName.setText(item.getCommunity());
        boolean isCheck = item.isCheck();
        if(isCheck){
            viewHolder.tvCommunityName.setTextColor(Color.parseColor("#05c0ab"));
            viewHolder.imageView.setImageResource(R.drawable.ic_selected);
            // These fields come from this checked row. If more than one item is checked, the last
            // one bound wins.
            communityName = item.getCommunity();
            communityId = item.getBuildingId();
            isBound = item.isBound();
        }else {
            viewHolder.tvCommunityName.setTextColor(Color.parseColor("#333333"));
            viewHolder.imageView.setImageResource(R.drawable.ic_white);

        }


        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnItemClickListener must run
                // before any row is clicked. The listener is notified before the check flags
                // change.
                listener.onItemClick(view,position);
                String newId = item.getBuildingId();
                // Every item that shares the clicked building id becomes checked, so duplicate ids
                // all show as selected.
                for(CommunityListItem item : mList){
                    String oldId = item.getBuildingId();
                    if(newId.equals(oldId)){
                        item.setCheck(true);
                    }else {
                        item.setCheck(false);
                    }
                }
                nodfiyData(mList);
            }
        });

    }

    /**
     * Caches each row's views once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvCommunityName;
        TextView tvBound;
        ImageView imageView;
        RelativeLayout relativeLayout;
        public ViewHolder(View itemView){
            super(itemView);
            tvCommunityName = itemView.findViewById(R.id.tv_community_name);
            tvBound = itemView.findViewById(R.id.tv_show_bound);
            imageView = itemView.findViewById(R.id.iv_selected_bg);
            relativeLayout = itemView.findViewById(R.id.ln_hot_community);
        }
    }

    /**
     * Counts the current list, which refresh and nodfiyData may replace.
     */
    @Override
    public int getItemCount(){
        return mList.size();
    }


    private String communityName;
    private String communityId;
    private boolean isBound;
    public String getCommunityName(){
        return communityName;
    }

    public String getCommunityId(){
        return communityId;
    }

    public boolean isBound(){
        return isBound;
    }

    public boolean isClear(){
        return clear;
    }
}
