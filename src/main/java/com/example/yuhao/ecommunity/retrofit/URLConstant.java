/*
 * Keeps the client's server addresses as string constants: a few absolute base and page URLs, and
 * many endpoint paths meant to be joined to a base. Six of the absolute URLs go through host()
 * while the class initializes, so the system property it reads can redirect them to another
 * server. That property is read only once for those six, because static fields are set in textual
 * order when the class first loads. The WeChat OAuth base is a plain literal, so the property
 * never changes it. The paths come in three forms: relative ones like app/..., ones rooted at
 * /Ecommunity/..., and ones rooted elsewhere such as /finance/ or /user/.
 */
package com.example.yuhao.ecommunity.retrofit;

/**
 * Holds no instance state; everything is static. Constants set from a bare string literal are
 * compile-time constants, so Java copies their values into every class that uses them when those
 * classes are compiled, and editing one here needs those users rebuilt too. Constants set through
 * host() are not constant expressions. They are computed once during class initialization and read
 * at run time, so they follow whatever the property held at that moment. Setting the property
 * after the class has loaded changes later host() calls but not these fields.
 */
public class URLConstant {
    /**
     * With the system property "ecommunity.server" set (e.g. "http://127.0.0.1:43210"), gives an
     * absolute url with its scheme://host[:port] replaced by that address; else the url unchanged.
     */
    public static String host(String url) {
        // Reads the JVM system property on every call, not an environment variable. It returns
        // null when the property is unset, and that null is what makes host() hand back its input
        // untouched. The static fields below call host() during class initialization, so the value
        // seen there is the one fixed into those fields. A direct call to host() later sees the
        // property's current value.
        String server = System.getProperty("ecommunity.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]*", server);
    }

    /**
     * 正式
     */
    public static final String BASE_URL = host("https://www.community-portal.example/Ecommunity/");

    /**
     * 基础域名
     */
    public static final String BASE_DOMAIN_NAME = host("https://www.community-portal.example/Ecommunity/");

    /**
     * 打卡基础域名
     */
    public static final String CLOCKING_IN_BASE_URL = host("https://test.community-portal.example:8888/clockingIn/");
    /**
     * ---------------------------------------我的模块---------------------------------------------
     */

    /**
     * 微信登陆获取iccess_Token的URL
     */
    public static final String WX_LOGIN_BASEURL = "https://api.weixin.qq.com/";
    /**
     * 微信登陆获取iccess_Token的URL
     */
    public static final String WX_LOGIN_GET_ACCESS_TOKEN = "sns/oauth2/access_token?";
    /**
     * 微信登陆
     */
    public static final String WX_LOGIN = "app/user/wechatLogin";
    /**
     * 微信充值
     */
    public static final String WX_RECHARGE = "pay/wechatRecharge";

    /**
     * 绑定微信账号
     */
    public static final String BOUND_WX = "app/user/boundWechatAccount";

    /**
     * 忘记密码
     */
    public static final String FORGET_PASSWORD = "app/user/forGetPassWord";

    /**
     * 新的获取用户身份信息
     */
    public static final String GET_USER_LEVEL_AND_ROLE = "/Ecommunity/app/getLevelAndRole";


    /**
     * 获取平台功能模块的接口
     */
    public static final String GET_MODEL_LIST = "/Ecommunity/user/getModelList";
    /**
     * 获取首页各个模块详细信息
     */
    public static final String GET_HOMEPAGE_INFO = "/Ecommunity/user/getHomePageInfo";


    /**
     * 获取用户登录类型
     */
    public static final String CHECK_LOGIN_TYPE = "app/user/selectUserLoginType";

    /**
     * 修改手机
     */
    public static final String CHANGE_PHONE = "app/user/changePhone";

    /**
     * 获取更新版本信息
     */
    public static final String CHECK_UPDATE = "app/version/checkUpdate";


    /**
     * 获取用户账户余额
     */
    public static final String USER_FINANCE_INFO = "app/user/getUserSimpleFinanceInfo";

    /**
     * 获取原有租客应用状态
     */
    public static final String WHETHER_ROOMER = "app/user/checkTenantApplication";

    /**
     * 数据字典查询所有租客关系
     */
    public static final String GET_All_RELATIONS = "userRelativeType/getAllUserRelativeTypes";

    /**
     * 提交租客申请
     */
    public static final String REVIEW_TENANTS = "app/house/reviewTenants";

    /**
     * 租客审核详情
     */
    public static final String GET_USER_REVIEWS_DETAIL = "app/user/getUserReviewsDetail";

    /**
     * 获取我的积分信息、佣金账户、
     */
    public static final String GET_USER_FINANCE_DETAIL_NEW = "app/user/getUserFinanceDetail_New";

