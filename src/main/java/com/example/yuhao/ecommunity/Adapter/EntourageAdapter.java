/*
 * Shows each accompanying person on a lesson order as a row with a name and a relation name. The
 * relation name is found by matching the item's relation type id against the shared relation list.
 * Tapping either relation view opens a RelationDialog for that row's item. When the dialog closes,
 * the relation is looked up again and written straight into the row's relation text view. If the
 * dialog changed the item's id, the row shows the new name without a full rebind.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.LessonOrderBean;
import com.example.yuhao.ecommunity.entity.LessonOrderInfoBean;
import com.example.yuhao.ecommunity.imgpreview.RelationDialog;

import java.util.List;

public class EntourageAdapter extends BaseQuickAdapter<LessonOrderBean.LessonEntourage, BaseViewHolder> {
    /**
     * Serves both the bind-time name lookup and the dialog; it is iterated on every bind, so it
     * must not be null.
     */
    List<LessonOrderInfoBean.DataBean.RelationBean> relationList;
    Activity context;

    public EntourageAdapter(int layoutResId, List data, List<LessonOrderInfoBean.DataBean.RelationBean> relationList, Activity context) {
        super(layoutResId, data);
        this.relationList = relationList;
        this.context = context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final LessonOrderBean.LessonEntourage item) {
        helper.setText(R.id.editText_name, item.getName());
        // Stays empty when no relation id matches, so a recycled row never keeps the previous
        // row's relation text.
        String relationName = "";
        for (LessonOrderInfoBean.DataBean.RelationBean relation : relationList) {
            if (item.getRelationTypeId() == relation.getId()) {
                Log.d("DEBUG:::", "beforeclick" + item.toString());
                relationName = relation.getName();
                break;
            }
        }

        helper.setText(R.id.editText_relation, relationName);
        // Registering both child ids sends their taps to the adapter-wide child-click listener set
        // below.
        helper.addOnClickListener(R.id.input_relation);
        helper.addOnClickListener(R.id.button_relation);

        // The listener is set on the adapter, not on the row, so each bind replaces it; the dismiss
        // handler writes to the tapped row's view, found by the clicked position.
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the data by the clicked position rather than captured from
                // this bind, because the listener instance belongs to whichever row was bound
                // last.
                final LessonOrderBean.LessonEntourage item = (LessonOrderBean.LessonEntourage) mData.get(position);
                Log.d("DEBUG:::", "onclick" + item.toString());
                RelationDialog dialog = new RelationDialog(context, relationList, item);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface dialogInterface) {
                        for (LessonOrderInfoBean.DataBean.RelationBean relation : relationList) {
                            // The position is shifted by the header count because
                            // getViewByPosition works in adapter positions, which include header
                            // views.
                            if (item.getRelationTypeId() == relation.getId()) {
                                ((TextView) getViewByPosition(position + getHeaderLayoutCount(), R.id.editText_relation)).setText(relation.getName());
                                break;
                            }
                        }
                    }
                });
                dialog.show();
            }
        });


    }

}
