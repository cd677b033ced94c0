/*
 * Binds and clears the four picture views on a RepairDetailPictureAdapter. The constructor looks
 * up each view in source by id and casts it; unbind nulls the same four fields and releases the
 * target.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.example.yuhao.ecommunity.R;

import pl.droidsonroids.gif.GifImageView;

public class RepairDetailPictureAdapter_ViewBinding implements Unbinder {
  private RepairDetailPictureAdapter target;

  @UiThread
  public RepairDetailPictureAdapter_ViewBinding(RepairDetailPictureAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // string names the field in that error.
    target.ssLongImg = Utils.findRequiredViewAsType(source, R.id.ss_longImg, "field 'ssLongImg'", SubsamplingScaleImageView.class);
    target.ivNorImg = Utils.findRequiredViewAsType(source, R.id.iv_norImg, "field 'ivNorImg'", ImageView.class);
    target.givGifView = Utils.findRequiredViewAsType(source, R.id.giv_gifView, "field 'givGifView'", GifImageView.class);
    target.ivImageType = Utils.findRequiredViewAsType(source, R.id.iv_imageType, "field 'ivImageType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairDetailPictureAdapter target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssLongImg = null;
    target.ivNorImg = null;
    target.givGifView = null;
    target.ivImageType = null;
  }
}
