/*
 * Hosts the collection screen: a ViewPager of collection pages under a row of tab labels with
 * underlines, plus a back icon that finishes the hosting activity. onCreateView inflates the
 * layout, builds the pager through initView and initPage, and then posts a message so that the
 * handler switches to the page chosen by the constructor argument. setTopBar colours the tab of
 * the selected page and is called again by the page-change listener on each selection. A result
 * with request code 1 and RESULT_OK refreshes the friend-circle page. The class also builds a
 * popup list and a house-choice dialog whose confirm button opens the address screen.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.MainFragmentAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.BoundCommunityBean;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Fragment.home.HomeNoticeFragment;
import com.example.yuhao.ecommunity.view.Widget.HomePopRecyDecoration;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends BaseFragment{

    private List<BoundCommunityBean.DataBean> boundCommunityList;
    private int boundCommunitySize = 0;

    private PagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    ImageView ivBack;
    Resources res;

    private List<Fragment> fragmentList;
    private HomeNoticeFragment homeNoticeFragment;
    private FriendCircleFragment homeLifeFragment;

    private Fragment currentFragment;
    private final String HOME_LIFE_FRAGMENT = "homeLifeFragment";
    private final String HOME_NOTICE_FRAGMENT = "homeNoticeFragment";
    private final String CURRENT_FRAGMENT = "currentFragment";
    private FragmentManager fm;
    private FragmentTransaction ft;
    private PopupWindow popup;
    /**
     * Tag for the lifecycle log lines written by the overridden callbacks below.
     */
    private String TAG = "xxxxxx";
    private String currentCommunity = "";
    private String ss;
    /**
     * ss is read only in initView, so it affects the starting page only when set before
     * onCreateView runs.
     */
    public void setSs(String ss){
        this.ss = ss;
    }
    public String getSs(){
        return ss;
    }


    public CollectionFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: 111" );
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: 111" );
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: 111" );
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: 111" );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView: 111" );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: 111" );
    }

    @SuppressLint("ValidFragment")
    public CollectionFragment(int targetFragment) {
        this.targetFragment = targetFragment;
    }

    private final int HOME = 0;
    private final int NOTICE = 1;
    private int targetFragment = 0;
    /**
     * Switches pages without animation. For example, a message with what equal to 1 calls
     * setCurrentItem(1, false). Any value other than 0 or 1 matches no case and is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HOME:
                    mViewPager.setCurrentItem(0,false);
                    break;
                case NOTICE:
                    mViewPager.setCurrentItem(1,false);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View homeFragment = inflater.inflate(R.layout.fragment_collection, container, false);
        initView(homeFragment);
        initListener();
        initPopMenu();

        Log.i(TAG, "onCreateView:home" );


        // Posting a message, rather than calling setCurrentItem here, runs the switch on the main
        // looper after the current work finishes, when the pager already has its adapter.
        handler.sendEmptyMessage(targetFragment);

        return homeFragment;
    }

    protected void initView(View view) {
        super.initView();
        initPage(view);
        // The null check comes first so that a fragment that never had setSs called skips the
        // comparison.
        if(ss!=null&&ss.equals("1")){
            mViewPager.setCurrentItem(1,false);
        }
    }


    /**
     * ViewPager初始化
     * @param v
     */
    protected void initPage(View v){
        // res must be set before setTopBar runs below, because setTopBar looks up view ids by name
        // through it.
        res = getActivity().getResources();

        boundCommunityList = new ArrayList<>();

        fragmentList = new ArrayList<>();
        homeLifeFragment = new FriendCircleFragment();
        // fragmentList holds one page, and its size bounds the tab loop in setTopBar.
        fragmentList.add(homeLifeFragment);


        mViewPager = (ViewPager)v.findViewById(R.id.fragment_home);
        ivBack = (ImageView)v.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back finishes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        // getChildFragmentManager() is this fragment's own child manager, which holds the pages.
        mPagerAdapter = new MainFragmentAdapter(getChildFragmentManager(),fragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the current page alive when it is off screen.
        mViewPager.setOffscreenPageLimit(1);

        // Highlights tab 0 to match the pager's starting item; the listener below repeats this on
        // every selection.
        setTopBar(0,v);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Here v is initPage's root view, captured by the listener, not the float
                // parameter of onPageScrolled.
                setTopBar(i,v);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * For each page index j, looks up tv_collection_j and bottom_line_j by name at runtime. The
     * tab at i gets the accent colour and a visible underline; every other tab gets the home text
     * colour and a hidden underline. For example, with i = 0 and one page, tv_collection_0 is
     * coloured and bottom_line_0 is shown. The layout must define both ids for every index below
     * the page count: getIdentifier returns 0 for an unknown name, and then findViewById finds no
     * view.
     */
    private void setTopBar(int i,View v){
        for(int j = 0 ; j < fragmentList.size() ; j++){
            int tv = res.getIdentifier("tv_collection_" + j,"id",getActivity().getPackageName());
            int bottomLine = res.getIdentifier("bottom_line_" + j,"id",getActivity().getPackageName());
            TextView textView = (TextView)v.findViewById(tv);
            ImageView bottom = (ImageView) v.findViewById(bottomLine);
            if(i == j){
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                bottom.setVisibility(View.VISIBLE);
            }else {
                textView.setTextColor(getResources().getColor(R.color.colorHomeText));
                bottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK triggers a refresh; other results are passed only to
        // the superclass.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            homeLifeFragment.refreshView();
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_home_life:
                actionWithToLifeFragment();
                // The one-argument setCurrentItem scrolls to page 0 with animation, unlike the
                // handler's switch.
                mViewPager.setCurrentItem(0);
                break;

        }
    }

    private void actionWithToLifeFragment() {

    }

    private void actionWithToNoticeFragment() {

    }

    /**
     * Divides by the font scale and adds 0.5 so that the cast rounds to the nearest integer. For
     * example, 31 px at a scaledDensity of 2.0 gives 15.5 + 0.5 = 16.0, which becomes 16.
     */
    public int px2sp(float pxValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }


    /**
     * pop结构
     */
    private void initPopMenu() {
        // 一个自定义的布局，作为显示的内容
        View root = getLayoutInflater().inflate(R.layout.fragment_home_popup_window, null);
        // The popup content is a vertical list with a custom divider decoration. The popup wraps
        // its content in both directions and is marked outside-touchable.
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.pop_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        HomePopRecyDecoration homePopRecyDecoration = new HomePopRecyDecoration(mActivity, DividerItemDecoration.VERTICAL);

        recyclerView.addItemDecoration(homePopRecyDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        popup = new PopupWindow(root, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
    }


    /**
     * 弹窗提示选择房屋，确认后跳转到地址页面
     */
    private void showFirstDialog() {

        // The DIYDialog style and the dialog_bg drawable set the look. Width, height and gravity
        // are applied to the window only after show() has created it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.DIYDialog).create();
        View view = getLayoutInflater().inflate(R.layout.activity_repair_main_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        // Zero padding on the decor view lets the custom background and layout reach the window's
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);


        TextView cancelChoose = (TextView) view.findViewById(R.id.tv_cancel_choose_house);
        TextView confirmChoose = (TextView) view.findViewById(R.id.tv_confirm_choose_house);
        RelativeLayout ivClose = (RelativeLayout) view.findViewById(R.id.iv_close);


        // Cancel and the close icon only dismiss the dialog; only confirm navigates anywhere.
        cancelChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        confirmChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                Bundle bundle = new Bundle();
                // UserFixActivity receives the key "fragmentName" with the value "address" through
                // openActivity's bundle.
                bundle.putString("fragmentName", "address");
                openActivity(UserFixActivity.class, bundle);

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
    }

}
