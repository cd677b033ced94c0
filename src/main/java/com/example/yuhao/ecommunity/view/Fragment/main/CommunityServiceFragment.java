/*
 * Builds the community services tab of the main screen from server data for the community chosen
 * in MainActivity. When the view is created it loads an advertisement once. On creation and again
 * on every resume, refreshData reloads two convenience-info items, up to three notices and a
 * service menu grid, and each response fills its views as it arrives. All clicks come to one
 * onClick, which opens detail pages directly or, for household features, first checks login and
 * the bound-house flags that getBoundHouse fills asynchronously. While those flags are unset,
 * showFirstDialog offers a route to UserFixActivity to choose an address.
 */
package com.example.yuhao.ecommunity.view.Fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.AdvertisementByModuleBean;
import com.example.yuhao.ecommunity.entity.CommunityServiceMenuBean;
import com.example.yuhao.ecommunity.entity.ConvenienceInfoBean;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;
import com.example.yuhao.ecommunity.entity.NoticeBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.toWXMiniProgram.ToWXSpecific;
import com.example.yuhao.ecommunity.util.ToJsonStringUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.CommunityBangbangActivity;
import com.example.yuhao.ecommunity.view.Activity.CommunityNoticeActivity;
import com.example.yuhao.ecommunity.view.Activity.CourseMainActivity;
import com.example.yuhao.ecommunity.view.Activity.InfActivity;
import com.example.yuhao.ecommunity.view.Activity.InfDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Activity.NoticeActivity;
import com.example.yuhao.ecommunity.view.Activity.PayServiceNewActivity;
import com.example.yuhao.ecommunity.view.Activity.RepairMainActivity;
import com.example.yuhao.ecommunity.view.Activity.UserAdviceMainActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import top.androidman.SuperButton;

/**
 * @ProjectName: com.example.yuhao.ecommunity
 * @PackageName: com.example.yuhao.ecommunity.view.Fragment.main
 */
public class CommunityServiceFragment extends BaseFragment{

    /**
     * Trimmed to 23 characters, the log tag length limit on older Android versions.
     */
    private static final String TAG = "CommunityServiceFragmen";
    private View view;
    private MainActivity mainActivity;

    /**
     * Written only by refreshData: the community id from MainActivity, or "" when it has no
     * community list or returns null. The convenience, notice and menu requests all send this
     * value.
     */
    private String selectedCommunityId;

    /**
     * Replaced by each successful notice response and null before the first one; the notice rows
     * index into it by position.
     */
    private List<NoticeBean.DataBean> noticeList;
    /**
     * Assigned only from a response with at least two items (up to five are requested); only items
     * 0 and 1 are shown.
     */
    private List<ConvenienceInfoBean.DataBean> convenienceInfoList;

    private ConstraintLayout clParkSpace,clIntelligentEntrance,clPayOnline,clSuggestion,clFixOnline,
            clConvenienceMore,clConvenienceLeft,clConvenienceRight,clNoticeMore,clButler,clSchool;
    private ImageView ivConvenienceLeft,ivConvenienceRight;
    ImageView ivAdvertisement;
    private TextView tvConvenienceLeft,tvConvenienceRight,tvNoticeFirst,tvNoticeSec,tvNoticeThird;
    private SuperButton sbNoticeFirst,sbNoticeSec,sbNoticeThird;
    private LinearLayout llNoticeFirst,llNoticeSec,llNoticeThird;

    /**
     * Cleared and refilled by each successful menu response in getModelList.
     */
    private GridLayout glMenu;
    private ConstraintLayout clGuardian;

    //is Community Selected ?
    private boolean hasCommunityId = false;
    /**
     * getBoundHouse writes this field and IS_UPDATE_HOUSE together. Both become true once the
     * server returns at least one bound house, and both become false when the user is logged out;
     * any other outcome leaves them unchanged.
     */
    private boolean hasHouse = false;//is User checked in house ?
    private boolean IS_UPDATE_HOUSE = false;//is Fragment has updated the recent house list ?

