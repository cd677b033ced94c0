/*
 * Shows a list that mixes monthly header rows with individual income and expense entries. The item
 * type picks the layout. fragmentType, fixed at construction, decides which monthly totals a
 * header shows.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.IncomeExpenseDetail;
import com.example.yuhao.ecommunity.util.DateUtils;
import com.example.yuhao.ecommunity.util.MoneyUtil;

import java.util.List;

public class IncomeExpenseDetailRvAdapter extends BaseMultiItemQuickAdapter<IncomeExpenseDetail.DataBean, BaseViewHolder> {

    /**
     * A header row carries type ALL and an entry row carries INCOME. Only these two types get a
     * layout.
     */
    private final int ALL = 0;
    private final int EXPENSE = 2;
    private final int INCOME = 1;
    private int fragmentType;

    public IncomeExpenseDetailRvAdapter(List<IncomeExpenseDetail.DataBean> data, int fragmentType) {
        super(data);
        this.fragmentType = fragmentType;
        addItemType(INCOME,R.layout.income_expense_item);
        addItemType(ALL,R.layout.integral_month_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, IncomeExpenseDetail.DataBean item) {
        switch (item.getItemType()) {
            case ALL:
                String date = DateUtils.formatDate(item.getDate(), "yyyy-MM-dd HH:mm");
                // Takes characters 0-3 as the year and 5-6 as the month of the "yyyy-MM-dd HH:mm"
                // string. Integer.valueOf drops the leading zero, so month "03" is shown as "3月".
                helper.setText(R.id.tv_title, date.substring(0, 4)+"年"+Integer.valueOf(date.substring(5, 7))+"月");
                // 0 shows both totals, 1 income only, 2 expenditure only. Any other value leaves
                // the text view untouched, so a recycled header may keep its old text.
                switch (fragmentType){
                    case 0:
                        helper.setText(R.id.tv_income_expense,"收入："+item.getIncome()+" 支出："+item.getExpenditure());
                        break;
                    case 1:
                        helper.setText(R.id.tv_income_expense,"收入："+item.getIncome());
                        break;
                    case 2:
                        helper.setText(R.id.tv_income_expense,"支出："+item.getExpenditure());
                        break;
                }
                break;
            case INCOME:
                helper.setText(R.id.tv_title, item.getName().toString());
                helper.setText(R.id.tv_reminder, item.getCurrencyType().toString());
                helper.setText(R.id.tv_time, DateUtils.formatDate(item.getDate(), "yyyy-MM-dd HH:mm"));
                // The amount goes through its string form into a double before MoneyUtil formats
                // it, so a non-numeric amount throws NumberFormatException.
                helper.setText(R.id.tv_amount, MoneyUtil.showMoney(Double.parseDouble(item.getAmount().toString())));
                break;
        }



    }
}
