/*
 * Shows the details of one announcement, whose id comes from the launching Intent, and lets the
 * user share it to WeChat. initData fetches the announcement over HTTP, fills the RecyclerView
 * with its mixed picture and text sections, and stores the title and cover for later use. The more
 * icon opens a bottom dialog whose two share buttons call wechatShare with FRIEND or
 * FRIEND_CIRCLE. A share only carries a title, description and thumbnail once the response has
 * arrived; before that, title, cover and the adapter are still null, so the share goes out without
 * them.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.Adapter.NoticeDetailPicTextAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.AppAnnouncementBean;
import com.example.yuhao.ecommunity.entity.InfDetailBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.StringConstant;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.vondear.rxfeature.module.wechat.share.WechatShareModel;
import com.vondear.rxfeature.module.wechat.share.WechatShareTools;
import com.vondear.rxtool.RxImageTool;

import java.util.concurrent.ExecutionException;

import me.shaohui.bottomdialog.BottomDialog;

public class InfDetailActivity extends BaseActivity implements View.OnClickListener,OnLimitClickListener {
    private RecyclerView recyclerView;
    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayoutManager manager;
    private NoticeDetailPicTextAdapter infDetailPicAdapter;
    private BottomDialog bottomDialog;
    private String title;
    private String cover;
    String announcementId;
    private ImageView moreIcon;
    /**
     * Share-type codes that wechatShare compares against: 1 picks the Zone share place and 2 picks
     * Friend.
     */
    private int FRIEND_CIRCLE = 1;
    private int FRIEND = 2;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inf_detail);
        initView();
        initData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_inf_detail_title);
        ivBack = findViewById(R.id.iv_back);
        moreIcon = findViewById(R.id.iv_more);
        ivBack.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_inf_detail);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The more icon is wired through OnLimitClickListenerHelper, so its taps reach
        // onLimitClick instead of onClick.
        moreIcon.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    private void initData() {
        LoadingViewUtil.show(this);
        // The id is kept in a field because wechatShare puts it into the shared link; a null or
        // empty extra skips the request altogether.
        announcementId= getIntent().getStringExtra(StringConstant.KEY_ANNOUNCEMENT_ID);
        if (announcementId!= null && announcementId.length() > 0) {

            ApiBuilder builder = new ApiBuilder("app/announcement/getAnnouncementDetails")
                    .Params("announcementId", announcementId);

            ApiClient.getInstance().doGet(builder, new CallBack<InfDetailBean>() {
                @Override
                public void onResponse(InfDetailBean data) {
                    // A null body or null data leaves the list empty and the title unset; only the
                    // loading view is dismissed.
                    if (data != null && data.getData() != null) {
                        // The adapter is created only when the picture list is non-null; otherwise
                        // infDetailPicAdapter stays null, and wechatShare checks for that before
                        // reading a description.
                        if (data.getData().getAnnouncementPictures() != null) {
                            //如果图文混排的集合有数据
                            infDetailPicAdapter = new NoticeDetailPicTextAdapter(R.layout.notice_detail_item, data.getData().getAnnouncementPictures(),
                                    InfDetailActivity.this);
                            recyclerView.setAdapter(infDetailPicAdapter);
                        }
                        title = data.getData().getTitle();
                        tvTitle.setText(title);
                        // An empty cover string is not stored, so cover stays null and wechatShare
                        // takes the branch without a thumbnail.
                        if (!TextUtils.isEmpty(data.getData().getCover())) {
                            cover = data.getData().getCover();
                        }
                        LoadingViewUtil.dismiss();
                    } else {
                        LoadingViewUtil.dismiss();
                    }
                }

                @Override
                public void onFail(String msg) {
                    LoadingViewUtil.dismiss();

                }
            }, InfDetailBean.class, this);
        }
        LoadingViewUtil.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onLimitClick(View v) {
        if (v.getId() == R.id.iv_more) {
            showBottomDialog();
        }

    }

    private void showBottomDialog() {
        InfDetailActivity activity =InfDetailActivity.this;

        // A new dialog is built on every tap and stored in bottomDialog, so closeBottomDialog
        // dismisses the latest one; tapping outside the dialog also cancels it.
        bottomDialog = new BottomDialog().setFragmentManager(getSupportFragmentManager())
                .setLayoutRes(R.layout.bottom_dialog_share)
                .setDimAmount(0.3f)
                .setCancelOutside(true)
                .setViewListener(view ->
                {

                    view.findViewById(R.id.cancel).setOnClickListener(view1 -> {
                        activity.closeBottomDialog();
                    });

                    // wx_share shares with the FRIEND code (Friend place) and wx_friends_share
                    // with FRIEND_CIRCLE (Zone); the dialog closes right after the share is
                    // started.
                    view.findViewById(R.id.wx_share).setOnClickListener(view1 -> {
                        activity.wechatShare(activity.FRIEND);
                        activity.closeBottomDialog();

                    });

                    view.findViewById(R.id.wx_friends_share).setOnClickListener(view1 -> {
                        activity.wechatShare(activity.FRIEND_CIRCLE);
                        activity.closeBottomDialog();
                    });
                });
        bottomDialog.show();

    }


    /**
     * Relies on showBottomDialog having set bottomDialog; only the dialog's own buttons call this.
     */
    private void closeBottomDialog() {
        bottomDialog.dismiss();
    }

    private void wechatShare(int type) {
        // The share tool is initialised on every share, before any shareURL call.
        WechatShareTools.init(InfDetailActivity.this, "YOUR_WECHAT_APP_ID");

        // The link's query carries the announcement id and the user's default community id, joined
        // by string concatenation.
        String url = URLConstant.host("https://www.estate-portal.example/Ecommunity/static/sharedOnMobile/sharedOnMobileForNotice.html?id=")
                + announcementId + "&communityId=" + UserStateInfoUtil.getDefaultCommunityId(InfDetailActivity.this);
        // The description is the text of the first picture/text item, or null when there is no
        // adapter or it has no items; the cast assumes the adapter holds AnnouncementPicture
        // entries.
        String description = infDetailPicAdapter != null && !infDetailPicAdapter.getData().isEmpty()
                ? ((AppAnnouncementBean.AnnouncementPicture) infDetailPicAdapter.getData().get(0)).getText() : null;

        if (cover != null && !cover.isEmpty()) {
            InfDetailActivity activity =InfDetailActivity.this;

            // Glide's submit().get() blocks until the bitmap is ready, so it runs on a new thread;
            // the share call is then made from that worker thread too.
            new Thread(() -> {
                try {
                    //图片转码
                    Bitmap bitmap = Glide.with(activity)
                            .asBitmap()
                            .load(cover + "!bxjlPicThum")
                            .submit().get();
                    // The thumbnail is PNG-encoded into bytes, because WechatShareModel takes the
                    // image as a byte array.
                    byte[] bitmapByte = RxImageTool.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG);
                    WechatShareModel shareModel = new WechatShareModel(url,
                            title, description, bitmapByte);
                    if (type == FRIEND) {
                        WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Friend);
                    } else if (type == FRIEND_CIRCLE) {
                        WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Zone);

                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();


        } else {

            // Without a cover, the share is made at once on the calling thread with a null
            // thumbnail.
            WechatShareModel wechatShareModel = new WechatShareModel(url, title,description,null);
            if (type == FRIEND) {
                WechatShareTools.shareURL(wechatShareModel, WechatShareTools.SharePlace.Friend);

            } else if (type == FRIEND_CIRCLE) {
                WechatShareTools.shareURL(wechatShareModel, WechatShareTools.SharePlace.Zone);

            }


        }
    }
}
