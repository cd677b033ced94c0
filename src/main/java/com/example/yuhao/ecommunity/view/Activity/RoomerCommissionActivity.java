/*
 * Collects a house-delegation form and posts it as JSON. onCreate finds the views and creates a
 * RoomerSummitBean. It fills the fixed structure and decoration choices, requests the estate-name
 * and facility lists from the server, then builds one bottom-sheet dialog that all three pickers
 * share. Picks made in the dialog are stored in summitBean when chosen, and typed text is stored
 * when the form is submitted. On submit the chosen facilities of every category are merged in and
 * the bean is validated; a successful post opens the success screen and closes this one.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.Adapter.BottomSheetDialogListAdapter;
import com.example.yuhao.ecommunity.Adapter.RoomerFacilitiesClassAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.EstateNameBean;
import com.example.yuhao.ecommunity.entity.NewRoomerFacilitiesBean;
import com.example.yuhao.ecommunity.entity.RoomerBottomSheetDialogBean;
import com.example.yuhao.ecommunity.entity.RoomerSummitBean;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToJsonStringUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Clicks on every view wired in initListener go through OnLimitClickListenerHelper and arrive at
 * onLimitClick, which dispatches on the view id.
 */
public class RoomerCommissionActivity extends BaseActivity implements OnLimitClickListener {

    private ImageView ivBack;
    private TextView tvEstateName;
    private EditText etBlockNo;
    private EditText etRoomNo;
    private TextView tvStructure;
    private TextView tvDecorate;

    private EditText etName;
    private EditText etPhoneNo;

    private LinearLayout llEstateName;
    private LinearLayout llstructure;
    private LinearLayout lldecorate;
    private Button btSummit;


    private RecyclerView rvFacilitiesClass;
    private RoomerFacilitiesClassAdapter facilitiesClassAdapter;


    //底部弹窗
    private BottomSheetDialog bottomSheetDialog;
    private TextView tvDialogClose;
    private RecyclerView rvDialog;
    private BottomSheetDialogListAdapter dialogListAdapter;

    /**
     * Behavior of the sheet's parent container, used only to react when the user swipes the sheet
     * away.
     */
    private BottomSheetBehavior mDialogBehavior;


    /**
     * One holder per picker, each pairing an option list with the TextView that shows the choice;
     * the shared dialog adapter is handed one of them whenever a picker opens.
     */
    private RoomerBottomSheetDialogBean estateNameList;
    private RoomerBottomSheetDialogBean structureList;
    private RoomerBottomSheetDialogBean decorateList;


    /**
     * Flags passed as the second argument to setRvList: the fixed lists use TOTAL_PRESENT, while
     * the server-fetched estate list uses FIRST_PRESENT.
     */
    private final boolean TOTAL_PRESENT = true;
    private final boolean FIRST_PRESENT = false;


    /**
     * Replaced by a freshly built instance on every submit, so values from an earlier attempt are
     * not carried over.
     */
    private ToJsonStringUtil toJsonStringUtil = new ToJsonStringUtil();

    /**
     * Accumulates every form value; created in initData with this activity as argument and read
     * field by field when submitting.
     */
    private RoomerSummitBean summitBean;

