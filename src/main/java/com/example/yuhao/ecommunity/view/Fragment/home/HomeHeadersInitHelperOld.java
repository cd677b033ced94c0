/*
 * Builds the home page header view: it inflates the header layout, looks up the shortcut icons and
 * labels, a scrolling notice marquee and an image banner, then loads their data from the server.
 * getHeaders must be called first, because it creates the view that initView searches and that the
 * network callbacks write into. Two requests run independently: the advertisement request fills
 * datas and imageUrl and starts the banner, while the community lookup fills communityIdList and
 * then triggers the notice request, whose titles and IDs fill info and titleIds for the marquee.
 * hasStart records whether the marquee was started with real titles, so startMarqueeView and
 * stopMarqueeView can be called repeatedly without redundant work. Getters hand the banner, the
 * marquee, the notice IDs and the advertisement entries to the caller.
 */
package com.example.yuhao.ecommunity.view.Fragment.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.AdvertisementBean;
import com.example.yuhao.ecommunity.entity.CommunityIdListBean;
import com.example.yuhao.ecommunity.entity.NoticeBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页界面头部：控件初始化 + 数据获取帮助类
 */
public class HomeHeadersInitHelperOld {

    private final String TAG = HomeHeadersInitHelperOld.class.getSimpleName();
    private View headers;
    private Context mContext;
    private Activity mActivity;
    private MarqueeView marqueeView;
    private ImageView iVOnlinePay;
    private TextView tVOnlinePay;
    private ImageView iVFixOnline;
    private TextView tVFixOnline;
    private ImageView iVAdvice;
    private TextView tVAdvice;
    private ImageView iVInfoConvinience;
    private TextView tVInfoConvinience;
    private ImageView iVActivityEnroll;
    private TextView tVActivityEnroll;
    private ImageView iVCommunityHelp;
    private TextView tVCommunityHelp;
    private ImageView iVMore;
    private TextView tVMore;
    private ImageView ivNotice;
    private TextView tvNotice;
    private ImageView ivLifeMore;
    private TextView tvLifeMore;
    private TextView tvLifeCircle;
    /**
     * Set to true only when the marquee is started with a real list of titles, and cleared by
     * stopMarqueeView, so stopFlipping runs only after such a start.
     */
    private boolean hasStart = false; //公告是否开启
    private Banner banner;
    /**
     * Picture URLs in the same order as datas, so banner position i corresponds to datas entry i.
     */
    private List<String> imageUrl = new ArrayList<>();  //广告图  部分
    /**
     * Filled in the same loop as titleIds, so index i of both lists refers to the same
     * announcement.
     */
    private List<String> info = new ArrayList<>();  //公告信息   部分
    private List<NoticeBean.DataBean> announcementList;
    private List<AdvertisementBean.DataBean> datas = new ArrayList<>();  //广告图  全部
    private List<String> titleIds = new ArrayList<>();
    /**
     * Stays null until the community lookup returns at least one entry; after that it holds only
     * the first community ID.
     */
    private List<String> communityIdList;
    /**
     * The header requests only page 1 with five notices; both values are sent as strings in the
     * request body.
     */
    private final int pageSize = 5;
    private final int pageNum = 1;
    /**
     * Banner switch interval in milliseconds, so 2000 means a new image every two seconds.
     */
    private final int CUTTIME = 2000;

    private ImageView iVTodaySpecial;
    private TextView tvTodaySpecial;

    public HomeHeadersInitHelperOld(Context mContext, Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    /**
     * Each call inflates a new view with no parent and replaces every view field. initView must
     * run before getOnlineData, because the response callbacks use marqueeView and banner.
     */
    public View getHeaders() {
        headers = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_header, null);
        initView();
        getOnlineData();
        return headers;
    }

    /**
     * Lets the host keep the flag in step when it starts or stops the marquee itself.
     */
    public void setHasStart(boolean hasStart) {
        this.hasStart = hasStart;
    }

    public MarqueeView getMarqueeView() {
        return marqueeView;
    }

    public Banner getBanner() {
        return banner;
    }

    /**
     * Returns the live list, which is cleared and refilled on each successful notice load.
     */
    public List<String> getNoticeId() {
        return titleIds;
    }

    /**
     * Each advertisement response replaces datas with a new list, so a reference obtained earlier
     * keeps the old entries.
     */
    public List<AdvertisementBean.DataBean> getDatas() {
        return datas;
    }

