/*
 * A RecyclerView that builds its own BaseQuickAdapter from a layout and a list, delegating item
 * binding to a LayoutDescriber and clicks to a typed OnItemClickListener. Both callbacks are held
 * in fields and read each time a row is bound or clicked. They can therefore be set or replaced in
 * any order relative to setItemLayout.
 */
package com.example.yuhao.ecommunity.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * RecyclerView with its own BRVAH adapter, set up by chained calls:
 * rv.setItemLayout(R.layout.item, list).describeLayout((helper, item, position) -> ...)
 * .setOnItemClickListener((item, position, view, adapter) -> ...).
 * Without a layout manager it lays the items out in a vertical list.
 */
public class QuickRecyclerView<T> extends RecyclerView {

    /**
     * Replaced by every setItemLayout call.
     */
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private LayoutDescriber<T> layoutDescriber;
    private OnItemClickListener<T> onItemClickListener;

    public QuickRecyclerView(Context context) {
        super(context);
    }

    public QuickRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows data with one item layout; replaces any earlier adapter.
     */
    public QuickRecyclerView<T> setItemLayout(int layoutRes, List<T> data) {
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(layoutRes, data) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // Rows bound before a describer is set are left as the layout defines them.
                if (layoutDescriber != null) {
                    layoutDescriber.describe(helper, item, helper.getLayoutPosition());
                }
            }
        };
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            if (onItemClickListener != null) {
                // Looks up the clicked item in the adapter's data by position, so the listener
                // gets the typed item without casting.
                onItemClickListener.onItemClick(adapter.getData().get(position), position, view, quickAdapter);
            }
        });
        // A layout manager set earlier, for example in XML or by the caller, is kept.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        setAdapter(adapter);
        return this;
    }

    /**
     * Fills each item's views; may come before or after setItemLayout.
     */
    public QuickRecyclerView<T> describeLayout(LayoutDescriber<T> describer) {
        layoutDescriber = describer;
        if (adapter != null) {
            // Rebinds the rows so a describer given after setItemLayout takes effect immediately.
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public QuickRecyclerView<T> setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
        return this;
    }

    /**
     * position is the holder's layout position at bind time.
     */
    public interface LayoutDescriber<T> {
        void describe(BaseViewHolder helper, T item, int position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position, View view, BaseQuickAdapter adapter);
    }
}