    /**
     * 获取原有租客我的页面的小区
     */
    public static final String GET_PROPERTY_NAME = "app/user/selectUserPropertyList";

    /**
     * 获取设置中默认的租客小区
     */
    public static final String GET_PROPERTY_CONSTANT_NAME = "app/user/selectDefaultPropertyCompany";

    /**
     * 获取登录状态、
     */
    public static final String CHECK_SESSION = "app/checkSession";

    /**
     * 已合并租客手机号和微信号
     */
    public static final String MERGE_ACCOUNT = "app/user/mergeAccount";

    /**
     * App登录
     */
    public static final String API_LOGIN = "app/appLogin.do";

    /**
     * 动态验证码登陆的URL
     */
    public static final String CODE_LOGIN = "app/verifyCodeLogin";

    /**
     * 获取设置的密码
     */
    public static final String CHECK_PASSWORD_SET = "app/user/checkPayPassword";

    /**
     * 获取登陆验证码
     */
    public static final String PHONE_BOUND_VERIFIED_CODE = "app/getPhoneVerifyCode";

    /**
     * 获得验证码
     */
    public static final String GET_CHECK_CODE = "app/getAppointPhoneVerifyCode";//用于各种功能获取验证码

    /**
     * 修改支付密码
     */
    public static final String UPADTE_PAY_PASSWORD = "app/user/updatePayPassword";

    /**
     * 获取留言类型列表
     */
    public static final String GET_USER_ADVICE_TYPE = "app/user/complaintType";

    /**
     * 提交投诉建议
     */
    public static final String SUBMIT_ADVICE = "app/user/complaintTenement";

    /**
     * 查询投诉建议列表
     */
    public static final String GET_USER_SELECTION_COMPLAINT = "app/user/selectUserComplaint";

    /**
     * 查询投诉详情
     */
    public static final String GET_USER_COMPLAINT_DETAIL = "app/user/selectUserComplaintAll";

    /**
     * 提交意见反馈
     */
    public static final String FEED_BACK = "app/user/addFeedBack";

    /**
     * 查询收支明细
     */
    public static final String GET_USER_FINANCE_DETAIL = "app/user/getUserFinanceDetail";

    /**
     * 查询收支明细类型
     */
    public static final String SELECT_FINANCE_DETAIL_TYPE = "app/user/selectFinanceDetailType";

    /**
     * 获取我的消息分类列表字段
     */
    public static final String GET_MY_MESSAGE_TYPE = "app/user/getMyMessageType";

    /**
     * 根据分类id获取消息详情
     */
    public static final String GET_MY_MESSAGE_BY_TYPE = "app/user/getMyMessage";

    /**
     * 修改密码
     */
    public static final String UPDATE_PASSWORD = "app/user/updatePassword";

    /**
     * 查询用户绑定邮箱
     */
    public static final String GET_USER_MAIL = "app/user/getUserEmail";

    /**
     * 发送激活邮件
     */
    public static final String SEND_EMAIL = "app/user/sendEmail";

    /**
     * 查看邮箱是否激活
     */
    public static final String CHECK_EMAIL_VERIFY = "app/user/checkEmailVerify";

    /**
     * 修改邮箱
     */
    public static final String UPDATE_EMAIL = "app/user/updateEmail";

    /**
     * 取消审核
     */
    public static final String CANCEL_VERIFY = "app/user/cancelReview";

    /**
     * 更新用户名称
     */
    public static final String UPDATE_USER_NAME = "app/user/updateUserName";

    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO = "app/user/getAppUserInfo";

    /**
     * 上传用户头像
     */
    public static final String UPLOAD_USER_HEADER_IMG = "app/user/uploadPortrait";

    /**
     * 添加老用户
     */
    public static final String ADD_OLD_USER = "user/app/applying/addAnOldUser";

    /**
     * 通过老用户的手机号获取老用户的id
     */
    public static final String GET_OLD_USERS_BY_PHONE_NUM_GENERATED = "/user/app/user/getOldUsersByPhoneNum";

    /**
     * 租客认证
     */
    public static final String USER_VERIFIED = "app/user/verified";

    /**
     * 绑定老用户
     */
    public static final String BIND_AN_OLD_USER_GENERATED = "user/app/applying/bindAnOldUser";

    /**
     * 获取社区打款时间
     */
    public static final String GET_HOUSE_TIME = "appLandlord/houseTime";

    /**
     * 获取芝麻认证地址
     */
    public static final String ZHIMA_CERIFICATION = "app/user/zhimaCerification";

    /**
     * 获取芝麻认证详情
     */
    public static final String ZHIMA_QUERY = "app/user/zhimaQuery";

