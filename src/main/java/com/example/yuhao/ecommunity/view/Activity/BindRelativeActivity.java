/*
 * On open it requests the old users bound to the user id from UserStateInfoUtil.getUserId and
 * hands the list to a QuickRecyclerView, which binds each row with name, age and portrait. The
 * check-in button replaces this screen with CalendarActivity, so back from the calendar does not
 * come here.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.GetOldUserListByUserIdBean;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ApiHelper;
import com.example.yuhao.ecommunity.util.QuickRecyclerView;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

/**
 * 绑定老人成功后：列出已绑定的老人，可去站点签到日历
 */
public class BindRelativeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_relative);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_check_in).setOnClickListener(v -> {
            startActivity(new Intent(context, CalendarActivity.class));
            finish();
        });
        QuickRecyclerView<GetOldUserListByUserIdBean.DataBean> rv = findViewById(R.id.rv);
        // The list view stays empty until this request's reply reaches the lambda.
        new ApiHelper<>(GetOldUserListByUserIdBean.class)
                .url(URLConstant.host("https://test.community-service.example:8888/clockingIn/user/app/user/getOldUserListByUserId"))
                .param("userId", UserStateInfoUtil.getUserId(EAppCommunity.context))
                .doGet(data -> {
                    // A failed reply or a null list shows nothing; an empty list gives an empty
                    // list view.
                    if (data.isSuccess() && data.getData() != null) {
                        rv.setItemLayout(R.layout.item_bound_relative, data.getData())
                                .describeLayout((helper, item, position) -> {
                                    helper.setText(R.id.tv_old_user_name, item.getOldUserName())
                                            .setText(R.id.tv_old_user_age, item.getOldUserAge() + "岁");
                                    // Glide tied to this activity stops its loads when the
                                    // activity is destroyed.
                                    Glide.with(this).load(item.getOldUserPortrait()).into((ImageView) helper.getView(R.id.iv_old_user_portrait));
                                });
                    }
                });
    }
}
