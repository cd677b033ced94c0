/*
 * Builds one centred TextView per title inside titleLayout and wires them to a ViewPager. Tapping
 * a title sets the page; onPageScrolled stores the page position and offset and scrolls the strip;
 * onPageSelected restyles the titles. drawLines paints the dividers, the background line and the
 * indicator from titleLayout's dispatchDraw, reading currentPosition and currentOffset, so every
 * change to those is followed by titleLayout.invalidate(). setViewPager sets the colours that
 * selectTitle uses. setBgLine and setNavLine switch their lines on, because a height of 0 draws
 * nothing.
 */
package com.example.yuhao.ecommunity.view.Widget.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跟随ViewPager滑动的导航栏：标题横向排列、可左右滚动，底部有背景线和跟随页面移动的指示线
 * 传入的尺寸按720px宽的设计图给出，按屏幕宽度换算
 */
public class NavitationFollowScrollLayout extends HorizontalScrollView {

    private LinearLayout titleLayout;
    private float scale;                    // 设计图px到屏幕px的比例
    private int unselectedColor;
    private int selectedColor;
    private float textSize;
    private float selectedTextSize;
    private float dividerWidth;
    private float dividerPaddingTop;
    private float dividerPaddingBottom;
    private int bgLineHeight;
    private int navLineHeight;
    private Paint dividerPaint = new Paint();
    private Paint bgLinePaint = new Paint();
    private Paint navLinePaint = new Paint();
    private int currentPosition;
    private float currentOffset;

    public NavitationFollowScrollLayout(Context context) {
        this(context, null);
    }

