/*
 * Lists relation types as radio rows inside a bottom dialog. Choosing one writes that type's id
 * into the shared selected entourage object and closes the dialog. The row whose id matches the
 * current selection is pre-checked.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.LessonOrderBean;
import com.example.yuhao.ecommunity.entity.LessonOrderInfoBean;
import com.example.yuhao.ecommunity.imgpreview.BottomBaseDialog;

import java.util.List;

public class RelationAdapter extends BaseQuickAdapter<LessonOrderInfoBean.DataBean.RelationBean, BaseViewHolder> {

    BottomBaseDialog dialog;
    LessonOrderBean.LessonEntourage selected;

    public RelationAdapter(int layoutResId, @Nullable List<LessonOrderInfoBean.DataBean.RelationBean> data, BottomBaseDialog dialog, LessonOrderBean.LessonEntourage selected) {
        super(layoutResId, data);
        this.dialog = dialog;
        this.selected = selected;
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonOrderInfoBean.DataBean.RelationBean item) {
        helper.setText(R.id.textView_content, item.getName());
        // The item is stored as the radio button's tag so the listener reads back whichever item
        // the view currently shows.
        helper.setTag(R.id.radio_select, item);

        if (selected != null && selected.getRelationTypeId() == item.getId()) {
            Log.d("DEBUG:::", selected.toString());
            Log.d("DEBUG:::", item.toString());
            helper.setChecked(R.id.radio_select, true);
        }

        // The listener fires on any check change. It copies the tagged item's id into selected, so
        // selected must be non-null here, and then dismisses the dialog.
        helper.setOnCheckedChangeListener(R.id.radio_select, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LessonOrderInfoBean.DataBean.RelationBean item = (LessonOrderInfoBean.DataBean.RelationBean) compoundButton.getTag();
                selected.setRelationTypeId(item.getId());
                dialog.dismiss();
            }
        });
    }
}