    /**
     * 获取默认所认证的小区
     */
    public static final String GET_USER_BOUND_DEFAULT_COMMUNITY = "app/user/getUserBoundDefaultCommunity";

    /**
     * 设置默认地址的URL
     */
    public static final String SET_DEFAULT_ADDRESS = "app/house/settingDefaultAddress";

    ////------------房东功能------------

    /**
     * 获取发送短信验证码
     */
    public static final String SEND_VERIFY_CODE = "/user/app/applying/getVerifyCode";

    /**
     * 提交房屋委托
     */
    public static final String SUMMIT_ROOMER_DELEGATION = "appLandlord/submitHouseDelegation";

    /**
     * 验证验证码是否正确
     */
    public static final String VERIFY_VERIFY_CODE = "/user/app/applying/checkVerifyCode";

    /**
     * 获取房屋状态
     */
    public static final String CHECK_HOUSE_STATUS = "/Ecommunity/appLandlord/landlordApproveList";

    /**
     * 查询房东是否已认证
     */
    public static final String IF_OWNER_HAVE_APPROVED = "/Ecommunity/appLandlord/landlordApprove";

    /**
     * 获取委托协议
     */
    public static final String GET_COMMISSION_AGREEMENT = "appLandlord/getAgreement";

    /**
     * 获取小区列表
     */
    public static final String GET_ROOMER_COMMUNITY = "appLandlord/selectCommunityList";

    /**
     * 房东设施选择
     */
    public static final String GET_ROOMER_FACILITIES = "appLandlord/selectFacilitiesList";

    /**
     * 房东设施选择（新）
     */
    public static final String GET_ROOMER_FACILITIES_NEW = "/shtms_2_0/appLandlord/selectFacilitiesList";

    /**
     * 房屋列表
     */
    public static final String HOUSE_LIST = "/Ecommunity/appLandlord/landlordHouseList";

    /**
     * 获取收支明细页面
     */
    public static final String GET_INCOME_DETAILS = "appLandlord/incomeDetails";

    /**
     * 申请提现
     */
    public static final String WITHDRAW = "/Ecommunity/appLandlord/applyForWithdrawal";

    /**
     * 提现记录
     */
    public static final String WITHDRAW_RECORD = "/Ecommunity/appLandlord/landlordWithdrawalList";

    /**
     * 获取房屋授权认证列表
     */
    public static final String HOUSE_OWNER_AUTHENTICATION_LIST = "appLandlord/landlordApproveList";

    /**
     * 获取用户房屋关系列表
     */
    public static final String GET_USER_HOUSE_RELATION_LIST = "app/house/getUserHouseRelationList";

    /**
     * 校验房东信息
     */
    public static final String CHECK_HOUSE_OWNER = "app/house/checkHouseOwner";

    /**
     * 修改房东信息
     */
    public static final String CHANGE_HOUSE_OWNER = "app/house/changeHouseOwner";

    /**
     * 获取用户绑定的小区
     */
    public static final String GET_USER_BOUND_COMMUNITY = "app/house/getUserBoundCommunity";

    /**
     * 查询绑定状态
     */
    public static final String CHECK_BOUND_STATUS = "app/user/checkBoundStatus";

    /**
     * 获取委托时间
     */
    public static final String LandlordHasBeenBooked = "/Ecommunity/appLandlord/landlordHasBeenBooked";

    /**
     * 获取房屋状态（可编辑）
     */
    public static final String AllLandlordHasBeenBooked = "/Ecommunity/appLandlord/landlordHasBeenBookedAll";

    ////---------------------楼栋-------------------
    /**
     * 获取楼栋列表
     */
    public static final String BUILDING_GET_BUILDING_BY_COMMUNITY_ID = "building/getBuildingByCommunityId";

    /**
     * 通过楼栋id获取单元列表
     */
    public static final String GET_UNIT_BY_BUILDING = "unit/getUnitByBuildingId";

    /**
     * 通过单元id获取房间列表
     */
    public static final String GET_ROOM_BY_UNIT = "house/getHouseByUnitId";

    ////----------------解绑-----------------

    /**
     * 解绑小区
     */
    public static final String GET_COMMUNITY = "/Ecommunity/app/house/getUserBoundHouseInCommunitys";


    /**
     * 解绑房屋
     *
     */
    public static final String UNTIED_HOUSE = "app/house/untiedHouse";


    ///*解绑搜索模块所搜小区*/
    public static final String GET_COMMUNITY_BY_NAME = "community/getCommunityByCommunityName";//根据小区名字获取小区列表
    /**
     * Holds the same path string as GET_COMMUNITY_BY_NAME just above. The two are separate
     * constants, so editing one does not change the other, and callers of either name must be
     * updated on their own. Its trailing comment says it looks up an id rather than a list, but
     * the request path is identical.
     */
    public static final String GET_COMMUNITY_ID_BY_COMMUNITY_NAME = "community/getCommunityByCommunityName";//根据社区名字获取社区Id



