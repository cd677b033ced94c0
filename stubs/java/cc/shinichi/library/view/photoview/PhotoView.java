/*
 * A double tap steps to the next of three scale levels, wrapping back to the first, by animating
 * the view's own scale; flings reach the listener only at the first level. Unlike the library's
 * PhotoView, there is no pinch zoom or panning.
 */
package cc.shinichi.library.view.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stand-in for BigImageViewPager's PhotoView (not served by any registry): an ImageView that a
 * double tap zooms through its scale levels (around the tapped point); a single tap clicks it,
 * and a fling while not zoomed goes to the OnSingleFlingListener.
 */
public class PhotoView extends AppCompatImageView {
    private float[] levels = {1f, 1.75f, 3f};
    private int level;
    private int zoomDuration = 200;
    private OnSingleFlingListener flingListener;
    private final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return performClick();
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            level = (level + 1) % levels.length;
            setPivotX(e.getX());
            setPivotY(e.getY());
            animate().scaleX(levels[level]).scaleY(levels[level]).setDuration(zoomDuration).start();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return level == 0 && flingListener != null && flingListener.onFling(e1, e2, velocityX, velocityY);
        }
    });

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScaleLevels(float minimum, float medium, float maximum) {
        levels = new float[]{minimum, medium, maximum};
        level = 0;
        setScaleX(minimum);
        setScaleY(minimum);
    }

    public void setZoomTransitionDuration(int milliseconds) {
        zoomDuration = milliseconds;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        flingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    public interface OnSingleFlingListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }
}
