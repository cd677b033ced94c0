/*
 * A vertical box that inflates an input layout into itself and labels it with a title taken from
 * its XML attributes.
 */
package com.example.yuhao.ecommunity.view.DIYView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.util.DensityUtil;

/*
* 带名字的竖向输入盒子
* */
public class NamedInputLayout extends LinearLayout {

    public NamedInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Pads 16dp top and bottom, converted to pixels for the current screen density.
        this.setPadding(0, DensityUtil.dp2px(getContext(), 16), 0, DensityUtil.dp2px(getContext(), 16));//设置内边距
        LayoutInflater.from(context).inflate(R.layout.layout_input_named, this);//加载布局

        //获取属性
        String title = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "field");

        //设置属性
        TextView textviewTitle = findViewById(R.id.named_input_textview_title);
        // The text is the app-namespace attribute field; attrs is read directly, so this
        // constructor needs the AttributeSet given when inflating from XML.
        textviewTitle.setText(title);
    }
}
