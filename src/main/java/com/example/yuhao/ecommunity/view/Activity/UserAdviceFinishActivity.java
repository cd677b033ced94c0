/*
 * Collects a complaint about a property (a title, a description and up to six photos) and submits
 * it through a chain of messages handled by MyHandler. A commit click checks both texts, shows a
 * spinner that cannot be cancelled, and calls compressImg. compressImg compresses the photos with
 * Luban on an IO thread and posts COMPRESS_FINISH. The handler then calls upImg, which uploads
 * each compressed file to OSS and posts UPLOAD_IMAGE_FINISH once every URL is back. Finally the
 * handler dismisses the spinner and calls submitAdvice, which posts the JSON.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.SubmitAdviceBean;
import com.example.yuhao.ecommunity.listener.UploadImgListener;
import com.example.yuhao.ecommunity.oss.OSSUploadUtil;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

/**
 * 填写具体反馈内容
 */

public class UserAdviceFinishActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate{

    private TextView tv_property_name;
    private TextView tv_advice_type;
    private ImageView iv_connect_property;// 联系物业
    private TextView tv_commit; //提交

    private EditText et_input_title;  //标题的输入
    private EditText et_input_content; //描述的输入

    private ImageView iv_return; //返回上一级

    private BGASortableNinePhotoLayout mPhotosSnpl; //照片控件

    /**
     * Kept index-aligned with mPhotosSnpl's data: every add, delete, reorder and preview result
     * updates both lists, so a grid position is also a valid index here.
     */
    private ArrayList<String> photos; //选中图片的本地路径
    private ArrayList<String> compressImgs;  //压缩后保存地址
    /**
     * Filled by the upload callbacks and sent by submitAdvice as the url array; upImg empties it
     * at the start of every upload round.
     */
    private List<String> pictureList = new ArrayList<>(); //最终各个服务器路径

    private KProgressHUD progressHUD;
    private MyThread myThread;
    private MyHandler myHandler;

    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    /**
     * 最多上传六张图片
     * */
    private static final int maxPictureNum = 6;
    /**
     * Message what-codes read by MyHandler: the first ends compression and starts the upload, the
     * second ends the upload and starts submission.
     */
    private final int COMPRESS_FINISH = 0x2c;
    private final int UPLOAD_IMAGE_FINISH = 0x37;

    /*property_id是物业号，advice_type是投诉类型,
    * content_by_user是投诉内容,title_input_by_user是投诉标题*/
    private String property_id;
    private String advice_type_id;
    private String content_by_user;
    private String title_input_by_user;
    /**
     * Service phone taken from the intent; read only by the dial button.
     */
    private String telephone;

