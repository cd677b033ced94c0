package com.example.yuhao.ecommunity.view.Fragment.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.entity.ZhimaIdentify;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.NumberCheckUtils;
import com.example.yuhao.ecommunity.util.SysApplication;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import java.net.URLEncoder;
import java.util.List;

public class IdentifyUserAlipayZhimaFragment extends BaseFragment {
    private ImageView ivBack;//返回键
    private EditText etName;//用户名
    private EditText etId;//用户ID
    private Button btSubmit;//提交
    private String name;
    private String id;
    /**
     * nameOk and idOk are recomputed on every submit click, so they only describe the latest
     * attempt.
     */
    private boolean nameOk = false;
    private boolean idOk = false;
    /**
     * Set from the zhimaQuery response and also written to user state, so the later result query
     * can be given the same number.
     */
    private String bizNo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_user_identify_alipay_zhima, container, false);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        etName = (EditText) view.findViewById(R.id.et_userName);
        etId = (EditText) view.findViewById(R.id.et_idcard);
        btSubmit = (Button) view.findViewById(R.id.bt_submit);
        etId.setRawInputType(Configuration.KEYBOARD_QWERTY);//设置键盘为数字键盘

        // Runs after the findViewById calls, so anything it sets up sees non-null views.
        initView();

        return view;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.bt_submit:
                name = etName.getText().toString();
                id = etId.getText().toString();
                // Both checks always run, so a blank name with an ID of "123" shows two toasts and
                // sends nothing.
                if (name.trim().length() == 0) {//验证有没有输入名字
                    nameOk = false;
                    ToastUtil.showShort(mActivity, "请输入正确姓名");
                } else {
                    nameOk = true;
                }
                if (!NumberCheckUtils.isIdCard(id)) {
                    idOk = false;
                    ToastUtil.showShort(mActivity, "请输入正确身份证号");
                } else {
                    idOk = true;
                }
                if (idOk && nameOk) {//输入符合要求，进行验证
                    // Name and ID are saved before the request, so they stay stored even if the
                    // server later rejects them.
                    UserStateInfoUtil.setUserRealName(mActivity, name);
                    UserStateInfoUtil.setUserIdCard(mActivity, id);

                    SysApplication.getInstance().addActivity(mActivity);
                    zhimaQuery(name, id);//芝麻信用验证
                }
                break;
        }
    }

    /**
     * 芝麻信用验证
     */
    public void zhimaQuery(String realName, String certNo) {
        // Sends a GET with the name and ID as query parameters. The cookie header carries the
        // session saved at login.
        ApiBuilder apiBuilder = new ApiBuilder("app/user/zhimaCerification")
                .Params("realName", realName)
                .Params("certNo", certNo)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<ZhimaIdentify>() {
            @Override
            public void onResponse(ZhimaIdentify data) {
                // Only a successful response is read for data. A failed one just shows the
                // server's message and leaves bizNo unchanged.
                if (data.isSuccess()) {
                    bizNo = data.getData().getBizNo();
                    UserStateInfoUtil.setUserBizNo(mActivity, bizNo);
                    doVerify(data.getData().getZhiMaCerificationUrl());
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // The failure text passed in is ignored and a generic toast is shown.
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, ZhimaIdentify.class, mActivity);

    }

    /**
     * 跳转手机支付宝认证
     */
    private void doVerify(String url) {
        // The target URL is percent-encoded before being appended, so its own ?, = and & do not
        // split the outer query. For example, "a?b=1&c=2" becomes "a%3Fb%3D1%26c%3D2".
        if (hasApplication()) {//手机存在了支付宝应用
            Intent action = new Intent(Intent.ACTION_VIEW);
            StringBuilder builder = new StringBuilder();
            // Fixed prefix and app parameter of the scheme URL, used exactly as given.
            builder.append("alipays://")
                    .append("platformapi/startapp?")//固定
                    .append("appId=20000067&")//固定
                    .append("url=");
            builder.append(URLEncoder.encode(url));
            action.setData(Uri.parse(builder.toString()));
            startActivity(action);
        } else {
            //提示跳网页版
            new AlertDialog.Builder(mActivity)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the mobile site in whatever app handles the VIEW intent,
                            // usually a browser.
                            Intent action = new Intent(Intent.ACTION_VIEW);
                            action.setData(Uri.parse("https://m.alipay.com"));
                            startActivity(action);
                        }
                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining only closes the dialog; the user stays on this screen.
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * 判断手机是否存在支付宝应用
     */
    private boolean hasApplication() {
        // Asks the package manager which activities accept a VIEW intent for the bare scheme. A
        // non-empty list means some installed app can open it.
        PackageManager manager = mActivity.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 获取认证结果
     */
    public void getTheResultOfZHIMA(String bizNo, String realName, String certNo) {
        // Sends the bizNo from zhimaQuery together with the same name and ID.
        ApiBuilder apiBuilder = new ApiBuilder("app/user/zhimaQuery")
                .Params("bizNo", bizNo)
                .Params("realName", realName)
                .Params("certNo", certNo)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                // The server message is shown in both outcomes. The host activity finishes only on
                // success.
                ToastUtil.showShort(mActivity, data.getMessage());
                if (data.isSuccess())
                    mActivity.finish();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, SimpleInfoBean.class, mActivity);

    }
}
