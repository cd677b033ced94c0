/*
 * Shows a strip of dates with weekday labels and highlights the row whose day number equals the
 * day field. setDefSelect turns a list index into a day number and rebinds every row, which moves
 * the highlight.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.DateBean;

import java.util.List;

public class DateAdapter extends BaseQuickAdapter<DateBean,BaseViewHolder> {
    private String week;
    private RelativeLayout relativeLayout;
    /**
     * A day number compared with each item's getDay to decide which row is highlighted.
     */
    private int day;
    public DateAdapter(int layoutResId, List<DateBean> data, int day) {
        super(layoutResId, data);
        this.day = day;
    }

    /**
     * Relies on item days running 1, 2, 3 and so on in list order. For example, setDefSelect(4)
     * sets day to 5 and highlights the item whose day is 5.
     */
    public void setDefSelect(int position){
        day = position+1;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, DateBean item) {
        // Holds only the layout of the most recently bound row.
        relativeLayout = (RelativeLayout) helper.getView(R.id.srl_date);
        helper.addOnClickListener(R.id.srl_date);
        helper.setText(R.id.tv_date,""+item.getDay());

        // Week numbers map 1 to Sunday through 7 to Saturday, as in java.util.Calendar. Any other
        // value leaves week as it was.
        switch (item.getWeek()){
            case 1:week="星期日";break;
            case 2:week="星期一";break;
            case 3:week="星期二";break;
            case 4:week="星期三";break;
            case 5:week="星期四";break;
            case 6:week="星期五";break;
            case 7:week="星期六";break;
            default:break;
        }
        helper.setText(R.id.tv_week, week);
        if(item.getDay()==day){
            relativeLayout.setBackgroundResource(R.drawable.date_selected);
        }else{
            relativeLayout.setBackgroundResource(R.drawable.date_unselected);
        }

    }
}
