/*
 * Shows one bound house address of the signed-in user: the address text, the user's identity in
 * the house and the other members. From this screen the user can hand ownership to another member,
 * review pending members, unbind from the house or make the address the default. The caller must
 * call setDefaultAddressInfor and setDefault before the view is created, because onCreateView
 * reads those fields and immediately requests the details for houseId. The details response fills
 * houseMember and otherMemberList. The list adapter, the click handlers and reviewTenants then
 * share that state, and reviewTenants changes the list by index. Every request goes through
 * ApiClient.doGet with the stored session sent as a cookie header.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.HouseMemberAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.HouseMemberBean;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DialogForHouseMember;
import com.example.yuhao.ecommunity.util.DialogUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the back icon, the change-host row, the unbind button and the
 * set-default label, dispatching on view id in onClick.
 */
public class ChangeAddressDefaultFragment extends BaseFragment {

    private HouseMemberAdapter adapter;

    /**
     * The adapter is built on this same list instance, so every change followed by
     * notifyDataSetChanged shows up in the RecyclerView. What it holds depends on the user's
     * identity: an owner gets every member, while a tenant gets every member except those still
     * pending review.
     */
    private ArrayList<HouseMemberBean.DataBean.OtherMembersBean> otherMemberList = new ArrayList<>();

    /**
     * Stays null until getAddressDetail succeeds, which is why the unbind branch checks it first.
     */
    private HouseMemberBean.DataBean houseMember;

    /**
     * These six values come only from setDefaultAddressInfor. The four name parts form the address
     * line, houseId keys the details request, and boundId is the user-house relation id used by
     * unbind and set-default.
     */
    private String communityName;
    private String buildingName;
    private String unitName;
    private String houseName;
    private String houseId;
    private String boundId;

    private RecyclerView recyclerView;

    private ImageView ivBack;
    private ImageView ivGo;
    private ChangeAddressChooseNewHost changeAddressChooseNewHost;

    private TextView tvCommunity;
    private TextView tvHost;
    private TextView tvSetDefault;
    private TextView tvChangeHost;

    private RelativeLayout changeHost;
    private Button btReliveBound;

    /**
     * When true, the label reads "set as default" and gets a click listener; when false, the
     * layout's own text stays and taps on it do nothing.
     */
    private boolean setDefault;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The binding order matters: setTextView also binds tvHost and recyclerView, which the
        // getAddressDetail callback writes to later.
        View view = inflater.inflate(R.layout.fragment_user_info_address_default, container, false);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        changeHost = (RelativeLayout) view.findViewById(R.id.rl_user_select_host);
        btReliveBound = (Button) view.findViewById(R.id.bt_relieve_bound);
        tvSetDefault = (TextView) view.findViewById(R.id.tv_set_default);
        tvChangeHost = (TextView) view.findViewById(R.id.tv_user_change_host_name);
        ivGo = (ImageView) view.findViewById(R.id.iv_go_to);
        setTextView(view);

        // Only overrides the label; whether it responds to clicks is decided separately in
        // initListener by the same flag.
        if (setDefault) {
            tvSetDefault.setText("设为默认");
        }
        initView();