    public NavitationFollowScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: a 1080-px-wide screen gives scale 1.5, so a textSize of 28 becomes 42 px.
        scale = getResources().getDisplayMetrics().widthPixels / 720f;
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches titleLayout to the strip's full width when the titles together
        // are narrower than it.
        setFillViewport(true);
        // The lines are drawn over the titles, so the indicator scrolls together with them.
        titleLayout = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawLines(canvas);
            }
        };
        titleLayout.setWillNotDraw(false);
        addView(titleLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param unselectedColor      未选中标题颜色（资源id）
     * @param selectedColor        选中标题颜色（资源id）
     * @param textSize             未选中标题字号
     * @param selectedTextSize     选中标题字号
     * @param textLeftRightMargin  标题左右间距，isWidthEqual为false时使用
     * @param isWidthEqual         标题是否等宽（宽度为itemWidth）
     * @param dividerColor         标题之间竖线的颜色（资源id）
     * @param dividerWidth         竖线宽度，0为不画
     * @param dividerPaddingTop    竖线上边距
     * @param dividerPaddingBottom 竖线下边距
     * @param itemWidth            等宽时每个标题的宽度
     */
    public void setViewPager(Context context, String[] titles, ViewPager viewPager, int unselectedColor, int selectedColor,
                             int textSize, int selectedTextSize, int textLeftRightMargin, boolean isWidthEqual,
                             int dividerColor, float dividerWidth, float dividerPaddingTop, float dividerPaddingBottom, int itemWidth) {
        this.unselectedColor = ContextCompat.getColor(context, unselectedColor);
        this.selectedColor = ContextCompat.getColor(context, selectedColor);
        this.textSize = textSize * scale;
        this.selectedTextSize = selectedTextSize * scale;
        this.dividerWidth = dividerWidth * scale;
        this.dividerPaddingTop = dividerPaddingTop * scale;
        this.dividerPaddingBottom = dividerPaddingBottom * scale;
        dividerPaint.setColor(ContextCompat.getColor(context, dividerColor));

        titleLayout.removeAllViews();
        // Vertical title padding is 10 dp and, unlike the other sizes, is not multiplied by scale.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView title = new TextView(context);
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, padding, 0, padding);
            LinearLayout.LayoutParams params;
            if (isWidthEqual) {
                // itemWidth is scaled too. textLeftRightMargin is not used in this branch.
                params = new LinearLayout.LayoutParams((int) (itemWidth * scale), ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.leftMargin = params.rightMargin = (int) (textLeftRightMargin * scale);
            }
            // Each click listener gets its own final copy of the index, because the loop variable
            // changes.
            final int position = i;
            title.setOnClickListener(v -> viewPager.setCurrentItem(position));
            titleLayout.addView(title, params);
        }
        // Starts from the pager's current page with no offset, so the indicator is drawn under
        // that page before any scrolling.
        currentPosition = viewPager.getCurrentItem();
        currentOffset = 0;
        selectTitle(currentPosition);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge of the scroll, and positionOffset is the
                // fraction, from 0 up to 1, moved toward position + 1.
                currentPosition = position;
                currentOffset = positionOffset;
                titleLayout.invalidate();
                // Keeps the title being moved to in the middle of the strip.
                View title = titleLayout.getChildAt(position);
                if (title != null) {
                    // Example: a title with left 300 and width 100, offset 0.5 and a strip width
                    // of 720 gives scrollTo(350 − 310) = 40. HorizontalScrollView.scrollTo clamps
                    // the value, so titles near either end scroll only as far as possible.
                    scrollTo((int) (title.getLeft() + title.getWidth() * positionOffset) - (getWidth() - title.getWidth()) / 2, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only the styling changes here; the indicator and the scroll position follow
                // onPageScrolled.
                selectTitle(position);
            }
        });
    }

    /**
     * 底部背景线
     */
    public void setBgLine(Context context, int height, int color) {
        // The height is scaled and rounded, never below 1. Example: height 1 at scale 0.4 rounds
        // to 0 and is raised to 1.
        bgLineHeight = Math.max(1, Math.round(height * scale));
        bgLinePaint.setColor(ContextCompat.getColor(context, color));
        titleLayout.invalidate();
    }

    /**
     * 跟随页面移动的指示线
     */
    public void setNavLine(Context context, int height, int color) {
        navLineHeight = Math.max(1, Math.round(height * scale));
        navLinePaint.setColor(ContextCompat.getColor(context, color));
        titleLayout.invalidate();
    }

    /**
     * The title at position gets the selected colour and size, and every other title gets the
     * unselected pair. A position outside the children selects none.
     */
    private void selectTitle(int position) {
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            TextView title = (TextView) titleLayout.getChildAt(i);
            title.setTextColor(i == position ? selectedColor : unselectedColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == position ? selectedTextSize : textSize);
        }
    }

    private void drawLines(Canvas canvas) {
        int count = titleLayout.getChildCount();
        int height = titleLayout.getHeight();
        // Each divider is centred on the left edge of every title from the second on, so n titles
        // get n − 1 dividers, inset by the top and bottom paddings.
        if (dividerWidth > 0) {
            for (int i = 1; i < count; i++) {
                float x = titleLayout.getChildAt(i).getLeft();
                canvas.drawRect(x - dividerWidth / 2, dividerPaddingTop, x + dividerWidth / 2, height - dividerPaddingBottom, dividerPaint);
            }
        }
        if (bgLineHeight > 0) {
            canvas.drawRect(0, height - bgLineHeight, titleLayout.getWidth(), height, bgLinePaint);
        }
        // The count check also covers the case where titleLayout has no children yet, as before
        // setViewPager.
        if (navLineHeight > 0 && currentPosition < count) {
            // Between two pages the line moves and stretches from the current title to the next.
            View current = titleLayout.getChildAt(currentPosition);
            float left = current.getLeft();
            float right = current.getRight();
            if (currentOffset > 0 && currentPosition + 1 < count) {
                View next = titleLayout.getChildAt(currentPosition + 1);
                // Example: current title spans 0–100 and the next 100–250, at offset 0.4. Left
                // becomes 0 + 100 × 0.4 = 40 and right becomes 100 + 150 × 0.4 = 160. On the last
                // title there is no next one, so the line stays under it.
                left += (next.getLeft() - left) * currentOffset;
                right += (next.getRight() - right) * currentOffset;
            }
            canvas.drawRect(left, height - navLineHeight, right, height, navLinePaint);
        }
    }
}
