/*
 * Renders a message list with two row types: message bodies (type 0) and date headers (type 1). In
 * a body row, a message with both a target page name and an id gets its last six characters turned
 * into a link that opens the matching screen. A message without them is shown as HTML, with the
 * digit run after a card-number label coloured blue; tapping the row then opens a bottom dialog
 * that copies that number. convert stores the message length in a field that getClickableSpan
 * reads straight after, so the span is placed for the row being bound.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.RNActivity;
import com.example.yuhao.ecommunity.entity.GetMyMessage;
import com.example.yuhao.ecommunity.util.Regex;
import com.example.yuhao.ecommunity.util.StringConstant;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.AdviceDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.InfDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.IntegralListActivity;
import com.example.yuhao.ecommunity.view.Activity.NoticeActivity;
import com.example.yuhao.ecommunity.view.Activity.PayOnlineActivity;
import com.example.yuhao.ecommunity.view.Activity.PaymentRecordDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.ReceiveActivity;
import com.example.yuhao.ecommunity.view.Activity.RepairHistoryDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.TopicDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.UserInfoActivity;
import com.example.yuhao.ecommunity.view.Activity.WalletActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

/**
 * The Activity passed in must be a FragmentActivity for the copy dialog to work, because the row
 * click handler casts it to get the support fragment manager.
 */
