/*
 * Shows each password as a row in the platform's multiple-choice list layout, so a ListView in a
 * choice mode can tick rows. Rows are reused through the view that getView gets back.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * 访客密码列表适配器，每行一个可勾选的密码
 */
public class VisitorPasswordAdapter extends BaseAdapter {

    private Context context;
    private String[] passwords;

    public VisitorPasswordAdapter(Context context, String[] passwords) {
        this.context = context;
        this.passwords = passwords;
    }

    @Override
    public int getCount() {
        return passwords.length;
    }

    @Override
    public Object getItem(int i) {
        return passwords[i];
    }

    /**
     * The id is the index in passwords, so the ListView's checked ids index that array directly.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        // ListView.getCheckedItemIds returns an empty array unless the adapter reports stable ids.
        return true;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, viewGroup, false);
        }
        ((CheckedTextView) view).setText(passwords[i]);
        return view;
    }
}
