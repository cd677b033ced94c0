/*
 * Shows a caller-built list of views in a RecyclerView, one view per row. Each row is a holder
 * whose container receives the prebuilt view on bind and drops it on recycle.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.yuhao.ecommunity.R;

import java.util.List;

/**
 * Row count and content come entirely from the views list; the list index is the row position.
 */
public class ServicePayAdapter extends RecyclerView.Adapter<ServicePayAdapter.MyHolder> {
    Context context;
    List<View> views;

    public ServicePayAdapter(Context context,List<View> views) {
        this.context = context;
        this.views =views;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_service_pay_rv_empty_view_holder,viewGroup, false);

        MyHolder holder = new MyHolder(view);
       return holder;


    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // The prebuilt view is attached full width, with its height taken from its content.
        myHolder.relativeLayout.addView(views.get(i), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onViewRecycled(@NonNull MyHolder holder) {
        // A view can have only one parent, so it is detached here before the same view is added to
        // another holder.
        holder.relativeLayout.removeAllViews();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return views.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;

        public MyHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.relativelayout_insert);
        }
    }
}