    ///*搜索模块所搜楼栋*/
    public static final String GET_BUILDING_BY_COMMUNITY = "building/getBuildingByCommunityId";

    ///*搜索模块绑定房屋提交申请*/
    public static final String GET_BOUND_HOUSE = "app/house/getBoundHouse";
    ///*根据地址id获取跟二维码内容*/
    public static final String GET_ADDRESS_DETAIL = "app/house/getAddressDetails";

    //绑定小区
    public static final String BOUND_COMMUNITY = "app/house/boundCommunity";

    //绑定房屋
    public static final String BOUND_HOUSING = "app/house/boundHousing";

    //取消绑定房屋申请
    public static final String CANCEL_BOUND = "app/house/cancelBoundHouseApplication";

    //获取已绑定的小区
    public static final String GET_BOUND_COMMUNITY = "app/house/getBoundCommunity";

    //根据小区id获取已绑定的房屋
    public static final String GETBOUNDHOUSEBYCOMMUNITYID = "/Ecommunity/app/house/getBoundHouseByCommunityId";

    //查询城市列表
    public static final String SELECT_CITY_LIST = "app/house/selectCityList";

    //查询小区列表
    public static final String SELECT_COMMUNITY_LIST = "app/house/selectCommunityList";

    //查询单元列表
    public static final String SELECT_UNIT_LIST = "app/house/selectUnitList";

    //查询房屋列表
    public static final String SELECT_HOUSE_LIST = "app/house/selectHouseList";

    //查询用户手机号
    public static final String SELECT_USER_PHONE = "app/house/selectUserPhone";

    /**
     * --------------------业务模块--------------
     */
    /**
     * 获取物业缴费
     */
    public static final String CHARGE_PROJECT_LIST = "app/payment/selectChargeProjectList";


    /**
     * 获取收费项目列表（新）
     */
    public static final String SELECT_CHARGE_PROJECT_LIST_NEW = "app/payment/selectChargeProjectListNew";


    /**
     * 获取零元支付连接
     */
    public static final String ZERO_PAYMENT = "pay/skipRepairPayment";

    /**
     * 余额支付
     */
    public static final String BALANCE_PAY = "pay/balancePay";

    /**
     * 支付宝充值
     */
    public static final String APP_RECHARGE = "pay/aliRecharge";

    /**
     * 获取用户钱包余额
     */
    public static final String BANLANCE = "/Ecommunity/appLandlord/getUserWallet";

    /**
     * 查询用户欠费情况
     */
    public static final String CHECK_ARREARS = "/Ecommunity/app/payment/checkArrears";

    /**
     * 根据房屋id查询欠费情况
     */
    public static final String CHECKARREARSBYHOUSID = "/Ecommunity/app/payment/checkArrearsByHouseId";

    /**
     * 获取支付宝带参URL
     */
    public static final String ALI_PAYMENT = "app/payment/appPayment";
    /**
     * 获取报修进度
     */
    public static final String GET_REPAIL_DETAIL = "repair/getRepairProgressRate";
    /***接口1：模块列表界面传入userId(具体地址以产品文档为准)
     *               返回地址内容( 用户绑价地址信息)
     */
    public static final String GET_COURSE_MAINACTIVITY_USER_RELATED_INFO = "/Ecommunity/app/lesson/queryUserRelatedInfo";
    /***接口2：模块列表界面（地址同上）
     *               返回地址内容（获取热门课程信息）
     */
    public static final String GET_COURSE_MAINACTIVITY_HOT_LESSON_PAGE = "/Ecommunity/app/lesson/queryLessonPage";
    /***接口3：模块列表界面（地址同上）
     *               返回地址内容（获取学员风采列表）
     */
    public static final String GET_COURSE_MAINACTIVITY_STUDENT_STYLE_LIST = "/Ecommunity/app/lesson/queryStudentStyleList";
    /***接口4：模块列表主界面，老师推荐（地址同上）
     *               返回地址内容（）获取老师推荐信息
     */
    public static final String GET_COURSE_MAINACTIVITY_TEACHER_DETAIL = "/Ecommunity/app/lesson/queryAppTeacherDetail";
    /***接口5：课程列表（地址同上）
     *               返回地址内容（）获取课程列表类型接口
     */
    public static final String GET_STUDENT_STYLE = "/Ecommunity/app/lesson/queryStudentStyleDetailList";
    /***接口6：课程详情界面（地址同上）详情点击
     *               返回地址内容（）课程详情
     */
    public static final String GET_LESSON_DETAIL = "/Ecommunity/app/lesson/queryAppLessonDetail";
    /***接口7：我的课包（地址同上）
     *               返回地址内容（）我的课包界面明细
     */
    public static final String MY_CLASS = "/Ecommunity/app/lesson/queryAppMyLessonBag";
    /***接口8：课包详情界面（地址同上）
     *               返回地址内容（）课包详情界面(未送达)
     */
    public static final String COURSE_DETAIL = "/Ecommunity/app/lesson/queryOrderDetail";
    /***接口9：体验课券界面（未送达）同上
     *               返回地址内容（）
     */
    public static final String MY_CLASS_TICKET = "/Ecommunity/app/lesson/queryAppMyLessonTicket";
    /***接口10：上课进度界面 同上
     *               返回地址内容（）
     */
    public static final String COURSE_WHOLE_DAY = "/Ecommunity/app/lesson/queryAppLessonArrangement";
    /**
     * 获取房东收入
     */
    public static final String LandlordIncome = "/Ecommunity/appLandlord/landlordIncome";
    /***接口12：上课进度界面 共有即将上课，已预约，已下课信息
     *
     */
    public static final String COURSE_RESERVED = "/Ecommunity/app/lesson/queryAppMyUpcomingLessonArrangement";

