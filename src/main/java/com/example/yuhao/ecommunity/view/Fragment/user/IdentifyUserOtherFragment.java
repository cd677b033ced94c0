/*
 * Real-name verification by photo: the user enters a name and ID number, attaches one photo from
 * the gallery or the camera, and submits all three as JSON. Tapping the image opens a bottom
 * dialog. Each choice checks its permissions, requests any that are missing, and once they are
 * granted starts the gallery (request code 0) or the camera (request code 1). onActivityResult
 * decodes the image, compresses it to a file, shows a blocking progress HUD and uploads it with
 * OSSUploadUtil. The returned address goes into url, which onClick requires before it calls
 * verified.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.listener.UploadImgListener;
import com.example.yuhao.ecommunity.oss.OSSUploadUtil;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.FileUtil;
import com.example.yuhao.ecommunity.util.ImageUtil;
import com.example.yuhao.ecommunity.util.NumberCheckUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Widget.UploadPicBottomDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 实名认证：提交姓名、身份证号和照片
 */
public class IdentifyUserOtherFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    private ImageView ivBack;// 返回键
    private Button btSubmit;// 提交
    private EditText etName;// 用户名
    private EditText etId;// 用户ID
    private ImageView addImage;// 上传照片
    private KProgressHUD dialog;//等待框
    /**
     * takePhoto sets this before the camera starts, and onActivityResult case 1 reads it back,
     * because the camera writes to this location. Case 0 overwrites it with the picked image's
     * URI.
     */
    private Uri imageUri;
    /**
     * Static cache behind getInstance.
     */
    private static IdentifyUserOtherFragment userOtherFragment;
    /**
     * Stays null until an upload succeeds, and onClick refuses to submit while it is null. Each
     * later successful upload replaces it, so only the last photo is sent.
     */
    private String url;// 上传成功后的路径

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View userView = inflater.inflate(R.layout.fragment_user_info_user_identify, container, false);
        ivBack = (ImageView) userView.findViewById(R.id.iv_back);
        btSubmit = (Button) userView.findViewById(R.id.bt_commit_verify);
        etName = (EditText) userView.findViewById(R.id.et_userName);
        etId = (EditText) userView.findViewById(R.id.et_idcard);
        addImage = (ImageView) userView.findViewById(R.id.tv_addImage);

        etId.setRawInputType(Configuration.KEYBOARD_QWERTY);//设置键盘为数字键盘

        initView();
        return userView;
    }

    public static IdentifyUserOtherFragment getInstance() {
        // Creates the fragment on the first call and returns that same object on every later call.
        if (userOtherFragment == null) {
            userOtherFragment = new IdentifyUserOtherFragment();
        }
        return userOtherFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Built once here and reused for every upload. It cannot be cancelled, so only the
        // upload's onSuccess or onFailure closes it.
        dialog = KProgressHUD.create(mActivity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请耐心等候")
                .setDetailsLabel("正在上传您的照片")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    @Override
    protected void initListener() {
        btSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        addImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit_verify:
                // Checks run in this order: empty fields, then ID format, then photo. With a name,
                // an ID of "12345" and no photo, only the ID-format toast appears.
                if (etName.getText().toString().trim().length() == 0 || etId.getText().toString().trim().length() == 0) {
                    ToastUtil.showShort(mActivity, "请输入完整信息");
                } else if (!NumberCheckUtils.isIdCard(etId.getText().toString())) {
                    ToastUtil.showShort(mActivity, "请输入正确身份证号码");
                } else if (url == null) {
                    ToastUtil.showShort(mActivity, "请选择照片");
                } else {
                    // Passes the untrimmed text of both fields.
                    verified(etName.getText().toString(), etId.getText().toString(), url, btSubmit);//提交数据
                }
                break;
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.tv_addImage:
                upLodepic();
                break;
        }
    }


    /**
     * 选择上传照片方式
     */
    public void upLodepic() {
        View view = View.inflate(mActivity, R.layout.dialog_upload_pic, null);
        // This local dialog hides the progress HUD field inside this method. Each listener starts
        // its permission flow and then dismisses the bottom sheet.
        final UploadPicBottomDialog dialog = new UploadPicBottomDialog(mActivity, view, true, true);
        dialog.show();
        dialog.setPhotoAblumListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestAlbumPermissions();
                dialog.dismiss();
            }
        });
        dialog.setTakePhotoListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestTakePhotoPermissions();
                dialog.dismiss();
            }
        });

    }

    private void openAlumb() {
        // Picks from external media images of type image/jpeg. Request code 0 routes the result to
        // case 0 of onActivityResult.
        Intent intentOpenAlumb = new Intent(Intent.ACTION_PICK, null);
        intentOpenAlumb.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        startActivityForResult(intentOpenAlumb, 0);

    }

    private void takePhoto() {
        // 设置拍照所得照片的文件名和存储路径的方法
        File outputfile = new File(Environment.getExternalStorageDirectory(), "output.png");
        // Deletes any earlier output.png in external storage and recreates it empty, so the camera
        // writes to a fresh file. Errors here are only printed and the flow continues.
        try {
            if (outputfile.exists()) {
                outputfile.delete();
            }
            outputfile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 解决安卓7.0拍照问题
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", outputfile);
        } else {
            imageUri = Uri.fromFile(outputfile);
        }
        Intent intentTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1 routes the result to case 1 of onActivityResult.
        startActivityForResult(intentTakePhoto, 1);
    }


    /**
     * 调用相册，获取权限
     */
    private void requestAlbumPermissions() {
        // Both storage permissions are required. Request code 0 tells onRequestPermissionsResult
        // to open the album once they are granted.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            openAlumb();
        } else {
            //没有权限，去请求权限
            requestPermissions(perms, 0);
        }
    }

    /**
     * 调用相机拍摄，获取权限
     */
    private void requestTakePhotoPermissions() {
        // Camera plus both storage permissions; request code 1 leads back to takePhoto.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            takePhoto();
        } else {
            //没有权限，去请求权限
            requestPermissions(perms, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //交给EasyPermissions处理回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, mActivity);
        // Re-checks the returned permission list instead of grantResults. If any permission is
        // still denied, nothing starts and the user must tap again.
        if (requestCode == 1 && EasyPermissions.hasPermissions(mActivity, permissions)) {
            takePhoto();
        }
        if (requestCode == 0 && EasyPermissions.hasPermissions(mActivity, permissions)) {
            openAlumb();
        }

    }

    /**
     * Left empty; the follow-up action is started in onRequestPermissionsResult.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.showShort(mActivity, "拒绝权限");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED, so a cancelled pick or capture does nothing. Any other
        // code, including RESULT_OK (-1), is handled.
        if (resultCode != 0) {
            switch (requestCode) {
                case 0:
                    try {
                        // A null URI skips the upload and shows the retry toast.
                        imageUri = data.getData();
                        if (imageUri != null) {
                            // The decoded bitmap is kept so that it can become the preview once
                            // the upload succeeds.
                            Bitmap bit = BitmapFactory.decodeStream(mActivity.getContentResolver().openInputStream(imageUri));
                            File file = new File(mActivity.getCacheDir(), "identify_upload.jpg");
                            // Compresses at quality 50 into a copy in the cache directory, so the
                            // upload uses the compressed file and the picked image is kept.
                            ImageUtil.compressQuality(bit, file, 50);
                            String filePath = file.getPath();
                            // The current millisecond count plus ".jpg", e.g. 12345 gives
                            // "12345.jpg", so each upload gets a fresh name.
                            String fileName = String.valueOf(System.currentTimeMillis() + ".jpg");
                            dialog.show();
                            // The upload runs asynchronously. The preview and url change only on
                            // success, so a failed upload leaves any earlier photo in place.
                            OSSUploadUtil.getInstance(mActivity.getApplicationContext()).uploadImg(fileName, filePath, new UploadImgListener() {
                                @Override
                                public void onProgress(long currentSize, long totalSize) {

                                }

                                @Override
                                public void onSuccess(String imageUrl) {
                                    url = imageUrl;
                                    dialog.dismiss();
                                    addImage.setImageBitmap(bit);
                                }

                                @Override
                                public void onFailure() {
                                    dialog.dismiss();
                                    ToastUtil.showShort(mActivity, "上传失败请重试");
                                }
                            });
                        } else {
                            ToastUtil.showShort(mActivity, "请重试");
                        }

                    } catch (Exception e) {
                        // Errors while opening, decoding or compressing are only printed, with no
                        // toast for the user.
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    try {
                        if (imageUri != null) {
                            // Reads the image back from the URI takePhoto gave the camera.
                            Bitmap bit = BitmapFactory.decodeStream(mActivity.getContentResolver().openInputStream(imageUri));
                            // Uses getRealFilePath here to find the file that takePhoto handed
                            // to the camera.
                            File file = new File(FileUtil.getRealFilePath(mActivity.getApplicationContext(), imageUri));
                            // Compression writes over the file getRealFilePath resolved, whereas
                            // case 0 writes into a copy in the cache.
                            ImageUtil.compressQuality(bit, file, 50);
                            String filePath = file.getPath();
                            String fileName = String.valueOf(System.currentTimeMillis() + ".jpg");
                            dialog.show();
                            OSSUploadUtil.getInstance(mActivity.getApplicationContext()).uploadImg(fileName, filePath, new UploadImgListener() {
                                @Override
                                public void onProgress(long currentSize, long totalSize) {

                                }

                                @Override
                                public void onSuccess(String imageUrl) {
                                    url = imageUrl;
                                    dialog.dismiss();
                                    addImage.setImageBitmap(bit);
                                }

                                @Override
                                public void onFailure() {
                                    dialog.dismiss();
                                    ToastUtil.showShort(mActivity, "上传失败请重试");
                                }
                            });
                        } else {
                            ToastUtil.showShort(mActivity, "请重试");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        // The base class still receives every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 实名制身份认证
     */
    public void verified(String userName, String identityNumber, String urls, Button bt) {
        // Builds {"realName", "identityNumber", "pictureUrls": [urls]} with the single photo
        // address as a one-element array. A JSONException is only printed, and the body is sent
        // with whatever keys were already added.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(urls);
        try {
            jsonObject.put("realName", userName);
            jsonObject.put("identityNumber", identityNumber);
            jsonObject.put("pictureUrls", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON string becomes an explicit UTF-8 JSON request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());

        ApiBuilder apiBuilder = new ApiBuilder("app/user/verified")
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                .Body(requestBody);

        // Success shows the message, marks the review status as pending ("审核中") and finishes the
        // activity. A rejected response only shows the message. A transport failure also makes the
        // button clickable again and restores its green background.
        ApiClient.getInstance().doPost(apiBuilder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    ToastUtil.showShort(mActivity, data.getMessage());
                    UserStateInfoUtil.setReviewStatus(mActivity, "审核中");
                    mActivity.finish();
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }

            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
                bt.setClickable(true);
                bt.setBackgroundResource(R.drawable.btn_green_bg);
            }
        }, SimpleInfoBean.class, mActivity);
    }
}
