/*
 * Binds each card-package row: it loads the card background with rounded corners, fills in the
 * card number and name, and registers child clicks for the detail and delete views. Cards whose
 * status is "未过期" are drawn in full colour and have their background listeners cleared. Any other
 * card is drawn in grey, and a long press on it reveals its delete label. The adapter keeps at
 * most one revealed delete label in tvCardDelete, and hideDelete hides and forgets it. Call
 * setRootView before a grey card can lose focus, because the focus listener calls
 * rootView.findFocus().
 */
package com.example.yuhao.ecommunity.Adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.NewMyCardPackageListBean;

import java.util.List;

public class MyCardListAdapter extends BaseQuickAdapter<NewMyCardPackageListBean.DataBean, BaseViewHolder> {
    /**
     * The one delete label now showing, or null when none is shown. It is shared by all rows so
     * that revealing one label can hide the one before it.
     */
    private TextView tvCardDelete;
    private View rootView;
    private View foucus;

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public MyCardListAdapter(int layoutResId, @Nullable List<NewMyCardPackageListBean.DataBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, NewMyCardPackageListBean.DataBean item) {
        ImageView cardBackground = helper.getView(R.id.iv_card_background);
        RequestOptions requestOptions =RequestOptions.bitmapTransform(new RoundedCorners(20));
        Glide.with(EAppCommunity.context).load(item.getBackgroundPic()).apply(requestOptions).into(cardBackground);
        helper.addOnClickListener(R.id.tv_check_detail)
                .setText(R.id.tv_card_code, item.getCardNo())
                .setText(R.id.tv_card_name, item.getName());
        helper.addOnClickListener(R.id.tv_card_delete);
        TextView textView = helper.getView(R.id.tv_card_delete);
        // Row views are recycled, so each bind starts with the label hidden, whatever state an
        // earlier bind left it in.
        textView.setVisibility(View.GONE);
        if (item.getStatus().equals("未过期")) {
            textView.setVisibility(View.GONE);
            // A recycled view may still hold the long-press, focus and click listeners set by an
            // earlier bind of a grey card, so they are removed here.
            cardBackground.setOnLongClickListener(null);
            cardBackground.setOnFocusChangeListener(null);
            cardBackground.setOnClickListener(null);
            cardBackground.setClickable(false);
            cardBackground.setLongClickable(false);
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 1 is the identity colour matrix, which undoes a grey filter left on this
            // recycled view.
            matrix.setSaturation(1);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            cardBackground.setColorFilter(filter);
        } else {
            //饱和度为0时，三色对应的都是亮度，即显示黑白图
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            cardBackground.setColorFilter(filter);

            // This routes a tap on the background to the adapter's child-click callback, which is
            // why the other branch clears the click listener.
            helper.addOnClickListener(R.id.iv_card_background);
            cardBackground.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The label is revealed only if it is hidden. Any label shown in another row
                    // is hidden first, then this one is recorded. Returning true consumes the long
                    // press, so no click follows it.
                    if (textView.getVisibility() != View.VISIBLE) {
                        textView.setVisibility(View.VISIBLE);
                        if (tvCardDelete != null && textView != tvCardDelete) {
                            tvCardDelete.setVisibility(View.GONE);
                        }
                        tvCardDelete = textView;
                    }
                    return true;
                }
            });
            cardBackground.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On focus loss, any revealed label is hidden and the view that now holds
                    // focus is stored. On focus gain with no label showing, the view clicks
                    // itself, so moving focus onto the card acts like a tap.
                    if (!hasFocus) {
                        Log.d("cardofmine", "失焦");
                        hideDelete();
                        foucus = rootView.findFocus();
                    } else {
                        if (tvCardDelete == null) {
                            Log.d("cardofmine", "获焦跳转");
                            v.performClick();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {


        super.onBindViewHolder(holder, position);

    }

    public TextView getTvCardDelete() {
        return tvCardDelete;
    }

    public void setTvCardDelete(TextView tvCardDelete) {
        this.tvCardDelete = tvCardDelete;
    }

    /**
     * Safe to call when nothing is shown. It hides the label and resets the field to null, so the
     * next focus gain performs a click again.
     */
    public void hideDelete() {
        if (tvCardDelete != null) {
            tvCardDelete.setVisibility(View.GONE);
            tvCardDelete = null;
        }
    }
}