    /**
     * Null until the facilities request succeeds; summitFacilityList treats null as no facilities
     * chosen.
     */
    private ArrayList<NewRoomerFacilitiesBean.DataBean> facilitiesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomer_commission);

        // Order matters: initView must run first because initDialogTextView stores the TextViews
        // it finds, and showSheetDialog must run before initListener because it is what assigns
        // tvDialogClose.
        initView();

        initData();

        showSheetDialog();

        initListener();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvEstateName = (TextView) findViewById(R.id.tv_estate_name);
        etBlockNo = (EditText) findViewById(R.id.et_block_number);
        etRoomNo = (EditText) findViewById(R.id.et_room_number);
        tvStructure = (TextView) findViewById(R.id.tv_structure);
        tvDecorate = (TextView) findViewById(R.id.tv_decorate);
        etName = (EditText) findViewById(R.id.et_name);
        etPhoneNo = (EditText) findViewById(R.id.et_phone);
        llEstateName = (LinearLayout) findViewById(R.id.ll_estate_name);
        llstructure = (LinearLayout) findViewById(R.id.ll_structure);
        lldecorate = (LinearLayout) findViewById(R.id.ll_decorate);
        btSummit = (Button) findViewById(R.id.bt_summit);
        rvFacilitiesClass = (RecyclerView) findViewById(R.id.rv_roomer_facilities);
    }

    private void initData() {
        summitBean = new RoomerSummitBean(this);

        initDialogTextView();

        initConstantStrings();

        initEstateName();

        initRoomerFacilitiesBean();
    }

    /**
     * Links each picker holder to the TextView it fills; the dialog's item-click handler later
     * tells pickers apart by comparing these TextView references.
     */
    private void initDialogTextView() {
        estateNameList = new RoomerBottomSheetDialogBean();
        structureList = new RoomerBottomSheetDialogBean();
        decorateList = new RoomerBottomSheetDialogBean();

        estateNameList.setTvRelated(tvEstateName);
        structureList.setTvRelated(tvStructure);
        decorateList.setTvRelated(tvDecorate);
    }

    /**
     * 初始化配置文案
     */
    private void initConstantStrings() {
        // Structure and decoration options are fixed in code; each anonymous ArrayList subclass
        // fills itself in its initializer block.
        structureList.setRvList(new ArrayList<String>(){
            {
                add("一室一厅");
                add("两室一厅");
                add("三室一厅");
                add("三室两厅");
                add("四室一厅");
                add("四室两厅");
                add("五室一厅");
                add("五室两厅");
                add("五室三厅");
                add("六室以上");
            }
        },TOTAL_PRESENT);

        decorateList.setRvList(new ArrayList<String>(){
            {
                add("简单装修");
                add("精装修");
                add("豪华装修");
            }
        },TOTAL_PRESENT);
    }

    /**
     * 小区名称
     */
    private void initEstateName() {
        ApiBuilder apiBuilder = new ApiBuilder().Url("appLandlord/selectCommunityList");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<EstateNameBean>() {
            @Override
            public void onResponse(EstateNameBean data) {
                // Only a successful, non-empty response fills the estate picker. The first estate
                // is also stored in summitBean, so a community name is submitted even if the user
                // never opens this picker.
                if(data.isSuccess()&& data.getData().size()!=0)
                {
                    estateNameList.setRvList(data.getData(),FIRST_PRESENT);
                    summitBean.setCommnityName(data.getData().get(0));
                }
            }

            @Override
            public void onFail(String msg) {
                // Failures are only reported as a short toast; nothing is retried.
                Toast.makeText(RoomerCommissionActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        }, EstateNameBean.class,EAppCommunity.context);
    }

    /**
     * 房屋配置
     */
    private void initRoomerFacilitiesBean() {
        ApiBuilder apiBuilder = new ApiBuilder().Url("/shtms_2_0/appLandlord/selectFacilitiesList");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<NewRoomerFacilitiesBean>() {
            @Override
            public void onResponse(NewRoomerFacilitiesBean data) {
                if(data.isSuccess())
                {
                    // The facility section stays empty until this list arrives, because the
                    // adapter is only built here.
                    facilitiesList = (ArrayList<NewRoomerFacilitiesBean.DataBean>) data.getData();
                    setFacilitiesClass();
                }
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(RoomerCommissionActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        }, NewRoomerFacilitiesBean.class,EAppCommunity.context);
    }

    private void setFacilitiesClass() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvFacilitiesClass.setLayoutManager(manager);
        // The adapter and summitFacilityList share this list object, so summitFacilityList reads
        // whatever chosen facilities the DataBean items hold at submit time.
        facilitiesClassAdapter = new RoomerFacilitiesClassAdapter(R.layout.item_facilities_class,facilitiesList,this);
        rvFacilitiesClass.setAdapter(facilitiesClassAdapter);

    }

    private void setfacilitiesButtonAndListener() {

    }

    private void initListener() {
        // Each view gets its own OnLimitClickListenerHelper wrapping this activity, so all these
        // clicks funnel into onLimitClick.
        ivBack.setOnClickListener(new OnLimitClickListenerHelper(this));
        llEstateName.setOnClickListener(new OnLimitClickListenerHelper(this));
        llstructure.setOnClickListener(new OnLimitClickListenerHelper(this));
        lldecorate.setOnClickListener(new OnLimitClickListenerHelper(this));
        btSummit.setOnClickListener(new OnLimitClickListenerHelper(this));
        tvDialogClose.setOnClickListener(new OnLimitClickListenerHelper(this));
    }


    /**
     * 底部弹窗
     */
    private void showSheetDialog() {
        // One dialog view, list and adapter serve all three pickers; only the data and related
        // TextView handed to the adapter change between openings.
        View dialogView = View.inflate(this, R.layout.dialog_bottomsheet_roomer_delegate, null);
        tvDialogClose = (TextView) dialogView.findViewById(R.id.tv_dialog_close);
        rvDialog = (RecyclerView) dialogView.findViewById(R.id.dialog_bottomsheet_rv_lists);
        rvDialog.setHasFixedSize(true);
        rvDialog.setLayoutManager(new LinearLayoutManager(this));
        ((DefaultItemAnimator) rvDialog.getItemAnimator()).setSupportsChangeAnimations(false);
        dialogListAdapter = new BottomSheetDialogListAdapter(R.layout.layout_simple_recyclerview);
        // The adapter's current TextView tells which picker is open, and position indexes into
        // that picker's own list, so it must be the same list passed to setNewData. Example: with
        // the structure picker open, position 2 sets tvStructure to the third entry and stores it
        // as houseStyle.
        dialogListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(dialogListAdapter.getTvRelated() == tvEstateName)
            {
                tvEstateName.setText(estateNameList.getRvList().get(position));
                summitBean.setCommnityName(estateNameList.getRvList().get(position));
            }
            if(dialogListAdapter.getTvRelated() == tvStructure)
            {
                tvStructure.setText(structureList.getRvList().get(position));
                summitBean.setHouseStyle(structureList.getRvList().get(position));
            }
            if(dialogListAdapter.getTvRelated() == tvDecorate)
            {
                tvDecorate.setText(decorateList.getRvList().get(position));
                summitBean.setHouseState(decorateList.getRvList().get(position));
            }
            // The dialog closes after any pick; a click matching none of the three TextViews only
            // closes it.
            bottomSheetDialog.dismiss();
        });
        rvDialog.setAdapter(dialogListAdapter);
        bottomSheetDialog = new BottomSheetDialog(this, R.style.dialog);
        bottomSheetDialog.setContentView(dialogView);
        // The behavior belongs to the dialog's container, the parent of dialogView, so
        // setContentView must run before this line.
        mDialogBehavior = BottomSheetBehavior.from((View) dialogView.getParent());
        //监听bottomsheetdialog状态
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet down hides it; the dialog is dismissed and the state reset to
                // collapsed so the next show() does not reopen an already hidden sheet.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    @Override
    public void onLimitClick(View view) {
        // Each picker row loads its own list and TextView into the shared adapter before showing
        // the dialog, which the item-click handler relies on.
        switch (view.getId()) {
            case R.id.bt_summit:
                summit();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_dialog_close:
                if(bottomSheetDialog != null)
                    bottomSheetDialog.dismiss();
                break;
            case R.id.ll_estate_name:
                if(bottomSheetDialog !=null) {
                    dialogListAdapter.setNewData(estateNameList.getRvList(), estateNameList.getTvRelated());
                    bottomSheetDialog.show();
                }
                break;
            case R.id.ll_structure:
                if(bottomSheetDialog !=null) {
                    dialogListAdapter.setNewData(structureList.getRvList(), structureList.getTvRelated());
                    bottomSheetDialog.show();
                }
                break;
            case R.id.ll_decorate:
                if(bottomSheetDialog !=null) {
                    dialogListAdapter.setNewData(decorateList.getRvList(), decorateList.getTvRelated());
                    bottomSheetDialog.show();
                }
                break;
            default:
                break;
        }
    }

    //检查EditText并转json 提交
    private void summit() {
        // Typed fields are copied into summitBean only on submit, while picker values were stored
        // when chosen.
        summitBean.setBuildingNum(etBlockNo.getText().toString());
        summitBean.setHouseNum(etRoomNo.getText().toString());
        summitBean.setUserRealName(etName.getText().toString());
        summitBean.setUserPhone(etPhoneNo.getText().toString());

        // Facilities are gathered before validation so hasEmptyOrError checks the complete bean.
        summitFacilityList();

        // When the bean reports an empty or wrong field, no request is sent.
        if(summitBean.hasEmptyOrError())
            return;
        // Builds a flat JSON object keyed by the server's field names, with the facilities as a
        // list.
        toJsonStringUtil = new ToJsonStringUtil()
                .format("communityName",summitBean.getCommnityName())
                .format("buildingNum",summitBean.getBuildingNum())
                .format("houseNum",summitBean.getHouseNum())
                .format("houseStyle",summitBean.getHouseStyle())
                .format("houseState",summitBean.getHouseState())
                .format("userRealName",summitBean.getUserRealName())
                .format("userPhone",summitBean.getUserPhone())
                .formatList("facilityList",summitBean.getFacilityList())
                ;

        ApiBuilder apiBuilder = new ApiBuilder().Url("appLandlord/submitHouseDelegation")
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), toJsonStringUtil.toString()));
        ApiClient.getInstance().doPost(apiBuilder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                // On success the success screen opens and this form finishes, so Back from there
                // does not return to the filled form. A response that is not successful but did
                // not fail shows nothing.
                if(data.isSuccess()){
                    Intent intent = new Intent(RoomerCommissionActivity.this,RoomerCommitSuccessActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(RoomerCommissionActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        }, SimpleInfoBean.class,EAppCommunity.context);
    }

    /**
     * 获取房屋配置列表
     */
    public void summitFacilityList() {
        List<String> summitFacility = new ArrayList<>();
        // Null when the facilities request has not succeeded, and the submitted list is then
        // empty. Otherwise each category's chosen names are appended in list order, e.g.
        // categories holding [A, B] and [C] yield [A, B, C].
        if (facilitiesList != null) {
            for(NewRoomerFacilitiesBean.DataBean lv1List : facilitiesList){
                summitFacility.addAll(lv1List.getChosenFacilities());
            }
        }
        summitBean.setFacilityList(summitFacility);
    }

}