    /***接口13：上课进度界面 共有即将上课，已预约，已下课信息
     *
     */
    public static final String COURSE_EXPIRED = "/Ecommunity/app/lesson/queryAppMyExpiredLessonArrangement";

    /**
     * 签到（更新订单状态）
     */
    public static final String SIGN_IN = "/Ecommunity/app/lesson/updateOrderStatus";

    /**
     * 学习体验模块 获取每月课程安排
     */
    public static final String GET_MONTHLY_LESSON_ARRANGEMENT = "/app/lesson/queryMonthlyLessonArrangement";

    /**
     * Unlike the /Ecommunity/app/lesson/... constants around it, this path starts with a slash
     * followed directly by app. If it is resolved as a relative reference against a base ending in
     * /Ecommunity/, standard URL resolution keeps only the scheme and authority. The result is
     * host/app/lesson/queryOrderInfo, without the /Ecommunity segment. A path without the leading
     * slash would instead be appended under /Ecommunity/. The monthly-arrangement constant above
     * it has the same form. Changing the prefix changes which server path is hit.
     */
    public static final String GET_LESSON_ORDER_INFO = "/app/lesson/queryOrderInfo";
    /**
     * Has exactly the same value as CONFIRM_PAYMENT, declared just below. Both are separate
     * compile-time constants, so changing the endpoint means editing both if callers use both
     * names. It has no leading slash, so resolved against a base ending in /Ecommunity/ it becomes
     * .../Ecommunity/app/lesson/confirmPayment.
     */
    public static final String SUBMIT_RESERVATION = "app/lesson/confirmPayment";

    /**
     * 学习体验模块预约课程界面的 课程表信息
     */
    public static final String CONFIRM_PAYMENT = "app/lesson/confirmPayment";
    /**
     * 学习体验模块预约课程界面 支付成功后的跳转 方法
     */
    public static final String CONFIRM_ORDER = "app/lesson/confirmOrder";

    /**
     * 获取支付参数
     */
    public static final String ALI_PAY = "pay/appPay";

    //获取用户积分类型列表
    public static final String GET_INTEGRAL_TYPES_LIST = "/finance/admin/point/getPointTypes";

    //获取用户账号积分汇总（积分总额、过期、有效）
    public static final String GET_USER_INTEGRAL_INFO = "/finance/admin/point/getUserPointInfo";

    //获取用户所有积分账户信息（除过期的积分信息）
    public static final String GET_USER_All_INTEGRAL_INFO = "/finance/admin/point/getUserAllPointInfo";

    //获取用户积分有效期限
    public static final String GET_AVAILABLE_INTEGRAL_VALIDITY = "/finance/admin/point/getAvailablePointValidity";

    //获取用户积分冻结有效期
    public static final String GET_FROZEN_INTEGRAL_VALIDITY = "/finance/admin/point/getFrozenPointValidity";

    //获取积分商城商品列表
    public static final String GET_INTEGRAL_GOOD_LIST = "/Ecommunity/market/goods/getPointsGoodsList";


    //--------------------调度系统----------------------
    /**
     * 报修相关业务
     */
    /**
     * 获取报修类型列表
     */
    public static final String REPAIR_PROJECT_LIST = "app/repair/getRepairProjectList";

