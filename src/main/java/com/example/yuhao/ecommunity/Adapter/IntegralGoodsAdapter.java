/*
 * Binds a list of point-priced goods to a RecyclerView. Each row inflates integral_goods_item,
 * loads the goods picture through Glide, and shows the title and the points value with a 积分
 * suffix. The adapter keeps the caller's list by reference, so the row count and contents follow
 * that list, and the caller must notify the adapter after changing it.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.IntegralGoodBean;

import java.util.List;

public class IntegralGoodsAdapter extends RecyclerView.Adapter<IntegralGoodsAdapter.ViewHolder> {

    private List<IntegralGoodBean.DataBean> mGoodsList;

    private Context context;

    /**
     * Finds the picture, name and points views once per inflated row, so binding does not search
     * the layout again for each item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView goodPoint;

        TextView goodName;

        ImageView goodImage;

        View goodsView;

        public ViewHolder(View view) {
            super(view);
            goodsView = view;
            goodImage = (ImageView) view.findViewById(R.id.iv_mall);
            goodName = (TextView) view.findViewById(R.id.tv_goods_name);
            goodPoint = (TextView) view.findViewById(R.id.tv_cost_first);
        }
    }

    public IntegralGoodsAdapter(Context context, List<IntegralGoodBean.DataBean> goodsItemList) {
        this.context = context;
        mGoodsList = goodsItemList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item XML's layout params apply while
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.integral_goods_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.goodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IntegralGoodBean.DataBean item = mGoodsList.get(position);
        // Glide ties the load to the context's lifecycle, and a new load into a recycled ImageView
        // replaces that view's earlier request.
        Glide.with(context).load(item.getGoodsPic()).into(holder.goodImage);
        holder.goodName.setText(item.getTitle());
        // Double.toString always prints a decimal part, so 100 points shows as "100.0积分".
        holder.goodPoint.setText(Double.toString(item.getPoints())+"积分");
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

}
