/*
 * Lets the user pick one of their communities from a bottom popup wheel and shows the chosen name.
 * onCreate finds the views, then requests the communities in which the user has bound houses. The
 * response fills two parallel lists of names and IDs, and the picker indexes into both. The
 * starting name and ID come from the launching intent. Clicks go through
 * OnLimitClickListenerHelper to onLimitClick, which toggles the popup, cancels it, or copies the
 * wheel's selection into the current name and ID, while the window is dimmed whenever the popup is
 * open.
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

public class HouseNotHasEntranceGuardActivity extends BaseActivity implements OnLimitClickListener {
    private ImageView back;
    private LinearLayout linearLayout;
    private ImageView imgArrowForCommunity;

    private TextView tvCommunityName;//显示小区名字的textview
    /**
     * Name and ID of the selected community; they start from the intent extras and are replaced
     * when the user confirms a choice.
     */
    private String currCommunityName;
    private String currCommunityID;

    private PopupWindow addressSelectPopupWindow;
    private NumberPicker addressPicker;
    private View rootAddressPicker;//addressPicker的根布局
    private List<String> nameList;//小区名字存在此数组
    /**
     * Parallel to nameList: index i of both lists describes entry i of communityData.
     */
    private List<String> IDList;
    private List<CommunityBean.DataBean>  communityData;//小区信息放在此数组
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_not_has_entrance_guard);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvCommunityName=(TextView)findViewById(R.id.tv_community_name);
        back=(ImageView)findViewById(R.id.iv_back);
        linearLayout=(LinearLayout)findViewById(R.id.ll_for_community);
        imgArrowForCommunity=(ImageView)findViewById(R.id.arrow_for_community);

        // Inflated without a parent because it becomes the PopupWindow's content; initListener
        // later looks up the cancel and confirm buttons inside it.
        rootAddressPicker=getLayoutInflater().inflate(R.layout.popup_address_picker, null);
        addressSelectPopupWindow=new PopupWindow(rootAddressPicker,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets a touch outside the popup close it, which also fires the dismiss listener set in
        // addBackground.
        addressSelectPopupWindow.setOutsideTouchable(true);
        addressPicker=(NumberPicker) rootAddressPicker.findViewById(R.id.address_picker);

    }

    private void initData() {
        Intent intent=getIntent();
        currCommunityName=intent.getStringExtra("currCommunityName");
        currCommunityID=intent.getStringExtra("currCommunityID");

        // The request sends no community parameter; the response lists every community in which
        // the user has bound houses.
        ApiBuilder builderCommunity = new ApiBuilder().Url("/Ecommunity/app/house/getUserBoundHouseInCommunitys");
        ApiClient.getInstance().doGet(
                builderCommunity,
                new CallBack<CommunityBean>() {
                    @Override
                    public void onResponse(CommunityBean data) {
                        if (data.isSuccess()) {
                            //取出小区信息
                            nameList=new ArrayList<String>();
                            IDList=new ArrayList<>();
                            communityData=data.getData();
                            // Both lists are filled in the same loop so that one picker position
                            // maps to the same entry in each.
                            for(int i=0;i<communityData.size();i++)
                            {
                                nameList.add(communityData.get(i).getCommunityName());
                                IDList.add(communityData.get(i).getCommunityId());
                            }

                            // Shows the name passed in by the caller, not the first entry
                            // returned.
                            tvCommunityName.setText(currCommunityName);
                            // With no communities the picker is never set up, and confirm returns
                            // early later because nameList is empty.
                            if (!nameList.isEmpty()) {
                                initPicker(addressPicker,nameList);
                            }
                        }
                        else
                        {
                            LoadingViewUtil.dismiss();
                            ToastUtil.showShort(HouseNotHasEntranceGuardActivity.this,data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LoadingViewUtil.dismiss();
                        ToastUtil.showShort(HouseNotHasEntranceGuardActivity.this, msg);
                    }
                },
                CommunityBean.class,
                this);
    }

    private void initListener()
    {
        back.setOnClickListener(new OnLimitClickListenerHelper(this));
        linearLayout.setOnClickListener(new OnLimitClickListenerHelper(this));
        rootAddressPicker.findViewById(R.id.cancel).setOnClickListener(new OnLimitClickListenerHelper(this));
        rootAddressPicker.findViewById(R.id.confirm_address).setOnClickListener(new OnLimitClickListenerHelper(this));

    }

    @Override
    public void onLimitClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            // The community row toggles the popup, so a second tap while it is showing closes it.
            case R.id.ll_for_community:
                if(addressSelectPopupWindow.isShowing())
                {
                    addressSelectPopupWindow.dismiss();
                }
                else
                {
                    // Focusable is set before showing so that the popup receives key events, such
                    // as back, while it is open.
                    addressSelectPopupWindow.setFocusable(true);
                    addressSelectPopupWindow.showAtLocation(view, Gravity.BOTTOM,0,-1000);
                    // Dims the activity; the listener it installs restores full opacity however
                    // the popup closes: cancel, confirm, an outside touch, or this toggle.
                    addBackground();
                }
                break;

            case  R.id.cancel:
            {
                if(addressSelectPopupWindow.isShowing())
                {
                    addressSelectPopupWindow.dismiss();
                }
                break;
            }

            case  R.id.confirm_address:
            {
                addressSelectPopupWindow.dismiss();
                // If the request failed or returned nothing, nameList is null or empty and there
                // is nothing to select; the popup is still dismissed first.
                if (nameList == null || nameList.isEmpty()) {
                    break;
                }
                // Picker values start at 1 (see initPicker), so one is subtracted. With three
                // communities and the wheel on value 2, index 1 is used for both the name and the
                // ID.
                tvCommunityName.setText(nameList.get(addressPicker.getValue()-1));
                currCommunityName=tvCommunityName.getText().toString();
                currCommunityID=IDList.get(addressPicker.getValue()-1);
                break;
            }
        }

    }

    private void addBackground()
    {
        // An alpha of 0.55 makes the whole activity window translucent behind the popup.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.55F;
        getWindow().setAttributes(layoutParams);
        // A new listener is set on each show and replaces the previous one, so only one restore
        // runs per dismiss.
        addressSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    //设置分割线
    private void setNumberPickerDividerLine(NumberPicker number) {
        // NumberPicker has no public setter for its divider, so its private fields are written by
        // name through reflection. A field name that does not exist on the running platform is
        // never matched and is left alone.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(number, new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
                } catch (Exception e) {
                    // A failed write is only logged, and the loop goes on to the remaining fields.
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
                    // The gap between the two divider lines is 38dp, converted to pixels for this
                    // screen.
                    pf.set(number, DensityUtil.dp2px(this, 38));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    //初始化NumberPicker
    private void initPicker(NumberPicker picker, List items) {
        // Old labels are cleared first so that changing the range never leaves a label array
        // shorter than the new range.
        picker.setDisplayedValues(null);
        // The range is 1..n rather than 0..n-1; onLimitClick subtracts one to index the lists.
        picker.setMinValue(1);
        picker.setMaxValue(items.size());
        picker.setValue(1);

        // Labels replace the numbers, so value k shows items[k-1].
        picker.setDisplayedValues((String[]) items.toArray(new String[items.size()]));
        //不能点击
        picker.setFocusable(false);
        picker.setFocusableInTouchMode(false);
        //不循环展示
        picker.setWrapSelectorWheel(false);
        //禁止输入
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerLine(picker);
    }




}
