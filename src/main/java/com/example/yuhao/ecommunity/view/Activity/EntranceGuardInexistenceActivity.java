/*
 * Lets the user switch the current community among those the server reports as having houses bound
 * to the user. The starting name and ID come from the launching intent, and a GET request then
 * fills two parallel lists and a NumberPicker held in a bottom popup. Tapping the community row
 * toggles that popup and dims the window behind it, and confirming copies the picked name and ID
 * into the current fields. The picker's divider is restyled by setting NumberPicker's private
 * fields through reflection.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CommunityBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DensityUtil;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EntranceGuardInexistenceActivity extends BaseActivity implements OnLimitClickListener {

    private ImageView back;
    private TextView tvCommunityName;
    private RecyclerView recyclerView;
    /**
     * Raw server entries; nameList and IDList below are built from them in the same order.
     */
    private List<CommunityBean.DataBean> communityData;
    private LinearLayout linearLayout;
    /**
     * Parallel to IDList: index i in both lists describes the same community.
     */
    private List<String> nameList;
    /**
     * Seeded from the intent extras and overwritten only when a choice is confirmed.
     */
    private String currCommunityName, currCommunityID;
    private List<String> IDList;
    private ImageView imgArrowForCommunity;
    private View rootAddressPicker;
    private PopupWindow addressSelectPopupWindow;
    private NumberPicker addressPicker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_guard_inexistence);
        initView();
        initData();
        initListener();
    }

    private void initView() {

        tvCommunityName = findViewById(R.id.tv_community_name);
        back = findViewById(R.id.iv_back);
        linearLayout = findViewById(R.id.ll_for_community);
        imgArrowForCommunity = findViewById(R.id.arrow_for_community);

        // Inflated once and reused for every showing; outside touches dismiss it because
        // outside-touchable is set.
        rootAddressPicker = getLayoutInflater().inflate(R.layout.popup_address_picker, null);
        addressSelectPopupWindow = new PopupWindow(rootAddressPicker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addressSelectPopupWindow.setOutsideTouchable(true);
        addressPicker = rootAddressPicker.findViewById(R.id.address_picker);

    }


    private void initData() {
        Intent intent = getIntent();
        currCommunityName = intent.getStringExtra("currCommunityName");
        currCommunityID = intent.getStringExtra("currCommunityID");

        // The response is parsed into CommunityBean and handed to the callback below.
        ApiBuilder builderCommunity = new ApiBuilder().Url("/Ecommunity/app/house/getUserBoundHouseInCommunitys");
        ApiClient.getInstance().doGet(builderCommunity, new CallBack<CommunityBean>() {
            @Override
            public void onResponse(CommunityBean data) {
                // Picker entries are filled only on success. Until then nameList and IDList stay
                // null, so confirming a choice before the data arrives does nothing.
                if (data.isSuccess()){
                    nameList = new ArrayList<>();
                    IDList = new ArrayList<>();
                    communityData = data.getData();
                    // Fills both lists in one pass so their indexes stay aligned with
                    // communityData.
                    for (int i = 0 ; i < communityData.size(); i++){
                        nameList.add(communityData.get(i).getCommunityName());
                        IDList.add(communityData.get(i).getCommunityId());
                    }
                    // Shows the name passed in the intent rather than the picker's first entry,
                    // which still starts at value 1.
                    tvCommunityName.setText(currCommunityName);
                    initPicker(addressPicker, nameList);
                }else{
                    LoadingViewUtil.dismiss();
                    // Shows the server's own message when it reports the request as unsuccessful.
                    ToastUtil.showShort(EntranceGuardInexistenceActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                LoadingViewUtil.dismiss();

                // Network or parsing failure: the text given to onFail is shown and the picker
                // stays unfilled.
                ToastUtil.showShort(EntranceGuardInexistenceActivity.this, msg);
            }
        }, CommunityBean.class, EntranceGuardInexistenceActivity.this);


    }

    private void initListener() {
        back.setOnClickListener(new OnLimitClickListenerHelper(this));
        linearLayout.setOnClickListener(new OnLimitClickListenerHelper(this));
        rootAddressPicker.findViewById(R.id.cancel).setOnClickListener(new OnLimitClickListenerHelper(this));
        rootAddressPicker.findViewById(R.id.confirm_address).setOnClickListener(new OnLimitClickListenerHelper(this));
    }


    @Override
    public void onLimitClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case  R.id.ll_for_community:
                // The row acts as a toggle: a second tap while the popup is open closes it.
                if (addressSelectPopupWindow.isShowing()) {
                    addressSelectPopupWindow.dismiss();
                } else {
                    // Focus is set so the popup can receive key events such as back while open.
                    addressSelectPopupWindow.setFocusable(true);
                    addressSelectPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, -1000);
                    // Dims the activity behind the popup; the dismiss listener installed there
                    // restores it.
                    addBackground();
                }
                break;
            case R.id.cancel:
                if (addressSelectPopupWindow.isShowing()) {
                    addressSelectPopupWindow.dismiss();
                }
                break;
            case R.id.confirm_address:
                // Dismissed first so the popup closes even when there is no data to read.
                addressSelectPopupWindow.dismiss();
                if (nameList == null || nameList.isEmpty()) {
                    break;
                }
                // Picker values run from 1 to the list size, so 1 is subtracted: value 1 reads
                // index 0, and value 3 of 3 reads index 2.
                tvCommunityName.setText(nameList.get(addressPicker.getValue() - 1));
                currCommunityName = tvCommunityName.getText().toString();
                // Same index as the name above, relying on IDList being parallel to nameList.
                currCommunityID = IDList.get(addressPicker.getValue() - 1);
                break;

        }
    }

    /**
     * Sets the window's alpha to 0.55 and registers a listener that puts it back to 1 on any
     * dismissal, whether by cancel, confirm, an outside touch or a second tap on the row.
     */
    private void addBackground(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.55f;
        getWindow().setAttributes(lp);
        addressSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Scans NumberPicker's declared fields by name and overwrites three of them: divider drawable
     * to white, divider height to 1 pixel, and divider spacing to 38 dp converted to pixels. A
     * name the platform class does not declare is skipped, and a failed set is only printed.
     */
    private void setNumberPickerDividerLine(NumberPicker number) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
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
                    pf.set(number, 1);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if (pf.getName().equals("mSelectionDividersDistance")) {
                pf.setAccessible(true);
                try {
                    pf.set(number, DensityUtil.dp2px(this, 38.0f));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    private void initPicker(NumberPicker picker, List items) {
        // An empty list leaves the picker untouched, so confirming later reads nothing because
        // nameList is also empty.
        if (items.isEmpty()) {
            return;
        }
        // Clears the old labels before the range changes, so an array sized for the previous list
        // is not checked or read against the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(1);
        picker.setMaxValue(items.size());
        picker.setValue(1);
        // Set after the range so the label count equals the range 1 to n; index 0 labels value 1.
        picker.setDisplayedValues((String[]) items.toArray(new String[items.size()]));
        picker.setFocusable(false);
        picker.setFocusableInTouchMode(false);
        // Without wrapping, scrolling stops at the first and last community instead of looping.
        picker.setWrapSelectorWheel(false);
        // Keeps the picker's inner text field from taking focus, so values change only by
        // scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerLine(picker);

    }



}
