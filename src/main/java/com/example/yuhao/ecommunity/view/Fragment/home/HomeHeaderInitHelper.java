/*
 * Builds the home screen's header and fills it from the network. getHeaders inflates the header
 * layout, caches its child views and pre-inflates five recommendation sub-modules, so it must run
 * before getOnlineData or setListener, which use those cached fields. getOnlineData requests the
 * advertisement list for the top banner, then reads the community list from MainActivity, builds
 * the community popup and requests homepage info for the selected community. Each module returned
 * is filled by its own setter and appended to llRecommend in sorted order. Clicks wrapped in
 * OnLimitClickListenerHelper arrive at onLimitClick, which toggles the popup, opens the mall or
 * launches a mini program through ToWXSimple.
 */
package com.example.yuhao.ecommunity.view.Fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.SimplePopCoummunityAdapter;
import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.RNActivity;
import com.example.yuhao.ecommunity.entity.AdvertisementBean;
import com.example.yuhao.ecommunity.entity.CommunityIdListBean;
import com.example.yuhao.ecommunity.entity.HomepageInfoBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.toWXMiniProgram.ToWXSimple;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Widget.HomePopRecyDecoration;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts as the OnLimitClickListener for every view it wraps in OnLimitClickListenerHelper, so all
 * of them share the one dispatch in onLimitClick, keyed by view id.
 */