    /**
     * 添加住家员工
     */
    public static final String ADD_CARD_PRIORITY = "app/cardPackage/addCardPriority";

    /**
     * 该门禁是否被用户绑定
     */
    public static final String CHECK_VERIFY = "app/user/checkVerify";

    /**
     * 提交报修信息
     */
    public static final String SUBMIT_REPAIR = "app/repair/submitRepair";

    /**
     * 获取报修记录列表
     */
    public static final String GET_REPAIR_RECORD_LIST = "app/repair/getRepairRecordList";

    /**
     * 质保期限维修
     */
    public static final String WARRANTY_PERIOD = "app/repair/getWarrantyPeriod";

    /**
     * 完成维修
     */
    public static final String REPAIR_COMPLETE = "app/repair/repairComplete";

    /**
     * 放弃维修
     */
    public static final String GIVE_UP_REPAIR = "app/repair/giveUpRepair";

    /**
     * 二次维修
     */
    public static final String SECONDARY_REPAIR = "app/repair/secondaryRepair";

    //----------公用部件----
    //获取平台优惠券类型 接口
    public static final String GET_COUPONS_TYPE_LIST = "appCoupons/getCouponsTypeList";

    //领取优惠券
    public static final String RECEIVE_COUPONS = "coupons/receiveCoupons";

    //查询平台用户拥有的优惠券列表
    public static final String GET_ALL_CARD = "app/cardPackage/getCouponsListDetail";


    //---------邦邦市集----------

    //兼职日历，查询有所有服务的楼栋
    public static final String GET_ALL_VIEW_BUILDINGS = "market/skill/getAllViewBuildings";

    //查询所有已上架技能
    public static final String GET_ALL_SKILLS = "market/skill/getAllSkills";

    //申请兼职
    public static final String APPLY_SKILLS = "market/skill/applySkill";

    //查看用户掌握的技能
    public static final String GET_USER_SKILLS = "market/skill/getSkillsByUserId";

    //查询某种服务的所有楼栋列表
    public static final String GET_BUILDINGS_BY_SKILLID = "market/skill/getBuildingsBySkillId";

    //获取商品类型名字
    public static final String GET_BANGBANG_GOODS_TYPE_NAMES = "market/goodsType/getGoodsTypeNameForUser";

    //--------门禁--------
    //获取门锁列表
    public static final String GET_LOCK_LIST = "/Ecommunity/app/device/getHouseDeviceList";

    //尝试开锁
    public static final String TRY_TO_UNLOCK = "/Ecommunity/app/device/oneClickUnlock";

    //获取开锁历史
    public static final String UNLOCK_HISTORY = "app/device/getUnlockRecord";

    //查询社区设备功能是否开通
    public static final String CHECK_FUNCTION_OPENED = "/Ecommunity/app/device/checkCommunityDeviceFeatures";

    //访客登记
    public static final String VISITORREGISTRATION = "/Ecommunity/app/device/visitorRegistration";

    //获取访客记录
    public static final String GETVISITORRECORD = "/Ecommunity/app/device/getVisitorRecord";


    //-------邦邦商城-----
    //获取商品类型名字
    public static final String GET_GOODS_TYPE_NAMES = "market/goodsType/getGoodsTypeNameForUser";//获取商品类型名字

    //获取商城商品列表
    public static final String GET_MALL_GOODS_LIST = "market/goods/selectMallGoodsList_v2";

    //获取商品类型名字
    public static final String GET_GOODS_TYPE_NAMES_MALL = "market/goodsType/getAppGoodsTypeNameForUser";

    //获取服务订单商品列表
    public static final String GET_SERVICE_LIST = "market/goods/selectMallGoodsList_v3";

    //获取热门搜索
    public static final String GET_POPULAR_SEARCH_MESSAGE = "market/goods/getPopularSearchMessage";

    //获取收藏的店铺
    public static final String GET_SHOP_COLLECTION = "app/user/getCollectionStores";

    //收藏/取消收藏店铺
    public static final String GET_SHOP_COLLECTION_CANCEL = "app/user/collectionStores";

    //--------购物车-------
    //加入购物车
    public static final String ADD_IN_SHOPPING_CART = "market/order/addInShoppingCart";

    //获取购物车列表
    public static final String GET_SHOPPING_CART = "market/order/getShoppingCart";

    //获取购物车商品数量
    public static final String GET_SHOP_CAR_NUMBER = "market/order/getShoppingCartNum";

    //删除购物车商品
    public static final String REMOVE_SHOPPING_CART = "market/order/removeShoppingCart";

    //修改购物车商品数量
    public static final String CHANGE_SHOPPING_CART_GOODS_SIZE = "market/order/changeShoppingCartGoodsSize";

