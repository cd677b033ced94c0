/*
 * Turns ViewPager visibility and view creation into two hooks: lazyLoad the first time the page is
 * both created and visible, and refreshLoad every later time. onViewCreated, onDestroyView and
 * setUserVisibleHint share isViewCreated and isFirstVisible, so the hooks fire only while views
 * exist. The class also wraps fragment replacement with back-stack handling, activity launching
 * and soft-keyboard calls, all through the activity captured in onAttach.
 */
package com.example.yuhao.ecommunity.view.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Fragment基类：懒加载、Fragment切换、打开Activity和软键盘操作
 * 子类在onCreateView中取得视图后调用initView，initView会设置监听器
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    public boolean isVisible;               // 当前是否对用户可见（ViewPager中的页面）
    private boolean isViewCreated;          // 视图是否已创建
    /**
     * Never reset, even when the view is destroyed and created again, so lazyLoad runs at most
     * once for each fragment instance.
     */
    private boolean isFirstVisible = true;  // 是否第一次对用户可见

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set here, so the helpers below that use it must not run before the fragment
        // is attached.
        mActivity = getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // A ViewPager may mark the page visible before its view exists; the visit is counted here.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag stops setUserVisibleHint from calling onVisible while no view exists,
        // for example after the ViewPager has dropped this page's view.
        isViewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Example: if the hint turns true before onCreateView, nothing happens here, and
        // onViewCreated then sees the hint and calls onVisible once. A false hint only updates
        // isVisible.
        if (isVisibleToUser && isViewCreated) {
            onVisible();
        }
    }

    /**
     * 每次对用户可见时调用：第一次调用lazyLoad，之后调用refreshLoad
     */
    protected void onVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            lazyLoad();
        } else {
            refreshLoad();
        }
    }

    /**
     * 第一次可见时加载数据
     */
    protected void lazyLoad() {
    }

    /**
     * 再次可见时刷新数据
     */
    protected void refreshLoad() {
    }

    /**
     * 初始化视图，并设置监听器
     */
    protected void initView() {
        initListener();
    }

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 在容器中打开新的Fragment，返回时回到当前Fragment
     */
    protected void openFragment(int containerId, Fragment fragment) {
        // Replacing rather than adding removes the current fragment's view; addToBackStack(null)
        // lets back or popBackStack bring it back.
        getFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * 带参数打开新的Fragment
     */
    protected void openFragment(int containerId, Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        openFragment(containerId, fragment);
    }

    /**
     * 关闭当前Fragment；已是第一个Fragment时关闭所在的Activity
     */
    protected void closeCurFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // With an empty back stack there is no earlier fragment to return to, so the host activity
        // is closed instead.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            mActivity.finish();
        }
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showKeyBoard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