public class MainMessageDetailViewAdapter extends BaseMultiItemQuickAdapter<GetMyMessage.DataBean, BaseViewHolder> {
    /**
     * Written by convert just before it calls getClickableSpan, which uses it to place the link
     * span, so these two steps must stay in that order for the same item.
     */
    private int messageLength;
    private TextView tvContent;
    /**
     * Holds the most recently created copy dialog so that the copy button's listener can dismiss
     * it.
     */
    BottomDialog bottomDialog;
    Activity activity;
    public MainMessageDetailViewAdapter(Activity c, List<GetMyMessage.DataBean> data) {
        super(data);
        activity = c;
        // Each item's type must return 0 (message body layout) or 1 (date header layout) to be
        // bound by convert.
        addItemType(0, R.layout.msg_show_msg_detail_item);
        addItemType(1, R.layout.msg_show_date_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMyMessage.DataBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                // getMsgContent must not be null here; its length decides where the link span
                // sits.
                messageLength = item.getMsgContent().length();
                tvContent = helper.getView(R.id.tv_msg_content);
                // Only a message with a non-null, non-empty page name and id gets a link; any
                // other message falls through to the card-number handling below.
                if (item.getActivity() != null && item.getActivityId() != null && !"".equals(item.getActivity()) && !"".equals(item.getActivityId())) {
                    tvContent.setText(getClickableSpan(item.getMsgContent(), item.getActivity(), item.getStatusCode(), item.getActivityId()));
                    // LinkMovementMethod is what lets the ClickableSpan receive taps. Clearing the
                    // click listener drops a copy handler that a recycled view may still carry
                    // from an earlier row.
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    tvContent.setOnClickListener(null);
                } else {
                    // The lookbehind matches the label followed by either an ASCII or a full-width
                    // colon, and the lookahead matches the next label. Only the run of digits and
                    // spaces between them is wrapped in a blue font tag, e.g. "卡号：1234 5678密码"
                    // colours "1234 5678".
                    tvContent.setText(Html.fromHtml(item.getMsgContent().replaceAll("(?<=卡号[:：])([ \\d]+)(?=密码)", "<font color=\"#0000FF\">$1</font>")));
                    // Uses the same pattern without a capture group, so Regex.first returns that
                    // run of digits and spaces, or null when the message has none.
                    String cardNumber = Regex.first(item.getMsgContent(),"(?<=卡号[:：])[ \\d]+(?=密码)");
                    if (cardNumber != null) {
                        // trim removes only leading and trailing spaces, so "1234 5678 " is copied
                        // as "1234 5678".
                        String finalCardNumber = cardNumber.trim();
                        // Keeps a reference to the adapter so the lambda and the inner anonymous
                        // listener can reach the activity and dialog fields.
                        MainMessageDetailViewAdapter adapter = this;
                        tvContent.setOnClickListener(v -> {
                            // A new dialog is built on every tap and replaces the stored
                            // reference; its custom view sets the button label to include the
                            // number being copied.
                            adapter.bottomDialog =
                                BottomDialog.create(((FragmentActivity) adapter.activity).getSupportFragmentManager())
                                    .setViewListener(v12 -> {
                                        ((TextView)v12.findViewById(R.id.copy_to_clipboard)).setText("复制 " + finalCardNumber + " 到粘贴板");
                                        v12.findViewById(R.id.copy_to_clipboard)
                                           .setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   ClipboardManager clip = (ClipboardManager) adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                                   // The card number goes onto the clipboard as plain
                                                   // text, and the dialog closes once it has been
                                                   // copied.
                                                   ClipData myClip = ClipData.newPlainText("text", finalCardNumber);
                                                   clip.setPrimaryClip(myClip);
                                                   adapter.bottomDialog.dismiss();
                                               }
                                           });
                                    })
                                .setLayoutRes(R.layout.bottom_dialog_copy_card_number)
                                .setDimAmount(0.1f)
                                .setCancelOutside(true)
                                .setTag("ApplyingCommunityBottomDialog");
                            adapter.bottomDialog.show();
                        });
                    } else {
                        // Removes any listener left on a recycled view, so a message without a
                        // number does not open another row's copy dialog.
                        tvContent.setOnClickListener(null);
                    }
                }
                break;
            case 1:
                // Date header rows only show the item's header text.
                helper.setText(R.id.tv_msg_date, item.getHeader());
                break;
            default:
                break;
        }
    }

    /**
     * Starts pClass from c, attaching the bundle's extras only when a bundle is given.
     */
    protected void openActivity(Activity c, Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(c, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        c.startActivity(intent);
    }


    /**
     * 转化成可点击文本
     *
     * @param message  消息内容
     * @param openPage 跳往界面类型
     * @param pageId   跳往界面对应的id
     * @return 末尾6个字符可点击的文本
     */
    private SpannableString getClickableSpan(String message, String openPage, String statusCode, String pageId) {
        // The page name is resolved when the link is tapped, by exact string comparison down the
        // chain; the first matching branch starts its screen, and an unmatched name does nothing.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                if (openPage == null || pageId == null || "".equals(openPage) || "".equals(pageId)) {
                    ToastUtil.showShort(activity, "跳转项不可用");
                } else {
                    if ("repairDetail".equals(openPage)) {
                        //维修
                        Intent mIntent = new Intent(activity, RepairHistoryDetailActivity.class);
                        // The id is passed under the extra key that the repair detail screen
                        // receives.
                        mIntent.putExtra("repairProcessId", pageId);
                        activity.startActivity(mIntent);
                    } else if ("payDetail".equals(openPage)) {//缴费
                        Intent mIntent = new Intent(activity, PayOnlineActivity.class);
                        mIntent.putExtra("paymentId", pageId);
                        activity.startActivity(mIntent);
                    } else if ("serviceDetail".equals(openPage) || "applyDetail".equals(openPage) || "orderDetail".equals(openPage)) {
                        // Service, apply and order messages all open RNActivity with the stored
                        // user id and token, a fixed entrance value, the message's status code and
                        // the id as orderId.
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", UserStateInfoUtil.getUserId(activity));
                        bundle.putString("token", UserStateInfoUtil.getUserToker(activity));
                        bundle.putString("entrance", "OrderProcess");
                        bundle.putString("code", statusCode);
                        bundle.putString("orderId", pageId);
                        Intent intent = new Intent(activity, RNActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if ("lifeCircleDetail".equals(openPage)) { //话题详情
                        Intent mIntent = new Intent(activity, TopicDetailActivity.class);
                        mIntent.putExtra("topicId", pageId);
                        activity.startActivity(mIntent);
                    } else if ("noticeList".equals(openPage) && !TextUtils.isEmpty(pageId)) {//公告
                        Intent intent = new Intent(activity, NoticeActivity.class);
                        intent.putExtra("id", pageId);
                        activity.startActivity(intent);
                    } else if ("account".equals(openPage)) {//账户信息
                        // FLAG_ACTIVITY_SINGLE_TOP reuses MainActivity when it is already on top
                        // instead of stacking a new one; fragmentName selects what it shows.
                        Intent mIntent = new Intent(activity, MainActivity.class);
                        mIntent.putExtra("fragmentName", "perinfo");
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(mIntent);
                    } else if ("userInfo".equals(openPage)) {
                        Intent mIntent = new Intent(activity, UserInfoActivity.class);
                        activity.startActivity(mIntent);
                    } else if ("wallet".equals(openPage)) {
                        Intent mIntent = new Intent(activity, WalletActivity.class);
                        activity.startActivity(mIntent);
                    } else if ("integral".equals(openPage)) {
                        Intent mIntent = new Intent(activity, IntegralListActivity.class);
                        activity.startActivity(mIntent);
                    } else if ("skillList".equals(openPage)) {//技能信息
                        Bundle bundle = new Bundle();
                        bundle.putString("fragmentName", "skill");
                        // Goes through openActivity, so the bundle is attached as extras on the
                        // intent.
                        openActivity(activity, UserFixActivity.class, bundle);
                    } else if ("userInfo".equals(openPage)) {//个人信息
                        Intent mIntent = new Intent(activity, UserInfoActivity.class);
                        activity.startActivity(mIntent);
                    } else if ("convenient".equals(openPage)) {//便民信息
                        Bundle bundle = new Bundle();
                        bundle.putString(StringConstant.KEY_ANNOUNCEMENT_ID, pageId);
                        openActivity(activity, InfDetailActivity.class, bundle);
                    } else if (!TextUtils.isEmpty(openPage) && openPage.equals("ReceiveActivity")) {//优惠券
                        // Started from mContext, the context held by the base adapter, with no
                        // extras.
                        Intent mIntent = new Intent(mContext, ReceiveActivity.class);
                        mContext.startActivity(mIntent);
                    } else if (!TextUtils.isEmpty(openPage) && openPage.equals("AdviceDetailActivity")) {//投诉建议
                        Intent mIntent = new Intent(activity, AdviceDetailActivity.class);
                        // Sends a true status flag along with the complaint id to the advice
                        // detail screen.
                        mIntent.putExtra("comoplaintStatus", true);
                        mIntent.putExtra("complaintId", pageId);
                        mContext.startActivity(mIntent);
                    } else if (!TextUtils.isEmpty(openPage) && openPage.equals("billHistoryDetail")) {//账单缴费
                        Intent mIntent = new Intent(activity, PaymentRecordDetailActivity.class);
                        mIntent.putExtra("paymentId", pageId);
                        mContext.startActivity(mIntent);
                    } else if (!TextUtils.isEmpty(openPage) && openPage.equals("tenantReviewFragment")) {//租房审核
                        // Opens UserFixActivity with fragmentName "address" and the id as
                        // reviewHouseId.
                        Bundle bundle = new Bundle();
                        bundle.putString("fragmentName", "address");
                        bundle.putString("reviewHouseId", pageId);
                        Intent intent = new Intent(mContext, UserFixActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            }
        };

        SpannableString spanableInfo = new SpannableString(message);
        //制定可以点击文本
        if (messageLength >= 6) {
            spanableInfo.setSpan(new Clickable(l), messageLength - 6, messageLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanableInfo;
    }


    /**
     * Adapts a View.OnClickListener to a ClickableSpan, so a tap on the spanned text is forwarded
     * to the listener built in getClickableSpan.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }
    }
}
