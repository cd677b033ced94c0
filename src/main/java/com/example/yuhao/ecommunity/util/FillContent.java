/*
 * Picks one of three image views for the picture at a given index of a URL list and fills it: a
 * zoomable long-image view, a plain image view or a GIF view, with a small badge view marking GIFs
 * and long images. fillTopicImageList always shows the plain view with a thumbnail URL.
 * fillRepairDetailPictureImageList first loads the picture through Universal Image Loader, then
 * chooses the view from the cached file and the decoded bitmap. In both paths, tapping the shown
 * view opens the full-screen ImagePreview gallery over the whole list, starting at the same index.
 */
package com.example.yuhao.ecommunity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.listener.OnOriginProgressListener;
import cc.shinichi.library.view.photoview.PhotoView;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.example.yuhao.ecommunity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 填充图片
 */
public class FillContent {


    /**
     * 显示长图
     */
    private static void displayLongPic(File file, Bitmap bmp, SubsamplingScaleImageView longImg, ImageView imageLable) {
        // The badge marks the picture as a long image, and zoom, pan and quick-scale are switched
        // off so this view stays a fixed preview; zooming is left to the gallery opened on click.
        imageLable.setVisibility(View.VISIBLE);
        imageLable.setImageResource(R.drawable.timeline_image_longimage);
        longImg.setZoomEnabled(false);
        longImg.setPanEnabled(false);
        longImg.setQuickScaleEnabled(false);
        // When the timeline image quality setting differs from the thumbnail quality, the image
        // opens from an explicit state (scale 0, centre at 0,0, orientation 0) with centre-crop as
        // the minimum scale type. Otherwise the library's default initial scaling is used. Both
        // branches read the local cached file by its absolute path.
        if(NewFeature.timeline_img_quality != NewFeature.thumbnail_quality){
            longImg.setImage(ImageSource.uri(file.getAbsolutePath()), new ImageViewState(0, new PointF(0, 0), 0));
            longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        }else {
            longImg.setImage(ImageSource.uri(file.getAbsolutePath()));
        }
    }

    /**
     * 加载普通图片（缩略图）
     */
    public static void displayNorImg(String path, ImageView norImg, ImageView imageLable) {

        // Ordinary pictures carry no badge, so the label is hidden; this also clears a badge left
        // in a reused view by an earlier GIF or long image.
        imageLable.setVisibility(View.GONE);

        // A fixed thumbnail suffix is appended, so path must be the base picture URL; e.g. "a.jpg"
        // is requested as "a.jpg@!shqPicThum".
        String imgPath = path + "@!shqPicThum";

        // Glide ties the request to the view's context and fills norImg asynchronously.
        Glide.with(norImg.getContext())
                .load(imgPath)
                .into(norImg);

    }