    //--------优惠券--------
    //优惠券详情
    public static final String GET_TICKET_DETAIL = "appCoupons/selectCouponsEntity";

    //获取优惠券消费明细
    public static final String GET_TICKET_CONSUME_DETAIL = "appCoupons/selectUseAllCoupons";

    //查询优惠券状态
    public static final String PAY_CODE_POLLING_VOUCHER = "appCoupons/selectCouponsStatus";

    //--------我的卡包--------
    //获取付款码
    public static final String GET_PAY_CODE = "app/cardPackage/getPayCode";

    //验证卡密码
    public static final String VERIFY_CARD_PASSWORD = "app/cardPackage/varifyCardPassword";

    //激活卡
    public static final String ADD_CARD = "app/cardPackage/activeCard";

    //删除实体卡
    public static final String DELETE_CARD = "/Ecommunity/app/cardPackage/deleteCardEntity";

    //获取卡包
    public static final String GET_CARD_PACKAGE = "app/cardPackage/getCardPackage";

    //获取卡内容列表
    public static final String GET_CARD_PACAGGE = "app/cardPackage/getCardContentList";

    //获取卡消费明细
    public static final String GET_CARD_CONSUME_DETAIL = "app/cardPackage/getConsumeDetail";

    //--------红领巾---------
    //获取所有楼群楼栋单元户号
    public static final String SELECT_CONSTRUCTION_LIST = "app/house/selectConstructionList";

    //绑定户号
    public static final String ID_BOUND_HOUSE = "/Ecommunity/app/house/idCodeBoundHouse";

    //查询已绑定的小区和户号
    public static final String ID_GET_HOUSE_INFO = "/Ecommunity/app/house/idCodeGetHouse";


    //顾小透---宽带套餐
    //获取套餐
    public static final String ELDERLY_CARE_PACKAGE = "packageType/getAllPackageType";

    //宽带阿里支付
    public static final String ELDERLY_CARE_ALI_PAY = "/user/app/applying/paidByAlipay";

    //宽带微信支付
    public static final String ELDERLY_CARE_WX_PAY = "user/app/applying/paidByWechatpay";

    //顾小透--订单详情
    public static final String ELDERLY_CARE_DEAL_SUCCEED = "user/app/applying/getDetailedOrderOfPackage";

    //宽带购买须知
    public static final String  ELDERLY_CARE_PURCHASE_NOTES = "/agreement/getAgreement";

    //申请社区
    public static final String APPLYING_COMMUNITY_GENERATED = "/user/app/applying/applyingCommunity";

    //--------顾小透--我的页面--------
    //获取套餐订单记录id
    public static final String GET_PACKAGE_RECORD_ID_BY_USER_ID_GENERATED = "user/app/applying/getPackageRecordIdByUserId";

    //获取宽带缴费记录
    public static final String GET_YANGLAO_ORDERS = "user/app/packageRecord/getPackageRecords";

    //获取宽带缴费记录详情
    public static final String GET_YANGLAO_ORDERS_DETAIL = "user/app/packageRecord/getDetailedOrderByRecordId";


    //---------打卡----------
    //查询已设定的打卡人员
    public static final String GET_OLD_USER_LIST_BY_USER_ID_GENERATED = "user/app/user/getOldUserListByUserId";

    //往月打卡记录
    public static final String GET_RECORD_IN_CALENDAR_STYLE_GENERATED = "/user/app/clockingInRecord/getRecordInCalendarStyle";

    //当日详细记录
    public static final String GET_DETAILED_RECORD_ON_DAY_GENERATED = "/user/app/clockingInRecord/getDetailedRecordOnDay";


    //提交留言
    public static final String ADD_TOPIC = "topic/addTopic";

    //话题列表
    public static final String GET_TOPIC_LIST = "topic/getTopicListV2";

    //话题点赞
    public static final String TOPIC_LIKE = "topic/topicLike";

    //话题评论列表下拉加载
    public static final String GET_TOPIC_REPLY_LIST = "topic/getTopicReplyList";

    //删除话题
    public static final String DELETE_TOPIC = "topic/deleteTopic";

    //回复话题（子回复）
    public static final String ADD_TOPIC_REPLY = "topic/addTopicReply";

    //话题详情
    public static final String GET_TOPIC_DETAIL = "topic/getTopicDetail";

    //获取话题点赞用户
    public static final String GET_TOPIC_LIKE_USERS = "topic/getTopicLikeUsers";

    //删除评论回复
    public static final String DELETE_COMMENT = "topic/deleteTopicReply";

    //收藏话题
    public static final String COLLECT_TOPIC = "app/user/addCollection";

    //获取收藏列表
    public static final String GET_COLLECTION = "app/user/getCollection";

