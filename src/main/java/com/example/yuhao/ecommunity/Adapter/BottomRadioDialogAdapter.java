/*
 * Shows communities in a bottom dialog as rows that each toggle a checked flag stored in the item.
 * A tap finds the first item with the tapped row's building id, flips its flag and refreshes the
 * whole list. Other rows are not cleared, so several can be checked at once. getChooseIdList then
 * collects the building ids of all checked items in list order.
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

import java.util.ArrayList;
import java.util.List;

public class BottomRadioDialogAdapter extends RecyclerView.Adapter<BottomRadioDialogAdapter.BottomRadioDialogViewHolder> {
    private Context mContent;
    private List<CommunityListItem> mList;
    private OnItemClickListener listener;
    private LayoutInflater mInflater;
    /**
     * Reused on each getChooseIdList call, so a list returned earlier is cleared and refilled by
     * the next call.
     */
    private List<String> idList = new ArrayList<>();
    private boolean clear = false;
    /**
     * Starts at -1, which matches no index, until setListPosition is called.
     */
    private int position = -1;
    public BottomRadioDialogAdapter(Context context, List<CommunityListItem> list) {
        this.mContent = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Only checks the item at the given index and leaves the others as they were. An index outside
     * the list checks nothing but still refreshes.
     */
    public void setListPosition(int position) {
        this.position=position;
        for (int i = 0; i < mList.size(); i++) {
            if(i==position){
                mList.get(i).setCheck(true);
            }
        }
        // Passes the current list, so this only triggers a full refresh.
        nodfiyData(mList);
    }
    public void clearStatus() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setCheck(false);
        }
        nodfiyData(mList);
    }
    /**
     * A null argument keeps the current list but still refreshes every row.
     */
    public void nodfiyData(List<CommunityListItem> mList) {
        if (mList != null) {
            this.mList = mList;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BottomRadioDialogViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContent).inflate(R.layout.item_user_info_choose_skill_area, viewGroup, false);
        BottomRadioDialogViewHolder bottomRadioDialogViewHolder = new BottomRadioDialogViewHolder(v);
        return bottomRadioDialogViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BottomRadioDialogViewHolder holder, int i) {
        CommunityListItem area = mList.get(i);
        holder.textView.setText(area.getCommunity());
        boolean isCheck = area.isCheck();
        // Both colour and icon are set in each branch, so recycled rows never keep the last row's
        // look.
        if (isCheck) {
            holder. textView.setTextColor(Color.parseColor("#05c0ab"));
            holder.imageView.setImageResource(R.drawable.ic_selected);
        } else {
            holder.textView.setTextColor(Color.parseColor("#333333"));
            holder.imageView.setImageResource(R.drawable.ic_white);
        }
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped item's building id must be non-null, since equals is called on it.
                String newId = area.getBuildingId();
                // Stops at the first matching id. If two items share an id, tapping the second row
                // flips the first one's flag instead.
                for (CommunityListItem area : mList) {
                    String oldId = area.getBuildingId();
                    if (newId.equals(oldId)) {
                        boolean isCheck = area.isCheck();
                        if (isCheck) {
                            area.setCheck(false);
                        } else {
                            area.setCheck(true);
                        }
                        break;
                    }
                }
                // A full refresh redraws every row after the toggle.
                nodfiyData(mList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class BottomRadioDialogViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        RelativeLayout relativeLayout;
        public BottomRadioDialogViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            imageView = itemView.findViewById(R.id.iv_selected);
            relativeLayout=itemView.findViewById(R.id.rl_radio);
        }
    }
    /**
     * For example, with items A, B and C where A and C are checked, this returns [A's id, C's id].
     */
    public List<String> getChooseIdList(){
        idList.clear();
        for (CommunityListItem area : mList) {
            if (area.isCheck()) {
                idList.add(area.getBuildingId());
            }
        }
        return idList;
    }
}
