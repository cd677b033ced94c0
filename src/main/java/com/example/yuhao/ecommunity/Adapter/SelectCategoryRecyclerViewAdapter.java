/*
 * Shows deal-type choices in a popup list and, when one is tapped, sends its type code to three
 * record fragments. isClicks holds one selection flag per entry in nameCode, and onBindViewHolder
 * maps each flag onto the TextView's selected state. A click clears all flags, marks the tapped
 * row, hands its code to the fragments through updateFragments, redraws the list and closes the
 * popup. money_integral decides which fragment classes the list is cast to: 0 for the
 * IntegralRecord ones, 1 for the IncomeExpenseDetail ones.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.FinanceDetailType;
import com.example.yuhao.ecommunity.view.Fragment.user.IncomeExpenseDetailAllFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IncomeExpenseDetailExpenseFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IncomeExpenseDetailIncomeFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IntegralRecordAllFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IntegralRecordExpenseFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IntegralRecordIncomeFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectCategoryRecyclerViewAdapter extends RecyclerView.Adapter<SelectCategoryRecyclerViewAdapter.MyViewHolder> {


    /**
     * Log tag used by the second constructor.
     */
    private static final String TAG = "SelectCategoryRecyclerViewAdapter";
    private int mItemLayout;
    /**
     * Entries supply both the shown name and the code sent to the fragments.
     */
    private List<FinanceDetailType.DataBean> nameCode;
    /**
     * Must hold the All, Income and Expense fragments at indices 0, 1 and 2, of the classes that
     * match money_integral, or the casts in updateFragments throw ClassCastException.
     */
    private List<Fragment> fragments;
    private LayoutInflater mLayoutInflater;
    private PopupWindow popupWindow;
    //判断item是否被点击
    private List<Boolean> isClicks;
    /**
     * 0 routes codes to the integral record fragments, 1 to the income and expense fragments, and
     * any other value makes clicks update nothing.
     */
    int money_integral;

    public SelectCategoryRecyclerViewAdapter(Context context, int itemLayout, List<FinanceDetailType.DataBean> nameCode,
                                             List<Fragment> fragments, int money_integral, PopupWindow popupWindow) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mItemLayout = itemLayout;
        this.fragments = fragments;
        this.nameCode = nameCode;
        this.money_integral = money_integral;
        isClicks = new ArrayList<>();
        //设置默认第一项选中
        isClicks.add(true);
        // With 4 entries this adds true then 3 falses; with an empty list it still adds the single
        // true, since the loop bound is -1.
        for (int i = 0; i < nameCode.size()-1; i++) {
            isClicks.add(false);
        }
        this.popupWindow = popupWindow;
    }
    public SelectCategoryRecyclerViewAdapter(Context context, int itemLayout, List<FinanceDetailType.DataBean> nameCode,
                                             List<Fragment> fragments, int money_integral, PopupWindow popupWindow,String defaultSeclectName) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mItemLayout = itemLayout;
        this.fragments = fragments;
        this.nameCode = nameCode;
        this.money_integral = money_integral;
        isClicks = new ArrayList<>();
        // Every entry whose name equals defaultSeclectName is marked, so duplicates are all
        // selected and a name with no match leaves nothing selected.
        for (int i = 0; i < nameCode.size() ; i++) {
            if (nameCode.get(i).getDealTypeName().equals(defaultSeclectName)){
                Log.d(TAG, "SelectCategoryRecyclerViewAdapter: " + nameCode.get(i).getDealTypeName()+"设置为选中");
                isClicks.add(true);
            }else {
                Log.d(TAG, "SelectCategoryRecyclerViewAdapter: " + nameCode.get(i).getDealTypeName()+"设置为不被选中");
                isClicks.add(false);
            }
        }

        this.popupWindow = popupWindow;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_select);
            // The listener is set once per holder and reads getAdapterPosition when clicked, so it
            // follows the row the holder is bound to at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //将所有itemIsChosen设置为false,被选中的设置为true
                    for (int i=0;i<isClicks.size();i++){
                        isClicks.set(i,false);
                    }
                    // Fragments get the new code before the list is redrawn and the popup closed.
                    isClicks.set(getAdapterPosition(),true);

                    //根据position更新对应Fragment中的DetailTypeCode
                    updateFragments(getAdapterPosition());
                    notifyDataSetChanged();
                    // The popup is dismissed only when showing, so a click after it closes does
                    // not dismiss it again.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows use the layout id given to the constructor, inflated without attaching so
        // RecyclerView can add them.
        MyViewHolder holder = new MyViewHolder(mLayoutInflater.inflate(
                mItemLayout, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {

        String name = nameCode.get(i).getDealTypeName();
        myViewHolder.mTextView.setText(name);
        // setSelected lets the row's drawable or color state lists show the chosen entry.
        if (isClicks.get(i)){
            //若被选中则tv设为选中状态
            myViewHolder.mTextView.setSelected(true);
        }else {
            //若未被选中则tv设为未选中状态
            myViewHolder.mTextView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return nameCode.size();
    }

    //更新FragmentDetailType
    private void updateFragments(int clickedPosition) {
        // Both branches pass the same code to all three fragments, so switching the All, Income
        // and Expense pages keeps one deal type.
        switch (money_integral) {
            //积分类
            case 0:{
                IntegralRecordAllFragment AllFragment = (IntegralRecordAllFragment) fragments.get(0);
                IntegralRecordIncomeFragment IncomeFragment = (IntegralRecordIncomeFragment) fragments.get(1);
                IntegralRecordExpenseFragment ExpenseFragment = (IntegralRecordExpenseFragment) fragments.get(2);
                String code = nameCode.get(clickedPosition).getDealTypeCode();
                AllFragment.receiveURL(code);
                IncomeFragment.receiveURL(code);
                ExpenseFragment.receiveURL(code);
                break;
            }
            //余额
            case 1:{
                IncomeExpenseDetailAllFragment AllFragment = (IncomeExpenseDetailAllFragment) fragments.get(0);
                IncomeExpenseDetailIncomeFragment IncomeFragment = (IncomeExpenseDetailIncomeFragment) fragments.get(1);
                IncomeExpenseDetailExpenseFragment ExpenseFragment = (IncomeExpenseDetailExpenseFragment) fragments.get(2);
                String code = nameCode.get(clickedPosition).getDealTypeCode();
                AllFragment.receiveURL(code);
                IncomeFragment.receiveURL(code);
                ExpenseFragment.receiveURL(code);
            }
        }
    }
}
