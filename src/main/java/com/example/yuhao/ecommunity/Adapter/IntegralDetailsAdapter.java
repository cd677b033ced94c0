/*
 * Plain RecyclerView adapter that lists points detail records. Each row shows the total and an end
 * time formatted with the pattern the caller passes in. The list is held by reference, so callers
 * must notify the adapter after changing it.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.IntegralDetailBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class IntegralDetailsAdapter extends RecyclerView.Adapter<IntegralDetailsAdapter.ViewHolder> {
    private Context context;
    private List<IntegralDetailBean.DataBean> mDetailsList;
    /**
     * A SimpleDateFormat pattern; an invalid pattern throws IllegalArgumentException on the first
     * bind, not at construction.
     */
    private String pattern;

    /**
     * Caches the row's two text views so binding avoids repeated findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View detailsView;
        TextView tv_integral_details_points;
        TextView tv_integral_details_validdate;

        public ViewHolder(View view) {
            super(view);
            detailsView = view;
            tv_integral_details_points = view.findViewById(R.id.tv_integral_details_points);
            tv_integral_details_validdate = view.findViewById(R.id.tv_integral_details_validdate);
        }

    }

    public IntegralDetailsAdapter(Context context, List<IntegralDetailBean.DataBean> detailsItemList, String pattern) {
        this.context = context;
        this.mDetailsList = detailsItemList;
        this.pattern = pattern;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.integral_details_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Set once per holder at creation, not on each bind.
        holder.detailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }

        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IntegralDetailBean.DataBean details = mDetailsList.get(position);
        // The double total is shown as is, so 10 points displays as "10.0".
        holder.tv_integral_details_points.setText(Double.toString(details.getTotal()));
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        // The end time is a string of epoch milliseconds; a non-numeric value throws
        // NumberFormatException.
        holder.tv_integral_details_validdate.setText(formatter.format(Long.valueOf(details.getEndTime())));

    }

    @Override
    public int getItemCount() {
        return mDetailsList.size();
    }
}
