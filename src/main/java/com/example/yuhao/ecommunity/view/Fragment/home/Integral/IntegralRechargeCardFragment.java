/*
 * Inflates the recharge-card layout and wires one text view so that a tap opens
 * IntegralRecordActivity with a string extra naming which record kind to show first.
 */
package com.example.yuhao.ecommunity.view.Fragment.home.Integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.Activity.IntegralRecordActivity;

public class IntegralRechargeCardFragment extends Fragment {

    private View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_integral_recharge_card, container, false);
        initView();
        return view;
    }

    private void initView() {
        TextView mRechargeRecord = view.findViewById(R.id.tv_recharge_record);//充值记录
        mRechargeRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new intent is built on each tap, so every click starts another instance of the
                // record activity.
                Intent intent = new Intent(getActivity(), IntegralRecordActivity.class);
                // Both the key "defaultSelectName" and its value are plain strings, so changing
                // either one changes what IntegralRecordActivity receives.
                intent.putExtra("defaultSelectName","积分充值");
                startActivity(intent);
            }
        });
    }
}
