/*
 * An Android form in which a user enters a relative's details, picks a room address and a relation
 * type, and submits the binding to the server. Setup finds the views, attaches listeners and then
 * starts the requests. A community lookup yields communityId, which loads buildings; the chosen
 * building loads its units, and the chosen unit loads its rooms, each step refilling its
 * NumberPicker. Two popup windows hold the pickers and dim the activity window while shown.
 * Submitting reads the picked room and relation by picker position and, on success, opens a
 * success screen that receives orderId.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.BoundRelationAddressBean;
import com.example.yuhao.ecommunity.entity.BoundRelationBean;
import com.example.yuhao.ecommunity.entity.RelationsBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ApiHelper;
import com.example.yuhao.ecommunity.util.DensityUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BoundRelativeInformationActivity extends AppCompatActivity implements OnLimitClickListener {
    protected Activity mActivity;
    private PopupWindow addressSelectPopupWindow;
    private View rootAddressPicker;
    private EditText name;
    private EditText no;
    private EditText phone;
    private EditText relation_name;
    private EditText relation_phone;
    private TextView address;
    private TextView relation;
    private RadioGroup sex;
    private RadioButton sex_man;
    private RadioButton sex_woman;
    private Button submit;
    /**
     * Set to 0 when sex_man is checked and 1 when sex_woman is checked; if neither is ever checked
     * it keeps the byte default 0, so "0" is submitted as sexId.
     */
    private byte Sex;
    /**
     * Id of the first community in the community response; stays null until that response arrives,
     * and the building request sends it as communityId.
     */
    private String communityId;
    /**
     * Read from the launching intent's "orderId" extra; sent as packageId on submit and passed on
     * to the success screen.
     */
    private String orderId;
    /**
     * Each data list runs parallel to its name list and its picker, so picker value v selects list
     * index v - 1.
     */
    private List<BoundRelationAddressBean.DataBean> buildings;
    private List<BoundRelationAddressBean.DataBean> units;
    /**
     * Incremented per unit or room request; a response is applied only if the number it captured
     * still equals the field. For example, if unit requests 3 and 4 are both in flight, response 3
     * sees the field at 4 and is dropped.
     */
    private int unitRequestSeq;
    private int roomRequestSeq;
    private List<BoundRelationAddressBean.DataBean> rooms;
    private List<String> buildingsName;
    private List<String> unitsName;
    private List<String> roomsName;

    private List<RelationsBean.DataBean> relations;
    private List<String> relationsName;

    private NumberPicker buildingPicker;
    private NumberPicker unitPicker;
    private NumberPicker roomPicker;
    private NumberPicker relationPicker;
    private ImageView img_return;

    private PopupWindow relationSelectPopupWindow;
    private View rootRelationPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_relative_information);
        mActivity = this;
        // Views must be found before initListener attaches to them, and both must exist before
        // initData starts requests whose callbacks fill the pickers.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        name = (EditText) findViewById(R.id.name);
        no = (EditText) findViewById(R.id.no);
        phone = (EditText) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        relation = (TextView) findViewById(R.id.relation);

        relation_name = (EditText) findViewById(R.id.relation_name);
        relation_phone = (EditText) findViewById(R.id.relation_phone);

        sex = (RadioGroup) findViewById(R.id.sex);
        sex_man = (RadioButton) findViewById(R.id.sex_man);
        sex_woman = (RadioButton) findViewById(R.id.sex_woman);

        submit = (Button) findViewById(R.id.btn_submit);
        img_return = (ImageView) findViewById(R.id.iv_back);

        // The relation popup inflates popup_address_picker and takes its picker from the
        // address_picker id.
        rootRelationPicker = getLayoutInflater().inflate(R.layout.popup_address_picker, null,false);
        relationSelectPopupWindow = new PopupWindow(rootRelationPicker, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touches can close the popup; it is made focusable just before each show in
        // onLimitClick.
        relationSelectPopupWindow.setOutsideTouchable(true);

        relationPicker = (NumberPicker) rootRelationPicker.findViewById(R.id.address_picker);

        // The address popup inflates popup_time_picker; its three pickers come from the
        // year_picker, month_picker and day_picker ids and serve as building, unit and room.
        rootAddressPicker = getLayoutInflater().inflate(R.layout.popup_time_picker, null,false);
        addressSelectPopupWindow = new PopupWindow(rootAddressPicker, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        addressSelectPopupWindow.setOutsideTouchable(true);

        buildingPicker = (NumberPicker) rootAddressPicker.findViewById(R.id.year_picker);
        unitPicker = (NumberPicker) rootAddressPicker.findViewById(R.id.month_picker);
        roomPicker = (NumberPicker) rootAddressPicker.findViewById(R.id.day_picker);
    }

    private void initData() {
        getCommunity();
        getRelations();
        // orderId is used only when the form is submitted.
        orderId = getIntent().getStringExtra("orderId");
    }

    /**
     * Fetches every relation type, keeps the beans for their ids and the names for display, and
     * fills relationPicker. On an empty list the picker is left unfilled.
     */
    private void getRelations() {
        new ApiHelper<RelationsBean>(RelationsBean.class)
                .url(URLConstant.host("https://api.example:8888/clockingIn/userRelativeType/getAllUserRelativeTypes"))
                .doGet(new ApiHelper.OnResponse<RelationsBean>() {
                    @Override
                    public void onResponse(RelationsBean data) {
                        relations = new ArrayList<>();
                        relations = data.getData();
                        relationsName = new ArrayList<>();
                        if (relations.size() != 0) {
                            for (RelationsBean.DataBean dataBean : relations)
                                relationsName.add(dataBean.getName());
                            Log.e("relation", relationsName.toString());
                            initPicker(relationPicker, relationsName);
                        } else
                            Log.e("relations", relations.toString());
                    }
                });
    }

    /**
     * Loads the buildings of communityId and fills buildingPicker at value 1. It then calls
     * updateUnitPicker so units and rooms for that first building load without user input.
     */
    private void getBuildingByCommunityId() {
        Log.e("BoundCommunity", String.valueOf(communityId));
        new ApiHelper<BoundRelationAddressBean>(BoundRelationAddressBean.class)
                .url(URLConstant.host("https://api.example:8888/clockingIn/building/getBuildingByCommunityId"))
                .param("communityId", communityId)
                .doGet(new ApiHelper.OnResponse<BoundRelationAddressBean>() {
                    @Override
                    public void onResponse(BoundRelationAddressBean data) {
                        buildings = new ArrayList<>();
                        buildings = data.getData();
                        buildingsName = new ArrayList<>();
                        Log.e("boundedaddress", String.valueOf(buildings.size()));
                        if (buildings.size() != 0) {
                            for (BoundRelationAddressBean.DataBean dataBean : buildings)
                                buildingsName.add(dataBean.getName());
                            initPicker(buildingPicker, buildingsName);
                            // Starts the cascade: units for the selected building, then rooms for
                            // the first unit.
                            updateUnitPicker();
                            Log.e("boundedaddress", buildingsName.toString());
                        } else
                            Log.e("boundedaddress", buildingsName.toString());
                    }
                });
    }

    /**
     * Requests communities with no parameters and keeps only the first entry's id. The building
     * request is chained from this callback because it needs communityId.
     */
    private void getCommunity() {
        new ApiHelper<BoundRelationAddressBean>(BoundRelationAddressBean.class)
                .url(URLConstant.host("https://api.example:8888/clockingIn/community/getCommunityByCommunityName"))
                .doGet(new ApiHelper.OnResponse<BoundRelationAddressBean>() {
                    @Override
                    public void onResponse(BoundRelationAddressBean data) {
                        List<BoundRelationAddressBean.DataBean> communityIdList = data.getData();
                        if (communityIdList.size() != 0) {
                            communityId = communityIdList.get(0).getId();
                            Log.e("BoundCommunity", String.valueOf(communityId));
                            getBuildingByCommunityId();
                        } else Log.e("BoundCommunity", String.valueOf(communityIdList.size()));
                    }
                });
    }

    /**
     * Shows the list's strings in a picker whose range is 1 to size, which is why every caller
     * subtracts 1 from getValue. Callers pass only non-empty lists; an empty one would set a max
     * below the min of 1.
     */
    private void initPicker(NumberPicker picker, List infoList) {
        // Clearing the old labels first lets the range grow past the previous array. For example,
        // going from 2 units to 5, setMaxValue(5) with the 2-entry array still attached could
        // index beyond it.
        picker.setDisplayedValues(null);
        picker.setMinValue(1);
        picker.setMaxValue(infoList.size());
        picker.setValue(1);
        picker.setDisplayedValues((String[]) infoList.toArray(new String[infoList.size()]));
        picker.setFocusable(false);
        picker.setFocusableInTouchMode(false);
        // The wheel stops at the first and last entries instead of cycling around.
        picker.setWrapSelectorWheel(false);
        // The picker's inner text field cannot take focus, so it scrolls without opening a
        // keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerLine(picker);
    }

    // Restyles the picker's selection divider through its private fields
    private void setNumberPickerDividerLine(NumberPicker number) {
        // Scans NumberPicker's own declared fields by name. Any named field that is absent is
        // simply not set, and a failed write is printed while the picker keeps its default look.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            Log.d("llll", pf.getName());

            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // Replaces the divider drawable with a solid white one.
                    pf.set(number, new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // Sets the divider thickness to 1 pixel.
                    pf.set(number, 1);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                }

            }

            if (pf.getName().equals("mSelectionDividersDistance")) {
                pf.setAccessible(true);
                try {
                    // Sets the gap between the two dividers to 38dp, converted to pixels for this
                    // screen.
                    pf.set(number, DensityUtil.dp2px(this, 38));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initListener() {
        // Each helper routes clicks back to onLimitClick, where the view id picks the action.
        img_return.setOnClickListener(new OnLimitClickListenerHelper(this));
        submit.setOnClickListener(new OnLimitClickListenerHelper(this));
        findViewById(R.id.address_select).setOnClickListener(new OnLimitClickListenerHelper(this));
        findViewById(R.id.relation_select).setOnClickListener(new OnLimitClickListenerHelper(this));

        // Both popups use the id R.id.cancel for their cancel buttons, so one case in onLimitClick
        // closes whichever is showing.
        rootAddressPicker.findViewById(R.id.cancel).setOnClickListener(new OnLimitClickListenerHelper(this));
        rootAddressPicker.findViewById(R.id.confirm_time).setOnClickListener(new OnLimitClickListenerHelper(this));

        rootRelationPicker.findViewById(R.id.cancel).setOnClickListener(new OnLimitClickListenerHelper(this));
        rootRelationPicker.findViewById(R.id.confirm_address).setOnClickListener(new OnLimitClickListenerHelper(this));

        // A new building reloads units and, through them, rooms; changing the room picker needs no
        // reload.
        buildingPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateUnitPicker();
            }
        });

        unitPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRoomPicker();
            }
        });

        sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == sex_man.getId()) {
                    Sex = 0;
                }
                if (checkedId == sex_woman.getId()) {
                    Sex = 1;
                }
            }
        });
    }

    private void updateUnitPicker() {
        // Captures this request's number so an older response arriving later cannot overwrite the
        // newer one.
        final int requestSeq = ++unitRequestSeq;
        // Emptying units makes updateRoomPicker return at once until the new units arrive, so
        // rooms are never requested with a unit from the previous building.
        units = new ArrayList<>();
        new ApiHelper<BoundRelationAddressBean>(BoundRelationAddressBean.class)
                .url(URLConstant.host("https://api.example:8888/clockingIn/unit/getUnitByBuildingId"))
                .param("buildingId", buildings.get(buildingPicker.getValue() - 1).getId())
                .doGet(new ApiHelper.OnResponse<BoundRelationAddressBean>() {
                    @Override
                    public void onResponse(BoundRelationAddressBean data) {
                        // Drops the response if another unit request started after this one.
                        if (requestSeq != unitRequestSeq) return;
                        units = data.getData();
                        unitsName = new ArrayList<>();
                        if (units.size() != 0) {
                            for (BoundRelationAddressBean.DataBean dataBean : units)
                                unitsName.add(dataBean.getName());
                            initPicker(unitPicker, unitsName);
                            // Loads rooms for unit 1, which initPicker just selected.
                            updateRoomPicker();
                        } else Log.e("units", units.toString());
                    }
                });
    }

    private void updateRoomPicker() {
        // Without units there is no unit id to request rooms for.
        if (units.isEmpty()) return;
        final int requestSeq = ++roomRequestSeq;
        // Emptying rooms blocks boundRelation until the rooms for this unit arrive.
        rooms = new ArrayList<>();
        new ApiHelper<BoundRelationAddressBean>(BoundRelationAddressBean.class)
                .url(URLConstant.host("https://api.example:8888/clockingIn/house/getHouseByUnitId"))
                .param("unitId", units.get(unitPicker.getValue() - 1).getId())
                .doGet(new ApiHelper.OnResponse<BoundRelationAddressBean>() {
                    @Override
                    public void onResponse(BoundRelationAddressBean data) {
                        // Drops the response if another room request started after this one.
                        if (requestSeq != roomRequestSeq) return;
                        rooms = data.getData();
                        roomsName = new ArrayList<>();
                        if (rooms.size() != 0) {
                            for (BoundRelationAddressBean.DataBean dataBean : rooms)
                                roomsName.add(dataBean.getName());
                            initPicker(roomPicker, roomsName);
                        } else Log.e("rooms", rooms.toString());
                    }
                });
    }

    public void boundRelation() {
        // Refuses to submit until both rooms and relations hold data, because the params below
        // index them by picker position.
        if (rooms == null || relations == null || rooms.isEmpty() || relations.isEmpty()) return;
        Log.e("boundInfo", name.getText().toString() + " " + String.valueOf(Sex) + " " + no.getText().toString() + " " + phone.getText().toString() + " " + rooms.get(roomPicker.getValue() - 1).getId() + " " + relations.get(relationPicker.getValue() - 1).getId() + " " + relation_name.getText().toString() + " " + relation_phone.getText().toString());
        new ApiHelper<BoundRelationBean>(BoundRelationBean.class)
                .url(URLConstant.host("https://api.example:8888/clockingIn/user/app/applying/addAnOldUser"))
                .param("name", name.getText().toString())
                .param("sexId", String.valueOf(Sex))
                .param("paperTypeId", "1")
                .param("paperNum", no.getText().toString())
                .param("phoneNum", phone.getText().toString())
                .param("addressId", rooms.get(roomPicker.getValue() - 1).getId())
                .param("userRelativeTypeId", relations.get(relationPicker.getValue() - 1).getId())
                .param("contractUser", relation_name.getText().toString())
                .param("phoneNumOfContractUser", relation_phone.getText().toString())
                .param("packageId", orderId)
                .doGet(new ApiHelper.OnResponse<BoundRelationBean>() {
                    @Override
                    public void onResponse(BoundRelationBean data) {
                        Log.e("boundfinish", data.getMessage());
                        // On success the success screen opens with orderId and this form finishes,
                        // so Back does not return to it; on failure the server's message is shown
                        // as a toast.
                        if (data.isSuccess()) {
                            Intent intent = new Intent(mActivity, BoundRelationSuccessActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                            mActivity.finish();
                        } else ToastUtil.showShort(mActivity, data.getMessage());
                    }
                });
    }

    @Override
    public void onLimitClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                boundRelation();
                break;
            case R.id.cancel:
                // Either popup may be the one showing, so each is checked.
                if (addressSelectPopupWindow.isShowing()) {
                    addressSelectPopupWindow.dismiss();
                }
                if (relationSelectPopupWindow.isShowing()) {
                    relationSelectPopupWindow.dismiss();
                }
                break;
            case R.id.confirm_time:
                // Confirming does nothing until unit and room names are loaded.
                if (unitsName == null || roomsName == null || unitsName.isEmpty() || roomsName.isEmpty()) break;
                // Joins the three names with no separator; for example "A", "2", "301" shows as
                // "A2301".
                String temp = buildingsName.get(buildingPicker.getValue() - 1) + unitsName.get(unitPicker.getValue() - 1) + roomsName.get(roomPicker.getValue() - 1);
                address.setText(temp);
                addressSelectPopupWindow.dismiss();
                break;
            case R.id.address_select:
                if (addressSelectPopupWindow.isShowing()) {
                    addressSelectPopupWindow.dismiss();
                } else {
                    // A focusable popup receives touches and the Back key while shown.
                    addressSelectPopupWindow.setFocusable(true);
                    addressSelectPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, -1000);
                    // Dims the activity behind the popup until it is dismissed.
                    addBackground();
                }
                break;
            case R.id.relation_select:
                if (relationSelectPopupWindow.isShowing()) {
                    relationSelectPopupWindow.dismiss();
                } else {
                    relationSelectPopupWindow.setFocusable(true);
                    relationSelectPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, -1000);
                    addBackground();
                }
                break;
            case R.id.confirm_address:
                // Shows the chosen relation's name; the id is read again from relationPicker at
                // submit time.
                relation.setText(relationsName.get(relationPicker.getValue()-1));
                relationSelectPopupWindow.dismiss();
                break;
            default:
        }
    }

    /**
     * Sets the window's alpha to 0.55 and, on both popups, a dismiss listener that restores it to
     * 1. The listeners are reattached on each show, so whichever popup closes undims the screen.
     */
    private void addBackground() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.55f;
        getWindow().setAttributes(lp);
        relationSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        addressSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
}
