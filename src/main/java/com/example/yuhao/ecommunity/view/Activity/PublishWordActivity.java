/*
 * Lets the user write a topic with up to nine pictures and then posts it. Pictures are picked
 * through BGAPhotoPicker after storage and camera permissions are granted, and each is held as a
 * TopicPicResultsBean row whose local path serves as pictureUrl until upload. publish compresses
 * the paths off the main thread, upload sends each file to OSS and collects the returned
 * addresses, and addTopic posts the text, community and pictures as JSON. The publish button stays
 * disabled from the start of publish until success finishes the screen or onPublishFail re-enables
 * it.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.example.yuhao.ecommunity.Adapter.AddTopicAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.entity.TopicPicResultsBean;
import com.example.yuhao.ecommunity.listener.UploadImgListener;
import com.example.yuhao.ecommunity.oss.OSSUploadUtil;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToJsonStringUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

/**
 * 发布话题：文字和最多9张图片（每张可配文字），图片压缩后上传，再把文字、社区和图片地址提交
 */
public class PublishWordActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int MAX_PICTURE_NUM = 9;
    private EditText etContent;
    private TextView tvPublish;
    private AddTopicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_word);
        etContent = findViewById(R.id.et_publish_content);
        tvPublish = findViewById(R.id.tv_publish);
        RecyclerView rvPic = findViewById(R.id.rv_publish_pic);
        rvPic.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddTopicAdapter(new ArrayList<>());
        // Tapping a picture row removes it, which also frees a slot under the nine-picture cap.
        adapter.setOnItemClickListener((view, position) -> adapter.remove(position));
        rvPic.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add_pic).setOnClickListener(this);
        tvPublish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_pic:
                choicePhotoWrapper();
                break;
            case R.id.tv_publish:
                publish();
                break;
        }
    }

    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        int count = adapter.getData().size();
        // Example: with 6 pictures already chosen, the picker opens for at most 9 - 6 = 3 more; at
        // 9 it does not open.
        if (count >= MAX_PICTURE_NUM) {
            ToastUtil.showShort(this, "最多选择" + MAX_PICTURE_NUM + "张图片");
            return;
        }
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto"))
                    .maxChooseCount(MAX_PICTURE_NUM - count)
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照",
                    RC_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, on a grant, the method annotated with RC_CHOOSE_PHOTO.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the annotated choicePhotoWrapper already runs again after a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.showShort(this, "您拒绝了「图片选择」所需要的相关权限!");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are appended after the existing rows, so the row order is the order used both
        // for upload and for pairing texts with addresses.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            List<TopicPicResultsBean> picked = new ArrayList<>();
            for (String path : BGAPhotoPickerActivity.getSelectedPhotos(data)) {
                TopicPicResultsBean bean = new TopicPicResultsBean();
                bean.setPictureUrl(path);
                picked.add(bean);
            }
            adapter.addData(picked);
        }
    }

    /**
     * Accepts text only, pictures only or both, and rejects a post when the text is blank after
     * trimming and no picture is chosen. Without pictures it goes straight to addTopic. Otherwise
     * Luban compresses all paths on an io thread, leaving files under 100 KB as they are, and the
     * result comes back on the main thread to upload; any compression error ends in onPublishFail.
     */
    private void publish() {
        String content = etContent.getText().toString();
        if (content.trim().isEmpty() && adapter.getData().isEmpty()) {
            ToastUtil.showShort(this, "请输入内容");
            return;
        }
        // Disabling the button prevents a second publish while this one is still running.
        tvPublish.setEnabled(false);
        LoadingViewUtil.show(this);
        List<String> paths = new ArrayList<>();
        for (TopicPicResultsBean bean : adapter.getData()) {
            paths.add(bean.getPictureUrl());
        }
        if (paths.isEmpty()) {
            addTopic(content, new String[0]);
            return;
        }
        // 压缩是阻塞的文件操作，放在io线程
        Flowable.just(paths)
                .map(list -> Luban.with(this).load(list).ignoreBy(100).get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> upload(content, files), e -> onPublishFail("图片压缩失败"));
    }

    /**
     * 逐张上传，地址按图片顺序保存，全部成功后提交话题
     */
    private void upload(String content, List<File> files) {
        // Addresses are stored by picture index, so uploads may finish in any order: with three
        // files, if index 2 answers first, urls[2] is filled and done becomes 1, and addTopic runs
        // only when done reaches 3.
        String[] urls = new String[files.size()];
        // A one-element array is used because the anonymous listener can capture only effectively
        // final locals but must increment the count.
        int[] done = {0};
        for (int i = 0; i < files.size(); i++) {
            int index = i;
            // The time in milliseconds plus the index keeps names distinct within one publish, for
            // example <millis>_2.jpg for the third file.
            String fileName = System.currentTimeMillis() + "_" + i + ".jpg";
            OSSUploadUtil.getInstance(this).uploadImg(fileName, files.get(i).getAbsolutePath(), new UploadImgListener() {
                @Override
                public void onProgress(long totalBytes, long remainingBytes) {
                }

                @Override
                public void onSuccess(String imageUrl) {
                    urls[index] = imageUrl;
                    if (++done[0] == urls.length) {
                        addTopic(content, urls);
                    }
                }

                @Override
                public void onFailure() {
                    // Each failed picture calls onPublishFail, and addTopic is then never reached
                    // because done cannot reach the total.
                    onPublishFail("图片上传失败");
                }
            });
        }
    }

    private void addTopic(String content, String[] urls) {
        List<TopicPicResultsBean> topicPics = new ArrayList<>();
        // urls[i] is paired with the text of adapter row i, relying on the rows being in the same
        // order as the paths collected in publish.
        for (int i = 0; i < urls.length; i++) {
            TopicPicResultsBean bean = new TopicPicResultsBean();
            bean.setPictureUrl(urls[i]);
            bean.setText(adapter.getData().get(i).getText());
            topicPics.add(bean);
        }
        // 发到用户正在看的小区（首页、生活圈所选），未选过时发到第一个小区
        String communityId = (String) SharedPerferenceUtil.getParam(this, "selected_community_id", "");
        // Builds the body with the keys contain, communityId and topicPicResults; an empty stored
        // id, which is the default passed to getParam, selects the user's default community
        // instead.
        String body = new ToJsonStringUtil()
                .format("contain", content)
                .format("communityId", communityId.isEmpty() ? UserStateInfoUtil.getDefaultCommunityId(this) : communityId)
                .formatListWithGeneralType("topicPicResults", topicPics)
                .toString();
        ApiBuilder builder = new ApiBuilder(URLConstant.ADD_TOPIC)
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body))
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doPost(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    LoadingViewUtil.dismiss();
                    ToastUtil.showShort(PublishWordActivity.this, "发布成功");
                    // 生活圈列表回到前台时据此重新加载
                    SharedPerferenceUtil.setParam(PublishWordActivity.this, "publish_word_flag", true);
                    // RESULT_OK lets a caller that used startActivityForResult react without
                    // reading the stored flag.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    onPublishFail(data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                onPublishFail(msg);
            }
        }, SimpleInfoBean.class, this);
    }

    /**
     * The single failure path for compression, upload and posting: it hides the loader, re-enables
     * the button and shows the message.
     */
    private void onPublishFail(String msg) {
        LoadingViewUtil.dismiss();
        tvPublish.setEnabled(true);
        ToastUtil.showShort(this, msg);
    }
}
