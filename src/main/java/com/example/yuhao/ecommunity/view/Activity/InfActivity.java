/*
 * Shows announcements in tabs, one for each announcement type of the selected community. onCreate
 * finds the views, then getAnnouncementType reads the saved community ID, posts it as JSON, and
 * turns the returned types into parallel titles and titleIds arrays. initPage builds one
 * InfItemFragment per type, installs them in the ViewPager, and adds a newly made
 * NavitationFollowScrollLayout tab bar to the container. An empty type list shows emptyView
 * instead, and a null list shows the server message.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.yuhao.ecommunity.Adapter.InfViewPagerAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.AnnouncementType;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToJsonStringUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseFragmentActivity;
import com.example.yuhao.ecommunity.view.Fragment.inf.InfItemFragment;
import com.example.yuhao.ecommunity.view.Widget.bar.NavitationFollowScrollLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class InfActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "InfActivity";
    private NavitationFollowScrollLayout tab;
    private ViewPager viewPager;

    /**
     * titles and titleIds are parallel: titles[i] labels the tab whose fragment loads type
     * titleIds[i].
     */
    private String[] titles;
    private String[] titleIds;
    List<AnnouncementType.DataBean> announcementList;

    private InfViewPagerAdapter viewPagerAdapter;
    private List<Fragment> fragments;

    private ImageView ivBack;

    /**
     * Set from shared preferences in getAnnouncementType before the request, then passed to each
     * fragment.
     */
    private String communityId = "";

    private LinearLayout linearLayoutContainer;

    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inf);
        initView();
        getAnnouncementType();
    }

    @Override
    protected void initView() {
        emptyView = findViewById(R.id.emptyView);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.inf_viewpager);
        linearLayoutContainer = (LinearLayout) findViewById(R.id.ll_container);
    }

    /**
     * Left empty; loading starts from getAnnouncementType in onCreate.
     */
    @Override
    protected void initData() {
    }

    /**
     * Replaces the tab bar with a new instance and clears fragments, so the fragments list must
     * already exist; initPage creates it first.
     */
    private void freshPage() {
        tab = new NavitationFollowScrollLayout(this);
        viewPager.removeAllViews();
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        fragments.clear();
    }

    @Override
    protected void initPage() {
        LoadingViewUtil.show(this);
        // Must come before freshPage, which calls fragments.clear() and would hit a null list on
        // the first run.
        fragments = new ArrayList<>();
        freshPage();
        for (int i = 0; i < titles.length; i++) {
            fragments.add(InfItemFragment.newInstance(titleIds[i], communityId));
            Log.d(TAG, titleIds[i] + titles[i]);
        }

        viewPagerAdapter = new InfViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps every page alive, so each type's fragment stays loaded while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(titles.length);

        // Removes the previous tab bar before the new one from freshPage is added.
        linearLayoutContainer.removeAllViews();

        // The last argument is the tab width. More than three titles use a fixed 205; otherwise
        // 720 is split evenly, so two titles give 360 each and three give 240.
        tab.setViewPager(
                this, this.titles, viewPager,
                R.color.colorHintText, R.color.colorPrimary,
                26, 26,
                0, true,
                R.color.colorPrimary, 0f,
                15f, 15f,
                titles.length > 3 ? ((int) (41 * 5)) : (720 / titles.length)
        );
        tab.setBgLine(this, 1, R.color.colorCardDivider);
        tab.setNavLine(this, 5, R.color.colorPrimary);
        linearLayoutContainer.addView(tab);
    }

    private void getAnnouncementType() {
        announcementList = new ArrayList<>();
        // If no community was saved, getParam returns the given default as the ID.
        communityId = (String) SharedPerferenceUtil.getParam(this, "selected_community_id", "");
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json"), getJSONObjectString());
        ApiBuilder builder = new ApiBuilder("app/announcement/getAnnouncementType")
                .Body(requestBody);
        ApiClient.getInstance().doPost(builder, new CallBack<AnnouncementType>() {
            @Override
            public void onResponse(AnnouncementType data) {
                // A list that is present but empty means no types exist, so the pages and tabs are
                // removed and emptyView is shown.
                if (data.getData() != null && data.getData().size() == 0) {
                    Log.d(TAG, "暂时没有数据!");
                    viewPager.removeAllViews();
                    linearLayoutContainer.removeAllViews();
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
                // A null list is handled as an error, and the server message is shown in a toast.
                if (data.getData() != null) {
                    // Appends to the list created at the start of getAnnouncementType, which is
                    // called only from onCreate.
                    announcementList.addAll(data.getData());
                    if (announcementList.size() > 0) {
                        titles = new String[announcementList.size()];
                        titleIds = new String[announcementList.size()];
                        for (int i = 0; i < announcementList.size(); i++) {
                            titles[i] = announcementList.get(i).getName();
                            titleIds[i] = announcementList.get(i).getId();
                        }
                        initPage();
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), data.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFail(String msg) {
                // The toast uses the application context held by EAppCommunity.
                ToastUtil.showShort(EAppCommunity.context, msg);
                Log.d(TAG, "请求失败 msg:" + msg);
            }
        }, AnnouncementType.class, this);
    }

    private String getJSONObjectString() {
        // The API takes a list, so the single ID is sent as communityIdList with one element.
        List<String> communityIdList = new ArrayList<>();
        communityIdList.add(communityId);
        ToJsonStringUtil toJsonStringUtil = new ToJsonStringUtil()
                .formatList("communityIdList", communityIdList);
        return toJsonStringUtil.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // There is no break after this case, but it is the only case in the switch.
            case R.id.iv_back:
                this.finish();
        }
    }
}