    //获取在线数据
    public void getOnlineData() {
        getAdvertisementData();
        getCommunityIdListData();
    }

    /*
     * 获取用户所在社区ID，然后获取公告
     */
    private void getCommunityIdListData() {
        ApiBuilder builder = new ApiBuilder().Url("app/user/getCommunityIdByUser");

        ApiClient.getInstance().doGet(builder, new CallBack<CommunityIdListBean>() {
            @Override
            public void onResponse(CommunityIdListBean data) {
                if (data != null) {
                    if (data.getData() != null) {
                        if (data.getData().size() > 0) {
                            // Only the first community of the user is kept, even if the server
                            // returns several.
                            communityIdList = new ArrayList<>();
                            communityIdList.add(data.getData().get(0).getCommunityId());
                        }
                    }
                }
                // Notices are requested even when the lookup returned no community, in which case
                // the body carries an empty communityIdList. If the lookup fails, no notice
                // request is made.
                getNoticeData();
            }

            @Override
            public void onFail(String msg) {

            }
        }, CommunityIdListBean.class, mActivity);
    }

    /**
     * 获取公告的网络数据
     */
    private void getNoticeData() {
        // The JSON body is built at call time, so it reflects whatever communityIdList holds when
        // the lookup responds.
        ApiBuilder builder = new ApiBuilder()
                .Url("app/announcement/getAppAnnouncementList")
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), getJSONObjectString()));

        ApiClient.getInstance().doPost(builder, new CallBack<NoticeBean>() {
            @Override
            public void onResponse(NoticeBean data) {
                if (data.isSuccess()) {
                    if (data.getData() != null) {
                        announcementList = new ArrayList<>();
                        announcementList.addAll(data.getData());
                        if (announcementList.size() > 0) {
                            // Both lists are cleared before refilling so that repeated loads do
                            // not duplicate titles.
                            info.clear();
                            titleIds.clear();
                            for (int i = 0; i < announcementList.size(); i++) {
                                info.add(announcementList.get(i).getTitle());
                                titleIds.add(announcementList.get(i).getId());
                            }
                            marqueeView.startWithList(info);
                            if (!hasStart) {
                                hasStart = true;
                            }
                        } else {
                            // The placeholder text does not set hasStart, so stopMarqueeView
                            // leaves it running.
                            marqueeView.startWithText("    暂时没有公告");
                        }
                    } else {
                        marqueeView.startWithText("    暂时没有公告");
                        // Reached when the server reports success but sends no list; its message
                        // is shown as a toast.
                        ToastUtil.show(mContext, data.getMessage(), 0);
                    }
                } else {
                    marqueeView.startWithText("    暂时没有公告");
                }
            }

            @Override
            public void onFail(String msg) {
                marqueeView.startWithText("    暂时没有公告");
            }
        }, NoticeBean.class, mContext);


    }

    /**
     * Builds the notice request body. With one community ID such as "c1", the fields are pageNum
     * "1", pageSize "5" and communityIdList ["c1"]; without an ID, communityIdList is an empty
     * array. A JSONException is only printed, and the body is sent with whatever fields were set.
     */
    private String getJSONObjectString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", String.valueOf(pageNum));
            jsonObject.put("pageSize", String.valueOf(pageSize));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();

        if (communityIdList != null && communityIdList.size() > 0) {
            jsonArray.put(communityIdList.get(0));
        }
        try {
            jsonObject.put("communityIdList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();

        return data;
    }

    private void getAdvertisementData() {
        ApiBuilder imageBuilder = new ApiBuilder("app/user/getAdvertisement");

        ApiClient.getInstance().doGet(imageBuilder, new CallBack<AdvertisementBean>() {


            @Override
            public void onResponse(AdvertisementBean data) {
                if (data.getData() != null) {
                    // Replaced with a new list rather than cleared, so that the list a caller got
                    // from getDatas earlier keeps the old entries.
                    datas = new ArrayList<>();
                    datas.addAll(data.getData());
                    // When the server returns an empty list, imageUrl is not cleared, so the
                    // banner starts again with the URLs from the previous load.
                    if (datas.size() > 0) {
                        imageUrl.clear();
                        for (int i = 0; i < datas.size(); i++) {
                            imageUrl.add(datas.get(i).getPicture());
                        }
                    }
                    // The banner calls this loader for each entry in imageUrl; Glide fetches the
                    // URL into the banner's ImageView.
                    banner.setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            Glide.with(context).load(path).into(imageView);
                        }
                    });
                    banner.setImages(imageUrl);
                    banner.start();
                } else {
                    ToastUtil.show(mContext, data.getMessage(), 0);
                }
            }


            @Override
            public void onFail(String msg) {
            }
        }, AdvertisementBean.class, mContext);


    }

    /**
     * Must be called after getHeaders, because every view field is null before initView runs. One
     * listener handles all shortcuts and receives the view that was clicked.
     */
    public void setListener(View.OnClickListener listener) {
        iVOnlinePay.setOnClickListener(listener);
        tVOnlinePay.setOnClickListener(listener);
        iVTodaySpecial.setOnClickListener(listener);
        tvTodaySpecial.setOnClickListener(listener);
        iVFixOnline.setOnClickListener(listener);
        tVFixOnline.setOnClickListener(listener);
        iVAdvice.setOnClickListener(listener);
        tVAdvice.setOnClickListener(listener);
        iVActivityEnroll.setOnClickListener(listener);
        tVActivityEnroll.setOnClickListener(listener);
        iVCommunityHelp.setOnClickListener(listener);
        tVCommunityHelp.setOnClickListener(listener);
        ivLifeMore.setOnClickListener(listener);
        tvLifeMore.setOnClickListener(listener);
        iVInfoConvinience.setOnClickListener(listener);
        tVInfoConvinience.setOnClickListener(listener);
        iVMore.setOnClickListener(listener);
        tVMore.setOnClickListener(listener);
        ivNotice.setOnClickListener(listener);
        tvNotice.setOnClickListener(listener);
        tvLifeMore.setOnClickListener(listener);
        ivLifeMore.setOnClickListener(listener);
        tvLifeCircle.setOnClickListener(listener);
    }

    //控件初始化
    public void initView() {
        marqueeView = (MarqueeView) headers.findViewById(R.id.mv_image_scroll);
        //公告
        ivNotice = (ImageView) headers.findViewById(R.id.iv_community_notice);
        tvNotice = (TextView) headers.findViewById(R.id.tv_community_notice);
        //今日特惠
        iVTodaySpecial = (ImageView) headers.findViewById(R.id.iv_today_special);
        tvTodaySpecial = (TextView) headers.findViewById(R.id.tv_today_special);

        iVOnlinePay = (ImageView) headers.findViewById(R.id.iv_pay_online);
        tVOnlinePay = (TextView) headers.findViewById(R.id.tv_pay_online);

        iVFixOnline = (ImageView) headers.findViewById(R.id.iv_fix_online);
        tVFixOnline = (TextView) headers.findViewById(R.id.tv_fix_online);

        iVAdvice = (ImageView) headers.findViewById(R.id.iv_advice);
        tVAdvice = (TextView) headers.findViewById(R.id.tv_advice);

        iVInfoConvinience = (ImageView) headers.findViewById(R.id.iv_info_convinience);
        tVInfoConvinience = (TextView) headers.findViewById(R.id.tv_info_convinience);

        iVActivityEnroll = (ImageView) headers.findViewById(R.id.iv_activity_enroll);
        tVActivityEnroll = (TextView) headers.findViewById(R.id.tv_activity_enroll);

        iVCommunityHelp = (ImageView) headers.findViewById(R.id.iv_community_help);
        tVCommunityHelp = (TextView) headers.findViewById(R.id.tv_community_help);

        iVMore = (ImageView) headers.findViewById(R.id.iv_menus_more);
        tVMore = (TextView) headers.findViewById(R.id.tv_menus_more);

        ivLifeMore = (ImageView) headers.findViewById(R.id.iv_life_more);
        tvLifeMore = (TextView) headers.findViewById(R.id.tv_life_more);
        tvLifeCircle = (TextView) headers.findViewById(R.id.tv_life_circle);
        banner = (Banner) headers.findViewById(R.id.image_banner);
        banner.setDelayTime(CUTTIME);
    }

    /**
     * Restarts the marquee with the cached titles. Before the first successful notice load info is
     * empty, so nothing happens.
     */
    public void startMarqueeView() {
        if (info.size() != 0) {
            marqueeView.startWithList(info);
            hasStart = true;
        }
    }

    /**
     * Skipped when the marquee shows only the placeholder or is already stopped.
     */
    public void stopMarqueeView() {
        if (hasStart) {
            marqueeView.stopFlipping();
            hasStart = false;
        }
    }


}
