/*
 * A dialog pinned to the bottom of the screen at full width, showing a caller-supplied view that
 * has album, take-photo and close controls. onCreate sets the view as content, looks up the
 * controls, and attaches the stored listeners, with close dismissing the dialog. The setters reach
 * the looked-up rows directly, so they work only after the dialog has been created, for example
 * after show().
 */
package com.example.yuhao.ecommunity.view.Widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.yuhao.ecommunity.R;

public class UploadPicBottomDialog extends Dialog {

    private LinearLayout llPhotoAblum, llTakePhoto;

    private boolean iscancelable, isBackCancelable;

    /**
     * Set only by the six-argument constructor; with the four-argument one they stay null, so the
     * rows get no click handling until the setters are called.
     */
    private View.OnClickListener ablumPhotoListener, takePhotoListener;

    private View view;
    private Context context;
    private Button btClose;

    /**
     * The two listeners are stored here and attached to the album and take-photo rows when the
     * dialog is created.
     */
    public UploadPicBottomDialog(Context context, View view, boolean isCancelable, boolean isBackCancelable, View.OnClickListener l1, View.OnClickListener l2) {
        // The dialog window takes its look from the UploadPicBottomDialog style.
        super(context, R.style.UploadPicBottomDialog);
        this.context = context;
        this.view = view;
        this.iscancelable = isCancelable;
        this.isBackCancelable = isBackCancelable;
        ablumPhotoListener = l1;
        takePhotoListener = l2;
    }

    public UploadPicBottomDialog(Context context, View view, boolean iscancelable, boolean isBackCancelable) {
        super(context, R.style.UploadPicBottomDialog);
        this.context = context;
        this.view = view;
        this.iscancelable = iscancelable;
        this.isBackCancelable = isBackCancelable;
    }

    /**
     * The supplied view must contain ll_photo_album, ll_take_phone and bt_upload_pic_close, since
     * the results are used without null checks.
     */
    public void initView(){

        llPhotoAblum = (LinearLayout) view.findViewById(R.id.ll_photo_album);
        llTakePhoto = (LinearLayout) view.findViewById(R.id.ll_take_phone);
        btClose = (Button) view.findViewById(R.id.bt_upload_pic_close);
        llPhotoAblum.setOnClickListener(ablumPhotoListener);
        llTakePhoto.setOnClickListener(takePhotoListener);

        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    /**
     * Replaces the row's listener directly without updating the stored field, and needs initView
     * to have run first.
     */
    public void setPhotoAblumListener(View.OnClickListener ablumPhotoListener){
        llPhotoAblum.setOnClickListener(ablumPhotoListener);
    }

    public void setTakePhotoListener(View.OnClickListener takePhotoListener){
        llTakePhoto.setOnClickListener(takePhotoListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is attached before initView so the lookups and listeners apply to the content
        // actually shown.
        setContentView(view);
        initView();

        // iscancelable controls whether the dialog can be cancelled at all; isBackCancelable is
        // applied to touches outside the window.
        setCancelable(iscancelable);
        setCanceledOnTouchOutside(isBackCancelable);
        Window window = this.getWindow();//拿到dialog显示的具体的Window
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog a
        // full-width sheet as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
    }



}