    /**
     * 加载动图
     */
    public static void displayGif(File file, GifImageView gifImg, ImageView imageLable) {

        // The badge is set before decoding, so it stays even if decoding fails.
        imageLable.setVisibility(View.VISIBLE);
        imageLable.setImageResource(R.drawable.timeline_image_gif);

        GifDrawable gifDrawable = null;
        try {
            // The cached file is decoded locally; on IOException the error is logged and gifImg
            // keeps whatever drawable it had before.
            gifDrawable = new GifDrawable(file);
            gifImg.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            Log.e("wenming", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置标签
     */
    private static void setLabelForGif(String path, ImageView imageLabel) {

        // The suffix test is case-sensitive: "x.gif" gets the GIF badge, "x.GIF" hides it.
        if (path.endsWith(".gif")) {
            imageLabel.setVisibility(View.VISIBLE);
            imageLabel.setImageResource(R.drawable.timeline_image_gif);
        } else {
            imageLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 显示图片，点击后导航到图片查看
     */
    public static void fillTopicImageList(Context context, List<String> pictureList, int position, SubsamplingScaleImageView longImg, PhotoView norImg, GifImageView gifImg, ImageView imageLabel) {

        // Only the plain view is made visible here, so of the three click listeners below only
        // norImg's can receive taps while this layout stands.
        norImg.setVisibility(View.VISIBLE);
        longImg.setVisibility(View.INVISIBLE);
        gifImg.setVisibility(View.INVISIBLE);

        // An index outside the list throws IndexOutOfBoundsException here, before any listener is
        // set.
        displayNorImg(pictureList.get(position), norImg, imageLabel);

        // Built once and shared by all three listeners; each entry pairs the original URL with its
        // thumbnail URL.
        List<ImageInfo> imageList = ImageUtil.getImageInfoList(pictureList);

        // Long-image tap uses the NetworkAuto load strategy; its progress callback only updates
        // the bar and the percentage text, and finish leaves both visible.
        longImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreview
                        .getInstance()
                        .setContext(context)
                        .setImageInfoList(imageList)
                        .setLoadStrategy(ImagePreview.LoadStrategy.NetworkAuto)
                        .setProgressLayoutId(ImagePreview.PROGRESS_THEME_CIRCLE_TEXT, new OnOriginProgressListener() {
                            @Override
                            public void progress(View parentView, int progress) {
                                ((ProgressBar) parentView.findViewById(R.id.sh_progress_view)).setProgress(progress);
                                // e.g. progress 42 becomes the text "42%".
                                String progressText = progress + "%";
                                ((TextView) parentView.findViewById(R.id.sh_progress_text)).setText(progressText);
                            }

                            @Override
                            public void finish(View parentView) {

                            }
                        })
                        .setIndex(position)
                        .setShowDownButton(true)
                        .setFolderName("Ecommunity")
                        .setScaleLevel(1, 3, 8)
                        .setZoomTransitionDuration(300)
                        .start();
            }
        });


        // GIF tap: same settings as the long-image one but with the Default load strategy.
        gifImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreview
                        .getInstance()
                        .setContext(context)
                        .setImageInfoList(imageList)
                        .setIndex(position)
                        .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                        .setProgressLayoutId(ImagePreview.PROGRESS_THEME_CIRCLE_TEXT, new OnOriginProgressListener() {
                            @Override
                            public void progress(View parentView, int progress) {
                                ((ProgressBar) parentView.findViewById(R.id.sh_progress_view)).setProgress(progress);
                                String progressText = progress + "%";
                                ((TextView) parentView.findViewById(R.id.sh_progress_text)).setText(progressText);
                            }

                            @Override
                            public void finish(View parentView) {

                            }
                        })
                        .setShowDownButton(true)
                        .setFolderName("Ecommunity")
                        .setScaleLevel(1, 3, 8)
                        .setZoomTransitionDuration(300)
                        .start();
            }
        });

