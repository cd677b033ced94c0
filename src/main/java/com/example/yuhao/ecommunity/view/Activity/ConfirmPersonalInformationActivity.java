/*
 * Binds the signed-in user to a house as owner or as family member/tenant, using the houseId,
 * identity and expirationTime passed in the launch extras. initView reads the extras and wires the
 * confirm button; initData fetches the house and, from which member fields are present, shows one
 * of three fragments and sets state to 1, 2 or 3. On confirm, state decides where the phone number
 * comes from, and in state 1 a verification code as well; summit then posts the binding and opens
 * MainActivity on success. Confirming does nothing useful until initData has succeeded, because
 * state stays 0 and personalHouseData stays null until then.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ConfirmPersonalInformationBean;
import com.example.yuhao.ecommunity.entity.PersonalHouseBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToJsonStringUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.login.ConfirmPersonalInformationTypeOneFragment;
import com.example.yuhao.ecommunity.view.Fragment.login.ConfirmPersonalInformationTypeThreeFragment;
import com.example.yuhao.ecommunity.view.Fragment.login.ConfirmPersonalInformationTypeTwoFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ConfirmPersonalInformationActivity extends AppCompatActivity {
    private ConstraintLayout clHomeowner;
    private ConstraintLayout clFamilymember;
    private ImageView ivHomeowner;
    private ImageView ivFamilymember;
    private TextView tvAddress;
    private EditText etName;
    private Button btnConfirm;
    private Bundle bundle;
    /**
     * 0 until the house response arrives; then 1 when no member name is on file, 3 when a name
     * exists but no phone, and 2 when both exist.
     */
    private int state = 0;
    /**
     * 1 means homeowner and any other value means family member or tenant; initView overwrites
     * this initializer with the launch extra.
     */
    private int identity = 2;
    private String houseId,expirationTime,phoneNumber,verifyCode;
    /**
     * House details from the lookup response, read later by the confirm handler and summit.
     */
    private PersonalHouseBean.DataBean personalHouseData;
    private ConfirmPersonalInformationTypeOneFragment confirmPersonalInformationTypeOneFragment;
    private ConfirmPersonalInformationTypeTwoFragment confirmPersonalInformationTypeTwoFragment;
    private ConfirmPersonalInformationTypeThreeFragment confirmPersonalInformationTypeThreeFragment;
    /**
     * Set only on the state 1 path and never cleared, so once true every later submit sends the
     * verification code.
     */
    private boolean haveVerifyCode = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_personal_information);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    public void initView()
    {
        // The extras must be read before initData runs, because its query uses houseId and
        // expirationTime. A missing "identity" extra reads as 0, which shows family member as
        // chosen.
        bundle = getIntent().getExtras();
        houseId = bundle.getString("houseId");
        identity = bundle.getInt("identity");
        expirationTime = bundle.getString("expirationTime");
        ivHomeowner = (ImageView)findViewById(R.id.img_homeowner_chosen);
        ivFamilymember = (ImageView)findViewById(R.id.img_family_or_tenant_chosen);
        btnConfirm = (Button)findViewById(R.id.bn_confirm);
        tvAddress = (TextView)findViewById(R.id.txt_address_content);
        etName = (EditText)findViewById(R.id.edit_name);
        clHomeowner = (ConstraintLayout)findViewById(R.id.constraint_homeowner);
        clFamilymember = (ConstraintLayout)findViewById(R.id.constraint_family_or_tenant);
        // The initial tick marks follow the identity passed by the caller, and only the value 1
        // ticks the homeowner row.
        if (identity == 1) {
            ivHomeowner.setImageResource(R.drawable.ic_pay_chose);
            ivFamilymember.setImageResource(R.drawable.ic_pay_no_choose);
        } else {
            ivFamilymember.setImageResource(R.drawable.ic_pay_chose);
            ivHomeowner.setImageResource(R.drawable.ic_pay_no_choose);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty name blocks submission; the text is not trimmed, so a name of
                // spaces passes.
                if (!"".equals(etName.getText().toString())) {
                    // Chooses where the phone number comes from. State 1 reads phone and code from
                    // the first fragment, state 2 uses the phone already on file, and state 3
                    // reads the phone typed into the third fragment.
                    switch (state) {
                        case 1:
                            phoneNumber = confirmPersonalInformationTypeOneFragment.getPhoneNumber();
                            verifyCode = confirmPersonalInformationTypeOneFragment.getVerifyCode();
                            haveVerifyCode = true;
                            summit(phoneNumber);
                            break;
                        case 2:
                            phoneNumber = personalHouseData.getMemberTel();
                            summit(phoneNumber);
                            break;
                        case 3:
                            phoneNumber = confirmPersonalInformationTypeThreeFragment.getPhoneNumber();
                            summit(phoneNumber);
                            break;
                        default:
                            // Reached while state is still 0, meaning the house lookup has not
                            // returned success.
                            ToastUtil.showShort(ConfirmPersonalInformationActivity.this,"出错了!");
                    }
                } else {
                    ToastUtil.showShort(ConfirmPersonalInformationActivity.this,"请输入姓名！");
                }
            }
        });
    }

    /**
     * 提交房屋绑定信息
     */
    public void summit(String phoneNumber) {
        // Posts the binding request. It reads communityId from personalHouseData, which the click
        // handler only reaches with state 1 to 3, values set only after a successful lookup.
        ToJsonStringUtil toJsonStringUtil;
        // Both branches send the same fields. Only the verifyCode key differs. userName comes from
        // the name field.
        if (haveVerifyCode) {

            toJsonStringUtil = new ToJsonStringUtil().format("houseId", houseId)
                    .format("identity", String.valueOf(identity))
                    .format("userId", UserStateInfoUtil.getUserId(this))
                    .format("userName", etName.getText().toString())
                    .format("phone", phoneNumber)
                    .format("communityId",personalHouseData.getCommunityId())
                    .format("verifyCode",verifyCode);
        }
        else{
            toJsonStringUtil = new ToJsonStringUtil().format("houseId", houseId)
                    .format("identity", String.valueOf(identity))
                    .format("userId", UserStateInfoUtil.getUserId(this))
                    .format("userName", etName.getText().toString())
                    .format("phone", phoneNumber)
                    .format("communityId",personalHouseData.getCommunityId());

        }
        ApiBuilder builder = new ApiBuilder().Url("/Ecommunity/app/house/idCodeBoundHouse")
                .Body(RequestBody.create(MediaType.parse(
                        "application/json;charset=UTF-8"), toJsonStringUtil.toString()));
        ApiClient.getInstance().doPost(builder, new CallBack<ConfirmPersonalInformationBean>() {
            @Override
            public void onResponse(ConfirmPersonalInformationBean data) {
                // On success this screen is finished after MainActivity starts, so Back does not
                // return here; otherwise the server's message is shown.
                if (data.isSuccess()) {
                    Intent intent = new Intent(ConfirmPersonalInformationActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showShort(ConfirmPersonalInformationActivity.this,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(ConfirmPersonalInformationActivity.this,msg);
            }
        },ConfirmPersonalInformationBean.class,this);

    }

    /**
     * Looks up the house with the houseId and expiration time from the extras. A response whose
     * success flag is false is ignored with no message, leaving state at 0.
     */
    public void initData(){
        ApiBuilder builder = new ApiBuilder().Url("/Ecommunity/app/house/idCodeGetHouse").
                Params("houseId",houseId).
                Params("expireTime",expirationTime);
        ApiClient.getInstance().doGet(builder, new CallBack<PersonalHouseBean>() {
            @Override
            public void onResponse(PersonalHouseBean data) {
                if (data.isSuccess()) {
                     personalHouseData = data.getData();
                     tvAddress.setText(personalHouseData.getCommunityName() + " " +
                             personalHouseData.getConstrictionName() + " " +
                             personalHouseData.getUnitName() + " " +
                             personalHouseData.getHouseNum());
                    // When the house already has a householder, the homeowner row only shows a
                    // message and just the family row can change identity. Otherwise both rows
                    // switch identity and swap the tick marks.
                    if (personalHouseData.getHouseholder()) {
                        clFamilymember.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ivFamilymember.setImageResource(R.drawable.ic_pay_chose);
                                ivHomeowner.setImageResource(R.drawable.ic_pay_no_choose);
                                identity = 2;
                            }
                        });
                        clHomeowner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showShort(ConfirmPersonalInformationActivity.this,"已有用户认证了此房间的房主身份");
                            }
                        });
                    } else {
                        clFamilymember.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ivFamilymember.setImageResource(R.drawable.ic_pay_chose);
                                ivHomeowner.setImageResource(R.drawable.ic_pay_no_choose);
                                identity = 2;
                            }
                        });
                        clHomeowner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ivHomeowner.setImageResource(R.drawable.ic_pay_chose);
                                ivFamilymember.setImageResource(R.drawable.ic_pay_no_choose);
                                identity = 1;
                            }
                        });
                    }
                    // The fragment shown depends on which member fields the lookup returned; in
                    // states 3 and 2 the name field is prefilled from the stored member name.
                    if (personalHouseData.getMemberName() == null) {
                        state = 1;
                        confirmPersonalInformationTypeOneFragment = new ConfirmPersonalInformationTypeOneFragment();
                        // commitAllowingStateLoss lets the transaction go through even if the
                        // response arrives after the activity has saved its state, where a plain
                        // commit would throw.
                        getSupportFragmentManager().
                                beginTransaction().
                                add(R.id.frame_personal_information,confirmPersonalInformationTypeOneFragment).
                                commitAllowingStateLoss();
                    }
                    else if (personalHouseData.getMemberTel() == null) {
                        state = 3;
                        etName.setText(personalHouseData.getMemberName());
                        confirmPersonalInformationTypeThreeFragment = new ConfirmPersonalInformationTypeThreeFragment();
                        getSupportFragmentManager().
                                beginTransaction().
                                add(R.id.frame_personal_information,confirmPersonalInformationTypeThreeFragment).
                                commitAllowingStateLoss();
                    }
                    else {
                        state = 2;
                        etName.setText(personalHouseData.getMemberName());
                        // The second fragment receives the stored phone number, but the state 2
                        // confirm path reads the number from personalHouseData rather than from
                        // this fragment.
                        confirmPersonalInformationTypeTwoFragment = ConfirmPersonalInformationTypeTwoFragment.
                                newInstance(personalHouseData.getMemberTel());
                        getSupportFragmentManager().
                                beginTransaction().
                                add(R.id.frame_personal_information,confirmPersonalInformationTypeTwoFragment).
                                commitAllowingStateLoss();
                    }

                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(ConfirmPersonalInformationActivity.this,msg);
            }
        },PersonalHouseBean.class,this);

    }
}