public class HomeHeaderInitHelper implements OnLimitClickListener {
    /**
     * Supplies the page views for the fanghh and sojourn carousels. createView inflates one page
     * and keeps its three child views, and onBind writes into those fields, so createView must
     * have run on the same holder first.
     */
    public static class BannerViewHolder implements MZViewHolder<HomepageInfoBean.DataBean.ModelDetailsResultListBean>{
        private ImageView imageView;
        private TextView tvName;
        private TextView tvLocation;
        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_mz_banner,null);
            imageView = (ImageView)view.findViewById(R.id.iv_picture);
            tvName = (TextView)view.findViewById(R.id.tv_name);
            tvLocation = (TextView)view.findViewById(R.id.tv_location);
            return view;
        }

        @Override
        public void onBind(Context context, int position, HomepageInfoBean.DataBean.ModelDetailsResultListBean data) {
            // 数据绑定
            Glide.with(context).load(data.getModelPicture()).into(imageView);
            tvName.setText(data.getModelTitle());
            tvLocation.setText(data.getCityName());
        }
    }


    private final String TAG = HomeHeaderInitHelper.class.getSimpleName() + "Tes";

    private Context mContext;
    private View headers;
    /**
     * Shared auto-play delay passed to the top banner and to both MZBannerView carousels.
     */
    private final int CUTTIME = 2000;
    private Banner banner;
    private boolean hasCommunityId = false;
    private LinearLayout llRecommend;
    private MainActivity mainActivity;
    private ConstraintLayout clHomeCommunity, lifeCircleMore;
    private ImageView ivNotice,iVOnlinePay, iVFixOnline, iVMore, ivClub;
    private TextView tvNotice, tvAddress,tVOnlinePay, tVFixOnline, tVMore, tvClub;
    private PopupWindow popup;
    private SimplePopCoummunityAdapter adapter;
    /**
     * Taken from MainActivity on each initCommunityList call; the popup adapter and its item click
     * handler both index into this same list by position.
     */
    private List<CommunityIdListBean.DataBean> communityBeanList;
    /**
     * Each module view is inflated once in initView and reused on every refresh; the module
     * setters detach it and re-add it, so nothing is inflated again.
     */
    private View moduleHotProducts;
    private View moduleShtms;
    private View moduleFanghh;
    private View moduleSojourn;
    private View moduleClub;


    private List<String> communityNameList;
    /**
     * Looked up from the module view the first time that module is filled, then reused, because
     * the module view itself is reused.
     */
    MZBannerView bannerViewFanghh;
    MZBannerView bannerViewSojourn;

    /**
     * Replaced by a new list on each successful advertisement response, so a caller holding an
     * earlier getDatas result keeps the old list.
     */
    private List<AdvertisementBean.DataBean> advertisementData = new ArrayList<>();
    /**
     * The same instance is cleared, refilled and handed to banner.setImages on every response.
     */
    private List<String> advertisementImageUrl = new ArrayList<>();
    private List<HomepageInfoBean.DataBean> homepageInfoData = new ArrayList<>();

    /**
     * Only stores references; no view exists until getHeaders is called.
     */
    public HomeHeaderInitHelper(Context mContext, MainActivity mainActivity) {
        this.mContext = mContext;
        this.mainActivity = mainActivity;
    }


    /**
     * Returns null until getHeaders has run initView.
     */
    public Banner getBanner() {
        return banner;
    }

    public List<AdvertisementBean.DataBean> getDatas() {
        return advertisementData;
    }


    /**
     * Every call inflates a fresh header and rebinds all cached view fields to it, so later calls
     * act only on the most recently returned header.
     */
    public View getHeaders() {
        headers = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_header_new, null);
        initView();
        initListener();

        return headers;
    }

    public void initView() {
        clHomeCommunity = headers.findViewById(R.id.cl_home_community);
        tvAddress = headers.findViewById(R.id.addressText);
        ivNotice = headers.findViewById(R.id.iv_community_notice);
        tvNotice = headers.findViewById(R.id.tv_community_notice);
        iVOnlinePay = headers.findViewById(R.id.iv_pay_online);
        tVOnlinePay = headers.findViewById(R.id.tv_pay_online);
        iVFixOnline = headers.findViewById(R.id.iv_fix_online);
        tVFixOnline = headers.findViewById(R.id.tv_fix_online);
        ivClub = headers.findViewById(R.id.iv_club);
        tvClub = headers.findViewById(R.id.tv_club);
        iVMore = headers.findViewById(R.id.iv_menus_more);
        tVMore = headers.findViewById(R.id.tv_menus_more);
        lifeCircleMore = headers.findViewById(R.id.more_life_cycle);

        banner = headers.findViewById(R.id.image_banner);
        banner.setDelayTime(CUTTIME);

        // 推荐区各子模块
        llRecommend = headers.findViewById(R.id.ll_recommend);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflating with llRecommend as parent but attachToRoot false gives each module the
        // parent's layout params without adding it; a module is added only when the server returns
        // its code.
        moduleHotProducts = layoutInflater.inflate(R.layout.submodule_hot_products, llRecommend, false);
        moduleShtms = layoutInflater.inflate(R.layout.submodule_shtms, llRecommend, false);
        moduleFanghh = layoutInflater.inflate(R.layout.submodule_fanghh, llRecommend, false);
        moduleSojourn = layoutInflater.inflate(R.layout.submodule_sojourn, llRecommend, false);
        moduleClub = layoutInflater.inflate(R.layout.submodule_club, llRecommend, false);
    }

    private void initListener() {
        // One helper instance serves all four views. setListener later replaces the listener on
        // three of them, because a view holds only one click listener.
        OnLimitClickListenerHelper onLimitClickListenerHelper = new OnLimitClickListenerHelper(this);
        tvClub.setOnClickListener(onLimitClickListenerHelper);
        ivClub.setOnClickListener(onLimitClickListenerHelper);
        clHomeCommunity.setOnClickListener(onLimitClickListenerHelper);
        lifeCircleMore.setOnClickListener(onLimitClickListenerHelper);
    }
    //获取线上数据
    public void getOnlineData() {
        //获取轮播图数据
        getAdvertisementData();
        //得到社区列表
        initCommunityList();
    }
    //初始化社区列表
    private void initCommunityList() {
        // size() is called directly on the result, so the list must be non-null here.
        communityBeanList = mainActivity.getCommunityList();
        communityNameList = new ArrayList<>();
        if (communityBeanList.size() > 0) {
            for (CommunityIdListBean.DataBean dataBean : communityBeanList) {
                communityNameList.add(dataBean.getCommunityName());
            }
            // The selected index from MainActivity must lie inside the list; with three
            // communities and index 1, the label shows the second name.
            String community = communityNameList.get(mainActivity.getSelectedCommunity());
            tvAddress.setText(community);
        } else {
            // With no communities the placeholder goes only into the name list; the label is left
            // as it was and the popup adapter receives the empty bean list.
            communityNameList.add("未绑定社区");
        }
        // The popup is rebuilt from the current list, and the recommendation request comes after
        // it so that buildingId reflects the current selection.
        initPopMenu();

        // 获取推荐（商品、房屋、活动）信息
        getRecommendationData();
    }
    //获取轮播图数据
    private void getAdvertisementData() {
        ApiBuilder imageBuilder = new ApiBuilder("app/user/getAdvertisement");
        ApiClient.getInstance().doGet(imageBuilder, new CallBack<AdvertisementBean>() {
            @Override
            public void onResponse(AdvertisementBean advertisementBean) {
                // A null data list shows the server message as a toast. An empty list skips the
                // clear, so the banner is restarted with whatever URLs it already held.
                List<AdvertisementBean.DataBean> adBeanData = advertisementBean.getData();
                if(adBeanData != null) {
                    advertisementData = new ArrayList<>();
                    advertisementData.addAll(advertisementBean.getData());
                    if (advertisementData.size() > 0) {
                        advertisementImageUrl.clear();
                        for (int i = 0; i < advertisementData.size(); i++) {
                            advertisementImageUrl.add(advertisementData.get(i).getPicture());
                        }
                    }
                    // The loader is set again on every response; it hands each stored URL to Glide
                    // for the target ImageView.
                    banner.setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            Glide.with(context).load(path).into(imageView);
                        }
                    });

                    banner.setImages(advertisementImageUrl);
                    banner.start();
                }else{
                    ToastUtil.show(mContext,advertisementBean.getMessage(),0);
                }

            }
            // On failure nothing changes, so the banner keeps its previous images.
            @Override
            public void onFail(String msg) {

            }
        }, AdvertisementBean.class, mContext);
    }

    /**
     * 获取推荐（热门）信息
     */
    private void getRecommendationData() {
        // The selected community id is sent as buildingId, so the recommendations follow the
        // community chosen in MainActivity.
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("/Ecommunity/user/getHomePageInfo")
                .Params("buildingId", mainActivity.getSelectedCommunityId());

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<HomepageInfoBean>() {
            @Override
            public void onResponse(HomepageInfoBean data) {
                // Existing modules are removed before the success check, so a failed or empty
                // response leaves the recommendation area blank.
                llRecommend.removeAllViews();
                if (!(data.isSuccess() && data.getData() != null))
                    return;

                homepageInfoData = data.getData();
                // Sorts the server list in place using DataBean's own ordering; modules are
                // appended in the loop's order, so this sort decides their order on screen.
                Collections.sort(homepageInfoData);
                for (HomepageInfoBean.DataBean dataBean : homepageInfoData) {
                    // Unknown codes are skipped. A null code would throw, since switching on a
                    // null String throws a NullPointerException. A repeated code refills the same
                    // module view and moves it to the later position.
                    switch (dataBean.getModelCode()) {
                        case "product": // 热门商品
                            setProductModuleData(moduleHotProducts, dataBean);
                            break;
                        case "shtms": // 房屋
                            setShtmsModuleData(moduleShtms, dataBean);
                            break;
                        case "fanghh": // 房产
                            setFanghhModuleData(moduleFanghh, dataBean);
                            break;
                        case "sojourn": // 养老
                            setSojournModuleData(moduleSojourn, dataBean);
                            break;
                        case "activity": // 活动
                            setActivityModuleData(moduleClub, dataBean);
                            break;
                    }
                }
            }

            @Override
            public void onFail(String msg) {

            }
        }, HomepageInfoBean.class, mContext);
    }


    //初始化社区下拉列表
    private void initPopMenu() {
        // A new popup and adapter are built each time, replacing the previous ones held in popup
        // and adapter.
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.fragment_home_popup_window, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.pop_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        adapter = new SimplePopCoummunityAdapter();
        adapter.setNewData(communityBeanList);
        HomePopRecyDecoration decoration = new HomePopRecyDecoration(mContext, 1);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A selection closes the popup, updates MainActivity's index and the label; recommendation
        // data is not requested again here.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                popup.dismiss();
                mainActivity.setSelectedCommunity(position);
                String communityName = communityBeanList.get(position).getCommunityName();
                tvAddress.setText(communityName);
            }
        });
        // Only outside-touch dismissal is set here; focusability is turned on just before showing,
        // in onLimitClick.
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
    }

    /**
     * 设置热门商品模块数据
     * @param view 初始化后的ViewGroup
     * @param dataBean 单个模块数据
     */
    private void setProductModuleData(View view, HomepageInfoBean.DataBean dataBean) {
        // The detail list must be non-null because its size bounds the loop below.
        List<HomepageInfoBean.DataBean.ModelDetailsResultListBean> beans = dataBean.getModelDetailsResultList();

        ConstraintLayout hotProductsMore = view.findViewById(R.id.more_hot_product);
        hotProductsMore.setOnClickListener(new OnLimitClickListenerHelper(this));

        CardView cvProductOne = view.findViewById(R.id.cv_products_one);
        CardView cvProductTwo = view.findViewById(R.id.cv_products_two);
        CardView cvProductThree = view.findViewById(R.id.cv_products_three);
        // Maps a list index to one of the three fixed cards. With two items the loop stops at
        // index 1, and the third card keeps whatever it showed before.
        Map<Integer, CardView> map = new HashMap<>();
        map.put(0, cvProductOne);
        map.put(1, cvProductTwo);
        map.put(2, cvProductThree);

        for (int i = 0; i < 3 && i < beans.size(); i++) {
            HomepageInfoBean.DataBean.ModelDetailsResultListBean bean = beans.get(i);
            // Copied into a per-iteration local so the lambda captures this card's id rather than
            // the loop variable.
            String firstGoodId = bean.getModelId();
            CardView cvProduct = map.get(i);
            cvProduct.setOnClickListener(v -> switchToWebMallFragment(firstGoodId));
            setProductData(cvProduct, bean);
        }

        // Detaching first is required because ViewGroup.addView throws IllegalStateException for a
        // child that already has a parent, as the reused module does on a refresh.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        llRecommend.addView(view);
    }

    /**
     * 设置单个热门商品数据
     * @param cardView 商品对应View
     * @param bean 单个商品相关信息
     */
    private void setProductData(CardView cardView, HomepageInfoBean.DataBean.ModelDetailsResultListBean bean) {
        ImageView ivProduct = cardView.findViewById(R.id.iv_products);
        TextView tvProductTitle = cardView.findViewById(R.id.tv_products_title);
        TextView firstPrice = cardView.findViewById(R.id.tv_products_first_price);
        TextView secondPrice = cardView.findViewById(R.id.tv_products_second_price);
        TextView point = cardView.findViewById(R.id.tv_point);
        // Hidden by default and made visible only in the both-prices branch, so a reused card does
        // not keep a stale points label.
        point.setVisibility(View.INVISIBLE);

        Glide.with(mContext).load(bean.getModelPicture()).into(ivProduct);
        tvProductTitle.setText(bean.getModelTitle());
        // Strips a trailing dot and zeros from String.valueOf output: 25.0 becomes "25", while 9.5
        // stays "9.5".
        Pattern patten = Pattern.compile("\\.?0+$");     // 去除double类型末尾小数点和多余0
        // Values at or below 0.001 count as absent. Both prices present show "points / ¥ cash";
        // cash alone shows " ¥cash"; otherwise the points value is shown with the points suffix,
        // even when it is zero.
        if (bean.getPointPrice() > 0.001d && bean.getCashPrice() > 0.001d) {
            String pointPrice = patten.matcher(String.valueOf(bean.getPointPrice())).replaceAll("");
            String cashPrice = patten.matcher(String.valueOf(bean.getCashPrice())).replaceAll("");
            firstPrice.setText(pointPrice);
            point.setVisibility(View.VISIBLE);
            secondPrice.setVisibility(View.VISIBLE);
            secondPrice.setText(" / ¥ " + cashPrice);

        } else if (bean.getCashPrice() > 0.001) {
            String cashPrice = patten.matcher(String.valueOf(bean.getCashPrice())).replaceAll("");
            firstPrice.setText(" ¥" + cashPrice);
            // The both-prices branch above sets the view back to VISIBLE when the card is
            // reused.
            secondPrice.setVisibility(View.GONE);
        } else {
            String pointPrice = patten.matcher(String.valueOf(bean.getPointPrice())).replaceAll("");
            firstPrice.setText(pointPrice + "积分");
            secondPrice.setVisibility(View.GONE);
        }
    }



    /**
     * Passes the goods id, the entrance key and the stored user id and token to RNActivity as one
     * extras bundle.
     */
    private void openRNActivity(String goodId) {
        Bundle bundle = new Bundle();
        bundle.putString("entrance", "ItemMain_Shop");
        bundle.putString("goodId", goodId);
        bundle.putString("userId", UserStateInfoUtil.getUserId(mContext));
        bundle.putString("token", UserStateInfoUtil.getUserToker(mContext));

        Intent intentToRNActivity = new Intent(mContext, RNActivity.class);
        intentToRNActivity.putExtras(bundle);
        mContext.startActivity(intentToRNActivity);
    }

    private void switchToWebMallFragment(String goodId) {
        // The goods id is appended after the host-resolved base, so it ends up as the query value
        // of the goods-details page that MainActivity opens in its web mall view.
        String urlAddition = URLConstant.host("https://mall.example/Ecommunity/mall/index.html#/goodsDetails?goodsId=") + goodId;
        mainActivity.viewPagerSwitchToWebMallWithUrl(urlAddition);
    }

    /**
     * 设置房屋模块数据
     * @param moduleView 模块整体
     * @param dataBean 单个模块数据
     */
    private void setShtmsModuleData(View moduleView, HomepageInfoBean.DataBean dataBean) {
        List<HomepageInfoBean.DataBean.ModelDetailsResultListBean> beans = dataBean.getModelDetailsResultList();

        ConstraintLayout more = (moduleView).findViewById(R.id.more_shtms);
        more.setOnClickListener(new OnLimitClickListenerHelper(this));

        LinearLayout linearLayout = (moduleView).findViewById(R.id.ll_shtms);
        // Clearing is needed because the module view is reused; without it, each refresh would
        // append a duplicate set of items.
        linearLayout.removeAllViews();
        for (int i = 0; i < beans.size(); i++) {
            final HomepageInfoBean.DataBean.ModelDetailsResultListBean bean = beans.get(i);
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_popularity_home_facility, linearLayout,false);
            // Each item launches the mini program's house-details page, with this item's model id
            // as houseId.
            view.setOnClickListener(v -> {
                ToWXSimple toWXSimple1 = new ToWXSimple(mContext).Type(0)
                        .MPId("MINI_PROGRAM_ID_SHTMS")
                        .Path("pages/homePage/houseDetails/houseDetails")
                        .Param("houseId", bean.getModelId());
                toWXSimple1.ToWX();
            });
            // Only the end items are narrowed and padded on their inner side. With three items,
            // index 0 gets right padding, index 2 gets left padding and index 1 is untouched; a
            // single item takes only the first branch.
            if(i == 0){
                ConstraintLayout con = view.findViewById(R.id.item_constraint);

                con.setMaxWidth(dip2px(255));

                con.setPadding(0,0,dip2px(5),0);

            }else if(i == beans.size()-1){

                ConstraintLayout con = view.findViewById(R.id.item_constraint);

                con.setMaxWidth(dip2px(255));

                con.setPadding(dip2px(5),0,0,0);
            }

            ImageView ivShtmsPic = view.findViewById(R.id.iv_Shtms_item);
            TextView tvShtmsTitle = view.findViewById(R.id.tv_Shtms_item_title);
            TextView tvShtmsPrice = view.findViewById(R.id.tv_Shtms_item_price);
            Glide.with(mContext).load(bean.getModelPicture()).into(ivShtmsPic);
            tvShtmsTitle.setText(bean.getModelTitle());
            tvShtmsPrice.setText("¥" + bean.getHousePrice());
            linearLayout.addView(view);
        }

        if (moduleView.getParent() != null) {
            ((ViewGroup) moduleView.getParent()).removeView(moduleView);
        }
        llRecommend.addView(moduleView);
    }

    /**
     * Multiplies by the screen density and adds 0.5 so the int cast rounds positive values to the
     * nearest pixel; at density 2.75, 5dp gives 13.75 + 0.5 = 14.25, so 14px.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 设置房产模块数据
     * @param view 模块整体
     * @param dataBean 单个模块数据
     */
    private void setFanghhModuleData(View view, HomepageInfoBean.DataBean dataBean) {
        List<HomepageInfoBean.DataBean.ModelDetailsResultListBean> beans = dataBean.getModelDetailsResultList();

        ConstraintLayout more = view.findViewById(R.id.more_fanghh);
        more.setOnClickListener(new OnLimitClickListenerHelper(this));
        // Later calls skip this lookup and reuse the cached carousel, which is valid because the
        // same module view is passed each time.
        if (null == bannerViewFanghh) {
            bannerViewFanghh = view.findViewById(R.id.banner);
        }
        // The listener captures this call's beans, and the page position indexes into them to pick
        // the buildingId; each refresh replaces it with one bound to the new list.
        bannerViewFanghh.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                ToWXSimple toWXSimple1 = new ToWXSimple(mContext).Type(0)
                        .MPId("MINI_PROGRAM_ID_FANGHH")
                        .Path("pages/homePage/propertyDetails/propertyDetails")
                        .Param("buildingId", beans.get(position).getModelId());
                toWXSimple1.ToWX();
            }});
        bannerViewFanghh.setDelayedTime(CUTTIME);
        bannerViewFanghh.setIndicatorVisible(false);
        // The factory creates a new BannerViewHolder for each page, so every page keeps its own
        // view references.
        bannerViewFanghh.setPages(beans, () -> new BannerViewHolder());
        bannerViewFanghh.start();

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        llRecommend.addView(view);
    }

    /**
     * 设置养老模块数据
     * @param view 模块整体
     * @param dataBean 单个模块数据
     */
    private void setSojournModuleData(View view, HomepageInfoBean.DataBean dataBean) {
        List<HomepageInfoBean.DataBean.ModelDetailsResultListBean> beans = dataBean.getModelDetailsResultList();

        ConstraintLayout more = view.findViewById(R.id.more_sojourn);
        more.setOnClickListener(new OnLimitClickListenerHelper(this));
        // Cached like the fanghh carousel; both look up R.id.banner, but each inside its own
        // module view.
        if (null == bannerViewSojourn) {
            bannerViewSojourn = view.findViewById(R.id.banner);
        }
        // The page position indexes into this call's beans to choose the baseId passed to the mini
        // program.
        bannerViewSojourn.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                ToWXSimple toWXSimple1 = new ToWXSimple(mContext);
                toWXSimple1.Type(0)
                        .MPId("MINI_PROGRAM_ID_SOJOURN")
                        .Path("pages/sojournPension/baseDetails/baseDetails")
                        .Param("baseId", beans.get(position).getModelId());
                toWXSimple1.ToWX();
            }});
        bannerViewSojourn.setDelayedTime(CUTTIME);
        bannerViewSojourn.setIndicatorVisible(false);
        bannerViewSojourn.setPages(beans, () -> new BannerViewHolder());
        bannerViewSojourn.start();

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        llRecommend.addView(view);
    }

    /**
     * 设置活动模块数据
     * @param view 俱乐部整体
     * @param dataBean 单个模块数据
     */
    private void setActivityModuleData(View view, HomepageInfoBean.DataBean dataBean) {
        // Only the first three activities are shown, one per fixed ImageView, each opening its
        // detail page with the model id as id.
        List<HomepageInfoBean.DataBean.ModelDetailsResultListBean> beans = dataBean.getModelDetailsResultList();
        ConstraintLayout constraintLayout = view.findViewById(R.id.more_club);
        constraintLayout.setOnClickListener(new OnLimitClickListenerHelper(this));

        ImageView ivActivityFirst = view.findViewById(R.id.iv_activity_first);
        ImageView ivActivitySecond = view.findViewById(R.id.iv_activity_second);
        ImageView ivActivityThird = view.findViewById(R.id.iv_activity_third);
        Map<Integer, ImageView> map = new HashMap<>();
        map.put(0, ivActivityFirst);
        map.put(1, ivActivitySecond);
        map.put(2, ivActivityThird);
        for (int i = 0; i < beans.size() && i < 3; i++) {
            final HomepageInfoBean.DataBean.ModelDetailsResultListBean bean = beans.get(i);
            ImageView imageView = map.get(i);
            Glide.with(mContext).load(bean.getModelPicture()).into(imageView);
            imageView.setOnClickListener((v) -> {
                ToWXSimple toWXSimple1 = new ToWXSimple(mContext).Type(0)
                        .MPId("MINI_PROGRAM_ID_SOJOURN")
                        .Path("pages/mine/myActivity/activityDetail/activityDetail")
                        .Param("id", bean.getModelId());
                toWXSimple1.ToWX();
            });
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        llRecommend.addView(view);
    }

    /**
     * Must run after getHeaders. It replaces the helper on tvClub, ivClub and lifeCircleMore, so
     * their clicks go to the given listener instead of onLimitClick; clHomeCommunity keeps the
     * helper.
     */
    public void setListener(View.OnClickListener listener) {

        ivNotice.setOnClickListener(listener);
        tvNotice.setOnClickListener(listener);
        iVOnlinePay.setOnClickListener(listener);
        tVOnlinePay.setOnClickListener(listener);
        iVFixOnline.setOnClickListener(listener);
        tVFixOnline.setOnClickListener(listener);
        iVMore.setOnClickListener(listener);
        tVMore.setOnClickListener(listener);
        tvClub.setOnClickListener(listener);
        ivClub.setOnClickListener(listener);
        lifeCircleMore.setOnClickListener(listener);
    }

    /**
     * 尺寸转换
     * @param pxValue 单位：px
     * @return 按字体缩放比例换算后的值
     */
    public int px2sp(float pxValue) {
        // Divides by the font scale and adds 0.5 before truncating. With a 600px dimension negated
        // and a scale of 3.0, -200 + 0.5 = -199.5 truncates to -199.
        final float fontScale = (mainActivity.getApplication()).getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);      // 四舍五入
    }


    @Override
    public void onLimitClick(View v) {
        // Created on every click, though only the mini program branches configure and launch it.
        ToWXSimple toWXSimple = new ToWXSimple(mContext);
        switch (v.getId()) {
            case R.id.cl_home_community: // 点击切换社区
                // popup is created only by initPopMenu, so getOnlineData must have run before this
                // branch is reached; the activity's flag decides whether the popup may open at
                // all.
                if (mainActivity.isHasCommunityList()) {
                    if (popup.isShowing()) {
                        popup.dismiss();
                    } else {
                        popup.setFocusable(true);
                        // Toggles the popup: focus is enabled just before showing it, and it is
                        // shifted left by the x200 dimension after px2sp conversion.
                        popup.showAsDropDown(v, px2sp(-1 * mContext.getResources().getDimension(R.dimen.x200)), 0);
                    }
                }

                break;
            case R.id.more_hot_product: // 推荐商品更多
                // Starts MainActivity with extras naming the mall fragment and the special-offers
                // flag; acting on them is left to MainActivity.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("fragmentName", "mainActivityMall");
                intent.putExtra("today_special", true);
                mContext.startActivity(intent);
                break;
            // The "more" entries open a mini program at a fixed page with no parameters, unlike
            // the item clicks, which pass an id.
            case R.id.more_shtms: // 小程序跳转
                toWXSimple.Type(0)
                        .MPId("MINI_PROGRAM_ID_SHTMS")
                        .Path("pages/homePage/houseDetails/houseDetails");
                toWXSimple.ToWX();
                break;
            case R.id.more_fanghh: // 小程序跳转
                toWXSimple.Type(0)
                        .MPId("MINI_PROGRAM_ID_FANGHH")
                        .Path("pages/homePage/homePage");
                toWXSimple.ToWX();
                break;
            case R.id.more_sojourn: // 小程序跳转
                toWXSimple.Type(0)
                        .MPId("MINI_PROGRAM_ID_SOJOURN")
                        .Path("pages/sojournPension/sojournPension");
                toWXSimple.ToWX();
                break;
            case R.id.more_club: // 小程序跳转
                toWXSimple.Type(0)
                        .MPId("MINI_PROGRAM_ID_SOJOURN")
                        .Path("pages/hotActivity/hotActivity");
                toWXSimple.ToWX();
                break;
        }
    }
}
