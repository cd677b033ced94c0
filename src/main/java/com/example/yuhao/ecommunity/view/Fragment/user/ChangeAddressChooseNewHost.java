/*
 * Lets the user pick another member to become the house owner and sends that change to the server.
 * The caller passes parallel lists of member ids and names through setMemberId, and the house id
 * through setHouseId, before the view is built. onCreateView turns the lists into HostListItem
 * rows for a ChooseHostAdapter. The confirm button checks the adapter's selection and asks for
 * confirmation in a dialog. After confirmation, changeHouseOwner sends one request for each
 * checked row.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.Adapter.ChooseHostAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.HostListItem;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DialogUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import java.util.ArrayList;

public class ChangeAddressChooseNewHost extends BaseFragment {
    private RecyclerView recyclerView;

    /**
     * Parallel to memberName: index i in each list describes the same member, and setHostList
     * reads both lists at each index.
     */
    private ArrayList<String> memberId = new ArrayList<>();
    private ArrayList<String> memberName = new ArrayList<>();
    /**
     * Rows shown by the adapter. Each row carries a checked flag that changeHouseOwner reads to
     * find the chosen owner.
     */
    private ArrayList<HostListItem> hostList = new ArrayList<>();
    private Button tvSureChange;
    private ImageView ivBack;
    private String houseId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_address_choose_host, container, false);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) view.findViewById(R.id.rl_new_host);
        tvSureChange = (Button) view.findViewById(R.id.bt_sure_new_host);
        // The rows must exist before the adapter is created, so setMemberId has to run before this
        // fragment's view is built. setHostList appends to hostList and does not clear it.
        setHostList();
        final ChooseHostAdapter adapter = new ChooseHostAdapter(hostList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        tvSureChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null guest name from the adapter counts as a selection. Otherwise the
                // toast says either that the list is empty or that nothing was picked.
                if(adapter.getGuestName()!=null) {
                    showDialog();
                }
                else if(hostList.isEmpty())
                    ToastUtil.showShort(mActivity,"没有可选房主");
                else
                    ToastUtil.showShort(mActivity,"请选择房主");
            }
        });
        initView();
        return view;
    }





    @Override
    public void onViewCreated(@NonNull View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    protected void initListener() {
        // Back is the only view wired to onClick; the confirm button gets its own listener in
        // onCreateView.
        ivBack.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeCurFragment();
                break;
        }
    }
    /**
     * Confirming dismisses the dialog first and then starts the ownership change; cancelling only
     * dismisses it.
     */
    public void showDialog(){
        DialogUtil.Builder builder=new DialogUtil.Builder(mActivity).setTitle("温馨提示").setMessage("点击确认将改变房屋房主 ，是否确认更改房主？");
        builder.setPositiveButton("确  定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                changeHouseOwner();
            }
        });

        builder.setNegativeButton("取  消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create(R.layout.item_diy_dialog).show();
    }

    /**
     * Sends one GET for each checked row, carrying that row's member id as newOwnerUserId and the
     * stored houseId. If no row is checked, nothing is sent. Every row starts unchecked in
     * setHostList, so a row counts only after its flag has been set to true.
     */
    public void changeHouseOwner() {
        for(HostListItem hostListItem:hostList){
            if(hostListItem.getChecked()){
                ApiBuilder api = new ApiBuilder("app/house/changeHouseOwner")
                        .Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                        .Params("newOwnerUserId",hostListItem.getMemberId())
                        .Params("houseId",houseId);
                ApiClient.getInstance().doGet(api, new CallBack<SimpleInfoBean>() {
                    @Override
                    public void onResponse(SimpleInfoBean data) {
                        // On success only a dialog with the server message is shown; the fragment
                        // stays open and the list does not change.
                        if (data.isSuccess()) {
                            DialogUtil.Builder builder = new DialogUtil.Builder(mActivity).hasImage(R.drawable.ic_identify_success).setMessage(data.getMessage());
                            builder.setPositiveButton("确  定", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create(R.layout.item_diy_dialog).show();
                        }
                        else
                            ToastUtil.showShort(mActivity, data.getMessage());
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.showShort(mActivity, "请求服务器失败!");
                    }
                }, SimpleInfoBean.class, mActivity);
            }

        }
    }

    /**
     * Appends to the existing lists, so a second call adds the members again.
     */
    public void setMemberId(ArrayList<String> memberId,ArrayList<String> memberName) {
        this.memberId.addAll(memberId);
        this.memberName.addAll(memberName);
    }
    public void setHostList() {
        // Loops over the size of memberName and reads memberId at the same index, so memberId
        // needs at least as many entries. For example, names [a, b] with ids [1, 2] add two
        // unchecked rows, (1, a) and (2, b).
        for (int i = 0; i < memberName.size(); i++) {

            HostListItem hostListItem = new HostListItem();
            hostListItem.setChecked(false);
            hostListItem.setMemberId(memberId.get(i));
            hostListItem.setMemberName(memberName.get(i));
            hostList.add(hostListItem);
        }
    }
    /**
     * Sent as houseId in every ownership-change request.
     */
    public void setHouseId(String houseId){
        this.houseId = houseId;
    }
}
