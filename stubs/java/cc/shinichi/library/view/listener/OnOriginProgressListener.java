/*
 * Passed in through ImagePreview.setProgressLayoutId.
 */
package cc.shinichi.library.view.listener;

import android.view.View;

/**
 * Stand-in for BigImageViewPager's OnOriginProgressListener (not served by any registry): told
 * about the loading of an original image; parentView holds the progress views.
 */
public interface OnOriginProgressListener {
    void progress(View parentView, int progress);

    void finish(View parentView);
}
