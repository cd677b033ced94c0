/*
 * Runs the screen for filing a repair request: the user picks a guarantee category and one of its
 * repair projects from a side drawer, an address bound to the account, a phone number, a
 * description and photos, then submits them. Startup requests the category and project lists, the
 * bound houses and the stored phone number. Confirm validates the form and starts a chain that
 * runs step by step through MyHandler on the main thread: compressImg posts COMPRESS_FINISH, which
 * runs upImg; upImg posts UPLOAD_IMAGE_FINISH, which runs submitRepair. The id and name fields,
 * photos, compressImgs and pictureList are shared state between these steps. The screen also
 * tracks the system navigation-bar setting and hides the keyboard on taps outside the focused text
 * field.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.example.yuhao.ecommunity.Adapter.RepairGuaranteeListAdapter;
import com.example.yuhao.ecommunity.Adapter.RepairProjectListAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;
import com.example.yuhao.ecommunity.entity.PhoneNumber;
import com.example.yuhao.ecommunity.entity.RepairProjectListBean;
import com.example.yuhao.ecommunity.entity.SubmitRepairBean;
import com.example.yuhao.ecommunity.listener.OnItemClickListener;
import com.example.yuhao.ecommunity.listener.UploadImgListener;
import com.example.yuhao.ecommunity.oss.OSSUploadUtil;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.NavigationBarUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseToolbarActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.example.yuhao.ecommunity.view.Widget.RepairItemDecoration;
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
 * Implements both the EasyPermissions result callbacks and the photo grid's delegate, so
 * permission outcomes and grid add, delete, preview and reorder events all land here.
 */
