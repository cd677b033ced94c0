/*
 * Lays out child views in left-to-right rows, starting a new row when the next child does not fit,
 * and gives each child a click handler for choosing tags. onMeasure groups children into Line
 * objects kept in mLines and sums their heights, and onLayout then places each Line one below
 * another. The click handlers follow itemNum: 1 means single choice, -1 means unlimited toggling,
 * and any other value caps the number chosen, with itemNumTemp as the remaining count. Except in
 * single mode, isChoose must hold one flag per child index, and a listener must be set before the
 * first click.
 */
package com.example.yuhao.ecommunity.view.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.listener.OnItemClickListener;
import com.example.yuhao.ecommunity.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义流式布局实现activity中的flowlayout
 */

public class FlowLayout extends ViewGroup {


    /**
     * Rebuilt on every measure pass and read by onLayout.
     */
    private List<Line> mLines = new ArrayList<>();
    private float horizontalSpace;//子view之间的水平距离
    private float verticalSpace;//子view之间的垂直距离

    private OnItemClickListener listener;
    @DrawableRes private int choose;
    @DrawableRes private int noChoose;

    /**
     * Per-child chosen flags, indexed by child position. It is the caller's own list, so clicks
     * change the list the caller holds and getIsChoose returns it.
     */
    private List<Boolean> isChoose;

    /**
     * Selection mode: 1 = single choice, -1 = unlimited toggle, any other value = maximum number
     * of choices.
     */
    private int itemNum = 0;
    private Context context;

