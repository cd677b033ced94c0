/*
 * Confirmation screen shown after a delegation is submitted: its button opens HouseListActivity
 * and closes this screen, while the back icon only closes it.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.view.BaseActivity;

public class RoomerCommitSuccessActivity extends BaseActivity implements OnLimitClickListener {


    private ImageView ivBack;
    private Button btToActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomer_commit_success);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        btToActivity = (Button) findViewById(R.id.btn_roomer_summit_success);

        // This button uses a plain listener, so its clicks never reach onLimitClick; finishing
        // keeps the confirmation off the back stack.
        btToActivity.setOnClickListener( view -> {
                Intent intent = new Intent(this,HouseListActivity.class);
                startActivity(intent);
                finish();
        });

        ivBack.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    @Override
    public void onLimitClick(View v) {
        // Only iv_back is handled, as it is the only view registered with the helper.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