        // Plain-image tap: Default strategy, drag-to-close enabled, and the progress bar and text
        // hidden on finish.
        norImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreview
                        .getInstance()
                        // 上下文
                        .setContext(context)
                        // 设置图片列表
                        .setImageInfoList(imageList)
                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(position)
                        // 设置是否开启拖拽退出
                        .setEnableDragClose(true)
                        // 设置图片加载策略
                        .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                        // 设置大图加载读取框样式
                        .setProgressLayoutId(ImagePreview.PROGRESS_THEME_CIRCLE_TEXT, new OnOriginProgressListener() {
                            @Override
                            public void progress(View parentView, int progress) {
                                ((ProgressBar) parentView.findViewById(R.id.sh_progress_view)).setProgress(progress);

                                String progressText = progress + "%";
                                ((TextView) parentView.findViewById(R.id.sh_progress_text)).setText(progressText);
                            }

                            @Override
                            public void finish(View parentView) {
                                parentView.findViewById(R.id.sh_progress_view).setVisibility(View.INVISIBLE);
                                parentView.findViewById(R.id.sh_progress_text).setVisibility(View.INVISIBLE);
                            }
                        })
                        // 显示下载按钮
                        .setShowDownButton(true)
                        // 设置保存相册的文件夹名称
                        .setFolderName("Ecommunity")
                        // 设置缩放级别
                        .setScaleLevel(1, 3, 8)
                        // 预览大图时缩放动画时间（毫秒）
                        .setZoomTransitionDuration(300)
                        // 开启预览。
                        .start();
            }
        });
    }

    /**
     * 设置长图、普通图、动图控件的可见性
     */
    public static void setViewVisible(SubsamplingScaleImageView longImg, int visible1, ImageView norImg, int visible2, GifImageView gifImg, int visible3) {
        // Arguments apply in pairs: visible1 to longImg, visible2 to norImg, visible3 to gifImg,
        // each one of View.VISIBLE, INVISIBLE or GONE.
        longImg.setVisibility(visible1);
        norImg.setVisibility(visible2);
        gifImg.setVisibility(visible3);
    }

    /**
     * Loads pictureList.get(position) with the given loader options; the views are only switched
     * and filled in the completion callback, and until then only the badge changes.
     */
    public static void fillRepairDetailPictureImageList(final Context context, final List<String> pictureList, DisplayImageOptions options, final int position, final SubsamplingScaleImageView longImg, final ImageView norImg, final GifImageView gifImg, final ImageView imageLabel) {

        ImageLoader.getInstance().loadImage(pictureList.get(position), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The badge is set from the URL suffix as soon as loading starts, before the view
                // type is known; each branch of onLoadingComplete sets it again.
                setLabelForGif(pictureList.get(position), imageLabel);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                // The display helpers need a local File; if the picture is not in the disk cache,
                // the method returns and all three views keep their earlier state.
                File file = DiskCacheUtils.findInCache(pictureList.get(position), ImageLoader.getInstance().getDiskCache());
                if (file == null) {
                    return;
                }
                // Thumbnails here use the repair-detail suffix.
                List<ImageInfo> imageList = ImageUtil.getRepairDetailImageInfoList(pictureList);
                // The GIF test comes first, so a 600 KB GIF, which isLongImg would count as long,
                // still plays in the GIF view.
                if (imageUri.endsWith(".gif")) {
                    setViewVisible(longImg, View.INVISIBLE, norImg, View.INVISIBLE, gifImg, View.VISIBLE);
                    displayGif(file, gifImg, imageLabel);
                    gifImg.setOnClickListener(getListener(context, imageList, position));
                } else if (ImageUtil.isLongImg(file, bmp)) {//显示长图
                    setViewVisible(longImg, View.VISIBLE, norImg, View.INVISIBLE, gifImg, View.INVISIBLE);
                    displayLongPic(file, bmp, longImg, imageLabel);
                    longImg.setOnClickListener(getListener(context, imageList, position));
                } else {//正常图
                    setViewVisible(longImg, View.INVISIBLE, norImg, View.VISIBLE, gifImg, View.INVISIBLE);
                    displayNorImg(imageUri, norImg, imageLabel);
                    // Each completed load replaces the view's earlier click listener, so a view
                    // reused for another position opens the gallery at the latest position.
                    norImg.setOnClickListener(getListener(context, imageList, position));
                }
            }
        });
    }


    /**
     * 点击按钮监听事件
     */
    public static View.OnClickListener getListener(final Context context, final List<ImageInfo> imageList, final int position) {
        // Each tap opens ImagePreview at position with a download button, save folder
        // "Ecommunity", scale levels 1, 3 and 8 and a 300 ms zoom transition.
        View.OnClickListener ans = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreview
                        .getInstance()
                        // 上下文
                        .setContext(context)
                        // 设置图片列表
                        .setImageInfoList(imageList)
                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(position)
                        // 显示下载按钮
                        .setShowDownButton(true)
                        // 设置保存相册的文件夹名称
                        .setFolderName("Ecommunity")
                        // 设置缩放级别
                        .setScaleLevel(1, 3, 8)
                        // 预览大图时缩放动画时间（毫秒）
                        .setZoomTransitionDuration(300)
                        // 开启预览。
                        .start();
                // 一秒内禁止重复点击
                v.setEnabled(false);
                // With total and interval both 1000 ms, onTick does nothing and onFinish runs
                // about one second later to re-enable the view; a disabled view ignores taps, so a
                // quick double tap opens the gallery once.
                new CountDownTimer(1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        v.setEnabled(true);
                    }
                }.start();
            }
        };
        return ans;
    }
}
