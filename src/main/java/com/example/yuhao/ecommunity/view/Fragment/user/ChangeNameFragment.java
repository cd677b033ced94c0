/*
 * Lets the user change their nickname, measured in width units where ASCII characters count 1 and
 * all others count 2. An InputFilter installed in initView stops typing past 16 units, and
 * checkInput applies the full 4 to 16 range when the commit button is tapped. Only input that
 * passes checkInput reaches changeUserName, which sends it with the session cookie. On success the
 * host activity finishes; otherwise the server's message is shown.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetResultBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

public class ChangeNameFragment extends BaseFragment {


    private ImageView ivBack;
    private EditText etChangeName;
    private Button commit;
    private RelativeLayout ivClear;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View nameView = inflater.inflate(R.layout.fragment_user_info_name, container, false);
        ivBack = (ImageView) nameView.findViewById(R.id.iv_back);
        commit = (Button) nameView.findViewById(R.id.bt_commit_verify);
        etChangeName = (EditText) nameView.findViewById(R.id.edit_change_name);
        ivClear = (RelativeLayout) nameView.findViewById(R.id.iv_clear);

        initView();
        return nameView;
    }

    @Override
    protected void initView() {
        // Base setup runs first, then the length filter is attached; setFilters replaces any
        // filters already on the field.
        super.initView();
        // 限制昵称长度为 16，非 ASCII 字符按 2 计
        InputFilter inputFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Sums the width of the current text (dest); dstart and dend are not used, so the
                // span being replaced is still counted.
                int dindex = 0;
                int count = 0;

                // Stops as soon as the count passes 16, leaving dindex one past the character that
                // crossed the limit.
                while (count <= 16 && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                if (count > 16) {
                    // Existing text is already over the limit, so the replacement becomes the
                    // prefix of dest before the crossing character.
                    return dest.subSequence(0, dindex - 1);
                }

                int sindex = 0;
                // Adds source characters until the total passes 16. Example: dest "abc" (3) plus
                // eight non-ASCII characters gives 5, 7 and so on up to 15 after six, then 17
                // after the seventh, so sindex ends at 7.
                while (count <= 16 && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                if (count > 16) {
                    // Drops the character that crossed the limit. In the example sindex becomes 6
                    // and the field ends at 15 units. With 16 ASCII characters already present, a
                    // typed "x" makes 17, sindex falls to 0 and the input is rejected.
                    sindex--;

                }

                return source.subSequence(0, sindex);
            }
        };
        etChangeName.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * 检查用户昵称长度是否在 4-16 之间（非 ASCII 字符按 2 计）
     */
    public boolean checkInput(String account) {
        // Empty input gives a width of 0 and fails the minimum.
        char[] list = account.toCharArray();
        int inputLength = 0;
        int stdLength = 4;
        int initLen = 0;
        int leng = 16;

        // The loop stops once the count exceeds 16, which is enough to mark the input too long.
        // Example: "ab" plus one non-ASCII character is 4 and passes, while "abc" is 3 and fails.
        for (int index = 0; initLen <= leng && index < account.length(); ) {
            if (list[index++] < 128) {
                initLen = initLen + 1;
            } else {
                initLen = initLen + 2;
            }
        }

        inputLength = initLen;
        if (inputLength < stdLength || inputLength > leng) {
            return false;
        }
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        commit.setOnClickListener(this);
        ivClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.bt_commit_verify:
                String input = etChangeName.getText().toString();
                // Checked here as well as by the filter, since the filter enforces only the upper
                // bound and short or empty text still needs rejecting.
                if (!checkInput(input)) {
                    ToastUtil.showShort(mActivity, "用户名长度不正确");
                } else {
                    changeUserName(input);
                }
                break;
            case R.id.iv_clear:
                etChangeName.setText("");
                break;
        }
    }

    private void changeUserName(String userName) {
        // Sends the name as a request parameter with the session cookie. A server success shows
        // its message and finishes the host activity, while a server refusal shows only the
        // message.
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("app/user/updateUserName")
                .Params("userName", userName)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<GetResultBean>() {
            @Override
            public void onResponse(GetResultBean data) {
                if (data.isSuccess()) {
                    ToastUtil.showShort(mActivity, data.getMessage());
                    mActivity.finish();
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }

            }

            @Override
            public void onFail(String msg) {
                // Transport failure shows a fixed message and keeps the screen open for another
                // try.
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, GetResultBean.class, mActivity);
    }

}