    private static final int PRC_PHOTO_PICKER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_advice_finish);

        // initView must run first, because initOnClickListener and initData use the views and the
        // handler it sets up.
        initView();
        initOnClickListener();
        initData();
    }

    private void initView(){
        tv_property_name = findViewById(R.id.tv_user_advice_finish_property_name);
        tv_advice_type = findViewById(R.id.tv_user_advice_finish_advice_type);
        iv_connect_property = findViewById(R.id.iv_connect_property);
        et_input_title = findViewById(R.id.et_input_advice_title);
        et_input_content = findViewById(R.id.et_input_advice_content);
        tv_commit = findViewById(R.id.tv_commit);
        mPhotosSnpl = findViewById(R.id.add_photos);
        iv_return = findViewById(R.id.iv_back);

        KProgressHUD.create(this);
        // Because it cannot be cancelled, it stays up until code dismisses it: on a compression
        // error, on an upload failure, or when UPLOAD_IMAGE_FINISH arrives.
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请耐心等候")
                .setDetailsLabel("正在上传")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // Created on the main thread during onCreate, so the handler is bound to the main looper.
        // handleMessage, upImg and submitAdvice therefore run on the UI thread even when the
        // message is sent from the IO thread.
        myHandler = new MyHandler();
        myThread = new MyThread();
    }

    private void initOnClickListener(){
        iv_connect_property.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        mPhotosSnpl.setDelegate(this);
    }

    private void initData(){
        // Existing lists are cleared rather than replaced, so a reset from onActivityResult keeps
        // the same list objects.
        if (photos != null) {
            photos.clear();
        }else {
            photos = new ArrayList<>();
        }
        if (compressImgs != null) {
            compressImgs.clear();
        }else {
            compressImgs = new ArrayList<>();
        }
        // Removes index 0 until the grid is empty; with three photos the loop runs three times.
        while (mPhotosSnpl.getData().size() != 0) {
            mPhotosSnpl.removeItem(0);
        }
        // These early reads are overwritten, because onClick reads both fields again at commit
        // time before anything is submitted.
        title_input_by_user = et_input_title.getText().toString();
        content_by_user = et_input_content.getText().toString();
        tv_property_name.setText(getIntent().getStringExtra("propertyName"));
        tv_advice_type.setText(getIntent().getStringExtra("adviceType"));
        // Both ids go into the submitted JSON. A missing extra gives null, and JSONObject.put with
        // a null value leaves that key out.
        property_id = getIntent().getStringExtra("propertyId");
        advice_type_id = getIntent().getStringExtra("advice_type_id");

        telephone = getIntent().getStringExtra("telephone");
    }

     @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_connect_property:
                callPhone(telephone);
                break;
            case R.id.tv_commit:
                title_input_by_user = et_input_title.getText().toString();
                content_by_user = et_input_content.getText().toString();
                // Only completely empty strings are rejected, so a title made of spaces passes.
                // The spinner is shown before compressImg so that it covers the whole compress,
                // upload and submit chain.
                if (!title_input_by_user.equals("") && !content_by_user.equals("")) {
                    progressHUD.show();
                    compressImg();
                }else{
                    Toast.makeText(this, "标题与内容为必填项，请输入完整",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
     * call. A null number is joined as the text tel:null.
     */
    public void callPhone(String phoneNumber){
        Intent intent = new Intent();
        //设置意图动作
        intent.setAction(Intent.ACTION_DIAL);
        //把电话号码作为一个Uri传入意图中
        intent.setData(Uri.parse("tel:" + phoneNumber));
        //开启activity界面
        startActivity(intent);
    }

    /**
     * 把执行上传操作
     * 把压缩后的图片上传至OSS
     */
    private void upImg(){
        //如果刚开始执行upImg的时候，pictureList里面有内容，就应该清零
        pictureList.clear();
        // Completion is detected by counting returned URLs, not by tracking which index finished.
        // With three images, the third onSuccess makes both sizes 3 and posts UPLOAD_IMAGE_FINISH.
        if (compressImgs.size() != 0) {
            for (int i = 0; i < compressImgs.size(); i++) {
                // The name joins the current time in milliseconds with the index; for example,
                // 5000 and 2 give 5000_2.jpg. Images in one round therefore differ even when the
                // clock value is the same.
                String fileName = System.currentTimeMillis() + "_" + i + ".jpg";
                OSSUploadUtil.getInstance(UserAdviceFinishActivity.this).uploadImg(fileName,compressImgs.get(i), new UploadImgListener() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                    }

                    @Override
                    public void onSuccess(String imageUrl) {
                        pictureList.add(imageUrl);
                        //如果最终所有的上传路径与总路径的大小一致了，说明所有的压缩好了而且上传完毕，可以发送一个Message给myHandler去执行上传意见部分
                        if (pictureList.size() == compressImgs.size()) {
                            Message msg = myHandler.obtainMessage();
                            msg.what = UPLOAD_IMAGE_FINISH;
                            myHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // After a failure, pictureList cannot reach compressImgs.size(), so
                        // onSuccess never posts the finish message and nothing is submitted in
                        // this round. Pressing commit again restarts the whole chain.
                        progressHUD.dismiss();
                        ToastUtil.show(UserAdviceFinishActivity.this, "图片上传失败", Toast.LENGTH_SHORT);
                    }
                });
            }
        }else {
            // With nothing to upload, the finish message is posted at once and the advice is
            // submitted with an empty url array.
            Message msg = myHandler.obtainMessage();
            msg.what = UPLOAD_IMAGE_FINISH;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * 使用线程去对图片进行压缩
     */
    private void compressImg(){
        if (photos.size() != 0){
            //重复提交时先清空上次的压缩结果
            if (compressImgs != null) {
                compressImgs.clear();
            }
            Flowable.just(photos)
                    .observeOn(Schedulers.io())
                    .map(new Function<List<String>, List<File>>() {
                        @Override
                        public List<File> apply(List<String> strings) throws Exception {
                            List<File> files = Luban.with(UserAdviceFinishActivity.this)
                                    .load(strings)
                                    .ignoreBy(3000)
                                    .get();
                            for (int i = 0; i < files.size(); i++) {
                                File compressFile = files.get(i);
                                // Paths are appended in the order Luban returns the files, so
                                // upload index i follows that order.
                                compressImgs.add(compressFile.getAbsolutePath());
                            }
                            // The message is sent from the IO thread only after compressImgs is
                            // filled, so upImg on the main thread sees every path.
                            Message message = myHandler.obtainMessage();
                            message.what = COMPRESS_FINISH;
                            myHandler.sendMessage(message);
                            return Luban.with(UserAdviceFinishActivity.this).load(strings).get();//这里不能返回null，否则会崩溃
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(files -> { }, throwable -> {
                        progressHUD.dismiss();
                        ToastUtil.show(UserAdviceFinishActivity.this, "图片压缩失败", Toast.LENGTH_SHORT);
                    });
        }else {
            // With no photos, compression is skipped and the same message is posted directly, so
            // the handler still goes on to upImg and submission.
            Message message = myHandler.obtainMessage();
            message.what = COMPRESS_FINISH;
            myHandler.sendMessage(message);
        }
    }

    /**
     * When run, it sends an empty Message with what 0 to myHandler every two seconds, without end.
     * MyHandler has no case for 0, so these messages have no effect, and an interrupt is only
     * printed before the loop continues.
     */
    class MyThread implements Runnable {
        @Override
        public void run() {
            while (true) {
                Message message = new Message();
                myHandler.sendMessage(message);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COMPRESS_FINISH:
                    upImg();
                    break;
                case UPLOAD_IMAGE_FINISH:
                    try {
                        // The spinner is dismissed before the request is sent, so the network call
                        // runs with no spinner shown.
                        progressHUD.dismiss();
                        submitAdvice();
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     *提交意见建议
     */
    private void submitAdvice() throws JSONException{
         // Builds a body with content, propertyCompanyId, complaintTypeId, title and url, where
         // url is an array of the uploaded image addresses; two uploads give a two-element array.
         JSONObject jsonObject = new JSONObject();
         JSONArray jsonArray = new JSONArray();
         for (String url :pictureList){
             jsonArray.put(url);
         }
         jsonObject.put("content", content_by_user);
         jsonObject.put("propertyCompanyId", property_id);
         jsonObject.put("complaintTypeId", advice_type_id);
         jsonObject.put("title", title_input_by_user);
         jsonObject.put("url", jsonArray);
         String data = jsonObject.toString();
         // Sends the JSON as UTF-8 application/json, with the stored session as the cookie header.
         ApiBuilder builderComplaintTenement = new ApiBuilder("app/user/complaintTenement")
                 .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data))
                 .Headers("cookie",UserStateInfoUtil.getSession(UserAdviceFinishActivity.this));
        ApiClient.getInstance().doPost(builderComplaintTenement, new CallBack<SubmitAdviceBean>() {
            @Override
            public void onResponse(SubmitAdviceBean data) {
                // On success the screen closes. The server's message is shown either way, using
                // the application context so the toast can still appear after finish.
                if (data.isSuccess()) {
                    finish();
                }
                ToastUtil.show(getApplicationContext(),data.getMessage(),Toast.LENGTH_SHORT);
                Log.d("TEST", "onResponse: "+data.isSuccess()+data.getMessage());
            }

                 @Override
                 public void onFail(String msg) {

                 }
             },SubmitAdviceBean.class,this);
     }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // A tap on the add cell always passes the permission check before the picker opens.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Grid and photos are trimmed at the same position, which is correct only while both lists
        // keep the same order.
        mPhotosSnpl.removeItem(position);
        photos.remove(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(maxPictureNum) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build();
        // The preview result replaces the grid data and photos alike, so a deselect in preview
        // also changes what gets uploaded.
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        // A drag reorders photos as the grid, so the two keep the same order.
        photos.clear();
        photos.addAll(models);
        Toast.makeText(this, "排序发生变化", Toast.LENGTH_SHORT).show();
    }

    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String [] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
        // Both storage and camera permissions are required. If either is missing, a request is
        // made, and after a grant EasyPermissions calls this method again.
        if (EasyPermissions.hasPermissions(this, perms)){
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(),"BGAPhotoPickerTakePhoto");
            // The picker allows only the free slots: with four photos in the grid, 6 - 4 = 2 more
            // can be chosen. Camera shots are saved under BGAPhotoPickerTakePhoto on external
            // storage.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(maxPictureNum - mPhotosSnpl.getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build();
            startActivityForResult(photoPickerIntent,RC_CHOOSE_PHOTO);
        }else {
            EasyPermissions.requestPermissions(this,"图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照",
                    RC_CHOOSE_PHOTO,perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what leads to onPermissionsDenied, or to the
        // annotated method being called again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo-picker request code shows the denial toast.
        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are added to the grid and to photos in the same order, keeping the two
        // aligned.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO){
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
            photos.addAll(BGAPhotoPickerActivity.getSelectedPhotos(data));
        }else if (requestCode == RC_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            photos.clear();
            photos.addAll(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }

        // A result with both codes equal to 10 resets the form through initData, which clears
        // photos, compressImgs and the grid and re-reads the intent extras.
        if (resultCode == 10 && requestCode == 10){
            String community = data.getStringExtra("community");
            String unit = data.getStringExtra("unit");
            String construction = data.getStringExtra("construction");
            String house = data.getStringExtra("house");
            initData();
        }
    }
}
