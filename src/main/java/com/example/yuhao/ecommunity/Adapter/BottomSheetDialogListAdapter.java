/*
 * Shows a plain list of strings, one per row, and keeps a related TextView beside the data.
 * Callers can read that view back through the getter, for example to show which choice was made.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;

import java.util.List;

public class BottomSheetDialogListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private TextView tvRelated;

    public BottomSheetDialogListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BottomSheetDialogListAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public BottomSheetDialogListAdapter(int layoutResId, @Nullable List<String> data, TextView tvRelated) {
        super(layoutResId, data);
        // Only stored here; the adapter never writes to this view itself.
        this.tvRelated = tvRelated;
    }

    public TextView getTvRelated() {
        return tvRelated;
    }

    public void setTvRelated(TextView tvRelated) {
        this.tvRelated = tvRelated;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_simple_rv, item);
    }

    /**
     * Swaps in new strings and a new related view in one call, so the two stay paired.
     */
    public void setNewData(@Nullable List<String> data, TextView tvRelated) {
        super.setNewData(data);
        this.tvRelated = tvRelated;
    }
}
