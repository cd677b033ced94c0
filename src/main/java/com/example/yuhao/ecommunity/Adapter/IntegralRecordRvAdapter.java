/*
 * Lists points income and expense records as two kinds of row, chosen by each item's type. INCOME
 * items are single records showing a title, a time and a formatted amount. ALL items are month
 * headers. The fragmentType given to the constructor decides which totals a header shows: both,
 * income only, or expense only.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.IncomeExpenseDetail;
import com.example.yuhao.ecommunity.util.DateUtils;
import com.example.yuhao.ecommunity.util.MoneyUtil;

import java.util.List;

public class IntegralRecordRvAdapter extends BaseMultiItemQuickAdapter<IncomeExpenseDetail.DataBean, BaseViewHolder> {
    final private int ALL = 0;
    final private int INCOME = 1;
    final private int EXPENSE = 2;

    /**
     * Uses the same 0/1/2 codes as ALL, INCOME and EXPENSE; any other value leaves the header's
     * totals text as the recycled view had it.
     */
    private int fragmentType = 0;

    public IntegralRecordRvAdapter(List<IncomeExpenseDetail.DataBean> data,int fragmentType) {
        super(data);
        this.fragmentType = fragmentType;
        // Only item types 1 and 0 are mapped to layouts here, so a record's getItemType must
        // return one of them.
        addItemType(INCOME, R.layout.integral_item);
        addItemType(ALL, R.layout.integral_month_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeExpenseDetail.DataBean item) {
        switch (item.getItemType()) {
            case INCOME:
                helper.setText(R.id.tv_title,item.getName().toString());
                helper.setText(R.id.tv_time,DateUtils.formatDate(item.getDate(),"yyyy-MM-dd HH:mm"));
                // The amount goes through toString and parseDouble before MoneyUtil formats it, so
                // non-numeric text throws NumberFormatException.
                helper.setText(R.id.tv_amount,MoneyUtil.showMoney(Double.parseDouble(item.getAmount().toString())));
                break;
            case ALL:
                String sTitle = DateUtils.formatDate(item.getDate(),"yyyy-MM-dd HH:mm");
                // In the "yyyy-MM-dd HH:mm" string, characters 0-3 are the year and 5-6 the month;
                // Integer.valueOf drops the leading zero, so a month part "03" shows as "3月".
                helper.setText(R.id.tv_title,sTitle.substring(0,4)+"年"+Integer.valueOf(sTitle.substring(5,7))+"月");
                switch (fragmentType){
                    case ALL:
                        helper.setText(R.id.tv_income_expense,"收入："+item.getIncome()+" 支出："+item.getExpenditure());
                        break;
                    case INCOME:
                        helper.setText(R.id.tv_income_expense,"收入："+item.getIncome());
                        break;
                    case EXPENSE:
                        helper.setText(R.id.tv_income_expense,"支出："+item.getExpenditure());
                        break;
                }
        }
    }
}
