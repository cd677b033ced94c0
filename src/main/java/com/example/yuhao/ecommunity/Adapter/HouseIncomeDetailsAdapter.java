/*
 * Shows an expandable two-level income list. Parent rows show a date range and an amount, and
 * child rows show the breakdown of that income. BaseMultiItemQuickAdapter picks each row's layout
 * from its item type, using the two types registered in the constructor. Tapping a parent row
 * expands or collapses its children in place.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.HostIncomeDetailChildBean;
import com.example.yuhao.ecommunity.entity.HostIncomeDetailsBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HouseIncomeDetailsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Must equal the item type the entity beans report, or the row gets no registered layout.
     */
    public static final int ITEM_FIRST_LEVEL = 1;
    public static final int ITEM_SECOND_LEVEL = 2;

    public HouseIncomeDetailsAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_FIRST_LEVEL, R.layout.item_house_income_detail);
        addItemType(ITEM_SECOND_LEVEL, R.layout.activity_imhost_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case ITEM_FIRST_LEVEL:
                final HostIncomeDetailsBean.DataBean.DetailResultBean item_father = (HostIncomeDetailsBean.DataBean.DetailResultBean) item;
                Log.e("TESTQ", "convert: " + item_father.getStartTime() + "  " + item_father.getEndTime() + "  " + item_father.getAmount());
                // Start and end times arrive as strings of epoch milliseconds; a non-numeric value
                // throws NumberFormatException. The output reads like "03月05日-03月12日" in the
                // device time zone.
                helper.setText(R.id.tv_item_time,
                        mmToTimeString(Long.valueOf(item_father.getStartTime()), new SimpleDateFormat("MM月dd日")) + "-" + mmToTimeString(Long.valueOf(item_father.getEndTime()), new SimpleDateFormat("MM月dd日")));
                helper.setText(R.id.tv_item_income, "+" + item_father.getAmount() + " 元");
                helper.itemView.setOnClickListener(v -> {
                    // The position is read at tap time, not bind time, because expanding or
                    // collapsing other groups shifts positions after this row was bound.
                    int pos = helper.getAdapterPosition();
                    if (item_father.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });

                break;
            case ITEM_SECOND_LEVEL:
                HostIncomeDetailChildBean item_child = (HostIncomeDetailChildBean) item;
                Log.e("TESTQ", "convert: child:" + item_child.getAmount() + "  " + item_child.getRatio() + "......");
                helper.setText(R.id.tv_all_house_income, item_child.getTotalPrice() + "元");
                helper.setText(R.id.tv_manage_house_income, item_child.getStewardPrice() + "元");
                helper.setText(R.id.tv_clean_income, item_child.getCleanPrice() + "元");
                helper.setText(R.id.tv_hose_income, item_child.getHousePrice() + "元");
                // The ratio is shown as its raw value, with no unit or percent sign.
                helper.setText(R.id.tv_rate_income, String.valueOf(item_child.getRatio()));
                helper.setText(R.id.tv_last_income, item_child.getAmount() + "元");
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getTimeString(Long time, boolean withMonth) {
        Date date = new Date(time);
        SimpleDateFormat formatter;
        if (withMonth) {
            formatter = new SimpleDateFormat("MM月DD日");

        } else {
            formatter = new SimpleDateFormat("DD日");
        }
        return formatter.format(date);
    }

    /**
     * Formats epoch milliseconds with the caller's formatter; a null formatter fails fast with
     * RuntimeException instead of a later NullPointerException.
     */
    public String mmToTimeString(Long time, SimpleDateFormat formatter) {
        if (formatter == null) {
            throw new RuntimeException("SimpleDateFormat is null");
        }
        Date date = new Date(time);
        return formatter.format(date);
    }
}
