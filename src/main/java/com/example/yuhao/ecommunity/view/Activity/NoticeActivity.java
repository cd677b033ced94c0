/*
 * Shows one announcement, fetched by the "id" intent extra, as a vertical list of picture-and-text
 * items between an inflated header (title, appellation, date) and footer (source, time, "view
 * all"). onCreate runs initView, initData and initListener in that order. initView must look up
 * the header and footer TextViews before the network callback fills them, and initListener needs
 * viewAllNotice from the footer. A successful response stores the adapter, title and cover, and
 * the share flow reads these later. The overflow icon opens a bottom sheet whose two buttons call
 * wechatShare with FRIEND or FRIEND_CIRCLE; a failed or unsuccessful response shows the
 * empty-notice frame.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.Adapter.NoticeDetailPicTextAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.AppAnnouncementBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.TimeUtils;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.vondear.rxfeature.module.wechat.share.WechatShareModel;
import com.vondear.rxfeature.module.wechat.share.WechatShareTools;
import com.vondear.rxtool.RxImageTool;

import java.util.concurrent.ExecutionException;

import me.shaohui.bottomdialog.BottomDialog;

public class NoticeActivity extends BaseActivity implements View.OnClickListener, OnLimitClickListener{

    /**
     * Bound by ButterKnife in onCreate; hidden when the detail loads and shown when it fails.
     */
    @BindView(R.id.fl_empty_notice)
    FrameLayout flEmptyNotice;
    /**
     * Inflated without a parent, so they are attached only when the adapter adds them as header
     * and footer.
     */
    private View headerView, footerView;
    private RecyclerView recyclerView;
    /**
     * Announcement id from the intent; used both as the detail request parameter and in the share
     * link.
     */
    private String id;
    private LinearLayout viewAllNotice;
    private TextView noticeSource, noticeTimeSource;
    private TextView noticeTitle, noticeAppellation;
    private TextView noticeDate;

    private ImageView ivBack,moreIcon;
    private NoticeDetailPicTextAdapter noticeDetailPicTextAdapter;
    /**
     * Share target codes compared in wechatShare: 1 is shared to SharePlace.Zone and 2 to
     * SharePlace.Friend.
     */
    private int FRIEND_CIRCLE=1;
    private int FRIEND = 2;
    private BottomDialog bottomDialog;
    /**
     * Set only by a successful load and read when sharing.
     */
    private String title;
    /**
     * Stays null unless the response carries a non-empty cover; while null, sharing skips the
     * thumbnail.
     */
    private String cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // Must run before initData, because the request callback changes flEmptyNotice.
        ButterKnife.bind(this);

        initView();
        initData();
        initListener();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        moreIcon= findViewById(R.id.iv_more);

        headerView = getLayoutInflater().inflate(R.layout.layout_notice_detail_header, null);
        footerView = getLayoutInflater().inflate(R.layout.layout_notice_detail_footer, null);
        viewAllNotice = (LinearLayout) footerView.findViewById(R.id.view_all);
        noticeSource = (TextView) footerView.findViewById(R.id.notice_source);
        noticeTimeSource = (TextView) footerView.findViewById(R.id.notice_time_source);
        noticeTitle = (TextView) headerView.findViewById(R.id.notice_title);
        noticeAppellation = (TextView) headerView.findViewById(R.id.notice_appellation);
        noticeDate = (TextView) headerView.findViewById(R.id.card_date);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);

        // The more icon goes through OnLimitClickListenerHelper, which calls onLimitClick; back
        // and view-all go straight to onClick.
        moreIcon.setOnClickListener(new OnLimitClickListenerHelper(this));
        viewAllNotice.setOnClickListener(this);
    }


    private void initData() {
        // getStringExtra returns null when the extra is absent, and that value is still sent as
        // announcementId.
        id = getIntent().getStringExtra("id");
        // Defaults the origin to "home", which decides in onClick whether "view all" opens the
        // community notice list.
        if(fromPage==null){
            fromPage ="home";
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        ApiBuilder builder = new ApiBuilder()
                .Url("app/announcement/getAnnouncementDetails")
                .Params("announcementId", id);
        // onResponse handles replies the server answered, with isSuccess choosing between filling
        // the page and the empty state; onFail covers requests that did not complete.
        ApiClient.getInstance().doGet(builder, new CallBack<AppAnnouncementBean>() {
            @Override
            public void onResponse(AppAnnouncementBean data) {
                if (data.isSuccess()) {
                    // Only the first argument is used, so this hides the empty-notice frame.
                    setViewVisable(View.GONE, View.VISIBLE);
                    noticeTitle.setText(data.getData().getTitle());
                    noticeAppellation.setText(data.getData().getAppellation());
                    noticeSource.setText(data.getData().getLoan());
                    noticeTimeSource.setText(data.getData().getAnnouncementDate());
                    // The footer shows the announcementDate text as received, while the header
                    // date is built from announceDate by TimeUtils.
                    noticeDate.setText(TimeUtils.instance(NoticeActivity.this).buildYMDHMString(data.getData().getAnnounceDate()));
                    // The list rows are the announcement's pictures, each bound through
                    // notice_detail_item.
                    noticeDetailPicTextAdapter = new NoticeDetailPicTextAdapter(R.layout.notice_detail_item, data.getData().getAnnouncementPictures(), NoticeActivity.this);
                    //将 footer 和头部添加到 adapter 中
                    noticeDetailPicTextAdapter.addFooterView(footerView);
                    // Header and footer are added before setAdapter so the first layout already
                    // includes them.
                    noticeDetailPicTextAdapter.addHeaderView(headerView);
                    recyclerView.setAdapter(noticeDetailPicTextAdapter);

                    // An empty cover leaves the field as it was, which is null on first load.
                    if (!TextUtils.isEmpty(data.getData().getCover())){
                        cover = data.getData().getCover();
                    }
                    title = data.getData().getTitle();

                } else {
                    // Shows the empty-notice frame; the second argument is not applied.
                    setViewVisable(View.VISIBLE, View.INVISIBLE);
                }
            }

            @Override
            public void onFail(String msg) {
                setViewVisable(View.VISIBLE, View.INVISIBLE);
            }
        }, AppAnnouncementBean.class, this);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.view_all:
                // Coming from home, the full notice list is opened before finishing. From anywhere
                // else, finishing just returns to the previous screen.
                if (fromPage.equals("home")) {
                    startActivity(new Intent(NoticeActivity.this, CommunityNoticeActivity.class));
                }
                finish();
                break;
        }
    }

    /**
     * Applies only viewVisable, to the empty-notice frame.
     */
    private void setViewVisable(int viewVisable, int viewVisable1) {
        flEmptyNotice.setVisibility(viewVisable);

    }

    @Override
    public void onLimitClick(View view) {
        // Only the more icon is routed here.
        if (view.getId() == R.id.iv_more) {
            showBottomDialog();
        }
    }

    private void showBottomDialog() {
        // A bottom sheet with 0.3 dimming that closes on an outside touch; the view listener wires
        // its buttons each time the sheet's view is built.
        bottomDialog = new BottomDialog()
                .setFragmentManager(getSupportFragmentManager())
                .setLayoutRes(R.layout.bottom_dialog_share)
                .setDimAmount(0.3f)
                .setCancelOutside(true)
                .setViewListener(v -> {
                    v.findViewById(R.id.cancel).setOnClickListener(v1 -> closeBottomDialog());
                    // wx_share sends to a chat (FRIEND) and wx_friends_share to the moments feed
                    // (FRIEND_CIRCLE); each button closes the sheet after starting the share.
                    v.findViewById(R.id.wx_share).setOnClickListener(v12 -> {
                        wechatShare(FRIEND);
                        closeBottomDialog();
                    });
                    v.findViewById(R.id.wx_friends_share).setOnClickListener(v13 -> {
                        wechatShare(FRIEND_CIRCLE);
                        closeBottomDialog();
                    });
                });
        bottomDialog.show();
    }

    /**
     * Builds the share link from the announcement id and the default community id, and takes the
     * description from the text of the first list item, or an empty one when the list is empty.
     * Nothing is shared before the announcement has loaded.
     */
    private void wechatShare(int type) {
        // Initialised on every share before any WechatShareTools.shareURL call.
        WechatShareTools.init(this, "YOUR_WECHAT_APP_ID");
        String url = URLConstant.host("https://www.share-host.example/Ecommunity/static/sharedOnMobile/sharedOnMobileForNotice.html?id=")
                + id + "&communityId=" + UserStateInfoUtil.getDefaultCommunityId(this);
        if (noticeDetailPicTextAdapter == null) {
            return;
        }
        String description = noticeDetailPicTextAdapter.getData().isEmpty()
                ? "" : noticeDetailPicTextAdapter.getData().get(0).getText();


        // With a cover, the thumbnail is loaded on a new thread, because Glide's submit().get()
        // blocks until the image is ready.
        if ((cover != null) && (!cover.isEmpty())) {
            new Thread(() -> {
                Bitmap bitmap = null;
                try {
                    // A fixed suffix is appended to the cover URL before loading, and the bitmap
                    // is sent as PNG bytes.
                    bitmap = Glide.with(NoticeActivity.this).asBitmap().load(cover + "!bxjlPicThum").submit().get();
                    byte[] bitmapByte = RxImageTool.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG);
                    WechatShareModel wechatShareModel = new WechatShareModel(url, title, description, bitmapByte);
                    if (type == FRIEND) {
                        WechatShareTools.shareURL(wechatShareModel, WechatShareTools.SharePlace.Friend);
                    } else if (type == FRIEND_CIRCLE) {
                        WechatShareTools.shareURL(wechatShareModel, WechatShareTools.SharePlace.Zone);
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();
        } else {
            // With no cover, the share starts at once on the calling thread with a null thumbnail.
            final WechatShareModel wechatShareModel = new WechatShareModel(url, title, description, null);
            if (type == FRIEND) {
                WechatShareTools.shareURL(wechatShareModel, WechatShareTools.SharePlace.Friend);
            } else if (type == FRIEND_CIRCLE) {
                WechatShareTools.shareURL(wechatShareModel, WechatShareTools.SharePlace.Zone);
            }
        }

    }

    /**
     * bottomDialog is always set here, because only buttons inside the sheet created by
     * showBottomDialog call this.
     */
    private void closeBottomDialog() {
        bottomDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs each destruction at error level under the "Debug:::" tag.
        Log.e("Debug:::","des");
    }
}
