/*
 * onCreate shows a first status from the extras, then fetches the complaint by complaintId and
 * fills the texts, images and reply section when the reply arrives. The status only moves from 未回复
 * to 已回复. showStatus both sets the label and shows or hides the reply block, so it runs again
 * after the fetched flag is merged.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.TopicImageAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyAdviceBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.DateUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

/**
 * 吐槽详情：吐槽标题、内容、图片和物业的回复。
 * 是否已回复由打开方传入："我的吐槽"列表用"isComplaintStatus"，推送和消息用"comoplaintStatus"
 */
public class AdviceDetailActivity extends BaseActivity {

    /**
     * Set from the extras, and afterwards only ever raised to true, in showDetail.
     */
    private boolean complaintStatus;
    private TextView tvCondition;
    private View llReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_detail);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvCondition = findViewById(R.id.tv_condition);
        llReply = findViewById(R.id.ll_reply);
        // "isComplaintStatus" wins when present; otherwise "comoplaintStatus" is read, and with
        // neither extra the status starts as not replied.
        complaintStatus = getIntent().getBooleanExtra("isComplaintStatus", getIntent().getBooleanExtra("comoplaintStatus", false));
        showStatus();
        requestDetail(getIntent().getStringExtra("complaintId"));
    }

    private void showStatus() {
        tvCondition.setText(complaintStatus ? "已回复" : "未回复");
        llReply.setVisibility(complaintStatus ? View.VISIBLE : View.GONE);
    }

    private void requestDetail(String complaintId) {
        ApiBuilder builder = new ApiBuilder(URLConstant.GET_USER_COMPLAINT_DETAIL)
                .Headers("cookie", UserStateInfoUtil.getSession(this))
                .Params("complaintId", complaintId);
        ApiClient.getInstance().doGet(builder, new CallBack<MyAdviceBean>() {
            @Override
            public void onResponse(MyAdviceBean data) {
                // 详情与列表同形：一组中的一条吐槽
                if (data.isSuccess() && data.getData() != null && !data.getData().isEmpty()
                        && !data.getData().get(0).getAppUserComplaintListResults().isEmpty()) {
                    showDetail(data.getData().get(0).getAppUserComplaintListResults().get(0));
                } else {
                    // Also reached by a successful reply that holds no complaint.
                    ToastUtil.showShort(AdviceDetailActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(AdviceDetailActivity.this, msg);
            }
        }, MyAdviceBean.class, this);
    }

    private void showDetail(MyAdviceBean.DataBean.AppUserComplaintListResultsBean item) {
        item.createTime();
        ((TextView) findViewById(R.id.tv_advice_title)).setText(text(item.getTitle()));
        ((TextView) findViewById(R.id.tv_property_name)).setText(item.getPropertyName());
        ((TextView) findViewById(R.id.tv_advice_type)).setText(item.getComplaintTypeName());
        ((TextView) findViewById(R.id.tv_time)).setText(item.getComplaintTime());
        ((TextView) findViewById(R.id.tv_content)).setText(item.getComplaintContent());
        // With no image urls the grid gets no adapter and stays empty; otherwise images go three
        // to a row.
        if (item.getComplaintUrl() != null && !item.getComplaintUrl().isEmpty()) {
            RecyclerView rvImage = findViewById(R.id.rv_advice_image);
            rvImage.setLayoutManager(new GridLayoutManager(this, 3));
            rvImage.setAdapter(new TopicImageAdapter(item.getComplaintUrl(), this));
        }
        // Example: extra true and item false still give 已回复, and extra false with item true turns
        // it on.
        complaintStatus = complaintStatus || item.isComplaintStatus();
        showStatus();
        ((TextView) findViewById(R.id.tv_reply_name)).setText(text(item.getReplyPropertyName()));
        ((TextView) findViewById(R.id.tv_reply_time)).setText(text(item.getReplyDate()));
        ((TextView) findViewById(R.id.tv_reply_content)).setText(text(item.getReplyContent()));
    }

    /**
     * 回复字段类型不定：时间戳按日期显示，空值显示为空
     */
    private String text(Object value) {
        // null becomes an empty string rather than the text "null" that String.valueOf would give.
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            // Any Number, Integer or Double alike, is read as epoch milliseconds and shown to the
            // minute, so 1.5E12 and 1500000000000 give the same text.
            return DateUtils.formatDate(((Number) value).longValue(), "yyyy-MM-dd HH:mm");
        }
        // Strings and other objects show their toString text.
        return String.valueOf(value);
    }
}
