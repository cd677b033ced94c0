/*
 * Inflates a subtitle bar into itself and sets its title from the app-namespace subtitle attribute
 * in the XML.
 */
package com.example.yuhao.ecommunity.view.DIYView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;

public class SubtitleLayout extends LinearLayout {
    public SubtitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.app_subtitlebar, this);

        //获取属性
        String title = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "subtitle");

        //设置属性
        TextView textviewTitle = findViewById(R.id.subtitlebar_textview_title);
        // If the subtitle attribute is absent, getAttributeValue returns null and the title is
        // left empty.
        textviewTitle.setText(title);
    }
}