    //获取用户所认证的小区
    public static final String GET_COMMUNITY_ID_BY_USER = "app/user/getCommunityIdByUser";

    //获取用户所认证的小区（新）
    public static final String GET_COMMUNITY_ID_BY_USER_NEW = "app/user/getCommunityIdByUserNew";

    //获取小区公告
    public static final String GET_COMMUNITY_ANNOUNCEMENT = "app/announcement/getAppAnnouncementList";

    //活动
    public static final String GET_LASTEST_ACTIVITY = "/fanghh/newActivity/getMostRecentActivity";


    //-------物业----------
    //物业头条 => 查询物业新闻标题列表
    public static final String GET_ANNOUNCEMENT_LIST = "app/announcement/getAppAnnouncementList";

    //更改信息已经查看状态
    public static final String UPDATE_MESSAGE_VIEWED = "app/user/updateMessageViewed";

    //-------工具箱---------
    //工具箱 -> 七部分查询
    public static final String GET_CONVENIENT_INFORMATION = "app/announcement/getConvenientInfoWithoutType";

    //-------工具箱---会议室预约----
    //会议室查询
    public static final String SELECT_CONVENIENT_INFORMATION = "app/announcement/selectConvenientInformationNew";

    // 查询广告图片
    public static final String GET_ADVERTISEMENT = "app/user/getAdvertisement";

    //查询广告图片 => 模块页面(顾小透，邦邦市集，更多)
    public static final String GET_ADVERTISEMENT_BY_MODULE = "/Ecommunity/advertisement/moduleAd";


//--------我的-------
    // 查询缴费记录
    public static final String GET_PAYMENT_RECORD = "app/payment/getPaymentRecordList";
    //查询缴费记录详情
    public static final String PAYMENT_RECORD_DETAIL = "app/payment/getPaymentRecordDetail";
    //查询应缴费/已缴费用详情
    public static final String PAYMENT_DETAIL = "app/payment/getPaymentDetail";
    // 查询应缴费/已缴费用
    public static final String PAYMENT_LIST = "app/payment/getPaymentList";


    //---------卡包------------
    //微信、支付宝支付接口（返回预付订单信息）
    public static final String PAYMENT_URL = "pay/appPay";

    //支付成功状态轮询接口
    public static final String PAY_CODE_POLLING ="app/cardPackage/payCodePolling";

    /**
     * --------------------分享模块---------------------
     */
    /**
     * 获取分享连接
     */
    public static final String SHARE_URL_HEAD = host("https://www.community-portal.example/Ecommunity/static/sharedOnMobile/sharedOnMobile.html");

    /**
     * 获取分享下载连接
     */
    public static final String SHARE_LOAD = "/Ecommunity/app/user/getShareDownload";

    /**
     * A relative path with no leading slash, unlike SHARE_LOAD just above, which is rooted at
     * /Ecommunity/. Resolved against a base ending in /Ecommunity/, it gives
     * .../Ecommunity/app/user/getMyTopic. Adding a leading slash would drop the /Ecommunity
     * segment under standard URL resolution.
     */
    public static final String GET_MY_TOPIC = "app/user/getMyTopic";

    /**
     * Shares the app/user/ relative form and resolution rule of GET_MY_TOPIC above. Its final
     * segment is getMyTopicReply, and it carries no doc comment.
     */
    public static final String GET_MY_RECEIVE = "app/user/getMyTopicReply";

    /**
     * 分享公告详情
     */
    public static final String SHARE_NOTICE_HEAD = host("https://www.community-portal.example/Ecommunity/static/sharedOnMobile/sharedOnMobileForNotice.html");

    /**
     * 用户协议页面
     */
    public static final String WEB_AGGREMENT = host("https://www.community-portal.example/Ecommunity/static/Privacy&Agreement/UserAgreement.html");

    /**
     * 获取公告类型
     */
    public static final String GET_ANNOUNCEMENT_TYPE = "app/announcement/getAnnouncementType";

    /**
     * 获取单条公告的详情
     */
    public static final String GET_ANNOUNCEMENT_DETAIL = "app/announcement/getAnnouncementDetails";

    /**
     * 在社区线里面获取社区公告
     */
    public static final String GET_APP_ANNOUNCEMENT = "app/announcement/getAppAnnouncementById";

    /**
     * 获得优惠券的链接
     */
    public static final String GET_COUPON = "coupons/getCoupons";

    /**
     * 获取推荐模块
     */
    public static final String GET_RECOMMEND_MODULE = "app/user/selectRecommendModule";

    /**
     * 心灵树模块 =>获取活动列表
     */
    public static final String GET_ACTIVITY_LIST = "activity/appActivityInfoList";


}
