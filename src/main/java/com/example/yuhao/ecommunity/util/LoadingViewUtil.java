/*
 * Shows a full-screen loading popup with an animated image over an activity, tracked in one static
 * field shared by all callers. show() replaces any earlier popup and defers showing it to the
 * content view's message queue. dismiss() hides the current popup, and isShowing() reports its
 * state.
 */
package com.example.yuhao.ecommunity.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.R;

public class LoadingViewUtil {

    /**
     * Only one popup is tracked; calling show again dismisses the earlier popup before replacing
     * the reference.
     */
    private static PopupWindow loadingPopupWindow;

    public static void show(Activity activity) {
        dismiss();
        View loadingView = View.inflate(activity, R.layout.pic_loading, null);
        loadingPopupWindow = new PopupWindow(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Local copy captured by the posted task, so the task can tell whether this popup is still
        // the current one.
        final PopupWindow popupWindow = loadingPopupWindow;
        Glide.with(activity).load(R.drawable.loading).into((ImageView) loadingView.findViewById(R.id.img_loading));
        loadingPopupWindow.setOutsideTouchable(false);
        activity.findViewById(android.R.id.content).post(() -> {
            // If show() ran again, or dismiss() cleared the field, before this task runs, the
            // field no longer equals this popup and it is never shown.
            if (loadingPopupWindow == popupWindow) {
                popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    public static void dismiss() {
        // When nothing is showing, the reference is dropped; this also cancels a popup whose
        // posted show has not run yet.
        if (!isShowing()) {
            loadingPopupWindow = null;
            return;
        }
        if (loadingPopupWindow != null) {
            loadingPopupWindow.dismiss();
        }
    }

    public static boolean isShowing() {
        if (loadingPopupWindow != null)
            return loadingPopupWindow.isShowing();
        else
            return false;
    }


}
