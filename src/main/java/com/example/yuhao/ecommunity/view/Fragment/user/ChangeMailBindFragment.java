/*
 * Shows a mail-binding form with an address field, a code field, a clear control for each, a back
 * arrow and a send-code button. initListener routes clicks on these views to onClick, which
 * switches on the view id. Sending a code only starts the button's countdown; this fragment makes
 * no request and does no validation.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Widget.GetCodeButton;

public class ChangeMailBindFragment extends BaseFragment {
    private ImageView ivBack;
    private GetCodeButton getCodeButton;
    private EditText etInputMailAddress;
    private EditText etInputPhoneCode;
    private RelativeLayout ivClear1;
    private RelativeLayout ivClear2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_mail_bind, container, false);
        ivBack = view.findViewById(R.id.iv_back);
        getCodeButton = view.findViewById(R.id.bt_send_code);
        etInputMailAddress = view.findViewById(R.id.et_mail_address);
        etInputPhoneCode = view.findViewById(R.id.et_phone_number);
        ivClear1 = view.findViewById(R.id.iv_clear1);
        ivClear2 = view.findViewById(R.id.iv_clear2);
        // Configures the button with a retry label and the value 10 * 1000 before startTimer can
        // be called from onClick.
        getCodeButton.init("重新获取", 10 * 1000);
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setDrawRight(etInputMailAddress, R.drawable.ic_delete);
        setDrawRight(etInputPhoneCode, R.drawable.ic_delete);
    }

    /**
     * Bounds are set first because setCompoundDrawables uses them; the 30×30 icon is only drawn,
     * while clearing is done by the separate iv_clear views.
     */
    public void setDrawRight(EditText editText, int res) {
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, 30, 30);
        editText.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        ivClear1.setOnClickListener(this);
        ivClear2.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_send_code:
                // Only starts the countdown with a green background resource; no code is sent from
                // here.
                getCodeButton.startTimer(R.drawable.btn_green_bg);
                break;
            case R.id.iv_back:
                closeCurFragment();
                break;
            // Each clear control empties its own field: iv_clear1 the address field and iv_clear2
            // the code field.
            case R.id.iv_clear1:
                etInputMailAddress.setText("");
                break;
            case R.id.iv_clear2:
                etInputPhoneCode.setText("");
                break;
            default:
                break;
        }
    }
}
