/*
 * Shows the signed-in user's identity-review record and lets them withdraw it. On each resume,
 * getUserReviewsDetail fetches the record with the session cookie, stores reviewId, fills in the
 * name and a masked ID number, saves the status through UserStateInfoUtil and uses setView to pick
 * which widgets show. Tapping cancel opens a confirm dialog whose positive button calls
 * cancelVerify with the stored reviewId. A successful cancel resets the saved status and finishes
 * the host activity.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetUserReviewsDetail;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.DialogForHouseMember;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

/**
 * Fragment 用户识别用户审核
 */

public class IdentifyUserVerifyFragment extends BaseFragment {
    private TextView tvVerifying;
    private TextView tvUserName;
    private TextView tvUserId;
    private TextView tvCancel;
    private ImageView ivVerifying;
    private ImageView ivBack;
    /**
     * Id of the record last loaded; it stays null until a successful detail response sets it, and
     * it is the value the cancel dialog sends.
     */
    private String reviewId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_user_identify_verify, container, false);
        initViewId(view);
        initView();
        return view;
    }

    private void initViewId(View view) {
        //实名认证情况显示
        tvVerifying = view.findViewById(R.id.tv_verifying);
        //实名认证图片显示
        ivVerifying = view.findViewById(R.id.iv_picture);
        //用户名
        tvUserName = view.findViewById(R.id.tv_user_name);
        //用户身份证
        tvUserId = view.findViewById(R.id.tv_id_number);
        //取消认证
        tvCancel = view.findViewById(R.id.tv_cancel_verify);
        ivBack = view.findViewById(R.id.iv_back);
    }

    @Override
    public void onResume() {
        // The record is refetched on every resume, so the status and widget visibility match the
        // server each time the screen comes back.
        getUserReviewsDetail();
        super.onResume();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mActivity.finish();
                break;
            case R.id.tv_cancel_verify:
                showDialog(reviewId);
                break;
        }
    }

    //获取用户审核详情
    public void getUserReviewsDetail() {
        ApiBuilder apiBuilder = new ApiBuilder().Url("app/user/getUserReviewsDetail").Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<GetUserReviewsDetail>() {
            @Override
            public void onResponse(GetUserReviewsDetail data) {
                if (data.isSuccess()) {
                    reviewId = data.getData().getReviewId();
                    tvUserId.setText(setIdFormat(data.getData().getPaperNum()));

                    tvUserName.setText(data.getData().getRealName());
                    if (data.getData() != null && !TextUtils.isEmpty(data.getData().getStatus())) {
                        // Only a non-empty status overwrites the locally saved one, so a blank
                        // status leaves the previous value in place.
                        UserStateInfoUtil.setReviewStatus(mActivity, data.getData().getStatus());
                    }
                    // The "已实名" status shows the picture and hides the in-review text and the
                    // cancel button. Any other status, null included since equals is called on the
                    // literal, shows the text and cancel button and hides the picture.
                    if ("已实名".equals(data.getData().getStatus())) {
                        setView(View.GONE, View.VISIBLE);

                    } else {
                        setView(View.VISIBLE, View.GONE);

                    }
                } else {
                    // A server-side rejection shows the server's message, while a transport
                    // failure below shows the callback's msg.
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, msg);
            }
        }, GetUserReviewsDetail.class, mActivity);
    }

    //设置控件显示情况
    public void setView(int visible1, int visible2) {
        // visible1 drives both the status text and the cancel button, so cancel is offered exactly
        // when that text shows; visible2 drives the picture alone.
        tvVerifying.setVisibility(visible1);
        ivVerifying.setVisibility(visible2);
        tvCancel.setVisibility(visible1);
    }

    //取消认证
    public void cancelVerify(String reviewId) {
        ApiBuilder apiBuilder = new ApiBuilder().Url("app/user/cancelReview").Params("reviewId", reviewId).Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    ToastUtil.showShort(mActivity, "撤销成功");
                    // On success the saved status becomes "去认证" before the activity closes, so the
                    // stored state no longer describes the withdrawn review.
                    UserStateInfoUtil.setReviewStatus(mActivity, "去认证");
                    mActivity.finish();
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }

            }

            @Override
            public void onFail(String msg) {
                // Transport failures show a fixed message rather than msg.
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, SimpleInfoBean.class, mActivity);
    }

    //点击取消认证弹窗
    public void showDialog(final String reviewId) {
        // reviewId is a final parameter, so the positive-button listener sends the id that was
        // current when the dialog opened.
        final DialogForHouseMember.Builder customBuilder = new DialogForHouseMember.Builder(mActivity);
        customBuilder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelVerify(reviewId);
                dialog.dismiss();
            }
        });

        customBuilder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog uses the dialog_user_identify_cancel layout, and its negative button only
        // dismisses it.
        customBuilder.create(R.layout.dialog_user_identify_cancel).show();
    }

    //将身份证中间十位替换为 *
    public String setIdFormat(String id) {
        // Keeps the first four digits and the last four word characters and stars the ten digits
        // between them. For example, 123456789012345678 becomes 1234**********5678. Input with no
        // run of 4 digits, then 10 digits, then 4 word characters comes back unchanged.
        String sub = id.replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1**********$2");
        return sub;
    }
}
