/*
 * Runs a visitor-registration screen. On creation it fills a fixed list of validity periods. It
 * then chains network requests: the user's communities, the bound houses of the first community,
 * and that house's arrears status, which turns the submit button on or off. One bottom PopupWindow
 * holding a single NumberPicker is shared by the community, house and time rows, and selectFunctin
 * tells the confirm handler which list it is showing. Submitting sends the house id, visitor name,
 * phone and minutes, stores the returned device passwords and record id, requests share content,
 * and opens a dialog where the passwords can be copied or shared to WeChat.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.Adapter.VisitorDialogAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.BoundHouseBean;
import com.example.yuhao.ecommunity.entity.CheckArrearsByHouseIdBean;
import com.example.yuhao.ecommunity.entity.CommunityBean;
import com.example.yuhao.ecommunity.entity.ShareLoadBean;
import com.example.yuhao.ecommunity.entity.VisitorRegistrationBean;
import com.example.yuhao.ecommunity.entity.WechatShareInfo;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DensityUtil;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ShareUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import me.shaohui.bottomdialog.BottomDialog;

/*
 * 访客登记页面
 *
 * */
public class VisitorRegistrationActivity extends BaseActivity implements OnLimitClickListener {
    private ImageView back;
    private TextView name;
    private TextView house;
    private TextView phone;
    private TextView time;
    private TextView address;
    private Button sub;
    private RelativeLayout rl_address_select;
    private RelativeLayout rlTime;
    private RelativeLayout rlHouse;
    /**
     * One popup is reused for all three selection lists; its content view is rootAddressPicker and
     * its wheel is allPicker.
     */
    private PopupWindow allSelectPopupWindow;
    private NumberPicker allPicker;
    private View rootAddressPicker;
    private int selectFunctin;
    /**
     * Validity period in minutes, sent as validityTime. It starts at 30 and is reset from the
     * picked label, so 2小时 gives 120.
     */
    private int selectTime;
    /**
     * Label of the chosen period, such as 1小时, handed to the password dialog for display.
     */
    private String selectTimes;
    private BottomDialog bottomDialog;
    private String selectText;
    private ArrayList<String> communityNameList;
    private ArrayList<String> houseNameList;
    private ArrayList<String> timeList;
    private List<CommunityBean.DataBean> communityData; //社区的数据
    private List<BoundHouseBean.DataBean> houseData;    //房屋数据
    private String currentHouseId;                      //当前绑定房屋的id
    private VisitorDialogAdapter mDialog;
    private LinearLayout warning1;
    private RelativeLayout warning2;
    /**
     * Holds one entry per device from the last successful registration, each formed as the device
     * name, then 密码：, then the password.
     */
    private String[] passwords;
    //分享内容
    private String shareLoadTitle = "";
    private String shareLoadPicUrl = "";
    private String shareLoadUrl = "";
    private String shareLoadContent = "";
    /**
     * Id of the last successful registration, appended as the id query parameter of the shared
     * link.
     */
    private String visitorRegistrationId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because initData writes into the time and address views and
        // initListener needs the popup content that initView inflates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_registration);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        name = (TextView) findViewById(R.id.et_names);
        house = (TextView) findViewById(R.id.tv_house);
        phone = (TextView) findViewById(R.id.et_phone);
        time = (TextView) findViewById(R.id.tv_time);
        address = (TextView) findViewById(R.id.tv_address);
        sub = (Button) findViewById(R.id.bt_sub);
        rl_address_select = (RelativeLayout) findViewById(R.id.rl_address_select);
        rlTime = (RelativeLayout) findViewById(R.id.rl_time);
        rlHouse = (RelativeLayout) findViewById(R.id.rl_house);
        warning1 = (LinearLayout) findViewById(R.id.ll_warning1);
        warning2 = (RelativeLayout) findViewById(R.id.rl_warning2);
        // warning1 stays hidden until an arrears check reports that the current house owes money.
        warning1.setVisibility(View.GONE);
        rootAddressPicker = getLayoutInflater().inflate(R.layout.popup_address_picker, null);
        // The popup fills the screen width and wraps the picker layout's height.
        allSelectPopupWindow = new PopupWindow(rootAddressPicker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        allSelectPopupWindow.setOutsideTouchable(true);
        allPicker = (NumberPicker) rootAddressPicker.findViewById(R.id.address_picker);
    }

