/*
 * Shows a topic's image URLs as cells of a RecyclerView grid. Each cell is built in code, not
 * inflated. The holder creates three image views and a label, and onCreateViewHolder places them
 * in a FrameLayout. Binding passes the whole URL list, the position and all four views to
 * FillContent.fillTopicImageList, which then chooses what to show and loads it.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.shinichi.library.view.photoview.PhotoView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.example.yuhao.ecommunity.util.FillContent;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 动态列表中的图片九宫格，列数由调用者的GridLayoutManager决定；点击图片进入大图预览
 */
public class TopicImageAdapter extends RecyclerView.Adapter<TopicImageAdapter.ViewHolder> {

    private List<String> imageUrls;
    private Context context;

    public TopicImageAdapter(List<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each cell is square: a long image, a normal image and a GIF view stacked, with a type label
        // in the corner; FillContent shows the one that suits the picture.
        FrameLayout cell = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height spec makes the cell as tall as it is wide:
                // a 120 px column gives a 120 px cell.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        // This is 2 dp in pixels. At density 2.625 it is 5.25, which the cast truncates to 5 px on
        // each side.
        int padding = (int) (2 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        // Width fills the grid column, and onMeasure ignores the height given here.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder holder = new ViewHolder(cell);
        holder.norImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.gifImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The order of adding sets the drawing order: longImg at the bottom, then norImg, then
        // gifImg, with the label on top.
        cell.addView(holder.longImg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.addView(holder.norImg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.addView(holder.gifImg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The label keeps its own size and sits in the bottom end corner.
        cell.addView(holder.imageLabel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        FillContent.fillTopicImageList(context, imageUrls, i, viewHolder.longImg, viewHolder.norImg, viewHolder.gifImg, viewHolder.imageLabel);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the caller's later changes show after a notify call.
        return imageUrls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SubsamplingScaleImageView longImg;
        PhotoView norImg;
        GifImageView gifImg;
        ImageView imageLabel;

        /**
         * The child views use the cell's context and get no layout params until onCreateViewHolder
         * adds them.
         */
        ViewHolder(FrameLayout cell) {
            super(cell);
            longImg = new SubsamplingScaleImageView(cell.getContext());
            norImg = new PhotoView(cell.getContext());
            gifImg = new GifImageView(cell.getContext());
            imageLabel = new ImageView(cell.getContext());
        }
    }
}
