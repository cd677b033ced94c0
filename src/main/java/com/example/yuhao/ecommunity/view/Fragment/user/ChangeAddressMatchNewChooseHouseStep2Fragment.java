/*
 * Second step of matching a new house: the user picks whether they register as the owner or as a
 * tenant of a house chosen earlier. The community and house ids have to be set through the setters
 * before the view is created, because onCreateView asks the server at once whether the house
 * already has an owner. That asynchronous reply sets hasOwner and preselects the allowed role.
 * Later taps on either row are checked against hasOwner. Next copies the ids and the chosen
 * identity into a new step-3 fragment, and cancel opens the address page and pops the back stack.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CheckHouseOwner;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

public class ChangeAddressMatchNewChooseHouseStep2Fragment extends BaseFragment {
    private TextView tvCancel;
    private RelativeLayout houseHost,houseGuest;
    private ImageView ivHost,ivGuest,ivBack;
    private TextView imHost,imGuest;
    private TextView tvNext;
    private ChangeAddressFragment addressFragment;
    private ChangeAddressMatchNewChooseHouseStep3Fragment step3Fragment;
    private String communityId, houseId;
    private String identity;//身份标识，房主1，房客2
    /**
     * Stays false until the owner check answers with success, so until then a tap on the host row
     * is accepted and a tap on the guest row is refused.
     */
    private boolean hasOwner = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_address_match_new_house_step_2, container, false);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel_choose);
        houseHost = (RelativeLayout) view.findViewById(R.id.ln_house_host);
        houseGuest = (RelativeLayout) view.findViewById(R.id.ln_house_guest);
        ivHost = (ImageView) view.findViewById(R.id.iv_choose_host);
        ivGuest = (ImageView) view.findViewById(R.id.iv_choose_guest);
        imHost = (TextView) view.findViewById(R.id.tv_i_host);
        imGuest = (TextView) view.findViewById(R.id.tv_i_guest);
        tvNext = (TextView) view.findViewById(R.id.tv_next);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        // Runs after every view is looked up because the response callback writes to the icons and
        // labels; houseId must already have been given through setHouseId.
        checkHouseOwner(houseId);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh step-3 fragment is built on every tap and gets the current identity,
                // which is "1" or "2" from the owner check or an accepted row tap, and is still
                // null if neither has happened.
                step3Fragment = new ChangeAddressMatchNewChooseHouseStep3Fragment();
                step3Fragment.setCommunityId(communityId);
                step3Fragment.setHouseId(houseId);
                step3Fragment.setIdentity(identity);
                openFragment(R.id.fl_user_fix_container,step3Fragment);
            }
        });
        houseHost.setOnClickListener(this);
        houseGuest.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel_choose:
                addressFragment = new ChangeAddressFragment();
                openFragment(R.id.fl_user_fix_container,addressFragment);
                // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, and the pop runs after the
                // address fragment has been opened.
                getActivity().getSupportFragmentManager().popBackStack(null,1);
                break;
            case R.id.ln_house_host:
                // A house can have only one owner, so once the check has found one the host row is
                // greyed out and identity keeps its previous value.
                if (hasOwner){
                    ToastUtil.showShort(mActivity,"该房间已有房主");
                    ivHost.setImageResource(R.drawable.ic_selected_no);
                    imHost.setTextColor(Color.parseColor("#999999"));
                }else {
                    ivHost.setImageResource(R.drawable.ic_selected);
                    ivGuest.setImageResource(R.drawable.ic_selected_no);
                    imHost.setTextColor(Color.parseColor("#05c0ab"));
                    imGuest.setTextColor(Color.parseColor("#999999"));
                    setIdentity("1");
                }
                break;
            case R.id.ln_house_guest:
                // Tenants are accepted only for a house that already has an owner; otherwise the
                // guest row is greyed out and identity is left unchanged.
                if (!hasOwner){
                    ToastUtil.showShort(mActivity,"该房间还没有房主，您不能成为房客");
                    ivGuest.setImageResource(R.drawable.ic_selected_no);
                    imGuest.setTextColor(Color.parseColor("#999999"));
                }else {
                    ivHost.setImageResource(R.drawable.ic_selected_no);
                    ivGuest.setImageResource(R.drawable.ic_selected);
                    imHost.setTextColor(Color.parseColor("#999999"));
                    imGuest.setTextColor(Color.parseColor("#05c0ab"));
                    setIdentity("2");
                }
                break;
            case R.id.iv_back:
                // Back only closes this fragment, unlike cancel, which returns to the address
                // page.
                closeCurFragment();
            default:
                break;
        }
    }
    //设置社区id
    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
    //设置房屋id
    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
    //设置身份标识，房主1，房客2
    public void setIdentity(String identity) {
        this.identity = identity;
    }
    //验证房屋是否有房主
    public void checkHouseOwner(String houseId){
        ApiBuilder houseOwner = new ApiBuilder("app/house/checkHouseOwner").
                Params("houseId", houseId).
                Headers("cookie", UserStateInfoUtil.getSession(mActivity));

        ApiClient.getInstance().doGet(houseOwner, new CallBack<CheckHouseOwner>() {
            @Override
            public void onResponse(CheckHouseOwner data) {
                // The house counts as owned whenever returnedMessage is non-null, whatever its
                // content.
                if(data.isSuccess()){
                    if(data.getData().getReturnedMessage()==null) {
                        hasOwner = false;
                    }else {
                        hasOwner = true;
                    }
                    // Only the allowed row is marked green, and identity is set to match: an owned
                    // house gives tenant "2", an unowned one gives owner "1".
                    if (hasOwner){
                        setIdentity("2");
                        ivGuest.setImageResource(R.drawable.ic_selected);
                        imGuest.setTextColor(Color.parseColor("#05c0ab"));
                    }else {
                        setIdentity("1");
                        ivHost.setImageResource(R.drawable.ic_selected);
                        imHost.setTextColor(Color.parseColor("#05c0ab"));
                    }
                }else {
                    // On a non-success reply hasOwner keeps its old value (false at start), and no
                    // row is preselected.
                    ToastUtil.showShort(mActivity,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // A transport failure leaves hasOwner and identity untouched, so the row rules
                // behave as for an unowned house.
                ToastUtil.showShort(mActivity,"请求失败");
            }
        },CheckHouseOwner.class,mActivity);
    }
}
