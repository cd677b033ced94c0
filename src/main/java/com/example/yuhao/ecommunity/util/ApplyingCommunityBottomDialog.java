/*
 * Bottom-sheet form for applying to have a community added. build inflates the layout and binds
 * the close and apply buttons. Tapping apply reads the four text fields and sends them as query
 * parameters of a GET through ApiHelper. The registered listener is called only when the backend
 * reports success.
 */
package com.example.yuhao.ecommunity.util;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ApplyingCommunityBean;
import com.example.yuhao.ecommunity.retrofit.URLConstant;

import me.shaohui.bottomdialog.BottomDialog;

/**
 * The fields keep the views and the text that was read, so applyingCommunity can send the latest
 * input; build returns a separate dialog from BottomDialog.create rather than this instance.
 */
public class ApplyingCommunityBottomDialog extends BottomDialog {
    private ImageView ivClose;
    private EditText community, building, name, phone;
    private TextView applyButton;
    private String communityName, buildingName, userName, phoneNum;
    private BottomDialog bottomDialog;
    private UserSubmit userSubmitListener;

    /**
     * The listener is read when the reply arrives, so it can be set before or after build, as long
     * as that happens before the response comes back.
     */
    public ApplyingCommunityBottomDialog setUserSubmitListener(UserSubmit userSubmitListener) {
        this.userSubmitListener = userSubmitListener;
        return this;
    }

    /**
     * The caller must show the returned dialog; the views are bound only when the library runs the
     * view listener on the inflated layout.
     */
    public BottomDialog build(FragmentActivity activity) {
        bottomDialog = BottomDialog.create(activity.getSupportFragmentManager())
                .setViewListener(view -> {
                    ivClose = view.findViewById(R.id.iv_close);
                    community = view.findViewById(R.id.community);
                    building = view.findViewById(R.id.building);
                    name = view.findViewById(R.id.name);
                    phone = view.findViewById(R.id.phone);
                    applyButton = view.findViewById(R.id.apply_button);

                    // The close button dismisses the dialog stored by build, which has already
                    // been assigned by the time a click can happen.
                    ivClose.setOnClickListener(v -> bottomDialog.dismiss());
                    applyButton.setOnClickListener(v -> {
                        // The text is read at the moment of the click, so edits made right up to
                        // pressing apply are sent.
                        communityName = community.getText().toString();
                        buildingName = building.getText().toString();
                        userName = name.getText().toString();
                        phoneNum = phone.getText().toString();
                        applyingCommunity();
                    });
                })
                .setLayoutRes(R.layout.bottom_dialog_apply_community)
                .setDimAmount(0.1f)
                .setCancelOutside(true)
                .setTag("ApplyingCommunityBottomDialog");
        return bottomDialog;
    }

    private void applyingCommunity() {
        // The response is parsed into ApplyingCommunityBean; ApiHelper shows failures as toasts.
        new ApiHelper<>(ApplyingCommunityBean.class)
                .url(URLConstant.host("https://test.community-api.example:8888/clockingIn//user/app/applying/applyingCommunity"))
                .param("communityName", communityName)
                .param("buildingName", buildingName)
                .param("userName", userName)
                .param("phoneNum", phoneNum)
                .doGet(data -> {
                    // A reply with isSuccess false is ignored here: nothing is shown and the form
                    // stays open.
                    if (data.isSuccess() && userSubmitListener != null) {
                        userSubmitListener.success();
                    }
                });
    }

    /**
     * Callback for a successful application; it has no arguments, so the caller learns only that
     * the backend accepted the request.
     */
    public interface UserSubmit {
        void success();
    }
}
