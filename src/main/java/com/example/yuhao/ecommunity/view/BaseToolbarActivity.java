/*
 * Gives toolbar screens a shared setup sequence, closes the screen on the toolbar's up arrow, and
 * offers helpers that start another activity with optional extras. The subclass must call initView
 * after setContentView, because binding needs the inflated views and the toolbar and listener
 * hooks rely on those bindings.
 */
package com.example.yuhao.ecommunity.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 带Toolbar的Activity基类，子类在setContentView之后调用initView
 */
@SuppressLint("Registered")
public abstract class BaseToolbarActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Binds the subclass's @BindView/@OnClick against the content view, then sets up the toolbar
     * and the listeners.
     */
    protected void initView() {
        ButterKnife.bind(this);
        initToolbar();
        initListener();
    }

    /**
     * 初始化Toolbar
     */
    protected abstract void initToolbar();

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras, which the one-argument openActivity
        // relies on.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
