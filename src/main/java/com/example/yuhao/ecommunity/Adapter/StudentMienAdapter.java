/*
 * Binds each student activity entry to a list row: it joins the names in getFavUserName, turns the
 * update time in seconds into a dotted date, shows the lesson and region names, and lays out the
 * photos in a nested grid backed by StudentMienPictureAdapter. When the photo count is odd and
 * above one, the last photo goes into a separate single image view and the grid gets the rest. The
 * grid has two columns when more than one photo remains and one column otherwise. A spacing
 * decoration is attached once per nested RecyclerView, and a view tag records that it is there.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.graphics.Rect;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.StudentMienBean;

import java.util.Date;
import java.util.List;

public class StudentMienAdapter extends BaseQuickAdapter<StudentMienBean.DataBean, BaseViewHolder> {
    private int span = 1;
    /**
     * Points at the nested grid of the row bound most recently; each bind overwrites it, so it
     * does not refer to any one row.
     */
    private RecyclerView gridRecyclerView;

    public StudentMienAdapter(int layoutResId, @Nullable List<StudentMienBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void convert(BaseViewHolder helper, StudentMienBean.DataBean item) {
        // Each name is followed by "、", so the text keeps a trailing separator: ["A", "B"] gives
        // "A、B、". A null or empty list leaves the text empty.
        String favUserName = "";
        if (item.getFavUserName() != null && !item.getFavUserName().isEmpty()){
            for (int i = 0; i < item.getFavUserName().size(); i++) {
                favUserName = favUserName + item.getFavUserName().get(i).toString() + "、";
            }
        }
        helper.setText(R.id.tv_student_mien_people,favUserName);
        // android.icu.text.SimpleDateFormat needs API 24, which is why convert carries
        // @RequiresApi(N).
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The update time is read as seconds and multiplied by the long 1000L, so the product is
        // computed in long milliseconds. The yyyy-MM-dd result is split on "-" and rejoined with
        // dots, giving yyyy.MM.dd.
        String[] time = format.format(new Date(item.getUpdateTime() * 1000L)).split("-");
        helper.setText(R.id.tv_student_mien_time, time[0] + "." + time[1] + "." + time[2]);
        helper.setText(R.id.tv_student_mien_activity, item.getLessonName());
        helper.setText(R.id.tv_student_mien_area, item.getRegionName());
        gridRecyclerView = helper.itemView.findViewById(R.id.rv_student_mien_pic);
        int gridCount = item.getPhotoUrl().size();
        // With 5 photos, 5 % 2 == 1 and 5 != 1, so photo 5 goes to the single view and the grid
        // gets 4 photos in two columns. With 1 photo, the else branch hides the single view and
        // the grid shows that photo in one column. With 2 photos, both go to the grid.
        if (item.getPhotoUrl().size() % 2 == 1 && item.getPhotoUrl().size() != 1) {
            helper.getView(R.id.iv_single_picture).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getPhotoUrl().get(item.getPhotoUrl().size() - 1).getPhotoUrl()).into((ImageView) helper.getView(R.id.iv_single_picture));
            // The grid leaves out this last photo; the item's own list still keeps it.
            gridCount = item.getPhotoUrl().size() - 1;
        } else {
            // It is hidden explicitly because recycled rows can still show the previous entry's
            // single picture.
            helper.getView(R.id.iv_single_picture).setVisibility(View.GONE);
        }
        // span is a field and is set on every bind, so entries with one photo get one column.
        if (gridCount > 1) {
            span = 2;
        } else {
            span = 1;
        }
        gridRecyclerView.setLayoutManager(new GridLayoutManager(mContext, span));
        // Nested scrolling is off so the inner grid does not scroll on its own inside the outer
        // list.
        gridRecyclerView.setHasFixedSize(true);
        gridRecyclerView.setNestedScrollingEnabled(false);
        // subList returns a view over the same list, so the grid shows the first gridCount photos
        // and nothing is copied.
        StudentMienPictureAdapter studentMienPictureAdapter = new StudentMienPictureAdapter(R.layout.item_student_mien_picture,
                gridCount == item.getPhotoUrl().size() ? item.getPhotoUrl() : item.getPhotoUrl().subList(0, gridCount));
        gridRecyclerView.setAdapter(studentMienPictureAdapter);
        // The decoration is added once per nested RecyclerView, and a reused view keeps the one
        // it already has.
        if (gridRecyclerView.getTag(R.id.rv_student_mien_pic) == null) {
            setDecoration(gridRecyclerView);
            gridRecyclerView.setTag(R.id.rv_student_mien_pic, Boolean.TRUE);
        }
    }

    /**
     * Gives every cell a 30 px top gap. Cells narrower than a full row get side gaps chosen by
     * parity: odd positions get 15 left and 30 right, even positions get 30 left and 15 right. Two
     * columns therefore meet with a 30 px gap, the same as the outer edges. In a one-column grid
     * each span size equals spanCount, so only the top gap applies.
     */
    public  void setDecoration(RecyclerView recyclerView){
        int divider = 30;
        RecyclerView.ItemDecoration gridItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The cast relies on convert setting a GridLayoutManager before this decoration is
                // added.
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanCount = layoutManager.getSpanCount();
                int layoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (lp.getSpanSize() != spanCount) {// 不是占一整行的
                    if (layoutPosition % 2 == 1) {
                        outRect.left = divider / 2;
                        outRect.right = divider;
                    } else {
                        outRect.left = divider;
                        outRect.right = divider / 2;
                    }
                }
                outRect.top = divider;
            }
        };
        recyclerView.addItemDecoration(gridItemDecoration);
    }
}
