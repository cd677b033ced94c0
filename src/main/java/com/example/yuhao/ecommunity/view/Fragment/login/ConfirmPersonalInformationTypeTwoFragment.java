/*
 * Second round of filling in personal information: shows a phone number handed over through
 * fragment arguments. newInstance packs the number into a Bundle under "tel", and onCreateView
 * reads it back and puts it in the text view. The initListener and onClick overrides required by
 * BaseFragment do nothing here.
 */
package com.example.yuhao.ecommunity.view.Fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

/**
 * 填写信息界面：轮播二
 */
public class ConfirmPersonalInformationTypeTwoFragment extends BaseFragment{

    /**
     * The single key shared by newInstance when writing and onCreateView when reading the phone
     * number.
     */
    private static final String ARG_PARAM1 = "tel";

    private String tel;
    private TextView textView;

    public ConfirmPersonalInformationTypeTwoFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tel 电话号码
     * @return A new instance of fragment ConfirmPersonalInformationTypeTwoFragment.
     */
    public static ConfirmPersonalInformationTypeTwoFragment newInstance(String tel) {
        ConfirmPersonalInformationTypeTwoFragment fragment = new ConfirmPersonalInformationTypeTwoFragment();
        Bundle args = new Bundle();
        // Storing the number in the arguments Bundle, not a field, lets the framework restore it
        // when it recreates the fragment.
        args.putString(ARG_PARAM1, tel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_personal_information_type_two, container, false);

        Bundle args = getArguments();
        // With the no-argument constructor there are no arguments; tel stays null and the TextView
        // then shows empty text.
        if(args != null) {
            tel = args.getString(ARG_PARAM1);
        }
        textView = (TextView) view.findViewById(R.id.text_phone_number);
        textView.setText(tel);



        return view;
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
