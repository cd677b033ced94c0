/*
 * Shows the user's bound communities and bound houses in two lists and opens a follow-up fragment
 * in fl_user_fix_container when a row is tapped. Each list is filled by its own GET request, sent
 * with the stored session as a cookie header. The house id to review arrives through the fragment
 * arguments in onAttach and is handed to getBoundHouse from onViewCreated, so once the house list
 * loads, the page for that house opens without a tap. The two requests run independently, and
 * either may answer first; each callback replaces only its own list and adapter. Failed requests
 * and unsuccessful replies only show a toast.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.AddressCommunityBoundAdapter;
import com.example.yuhao.ecommunity.Adapter.AddressHouseBoundAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetBoundCommunity;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChangeAddressFragment extends BaseFragment {
    private ImageView ivBack;
    private Button matchNewAddress;
    private ChangeAddressMatchNewFragment changeAddressMatchNewFragment;
    private RecyclerView communityRecyclerView;
    private RecyclerView addressRecyclerView;
    /**
     * Backing lists for the two adapters. Each is cleared and refilled on a successful reply, and
     * item clicks index into them by adapter position, so they must match what the adapter shows.
     */
    private List<GetBoundCommunity.DataBean> communityList = new ArrayList<>();
    private List<GetBoundHouseBean.DataBean> houseList = new ArrayList<>();
    private ChangeAddressDefaultFragment changeAddressDefaultFragment;
    private CancelAddressBoundApplicationFragment cancelAddressBoundApplication;
    /**
     * Set from the "reviewHouseId" argument. It stays null when the fragment has no arguments, and
     * then getBoundHouse skips the automatic opening.
     */
    private String reviewHouseId;
    /**
     * Passed to ChangeAddressDefaultFragment as the inverse of the chosen house's default flag:
     * true when that house is not yet the default.
     */
    boolean setDefault; //判断是否设为默认
    /**
     * Starts true and is cleared when leaving with the back button or when a house page is opened
     * automatically.
     */
    private boolean loadData = true;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_address, container, false);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        matchNewAddress = (Button) view.findViewById(R.id.bt_match_address);
        communityRecyclerView = (RecyclerView) view.findViewById(R.id.rv_community_bound);
        addressRecyclerView = (RecyclerView) view.findViewById(R.id.rv_address_bound);
        initView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
         // Arguments are read here, before onCreateView and onViewCreated, so reviewHouseId is
         // ready before the requests are sent.
         Bundle bundle = getArguments();
        if (bundle!=null){
          reviewHouseId = bundle.getString("reviewHouseId");
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Both requests start only after the view exists, because their callbacks write into
        // communityRecyclerView and addressRecyclerView.
        getBoundHouse(reviewHouseId);
        getBoundCommunity();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        matchNewAddress.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_match_address: //跳转至配对新住址页面
                changeAddressMatchNewFragment = new ChangeAddressMatchNewFragment();
                openFragment(R.id.fl_user_fix_container,changeAddressMatchNewFragment);
                break;
            case R.id.iv_back: //返回上一级页面
            loadData = false;
                closeCurFragment();
                break;
        }
    }

    /**
     * Fetches the communities the user is bound to and rebuilds the community list's adapter on
     * each successful reply.
     */
    public void getBoundCommunity(){
        ApiBuilder apiBuilder = new ApiBuilder("app/house/getUserBoundCommunity")
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                ;
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<GetBoundCommunity>() {


            @Override
            public void onResponse(GetBoundCommunity data) {
                if (data.isSuccess()){
                    // Clearing first keeps a repeated call from appending a second copy of the
                    // same rows.
                    communityList.clear();
                    communityList.addAll(data.getData());
                    AddressCommunityBoundAdapter communityBoundAdapter = new AddressCommunityBoundAdapter(communityList);
                    // A fresh layout manager and adapter are attached on every reply, and vertical
                    // scrolling inside this list is turned off.
                    communityRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    communityRecyclerView.setAdapter(communityBoundAdapter);
                    communityBoundAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ChangeAddressChooseDefaultFragment chooseDefaultFragment = new ChangeAddressChooseDefaultFragment();
                            // The tapped row's name, community id and binding id go to the next
                            // page, along with the whole row object.
                            chooseDefaultFragment.setId(communityList.get(position).getCommunityName(),communityList.get(position).getCommunityId(),
                                    communityList.get(position).getUserBoundCommunityId());
                            chooseDefaultFragment.setGetBoundHouseBeanDataBean((GetBoundCommunity.DataBean) communityList.get(position));
                            openFragment(R.id.fl_user_fix_container,chooseDefaultFragment);
                        }
                    });
                }else {
                    // When the server reports failure, its own message is shown and the list keeps
                    // whatever it held before.
                    ToastUtil.showShort(mActivity,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity,"请求服务器失败!");
            }
        },GetBoundCommunity.class,mActivity);
    }
    /**
     * The parameter shadows the field of the same name, but onViewCreated passes the field, so
     * both hold the same value. The request sends no house id; the parameter is only used after
     * the reply, to find which house page to open.
     */
    public void getBoundHouse(String reviewHouseId){

        ApiBuilder apiBuilder = new ApiBuilder("app/house/getUserHouseRelationList")
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<GetBoundHouseBean>() {
            @Override
            public void onResponse(GetBoundHouseBean data) {
                 if (data.isSuccess()){
                     houseList.clear();
                     houseList.addAll(data.getData());
                     AddressHouseBoundAdapter houseBoundAdapter = new AddressHouseBoundAdapter(houseList);
                     addressRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity){
                         @Override
                         public boolean canScrollVertically() {
                             return false;
                         }
                     });
                         addressRecyclerView.setAdapter(houseBoundAdapter);
                       houseBoundAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                           @Override
                           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                             // Example: a house with isDefaultX() true gives setDefault false, so
                             // the next page is told the house is already the default.
                             if (houseList.get(position).isDefaultX())  //根据是否已经设置为默认跳转至相应的默认设置fragment
                                 setDefault = false;
                             else setDefault = true;
                             // Houses whose status is pending review open the cancel-application
                             // page instead, and that page is not given setDefault.
                             if (houseList.get(position).getStatus().equals("待审核")){  //是待审核的住址，跳转至取消绑定申请页面
                                 cancelAddressBoundApplication = new CancelAddressBoundApplicationFragment();
                                 cancelAddressBoundApplication.setDefaultAddressInfor(houseList.get(position).getCommunityName(),houseList.get(position).getConstructionName(),houseList.get(position).getUnitName(),
                                         houseList.get(position).getHouseName(),houseList.get(position).getHouseId(),houseList.get(position).getId());
                                 openFragment(R.id.fl_user_fix_container,cancelAddressBoundApplication);
                             }else {
                                 changeAddressDefaultFragment = new ChangeAddressDefaultFragment();
                                 changeAddressDefaultFragment.setDefault(setDefault);
                                 changeAddressDefaultFragment.setDefaultAddressInfor(houseList.get(position).getCommunityName(),houseList.get(position).getConstructionName(),houseList.get(position).getUnitName(),
                                         houseList.get(position).getHouseName(),houseList.get(position).getHouseId(),houseList.get(position).getId());
                                 openFragment(R.id.fl_user_fix_container,changeAddressDefaultFragment);
                             }
                           }
                       });
                     // A null or empty id skips this block, so the list is shown without jumping
                     // anywhere.
                     if (!TextUtils.isEmpty(reviewHouseId)){  //跳转至对应房屋的更改页面
                         if (houseList != null && houseList.size()>0) {
                          for (GetBoundHouseBean.DataBean dataBean : houseList){
                              // When a house id equals reviewHouseId, that house's default-setting
                              // page is opened directly, filled with the same fields a tap would
                              // pass.
                              if (dataBean.getHouseId().equals(reviewHouseId)){
                                  changeAddressDefaultFragment = new ChangeAddressDefaultFragment();
                                  // No house has been tapped at this point, so setDefault is
                                  // taken from this house's own default state.
                                  setDefault = !dataBean.isDefaultX();
                                  changeAddressDefaultFragment.setDefault(setDefault);
                                  loadData = false;
                                  changeAddressDefaultFragment.setDefaultAddressInfor(dataBean.getCommunityName(),dataBean.getConstructionName(),dataBean.getUnitName(),
                                          dataBean.getHouseName(),dataBean.getHouseId(),dataBean.getId());
                                  openFragment(R.id.fl_user_fix_container,changeAddressDefaultFragment);
                              }
                          }
                         }
                     }
                }else {
                    ToastUtil.showShort(mActivity,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // Transport failures show a fixed message; msg itself is not shown.
                ToastUtil.showShort(mActivity,"请求服务器失败!");
            }
        },GetBoundHouseBean.class,mActivity);
    }

}