    /**
     * Choices still available in limited mode; setItemNum resets it, and clicks count it down and
     * back up.
     */
    private int itemNumTemp;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // The TypedArray indexes are positions inside R.styleable.FlowLayout, and both values
        // default to 0 when the attribute is absent.
        horizontalSpace = a.getDimension(3, 0);
        verticalSpace = a.getDimension(0, 0);
        a.recycle();
    }

    public void setIsChooseList(List<Boolean> skillList) {
        this.isChoose = skillList;
    }

    /**
     * Only used to show the limit-reached toast in limited mode.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public List<Boolean> getIsChoose() {
        return isChoose;
    }

    /**
     * Resets the remaining count to the full limit but leaves isChoose as it is.
     */
    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
        itemNumTemp = itemNum;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Paints every child with the fixed tag_no_choose drawable and leaves isChoose untouched;
     * single mode calls it before highlighting the clicked child.
     */
    public void clearChooseStatus() {

        for(int i = 0; i < getChildCount(); i++){
            getChildAt(i).setBackgroundResource(R.drawable.tag_no_choose);
        }

    }

    public void setTabBackground(@DrawableRes int choose, @DrawableRes int noChoose){
        this.choose = choose;
        this.noChoose = noChoose;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Without clearing, repeated measure passes would keep adding rows and the height would
        // keep growing.
        mLines.clear();

        Line line = null;

        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Width available to a row, with the left and right padding removed.
        int maxWidth = selfWidth - getPaddingLeft() - getPaddingRight();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            final int finalI = i;
            // The handler is reinstalled on every measure pass, replacing the previous one; finalI
            // fixes the index the handler uses for isChoose and the listener.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single mode always notifies the listener, even when the child is already
                    // highlighted, and does not read isChoose.
                    if(itemNum == 1){

                        listener.onItemClick(child, finalI);
                        clearChooseStatus();
                        child.setBackgroundResource(choose);
                    }else if(itemNum == -1){

                        // Unlimited mode notifies the listener only when a child becomes chosen;
                        // deselecting just flips the flag and background.
                        if(!isChoose.get(finalI)){

                            isChoose.set(finalI, true);
                            listener.onItemClick(child, finalI);
                            child.setBackgroundResource(choose);
                        }else if(isChoose.get(finalI)){

                            isChoose.set(finalI, false);
                            child.setBackgroundResource(noChoose);
                        }
                    }else{

                        // Example with itemNum 2: choosing A and B brings itemNumTemp to 0.
                        // Clicking C then fails both earlier tests and shows the toast, and
                        // clicking A again deselects it and restores one choice.
                        if(itemNumTemp >= 1 && !isChoose.get(finalI)){

                            itemNumTemp -- ;
                            isChoose.set(finalI, true);
                            listener.onItemClick(child, finalI);
                            child.setBackgroundResource(choose);

                        }else if(isChoose.get(finalI)){

                            isChoose.set(finalI, false);
                            itemNumTemp++;
                            child.setBackgroundResource(noChoose);

                        }else if(itemNumTemp == 0){
                            ToastUtil.showShort(context, "您最多可以选择" + itemNum + "项");
                        }

                    }

                }
            });


            //测量子view
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // Only the first child meets a null line.
            if (line == null) {//一个新行
                line = new Line(maxWidth, horizontalSpace);
                //添加子view到行中
                line.addView(child);
                mLines.add(line);
            } else {
                // A child that is too wide for any row still goes into a fresh Line, because
                // canAddView accepts any child on an empty row.
                if (line.canAddView(child)) {
                    line.addView(child);
                } else {
                    line = new Line(maxWidth, horizontalSpace);
                    line.addView(child);
                    mLines.add(line);
                }
            }
        }


        //指定自己的宽度和高度
        int measureHeight = 0;
        // Height is the padding plus the row heights plus one vertical gap between each pair of
        // rows. For example, rows of 40 and 50 with a gap of 10 and no padding give 100; the width
        // is always the spec size.
        measureHeight = measureHeight + getPaddingTop() + getPaddingBottom();
        for (int k = 0; k < mLines.size(); k++) {
            measureHeight = measureHeight + mLines.get(k).height;
        }
        measureHeight = (int) (measureHeight + (mLines.size() - 1) * verticalSpace);

        setMeasuredDimension(selfWidth, measureHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int currentL = getPaddingLeft();
        int currentT = getPaddingTop();
        for (int i = 0; i < mLines.size(); i++) {
            Line line = mLines.get(i);
            // Line.layout takes top first and left second.
            line.layout(currentT, currentL);
            currentT = currentT + line.height;
            // The vertical gap goes only between rows, matching the height added up in onMeasure.
            if (i != mLines.size() - 1) {//不是最后一行
                currentT = (int) (currentT + verticalSpace);
            }
        }
    }

    /**
     * One row of children, recording the used width and the tallest child height as views are
     * added.
     */
    public class Line {

        private List<View> views = new ArrayList<>();
        private int height;//当前行的高度
        private int maxWidth;
        /**
         * Sum of child widths plus the gaps between them, clamped to maxWidth for an oversized
         * first child.
         */
        private int usedWidth;
        private float space;

        public Line(int maxWidth, float defaultSpace) {
            this.maxWidth = maxWidth;
            this.space = defaultSpace;
        }

        /**
         * 添加view到该行中，会影响当前行的已使用宽度和高度
         *
         * @param child
         */
        void addView(View child) {

            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            // First child: the width counts without a gap and is clamped, so a 500 px child in a
            // 300 px row records 300.
            if (views.isEmpty()) {
                if (childW > maxWidth) {//超过最大的可用宽度
                    usedWidth = maxWidth;
                    height = childH;
                } else {
                    usedWidth = childW;
                    height = childH;
                }
            } else {
                // Later children add their width plus one gap; used 100, child 60 and gap 10 give
                // 170.
                usedWidth = (int) (usedWidth + (childW + space));//使用宽度
                height = childH > height ? childH : height;//最高的那个view，当做当前行的高度参数
            }
            //保存view
            views.add(child);
        }

        /**
         * 判断是否能够添加当前的view
         *
         * @param child
         * @return
         */
        boolean canAddView(View child) {
            if (views.isEmpty()) {
                return true;
            } else {
                //判断剩余宽度是否可以容纳
                if (child.getMeasuredWidth() <= (maxWidth - usedWidth - space)) {
                    //如果可以容纳，则可以添加
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * 当ViewGroup确定所有的Child的宽高以及自身的宽高后，对每一行的Child进行定位
         *
         * @param t        当前行的top值
         * @param allLeave 当前行的left值
         */
        public void layout(int t, int allLeave) {

            int left = allLeave;
            int top = t;

            // Because this stays 0, each child is re-measured EXACTLY at its own measured size,
            // and no leftover row width is handed out.
            int avageWidth = 0;
            for (View v : views) {
                int currentW = v.getMeasuredWidth();
                int currentH = v.getMeasuredHeight();

                //view可以重新调整一下大小了
                int currentWSpec = MeasureSpec.makeMeasureSpec(currentW + avageWidth, MeasureSpec.EXACTLY);//指定具体尺寸
                int currentHSpec = MeasureSpec.makeMeasureSpec(currentH, MeasureSpec.EXACTLY);
                v.measure(currentWSpec, currentHSpec);
                currentW = v.getMeasuredWidth();

                //摆放子view
                //先计算子view的位置
                int ct = top;
                int cr = left + currentW;
                int cb = ct + currentH;
                // Each child is placed at the row's top with its own height, so shorter children
                // line up with the top of the row.
                v.layout(left, ct, cr, cb);
                // Moves right by the child width plus one horizontal gap, the same step addView
                // used to count width.
                left = (int) (left + (currentW + space));
            }
        }

    }
}