    /**
     * Codes passed to checkBoundHouse to choose which activity it opens; onClick passes 1, 2 and
     * 4.
     */
    private final int goto_PayServiceNewActivity = 1;
    private final int goto_RepaireActivity = 2;
    private final int goto_NoticeActivity = 3;
    private final int goto_AdviceActivity = 4;
    private final int goto_school = 5;

    public CommunityServiceFragment() {

    }

    @Override
    public void onResume() {
        // Each resume re-checks the bound house and reloads community data. This follows the
        // refreshData call that initData already made when the view was created, so a new fragment
        // requests that data twice.
        super.onResume();
        getBoundHouse();
        refreshData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching (false), because the fragment framework adds the returned
        // view to the container.
        view = inflater.inflate(R.layout.fragment_community_service, container, false);
        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        // Order matters: initView must fill the view fields before initListener and the response
        // callbacks started by initData use them.
        initView();
        initListener();
        initData();
        return view;
    }

    @Override
    protected void initView() {
        ivConvenienceLeft = view.findViewById(R.id.iv_convenience_left);
        tvConvenienceLeft = view.findViewById(R.id.tv_convenience_left);
        ivConvenienceRight = view.findViewById(R.id.iv_convenience_right);
        tvConvenienceRight = view.findViewById(R.id.tv_convenience_right);
        clConvenienceMore = view.findViewById(R.id.cl_convenience_more);
        clNoticeMore = view.findViewById(R.id.cl_notice_more);

        llNoticeFirst = view.findViewById(R.id.ll_notice_first);
        llNoticeSec = view.findViewById(R.id.ll_notice_second);
        llNoticeThird = view.findViewById(R.id.ll_notice_third);

        tvNoticeFirst = view.findViewById(R.id.notice_first_title);
        sbNoticeFirst = view.findViewById(R.id.notice_first_time);
        tvNoticeSec = view.findViewById(R.id.notice_sec_title);
        sbNoticeSec = view.findViewById(R.id.notice_sec_time);
        tvNoticeThird = view.findViewById(R.id.notice_third_title);
        sbNoticeThird = view.findViewById(R.id.notice_third_time);

        ivAdvertisement = view.findViewById(R.id.iv_advertisement);

        glMenu = view.findViewById(R.id.gl_menu);
    }

    @Override
    protected void initListener() {
        // This temporary listener reaches onClick, which has no case for the advertisement and so
        // does nothing; getAdvertisementData replaces it once an advertisement loads.
        ivAdvertisement.setOnClickListener(this);
        clConvenienceMore.setOnClickListener(this);
        clNoticeMore.setOnClickListener(this);
    }

    @Override
    protected  void initData() {
        super.initData();
        // The advertisement is requested only here, once per created view, because it does not
        // depend on the selected community.
        getAdvertisementData();
        refreshData();
    }

    public void refreshData(){
        // Takes the community id fresh on each call, so switching communities in MainActivity
        // takes effect on the next refresh.
        if(mainActivity.isHasCommunityList()){
            selectedCommunityId = mainActivity.getSelectedCommunityId() == null ? "" : mainActivity.getSelectedCommunityId();
        }else{
            selectedCommunityId = "";
        }
        // Three independent asynchronous requests; their responses may arrive in any order, and
        // each updates only its own views.
        getConvenienceInfoData();
        getNoticeData();
        getModelList();
    }

