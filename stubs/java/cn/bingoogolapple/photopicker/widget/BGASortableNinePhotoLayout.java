package cn.bingoogolapple.photopicker.widget;

// Stands in for bga-photopicker's nine-photo grid (cn.bingoogolapple.photopicker); the one served
// release (1.1.9) has another API (see LIBRARIES.md). Shows the photos in a grid of three columns,
// each with a "×" to delete it, and a "+" cell while fewer than the maximum are shown; taps go to
// the Delegate. Dragging to reorder is not offered, so onNinePhotoItemExchanged is not called.

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class BGASortableNinePhotoLayout extends ViewGroup {
    private static final int SPAN_COUNT = 3;
    private final ArrayList<String> data = new ArrayList<>();
    private final int spacing;
    private final int maxItemCount = 9;
    private Delegate delegate;

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the XML attributes, so the three columns and the maximum of nine are fixed.
     * The library instead takes these and its other settings from its bga_snpl_ attributes.
     */
    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
        refresh();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(ArrayList<String> photos) {
        data.clear();
        if (photos != null) data.addAll(photos);
        refresh();
    }

    public void addMoreData(ArrayList<String> photos) {
        if (photos != null) data.addAll(photos);
        refresh();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void removeItem(int position) {
        data.remove(position);
        refresh();
    }

    public int getItemCount() {
        return data.size();
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            ImageView photo = new ImageView(getContext());
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(new File(data.get(i))).into(photo);
            photo.setOnClickListener(v -> {
                if (delegate != null) delegate.onClickNinePhotoItem(this, v, position, data.get(position), data);
            });
            cell.addView(photo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView delete = newLabel("×", 16);
            delete.setBackgroundColor(0x80000000);
            delete.setTextColor(0xffffffff);
            delete.setOnClickListener(v -> {
                if (delegate != null) delegate.onClickDeleteNinePhotoItem(this, v, position, data.get(position), data);
            });
            cell.addView(delete, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            addView(cell);
        }
        if (data.size() < maxItemCount) {
            TextView plus = newLabel("+", 32);
            plus.setBackgroundColor(0xffeeeeee);
            plus.setOnClickListener(v -> {
                if (delegate != null) delegate.onClickAddNinePhotoItem(this, v, data.size(), data);
            });
            addView(plus);
        }
    }

    private TextView newLabel(String text, int sp) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextSize(sp);
        label.setGravity(Gravity.CENTER);
        label.setPadding(spacing * 2, 0, spacing * 2, 0);
        return label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = (width - getPaddingLeft() - getPaddingRight() - spacing * (SPAN_COUNT - 1)) / SPAN_COUNT;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(cellSpec, cellSpec);
        int rows = (getChildCount() + SPAN_COUNT - 1) / SPAN_COUNT;
        setMeasuredDimension(width, getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * spacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = getPaddingLeft() + (i % SPAN_COUNT) * (child.getMeasuredWidth() + spacing);
            int y = getPaddingTop() + (i / SPAN_COUNT) * (child.getMeasuredHeight() + spacing);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }
}
