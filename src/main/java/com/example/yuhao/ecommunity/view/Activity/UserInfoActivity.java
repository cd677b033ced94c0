/*
 * Shows the signed-in user's profile and lets them edit fields, verify identity and replace their
 * portrait. Each onResume calls refreshUserInfo and requestWhetherRoomer. Their asynchronous
 * responses fill the text views and set the boolean fields that the click handlers later read to
 * choose which fragment name to send to UserFixActivity. A portrait change goes from a bottom
 * dialog through a permission check, the camera or gallery, onActivityResult, local compression
 * and rotation, and an OSS upload, then ends in uploadPortrait, which reports the URL to the
 * server and reloads the head image. The static show and hide methods manage a separate dialog
 * kept in static fields.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.GetResultBean;
import com.example.yuhao.ecommunity.entity.GetUserInfoBean;
import com.example.yuhao.ecommunity.entity.IfOwnerHaveApprovedBean;
import com.example.yuhao.ecommunity.entity.WhetherRoomerBean;
import com.example.yuhao.ecommunity.listener.UploadImgListener;
import com.example.yuhao.ecommunity.oss.OSSUploadUtil;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DialogForHouseMember;
import com.example.yuhao.ecommunity.util.FileUtil;
import com.example.yuhao.ecommunity.util.ImageUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseToolbarActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.example.yuhao.ecommunity.view.Widget.UploadPicBottomDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoActivity extends BaseToolbarActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Permission request codes passed to EasyPermissions and matched in onPermissionsGranted. They
     * are separate from the activity-result codes 0 (gallery) and 1 (camera) used with
     * startActivityForResult, so the shared value 1 does not clash.
     */
    private static int CAMERA_PERMISSION = 1;
    private static int ALBUM_PERMISSION = 2;
    /**
     * Camera target URI. takePhoto sets it before the camera starts and onActivityResult case 1
     * reads it back; case 0 overwrites it with the picked gallery URI.
     */
    private Uri imageUri;
    @BindView(R.id.tv_user_name)
    TextView userNameView;
    @BindView(R.id.tv_user_phone)
    TextView userPhoneView;
    @BindView(R.id.tv_user_address)
    TextView userAddressView;
    @BindView(R.id.tv_user_mail)
    TextView userMailView;
    @BindView(R.id.tv_user_skill)
    TextView userSkillView;
    @BindView(R.id.tv_user_identify)
    TextView userIdentifyView;
    @BindView(R.id.cir_user_head)
    CircleImageView cirUserHead;

    /**
     * These views are looked up by hand in onCreate. The change labels switch between "修改" and
     * "绑定" with the bound flags, and tvBindContinue's visibility is set by both refreshUserInfo
     * and requestWhetherRoomer.
     */
    private TextView tvChangePhone, tvChangeMail, tvIdentify, tvBindContinue,tvOwnerHaveApproved;
    private ImageView ivIdentify;
    /**
     * Last email from refreshUserInfo, passed to the mail editor; it stays null until a response
     * carrying an email arrives.
     */
    private String mail;
    /**
     * These start true, so a tap before the first profile response opens the edit screens rather
     * than the bind screens; refreshUserInfo overwrites them on every successful response.
     */
    private boolean phoneIsBound = true;
    private boolean mailIsBound = true;
    private boolean skillIsBound = true;
    //身份验证，已通过验证，在审核中，需提交认证
    private boolean identifyIsSubmit = false;
    /**
     * Together with identifyIsSubmit this holds the review status from refreshUserInfo. "已实名" sets
     * both true, "审核中" sets only identifyIsSubmit, and any other value, null included, clears
     * both.
     */
    private boolean identifyIsBound = false;
    private boolean ifOwenerHaveApproved;
    //是否有房客
    private boolean isWhetherRoomer = false;
    /**
     * Non-cancellable progress HUD built in initView and shown while a portrait uploads; both
     * onSuccess and onFailure of the upload listener dismiss it.
     */
    private KProgressHUD dialog;

    /**
     * Each option runs its permission check, which either starts the picker or camera at once or
     * asks for permissions and continues in onPermissionsGranted. It then closes the bottom
     * dialog.
     */
    @OnClick(R.id.cir_user_head)
    void upLoadPic() {
        View view = View.inflate(this, R.layout.dialog_upload_pic, null);
        final UploadPicBottomDialog dialog = new UploadPicBottomDialog(this, view, true, true);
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

    /**
     * Offers the same two choices as tapping the portrait; only the third flag passed to
     * UploadPicBottomDialog differs.
     */
    @OnClick(R.id.btn_up_load_user_pic)
    void upLoadPicBtn() {
        View view = View.inflate(this, R.layout.dialog_upload_pic, null);
        final UploadPicBottomDialog dialog = new UploadPicBottomDialog(this, view, false, true);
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

    @OnClick(R.id.tv_user_info_change_name)
    void changeName() {
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", "name");
        openActivity(UserFixActivity.class, bundle);
    }

    /**
     * mailIsBound picks the editor: "mail" with the current address when an email is on record,
     * otherwise "boundMail" to add one.
     */
    @OnClick(R.id.rl_layout_user_info_mail)
    void changeMail() {
        Bundle bundle = new Bundle();
      if (mailIsBound) {
          bundle.putString("fragmentName", "mail");
          bundle.putString("mail",mail);
          openActivity(UserFixActivity.class, bundle);
      }else {
          bundle.putString("fragmentName", "boundMail");
          openActivity(UserFixActivity.class, bundle);
      }
    }

    /**
     * Same pattern as changeMail but driven by phoneIsBound: "phone" to change a number, "bound"
     * to add one. Only the fragment name is passed.
     */
    @OnClick(R.id.rl_layout_user_info_phone)
    void changePhone() {
        Bundle bundle = new Bundle();
        if (phoneIsBound) {
            bundle.putString("fragmentName", "phone");
            openActivity(UserFixActivity.class, bundle);
        } else {
            bundle.putString("fragmentName", "bound");
            openActivity(UserFixActivity.class, bundle);
        }

    }

    @OnClick(R.id.rl_layout_user_info_address)
    void changeAddress() {
          Bundle bundle = new Bundle();
          bundle.putString("fragmentName", "address");
          openActivity(UserFixActivity.class,bundle);
    }

    @OnClick(R.id.rl_user_info_identify_owner)
    void identifyHouseOwner() {
        openActivity(HouseOwnerAuthenticationListActivity.class);
    }

    /**
     * The choice rests on the real-name flags. A verified user goes to the "skill" editor, a user
     * whose verification is under review gets the submitted notice, and anyone else gets
     * showDialog, which leads to the identity form.
     */
    @OnClick(R.id.rl_user_info_identify_skil)
    void identifySkil() {
        if (identifyIsBound) {
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", "skill");
            openActivity(UserFixActivity.class, bundle);
        }else {
            if (identifyIsSubmit){
                showDialogSubmited();
            }else {
                showDialog();
            }
        }

    }

    /**
     * Verified and under-review users both get the "identifyUserVerified" screen; only users with
     * neither flag get the "identifyUser" submission form.
     */
    @OnClick(R.id.rl_user_info_identify_user)
    void identifyUser() {
        Bundle bundle = new Bundle();
        if (identifyIsBound||identifyIsSubmit) {

            bundle.putString("fragmentName", "identifyUserVerified");
            openActivity(UserFixActivity.class, bundle);
        } else {

            bundle.putString("fragmentName", "identifyUser");
            openActivity(UserFixActivity.class, bundle);
        }

    }

    /**
     * The findViewById lookups come before initView because the landlord-approval callback started
     * there writes to tvOwnerHaveApproved.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        tvChangePhone = (TextView) findViewById(R.id.tv_user_info_change_phone);
        tvChangeMail = (TextView) findViewById(R.id.tv_user_info_change_mail);
        tvIdentify = (TextView) findViewById(R.id.tv_user_info_identify_user);
        ivIdentify = (ImageView)findViewById(R.id.iv_finish);
        tvBindContinue = (TextView)findViewById(R.id.tv_bind_continue);
        tvOwnerHaveApproved =(TextView)findViewById(R.id.tv_owner_have_approved);
        initView();
    }

    /**
     * Runs once per creation. It takes the roomer flag passed by the caller as the starting value
     * (false if absent), sends the landlord-approval request, builds the upload HUD and loads the
     * cached portrait. Unlike the rest of the profile, the approval label is not refreshed on
     * resume.
     */
    @Override
    protected void initView() {
        super.initView();
        isWhetherRoomer = getIntent().getBooleanExtra("isWhetherRoomer",false);
        requestIfOwnerHaveApproved();
        dialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请耐心等候")
                .setDetailsLabel("正在上传您的头像")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        Glide.with(this)
                .load(UserStateInfoUtil.getPortrait(this))
                .into(cirUserHead);

    }

    /**
     * On a successful response, tvOwnerHaveApproved is set from the boolean data. An unsuccessful
     * response is only logged, leaving the label as the layout defines it, and a failed request
     * does nothing.
     */
    private void requestIfOwnerHaveApproved(){
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("/Ecommunity/appLandlord/landlordApprove");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<IfOwnerHaveApprovedBean>() {
            @Override
            public void onResponse(IfOwnerHaveApprovedBean data) {
                if (data.isSuccess()){
                    if (data.isData()){
                        tvOwnerHaveApproved.setText("已认证");
                        ifOwenerHaveApproved  = true;
                    }else {
                        tvOwnerHaveApproved.setText("未认证");
                        ifOwenerHaveApproved  =false;
                    }
                }else {
                    Log.e("UserInfoActivity","请求是否认证让房客接口返回的isSuccess为false");
                }

            }

            @Override
            public void onFail(String msg) {

            }
        }, IfOwnerHaveApprovedBean.class,this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("UserInfoActivity","onStart");
    }

    /**
     * Both requests go out on every resume so that edits made in UserFixActivity and other screens
     * appear on return. Their responses can arrive in either order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("UserInfoActivity","onResume");
        refreshUserInfo();
        requestWhetherRoomer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("UserInfoActivity","onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("UserInfoActivity","onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("UserInfoActivity","onDestroy");
    }

    /**
     * Offers to start identity verification; confirming opens the "identifyUser" form, and
     * cancelling only closes the dialog.
     */
    public void showDialog() {
        DialogForHouseMember.Builder builder = new DialogForHouseMember.Builder(this);
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName","identifyUser");
                openActivity(UserFixActivity.class,bundle);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create(R.layout.dialog_user_identify).show();
    }

    /**
     * Notice for a verification already under review; only the confirm button closes it, and the
     * negative button gets no label.
     */
    public void showDialogSubmited() {
        DialogForHouseMember.Builder builder = new DialogForHouseMember.Builder(this);
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
        });

        builder.setNegativeButton(null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create(R.layout.dialog_user_identify_submited).show();
    }
    //请求是否是房客身份
    public void requestWhetherRoomer(){
        // When logged out, no request is sent and the flag is cleared. A response whose data says
        // needToApplication shows tvBindContinue as "有房客" and sets isWhetherRoomer; other
        // responses leave the flag unchanged, so it is never reset to false here. refreshUserInfo
        // hides tvBindContinue only while the flag is false, so the label ends up visible
        // whichever response comes first: if the profile response hides it, this one shows it
        // again.
        if (UserStateInfoUtil.isUserLogin(EAppCommunity.context)) {
            ApiBuilder builder = new ApiBuilder().Url("app/user/checkTenantApplication");
            ApiClient.getInstance().doGet(builder, new CallBack<WhetherRoomerBean>() {
                @Override
                public void onResponse(WhetherRoomerBean data) {
                    if (data.getData().isNeedToApplication()){
                        tvBindContinue.setVisibility(View.VISIBLE);
                        tvBindContinue.setText("有房客");
                        isWhetherRoomer = true;
                    }
                }

                @Override
                public void onFail(String msg) {
                    Log.e("OnFail", "请求whetherRoomer失败");
                }
            }, WhetherRoomerBean.class, this);
        }else {
            isWhetherRoomer = false;
        }
    }

    //刷新个人信息
    public void refreshUserInfo() {


        // The session cookie identifies the user. An unsuccessful result sends the user to
        // LoginActivity with the server message, while a network failure only shows a toast.
        ApiBuilder builder = new ApiBuilder("app/user/getAppUserInfo")
                .Headers("cookie", UserStateInfoUtil.getSession(this));


        ApiClient.getInstance().doGet(builder, new CallBack<GetUserInfoBean>() {
            @Override
            public void onResponse(GetUserInfoBean data) {
                if (data.isSuccess()) {
                    GetUserInfoBean.DataBean userInfoBean = data.getData();
                    if (userInfoBean.getUserName() != null) {
                        userNameView.setText(userInfoBean.getUserName());
                    }
                    if (userInfoBean.getPhoneNum() != null) {
                        userPhoneView.setText(settingphone(userInfoBean.getPhoneNum()));
                        phoneIsBound = true;
                        tvChangePhone.setText("修改");
                    } else {
                        phoneIsBound = false;
                        tvChangePhone.setText("绑定");
                    }
                    // The address joins whichever house parts are present with single spaces. For
                    // example, community "A", building "3", no unit and house "201" give "A 3
                    // 201".
                    StringBuilder builder = new StringBuilder();
                    if (userInfoBean.getHouseResult() != null) {
                        if (userInfoBean.getHouseResult().getCommunityName() != null) {
                            builder.append(userInfoBean.getHouseResult().getCommunityName());
                        }
                        if (userInfoBean.getHouseResult().getConstructionName() != null) {
                            builder.append(" ");
                            builder.append(userInfoBean.getHouseResult().getConstructionName());
                        }
                        if (userInfoBean.getHouseResult().getUnitName() != null) {
                            builder.append(" ");
                            builder.append(userInfoBean.getHouseResult().getUnitName());
                        }
                        if (userInfoBean.getHouseResult().getHouseNum() != null) {
                            builder.append(" ");
                            builder.append(userInfoBean.getHouseResult().getHouseNum());
                        }
                        // The house record can exist with every part null; the label then falls
                        // back to "未绑定" instead of staying empty.
                        if (builder.length() == 0) {
                            builder.append("未绑定");
                        }
                        userAddressView.setText(builder.toString());
                        // For a house binding, the continue label stays only when the roomer flag
                        // is already set.
                        if (!isWhetherRoomer){
                            tvBindContinue.setVisibility(View.GONE);
                        }
                    }else if (userInfoBean.getCommunityResult()!=null){
                        builder.append(userInfoBean.getCommunityResult().getCommunityName());
                    userAddressView.setText(builder.toString());
                         tvBindContinue.setVisibility(View.VISIBLE);
                        }

                    else {
                        userAddressView.setText("未绑定");
                        tvBindContinue.setVisibility(View.GONE);
                    }
                    if (userInfoBean.getEmail()!= null){
                        mail = userInfoBean.getEmail().toString();
                        userMailView.setText(userInfoBean.getEmail().toString());
                        tvChangeMail.setText("修改");
                       mailIsBound = true;
                    }else {
                        mailIsBound = false;
                        tvChangeMail.setText("绑定");
                    }
                    if (userInfoBean.getUserMarketSkillStatus() != null) {
                        userSkillView.setText(userInfoBean.getUserMarketSkillStatus().toString());
                        skillIsBound = true;

                    } else {
                        userSkillView.setText("");
                        skillIsBound = false;
                    }
                    userIdentifyView.setText(userInfoBean.getRealName());
                    tvIdentify.setText(userInfoBean.getReviewStatus());
                    // Null and "去认证" are handled alike, which matches the "去认证" value stored below
                    // when the status is null.
                    if (userInfoBean.getReviewStatus() == null) {
                        identifyIsBound = false;
                        identifyIsSubmit = false;
                        ivIdentify.setVisibility(View.GONE);
                    } else if (userInfoBean.getReviewStatus().equals("去认证")) {
                        identifyIsBound = false;
                        identifyIsSubmit = false;
                        ivIdentify.setVisibility(View.GONE);
                    } else if (userInfoBean.getReviewStatus().equals("已实名")) {
                        identifyIsBound = true;
                        identifyIsSubmit = true;
                        ivIdentify.setVisibility(View.VISIBLE);
                    } else if (userInfoBean.getReviewStatus().equals("审核中")) {
                        identifyIsBound = false;
                        identifyIsSubmit = true;
                        ivIdentify.setVisibility(View.GONE);
                    } else{
                        identifyIsBound = false;
                        identifyIsSubmit = false;
                        ivIdentify.setVisibility(View.GONE);
                    }
                    // The whole profile is stored through UserStateInfoUtil before the derived
                    // skill and review statuses are written after it.
                    UserStateInfoUtil.setUserStateInfo(getApplicationContext(),userInfoBean);

                    //市场技能认证
                    List<GetUserInfoBean.DataBean.UserMarketSkillResultsBean> skillResultsBeanList = userInfoBean.getUserMarketSkillResults();
                    // Skill status priority: any "已认证" entry wins, then any "待认证" entry, otherwise
                    // "未认证"; every other status counts as not passed. For ["待认证", "未通过"] the
                    // counts are pending 1 and passed 0, so "待认证" is stored. With a null or empty
                    // list, the top-level status string is used, or "未认证" when that is empty too.
                    if (skillResultsBeanList != null && skillResultsBeanList.size() > 0) {
                        int hasPassedCount = 0;
                        int notPassedCount =0;
                        int needReview = 0;
                        for (GetUserInfoBean.DataBean.UserMarketSkillResultsBean bean : skillResultsBeanList) {
                            if (bean.getStatus().equals("待认证")) {
                                needReview = needReview + 1;
                            } else if (bean.getStatus().equals("已认证")) {
                                hasPassedCount = hasPassedCount + 1;
                            }else {
                                notPassedCount = notPassedCount + 1;
                            }
                        }
                        if (hasPassedCount > 0){
                            UserStateInfoUtil.setMarketSkillAuthStatus(UserInfoActivity.this, "已认证");
                        }else if (needReview > 0 ){
                            UserStateInfoUtil.setMarketSkillAuthStatus(UserInfoActivity.this,"待认证");
                        }else {
                            UserStateInfoUtil.setMarketSkillAuthStatus(UserInfoActivity.this,"未认证");
                        }
                    }else if(!TextUtils.isEmpty(userInfoBean.getUserMarketSkillStatus())){
                        UserStateInfoUtil.setMarketSkillAuthStatus(UserInfoActivity.this,userInfoBean.getUserMarketSkillStatus());
                    }else {
                        UserStateInfoUtil.setMarketSkillAuthStatus(UserInfoActivity.this,"未认证");
                    }

                    //实名认证状态
                    if(userInfoBean.getReviewStatus() != null){
                        UserStateInfoUtil.setReviewStatus(UserInfoActivity.this,userInfoBean.getReviewStatus());
                    }else {
                        UserStateInfoUtil.setReviewStatus(UserInfoActivity.this,"去认证");
                    }

                } else {
                    openActivity(LoginActivity.class);
                    ToastUtil.showShort(UserInfoActivity.this, data.getMessage());
                }

            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(UserInfoActivity.this, "获取用户信息失败，请检查网络重试");
            }
        }, GetUserInfoBean.class, this);
    }


    @Override
    protected void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.tb_userinfo_setting);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * The gallery pick uses request code 0; the chosen image URI comes back in the result intent's
     * data.
     */
    private void openAlumb() {
        Intent intentOpenAlumb = new Intent(Intent.ACTION_PICK, null);
        intentOpenAlumb.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentOpenAlumb, 0);
    }

    private void takePhoto() {
        File outputfile = new File(Environment.getExternalStorageDirectory(), "output.png");
        try {
            if (outputfile.exists()) {
                outputfile.delete();
            }
            outputfile.createNewFile();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.i("auth", getApplicationContext().getPackageName());
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(UserInfoActivity.this, getApplicationContext().getPackageName() + ".fileprovider", outputfile);
        } else {
            imageUri = Uri.fromFile(outputfile);
        }
        Intent intentTakePhoto = new Intent("android.media.action.IMAGE_CAPTURE");
        intentTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentTakePhoto, 1);
    }

    /**
     * The gallery needs both storage permissions. If they are held, the picker opens now;
     * otherwise they are requested with ALBUM_PERMISSION and onPermissionsGranted opens the picker
     * later.
     */
    private void requestAlbumPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //已经打开权限
            Log.i("permission", "打开相册");
            openAlumb();
        } else {
            //没有打开相册权限、申请权限
            EasyPermissions.requestPermissions(this, "需要读取相册", ALBUM_PERMISSION, perms);
        }
    }

    /**
     * The camera path also asks for storage permissions because the capture is written to external
     * storage.
     */
    private void requestTakePhotoPermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //已经打开权限
            Log.i("permission", "打开相机");
            takePhoto();
        } else {
            //没有打开相机权限、申请权限
            EasyPermissions.requestPermissions(this, "需要拍照权限", CAMERA_PERMISSION,
                    perms);
        }
    }

    /**
     * Forwarding to EasyPermissions routes the system result into onPermissionsGranted or
     * onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Resumes the action that was waiting on the grant, chosen by the request code given in
     * requestAlbumPermissions or requestTakePhotoPermissions.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (CAMERA_PERMISSION == requestCode) {
            takePhoto();
        } else if (ALBUM_PERMISSION == requestCode) {
            openAlumb();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.showShort(this, "拒绝权限");

    }

    /**
     * Canceled results skip the switch entirely. Both branches decode the image, write it as a
     * quality-50 compressed file, rotate it through checkDirection if it is landscape, then upload
     * it while the HUD shows. Any exception, such as a null result intent or an unreadable stream,
     * is caught and printed without a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED)
            switch (requestCode) {
                case 0:
                    try {
                        imageUri = data.getData();
                        if (imageUri != null) {
                            Bitmap bit = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                            // The gallery image is written into the app cache under the source
                            // file's name, which FileUtil resolves from the content URI, so the
                            // picked original is not the file being rewritten.
                            File file = new File(getCacheDir(), new File(FileUtil.getRealPathFromURI(getApplicationContext(), imageUri)).getName());
                            ImageUtil.compressQuality(bit, file, 50);
                            String filePath = file.getPath();
                            checkDirection(filePath);
                            Log.i("file", filePath);
                            // The concatenation happens inside valueOf, so the name is the
                            // millisecond timestamp followed by ".jpg". It names the OSS object
                            // only, not the local file.
                            String fileName = String.valueOf(System.currentTimeMillis() + ".jpg");
                            dialog.show();
                            OSSUploadUtil.getInstance(getApplicationContext()).uploadImg(fileName, filePath, new UploadImgListener() {
                                @Override
                                public void onProgress(long currentSize, long totalSize) {

                                }

                                @Override
                                public void onSuccess(String imageUrl) {
                                    // uploadPortrait is asynchronous, so the HUD closes as soon as
                                    // the OSS upload succeeds, before the server has recorded the
                                    // new URL.
                                    uploadPortrait(imageUrl);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFailure() {
                                    ToastUtil.showShort(UserInfoActivity.this, "上传失败请重试");
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            ToastUtil.showShort(this, "请重试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        if (imageUri != null) {
                            Bitmap bit = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                            // The camera URI is resolved back to its real path and the compressed
                            // image is written to that same file, replacing the full-size capture.
                            File file = new File(FileUtil.getRealFilePath(getApplicationContext(), imageUri));
                            ImageUtil.compressQuality(bit, file, 50);
                            String filePath = file.getPath();
                            checkDirection(filePath);
                            Log.i("file", filePath);
                            String fileName = String.valueOf(System.currentTimeMillis() + ".jpg");
                            dialog.show();
                            OSSUploadUtil.getInstance(getApplicationContext()).uploadImg(fileName, filePath, new UploadImgListener() {
                                @Override
                                public void onProgress(long currentSize, long totalSize) {

                                }

                                @Override
                                public void onSuccess(String imageUrl) {
                                    uploadPortrait(imageUrl);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFailure() {
                                    ToastUtil.showShort(UserInfoActivity.this, "上传失败请重试");
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            ToastUtil.showShort(this, "请求失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rewrites the file at filePath rotated a quarter turn when the decoded image is wider than it
     * is tall; portrait and square images return early. setRotate pivots at the bottom-right
     * corner, but createBitmap moves the transformed result back to the origin, so a 4000x3000
     * bitmap comes out 3000x4000. If memory runs out, the unrotated bitmap is kept and still
     * written back. The output is PNG data, for which the quality argument 100 has no effect.
     */
    private void checkDirection(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (!needChangeDirection(bitmap)) {
            return;
        }
        int degree = 90;
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degree, bitmap.getWidth(), bitmap.getHeight());
            try {
                Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap != b2) {
                    bitmap.recycle();
                    bitmap = b2;
                }
            } catch (OutOfMemoryError ex) {
                // 什么也不做
            }
        }
        File f = new File(filePath);
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A pure landscape test: 4000x3000 returns true, while 3000x4000 and 3000x3000 return false.
     * No EXIF orientation is read.
     */
    private boolean needChangeDirection(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w > h) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every response, whatever its success state, saves the URL locally, shows the server message
     * and reloads the portrait from the URL; only a failed request keeps the old image.
     */
    private void uploadPortrait(final String pictureUrl) {
        ApiBuilder builder = new ApiBuilder("app/user/uploadPortrait")
                .Headers("cookie", UserStateInfoUtil.getSession(this))
                .Params("pictureUrl", pictureUrl);
        Log.i("oss imageURL", pictureUrl);
        ApiClient.getInstance().doGet(builder, new CallBack<GetResultBean>() {
            @Override
            public void onResponse(GetResultBean data) {
                UserStateInfoUtil.setUserHeadImg(UserInfoActivity.this, pictureUrl);
                ToastUtil.showShort(UserInfoActivity.this, data.getMessage());
                Glide.with(UserInfoActivity.this)
                        .load(pictureUrl)
                        .into(cirUserHead);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(UserInfoActivity.this, msg);
            }
        }, GetResultBean.class, this);
    }

    /**
     * Keeps the first three and last four of an eleven-digit run and masks the middle four, e.g.
     * "13812345678" becomes "138****5678". Input with no run of eleven digits is returned
     * unchanged.
     */
    public String settingphone(String phone) {
        String phone_s = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return phone_s;
    }

    /**
     * Static state for show and hide. The activity is held through a WeakReference so the static
     * field does not keep it from being garbage-collected.
     */
    private static WeakReference<Activity> mActivity;
    private static Dialog mSplashDialog;

    /**
     * On the UI thread, unless the activity is finishing, builds a non-cancellable Dialog using
     * the profile layout and shows it. Each call replaces mSplashDialog with a new dialog.
     */
    public static void show(final Activity activity, final boolean fullScreen) {
        if (activity == null) return;
        mActivity = new WeakReference<Activity>(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    mSplashDialog = new Dialog(activity);
                    mSplashDialog.setContentView(R.layout.activity_user_info);
                    mSplashDialog.setCancelable(false);

                    if (!mSplashDialog.isShowing()) {
                        mSplashDialog.show();
                    }
                }
            }
        });
    }

    /**
     * A null argument falls back to the activity remembered by show, and nothing happens if that
     * is gone too. Dismissal runs on the UI thread and only when the stored dialog is showing.
     */
    public static void hide(Activity activity) {
        if (activity == null) {
            if (mActivity == null) {
                return;
            } else {
                activity = mActivity.get();
            }
        }
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                    mSplashDialog.dismiss();
                }
            }
        });
    }
}
