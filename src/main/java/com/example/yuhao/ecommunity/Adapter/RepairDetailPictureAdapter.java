/*
 * Displays a list of picture URLs in a RecyclerView. Each row holds four views: a scaling
 * long-image view, a plain ImageView, a GIF view and a second ImageView. FillContent decides how
 * to fill them for the given position. One image-loading configuration is shared by every row.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.util.FillContent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class RepairDetailPictureAdapter extends RecyclerView.Adapter<RepairDetailPictureAdapter.ViewHolder> {

    /**
     * Not copied: the caller's list is read on every bind and count, so changes need a notify call
     * to show.
     */
    private List<String> pictureList;
    /**
     * Taken from the first parent view seen in onCreateViewHolder and reused afterwards. It is
     * null until a view holder has been created.
     */
    private Context context;
    @BindView(R.id.giv_gifView)
    GifImageView givGifView;
    @BindView(R.id.iv_imageType)
    ImageView ivImageType;
    @BindView(R.id.iv_norImg)
    ImageView ivNorImg;
    @BindView(R.id.ss_longImg)
    SubsamplingScaleImageView ssLongImg;
    /**
     * Decodes with a power-of-two downsample and RGB_565, which uses two bytes per pixel, and
     * caches both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();

    public RepairDetailPictureAdapter(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (context == null) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.repair_detail_picture_item, viewGroup, false);
        return new RepairDetailPictureAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        // Passes the whole list and the index so FillContent can pick the picture and decide which
        // of the four views to use.
        FillContent.fillRepairDetailPictureImageList(context, pictureList, options, i,
                viewHolder.ssLongImg, viewHolder.ivNorImg, viewHolder.givGifView,
                viewHolder.ivImageType);
    }

    @Override
    public int getItemCount() {
        return pictureList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SubsamplingScaleImageView ssLongImg;
        ImageView ivNorImg;
        GifImageView givGifView;
        ImageView ivImageType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ssLongImg = itemView.findViewById(R.id.ss_longImg);
            ivNorImg = itemView.findViewById(R.id.iv_norImg);
            givGifView = itemView.findViewById(R.id.giv_gifView);
            ivImageType = itemView.findViewById(R.id.iv_imageType);
        }
    }
}
