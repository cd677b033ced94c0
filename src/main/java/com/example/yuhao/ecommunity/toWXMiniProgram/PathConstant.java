/*
 * Holds the WeChat app id, the mini-program ids, the page paths and the query parameter names that
 * ToWXSimple and ToWXSpecific use to open WeChat mini-programs, along with the program type codes.
 * A path and its matching PARAM constant are used together. ToWXSimple.Param joins them as
 * key=value and ToWX appends that after a "?". For example, FANGHEHUI_PROPERTY_DETAIL_PARAM with
 * id 42 opens "pages/homePage/propertyDetails/propertyDetails?buildingId=42".
 */
package com.example.yuhao.ecommunity.toWXMiniProgram;

/**
 * Only static constants; every ToWXSimple constructor without an appId argument falls back to
 * ECOMMUNITY_APP_ID.
 */
public class PathConstant {
    /**
     * 微信 AppID
     */
    public static final String ECOMMUNITY_APP_ID = "YOUR_WX_APP_ID";
    /**
     * 房合惠 小程序 用户Id
     */
    public static final String FANGHEHUI_MINIPROGRAME_ID = "YOUR_FANGHEHUI_MINIPROGRAM_ID";

    /**
     * 房合惠 小程序path
     */
    public static final String FANGHEHUI_HOME_PATH = "pages/homePage/homePage";

    /**
     * 房合惠 小程序 详情页path
     */
    public static final String FANGHEHUI_PROPERTY_DETAIL_PATH = "pages/homePage/propertyDetails/propertyDetails";
    /**
     * 房合惠 小程序参数
     */
    public static final String FANGHEHUI_PROPERTY_DETAIL_PARAM = "buildingId";

    /**
     * 短租 小程序 用户Id
     */
    public static final String DUANZU_MINIPROGRAME_ID = "YOUR_DUANZU_MINIPROGRAM_ID";

    /**
     * 短租 小程序 详情页path
     *
     */
    public static final String DUANZU_HOUSE_DETAIL_PATH = "pages/homePage/houseDetails/houseDetails";
    /**
     * 短租 小程序参数
     */
    public static final String DUANZU_HOUSE_DETAIL_PARAM = "houseId";

    /**
     * 短租 小程序 凭抵用券 path
     */
    public static final String DUANZU_USE_VOUCHER_MINP_PATH = "pages/homePage/searchResult/searchResult";
    /**
     * 短租 小程序 凭抵用券 参数
     */
    public static final String DUANZU_USE_VOUCHER_MINP_PARAM = "houseTypeId";


    /**
     * 社区 小程序 用户Id
     */
    public static final String ECOMMUNITY_MINIPROGRAME_ID = "YOUR_ECOMMUNITY_MINIPROGRAM_ID";
    /**
     * 社区 长租 详情页path
     */
    public static final String ECOMMUNITY_BASE_DETAIL_PATH = "pages/sojournPension/baseDetails/baseDetails";
    /**
     * 社区 长租 详情页参数
     */
    public static final String ECOMMUNITY_BASE_DETAIL_PARAM = "baseId";

    /**
     * 社区 活动path
     */
    public static final String ECOMMUNITY_ACTIVITY_PATH = "pages/hotActivity/hotActivity";

    /**
     * 社区 我的活动path
     */
    public static final String ECOMMUNITY_ACTIVITY_LIST_PATH = "pages/mine/myActivity/activityList/activityList";

    /**
     * 社区活动列表参数
     */
    public static final String ECOMMUNITY_ACTIVITY_LIST_PARAM = "current";

    /**
     * 社区活动详情path
     */
    public static final String ECOMMUNITY_ACTIVITY_DETAIL_PATH = "pages/mine/myActivity/activityDetail/activityDetail";

    /**
     * 社区活动详情参数
     */
    public static final String ECOMMUNITY_ACTIVITY_DETAIL_PARAM = "id";

    /**
     * 社区 长租 主页path
     */
    public static final String ECOMMUNITY_SOJOURN_PATH = "pages/sojournPension/sojournPension";

    /**
     * These codes are copied unchanged into WXLaunchMiniProgram.Req.miniprogramType by
     * ToWXSimple.ToWX; ToWXSimple.Type documents 0 as the release build, 1 as the test build and 2
     * as the preview build.
     */
    public static final int MINP_RELEASE = 0;
    public static final int MINP_TEST = 1;
    public static final int MINP_PREVIEW = 2;

}
