/*
 * start() throws IllegalArgumentException while the context is unset or the image list is empty.
 * It hands the builder over through the static field current, which ImagePreviewActivity reads,
 * rather than through Intent extras. A context that is not an Activity gets
 * FLAG_ACTIVITY_NEW_TASK, which Android needs in order to start an activity from outside one.
 */
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.listener.OnOriginProgressListener;

/**
 * Stand-in for BigImageViewPager's ImagePreview (not served by any registry): collects the
 * preview settings and start() opens ImagePreviewActivity on them; the next getInstance() begins
 * a fresh preview.
 */
public class ImagePreview {
    /** The built-in progress look: a bar with the percentage beneath, built in code. */
    public static final int PROGRESS_THEME_CIRCLE_TEXT = -1;

    public enum LoadStrategy {
        /** The original, with the thumbnail shown while it loads. */
        Default,
        /** The original on Wi-Fi, the thumbnail on other networks. */
        NetworkAuto
    }

    private static ImagePreview instance = new ImagePreview();
    static ImagePreview current;

    Context context;
    List<ImageInfo> imageInfoList = new ArrayList<>();
    int index;
    LoadStrategy loadStrategy = LoadStrategy.Default;
    boolean showDownButton = true;
    String folderName = "Download";
    float minScale = 1f, mediumScale = 3f, maxScale = 5f;
    int zoomTransitionDuration = 200;
    boolean enableDragClose;
    boolean enableUpDragClose;
    int progressLayoutId;
    OnOriginProgressListener progressListener;

    public static synchronized ImagePreview getInstance() {
        return instance;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = new ArrayList<>(imageInfoList);
        return this;
    }

    public ImagePreview setImage(String image) {
        ImageInfo info = new ImageInfo();
        info.setOriginUrl(image);
        info.setThumbnailUrl(image);
        imageInfoList = new ArrayList<>();
        imageInfoList.add(info);
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public ImagePreview setScaleLevel(int min, int medium, int max) {
        minScale = min;
        mediumScale = medium;
        maxScale = max;
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int zoomTransitionDuration) {
        this.zoomTransitionDuration = zoomTransitionDuration;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    public ImagePreview setEnableUpDragClose(boolean enableUpDragClose) {
        this.enableUpDragClose = enableUpDragClose;
        return this;
    }

    /**
     * layoutId is PROGRESS_THEME_CIRCLE_TEXT or a layout holding sh_progress_view and
     * sh_progress_text; the listener is told the progress of each original image.
     */
    public ImagePreview setProgressLayoutId(int layoutId, OnOriginProgressListener listener) {
        progressLayoutId = layoutId;
        progressListener = listener;
        return this;
    }

    public void start() {
        if (context == null) {
            throw new IllegalArgumentException("You must call 'setContext(Context context)' first!");
        }
        if (imageInfoList.isEmpty()) {
            throw new IllegalArgumentException("Do you forget to call 'setImageInfoList(List<ImageInfo> imageInfoList)' ?");
        }
        synchronized (ImagePreview.class) {
            current = this;
            instance = new ImagePreview();
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
