/*
 * Photographs a house QR code with the system camera and turns its text into extras for
 * ConfirmPersonalInformationActivity. onCreate asks for camera and storage permissions at once and
 * starts the camera when they are held. The camera writes to a fixed file whose Uri is kept in
 * imageUri, and onActivityResult reads that file back, decodes it with ZXing and parses the text
 * as a query string.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫一扫：用系统相机拍下房屋的二维码，读出其中的 houseId、identity 和 expirationTime，
 * 打开 ConfirmPersonalInformationActivity 绑定房屋。二维码的文字形如
 * houseId=4001&identity=2&expirationTime=1767196800000（有效期为毫秒数）。
 */
public class ScanQRCodeActivity extends BaseActivity {

    /**
     * Used both as the permission request code and as the camera request code, so both callbacks
     * check the same value.
     */
    private static final int TAKE_PHOTO = 1;
    /**
     * Set by takePhoto and read in onActivityResult; the photo is read back from this Uri, not
     * from the result intent.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_scan).setOnClickListener(v -> requestTakePhotoPermissions());
        requestTakePhotoPermissions();
    }

    /**
     * 调用相机拍摄，获取权限
     */
    private void requestTakePhotoPermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            takePhoto();
        } else {
            EasyPermissions.requestPermissions(this, "需要拍照权限", TAKE_PHOTO, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are checked again instead of reading grantResults, so the camera opens only
        // when all three are held.
        if (requestCode == TAKE_PHOTO && EasyPermissions.hasPermissions(this, permissions)) {
            takePhoto();
        }
    }

    /**
     * 让系统相机把照片写到 output.png，与其他拍照页面相同
     */
    private void takePhoto() {
        File outputfile = new File(Environment.getExternalStorageDirectory(), "output.png");
        try {
            if (outputfile.exists()) {
                // Deleting and recreating the file gives the camera an empty file each time.
                outputfile.delete();
            }
            outputfile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputfile);
        } else {
            imageUri = Uri.fromFile(outputfile);
        }
        Intent intentTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentTakePhoto, TAKE_PHOTO);
    }

    /**
     * 识别照片中的二维码并打开信息确认页；照片中没有可读的房屋二维码时提示，留在本页可再扫一次
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PHOTO || resultCode != RESULT_OK) {
            return;
        }
        try {
            Bitmap bit = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
            // Prefixing ? turns the raw text into a query string: a=1&b=2 becomes ?a=1&b=2, and
            // getQueryParameter for a then returns 1.
            Uri code = Uri.parse("?" + decode(bit));
            Intent intent = new Intent(this, ConfirmPersonalInformationActivity.class);
            intent.putExtra("houseId", code.getQueryParameter("houseId"));
            // A missing identity makes parseInt throw NumberFormatException, which lands in the
            // catch below; houseId and expirationTime are passed as strings and are null when
            // absent.
            intent.putExtra("identity", Integer.parseInt(code.getQueryParameter("identity")));
            intent.putExtra("expirationTime", code.getQueryParameter("expirationTime"));
            startActivity(intent);
            // Finishing here means that going back from the confirm screen skips the scanner.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(this, "未识别到二维码，请重试");
        }
    }

    /**
     * 用 ZXing 读出图片中二维码的文字
     */
    private static String decode(Bitmap bitmap) throws ReaderException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel of the full photo, as RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // QRCodeReader throws a ReaderException subtype when no code is found or when it cannot be
        // read.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
