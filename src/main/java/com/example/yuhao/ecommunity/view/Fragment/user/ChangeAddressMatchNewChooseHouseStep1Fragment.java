/*
 * Carries out the first step of matching a new address. It loads the buildings of one community
 * into a ThreeMenuAdapter list and, once the user has picked a house there, opens step 2 with the
 * community id and the chosen house id. The community id must be set with setCommunityId before
 * the view is created, because onCreateView sends the first request with it. A search box reruns
 * the same query filtered by construction name. In both request paths the Next button's listener
 * is replaced on each successful reply, so Next reads the adapter from the last reply handled.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.yuhao.ecommunity.Adapter.ThreeMenuAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.BuildingName;
import com.example.yuhao.ecommunity.entity.ThreeBuildingName;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChangeAddressMatchNewChooseHouseStep1Fragment extends BaseFragment {
    private TextView tvCancel;
    private TextView tvNext;
    private ImageView ivBack;
    private ChangeAddressMatchNewChooseHouseStep2Fragment step2Fragment;
    private ChangeAddressFragment addressFragment;
    /**
     * Id of the community being browsed. It is sent as the buildingId parameter in both requests
     * and passed on to step 2.
     */
    private String communityId;
    /**
     * Refilled on each successful reply and converted row by row into ThreeBuildingName items.
     */
    private List<BuildingName.DataBean> buildingList = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView tvSearch;
    private EditText etSearch;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_address_match_new_house_step_1, container, false);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel_choose);
        tvNext = (TextView) view.findViewById(R.id.tv_next);
        recyclerView = (RecyclerView) view.findViewById(R.id.three_menu_recycleview);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        etSearch = (EditText) view.findViewById(R.id.et_searchInput);
        // Runs before initView with whatever communityId was set on this instance; a null id is
        // passed to Params unchanged.
        selectBuildingList(communityId);
        initView();
        return view;
    }
    /**
     * Asks for the community's construction list, sending the session cookie, and builds the menu
     * from the reply.
     */
    private void selectBuildingList(String communityId) {
        ApiBuilder apiBuilder = new ApiBuilder("app/house/selectConstructionList")
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                .Params("buildingId",communityId);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<BuildingName>() {
            @Override
            public void onResponse(BuildingName data) {
                if (data.isSuccess()){
                    ArrayList<MultiItemEntity> res = new ArrayList<>();
                    res.clear();
                    buildingList.clear();
                    buildingList.addAll(data.getData());
                    // Each construction becomes one ThreeBuildingName carrying its name and id;
                    // for example, three constructions in the reply give three top-level rows.
                    for (int i = 0; i < buildingList.size();i++){
                        ThreeBuildingName threeBuildingName = new ThreeBuildingName();
                        threeBuildingName.setBuildingName(buildingList.get(i).getConstructionName());
                        threeBuildingName.setBuildingId(buildingList.get(i).getConstructionId());
                        res.add(threeBuildingName);
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    // A new adapter is made per reply, and the Next listener below reads only this
                    // one, so a selection held by an earlier adapter no longer counts.
                    ThreeMenuAdapter menuAdapter = new ThreeMenuAdapter(
                             res, mActivity);
                    recyclerView.setAdapter(menuAdapter);
                    // This listener replaces the one set in initListener and captures this reply's
                    // adapter.
                    tvNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // sendHouseId() returns null until a house is selected in the menu; in
                            // that case Next only shows a prompt to pick a room.
                            if (menuAdapter.sendHouseId() == null){
                                ToastUtil.showShort(mActivity,"请选择房间");
                            }else {
                                step2Fragment = new ChangeAddressMatchNewChooseHouseStep2Fragment();
                                // Reads the outer field at tap time, so a later setCommunityId
                                // call changes the id passed to step 2.
                                step2Fragment.setCommunityId(ChangeAddressMatchNewChooseHouseStep1Fragment.this.communityId);
                                step2Fragment.setHouseId(menuAdapter.sendHouseId());
                                openFragment(R.id.fl_user_fix_container,step2Fragment);
                            }

                        }
                    });
                }else {
                    ToastUtil.showShort(mActivity,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
               ToastUtil.showShort(mActivity,"请求失败");
            }
        },BuildingName.class,mActivity);
    }
 /**
  * Reruns the construction query with the search box text as constructionName, without a cookie
  * header, and rebuilds the menu the same way selectBuildingList does.
  */
 private void searchCommunity(){
        String building = etSearch.getText().toString();
     ApiBuilder apiBuilder = new ApiBuilder()
             .Url("app/house/selectConstructionList")
             .Params("buildingId",communityId)
             .Params("constructionName",building);
     ApiClient.getInstance().doGet(apiBuilder, new CallBack<BuildingName>() {
         @Override
         public void onResponse(BuildingName data) {
             if (data.isSuccess()){
                 ArrayList<MultiItemEntity> res = new ArrayList<>();
                 res.clear();
                 buildingList.clear();
                 buildingList.addAll(data.getData());
                 for (int i = 0; i < buildingList.size();i++){
                     ThreeBuildingName threeBuildingName = new ThreeBuildingName();
                     threeBuildingName.setBuildingName(buildingList.get(i).getConstructionName());
                     threeBuildingName.setBuildingId(buildingList.get(i).getConstructionId());
                     res.add(threeBuildingName);
                 }
                 LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                 recyclerView.setLayoutManager(layoutManager);
                 ThreeMenuAdapter menuAdapter = new ThreeMenuAdapter(
                         res, mActivity);
                 recyclerView.setAdapter(menuAdapter);
                 // An empty result still replaces the list, so the menu shows empty alongside the
                 // not-found prompt.
                 if (res.size() == 0){
                     ToastUtil.showShort(mActivity,"未查询到相关楼号");
                 }
                 tvNext.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         if (menuAdapter.sendHouseId() == null){
                             ToastUtil.showShort(mActivity,"请选择房间");
                         }else {
                             step2Fragment = new ChangeAddressMatchNewChooseHouseStep2Fragment();
                             step2Fragment.setCommunityId(communityId);
                             step2Fragment.setHouseId(menuAdapter.sendHouseId());
                             openFragment(R.id.fl_user_fix_container,step2Fragment);
                         }

                     }
                 });
             }else {
                 ToastUtil.showShort(mActivity,data.getMessage());
             }
         }

         @Override
         public void onFail(String msg) {
             ToastUtil.showShort(mActivity,"请求失败");
         }
     },BuildingName.class,mActivity);
 }

    /**
     * Must be called before the fragment's view is created, because later calls do not reload the
     * list; they only change the id used by searches and passed to step 2.
     */
    public void setCommunityId(String communityId) {
        this.communityId = communityId;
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
        // tv_next has no branch in onClick, so until a successful reply installs its own listener,
        // a tap on Next routed here does nothing.
        tvNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel_choose:
                addressFragment = new ChangeAddressFragment();

                openFragment(R.id.fl_user_fix_container,addressFragment);
                // After the fresh address list is opened, a null name with
                // POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
                getActivity().getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.tv_search:
                // The search is sent before the keyboard is hidden, and its reply arrives later on
                // its callback.
                searchCommunity();
                hideKeyboard();
                break;
        }
    }
    /**
     * Hides the soft keyboard from the view that holds focus. It does nothing when the input
     * method is inactive, no view is focused, or the focused view has no window token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (imm.isActive() && mActivity.getCurrentFocus() != null) {
            if (mActivity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
