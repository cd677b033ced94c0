/*
 * Third round of filling in personal information: shows a phone number field with a lock image
 * that empties the field when tapped. getPhoneNumber returns the field's current text, so it
 * depends on onCreateView having bound the views first.
 */
package com.example.yuhao.ecommunity.view.Fragment.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.R;

/**
 * 填写信息界面：轮次三
 */

public class ConfirmPersonalInformationTypeThreeFragment extends Fragment {

    private EditText editText;
    private ImageView imageView;

    public ConfirmPersonalInformationTypeThreeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_personal_information_type_three, container, false);

        imageView = (ImageView) view.findViewById(R.id.img_lock);
        editText = (EditText) view.findViewById(R.id.edit_phone_number);
        //清除输入框内容
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sets an empty string, so getPhoneNumber afterwards returns "" rather
                // than null.
                editText.setText("");
            }
        });

        return view;
    }

    /**
     * 获取编辑界面的手机信息
     * @return 手机号码
     */
    public String getPhoneNumber() {
        // Returns the text unchecked; any validation is left to the caller.
        return editText.getText().toString();
    }
}
