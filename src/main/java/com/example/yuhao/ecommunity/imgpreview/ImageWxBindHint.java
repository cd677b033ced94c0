/*
 * One-button hint dialog that shows the hint_weixing_bind layout and closes when tv_ensure is
 * tapped.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;

public class ImageWxBindHint extends Dialog implements View.OnClickListener{
    private TextView tvEnsure;

    public ImageWxBindHint(Context context) {
        super(context);

    }

    /**
     * Layout and listener are set here rather than in the constructor, so they are applied when
     * the dialog is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hint_weixing_bind);
        tvEnsure = (TextView) this.findViewById(R.id.tv_ensure);
        tvEnsure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_ensure has this listener, so the switch has one case; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_ensure:
                dismiss();
                break;
        }
    }
}
