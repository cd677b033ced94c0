/*
 * Shows a single-choice list of host members, each with a check image. Tapping a row marks every
 * item whose memberId matches the tapped one as checked and all others as unchecked, then rebinds
 * the whole list. During that rebind, convert records the checked member's id, and getGuestName
 * returns it.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.HostListItem;

import java.util.List;

public class ChooseHostAdapter extends BaseQuickAdapter<HostListItem,BaseViewHolder> {
    private List<HostListItem> itemList;
    /**
     * Keeps the same list reference as the base adapter, so the click handler's loop changes the
     * items that are actually displayed.
     */
    public ChooseHostAdapter(List<HostListItem> data) {
        super(R.layout.item_host_to_choose,data);
        itemList = data;
    }
    private String guestId;

    @Override
    protected void convert(BaseViewHolder helper, HostListItem item) {
        helper.setText(R.id.tv_user_selectable_host,item.getMemberName());
        // If several items are checked, guestId ends up holding the id of whichever checked row
        // was bound last.
        Boolean isCheck = item.getChecked();
        if(isCheck){
            helper.setImageResource(R.id.iv_selected,R.drawable.ic_selected);
            guestId = item.getMemberId();
        }else {
            helper.setImageResource(R.id.iv_selected,R.drawable.ic_white);
        }

        helper.getView(R.id.rl_host_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newId = item.getMemberId();
                // The loop variable shadows the bound item. newId was already read from the tapped
                // item before the loop starts.
                for(HostListItem item : itemList){
                    String oldId = item.getMemberId();
                    if(oldId.equals(newId))
                    {
                        item.setChecked(true);
                    }else {
                        item.setChecked(false);
                    }
                }
                // The full rebind is what refreshes both the check images and guestId.
                notifyDataSetChanged();

            }
        });
    }

    /**
     * 获取当前所选成员的 memberId
     */
    public String getGuestName(){
        return guestId;
    }
}
