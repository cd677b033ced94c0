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

/**
 * Shows a list of communities the user can tick, several at once, and reports the building ids of
 * the ticked ones. The checked state lives in each CommunityListItem in mList, not in the views.
 * Clicks, setListPosition and clearStatus change the items and then call nodfiyData, which rebinds
 * every row from that state. getChooseIdList reads the same flags, so whatever the list shows as
 * ticked is what it returns.
 */
public class UserSkillChooseAreaAdapter extends RecyclerView.Adapter<UserSkillChooseAreaAdapter.UserSkillChooseAreaViewHolder> {
    private List<CommunityListItem> mList;
    /**
     * Reused by getChooseIdList, which clears and refills it on each call, so a list returned
     * earlier changes when the method is called again.
     */
    private List<String> idList = new ArrayList<>();
    private boolean clear = false;
    /**
     * Holds the last index given to setListPosition; it is -1 until then.
     */
    private int position = -1;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;

    }

    /**
     * Only sets a check, so rows already checked stay checked. An index outside 0..size-1, such as
     * -1, checks nothing but still refreshes the list.
     */
    public void setListPosition(int position) {
        this.position = position;
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(i).setCheck(true);
            }
        }
        nodfiyData(mList);
    }

    public void clearStatus() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setCheck(false);
        }
        nodfiyData(mList);
    }

    /**
     * A null list keeps the current mList; in either case every row is rebound.
     */
    public void nodfiyData(List<CommunityListItem> list) {
        if (list != null) {
            mList = list;
        }
        notifyDataSetChanged();
    }

    private Context mContent;
    private LayoutInflater mInflater;

    public UserSkillChooseAreaAdapter(Context context, List<CommunityListItem> list) {
        mContent = context;
        mList = list;
    }

    @NonNull
    @Override
    public UserSkillChooseAreaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContent).inflate(R.layout.item_user_info_choose_skill_area, viewGroup, false);
        UserSkillChooseAreaViewHolder holder = new UserSkillChooseAreaViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull UserSkillChooseAreaViewHolder holder, int i) {
        // Color and icon are set on both branches because a recycled holder may carry the previous
        // row's state.
        final CommunityListItem area = mList.get(i);
        holder.tvCommunityName.setText(area.getCommunity());

        boolean isCheck = area.isCheck();
        if (isCheck) {
            holder.tvCommunityName.setTextColor(Color.parseColor("#05c0ab"));
            holder.imageView.setImageResource(R.drawable.ic_selected);
        } else {
            holder.tvCommunityName.setTextColor(Color.parseColor("#333333"));
            holder.imageView.setImageResource(R.drawable.ic_white);
        }

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click toggles by building id rather than by position. The loop flips the
                // first item in mList with that id and stops there, then all rows are rebound.
                String newId = area.getBuildingId();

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
                nodfiyData(mList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Order follows mList, and an empty result means nothing is ticked.
     */
    public List<String> getChooseIdList() {
        idList.clear();
        for (CommunityListItem area : mList) {
            if (area.isCheck()) {
                idList.add(area.getBuildingId());
            }
        }
        return idList;
    }

    class UserSkillChooseAreaViewHolder extends RecyclerView.ViewHolder {
        TextView tvCommunityName;
        ImageView imageView;
        RelativeLayout relativeLayout;

        public UserSkillChooseAreaViewHolder(View itemView) {
            super(itemView);
            tvCommunityName = (TextView) itemView.findViewById(R.id.tv_community_name);
            imageView = (ImageView) itemView.findViewById(R.id.iv_selected_bg);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.ln_hot_community);
        }
    }

}