public class RepairAddActivity extends BaseToolbarActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    /**
     * Nine-photo grid; its item order is mirrored by photos.
     */
    private BGASortableNinePhotoLayout mPhotosSnpl;
    /**
     * PRC_PHOTO_PICKER and RC_CHOOSE_PHOTO share the value 1, and RC_CHOOSE_PHOTO serves as both
     * the permission request code and the picker's activity request code.
     */
    private static final int PRC_PHOTO_PICKER = 1;
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    /**
     * Local paths of the chosen photos, kept in the same order as the grid by the delegate and
     * result callbacks.
     */
    private ArrayList<String> photos;
    /**
     * Paths of the compressed files written by compressImg and read by upImg to know how many
     * uploads to expect.
     */
    private ArrayList<String> compressImgs;
    private static final String EXTRA_MOMENT = "EXTRA_MOMENT";
    private ImageView ivBack;
    private DrawerLayout drawerLayout;
    private FrameLayout flChoose;
    private RecyclerView rvProject;
    private RecyclerView rvGuarantee;
    private RepairProjectListAdapter projectListAdapter;
    private RepairGuaranteeListAdapter guaranteeListAdapter;
    private TextView tvAddress;
    private TextView tvGuaPro;
    private TextView tvCertain;
    private TextView tvConfirm;
    private EditText etDescription;
    private EditText etPhone;
    /**
     * Guarantee categories from the server; each entry carries its own list of repair projects.
     */
    private List<RepairProjectListBean.DataBean> guaranteeList;
    /**
     * Projects of the currently selected category. initData and the category click refill this
     * same list object instead of replacing it.
     */
    private List<RepairProjectListBean.DataBean.AppRepairProjectResultBean> projectList;
    private RelativeLayout rvAddress;
    /**
     * Message codes for MyHandler; SHOW, HIDE and SHOW_POS equal 1, 2 and 3, which are the literal
     * case labels there.
     */
    private final int SHOW = 1;
    private final int HIDE = 2;
    private final int SHOW_POS = 3;
    private final int COMPRESS_FINISH = 44;
    private final int UPLOAD_IMAGE_FINISH = 55;
    private MyHandler myHandler;
    private MyThread myThread;
    private Thread newThread;
    private String TAG = "xxxx";
    /**
     * Replaced in onCreate by the intent extra before initData reads it, and later overwritten by
     * the bound-house response and by the address-selection result.
     */
    private String communityId = "2c9a821c630ac32a01630acbbc5a0000";
    private String houseId = "";
    /**
     * An empty string in these id fields means nothing is selected; confirm and the drawer's
     * certain button both check for it.
     */
    private String guaranteeId = "";
    private String repairItemId = "";
    private String description = "";
    private String phone = "";
    private String guaranteeName = "";
    private String repairItemName = "";
    /**
     * Image URLs returned by the uploads, in order of completion rather than grid order.
     */
    private List<String> pictureList = new ArrayList<>();
    private Context context = this;
    private String mCommnuity;
    private String unit;
    private String construction;
    private String house;
    /**
     * True when the navigation bar is reported hidden; set in onCreate and by
     * mNavigationBarObserver, read by isSoftShowing.
     */
    private boolean isHideNavigationBar;
    /**
     * Shown when confirm passes validation and dismissed when uploads finish, an upload fails or
     * compression fails.
     */
    private KProgressHUD progressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_add);
        KProgressHUD.create(this);
        // Built once and reused; setCancellable(false) keeps the user from dismissing it while the
        // upload chain runs.
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请耐心等候")
                .setDetailsLabel("正在上传")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // Below API 21 the setting is read from Settings.System, otherwise from Settings.Global;
        // the observer reads the same key from the same table.
        if (Build.VERSION.SDK_INT < 21) {
            getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, mNavigationBarObserver);
        } else {
            getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"), true, mNavigationBarObserver);
        }
        // These three views must be found before initListener and initView, which attach listeners
        // to them.
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvCertain = (TextView) findViewById(R.id.tv_certain);
        initListener();
        initView();
        // The intent's community id has to be in place before initData, which sends it as the
        // project-list query parameter.
        communityId = getIntent().getStringExtra("communityId");
        initData();
        // The bound-house response may overwrite communityId and houseId with the default house's
        // values.
        getBoundHouse();
        getPhone();
        // Seeds the flag from the current bar state; later changes arrive through
        // mNavigationBarObserver.
        isHideNavigationBar = !NavigationBarUtil.getInstance(this).isNavigationBarShow(this);
        myHandler = new MyHandler();
        myThread = new MyThread();
        newThread = new Thread(myThread);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so the observer stops receiving changes once the
        // activity is gone.
        getContentResolver().unregisterContentObserver(mNavigationBarObserver);
        super.onDestroy();
    }

    /**
     * 检测底部虚拟抽屉是否显示
     */
    private synchronized boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // rect.bottom is the lowest visible pixel of the window; the gap between it and the decor
        // height is the area covered at the bottom.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int softButtonsBarHeight = NavigationBarUtil.getInstance(this).getSoftButtonsBarHeight(this);
        Log.d(TAG, "isHideNavigationBar: " + isHideNavigationBar);
        Log.d(TAG, "sofaButtonBarHeight: " + softButtonsBarHeight);
        // Example of the non-Huawei branch: decor height 1920, visible bottom 1800 and bar height
        // 120 leave 0, so the result is false. Any other gap gives true.
        if (NavigationBarUtil.getInstance(this).isHUAWEI()) {
            if (!isHideNavigationBar) {
                // On Huawei with the bar shown, a reported bar height of 0 gives false without
                // measuring.
                if (softButtonsBarHeight == 0)
                    return false;

                return (screenHeight - rect.bottom - softButtonsBarHeight != 0);
            } else {
                // With the bar hidden on Huawei the bar height is not subtracted, so any gap at
                // all counts as showing.
                return (screenHeight - rect.bottom != 0);
            }

        } else {
            return (screenHeight - rect.bottom - softButtonsBarHeight != 0);
        }
    }

    /**
     * The Handler is created during field initialisation, so onChange runs on the thread that
     * builds the activity.
     */
    private ContentObserver mNavigationBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int navigationBarIsMin = 0;
            if (Build.VERSION.SDK_INT < 21) {
                navigationBarIsMin = android.provider.Settings.System.getInt(RepairAddActivity.this.getContentResolver(), "navigationbar_is_min", 0);
            } else {
                navigationBarIsMin = android.provider.Settings.Global.getInt(RepairAddActivity.this.getContentResolver(), "navigationbar_is_min", 0);
            }
            Log.e(TAG, "onChange: " + navigationBarIsMin);
            // A value of 1 marks the bar as hidden; any other value, including the default 0 when
            // the key is absent, marks it shown.
            if (navigationBarIsMin == 1) {
                //           navigationbar_is_min is 1
                //           HIDE
                isHideNavigationBar = true;

            } else {
                //          navigationbar_is_min is 0
                //          SHOW
                isHideNavigationBar = false;
            }
        }
    };


    /**
     * 初始化报修项目数据
     */
    private void initData() {
        // Lists are cleared rather than replaced where they already exist, so the lists already
        // handed to the adapters stay the same objects.
        if (photos != null) {
            photos.clear();
        } else {
            photos = new ArrayList<>();
        }
        if (compressImgs != null) {
            compressImgs.clear();
        } else {
            compressImgs = new ArrayList<>();
        }
        if (projectList != null) {
            projectList.clear();
        } else {
            projectList = new ArrayList<>();
        }
        if (guaranteeList != null) {
            guaranteeList.clear();
        } else {
            guaranteeList = new ArrayList<>();
        }
        // Clearing the selection makes confirm refuse to submit until the new project list arrives
        // and preselects an entry.
        guaranteeId = "";
        guaranteeName = "";
        repairItemId = "";
        repairItemName = "";
        // Removes the first grid item until none remain, leaving the grid empty for a new address.
        while ((mPhotosSnpl.getData().size() != 0)) {
            mPhotosSnpl.removeItem(0);
        }
        ApiBuilder builder = new ApiBuilder("app/repair/getRepairProjectList")
                .Params("communityId", communityId);
        ApiClient.getInstance().doGet(builder, new CallBack<RepairProjectListBean>() {
            @Override
            public void onResponse(RepairProjectListBean data) {
                // A null data field means the server rejected the request, so its message is shown
                // instead.
                if (data.getData() != null) {
                    guaranteeList.addAll(data.getData());
                    // Preselects the first category and that category's first project. For
                    // example, with categories [A, B] and A's projects [a1, a2], the ids become
                    // those of A and a1.
                    if (guaranteeList.size() > 0) {
                        guaranteeId = guaranteeList.get(0).getGuaranteeId();
                        guaranteeName = guaranteeList.get(0).getGuaranteeName();
                        projectList.addAll(guaranteeList.get(0).getAppRepairProjectResult());
                        repairItemId = projectList.get(0).getId();
                        repairItemName = projectList.get(0).getRepairProjectName();
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), data.getMessage(), Toast.LENGTH_SHORT);
                }
                // Both adapters are refreshed even when data was null, which shows the emptied
                // lists.
                setGuaranteeData(guaranteeList);
                setProjectData(projectList);
            }

            @Override
            public void onFail(String msg) {
                Log.d(TAG, "onFail: " + msg);
            }
        }, RepairProjectListBean.class, context);
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initView() {
        tvCertain.setOnClickListener(this);
        etDescription = (EditText)findViewById(R.id.et_description);
        etPhone = (EditText)findViewById(R.id.et_phone_number);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        flChoose = (FrameLayout) findViewById(R.id.fl_choose_project);
        flChoose.setOnClickListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_repair_add);
        tvGuaPro = (TextView) findViewById(R.id.tv_guarantee_project);
        rvAddress = (RelativeLayout) findViewById(R.id.rv_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        rvAddress.setOnClickListener(this);
        rvProject = (RecyclerView) findViewById(R.id.rv_repair_project);
        rvGuarantee = (RecyclerView) findViewById(R.id.rv_repair_guarantee);
        rvProject.setNestedScrollingEnabled(false);
        rvGuarantee.setNestedScrollingEnabled(false);
        // Both lists are two-column grids sharing the same item spacing taken from dimension
        // resources.
        GridLayoutManager pLayoutManager = new GridLayoutManager(this, 2);
        GridLayoutManager gLayoutManager = new GridLayoutManager(this, 2);
        rvProject.setLayoutManager(pLayoutManager);
        rvGuarantee.setLayoutManager(gLayoutManager);
        int vertical = getResources().getDimensionPixelOffset(R.dimen.y30);
        int horizontal = getResources().getDimensionPixelOffset(R.dimen.x20);
        rvGuarantee.addItemDecoration(new RepairItemDecoration(this, vertical
                , horizontal));
        rvProject.addItemDecoration(new RepairItemDecoration(this, vertical, horizontal));
        guaranteeListAdapter = new RepairGuaranteeListAdapter(this);
        projectListAdapter = new RepairProjectListAdapter(this);
        rvProject.setAdapter(projectListAdapter);
        rvGuarantee.setAdapter(guaranteeListAdapter);
        // Choosing a category replaces projectList's contents with that category's projects and
        // resets the project selection to its first project.
        guaranteeListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                guaranteeId = guaranteeList.get(position).getGuaranteeId();
                guaranteeName = guaranteeList.get(position).getGuaranteeName();
                repairItemId = guaranteeList.get(position).getAppRepairProjectResult().get(0).getId();
                repairItemName = guaranteeList.get(position).getAppRepairProjectResult().get(0).getRepairProjectName();
                projectList.clear();
                projectList.addAll(guaranteeList.get(position).getAppRepairProjectResult());
                setProjectData(projectList);
            }
        });
        // A project click only records the choice; the drawer's label text changes only when
        // tv_certain is pressed.
        projectListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                repairItemId = projectList.get(position).getId();
                repairItemName = projectList.get(position).getRepairProjectName();
            }
        });

    }

    @Override
    protected void initListener() {
        tvConfirm.setOnClickListener(this);
        mPhotosSnpl.setDelegate(this);
    }

    public void getPhone () {
        // Sends the session cookie so the server returns the signed-in user's number.
        ApiBuilder builder = new ApiBuilder("app/house/selectUserPhone")
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doGet(builder, new CallBack<PhoneNumber>() {
            @Override
            public void onResponse(PhoneNumber data) {
                if (data.getData() != null) {
                    // The full number stays in phone while the field shows a masked copy.
                    phone = data.getData().getPhone();
                    // Keeps the first three and the eighth-onward characters: "13812345678"
                    // becomes "138****5678".
                    String hidePhone = phone.substring(0,3) + "****" + phone.substring(7, phone.length());
                    etPhone.setText(hidePhone);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        }, PhoneNumber.class, context);
    }

    /**
     * 获取绑定的有效地址
     */
    public void getBoundHouse () {
        // Requests the houses bound to the session's user.
        ApiBuilder builder = new ApiBuilder("app/house/getBoundHouse")
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doGet(builder, new CallBack<GetBoundHouseBean>() {
            @Override
            public void onResponse(GetBoundHouseBean data) {
                if (data.getData() != null) {
                    if (data.getData().size() > 0) {
                        boolean isDefault = false;
                        // Every house flagged as default overwrites the fields and posts SHOW_POS,
                        // so the last default in the list decides the address.
                        for (GetBoundHouseBean.DataBean mData : data.getData()) {
                            if (mData.isDefaultX()) {
                                mCommnuity = mData.getCommunityName();
                                unit = mData.getUnitName();
                                construction = mData.getConstructionName();
                                house = mData.getHouseName();
                                communityId = mData.getCommunityId();
                                houseId = mData.getHouseId();
                                isDefault = true;
                                Message msg = new Message();
                                msg.what = SHOW_POS;
                                myHandler.sendMessage(msg);
                            }
                        }
                        // With no default flagged, the first house is used.
                        if (!isDefault) {
                            GetBoundHouseBean.DataBean mData = data.getData().get(0);
                            mCommnuity = mData.getCommunityName();
                            unit = mData.getUnitName();
                            construction = mData.getConstructionName();
                            house = mData.getHouseName();
                            communityId = mData.getCommunityId();
                            houseId = mData.getHouseId();
                            // The address label is written by MyHandler on the main thread from
                            // the fields set just above.
                            myHandler.sendEmptyMessage(SHOW_POS);
                        }
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), data.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        }, GetBoundHouseBean.class, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_choose_project:
                drawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rv_address:
                // An empty community id opens the user screen's address page; otherwise the
                // address picker opens with request code 10, handled in onActivityResult.
                if (communityId.equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", "address");
                    openActivity(UserFixActivity.class, bundle);
                } else {
                    Intent intent = new Intent(this, SelectAddressActivity.class);
                    startActivityForResult(intent, 10);
                }
                break;
            case R.id.tv_certain:
                // The drawer label is only updated when both ids are non-empty; the drawer closes
                // either way.
                if (guaranteeId != "" && repairItemId != "") {
                    tvGuaPro.setText(guaranteeName + " " + repairItemName);
                }
                drawerLayout.closeDrawer(Gravity.END);
                break;
            case R.id.tv_confirm:
                if (guaranteeId != "" && repairItemId != "") {
                    description = etDescription.getText().toString();
                    String inputPhone = etPhone.getText().toString();
                    // If the field still shows the masked form of the stored number, the full
                    // stored number is kept; any other text replaces it. Example: stored
                    // "13812345678" and field "138****5678" keep the stored value, while field
                    // "13900000000" replaces it. A stored value shorter than 7 characters is
                    // always replaced by the field's text.
                    if (phone.length() < 7 || !inputPhone.equals(phone.substring(0, 3) + "****" + phone.substring(7))) {
                        phone = inputPhone;
                    }
                    // Phone is checked before description, so only the first missing field is
                    // reported.
                    if (phone.equals("")) {
                        ToastUtil.show(this, "必须填写电话", Toast.LENGTH_SHORT);
                    } else if(description.equals("")) {
                        ToastUtil.show(this, "必须填写描述", Toast.LENGTH_SHORT);
                    } else {
                        // The HUD is shown before compression starts and stays up until the chain
                        // ends or fails.
                        progressHUD.show();
                        compressImg();
                    }
                } else {
                    ToastUtil.show(this, "必须选择报修部位", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传照片到oss
     */
    private void upImg () {
        // Cleared so that URLs from an earlier attempt are not counted toward this batch.
        pictureList.clear();
        // With no compressed images, the finish message is sent at once and the request is
        // submitted without pictures.
        if (compressImgs.size() == 0) {
            Message msg = myHandler.obtainMessage();
            msg.what = UPLOAD_IMAGE_FINISH;
            myHandler.sendMessage(msg);
        } else {
            for (int i = 0; i < compressImgs.size(); i++) {
                // The object name is the current time in milliseconds, "_", the loop index and ".jpg".
                String objectname = System.currentTimeMillis() + "_" + i + ".jpg";
                OSSUploadUtil.getInstance(this).uploadImg(objectname, compressImgs.get(i), new UploadImgListener() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }

                    @Override
                    public void onSuccess(String imageUrl) {
                        pictureList.add(imageUrl);
                        // Completion is detected by count. With three images, the message is sent
                        // when the third success arrives. A failed upload adds no URL, so the
                        // count for that batch does not reach the total.
                        if (pictureList.size() == compressImgs.size()) {
                            Message msg = myHandler.obtainMessage();
                            msg.what = UPLOAD_IMAGE_FINISH;
                            myHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Posting to myHandler runs the HUD dismissal and toast on the main
                        // thread.
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressHUD.dismiss();
                                ToastUtil.show(context, "图片上传失败", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 图片压缩
     */
    private void compressImg () {
        // With no photos, compression is skipped and the chain goes straight to upImg.
        if (photos.size() == 0) {
            Message message = myHandler.obtainMessage();
            message.what = COMPRESS_FINISH;
            myHandler.sendMessage(message);
        } else {
            if(compressImgs != null) {
                compressImgs.clear();
            }
            // observeOn(Schedulers.io()) makes the map step, and so the Luban compression, run on
            // an IO thread.
            Flowable.just(photos)
                    .observeOn(Schedulers.io())
                    .map(new Function<List<String>, List<File>>() {
                        @Override
                        public List<File> apply(List<String> strings) throws Exception {
                            for (File file :
                                    Luban.with(RepairAddActivity.this)
                                            .load(strings)         //传人要压缩的图片列表
                                            .ignoreBy(3000)         //忽略不压缩图片的大小
                                            .get()) {
                                compressImgs.add(file.getAbsolutePath());
                            }
                            // The message is sent from the IO thread; myHandler delivers it on the
                            // main thread, where upImg runs.
                            Message message = myHandler.obtainMessage();
                            message.what = COMPRESS_FINISH;
                            myHandler.sendMessage(message);
                            return Luban.with(RepairAddActivity.this)
                                    .load(strings)         //传人要压缩的图片列表
                                    .get();                //启动压缩
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(files -> { }, throwable -> {
                        progressHUD.dismiss();
                        ToastUtil.show(context, "图片压缩失败", Toast.LENGTH_SHORT);
                    });
        }
    }

    private void submitRepair () throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Picture URLs go into the JSON array in the order the uploads finished.
        for (String url:
                pictureList) {
            jsonArray.put(url);
        }
        jsonObject.put("houseId",houseId);
        jsonObject.put("repairItemId", repairItemId);
        jsonObject.put("guaranteeId", guaranteeId);
        jsonObject.put("description", description);
        jsonObject.put("pictureList",jsonArray);
        // phone holds either the full stored number or whatever the user typed, as decided in
        // onClick.
        jsonObject.put("phone",phone);
        String data = jsonObject.toString();
        // The form is sent as a JSON body with the session cookie.
        ApiBuilder builder = new ApiBuilder("app/repair/submitRepair")
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data))
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doPost(builder, new CallBack<SubmitRepairBean>() {
            @Override
            public void onResponse(SubmitRepairBean data) {
                // On success the screen closes; the server's message is shown in either case.
                if (data.isSuccess()) {
                    finish();
                }
                ToastUtil.show(context, data.getMessage(), Toast.LENGTH_SHORT);
                Log.d(TAG, "onResponse: " + data.isSuccess() + data.getMessage());
            }

            @Override
            public void onFail(String msg) {

            }
        }, SubmitRepairBean.class, context);
    }

    /**
     * Created in onCreate on the main thread, so every message, including those sent from IO or
     * upload threads, is handled there.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    break;
                case 2:
                    Log.d(TAG, "handleMessage: " + "2");
                    break;
                case 3:
                    // The SHOW_POS case writes the address fields set by getBoundHouse in the
                    // order community, construction, unit, house.
                    tvAddress.setText(mCommnuity + " " + construction + " " + unit + " " + house);
                    break;

                case COMPRESS_FINISH:
                    upImg();
                    break;

                case UPLOAD_IMAGE_FINISH:
                    try {
                        // The HUD is dismissed before the submit request is sent; a JSONException
                        // from building the body is only printed.
                        progressHUD.dismiss();
                        submitRepair();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Each pass checks isSoftShowing, sends SHOW or HIDE to myHandler and sleeps two seconds. An
     * interrupt during the sleep is printed and the loop carries on.
     */
    class MyThread implements Runnable {

        @Override
        public void run() {
            while (true) {
                Message message = new Message();
                if (isSoftShowing()) {
                    // 显示
                    message.what = SHOW;
                    Log.d(TAG, "run: " + "1");
                } else {
                    // 隐藏虚拟按键
                    message.what = HIDE;
                    Log.d(TAG, "run: ");
                }
                myHandler.sendMessage(message);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置报修部位数据
     */
    private void setGuaranteeData (List<RepairProjectListBean.DataBean> guaranteeList){
        // Passes the list object itself to the adapter, which is why initData refills the existing
        // lists instead of creating new ones.
        guaranteeListAdapter.setNewData(guaranteeList);
    }

    /**
     * 设置报修项目数据
     */
    private void setProjectData (List<RepairProjectListBean.DataBean.AppRepairProjectResultBean> projectList) {
        projectListAdapter.setNewData(projectList);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Adding goes through the permission check before the picker opens.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The grid and photos are trimmed at the same index so they stay aligned.
        mPhotosSnpl.removeItem(position);
        photos.remove(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Opens a preview of the grid's current paths; its result comes back under
        // RC_PHOTO_PREVIEW and replaces the selection.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        // A drag reorders `photos` as the grid, so the two stay aligned.
        photos.clear();
        photos.addAll(models);
        // Reports the reorder to the user.
        Toast.makeText(this, "排序发生变化", Toast.LENGTH_SHORT).show();
    }

    /**
     * The annotation makes EasyPermissions call this method again once the permissions requested
     * under RC_CHOOSE_PHOTO are granted.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Photos taken with the camera are saved in this folder on external storage.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录，改成你自己拍照后要存放照片的目录。如果不传递该参数的话就没有拍照功能
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            // Asks for both permissions with the rationale text; the outcome comes back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked photos are appended to both the grid and photos in the same order.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
            photos.addAll(BGAPhotoPickerActivity.getSelectedPhotos(data));
            Log.d(TAG, "onActivityResult: " + BGAPhotoPickerPreviewActivity.getSelectedPhotos(data).get(0));
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            photos.clear();
            photos.addAll(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
        // Code 10 serves as both request and result code for the address picker.
        if (resultCode == 10 && requestCode == 10) {
            String mCommnuity = data.getStringExtra("community");
            String unit = data.getStringExtra("unit");
            String construction = data.getStringExtra("construction");
            String dHouse = data.getStringExtra("house");
            tvAddress.setText(String.valueOf(mCommnuity + " " + unit + " " + construction + dHouse));
            houseId = data.getStringExtra("houseId");
            communityId = data.getStringExtra("communityId");
            Log.d(TAG, "onActivityResult: " + data.getStringExtra("houseId"));
            // A new address clears the chosen label and description and reloads the categories for
            // the new community, which also empties the photos.
            tvGuaPro.setText("");
            etDescription.setText("");
            initData();
            getPhone();
        }

    }

    /*
    * 点击空白位置 隐藏软键盘
    */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Runs only on the first touch of a gesture, not on moves or releases.
        if (me.getAction() == MotionEvent.ACTION_DOWN) { //把操作放在用户点击的时候
            View v = getCurrentFocus();      //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (isShouldHideKeyboard(v, me)) { //判断用户点击的是否是输入框以外的区域
                hideKeyboard(v.getWindowToken());   //收起键盘
            }
        }
        // The touch is still passed on, so the tapped view handles it as usual.
        return super.dispatchTouchEvent(me);
    }

    /**
     * 判断用户点击的是否是输入框以外的区域
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; any other focus, or none, returns false.
        if (v != null && (v instanceof EditText)) {  //判断得到的焦点控件是否包含EditText
            int[] l = {0, 0};
            // The field's bounds come from its window position plus its size.
            v.getLocationInWindow(l);
            int left = l[0],    //得到输入框在屏幕中上下左右的位置
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are strict. A field at left 40, top 300, 600 wide and 100 high makes a
            // touch at (700, 350) return true, and one at (100, 350) return false. A touch exactly
            // on an edge counts as outside.
            return !(event.getX() > left && event.getX() < right  //保留点击EditText的事件
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null window token skips the call, so nothing is hidden.
        if (token != null) {   //得到InputMethodManager的实例
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