    private void getConvenienceInfoData(){
        // Requests the first page of five convenience items for the selected community as query
        // parameters.
        ApiBuilder apiBuilder1 = new ApiBuilder()
                .Url("app/announcement/getConvenientInfoWithoutType")
                .Params("communityId", selectedCommunityId)
                .Params("pageSize", "5")
                .Params("pageNum", "1");

        ApiClient.getInstance().doGet(apiBuilder1, new CallBack<ConvenienceInfoBean>() {
            @Override
            public void onResponse(ConvenienceInfoBean data) {
                if(data.isSuccess()){
                    // With no data or a single item, the two slots keep whatever they showed
                    // before and gain no click listeners.
                    if(data.getData()==null || data.getData().size()<2){
                        //未获取到数据
                    }else {
                        convenienceInfoList = data.getData();
                        Glide.with(mActivity).load(convenienceInfoList.get(0).getPictureUrl()).into(ivConvenienceLeft);
                        tvConvenienceLeft.setText(convenienceInfoList.get(0).getTitle());
                        Glide.with(mActivity).load(convenienceInfoList.get(1).getPictureUrl()).into(ivConvenienceRight);
                        tvConvenienceRight.setText(convenienceInfoList.get(1).getTitle());

                        // Listeners are attached only after convenienceInfoList holds at least two
                        // items, so the onClick cases for these views can read indexes 0 and 1.
                        ivConvenienceLeft.setOnClickListener(CommunityServiceFragment.this);
                        ivConvenienceRight.setOnClickListener(CommunityServiceFragment.this);
                        tvConvenienceLeft.setOnClickListener(CommunityServiceFragment.this);
                        tvConvenienceRight.setOnClickListener(CommunityServiceFragment.this);

                    }
                }else{
                    //未获取到数据
                }
            }

            @Override
            public void onFail(String msg) {

            }
        },ConvenienceInfoBean.class, mActivity);

    }