        // Runs every time the view is created, so returning to this fragment reloads the members
        // from the server.
        getAddressDetail(houseId);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * The set-default label gets the listener only when setDefault is true, so the tv_set_default
     * case in onClick is reachable only then.
     */
    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        changeHost.setOnClickListener(this);
        btReliveBound.setOnClickListener(this);
        if (setDefault) {
            tvSetDefault.setOnClickListener(this);
        }
    }


    public void setDefault(boolean setDefault) {
        this.setDefault = setDefault;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.rl_user_select_host:

                // The label text serves as the owner check: getAddressDetail sets it to "更改" only
                // when the identity is owner, so the row does nothing for other users or before
                // details arrive.
                if (tvChangeHost.getText().toString().equals("更改")) {
                    changeAddressChooseNewHost = new ChangeAddressChooseNewHost();

                    ArrayList<String> userIds = new ArrayList<>();
                    ArrayList<String> name = new ArrayList<>();
                    // Only approved members become host candidates, collected into two parallel
                    // lists that share indexes. For example, members [A approved, B pending, C
                    // approved] give ids [A, C] and the matching names.
                    for (int i = 0; i < otherMemberList.size(); i++) {
                        if (otherMemberList.get(i).getUserStatus().equals("已通过")) {
                            userIds.add(otherMemberList.get(i).getUserId());
                            name.add(otherMemberList.get(i).getUserName());
                        }
                    }

                    changeAddressChooseNewHost.setHouseId(houseId);

                    changeAddressChooseNewHost.setMemberId(userIds, name);

                    openFragment(R.id.fl_user_fix_container, changeAddressChooseNewHost);
                }


                break;
            case R.id.bt_relieve_bound:
                // The details have not arrived yet or the request failed, so the tap is ignored.
                if (houseMember == null) {
                    break;
                }
                // An owner cannot unbind and must transfer ownership first; everyone else gets a
                // confirmation dialog.
                if (houseMember.getMyIdentity().equals("房主")) {
                    ToastUtil.showShort(mActivity, "您为本房房主,解除绑定前请先更改房主");
                } else {
                    DialogUtil.Builder builder = new DialogUtil.Builder(mActivity)
                            .setTitle("温馨提示")//设置dialog的title
                            .setMessage("点击确认将解除绑定，是否确认解除绑定？");

                    builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // boundId is sent as the userHouseRelationId parameter of the unbind
                            // request.
                            untiedHouse(boundId);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create(R.layout.item_diy_dialog).show();
                }

                break;
            case R.id.tv_set_default:
                setDefaultAddress(boundId);
                break;
        }
    }

    /**
     * Sends the relation id as "id". On success it shows a confirmation dialog with the server's
     * message, and on a server refusal it only toasts that message.
     */
    public void setDefaultAddress(String id) {
        ApiBuilder builder = new ApiBuilder("app/house/settingDefaultAddress")
                .Params("id", id)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    new DialogUtil.Builder(mActivity)
                            .hasImage(R.drawable.ic_identify_success)
                            .setMessage(data.getMessage())
                            .setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The label is hidden only after the user confirms the dialog,
                                    // not as soon as the response arrives.
                                    tvSetDefault.setVisibility(View.GONE);
                                }
                            }).create(R.layout.item_diy_dialog).show();
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {

                ToastUtil.showShort(mActivity, "请求服务器失败!");

            }

        }, SimpleInfoBean.class, mActivity);
    }

    /**
     * Loads the user's identity and the member list for the house, then fills the views and sets
     * up the list and its click handling.
     */
    public void getAddressDetail(String id) {
        ApiBuilder builder1 = new ApiBuilder("app/house/getAddressDetails");
        ApiBuilder builder = builder1.Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                .Params("houseId", id);
        Log.d("DEFAULT:cookie&houseID", "houseId:" + id);
        ApiClient.getInstance().doGet(builder, new CallBack<HouseMemberBean>() {
            @Override
            public void onResponse(HouseMemberBean data) {
                if (data.isSuccess()) {
                    Log.e("GET_ADDRESS_DETAIL", "onResponse: " + data);

                    houseMember = data.getData();


                    // Shows the identity string exactly as the server sends it.
                    tvHost.setText(houseMember.getMyIdentity());
                    // An owner keeps pending members in the list, so those rows can be tapped to
                    // review them.
                    if (houseMember.getMyIdentity().equals("房主")) {
                        tvChangeHost.setText("更改");
                        otherMemberList.clear();
                        otherMemberList.addAll(houseMember.getOtherMembers());
                    }

                    // A tenant gets a hidden arrow, a green unbind button and a list without
                    // pending members. Any identity other than these two leaves otherMemberList as
                    // it was, which is empty on first load.
                    if (houseMember.getMyIdentity().equals("房客")) {
                        ivGo.setVisibility(View.INVISIBLE);
                        btReliveBound.setBackgroundResource(R.drawable.btn_green_bg);
                        btReliveBound.setTextColor(Color.parseColor("#ffffff"));
                        otherMemberList.clear();
                        for (HouseMemberBean.DataBean.OtherMembersBean bean : houseMember.getOtherMembers()) {
                            if (bean.getUserStatus().equals("待审核")) {
                                continue;
                            }
                            otherMemberList.add(bean);
                        }

                    }

                    // A new adapter is created on each successful response, but it wraps the same
                    // shared list each time.
                    adapter = new HouseMemberAdapter(otherMemberList);
                    LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);

                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {

                            // Only pending rows open the review dialog. Since a tenant's list
                            // never contains pending members, in practice only an owner reaches
                            // this dialog.
                            if (otherMemberList.get(position).getUserStatus().equals("待审核")) {
                                DialogForHouseMember.Builder builder = new DialogForHouseMember.Builder(mActivity)
                                        .setUser(otherMemberList.get(position).getUserName())
                                        .setName(otherMemberList.get(position).getRelaName() + "")
                                        .setPhone(
                                                otherMemberList.get(position).getPhoneNum()
                                        );

                                // Review type "1" approves and "2" rejects; the tapped position is
                                // passed through so the response can update that row.
                                builder.setPositiveButton("通 过", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //点击"通过"，通过人员审核
                                        reviewTenants(otherMemberList.get(position).getUserHouseRelationId(), "1", position);
                                        dialog.dismiss();

                                    }
                                });
                                builder.setNegativeButton("拒 绝", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //点击"拒绝"，不通过人员审核
                                        reviewTenants(otherMemberList.get(position).getUserHouseRelationId(), "2", position);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setCloseImaegView(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create(R.layout.item_house_verify_dialog).show();
                            }
                        }
                    });

                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {

                ToastUtil.showShort(mActivity, "请求服务器失败!");

            }
        }, HouseMemberBean.class, mActivity);
    }

    /**
     * Sends the review decision for one relation id. On success it updates the local list instead
     * of reloading, using the index captured when the row was tapped.
     */
    public void reviewTenants(String userHouseRelationId, final String reviewType, final int position) {
        ApiBuilder builder = new ApiBuilder("app/house/reviewTenants")
                .Params("userHouseRelationId", userHouseRelationId)
                .Params("reviewType", reviewType)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (!data.isSuccess()) {
                    ToastUtil.showShort(mActivity, data.getMessage());
                    return;
                }
                // Approval changes the status in place, so the row stays but no longer opens the
                // dialog; a toast shows the server message. Rejection removes the row silently.
                if (reviewType.equals("1")) {
                    otherMemberList.get(position).setUserStatus("已通过");
                    adapter.notifyDataSetChanged();
                    ToastUtil.showShort(mActivity, data.getMessage());
                } else {
                    otherMemberList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String msg) {

                ToastUtil.showShort(mActivity, "请求服务器失败!");
            }
        }, SimpleInfoBean.class, mActivity);
    }


    /**
     * Unbinds using a relation id. On success it toasts and closes this fragment; on a server
     * refusal it only asks the user to retry without showing the server's message.
     */
    public void untiedHouse(String id) {
        ApiBuilder builder = new ApiBuilder("app/house/untiedHouse")
                .Params("userHouseRelationId", id)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {

                if (data.isSuccess()) {
                    ToastUtil.showShort(mActivity, "解绑成功");
                    closeCurFragment();
                } else {
                    ToastUtil.showShort(mActivity, "请重试");
                }
            }

            @Override
            public void onFail(String msg) {

                ToastUtil.showShort(mActivity, "请求服务器失败!");

            }
        }, SimpleInfoBean.class, mActivity);
    }

    /**
     * Must be called before the view is created, since onCreateView and setTextView read these
     * fields at that time.
     */
    public void setDefaultAddressInfor(String communityName, String buildingName, String unitName, String houseName, String houseId, String boundId) {
        this.communityName = communityName;
        this.buildingName = buildingName;
        this.unitName = unitName;
        this.houseName = houseName;
        this.houseId = houseId;
        this.boundId = boundId;
    }

    /**
     * Builds a custom dialog from the relive_bound_fail_dialog layout; its only button just
     * dismisses it.
     */
    private void showFailDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity, R.style.DIYDialog).create();

        View view = getLayoutInflater().inflate(R.layout.relive_bound_fail_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        // The window is adjusted after show(): zero decor padding, wrap-content size, a white
        // background resource and centred gravity.
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.et_white_bg);
        window.setGravity(Gravity.CENTER);

        Button sureButton = (Button) view.findViewById(R.id.bt_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Binds the address, identity and list views and writes the address line. It must run before
     * getAddressDetail, because the response callback uses tvHost and recyclerView.
     */
    public void setTextView(View view) {

        tvCommunity = (TextView) view.findViewById(R.id.tv_user_address);
        tvHost = (TextView) view.findViewById(R.id.tv_user_former_host);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_other_member_list);

        // Joins the four parts with single spaces, for example "A", "B", "C", "D" gives "A B C D".
        // A part left null appears as "null" through Java string concatenation.
        tvCommunity.setText(communityName + " " + buildingName + " " + unitName + " " + houseName);
    }

}
