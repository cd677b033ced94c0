/*
 * Shows a user's point totals for one point type and switches between two detail fragments,
 * effective and frozen, in one container. onCreate first reuses any fragments the FragmentManager
 * restored by tag, then opens the tab named by the "type" extra and fetches the available and
 * frozen totals from the server. Each tab method restyles both tab labels and their backgrounds,
 * adds its own fragment on first use, hides both fragments and shows only its own, all in one
 * transaction. The two fragment fields are shared state that hideFragment reads, so a tab method
 * must set its field before calling it.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.IntegralDetailsItem;
import com.example.yuhao.ecommunity.entity.IntegralInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.home.Integral.IntegralDetailsEffectiveFragment;
import com.example.yuhao.ecommunity.view.Fragment.home.Integral.IntegralDetailsFrozenFragment;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailsActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivBack;
    private RadioButton rb_effective;
    private RadioButton rb_frozen;
    private LinearLayout ll_1,ll_2;
    private List<IntegralDetailsItem> mDetailsList = new ArrayList<IntegralDetailsItem>();
    /**
     * Each stays null until it is found by tag or created the first time its tab is selected.
     */
    private Fragment fragmentEffective, fragmentFrozen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_details);
        // After the activity is recreated, the tab methods see these fields as non-null and do not
        // add a second fragment under the same tag.
        fragmentEffective = getSupportFragmentManager().findFragmentByTag("effective");
        fragmentFrozen = getSupportFragmentManager().findFragmentByTag("frozen");

        ivBack = findViewById(R.id.iv_back);
        rb_effective = findViewById(R.id.rb_integral_effective);
        rb_frozen = findViewById(R.id.rb_integral_frozen);
        ll_1 = findViewById(R.id.ll_effective);
        ll_2 = findViewById(R.id.ll_frozen);

        Intent intent = getIntent();
        // A missing extra defaults to 1, the effective tab, and any other value opens the frozen
        // tab.
        int type = intent.getIntExtra("type",1);

        if (type == 1) {
            initDetails_effective();
        }else{
            initDetails_frozen();
        }
        // The totals request runs whichever tab was opened, so both numbers are filled in either
        // way.
        initViewData();
        ivBack.setOnClickListener(this);
        rb_effective.setOnClickListener(this);
        rb_frozen.setOnClickListener(this);
    }

    private void initViewData()
    {
        final TextView available = findViewById(R.id.tv_integral_available);
        final TextView frozen = findViewById(R.id.tv_integral_frozen);

        // The pointType extra is sent as given; getStringExtra returns null if the caller did not
        // supply it.
        ApiBuilder builder = new ApiBuilder("/finance/admin/point/getUserPointInfo")
                .Params("userId", UserStateInfoUtil.getUserId(IntegralDetailsActivity.this))
                .Params("pointType", getIntent().getStringExtra("pointType"));

        ApiClient.getInstance().doGet(builder, new CallBack<IntegralInfoBean>() {
            @Override
            public void onResponse(IntegralInfoBean data) {
                // Both totals come from the same response and are shown as plain numbers through
                // String.valueOf.
                IntegralInfoBean.DataBean item = data.getData();
                available.setText(String.valueOf(item.getAvailable()));
                frozen.setText(String.valueOf(item.getFrozen()));
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(getApplicationContext(),msg);
            }
        },IntegralInfoBean.class,IntegralDetailsActivity.this);
    }

    /**
     * The selected tab gets 13 text, dark color and a white background, while the other gets 11
     * text, lighter gray and a gray background; initDetails_frozen applies the same styling the
     * other way round.
     */
    private void initDetails_effective(){
        rb_effective.setTextSize(13);
        rb_effective.setTextColor(Color.parseColor("#333333"));
        ll_1.setBackgroundColor(Color.parseColor("#ffffff"));
        rb_frozen.setTextSize(11);
        rb_frozen.setTextColor(Color.parseColor("#666666"));
        ll_2.setBackgroundColor(Color.parseColor("#f5f5f5"));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adding only when null keeps one instance per tag, so later clicks just toggle visibility
        // and the fragment's state survives tab switches.
        if (fragmentEffective == null) {
            fragmentEffective = new IntegralDetailsEffectiveFragment();
            transaction.add(R.id.fragment_details, fragmentEffective, "effective");
        }
        // Both fragments are hidden first, then the chosen one is shown in the same transaction,
        // so only it ends up visible.
        hideFragment(transaction);
        transaction.show(fragmentEffective);
        transaction.commit();
    }

    private void initDetails_frozen(){
        rb_frozen.setTextSize(13);
        rb_frozen.setTextColor(Color.parseColor("#333333"));
        ll_2.setBackgroundColor(Color.parseColor("#ffffff"));
        rb_effective.setTextSize(11);
        rb_effective.setTextColor(Color.parseColor("#666666"));
        ll_1.setBackgroundColor(Color.parseColor("#f5f5f5"));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentFrozen == null) {
            fragmentFrozen = new IntegralDetailsFrozenFragment();
            transaction.add(R.id.fragment_details, fragmentFrozen, "frozen");
        }
        hideFragment(transaction);
        transaction.show(fragmentFrozen);
        transaction.commit();
    }

    /**
     * Null fragments are skipped; for example, on the very first selection only the fragment just
     * added is non-null.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (fragmentEffective != null) {
            transaction.hide(fragmentEffective);
        }
        if (fragmentFrozen != null) {
            transaction.hide(fragmentFrozen);
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the tab that is already selected runs its method again, repeating the styling
        // and committing another hide/show.
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rb_integral_effective:
                initDetails_effective();
                break;
            case R.id.rb_integral_frozen:
                initDetails_frozen();
                break;
            default:
                break;
        }
    }
}
