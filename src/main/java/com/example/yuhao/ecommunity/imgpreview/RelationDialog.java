/*
 * Lists relation entries vertically on a bottom dialog with a close button. The list and the
 * entourage object given to the constructor are handed straight to RelationAdapter together with
 * this dialog. The views are looked up by id rather than bound.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.example.yuhao.ecommunity.Adapter.RelationAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.LessonOrderBean;
import com.example.yuhao.ecommunity.entity.LessonOrderInfoBean;

import java.util.List;

public class RelationDialog extends BottomBaseDialog {
    /**
     * Assigned in initView; initListener uses it, so initView must run before initListener.
     */
    ImageButton closeButton;
    RecyclerView relationRecyclerView;
    RelationAdapter relationAdapter;
    List<LessonOrderInfoBean.DataBean.RelationBean> relationList;
    LessonOrderBean.LessonEntourage entourage;

    public RelationDialog(@NonNull Context context, List<LessonOrderInfoBean.DataBean.RelationBean> relationList, LessonOrderBean.LessonEntourage entourage) {
        super(context, R.style.BottomDialog);
        this.relationList = relationList;
        this.entourage = entourage;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.dialog_relation;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Each cast throws ClassCastException if the layout holds a different view type at that
        // id.
        closeButton = (ImageButton) findViewById(R.id.button_close);
        relationRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_relation);

        /** 创建layoutManager对象 */
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        /** 设置RecyclerView 布局方式为竖向 */
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        /** 设置RecyclerView 显示出来 */
        relationRecyclerView.setLayoutManager(manager);

        /** 创建自己写的Adapter */
        relationAdapter = new RelationAdapter(R.layout.item_select, relationList, this, entourage);
        /** 为recyclerview绑定适配器 */
        relationRecyclerView.setAdapter(relationAdapter);
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() rather than dismiss(), so any cancel listener set on the dialog runs as
                // well.
                cancel();
            }
        });
    }
}
