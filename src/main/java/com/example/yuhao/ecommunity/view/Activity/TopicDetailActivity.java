/*
 * Shows one topic with its author header, pictures, liked-user line and a paged list of replies,
 * and handles liking, replying, copying or deleting replies, and sharing, collecting or deleting
 * the topic. onCreate builds two adapter header views whose child views are kept in fields, starts
 * the first reply page and the liked-user fetch, and onStart fetches the topic detail. Reply
 * paging shares mNextRequestPage across refresh, loadMore and setData. The emoji pane, keyboard
 * and reply target are coordinated through isOpen, dispatchTouchEvent and MyHandler. Outcomes
 * reach the caller through setResult, an EventBus event and SharedPreferences keys holding the
 * topic's list position.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.Adapter.CommentDetailAdapter;
import com.example.yuhao.ecommunity.Adapter.TopicDetailPicAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.AddTopicReplyResultBean;
import com.example.yuhao.ecommunity.entity.CollectTopicResult;
import com.example.yuhao.ecommunity.entity.DeleteTopicResult;
import com.example.yuhao.ecommunity.entity.GetTopicDetailBean;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.entity.TopicLikeResultBean;
import com.example.yuhao.ecommunity.entity.TopicLikeUsersBean;
import com.example.yuhao.ecommunity.entity.TopicReplyList;
import com.example.yuhao.ecommunity.entity.WechatShareInfo;
import com.example.yuhao.ecommunity.events.DeleteCommentCountCallbackEvent;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.DensityUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ShareUtil;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.TimeUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sqk.emojirelease.Emoji;
import com.sqk.emojirelease.EmojiUtil;
import com.sqk.emojirelease.FaceFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import top.androidman.SuperButton;

/**
 * Acts as its own click listener for the back arrow, the send button and the three popup rows, and
 * as the emoji fragment's listener, so FaceFragment taps arrive in onEmojiClick and onEmojiDelete.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener,
        FaceFragment.OnEmojiClickListener {

    /**
     * Replies requested per page; setData also treats any page shorter than this as the last one.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Passed to setResult in onCreate as a result code when a topicId extra is present.
     */
    private static int REQUEST_CODE = 1;
    public static final int REFRESH = 2;
    /**
     * Number of liked-user names shown before the line is cut with " ..."; the like handler also
     * compares the count against it to decide whether to extend name, totalName or both.
     */
    static int usersShowNum = 9;
    /**
     * Page number sent with the next reply request; refresh resets it to 1 and setData increments
     * it after every response, so after the first page arrives it holds 2.
     */
    private int mNextRequestPage = 1;

    FrameLayout mPopoverPoint;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView commentRecyclerView;
    private CommentDetailAdapter commentDetailAdapter;
    private FloatingActionButton mFloatBtn;
    /**
     * Empty-state view inside the liked-user header, shown by setData when the adapter holds no
     * replies.
     */
    RelativeLayout mNoneView;
    //界面控件与视图
    LinearLayout momentLayout;
    CircleImageView profileImg;
    TextView profileName;
    TextView profileTime;
    TextView momentContent;
    LinearLayout bottombarLayout;
    RecyclerView imageList;
    ImageView ivPraise;
    LinearLayout llPraise;
    ImageView ivBack;
    LinearLayout llPraiseAll;
    TextView likedUsers;
    KProgressHUD hud;
    private MyHandler myHandler;
    /**
     * Reply target chosen by tapping a reply; null or empty means the reply goes to the topic
     * itself. It is cleared after a successful send and after a touch outside the input.
     */
    private String aimUserName;
    private String aimUserId;

    private View popupWindowContentView;
    private PopupWindow commentLongPressedPopupWindow;
    private SuperButton copyButton;
    private SuperButton deleteButton;
    /**
     * True when the long-pressed reply was written by the logged-in user; selects the popup layout
     * that has a delete button.
     */
    private boolean isSelf;

    //回复
    FrameLayout emojiLayout;
    EditText etContain;
    Button emojiButton;
    TextView tvSend;
    private LinearLayout llDelete;
    private LinearLayout llshare;
    private LinearLayout llcollect;
    private PopupWindow popupWindow;
    /**
     * name is the shortened liked-user line shown by default; totalName holds every name once the
     * count reaches usersShowNum, and canShowAll true means the short form is currently showing.
     */
    String name = "";
    String totalName = "";
    Boolean canShowAll = true;
    /**
     * Blocks a second like: it is set false while a like request runs, after it succeeds, and when
     * getLikedUsers finds the current user among the likers.
     */
    boolean like_can_click = true;
    /**
     * True while the emoji pane is meant to be open instead of the keyboard; read by the emoji
     * button, the back key and send.
     */
    private boolean isOpen = false;

    private BottomDialog bottomDialog;

    /**
     * Topic detail from the last successful detail response; null until then, which the avatar
     * click and wechatShare check before use.
     */
    private GetTopicDetailBean data;
    private String topicId;
    private String communityId;
    private List<TopicReplyList.DataBean> topicRelyList;
    /**
     * 帖子在列表中的位置
     */
    int position = -1;
    /**
     * Taken from the intent; decides whether the three-dot popup shows the delete row.
     */
    private boolean isDelete;
    /**
     * Replies sent successfully while this screen is open; stored under "comment_count" after each
     * one.
     */
    private int commentCount = 0;

    /**
     * Running sum of vertical scroll deltas of the reply list; pageSizeY is the display height,
     * read once on the first scroll, with -1 meaning not read yet.
     */
    private int scrollY = 0;
    private int pageSizeY = -1;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // Progress overlay shown while a reply is being submitted; submitReply's callbacks dismiss
        // it.
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE).setLabel("请稍候");
        myHandler = new MyHandler();
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        etContain = findViewById(R.id.detail_page_do_comment);
        tvSend = findViewById(R.id.detail_tv_send_reply);
        emojiButton = findViewById(R.id.btn_emoji);
        emojiLayout = findViewById(R.id.emoji_container);
        mFloatBtn = findViewById(R.id.floating_btn_main);
        // The emoji grid fragment is placed in emoji_container once; afterwards the container is
        // only shown or hidden.
        FaceFragment faceFragment = FaceFragment.Instance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.emoji_container, faceFragment).commit();
        // Toggles between emoji pane and keyboard: closing the pane reopens the keyboard, opening
        // it hides the keyboard first, and the button image shows what the next tap will bring up.
        emojiButton.setOnClickListener((v) -> {
            if (isOpen) {
                emojiButton.setBackgroundResource(R.drawable.btn_emoji);
                emojiLayout.setVisibility(View.GONE);
                openKeyboard();
                isOpen = false;
            } else {
                closeKeyboard();
                showEmojiPane();
                emojiButton.setBackgroundResource(R.drawable.btn_keyboard);
                isOpen = true;
            }
        });
        tvSend.setOnClickListener(this);
        // communityId stays null here, and submitReply sends it unchanged.
        communityId = null;
        topicRelyList = new ArrayList<>();
        // Without a topicId extra, topicId stays null and every request below sends it that way,
        // while position and isDelete keep their defaults.
        if (getIntent().getStringExtra("topicId") != null) {
            topicId = getIntent().getStringExtra("topicId");
            position = getIntent().getIntExtra("position", -1);
            isDelete = getIntent().getBooleanExtra("isDelete", false);
            setResult(REQUEST_CODE);
        }
        //初始化下拉刷新
        mSwipeRefreshLayout = findViewById(R.id.base_swipe_refresh_widget);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // 初始化评论列表
        commentRecyclerView = findViewById(R.id.base_RecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentDetailAdapter = new CommentDetailAdapter(topicRelyList);
        // Header order matters: the post header is added first so it sits above the liked-user
        // header. Both header builders assign view fields (profileImg, ivPraise, likedUsers,
        // mNoneView) that later code and callbacks use, so they must run before refresh,
        // getLikedUsers and the avatar listener below.
        commentDetailAdapter.addHeaderView(getHeaderView((view) -> {
        }));
        // This lambda's position is the index in the adapter data; it hides the field of the same
        // name, which holds the topic's list position.
        commentDetailAdapter.setOnItemClickListener(((adapter, view, position) -> {
            this.aimUserId = ((TopicReplyList.DataBean)adapter.getData().get(position)).getReplyUserId();
            this.aimUserName = ((TopicReplyList.DataBean)adapter.getData().get(position)).getReplyUserName();
            etContain.setHint("回复 " + aimUserName);
            // handleMessage is called directly rather than through sendMessage, so the keyboard
            // request and focus change happen at once on the main thread.
            Message msg = new Message();
            msg.what = 1;
            this.myHandler.handleMessage(msg);
        }));
        // Returning true consumes the long press so the item click above does not also fire.
        commentDetailAdapter.setOnItemLongClickListener(((adapter, view, position) -> {
            if (!UserStateInfoUtil.isUserLogin(EAppCommunity.context)) {
                Intent intent = new Intent(TopicDetailActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                // equals is called on the reply's author id, so that id must be non-null; a match
                // with the logged-in user's id selects the own-reply popup.
                isSelf = ((TopicReplyList.DataBean) commentDetailAdapter.getData().get(position)).getReplyUserId().equals(UserStateInfoUtil.getUserId(EAppCommunity.context));
                showLongPressedPopupWindow(isSelf, view, position);
            }
            return true;
        }));
        commentDetailAdapter.addHeaderView(getLikedUserView());
        // The adapter calls loadMore when the list end is reached while load-more is enabled;
        // refresh switches it off for the duration of its own request.
        commentDetailAdapter.setOnLoadMoreListener(() -> loadMore());
        commentRecyclerView.setLayoutManager(linearLayoutManager);
        commentRecyclerView.setAdapter(commentDetailAdapter);
        // 设置下拉刷新
        initRefreshLayout();
        initScrollBarListener();
        // First page of replies; the topic detail itself is fetched in onStart.
        refresh();
        //获取当前帖子点赞的用户名字
        getLikedUsers();
        // Touching the input only clears isOpen; the pane itself is hidden by isShouldHideKeyboard
        // when that touch lands in the input's row. Returning false lets the EditText handle the
        // touch normally.
        etContain.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.detail_page_do_comment) {
                isOpen = false;
            }
            return false;
        });

        // profileImg exists only because getHeaderView ran above. The preview uses the plain head
        // portrait URL, without the suffix fillContent adds for the small avatar.
        profileImg.setOnClickListener(new OnLimitClickListenerHelper(v -> {
            if (data == null) {
                return;
            }
            ImagePreview.getInstance()
                    .setEnableDragClose(true)
                    .setContext(this)
                    .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                    .setScaleLevel(1, 3, 8)
                    .setZoomTransitionDuration(300)
                    .setImage(data.getData().getHeadPortrait().toString())
                    .start();
        }));
    }

    /**
     * 弹出评论的长按对话框
     *
     * @param isSelf   是否是自己的评论
     * @param itemView 视图
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showLongPressedPopupWindow(boolean isSelf, View itemView, int position) {
        // A fresh content view is inflated on every long press; only the own-reply layout has a
        // delete button, so deleteButton is wired only in this branch.
        if (isSelf) {
            popupWindowContentView = getLayoutInflater().inflate(R.layout.popupwindow_topic_detail_comment_self, null);
            copyButton = popupWindowContentView.findViewById(R.id.btn_copy);
            deleteButton = popupWindowContentView.findViewById(R.id.btn_delete);
            deleteButton.setOnClickListener(new OnLimitClickListenerHelper(view -> {
                deleteComment(position);
                commentLongPressedPopupWindow.dismiss();
            }));
        } else {
            popupWindowContentView = getLayoutInflater().inflate(R.layout.popupwindow_topic_detail_comment, null);
            copyButton = popupWindowContentView.findViewById(R.id.btn_copy);
        }
        // A single PopupWindow, 75dp wide, is created on first use and then reused with the newly
        // inflated content.
        if (commentLongPressedPopupWindow == null) {
            commentLongPressedPopupWindow = new PopupWindow(popupWindowContentView, DensityUtil.dp2px(EAppCommunity.context, 75), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            commentLongPressedPopupWindow.setContentView(popupWindowContentView);
        }
        // Copy exists in both layouts, so it is bound after the content is chosen, capturing this
        // press's adapter index.
        copyButton.setOnClickListener(new OnLimitClickListenerHelper(view -> {
            copyContent(position);
            commentLongPressedPopupWindow.dismiss();
        }));
        commentLongPressedPopupWindow.setOutsideTouchable(true);
        //设置浮动窗口的位置，相对于parent的偏移量;X 轴的偏移量，正值表示右移，负值表示左移；Y 轴的偏移量，正值表示下移，负值表示上移
        commentLongPressedPopupWindow.showAsDropDown(itemView, DensityUtil.dp2px(EAppCommunity.context, 270), DensityUtil.dp2px(EAppCommunity.context, -100));
    }

    /**
     * 拷贝评论内容到剪贴板
     *
     * @param position
     */
    private void copyContent(int position) {
        // Reads the reply text by adapter index; the same text serves as the clip label and the
        // clip content.
        String textContent = ((TopicReplyList.DataBean) commentDetailAdapter.getData().get(position)).getContain();
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(textContent, textContent);
        manager.setPrimaryClip(clipData);
        ToastUtil.showShort(EAppCommunity.context, "已将评论内容复制到剪贴板");
    }

    /**
     * 删除自己的评论
     *
     * @param position
     */
    private void deleteComment(int position) {
        // The reply id is read by adapter index when the request is built, and remove uses the
        // same index when the response arrives, so position must still point at that reply then.
        ApiBuilder apiBuilder = new ApiBuilder().Url("topic/deleteTopicReply").
                Params("topicReplyId", ((TopicReplyList.DataBean) commentDetailAdapter.getData().get(position)).getTopicReplyId());
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    commentDetailAdapter.remove(position);
                    // The event carries the field position, the topic's index in the list that
                    // opened this screen, not the reply index passed in.
                    EventBus.getDefault().post(new DeleteCommentCountCallbackEvent(TopicDetailActivity.this.position));
                } else {
                    ToastUtil.showShort(EAppCommunity.context, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(EAppCommunity.context, msg);
            }
        }, SimpleInfoBean.class, EAppCommunity.context);
    }

    /**
     * 监听按钮是否被按下
     */
    private void initScrollBarListener() {
        // Jumping to the top hides the button and resets scrollY, keeping the running sum in step
        // with the list's new offset.
        mFloatBtn.setOnClickListener((v) -> {
            commentRecyclerView.scrollToPosition(0);
            mFloatBtn.hide();
            this.scrollY = 0;
        });
        commentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: on a display 1920px high, the button appears once the summed dy passes
                // 1920 and hides again when scrolling back under it.
                scrollY = scrollY + dy;
                // The display height is fetched lazily on the first scroll and cached for later
                // ones.
                if (pageSizeY == -1) {
                    Display display = getWindowManager().getDefaultDisplay();
                    Point outSize = new Point();
                    display.getSize(outSize);
                    pageSizeY = outSize.y;
                }
                if (scrollY > pageSizeY) {
                    mFloatBtn.show();
                } else {
                    mFloatBtn.hide();
                }
            }
        });
    }

    private void showEmojiPane() {
        // Shows the pane 150 ms later through a Handler bound to the calling thread's looper,
        // after closeKeyboard was asked to hide the keyboard.
        new Handler().postDelayed(() -> {
            this.emojiLayout.setVisibility(View.VISIBLE);

        }, 150);
    }

    private void openKeyboard() {
        // Same 150 ms delay; the keyboard is requested for etContain only if the window's decor
        // view exists.
        new Handler().postDelayed(() -> {
            View view = getWindow().peekDecorView();

            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.showSoftInput(this.etContain, 0);
            }
        }, 150);
    }

    private void closeKeyboard() {
        // Uses the decor view's window token, so it hides the keyboard whichever view has focus.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open emoji pane; only the next one leaves the screen.
        if (isOpen) {
            emojiLayout.setVisibility(View.GONE);
            emojiButton.setBackgroundResource(R.drawable.btn_emoji);
            isOpen = false;
        } else {
            super.onBackPressed();
        }
    }


    private void initRefreshLayout() {
        // Pull-to-refresh reloads only the first page of replies, not the topic detail or the
        // likes.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
           refresh();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from login or another screen, so the header
        // shows the latest topic data.
        getDetailDataByTopicId(topicId);
    }

    /**
     * 请求拿到帖子数据
     *
     * @param topicId
     */
    public void getDetailDataByTopicId(String topicId) {
        ApiBuilder builder = new ApiBuilder("topic/getTopicDetail")
                .Params("topicId", topicId)
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doGet(builder, new CallBack<GetTopicDetailBean>() {
            @Override
            public void onResponse(GetTopicDetailBean topicData) {
                // A response that is not successful leaves data and the header unchanged and only
                // shows a retry toast.
                if (topicData.isSuccess()) {
                    data = topicData;
                    fillContent();
                } else {
                    ToastUtil.showShort(TopicDetailActivity.this, "请重试");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(TopicDetailActivity.this, "请重试");
            }
        }, GetTopicDetailBean.class, this);
    }

    /**
     * 重新加载第一页评论
     */
    private void refresh() {
        // Resets paging and disables load-more until this request returns, so loadMore cannot
        // start with the reset page number in the meantime.
        mNextRequestPage = 1;
        commentDetailAdapter.setEnableLoadMore(false);
        ApiBuilder apiBuilder = new ApiBuilder("topic/getTopicReplyList")
                .Params("topicId", topicId)
                .Params("pageNum", String.valueOf(mNextRequestPage))
                .Params("pageSize", String.valueOf(PAGE_SIZE))
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<TopicReplyList>() {
            @Override
            public void onResponse(TopicReplyList data) {
                // isRefresh true makes setData replace the list instead of appending, and
                // mNextRequestPage becomes 2.
                setData(true, data.getData());
                commentDetailAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_LONG).show();
                // On failure load-more is re-enabled and the spinner stopped, while the list keeps
                // its old data.
                commentDetailAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, TopicReplyList.class, this);
    }

    /**
     * 加载更多评论
     */
    private void loadMore() {
        // Requests page mNextRequestPage, which setData advanced after the previous page.
        ApiBuilder builder = new ApiBuilder("topic/getTopicReplyList")
                .Params("topicId", topicId)
                .Params("pageNum", String.valueOf(mNextRequestPage))
                .Params("pageSize", String.valueOf(PAGE_SIZE))
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doGet(builder, new CallBack<TopicReplyList>() {
            @Override
            public void onResponse(TopicReplyList data) {
                // True only if no page has arrived since the last reset; the list is then replaced
                // rather than appended.
                boolean isRefresh = mNextRequestPage == 1;
                setData(isRefresh, data.getData());
                commentDetailAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_LONG).show();
                // The page number is not advanced, so the next attempt asks for the same page
                // again.
                commentDetailAdapter.loadMoreFail();
            }
        }, TopicReplyList.class, this);
    }

    /**
     * 加载完后，更新内部状态
     */
    private void setData(boolean isRefresh, List data) {
        // Advances the page before anything else, even for an empty or null page.
        mNextRequestPage++;
        // Null data counts as zero items: with isRefresh it still goes to setNewData, otherwise
        // nothing is added.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            commentDetailAdapter.setNewData(data);
        } else {
            if (size > 0) {
                commentDetailAdapter.addData(data);
            }
        }
        // Example with PAGE_SIZE 8: a page of 8 calls loadMoreComplete so more can be requested; a
        // page of 3 or 0 calls loadMoreEnd with isRefresh passed through.
        if (size < PAGE_SIZE) {
            commentDetailAdapter.loadMoreEnd(isRefresh);
        } else {
            commentDetailAdapter.loadMoreComplete();
        }
        // The empty view follows the whole adapter list, not this page, so a short last page
        // leaves it hidden.
        if (commentDetailAdapter.getData().size() > 0) {
            mNoneView.setVisibility(View.GONE);
        } else {
            mNoneView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Count of likers, set from the like-user response and raised by one after each successful
     * like; it picks which branch of the like handler extends the names.
     */
    int numberOfLikedUsers;

    /**
     * 获取点赞用户
     */
    private void getLikedUsers() {
        ApiBuilder builder = new ApiBuilder("topic/getTopicLikeUsers")
                .Params("topicId", topicId);
        ApiClient.getInstance().doGet(builder, new CallBack<TopicLikeUsersBean>() {
            @Override
            public void onResponse(TopicLikeUsersBean data) {
                // A null list leaves the label, count and like state unchanged; onFail ignores
                // errors entirely.
                if (data.getData() != null) {
                    name = "";
                    numberOfLikedUsers = data.getData().size();
                    int mShowNum = 0;
                    for (int i = 0; i < data.getData().size(); i++) {
                        // If the current user already liked the topic, liking is blocked and the
                        // icon shows the liked state.
                        if (data.getData().get(i).getUserId() != null && data.getData().get(i).getUserId().equals(UserStateInfoUtil.getUserId(TopicDetailActivity.this))) {
                            like_can_click = false;
                            ivPraise.setImageResource(R.drawable.ic_praise);
                        }
                        // Joins all names with "、", with no separator after the last.
                        if (i == data.getData().size() - 1) {
                            name = name + data.getData().get(i).getUserName();
                        } else {
                            name = name + data.getData().get(i).getUserName() + "、";
                        }
                    }
                    //人数超过上限时只显示前 usersShowNum 个点赞的人
                    if (data.getData().size() > usersShowNum) {
                        totalName = name;
                        name = "";
                        for (; mShowNum < usersShowNum; mShowNum++) {
                            if (mShowNum == usersShowNum - 1) {
                                name = name + data.getData().get(mShowNum).getUserName() + " ...";
                            } else {
                                name = name + data.getData().get(mShowNum).getUserName() + "、";
                            }
                        }
                    } else if (data.getData().size() == usersShowNum) {
                        totalName = name;
                    }
                    likedUsers.setText(name);
                }
            }
            @Override
            public void onFail(String msg) {
            }
        }, TopicLikeUsersBean.class, this);
    }

    /**
     * 填充HeadView
     *
     * @param listener
     * @return
     */
    private View getHeaderView(View.OnClickListener listener) {
        // Inflated against the RecyclerView's parent for layout parameters but not attached; the
        // adapter adds it as a header.
        View mView = getLayoutInflater().inflate(R.layout.fragment_topic_item_detail_commentbar_origin_pictext_headview, (ViewGroup) commentRecyclerView.getParent(), false);
        momentLayout = mView.findViewById(R.id.moment_layout);
        profileImg = mView.findViewById(R.id.profile_img);
        profileName = mView.findViewById(R.id.profile_name);
        profileTime = mView.findViewById(R.id.profile_time);
        momentContent = mView.findViewById(R.id.topic_content);
        bottombarLayout = mView.findViewById(R.id.bottombar_layout);
        // The bottom bar and the split2 divider are hidden in this detail header.
        bottombarLayout.setVisibility(View.GONE);
        imageList = mView.findViewById(R.id.topic_image);
        mPopoverPoint = mView.findViewById(R.id.popover_points);
        setListenerForPoint();
        View split2 = mView.findViewById(R.id.split2);
        split2.setVisibility(View.GONE);
        return mView;
    }
    /**
     * 三点点击监听事件
     */
    private void setListenerForPoint() {
        // Each tap builds a new popup, then shows or hides the delete row and its divider
        // according to isDelete from the intent.
        mPopoverPoint.setOnClickListener((v) -> {
            initPopupWindow();
            if (!isDelete) {
                popupWindow.getContentView().findViewById(R.id.pop_delete).setVisibility(View.GONE);
                popupWindow.getContentView().findViewById(R.id.extraView).setVisibility(View.GONE);
            } else {
                popupWindow.getContentView().findViewById(R.id.pop_delete).setVisibility(View.VISIBLE);
                popupWindow.getContentView().findViewById(R.id.extraView).setVisibility(View.VISIBLE);
            }
            popupWindow.showAsDropDown(v, 0, 0);
        });
    }

    /**
     * 获得点赞用户名单的视图及其子控件
     *
     * @return likedUserView
     */
    private View getLikedUserView() {
        final View likedUserView = getLayoutInflater()
                .inflate(R.layout.liked_user, (ViewGroup) commentRecyclerView.getParent(), false);
        ivPraise = likedUserView.findViewById(R.id.iv_praise);
        llPraise = likedUserView.findViewById(R.id.ll_praise);
        llPraiseAll = likedUserView.findViewById(R.id.ll_praise_all);

        // The request runs only for a logged-in user; the flag is cleared first, so taps while the
        // request is running show the repeat-like toast.
        llPraise.setOnClickListener(v -> {
            if (like_can_click) {
                like_can_click = false;
                ApiBuilder builder = new ApiBuilder("topic/topicLike")
                        .Params("topicId", topicId)
                        .Headers("cookie", UserStateInfoUtil.getSession(getApplicationContext()));
                if (UserStateInfoUtil.isUserLogin(getApplicationContext())) {
                    ApiClient.getInstance().doGet(builder, new CallBack<TopicLikeResultBean>() {
                        @Override
                        public void onResponse(TopicLikeResultBean data) {
                            if (data.isSuccess()) {
                                // Example with usersShowNum 9: at 5 likers "、nick" is appended to
                                // name; at 9, name gains " ..." and totalName gains "、nick"; at 10
                                // or more only totalName grows; at 0 the nickname becomes the
                                // whole line. The count then rises by one.
                                if (numberOfLikedUsers <= usersShowNum - 1 && numberOfLikedUsers > 0) {
                                    name = name + "、" + UserStateInfoUtil.getUserNickName(getApplicationContext());
                                } else if (numberOfLikedUsers == usersShowNum) {
                                    name = name + " ...";
                                    totalName = totalName + "、" + UserStateInfoUtil.getUserNickName(getApplicationContext());
                                } else if (numberOfLikedUsers > usersShowNum) {
                                    totalName = totalName + "、" + UserStateInfoUtil.getUserNickName(getApplicationContext());
                                } else if (numberOfLikedUsers == 0) {
                                    name = name + UserStateInfoUtil.getUserNickName(getApplicationContext());
                                }
                                numberOfLikedUsers = numberOfLikedUsers + 1;
                                // The short line shows while canShowAll is true or the count is
                                // still within the limit; otherwise the full list is showing and
                                // is refreshed.
                                if (canShowAll || numberOfLikedUsers <= usersShowNum) {
                                    likedUsers.setText(name);
                                } else {
                                    likedUsers.setText(totalName);
                                }
                                like_can_click = false;
                                ivPraise.setImageResource(R.drawable.ic_praise);
                                // Stores the topic's list position under "praise_position" after a
                                // successful like.
                                SharedPerferenceUtil.setParam(TopicDetailActivity.this, "praise_position", position);
                            } else {
                                ToastUtil.showShort(getApplicationContext(), data.getMessage());
                            }
                        }
                        @Override
                        public void onFail(String msg) {
                            // Only a failed request re-enables liking; a server refusal keeps it
                            // blocked and shows the server message.
                            like_can_click = true;
                        }
                    }, TopicLikeResultBean.class, getApplicationContext());
                }
            } else {
                ToastUtil.showShort(TopicDetailActivity.this, "不能重复点赞！");
            }
        });

        llPraiseAll.setOnClickListener(v -> {
            // Expanding happens only above usersShowNum likers; the next tap collapses back to
            // name.
            if (canShowAll) {
                if (numberOfLikedUsers > usersShowNum) {
                    likedUsers.setText(totalName);
                    canShowAll = false;
                }
            } else {
                likedUsers.setText(name);
                canShowAll = true;
            }
        });
        // likedUsers and mNoneView belong to this header; getLikedUsers and setData write to them.
        likedUsers = likedUserView.findViewById(R.id.tv_liked_user);
        mNoneView = likedUserView.findViewById(R.id.noneLayout);
        return likedUserView;
    }

    /**
     * 填充帖子内容
     */
    private void fillContent() {
        // A fixed suffix is appended to the head portrait URL for the small avatar.
        Glide.with(this).load(data.getData().getHeadPortrait() + "@!shqUserIcon").into(profileImg);
        profileName.setText(data.getData().getUserName());
        profileTime.setText(TimeUtils.instance(this).buildTimeString(data.getData().getAnnounceDate()));
        try {
            // EmojiUtil puts the text into momentContent with emoji tokens rendered; an
            // IOException leaves the content as it was and is only printed.
            EmojiUtil.handlerEmojiText(momentContent, data.getData().getContain(), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Pictures are shown in a vertical list by TopicDetailPicAdapter.
        TopicDetailPicAdapter topicDetailPicAdapter = new TopicDetailPicAdapter(data.getData().getTopicPicResults());
        imageList.setLayoutManager(manager);
        imageList.setAdapter(topicDetailPicAdapter);
    }

    /**
     * 提交回复的RequestBody
     *
     * @throws JSONException
     */
    private void submitReply() throws JSONException {
        // aimUserId is null before any reply is tapped and empty after a reset; the contain field
        // is the raw input text.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("aimUserId", this.aimUserId);
        jsonObject.put("topicId", this.topicId);
        jsonObject.put("contain", etContain.getText().toString());
        jsonObject.put("communityId", this.communityId);

        ApiBuilder builder = new ApiBuilder("topic/addTopicReply")
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString()))
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        // hud, shown by onClick before this call, is dismissed on success, server refusal and
        // failure alike.
        ApiClient.getInstance().doPost(builder, new CallBack<AddTopicReplyResultBean>() {
            @Override
            public void onResponse(AddTopicReplyResultBean data) {
                ToastUtil.show(getApplicationContext(), data.getMessage(), Toast.LENGTH_SHORT);
                if (data.isSuccess()) {
                    // After success the input, hint and reply target are reset, so the next send
                    // goes to the topic again.
                    etContain.setText("");
                    etContain.setHint("说点什么吧...");
                    aimUserId = "";
                    aimUserName = "";
                    commentCount++;
                    // Stores the topic's list position and this screen's running reply count.
                    SharedPerferenceUtil.setParam(EAppCommunity.context, "comment_position", position);
                    SharedPerferenceUtil.setParam(EAppCommunity.context, "comment_count", commentCount);
                    // Reloads the first page so the new reply appears in the list.
                    refresh();
                }
                hud.dismiss();
            }
            @Override
            public void onFail(String msg) {
                ToastUtil.show(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                hud.dismiss();
            }
        }, AddTopicReplyResultBean.class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_tv_send_reply:
                if (UserStateInfoUtil.isUserLogin(this)) {
                    try {
                        String text = etContain.getText().toString();
                        if (text != null) {
                            // Input made only of whitespace is dropped without a request or
                            // message.
                            if (text == "" || text.trim().isEmpty() || text == null || text.length() <= 0) {
                                break;
                            }
                            hud.show();
                            // The emoji pane and keyboard are closed before the reply is
                            // submitted.
                            emojiButton.setBackgroundResource(R.drawable.btn_emoji);
                            emojiLayout.setVisibility(View.GONE);
                            isOpen = false;
                            hideKeyboard();
                            submitReply();
                        }
                    } catch (JSONException e) {
                        // A JSONException from building the body is only printed.
                        e.printStackTrace();
                    }
                } else {
                    // A user who is not logged in is sent to the login screen, and the text stays
                    // in the input.
                    startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            // These three ids belong to the views built in initPopupWindow, which registers this
            // activity as their listener, so popupWindow is set whenever these cases run.
            case R.id.pop_delete:
                showAlertDialog();
                closePopupWindow();
                break;
            case R.id.share:
                showShareDialog();
                closePopupWindow();
                break;
            case R.id.pop_collect:
                collectTopic();
                closePopupWindow();
                break;
            default:
                break;
        }
    }

    public void collectTopic() {
        // Needs a logged-in user and a non-empty topicId; without a topicId nothing happens and no
        // message is shown.
        if (UserStateInfoUtil.isUserLogin(this)) {
            if (topicId != null && !topicId.isEmpty()) {
                ApiBuilder builder = new ApiBuilder("app/user/addCollection").
                        Params("id", topicId).
                        Params("type", "topic").
                        Headers("cookie", UserStateInfoUtil.getSession(this));
                ApiClient.getInstance().doGet(builder, new CallBack<CollectTopicResult>() {
                    @Override
                    public void onResponse(CollectTopicResult data) {
                        if (data.isSuccess()) {
                            ToastUtil.show(TopicDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.show(TopicDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT);
                        }
                    }
                    @Override
                    public void onFail(String msg) {
                        ToastUtil.show(TopicDetailActivity.this, msg, Toast.LENGTH_SHORT);
                    }
                }, CollectTopicResult.class, this);
            }
        } else {
            ToastUtil.show(this, "请先登录", Toast.LENGTH_SHORT);
        }

    }

    /**
     * 顶栏右边的弹窗
     */
    private void initPopupWindow() {
        // Inflated fresh on each call, replacing the previous popupWindow reference.
        View root = getLayoutInflater().inflate(R.layout.fragment_moment_popup_window, null);
        llDelete = root.findViewById(R.id.pop_delete);
        llDelete.setOnClickListener(this);
        llshare = root.findViewById(R.id.share);
        llshare.setOnClickListener(this);
        llcollect = root.findViewById(R.id.pop_collect);
        llcollect.setOnClickListener(this);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // extraView2 and the collect row are hidden on every build.
        popupWindow.getContentView().findViewById(R.id.extraView2).setVisibility(View.GONE);
        popupWindow.getContentView().findViewById(R.id.pop_collect).setVisibility(View.GONE);
    }

    /**
     * 弹出删除帖子选项
     */
    private void showAlertDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.DIYDialog).create();
        View view = getLayoutInflater().inflate(R.layout.fragment_moment_delete_pop_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        // The padding, size, background and centred gravity are applied to the dialog window after
        // show().
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);
        TextView cancelChoose = view.findViewById(R.id.tv_cancel_delete);
        TextView confirmChoose = view.findViewById(R.id.tv_confirm_delete);
        // Cancel only closes the dialog; confirm starts deleteTopic and closes it without waiting
        // for the response.
        cancelChoose.setOnClickListener((v) -> {
            alertDialog.dismiss();
        });
        confirmChoose.setOnClickListener((v) -> {
            deleteTopic();
            alertDialog.dismiss();
        });
    }

    private void deleteTopic() {
        ApiBuilder builder = new ApiBuilder("topic/deleteTopic")
                .Params("topicId", topicId)
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doGet(builder, new CallBack<DeleteTopicResult>() {
            @Override
            public void onResponse(DeleteTopicResult data) {
               // On success the topic's list position is stored under "delete_position" and the
               // screen closes; the caller still gets the result code set in onCreate.
               if (data.isSuccess()) {
                   SharedPerferenceUtil.setParam(TopicDetailActivity.this, "delete_position", position);
                   finish();
               } else {
                   ToastUtil.show(TopicDetailActivity.this, "删除失败", Toast.LENGTH_SHORT);
               }
            }
            @Override
            public void onFail(String msg) {
                ToastUtil.show(TopicDetailActivity.this, msg, Toast.LENGTH_SHORT);
            }
        }, DeleteTopicResult.class, this);
    }

    /**
     * 分享方式选择Dialog
     */
    private void showShareDialog() {
        // A new bottom dialog is built on each call; each target button passes its scene to
        // wechatShare and closes the dialog, and a tap outside also cancels it.
        bottomDialog = new BottomDialog().setFragmentManager(getSupportFragmentManager()).
                setLayoutRes(R.layout.bottom_dialog_share).
                setDimAmount(0.3f).
                setCancelOutside(true).
                setViewListener(v -> {
                    v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeBottomDialog();
                        }
                    });
                    v.findViewById(R.id.wx_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wechatShare(0);
                            closeBottomDialog();
                        }
                    });
                    v.findViewById(R.id.wx_friends_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wechatShare(1);
                            closeBottomDialog();
                        }
                    });
                });
        bottomDialog.show();
    }

    final void closeBottomDialog() {
        // Dismisses the dialog from the latest showShareDialog call.
        bottomDialog.dismiss();
    }


    @Override
    public void onEmojiDelete() {
        // Deletes from the end of the text, not at the cursor.
        String text = etContain.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        // A trailing "]" with an earlier "[" is removed as one emoji token: "hi[smile]" has "[" at
        // index 2, so characters 2 to 9 go and "hi" remains.
        if ("]".equals(text.substring(text.length() - 1, text.length()))) {
            int index = text.lastIndexOf("[");
            // A "]" with no "[" before it falls back to a single delete key press.
            if (index == -1) {
                int action = KeyEvent.ACTION_DOWN;
                int code = KeyEvent.KEYCODE_DEL;
                KeyEvent event = new KeyEvent(action, code);
                etContain.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                return;
            }
            etContain.getText().delete(index, text.length());
            return;
        }
        // Any other last character is removed with a synthetic delete key-down event on the input.
        int action = KeyEvent.ACTION_DOWN;
        int code = KeyEvent.KEYCODE_DEL;
        KeyEvent event = new KeyEvent(action, code);
        etContain.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            // Inserts the emoji's text at the cursor; a negative selection start means there is no
            // cursor, so the text is appended.
            int index = etContain.getSelectionStart();
            Editable editable = etContain.getEditableText();
            if (index < 0) {
                editable.append(emoji.getContent());
            } else {
                editable.insert(index, emoji.getContent());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Checked on every touch down before the views receive it, so the reset happens even when
        // the same touch also presses a button.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isShouldHideKeyboard both answers and, for touches inside the input's row, closes
            // the emoji pane.
            if (isShouldHideKeyboard(v, me)) {
                hideKeyboard(v.getWindowToken());
                // 点击EditText之外的空白处使键盘被隐藏掉，且hint文字变回初始状态。
                this.aimUserId = "";
                this.aimUserName = "";
                etContain.setHint("说点什么吧...");
            }
        }
        return super.dispatchTouchEvent(me);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Applies only when the focused view is an EditText; any other focus returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Only the vertical band is compared: a touch at any x between the input's top and
            // bottom edges counts as inside and closes the emoji pane, and anything above or below
            // returns true.
            if (event.getY() > top && event.getY() < bottom) {
                emojiLayout.setVisibility(View.GONE);
                emojiButton.setBackgroundResource(R.drawable.btn_emoji);
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token is ignored; HIDE_NOT_ALWAYS leaves a keyboard alone if it was shown with
        // SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses whichever view has focus; nothing happens if none has focus or it has no window
        // token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void closePopupWindow() {
        // Dereferences popupWindow, so it must only run after initPopupWindow, as the popup cases
        // in onClick guarantee.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    final void wechatShare(int scene) {
        WechatShareInfo wechatShareInfo = new WechatShareInfo();
        //保证scene==0是分享给好友，==1是分享到朋友圈
        wechatShareInfo.setUrl(URLConstant.host("https://www.ecommunity.example/Ecommunity/static/sharedOnMobile/sharedOnMobile.html?id=")
                + topicId + "&communityId=" + UserStateInfoUtil.getDefaultCommunityId(this));
        // The link is built first, but without loaded topic data nothing is shared.
        if (data == null) {
            return;
        }
        String title = data.getData().getContain();
        // Example: a 150-character topic is cut to its first 100 characters for the title.
        if (title.length() > 100) {
            wechatShareInfo.setTitle(title.substring(0, 100));
        } else {
            wechatShareInfo.setTitle(title);
        }
        wechatShareInfo.setScene(scene);
        String text = "";
        String picUrl = "";
        // Description and thumbnail come from the first picture only; with no pictures both stay
        // empty strings.
        if (data.getData().getTopicPicResults().size() > 0) {
            picUrl = data.getData().getTopicPicResults().get(0).getPictureUrl();
            text = data.getData().getTopicPicResults().get(0).getText();
        }
        wechatShareInfo.setDescription(text);
        // The suffix is appended even when picUrl is empty.
        String finalPicUrl = picUrl + "!bxjlPicThum";
        // Glide's submit().get() blocks until the bitmap is ready, so it runs on a new thread; the
        // finally block shares in every case, without a bitmap if loading failed, and that share
        // call runs on this background thread.
        Thread downloadPicThread = new Thread(() -> {
            try {
                // 在后台线程中同步加载缩略图
                Bitmap bitmap = Glide.with(this).asBitmap().load(finalPicUrl).submit().get();
                wechatShareInfo.setBitmap(bitmap);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                ShareUtil.wechatShare(wechatShareInfo);
            }
        });
        downloadPicThread.start();
    }

    /**
     * Called directly from the reply item click; msg.what 1 is the only code handled.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                // With a focused view the keyboard is requested for it; with none the keyboard is
                // toggled with SHOW_FORCED. Either way etContain then takes focus.
                if (getCurrentFocus() != null) {
                    imm.showSoftInput(getCurrentFocus(), 0);
                    etContain.requestFocus();
                } else {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    etContain.requestFocus();
                }
                // Sets the reply hint again from the current aimUserName.
                etContain.setHint("回复 " + aimUserName);
            }
        }
    }
}