    private void getNoticeData(){
        // The notice endpoint takes a list of community ids; here it always holds one entry, which
        // may be "".
        List<String> communityIdList = new ArrayList<>();
        communityIdList.add(selectedCommunityId);

        ToJsonStringUtil jsonStringUtil = new ToJsonStringUtil()
                .formatListWithGeneralType("communityIdList", communityIdList)
                .format("pageSize", 3)
                .format("pageNum", 1);
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("app/announcement/getAppAnnouncementList")
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStringUtil.toString()));

        ApiClient.getInstance().doPost(apiBuilder, new CallBack<NoticeBean>() {
            @Override
            public void onResponse(NoticeBean data) {
                if(data.isSuccess()){
                    if(data.getData()==null){
                        //未获取到数据
                    }else {
                        // Copied into a new list so that row positions used by toNoticeActivity
                        // refer to this response; a null data field keeps the previous list and
                        // rows.
                        noticeList = new ArrayList<>();
                        noticeList.addAll(data.getData());
                        setNotices();
                    }
                }else{
                    //未获取到数据
                }
            }

            @Override
            public void onFail(String msg) {

            }
        }, NoticeBean.class, mActivity);
    }

    private void setNotices(){
        // Up to three notices fill the three fixed rows; the rows are emptied first, so with fewer
        // than three the remaining rows show nothing from an earlier list. Their old listener
        // stays, and toNoticeActivity ignores a position past the end.
        tvNoticeFirst.setText("");
        sbNoticeFirst.setText("");
        tvNoticeSec.setText("");
        sbNoticeSec.setText("");
        tvNoticeThird.setText("");
        sbNoticeThird.setText("");
        // Indexes above 2 match no case and are skipped, so a longer response still fills only
        // three rows.
        for(int i =0 ;i<noticeList.size();i++){
            NoticeBean.DataBean dataBean = noticeList.get(i);
            switch (i){
                case 0:
                    tvNoticeFirst.setText(dataBean.getTitle());
                    sbNoticeFirst.setText(longToDate(dataBean.getDate()));
                    llNoticeFirst.setOnClickListener(this);
                    break;
                case 1:
                    tvNoticeSec.setText(dataBean.getTitle());
                    sbNoticeSec.setText(longToDate(dataBean.getDate()));
                    llNoticeSec.setOnClickListener(this);
                    break;
                case 2:
                    tvNoticeThird.setText(dataBean.getTitle());
                    sbNoticeThird.setText(longToDate(dataBean.getDate()));
                    llNoticeThird.setOnClickListener(this);
                    break;
            }
        }
    }

    /**
     * Formats epoch milliseconds as month-day in the device's default time zone; for example, a
     * moment on 5 March gives "03-05". The Long is unboxed by new Date, so a null value throws
     * NullPointerException.
     */
    private String longToDate(Long data){
        String pattern = "MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date(data);
        return format.format(date);
    }

    private void toNoticeActivity(int pos){
        Intent intent = new Intent(mActivity,NoticeActivity.class);
        // pos matches the row position set in setNotices; a row kept from an earlier, longer list
        // may point past the end of noticeList.
        if(pos >= noticeList.size()) return;
        // The receiving activity is given the notice id and the source marker "home".
        intent.putExtra("id",noticeList.get(pos).getId());
        intent.putExtra("type", "home");
        mActivity.startActivity(intent);
    }

    private void getAdvertisementData(){
        // Asks for the advertisement of the module named by the Chinese parameter value, via a
        // path that starts with "/Ecommunity/" unlike the app/ endpoints above.
        ApiBuilder apiBuilder = new ApiBuilder().Url("/Ecommunity/advertisement/moduleAd")
                .Params("module","社区服务");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<AdvertisementByModuleBean>() {
            @Override
            public void onResponse(AdvertisementByModuleBean data) {
                AdvertisementByModuleBean.DataBean dataBean = data.getData();
                // A response without data leaves the placeholder image and the earlier listener in
                // place.
                if (dataBean == null) return;
                Glide.with(mActivity).load(dataBean.getPicture()).into(ivAdvertisement);
                // Replaces the fragment listener, so ad clicks bypass onClick and go straight to
                // ToWXSpecific with the loaded data.
                ivAdvertisement.setOnClickListener(view -> ToWXSpecific.advertisementToWx(dataBean, mActivity));
            }

            @Override
            public void onFail(String msg) {

            }
        },AdvertisementByModuleBean.class, mActivity);
    }

    private void getModelList(){
        // Fetches which service entries the selected community offers; each entry's id selects a
        // menu layout in getMenuItem.
        ApiBuilder apiBuilder = new ApiBuilder().Url("/Ecommunity/user/getModelList")
                .Params("type","service")
                .Params("communityId",selectedCommunityId);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<CommunityServiceMenuBean>() {
            @Override
            public void onResponse(CommunityServiceMenuBean data) {
                Log.d(TAG, "onResponse: "+data);
                // The grid is cleared on any response, even an unsuccessful one, so it can end up
                // empty. Only onFail leaves the previous menu in place.
                glMenu.removeAllViews();
                if(data.isSuccess()){
                    if(data.getData()==null){

                    }else{
                        List<CommunityServiceMenuBean.DataBean> list = data.getData();
                        for (CommunityServiceMenuBean.DataBean dataBean: list) {
                            // Ids arrive as strings; "14" becomes 14 and passes the range check,
                            // while a non-numeric id makes Integer.valueOf throw
                            // NumberFormatException.
                            int id = Integer.valueOf(dataBean.getId());
                            // Only ids 11 to 18 have layouts; others such as 20 are skipped, so
                            // getMenuItem never reaches its default branch from here.
                            if(id >=11 && id <=18){
                                View view = getMenuItem(id);
                                glMenu.addView(view);
                            }
                        }
                    }
                }else {

                }
            }

            @Override
            public void onFail(String msg) {

            }
        }, CommunityServiceMenuBean.class, mActivity);
    }

    @Override
    public void onClick(View view) {
        // Every view registered with this fragment lands here, including menu items built by
        // getMenuItem. Ids without a case, such as the advertisement before it loads, fall to
        // default and do nothing.
        switch (view.getId()){
            case R.id.ll_notice_first:
                toNoticeActivity(0);
                break;
            case R.id.ll_notice_second:
                toNoticeActivity(1);
                break;
            case R.id.ll_notice_third:
                toNoticeActivity(2);
                break;
            case R.id.iv_convenience_left:
            case R.id.tv_convenience_left:
                // Reached only after convenienceInfoList was set with two or more items, so this
                // check always passes and index 1 below exists.
                if(convenienceInfoList.size()!=0){
                    Intent intent = new Intent(getContext(), InfDetailActivity.class);
                    intent.putExtra("announcementId",convenienceInfoList.get(0).getId());
                    startActivity(intent);
                }
                break;
            case R.id.iv_convenience_right:
            case R.id.tv_convenience_right:
                if(convenienceInfoList.size()!=0){
                    Intent intent = new Intent(getContext(), InfDetailActivity.class);
                    intent.putExtra("announcementId",convenienceInfoList.get(1).getId());
                    startActivity(intent);
                }
                break;
          // The list pages need login and a confirmed bound house; a logged-in user whose house is
          // not yet confirmed gets the address dialog instead.
          case R.id.cl_convenience_more:
                        if (UserStateInfoUtil.isUserLogin(mActivity)) {
                            if (IS_UPDATE_HOUSE) {
                                openActivity(InfActivity.class);
                            } else {
                                showFirstDialog();
                            }
                        } else {
                            openActivity(LoginActivity.class);
                        }
                break;
            case R.id.cl_notice_more:
                if (UserStateInfoUtil.isUserLogin(mActivity)) {
                    if (IS_UPDATE_HOUSE) {
                        openActivity(CommunityNoticeActivity.class);
                    } else {
                        showFirstDialog();
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            // Menu cases: payment, repair and suggestion check login here, then leave the house
            // check and the choice of activity to checkBoundHouse.
            case R.id.cl_payment_online:
                if (UserStateInfoUtil.isUserLogin(mActivity)) {
                    checkBoundHouse(goto_PayServiceNewActivity);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
           // The school entry opens its page without any login or house check.
           case R.id.cl_school:
                Intent intent = new Intent(mActivity, CourseMainActivity.class);
                startActivity(intent);
                break;
            case R.id.cl_fix_online:
                if (UserStateInfoUtil.isUserLogin(mActivity)) {
                    checkBoundHouse(goto_RepaireActivity);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.cl_suggestions:
                if (UserStateInfoUtil.isUserLogin(mActivity)) {
                    checkBoundHouse(goto_AdviceActivity);
                } else {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /*
    Get Bound Houses
     */
    public void getBoundHouse() {
        // Runs only for a logged-in user and sends the stored session as a cookie header. A failed
        // request is just logged and leaves both flags as they were.
        if (UserStateInfoUtil.isUserLogin(getContext())) {
            //get house by login user
            ApiBuilder builder = new ApiBuilder().Url("app/house/getBoundHouse")
                    .Headers("cookie", UserStateInfoUtil.getSession(getContext()));

            ApiClient.getInstance().doGet(builder, new CallBack<GetBoundHouseBean>() {
                @Override
                public void onResponse(GetBoundHouseBean data) {
                    if (data.isSuccess()) {
                        // An empty or missing house list leaves the flags unchanged, so an earlier
                        // true value survives.
                        if(data.getData() ==null || data.getData().size()<=0){
                        } else {
                            hasHouse = true;
                            IS_UPDATE_HOUSE = true;
                        }
                    } else {

                    }
                }

                @Override
                public void onFail(String msg) {
                    Log.d(TAG, "onFail: "+msg);
                }
            }, GetBoundHouseBean.class, getContext());
        }else{
            // Logging out clears both flags at once, so gated features show the dialog again after
            // a later login until the server confirms a house.
            hasHouse = false;
            IS_UPDATE_HOUSE = false;
        }
    }

    /**
     * determine whether recently checked in house
     *
     * @param goto_code code of the page to open
     */
    private void checkBoundHouse(int goto_code) {
        // Both flags must be true to navigate; otherwise the address dialog is shown. The code
        // then maps to an activity: 1 to payment, 2 to repair, 3 to notices, 4 to advice and 5 to
        // CommunityBangbangActivity.
        if (IS_UPDATE_HOUSE) {
            if (!hasHouse) {
                showFirstDialog();
            } else {//跳转的内容

                if (goto_code == goto_PayServiceNewActivity) {
                    openActivity(PayServiceNewActivity.class);
                } else if (goto_code == goto_RepaireActivity) {
                    openActivity(RepairMainActivity.class);
                } else if (goto_NoticeActivity == goto_code) {
                    openActivity(NoticeActivity.class);
                } else if (goto_code == goto_AdviceActivity) {
                    openActivity(UserAdviceMainActivity.class);
                } else if (goto_code == goto_school) {
                    openActivity(CommunityBangbangActivity.class);
                }
            }
        } else {
            showFirstDialog();
            Log.i(TAG, "checkBoundHouse: Not Update HouseId");
        }
    }

    //The following contents reduce the dialog duplication of the main event

    private void showFirstDialog() {
        // Builds the address prompt shared by every gated entry; each call creates and shows a new
        // dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.DIYDialog).create();
        final View view = getLayoutInflater().inflate(R.layout.activity_repair_main_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();

        final Window window = alertDialog.getWindow();
        final CommunityServiceFragment fragment = this;
        // After show(), the window's padding is removed and its size set to wrap content, so the
        // custom layout sits centred on the dialog_bg background.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;//外框宽高
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//外框宽高
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);//dialog的内容背景，一般xml实现
        window.setGravity(Gravity.CENTER);
        final TextView cancelChoose = (TextView) view.findViewById(R.id.tv_cancel_choose_house);
        final TextView confirmChoose = (TextView) view.findViewById(R.id.tv_confirm_choose_house);
        final RelativeLayout ivClose = (RelativeLayout) view.findViewById(R.id.iv_close);
        cancelChoose.setOnClickListener(v -> alertDialog.dismiss());
        // Confirming closes the dialog and opens UserFixActivity with fragmentName "address", so
        // the user can bind a house; the flags update on the next resume.
        confirmChoose.setOnClickListener(v -> {//pop to fragment
            alertDialog.dismiss();
            final Bundle bundle = new Bundle();
            bundle.putString("fragmentName", "address");
            fragment.openActivity(UserFixActivity.class, bundle);
        });
        ivClose.setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * Inflates one menu tile per id with glMenu as parent for layout params but unattached,
     * because getModelList adds it. For example, 11 gives menu_fix_online with this fragment as
     * click listener.
     */
    View getMenuItem(int id){
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        switch(id){
            case 11://fix online
                view = layoutInflater.inflate(R.layout.menu_fix_online,glMenu,false);
                view.setOnClickListener(this);
                break;
            case 12://payment online
                view = layoutInflater.inflate(R.layout.menu_payment_online,glMenu,false);
                view.setOnClickListener(this);
                break;
            case 13://suggestion online
                view = layoutInflater.inflate(R.layout.menu_suggestions,glMenu,false);
                view.setOnClickListener(this);
                break;
            case 14://park space
                view = layoutInflater.inflate(R.layout.menu_parking_space,glMenu,false);
                view.setOnClickListener(this);
                break;
            case 15://intelligent
                view = layoutInflater.inflate(R.layout.menu_intelligent_entrance_guard,glMenu,false);
                view.setOnClickListener(this);
                break;
            case 16://butler
                view = layoutInflater.inflate(R.layout.menu_butler,glMenu,false);
                view.setOnClickListener(this);
                break;
            case 17://school
                view = layoutInflater.inflate(R.layout.menu_school,glMenu,false);
                view.setOnClickListener(this);
                break;
            case 18://guardian
                view = layoutInflater.inflate(R.layout.menu_guardian,glMenu,false);
                view.setOnClickListener(this);
                break;
            // Falls back to the repair layout with no click listener; getModelList filters ids to
            // 11 to 18, so this branch is not reached from there.
            default:
                view = layoutInflater.inflate(R.layout.menu_fix_online,glMenu,false);
                break;
        }
        return view;
    }
}
