/*
 * Inflates a fixed online-recharge layout and adds no behaviour of its own.
 */
package com.example.yuhao.ecommunity.view.Fragment.home.Integral;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yuhao.ecommunity.R;

public class IntegralRechargeOnlineFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_integral_recharge_online, container, false);
    }
}
