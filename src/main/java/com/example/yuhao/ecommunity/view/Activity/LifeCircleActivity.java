/*
 * Shows a community moments feed inside a HomeMomentFragment and lets the user pick which of their
 * communities the feed covers. onCreate builds the views and attaches the fragment, requests the
 * user's community list, and then builds the dropdown popup whose adapter that request's response
 * fills. The selected community IDs live in smallCommunityIdList. They reach the fragment through
 * a Bundle under the key communityId, followed by refreshView, both after the first response and
 * after each popup pick. boundCommunitySize is set from the response and decides whether the
 * publish button opens the editor or asks the fragment to show its dialog.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.SimplePopCoummunityAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.BoundCommunityBean;
import com.example.yuhao.ecommunity.entity.CommunityIdListBean;
import com.example.yuhao.ecommunity.events.DeleteCommentCountCallbackEvent;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.home.HomeMomentFragment;
import com.example.yuhao.ecommunity.view.Widget.HomePopRecyDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LifeCircleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private FrameLayout flPublish;
    private PopupWindow popup;

    private LinearLayout llCommunity;
    private TextView tvCommuniy;//选择社区的dialog标题
    private SimplePopCoummunityAdapter adapter;

    private List<CommunityIdListBean.DataBean> communityIdList;//用户有权限的，展示的社区ID
    private ArrayList<String> smallCommunityIdList;

    /**
     * Count of communities from the server response. It stays 0 until a non-null list arrives, so
     * until then publish goes to the fragment's dialog instead of the editor.
     */
    private int boundCommunitySize = 0;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private HomeMomentFragment fragment;
    private List<BoundCommunityBean.DataBean> boundCommunityList = new ArrayList<>();

    private String currentCommunity = "";

    @Override
    protected void onResume() {
        super.onResume();
        //判断有无绑定社区
        if(boundCommunitySize > 0){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_circle);
        // Registered here and unregistered in onDestroy, so deletion events posted while the
        // screen exists reach updateAfterDeletingCommentFromDetail.
        EventBus.getDefault().register(this);
        initView();
        initCommunityListData();
        initPopMenu();
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        fragment = new HomeMomentFragment();
        transaction = fragmentManager.beginTransaction().add(R.id.fl_lifeCircle_container,fragment);
        // Committed synchronously so the fragment is attached before the request callback and the
        // click handlers call setArguments, refreshView or showFirstDialog on it.
        transaction.commitNowAllowingStateLoss();

        back = (ImageView) findViewById(R.id.iv_home_back);
        flPublish = (FrameLayout) findViewById(R.id.fl_publish);

        llCommunity = (LinearLayout) findViewById(R.id.ll_home_community);
        tvCommuniy = (TextView) findViewById(R.id.tv_home_community);

        communityIdList = new ArrayList<>();
        smallCommunityIdList = new ArrayList<>();

        back.setOnClickListener(this);
        flPublish.setOnClickListener(this);

        llCommunity.setOnClickListener(this);
        tvCommuniy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_home_back :
                finish();
                break;
            case R.id.fl_publish:
                //判断是否登录
                if(UserStateInfoUtil.isUserLogin(getApplicationContext())){
                    // Logged-in users with at least one community open the editor with request
                    // code 1. With none, the fragment shows its dialog instead. Users who are not
                    // logged in go to LoginActivity.
                    if(boundCommunitySize > 0){
                        Intent intent = new Intent(getApplicationContext(), PublishWordActivity.class);
                        startActivityForResult(intent,1);
                    }else {
                        fragment.showFirstDialog();
                    }
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_home_community:
            case R.id.tv_home_community:
                if (popup.isShowing()){
                    popup.dismiss();
                }else {
                    // Made focusable just before it is shown. Together with outside touch, enabled
                    // in initPopMenu, this lets a tap outside close the popup.
                    popup.setFocusable(true);
                    // The vertical offset is a dimension resource run through px2sp, so the popup
                    // is shifted up by a density-scaled amount.
                    popup.showAsDropDown(v,0,px2sp(-getResources().getDimension(R.dimen.y10)));
                }
                break;
        }
    }
    private void initCommunityListData() {
        Log.e("Debug:","initCommunityListData方法执行");
        Log.e("**","*******************************");
        ApiBuilder builder = new ApiBuilder().Url("app/user/getCommunityIdByUser");
        ApiClient.getInstance().doGet(builder, new CallBack<CommunityIdListBean>() {
            @Override
            public void onResponse(CommunityIdListBean data) {
                // A null list sets the count to 0 and returns before the adapter, the title or the
                // fragment are touched.
                communityIdList = data.getData();
                if(communityIdList != null)
                    boundCommunitySize = communityIdList.size();
                else {
                    boundCommunitySize = 0;
                    return;
                }

                if(communityIdList.size() != 0){
                    // At start only the first community's ID is selected. It is appended to the
                    // list created in initView.
                    smallCommunityIdList.add(communityIdList.get(0).getCommunityId());
                    Log.e("**","smallCommunityIdList" + smallCommunityIdList.get(0));
                }
                Log.e("Debug","初始化communityIdList和smallCommnunityIdList");
                Log.e("communityIdList",communityIdList.toString());
                Log.e("smallCommunityIdList",smallCommunityIdList.toString());
                adapter.setNewData(communityIdList);
                if(communityIdList.size() != 0){
                    tvCommuniy.setText(data.getData().get(0).getCommunityName());
                }

                //下面传输数据
                Bundle bundle = new Bundle();
                // The fragment reads the selected IDs from its arguments under communityId, and
                // refreshView right after makes it reload with them.
                bundle.putStringArrayList("communityId",smallCommunityIdList);
                fragment.setArguments(bundle);
                fragment.refreshView();
            }

            @Override
            public void onFail(String msg) {

            }
        },CommunityIdListBean.class,EAppCommunity.context);
        Log.e("**","*******************************");
    }

    /**
     * Divides a pixel value by the font scale and adds 0.5 before truncating to int. With
     * scaledDensity 2.0, -10 px gives (int)(-5 + 0.5) = -4.
     */
    public int px2sp(float pxValue) {
        float fontScale = this.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    private void initPopMenu() {
        View root = this.getLayoutInflater().inflate(R.layout.fragment_home_popup_window, null);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.pop_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Created here, after onCreate has issued the community request. The response callback
        // passes its list to this adapter.
        adapter = new SimplePopCoummunityAdapter();
        HomePopRecyDecoration decoration = new HomePopRecyDecoration(this, 1);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                popup.dismiss();
                String communityName = ((CommunityIdListBean.DataBean) adapter.getData().get(position)).getCommunityName();
                tvCommuniy.setText(communityName);

                // A fresh list is made on each pick, so earlier choices do not accumulate.
                smallCommunityIdList = new ArrayList<>();
                // A named community selects only the ID at the same position in communityIdList.
                // The entry named 全部 selects the IDs of every entry except the last, because the
                // loop stops at size()-1. With four entries, indices 0 to 2 are added.
                if(!communityName.equals("全部")){
                    smallCommunityIdList.add(communityIdList.get(position).getCommunityId());
                }else {
                    for(int i = 0;i<communityIdList.size()-1;i++){
                        smallCommunityIdList.add(communityIdList.get(i).getCommunityId());
                    }
                }
                Log.e("Debug",smallCommunityIdList.toString());
                //下面传输数据
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("communityId",smallCommunityIdList);
                fragment.setArguments(bundle);
                fragment.refreshView();
            }
        });

        popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
    }

    /**
     * Forwards comment-deletion events from the bus to the fragment so its feed can update.
     */
    @Subscribe
    public void updateAfterDeletingCommentFromDetail(DeleteCommentCountCallbackEvent event){
        fragment.updateAfterDeletingCommentFromDetail(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
