/*
 * Shows repair guarantee options as single-choice buttons, using a parallel list of flags to mark
 * which row is highlighted. setNewData rebuilds the flags with the first row on. A tap clears all
 * flags, sets the tapped one, redraws and reports the position to the listener.
 * setOnItemClickListener must be called before rows are bound, because convert attaches tap
 * handlers only when a listener is set.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.RepairProjectListBean;

import java.util.ArrayList;
import java.util.List;

public class RepairGuaranteeListAdapter extends BaseQuickAdapter<RepairProjectListBean.DataBean,
        BaseViewHolder> {

    private Context mContext;
    private com.example.yuhao.ecommunity.listener.OnItemClickListener mOnItemClickListener;
    /**
     * Flags read by position index in convert. After a tap, only one of them is true.
     */
    private List<Boolean> isClicks;

    public RepairGuaranteeListAdapter(Context context) {
        super(R.layout.repair_project_recyclerview_item, null);
        this.mContext = context;
        isClicks = new ArrayList<>();

    }

    @Override
    public void setNewData(@Nullable List<RepairProjectListBean.DataBean> data) {
        super.setNewData(data);
        isClicks.clear();

        if (data != null) {
            // For three items the loop builds [true, false, false, false]: the first pass adds
            // true and then false, so index 0 starts highlighted.
            for (int m = 0; m < data.size(); m++) {
                if (m == 0) {
                    isClicks.add(true);
                }
                isClicks.add(false);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairProjectListBean.DataBean item) {

        // The position is captured when the row is bound and is used later by the click handler.
        final int i = helper.getPosition();
        final TextView tvName = (TextView) helper.getView(R.id.tv_repair_item);
        tvName.setText(item.getGuaranteeName());
        helper.itemView.setTag(tvName);

        if (isClicks.get(i)) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tvName.setBackground(mContext.getResources().getDrawable(R.drawable.button_edge_green));
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.colorHine999));
            tvName.setBackground(mContext.getResources().getDrawable(R.drawable.button_edge_grey));
        }
        if (mOnItemClickListener != null) {
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = i;
                    for (int j = 0; j < isClicks.size(); j++) {
                        isClicks.set(j, false);
                    }
                    isClicks.set(i, true);
                    // Redrawing every row makes the previously green item rebind in grey.
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(tvName, position);
                }
            });
        }
    }

    public void setOnItemClickListener(com.example.yuhao.ecommunity.listener.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
