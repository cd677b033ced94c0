/*
 * Lists activities for the user's communities and lets the user narrow the list with a community
 * picker popup. onCreate binds the views and then fetches the user's communities. That response
 * sets the starting selection in communityIdListToPush, builds the popup and triggers the first
 * activity request. Each pick in the popup rewrites communityIdListToPush and requests again, and
 * requestData sends that list as a JSON body. Tapping an activity opens ActivityEnrollActivity
 * with that item's details.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.SigningActivityAdapter;
import com.example.yuhao.ecommunity.Adapter.SimplePopCoummunityAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.ActivityBean;
import com.example.yuhao.ecommunity.entity.CommunityIdListBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Widget.HomePopRecyDecoration;
import com.vondear.rxtool.RxImageTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListActivity extends BaseActivity implements OnLimitClickListener {


    private ImageView ivBack;

    private PopupWindow popup;
    private RelativeLayout relativeLayout;
    private TextView tv_community;
    private SimplePopCoummunityAdapter adapter;
    SigningActivityAdapter signingActivityAdapter;
    RecyclerView recyclerView;
    /**
     * Communities returned by the server; the popup adapter is filled from this list, and a "全部"
     * pick copies every ID in it into the filter.
     */
    private List<CommunityIdListBean.DataBean> communityIdList = new ArrayList<>();
    /**
     * IDs sent as the filter in each activity request. After the community response it holds at
     * least one entry: the first community's ID, or "0" when the user has none. requestData relies
     * on this when it logs the first element.
     */
    private List<String> communityIdListToPush = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_list);
        // initView must run first because the community callback writes to tv_community and the
        // activity callback sets recyclerView's adapter.
        initView();
        initCommunityListData();

    }
    /**
     * Fetches the user's communities with a GET. On success it clears both lists, picks a default
     * selection, and only then builds the popup, so the popup and the first activity request
     * always see the loaded list. On failure only a toast is shown: popup stays null and no
     * activities are requested.
     */
    private void initCommunityListData() {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("app/user/getCommunityIdByUser");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<CommunityIdListBean>() {
            @Override
            public void onResponse(CommunityIdListBean communityIdListBean) {
                communityIdList.clear();
                communityIdListToPush.clear();
                communityIdList.addAll(communityIdListBean.getData());
                // With communities the first one is selected, so [A, B] sends only A's ID. With
                // none, "0" is sent and the label reads "全部".
                if (communityIdList.size() != 0) {
                    communityIdListToPush.add(communityIdList.get(0).getCommunityId());
                    tv_community.setText(communityIdList.get(0).getCommunityName());
                } else {
                    communityIdListToPush.add("0");
                    tv_community.setText("全部");

                }
                Log.d("TEST", "communityIdList:=====================");
                for (int i = 0; i < communityIdList.size(); i++) {
                    Log.d("TEST", communityIdList.get(i).getCommunityName());
                }
                Log.d("TEST", "========================");
                // initPopMenu ends by calling requestData, so the first activity list load starts
                // here.
                initPopMenu();
            }

            @Override
            public void onFail(String msg) {
                Log.d("TEST", "请求社区失败");
                ToastUtil.showShort(EAppCommunity.context, msg);
            }
        }, CommunityIdListBean.class, this);

    }

    /**
     * Builds a vertical list over communityIdList inside a wrap-content PopupWindow. A new adapter
     * and popup are created each time the community list arrives.
     */
    private void initPopMenu() {
        View view = getLayoutInflater().inflate(R.layout.fragment_home_popup_window, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.pop_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new SimplePopCoummunityAdapter();
        adapter.setNewData(communityIdList);
        HomePopRecyDecoration itemDecoration = new HomePopRecyDecoration(this, LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(itemDecoration);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A pick closes the popup, shows the picked name and replaces the filter. The
                // entry named "全部" selects every loaded community ID, e.g. [12, 15, 20]; any other
                // entry selects only its own ID.
                popup.dismiss();
                String communityName = ((CommunityIdListBean.DataBean) adapter.getData().get(position)).getCommunityName();
                tv_community.setText(communityName);
                if (communityName.equals("全部")) {
                    communityIdListToPush.clear();
                    for (int i = 0; i < communityIdList.size(); i++) {
                        communityIdListToPush.add(communityIdList.get(i).getCommunityId());
                    }
                } else {
                    communityIdListToPush.clear();
                    communityIdListToPush.add(((CommunityIdListBean.DataBean) adapter.getData().get(position)).getCommunityId());
                }
                requestData();
            }
        });

        popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.setOutsideTouchable(true);

        requestData();
    }

    /**
     * Serialises the selected IDs as one JSON object, e.g. ["12","15"] becomes
     * {"communityIdList":["12","15"]}. If put throws, the trace is printed and the object built so
     * far is returned.
     */
    private String getJSONObjectString() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String communityIdListToPu : communityIdListToPush) {
            jsonArray.put(communityIdListToPu);
        }
        try {
            jsonObject.put("communityIdList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();

        return jsonString;
    }

    /**
     * Posts the current filter as a UTF-8 JSON body. Every response builds a new adapter and sets
     * it on the list, so whichever request finishes last decides what is shown.
     */
    public void requestData() {
        Log.d("TEST", "TOPUSH" + communityIdListToPush.get(0) + "  " + communityIdListToPush.size());
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("activity/appActivityInfoList")
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), getJSONObjectString()));
        ApiClient.getInstance().doPost(apiBuilder, new CallBack<ActivityBean>() {
            @Override
            public void onResponse(ActivityBean activityBean) {

                signingActivityAdapter = new SigningActivityAdapter(R.layout.item_activities, activityBean.getData());
                // A tapped item passes the sign-up page address, the activity ID, the current user
                // ID and the item's picture, title and description as extras.
                signingActivityAdapter.setOnItemClickListener((adapter, view, position) -> {
                    Intent intent = new Intent(ActivityListActivity.this, ActivityEnrollActivity.class);
                    intent.putExtra("URL", URLConstant.host("https://www.community.example/Ecommunity/static/signUp/SignUp.html"));
                    intent.putExtra("ID", activityBean.getData().get(position).getId());
                    intent.putExtra("USERID", UserStateInfoUtil.getUserId(EAppCommunity.context));
                    intent.putExtra("PIC", activityBean.getData().get(position).getPicUrl());
                    intent.putExtra("TEXT", activityBean.getData().get(position).getTitle());
                    intent.putExtra("DES", activityBean.getData().get(position).getDescription());
                    startActivity(intent);
                });
                recyclerView.setAdapter(signingActivityAdapter);

            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(ActivityListActivity.this, msg);
            }
        }, ActivityBean.class, this);

    }


    /**
     * Binds the views and gives the list a vertical layout manager. The back icon and the
     * community bar both send their clicks through OnLimitClickListenerHelper into onLimitClick.
     */
    private void initView() {


        recyclerView = findViewById(R.id.rv_activity_list);
        relativeLayout = findViewById(R.id.ll_home_community);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置为垂直布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new OnLimitClickListenerHelper(this));
        relativeLayout.setOnClickListener(new OnLimitClickListenerHelper(this));
        tv_community = findViewById(R.id.tv_home_community);

    }


    @Override
    public void onLimitClick(View v) {
        // Back finishes the screen. The community bar toggles the popup: before showing it, the
        // bar makes it focusable and places it below itself, shifted up by the y10 dimension
        // passed through px2sp.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_home_community:
                // the popup only exists once the community list has loaded
                if (popup == null) {
                    break;
                }
                if (popup.isShowing()) {
                    popup.dismiss();//关闭
                } else {
                    popup.setFocusable(true);
                    popup.showAsDropDown(v, 0,
                            RxImageTool.px2sp(-(getResources().getDimension(R.dimen.y10))));//显示
                }
                break;
        }
    }
}