    private void initData() {

        // The time list is filled locally and at once, while the community chain that follows
        // completes asynchronously.
        initTime();
        initCommunity();
    }

    private void initTime() {
        timeList = new ArrayList<>();
        timeList.add("30分钟");
        timeList.add("1小时");
        timeList.add("2小时");
        timeList.add("3小时");
        timeList.add("4小时");

        // The first period is shown and selected by default, and selectTime must hold its length
        // in minutes (30 for 30分钟) to match the mapping used by the confirm handler.
        time.setText(timeList.get(0));
        selectTimes = timeList.get(0);
        selectTime = 30;
    }


    private void initCommunity() {
        // First request of the startup chain: communities, then the houses of the first community,
        // then the arrears of the first house. Each failing step dismisses the loading view and
        // shows the server message.
        ApiBuilder builderCommunity = new ApiBuilder()
                .Url("/Ecommunity/app/house/getUserBoundHouseInCommunitys");
        ApiClient.getInstance().doGet(builderCommunity, new CallBack<CommunityBean>() {
            @Override
            public void onResponse(CommunityBean data) {
                if (data.isSuccess()) {
                    communityNameList = new ArrayList<>();
                    communityData = data.getData();
                    // Names are added in the same order as communityData, so picker value n maps
                    // to index n - 1 in both lists.
                    for (int i = 0; i < communityData.size(); i++) {
                        communityNameList.add(communityData.get(i).getCommunityName());
                    }

                    // Index 0 is only taken when the list is not empty; an empty community list
                    // from a successful response leaves the fields as they were.
                    if (!communityData.isEmpty()) {
                        address.setText(communityData.get(0).getCommunityName());
                        initHouse(communityData.get(0).getCommunityId());
                    } else {
                        // The chain ends here, so the loading view is dismissed.
                        LoadingViewUtil.dismiss();
                    }

                } else {
                    LoadingViewUtil.dismiss();
                    ToastUtil.showShort(VisitorRegistrationActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                LoadingViewUtil.dismiss();
                ToastUtil.showShort(VisitorRegistrationActivity.this, msg);
            }
        }, CommunityBean.class, this);
    }
    /**
     * Runs at startup for the first community and again whenever a community is confirmed in the
     * picker, replacing the house list and the current house.
     */
    private void initHouse(String communityId){
        ApiBuilder builderCommunity = new ApiBuilder()
                .Url("/Ecommunity/app/house/getBoundHouseByCommunityId")
                .Params("communityId",communityId);
        ApiClient.getInstance().doGet(builderCommunity, new CallBack<BoundHouseBean>() {
            @Override
            public void onResponse(BoundHouseBean data) {
                // The first house becomes current, which needs the returned list to hold at least
                // one entry.
                if (data.isSuccess() && data.getData() != null) {
                    houseNameList = new ArrayList<>();
                    houseData = data.getData();
                    for (int i = 0; i < houseData.size(); i++) {
                        // A label joins building, unit and house number with 室. For example, 1栋,
                        // 2单元 and 301 give 1栋2单元301室. The confirm handler rebuilds the same string
                        // to find the house id.
                        houseNameList.add(houseData.get(i).getConstructionName()
                                + houseData.get(i).getUnitName() + houseData.get(i).getHouseNum() + "室");
                    }
                    house.setText(houseNameList.get(0));
                    currentHouseId = houseData.get(0).getHouseId();
                    // currentHouseId is the id that submit sends. Its arrears check then decides
                    // whether submit is usable.
                    checkHouse(currentHouseId);

                } else {
                    LoadingViewUtil.dismiss();
                    ToastUtil.showShort(VisitorRegistrationActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                LoadingViewUtil.dismiss();
                ToastUtil.showShort(VisitorRegistrationActivity.this, msg);
            }
        }, BoundHouseBean.class, this);
    }

    //询问欠费接口
    private void checkHouse(String houseId) {

        // Arrears shows warning1 and greys out and disables the submit button. No arrears shows
        // warning2 and enables the button in teal.
        ApiBuilder builderCommunity = new ApiBuilder()
                .Url("/Ecommunity/app/payment/checkArrearsByHouseId")
                .Params("houseId", houseId);
        ApiClient.getInstance().doGet(builderCommunity, new CallBack<CheckArrearsByHouseIdBean>() {
            @Override
            public void onResponse(CheckArrearsByHouseIdBean data) {
                if (data.isSuccess() && data.getData() != null) {
                    if (data.getData().isArrears() == true) {
                        warning1.setVisibility(View.VISIBLE);
                        warning2.setVisibility(View.GONE);
                        sub.setBackgroundColor(Color.parseColor("#cccccc"));

                        sub.setEnabled(false);

                    } else {
                        warning1.setVisibility(View.GONE);
                        warning2.setVisibility(View.VISIBLE);
                        sub.setBackgroundColor(Color.parseColor("#05c0ab"));
                        sub.setEnabled(true);

                    }

                } else {
                    // On failure the button keeps whatever state the previous check left it in.
                    LoadingViewUtil.dismiss();
                    ToastUtil.showShort(VisitorRegistrationActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                LoadingViewUtil.dismiss();
                ToastUtil.showShort(VisitorRegistrationActivity.this, msg);
            }
        }, CheckArrearsByHouseIdBean.class, this);
    }

    //访客登记
    private void initVisitor(String houseId, String name, String tele, int time) {
        // All values go as request parameters. validityTime is the minute count turned into text,
        // so 120 becomes "120".
        ApiBuilder builderCommunity = new ApiBuilder()
                .Url("/Ecommunity/app/device/visitorRegistration")
                .Params("houseId", houseId)
                .Params("visitorName", name)
                .Params("visitorPhone", tele)
                .Params("validityTime", time + "");
        ApiClient.getInstance().doGet(builderCommunity, new CallBack<VisitorRegistrationBean>() {
            @Override
            public void onResponse(VisitorRegistrationBean data) {
                if (data.isSuccess() && data.getData() != null) {
                    // The array is sized to the number of returned password entries and filled in
                    // the same order.
                    passwords = new String[data.getData().getPasswordListResult().size()];
                    for (int i = 0; i < data.getData().getPasswordListResult().size(); i++) {
                        passwords[i] = data.getData().getPasswordListResult().get(i).getDeviceName() + "密码：" + data.getData().getPasswordListResult().get(i).getPassword();

                    }

                    visitorRegistrationId=data.getData().getId();
                    // The share-content request returns later. Its fields are read only when the
                    // user actually shares, so the dialog can open before it completes.
                    requestShareLoadData();
                    Log.d("????????????????",shareLoadUrl+"?id="+visitorRegistrationId);
                    // The dialog reads the passwords just built and the current selectTimes label.
                    showPasswordDialog();
                } else {
                    LoadingViewUtil.dismiss();
                    ToastUtil.showShort(VisitorRegistrationActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                LoadingViewUtil.dismiss();
                ToastUtil.showShort(VisitorRegistrationActivity.this, msg);
            }
        }, VisitorRegistrationBean.class, this);
    }

    private void initListener() {
        // Every click is routed through OnLimitClickListenerHelper into onLimitClick, which tells
        // the views apart by id.
        back.setOnClickListener(new OnLimitClickListenerHelper(this));
        sub.setOnClickListener(new OnLimitClickListenerHelper(this));
        rl_address_select.setOnClickListener(new OnLimitClickListenerHelper(this));
        rlHouse.setOnClickListener(new OnLimitClickListenerHelper(this));
        rlTime.setOnClickListener(new OnLimitClickListenerHelper(this));
        rootAddressPicker.findViewById(R.id.cancel).setOnClickListener(new OnLimitClickListenerHelper(this));
        rootAddressPicker.findViewById(R.id.confirm_address).setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    @Override
    public void onLimitClick(View v) {

        // Handles back, submit, the three rows that open the shared picker, and the picker's
        // cancel and confirm buttons.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_sub:
                // Both name and phone must be non-empty. The house id and minutes come from the
                // current selections.
                if (!name.getText().toString().equals("") && !phone.getText().toString().equals("")) {
                    initVisitor(currentHouseId, name.getText().toString(), phone.getText().toString(), selectTime);
                } else {
                    Toast.makeText(this, "请输入完整信息！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_address_select:
                // selectFunctin records which list the shared picker is showing, so the confirm
                // button knows how to read the picked value: 1 community, 2 house, anything else
                // time.
                // A null list means the request has not returned yet, and an empty one that the
                // user has no bound community, so the tap is ignored.
                if (communityNameList == null || communityNameList.isEmpty()) {
                    break;
                }
                selectFunctin = 1;
                initPicker(allPicker, communityNameList);
                // Tapping the row while the popup is open closes it instead of reopening it.
                if (allSelectPopupWindow.isShowing()) {
                    allSelectPopupWindow.dismiss();
                } else {

                    allSelectPopupWindow.setFocusable(true);
                    // The popup opens at the bottom of the window, and addBackground dims the
                    // activity behind it.
                    allSelectPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, -1000);
                    addBackground();
                }
                break;
            case R.id.rl_house:
                // The house list stays null until a house request succeeds, and until then the tap
                // does nothing.
                if (houseNameList == null) {
                    break;
                }
                selectFunctin = 2;
                initPicker(allPicker, houseNameList);
                if (allSelectPopupWindow.isShowing()) {
                    allSelectPopupWindow.dismiss();

                } else {
                    allSelectPopupWindow.setFocusable(true);
                    allSelectPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, -1000);
                    addBackground();

                }
                break;
            case R.id.rl_time:
                // The time list is always filled during onCreate, so no null check is needed.
                selectFunctin = 3;
                initPicker(allPicker, timeList);
                if (allSelectPopupWindow.isShowing()) {
                    allSelectPopupWindow.dismiss();

                } else {
                    allSelectPopupWindow.setFocusable(true);
                    allSelectPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, -1000);
                    addBackground();

                }
                break;

            case R.id.cancel:
                if (allSelectPopupWindow.isShowing()) {
                    allSelectPopupWindow.dismiss();
                }

                break;
            case R.id.confirm_address:
                // The popup is closed first. Picker values start at 1, so a value of 3 selects
                // list index 2.
                allSelectPopupWindow.dismiss();
                if (selectFunctin == 1) {
                    selectText = communityNameList.get(allPicker.getValue() - 1);
                    address.setText(selectText);
                    if (communityData == null) {
                        Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The first community whose name equals the pick is used. Reloading its houses
                    // also resets the current house and its arrears state.
                    for (CommunityBean.DataBean e : communityData) {
                        if (e.getCommunityName().equals(selectText)) {
                            initHouse(e.getCommunityId());
                            break;
                        }
                    }




                } else if (selectFunctin == 2) {
                    selectText = houseNameList.get(allPicker.getValue() - 1);
                    // The label is rebuilt from each house and compared with the picked text to
                    // recover that house's id.
                    for (BoundHouseBean.DataBean e : houseData) {
                        if ((e.getConstructionName() + e.getUnitName() + e.getHouseNum() + "室").equals(selectText)) {
                            currentHouseId = e.getHouseId();
                            checkHouse(currentHouseId);
                            house.setText(selectText);
                            break;
                        }
                    }
                } else {
                    selectText = timeList.get(allPicker.getValue() - 1);
                    time.setText(selectText);
                    selectTimes = selectText;
                    // Maps the label back to minutes. The cases must match the initTime strings
                    // exactly; a label with no matching case keeps the previous minutes.
                    switch (selectText) {
                        case "30分钟":
                            selectTime = 30;
                            break;
                        case "1小时":
                            selectTime = 60;
                            break;
                        case "2小时":
                            selectTime = 120;
                            break;
                        case "3小时":
                            selectTime = 180;
                            break;
                        case "4小时":
                            selectTime = 240;
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Reconfigures the shared picker for one list, with values 1 to the list size. The list must
     * hold strings, since it is copied into a String array.
     */
    private void initPicker(NumberPicker picker, List items) {
        // Displayed values are cleared before the range changes, so the old array is never paired
        // with new bounds, for example when the 5-item time list follows a 2-item house list.
        picker.setDisplayedValues(null);
        picker.setMinValue(1);//第一个为1

        picker.setMaxValue(items.size());//最后一个
        picker.setValue(1);//默认是第一个


        // The array length equals maxValue - minValue + 1, so each position shows exactly one list
        // entry.
        picker.setDisplayedValues(((String[]) items.toArray(new String[items.size()])));
        picker.setFocusable(false);
        picker.setFocusableInTouchMode(false);
        picker.setWrapSelectorWheel(false);//不循环
        // Blocks focus on the picker's children, which keeps the value from being edited as text;
        // only scrolling changes it.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止编辑
        setNumberPickerDividerLine(picker);    //将线设置为白色
    }

    //使屏幕后方有一层黑色背景
    private void addBackground() {
        // A window alpha of 0.55 dims the whole activity while the popup shows.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.55f;
        getWindow().setAttributes(lp);
        /*设置一个PopupWindow 的 dismiss 事件监听器*/
        allSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    //设置滚轮分割线的颜色、高度和间距
    private void setNumberPickerDividerLine(NumberPicker number) {
        // Walks NumberPicker's own declared fields through reflection and overwrites three private
        // ones by name. A name not present on the running platform is simply never matched, and a
        // failed write only prints its stack trace.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            Log.d("llll", pf.getName());
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {

                    pf.set(number, new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // The divider height is set to 1 pixel.
                    pf.set(number, 1);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if (pf.getName().equals("mSelectionDividersDistance")) {
                pf.setAccessible(true);
                try {
                    // The gap between the two dividers is 38 dp, converted to pixels for this
                    // screen.
                    pf.set(number, DensityUtil.dp2px(this, 38f));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //显示访客密码
    final void showPasswordDialog() {
        // Both buttons need at least one selected entry in the dialog. The first opens the share
        // sheet and the second copies the dialog's text to the clipboard.
        mDialog = new VisitorDialogAdapter(this, passwords, selectTimes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog.isSelect()) {
                    mDialog.getInformation();
                    showShareDialog();
                    // The password dialog closes once the share sheet is up; cancelling the sheet
                    // builds a new password dialog from the same passwords.
                    mDialog.dismiss();

                } else {
                    Toast.makeText(VisitorRegistrationActivity.this, "请至少选择一个！", Toast.LENGTH_LONG).show();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog.isSelect()) {
                    String information = mDialog.getInformation();
                    mDialog.dismiss();
                    //复制到剪切板
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The selected text goes to the clipboard as a plain-text clip.
                    ClipData mClipData = ClipData.newPlainText("Label", information);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(VisitorRegistrationActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(VisitorRegistrationActivity.this, "请至少选择一个！", Toast.LENGTH_LONG).show();
                }

            }
        });
        mDialog.setCanotBackPress();
        // Touching outside the dialog does not cancel it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
    //底部dialog

    private void showShareDialog() {
        // The activity is captured so the nested listeners can call its methods.
        VisitorRegistrationActivity activity = this;
        bottomDialog = new BottomDialog()
                .setFragmentManager(getSupportFragmentManager())
                .setLayoutRes(R.layout.bottom_dialog_share)
                .setDimAmount(0.3f)
                .setCancelOutside(true)
                .setViewListener(v -> {
                    v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            activity.closeBottomDialog();
                            activity.showPasswordDialog();

                        }
                    });
                    v.findViewById(R.id.wx_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            // Sharing proceeds only when WeChat is installed; otherwise a toast is
                            // shown and the sheet stays open.
                            if (EAppCommunity.mWxApi.isWXAppInstalled()) {
                                activity.wechatShare(0);
                                activity.closeBottomDialog();
                            } else {
                                ToastUtil.showShort(activity, "您还未安装微信");
                            }
                        }
                    });
                    v.findViewById(R.id.wx_friends_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            if (EAppCommunity.mWxApi.isWXAppInstalled()) {
                                activity.wechatShare(1);
                                activity.closeBottomDialog();
                            } else {
                                ToastUtil.showShort(activity, "您还未安装微信");
                            }
                        }
                    });
                });
        // These calls override the setCancelOutside(true) given to the builder, so the sheet
        // closes only through its own buttons.
        bottomDialog.setCancelable(false);
        bottomDialog.setCancelOutside(false);
        bottomDialog.show();
    }

    final void wechatShare ( int scene){
        WechatShareInfo wechatShareInfo = new WechatShareInfo();
        wechatShareInfo.setScene(scene);//0微信好友，1朋友圈
        // If the download URL is U, the registration id is 7 and the default community id is 3,
        // the shared link is U?id=7&communityId=3.
        wechatShareInfo.setUrl(shareLoadUrl+"?id="+visitorRegistrationId +"&communityId=" +UserStateInfoUtil.getDefaultCommunityId(this));
        wechatShareInfo.setDescription(shareLoadContent);
        wechatShareInfo.setTitle(shareLoadTitle);
        VisitorRegistrationActivity activity = this;
        // Glide's submit().get() blocks until the image loads, so it runs on a separate thread.
        new Thread(() -> {
            try {
                Bitmap bitmap = Glide.with(activity).asBitmap()
                        .load(shareLoadPicUrl)
                        .submit().get();
                wechatShareInfo.setBitmap(bitmap);

            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // The finally block shares even when the image load failed, in which case no
                // bitmap is set.
                ShareUtil.wechatShare(wechatShareInfo);
            }
        }).start();

    }

    final void closeBottomDialog ()
    {
        // Expects the share sheet to have been created by showShareDialog.
        bottomDialog.dismiss();
    }
    //获取分享内容
    private void requestShareLoadData()
    {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("/Ecommunity/app/user/getShareDownload")
                .Params("id", "2");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<ShareLoadBean>() {
            @Override
            public void onResponse(ShareLoadBean data) {
                // The fields are only read from a successful response that carries data.
                if (!data.isSuccess() || data.getData() == null) {
                    Log.e("AccountFragment","请求分享密码数据请求失败");
                    return;
                }
                shareLoadTitle = data.getData().getTitle();
                shareLoadPicUrl = data.getData().getImageUrl();
                Log.e("AccountFragment",shareLoadUrl);
                shareLoadUrl = data.getData().getDownloadUrl();
                // The content value is cast to String before it is stored.
                shareLoadContent = (String) data.getData().getContent();
            }

            @Override
            public void onFail(String msg) {
                Log.e("AccountFragment","请求分享密码数据请求失败");
            }
        }, ShareLoadBean.class, this);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, focus in an EditText is cleared and the keyboard hidden when the touch
        // lands outside that field. The event is then dispatched as usual either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            // Bounds are taken in window coordinates and compared with the event position. The
            // comparisons are strict, so a touch exactly on an edge counts as outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                // Focus is cleared before returning, so the field no longer holds focus once the
                // keyboard is hidden.
                v.clearFocus();
                return true;
            }
        }
        return false;
    }
    // 获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // A view not attached to a window has a null token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
