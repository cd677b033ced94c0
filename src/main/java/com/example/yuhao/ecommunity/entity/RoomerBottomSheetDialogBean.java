/*
 * Pairs a TextView with the list of strings behind it in a bottom sheet and writes that list into
 * the view. setTvRelated must run before setRvList(list, style) or setTvRelatedText. Both of those
 * write to tvRelated and throw NullPointerException if it was never set.
 */
package com.example.yuhao.ecommunity.entity;

import android.widget.TextView;

import java.util.List;

//BottomSheet每个子的对象
public class RoomerBottomSheetDialogBean {

    private TextView tvRelated;
    private List<String> rvList;

    public TextView getTvRelated() {
        return tvRelated;
    }

    public void setTvRelated(TextView tvRelated) {
        this.tvRelated = tvRelated;
    }

    public List<String> getRvList() {
        return rvList;
    }

    public void setRvList(List<String> rvList) {
        this.rvList = rvList;
    }

    /**
     * Stores the list, then updates the view at once. A style of true shows all items joined by
     * "/", and false shows only the first item.
     */
    public void setRvList(List<String> rvList, boolean style) {
        this.rvList = rvList;
        setTvRelatedFirstText(style);
    }

    //将list转化成以"/"分隔的string
    public String listToString() {
        StringBuffer stringBuffer = new StringBuffer();
        boolean skipFir = false;
        // skipFir puts a "/" before every item except the first, so [A, B, C] becomes A/B/C. An
        // empty list gives an empty string, and a null list throws NullPointerException.
        for (String tmp : rvList) {
            if (skipFir) stringBuffer.append("/");
            else skipFir = true;
            stringBuffer.append(tmp);
        }
        return new String(stringBuffer);
    }

    /**
     * Prefixing an empty string makes a null argument show as the text "null" instead of failing.
     */
    public void setTvRelatedText(String string){tvRelated.setText(""+string);}

    //设置对象的tvRelated的首选项
    //样式的传送 boolean
    //false --> 选第一个文字
    //true --> 选全部文字(list -->string)
    private void setTvRelatedFirstText(boolean style){
        // With style false and an empty list, neither branch writes, so the view keeps its
        // previous text.
        if (style) {
            tvRelated.setText(listToString());//显示全部文字
        }
        else if (rvList.size() != 0)
            //list不空
            tvRelated.setText(rvList.get(0));//选list的第一个

    }
}
