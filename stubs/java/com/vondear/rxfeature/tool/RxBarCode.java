package com.vondear.rxfeature.tool;

import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;

/**
 * Stand-in for RxFeature's RxBarCode (JitPack only): draws a Code 128 bar code of the text with
 * ZXing.
 */
public class RxBarCode {

    public static void createBarCode(String content, ImageView imageView) {
        imageView.setImageBitmap(RxQRCode.encode(content, BarcodeFormat.CODE_128, 1000, 300));
    }
}
