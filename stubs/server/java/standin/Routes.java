/*
 * The stand-in server's routes (see StandInServer), one line each, grouped by job area. A route is
 * a generic action (Spec) over a collection of data.json, or a special written in its section.
 * Paths are those the app sends: without a leading "/" they lie under /Ecommunity/, as in URLConstant.
 * Seed rows go in data.json under their collection's name; a row with a houseId, unitId,
 * constructionId, communityId or cityId also shows the names of those rows (Spec.expand).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static standin.Spec.check;
import static standin.Spec.detail;
import static standin.Spec.list;
import static standin.StandInServer.FILES;
import static standin.StandInServer.RANDOM;
import static standin.StandInServer.SESSIONS;
import static standin.StandInServer.codes;
import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.key;
import static standin.StandInServer.md5;
import static standin.StandInServer.newId;
import static standin.StandInServer.ok;
import static standin.StandInServer.on;
import static standin.StandInServer.open;
import static standin.StandInServer.rows;
import static standin.StandInServer.text;

final class Routes {

    /** Fills the seeded rows' dates that count from today; run at each (re)load of the data. */
    static void seeded() {
        lessonTimes();
        clockingDates();
    }

    static void register() {
        // ---- Account access: codes, logins, session, passwords, phone binding, feedback
        open("app/getAppointPhoneVerifyCode", Routes::sendCode);
        open("app/verifyCodeLogin", Routes::codeLogin);
        open("app/appLogin.do", Routes::passwordLogin);
        on("app/checkSession", q -> q.user == null ? fail("请登录") : ok(null));
        open("app/user/wechatLogin", Routes::wechatLogin);
        open("app/user/forGetPassWord", q -> setPassword(q, find("users", "phone", q.str("phoneNum")), "password"));
        on("app/user/updatePassword", q -> q.user == null ? fail("请登录") : setPassword(q, q.user, "password"));
        on("app/user/updatePayPassword", q -> q.user == null ? fail("请登录") : setPassword(q, q.user, "payPassword"));
        on("app/user/selectUserLoginType", Routes::loginType);
        on("app/user/changePhone", Routes::changePhone);
        on("app/user/mergeAccount", Routes::mergeAccount);
        on("app/user/addFeedBack", Spec.add("feedbacks", "remark", "contactInformation", "userId=@user").login());

        // ---- 0. Start of the app (MainActivity)
        on("app/version/checkUpdate", Routes::checkUpdate);
        on("app/user/getCommunityIdByUserNew", Routes::communities);

        // ---- Home tab (HomeFragment, HomeHeaderInitHelper)
        on("app/user/getAdvertisement", list("banners"));
        on("/Ecommunity/user/getHomePageInfo", Routes::homepage);
        on("topic/getTopicListV2", Routes::topics);
        on("app/house/getBoundHouse", Routes::boundHouses);

        // ---- Service tab (CommunityServiceFragment)
        on("app/announcement/getConvenientInfoWithoutType", list("convenientInfo", "communityId").order("-time"));
        on("app/announcement/getAppAnnouncementList", list("notices", "communityId=communityIdList").order("-date"));
        on("/Ecommunity/advertisement/moduleAd", detail("moduleAds", "module"));
        on("/Ecommunity/user/getModelList", list("models", "type"));

        // ---- Me tab (AccountFragment)
        on("app/user/getAppUserInfo", Routes::userInfo);
        on("market/skill/getSkillsByUserId", list("userSkills", "userId", "status:已认证"));
        on("/Ecommunity/app/user/getShareDownload", detail("shares", "id"));
        on("app/user/checkTenantApplication", check("tenantApplications", "landlordId=@user", "status:待审核").as("needToApplication").login());
        on("/Ecommunity/app/getLevelAndRole", Routes::levelAndRole);
        on("/Ecommunity/appLandlord/landlordApprove", check("landlords", "userId=@user", "status:已认证").login());
        on("/fanghh/newActivity/getMostRecentActivity", detail("activityBookings", "userId=@user").login());

        // ---- Coupon pop-up
        on("coupons/receiveCoupons", Routes::coupons);
        on("coupons/getCoupons", Routes::claimCoupon);

        // ---- Posts and post detail
        on("topic/topicLike", Routes::likeTopic);
        on("app/user/addCollection", Routes::collect);
        on("topic/deleteTopic", Routes::deleteTopic);
        on("topic/addTopic", Routes::addTopic);
        on("topic/getTopicDetail", Routes::topicDetail);
        on("topic/getTopicLikeUsers", Routes::likeUsers);
        on("topic/getTopicReplyList", Routes::topicReplies);
        on("topic/addTopicReply", Routes::addReply);
        on("topic/deleteTopicReply", Routes::deleteReply);

        // ---- Notices and convenience information
        on("app/announcement/getAnnouncementDetails", Routes::announcement);
        on("app/announcement/getAnnouncementType", list("infoTypes"));
        on("app/announcement/selectConvenientInformationNew", Routes::infoByType);

        // ---- Activities
        on("activity/appActivityInfoList", list("activities", "communityId=communityIdList").order("-startTime"));

        // ---- Messages
        on("app/user/getMyMessageType", Routes::messageTypes);
        on("app/user/getMyMessage", Routes::messages);

        // ---- Update and pictures: the seeded files under /oss/ (a picture is a plain colour)
        rows("ossFiles").forEach(f -> FILES.put(text(f, "path"), f.has("color") ? picture(text(f, "color"))
                : text(f, "content").getBytes(java.nio.charset.StandardCharsets.UTF_8)));

        // ---- Profile: avatar, nickname, phone, mail
        on("app/user/uploadPortrait", Routes::uploadPortrait);
        on("app/user/updateUserName", Routes::updateUserName);
        on("app/house/selectUserPhone", q -> q.user == null ? fail("请登录") : ok(pick(q.user, "phone")));
        on("app/user/checkVerify", q -> useCode(q.str("phoneNum"), q.str("verifyCode")) ? ok(null) : fail("验证码错误"));
        on("app/user/getUserEmail", Routes::userEmail);
        on("app/user/sendEmail", Routes::sendEmail);
        on("app/user/checkEmailVerify", q -> useCode(q.str("email"), q.str("verifyCode")) ? ok(null) : fail("验证码错误"));
        on("app/user/updateEmail", Routes::updateEmail);

        // ---- Identity and skills: real name, Zhima, skill certification
        on("app/user/verified", Routes::verified);
        on("app/user/getUserReviewsDetail", detail("reviews", "userId=@user").login());
        on("app/user/cancelReview", Routes::cancelReview);
        on("app/user/zhimaCerification", Routes::zhimaCertify);
        on("app/user/zhimaQuery", Routes::zhimaQuery);
        on("market/skill/getAllSkills", list("skills"));
        on("market/skill/getAllViewBuildings", Routes::viewBuildings);
        on("app/house/getBoundCommunity", list("userCommunities", "userId=@user").login());
        on("app/house/selectCityList", Routes::cityList);
        on("market/skill/applySkill", Routes::applySkill);

        // ---- My posts and collections
        on("app/user/getMyTopic", q -> topics(MY_TOPICS, q));
        on("app/user/getMyTopicReply", Routes::myReplies);
        on("app/user/updateMessageViewed", Routes::replyViewed);
        on("app/user/getCollection", q -> topics(COLLECTED_TOPICS, collected(q, q.str("type"))));
        on("app/user/getCollectionStores", q -> COLLECTED_STORES.run(collected(q, "store")));

        // ---- House binding: communities, houses, members
        on("app/house/getUserBoundCommunity", Routes::boundCommunities);
        on("app/house/getUserHouseRelationList", list("boundHouses", "userId=@user").login());
        on("app/house/selectCommunityList", Routes::cityCommunities);
        on("app/house/boundCommunity", Routes::bindCommunity);
        on("app/house/selectConstructionList", q -> ok(children("buildings", "communityId", q.str("buildingId"), "constructionId", "constructionName", q.str("constructionName"))));
        on("app/house/selectUnitList", q -> ok(children("units", "constructionId", q.str("constructionId"), "unitId", "unitName", null)));
        on("app/house/selectHouseList", Routes::unitHouses);
        on("app/house/checkHouseOwner", q -> ok(obj("returnedMessage", owner(q.str("houseId")) == null ? null : "该房间已有房主")));
        on("app/house/boundHousing", Routes::bindHouse);
        on("app/house/getAddressDetails", Routes::houseMembers);
        on("app/house/settingDefaultAddress", Routes::setDefault);
        on("app/house/untiedHouse", Routes::untie);
        on("app/house/reviewTenants", Routes::reviewTenant);
        on("app/house/changeHouseOwner", Routes::changeOwner);
        on("app/house/cancelBoundHouseApplication", Routes::cancelApplication);
        on("/Ecommunity/app/house/idCodeGetHouse", Routes::codeHouse);
        open("app/getPhoneVerifyCode", Routes::sendCode);
        on("/Ecommunity/app/house/idCodeBoundHouse", Routes::codeBindHouse);

        // ---- Property fees and payments
        on("app/payment/selectChargeProjectListNew", Routes::chargeProjects);
        on("app/payment/selectChargeProjectList", Routes::chargeProjectGroups);
        on("app/payment/getPaymentList", Routes::unpaidBills);
        on("app/payment/getPaymentDetail", Routes::bill);
        on("app/payment/getPaymentRecordList", list("bills", "payerId=@user", "paid:true").order("-billTime").login());
        on("app/payment/getPaymentRecordDetail", Routes::bill);
        on("app/user/getUserSimpleFinanceInfo", detail("finances", "userId=@user").login());
        on("app/user/checkPayPassword", q -> q.user == null ? fail("请登录") : q.user.has("payPassword") ? said("已设置支付密码") : fail("请先设置支付密码"));
        on("pay/appPay", Routes::appPay);
        on("pay/balancePay", Routes::balancePay);
        on("pay/skipRepairPayment", Routes::zeroPay);

        // ---- Repairs
        on("app/repair/getWarrantyPeriod", Routes::warranty);
        on("app/repair/getRepairProjectList", list("repairProjects", "communityId"));
        on("app/repair/submitRepair", Routes::submitRepair);
        on("app/repair/getRepairRecordList", Routes::repairs);
        on("repair/getRepairProgressRate", Routes::repairDetail);
        on("app/repair/giveUpRepair", q -> repairStep(q, "repairId", "3", "6", "放弃维修", null));
        on("app/repair/repairComplete", q -> repairStep(q, "repairProcessId", "8", "9", "维修完成", null));
        on("app/repair/secondaryRepair", q -> repairStep(q, "repairProcessId", "8", "10", "申请返修", q.str("reason")));

        // ---- Complaints and suggestions to the property company
        on("app/user/selectUserPropertyList", Routes::properties);
        on("app/user/complaintType", list("complaintTypes"));
        on("app/user/complaintTenement", Routes::complain);
        on("app/user/selectUserComplaint", q -> complaints(q, null));
        on("app/user/selectUserComplaintAll", q -> complaints(q, q.str("complaintId")));

        // ---- Landlord: houses, commission, income, withdrawal
        on("/Ecommunity/appLandlord/landlordApproveList", list("landlordHouses", "userId=@user").login());
        on("appLandlord/houseTime", Routes::incomeMonths);
        on("appLandlord/incomeDetails", Routes::incomeDetails);
        on("appLandlord/getAgreement", q -> ok(rows("agreements").get(0).get("text")));
        on("appLandlord/selectCommunityList", q -> ok(values(rows("communities"), "communityName")));
        on("/shtms_2_0/appLandlord/selectFacilitiesList", list("facilities"));
        on("appLandlord/submitHouseDelegation", Routes::delegate);
        on("/Ecommunity/appLandlord/landlordIncome", Routes::landlordIncome);
        on("/Ecommunity/appLandlord/getUserWallet", q -> q.user == null ? fail("请登录") : ok(new JsonPrimitive(String.format("%.2f", landlordBalance(q.userId())))));
        on("/Ecommunity/appLandlord/applyForWithdrawal", Routes::withdraw);
        on("/Ecommunity/appLandlord/landlordWithdrawalList", list("withdrawals", "userId=@user").order("-withdrawalTime").login());
        on("/Ecommunity/appLandlord/landlordHouseList", Routes::rentedHouses);
        on("/Ecommunity/appLandlord/landlordHasBeenBookedAll", Routes::bookedIncomes);
        on("/Ecommunity/appLandlord/landlordHasBeenBooked", Routes::bookedIncomes);

        // ---- Bangbang marketplace
        on("app/user/getCommunityIdByUser", Routes::communitiesAndAll);
        on("market/goodsType/getGoodsTypeNameForUser", list("goodsTypes", "property"));
        on("market/goods/selectMallGoodsList_v3", Routes::mallGoods);
        on("market/goods/getPopularSearchMessage", list("popularSearches", "type"));

        // ---- Mall and cart
        on("market/order/getShoppingCart", list("cartItems", "userId=@user").login());
        on("market/order/addInShoppingCart", Routes::cartQuantity);
        on("market/order/changeShoppingCartGoodsSize", Routes::cartSize);
        on("market/order/removeShoppingCart", Spec.remove("cartItems", "shoppingCartId=shoppingCartIdList", "userId=@user").login());

        // ---- Points
        on("/finance/admin/point/getUserAllPointInfo", list("pointAccounts", "userId=@user").login());
        on("/finance/admin/point/getUserPointInfo", detail("pointAccounts", "userId=@user", "pointType").login());
        on("/finance/admin/point/getAvailablePointValidity", list("pointBatches", "userId=@user", "pointType", "state:available").login());
        on("/finance/admin/point/getFrozenPointValidity", list("pointBatches", "userId=@user", "pointType", "state:frozen").login());
        on("/finance/admin/point/getPointTypes", list("pointTypes"));
        on("/Ecommunity/market/goods/getPointsGoodsList", list("pointsGoods", "type"));
        on("app/user/selectFinanceDetailType", list("financeTypes", "parentCode"));
        on("app/user/getUserFinanceDetail_New", Routes::financeDetail);

        // ---- Cards and vouchers; "cashier/scan" is the shop till's end of the same server
        on("app/cardPackage/getCardPackage", list("cardEntities", "userId=@user").login());
        on("/Ecommunity/app/cardPackage/deleteCardEntity", Routes::deleteCard);
        on("app/cardPackage/varifyCardPassword", q -> stockCard(q) == null ? fail("卡号或密码错误") : ok(null));
        on("app/cardPackage/activeCard", Routes::activeCard);
        on("app/cardPackage/getCardContentList", Routes::cardContents);
        on("app/cardPackage/getCouponsListDetail", Routes::cardCoupons);
        on("app/cardPackage/addCardPriority", Routes::cardPriority);
        on("app/cardPackage/getPayCode", Routes::payCode);
        on("app/cardPackage/payCodePolling", detail("payCodes", "payCode", "userId=@user").login());
        on("app/cardPackage/getConsumeDetail", detail("consumptions", "couponsEntityId"));
        on("appCoupons/getCouponsTypeList", q -> wrap(list("couponEntities", "userId=@user", "status").login().run(q), "list"));
        on("appCoupons/selectCouponsEntity", Routes::coupon);
        on("appCoupons/selectCouponsStatus", detail("consumptions", "id"));
        on("appCoupons/selectUseAllCoupons", detail("consumptions", "couponsEntityId=id"));
        on("cashier/scan", Routes::scan);

        // ---- Wallet; its balance is the user's "finances" row (getUserSimpleFinanceInfo above)
        on("pay/aliRecharge", q -> recharge(q, "alipay"));
        on("pay/wechatRecharge", q -> recharge(q, "wechat"));

        // ---- School: lessons, teachers, showcase, timetable, booking, my lessons
        on("/Ecommunity/app/lesson/queryUserRelatedInfo", Routes::lessonSummary);
        on("/Ecommunity/app/lesson/queryStudentStyleList", q -> showcase(q, false));
        on("/Ecommunity/app/lesson/queryStudentStyleDetailList", q -> showcase(q, true));
        on("/Ecommunity/app/lesson/queryLessonPage", Routes::hotLessons);
        on("/Ecommunity/app/lesson/queryAppTeacherDetail", detail("teachers", "id=teacherId"));
        on("/Ecommunity/app/lesson/queryAppLessonDetail", Routes::lessonDetail);
        on("/Ecommunity/app/lesson/queryAppLessonArrangement", Routes::dayLessons);
        on("/Ecommunity/app/lesson/queryOrderInfo", Routes::lessonOrderInfo);
        on("/Ecommunity/app/lesson/queryMonthlyLessonArrangement", Routes::monthLessons);
        on("/Ecommunity/app/lesson/confirmOrder", Routes::confirmLessonOrder);
        on("/Ecommunity/app/lesson/confirmPayment", Routes::payLessonOrder);
        on("/Ecommunity/app/lesson/queryAppMyUpcomingLessonArrangement", q -> myLessons(q, true));
        on("/Ecommunity/app/lesson/queryAppMyExpiredLessonArrangement", q -> myLessons(q, false));
        on("/Ecommunity/app/lesson/queryOrderDetail", Routes::lessonOrderDetail);
        on("/Ecommunity/app/lesson/updateOrderStatus", Routes::signInLesson);
        on("/Ecommunity/app/lesson/queryAppMyLessonBag", list("lessonBags", "userId=@user").login());
        on("/Ecommunity/app/lesson/queryAppMyLessonTicket", list("lessonTickets", "userId=@user").login());

        // ---- Elderly care (clockingIn host): packages, orders, the elderly and their check-ins
        on("/clockingIn/community/getCommunityByCommunityName", Routes::elderCommunities);
        on("/clockingIn/building/getBuildingByCommunityId", q -> elderPlaces(q, "buildings", "communityId", "constructionName"));
        on("/clockingIn/unit/getUnitByBuildingId", q -> elderPlaces(q, "units", "constructionId=buildingId", "unitName"));
        on("/clockingIn/house/getHouseByUnitId", q -> elderPlaces(q, "houses", "unitId", "houseName"));
        on("/clockingIn/user/app/applying/applyingCommunity", Routes::applyCommunity);
        on("/clockingIn/packageType/getAllPackageType", list("packageTypes"));
        on("/clockingIn/agreement/getAgreement", detail("elderAgreements"));
        on("/clockingIn/user/app/applying/paidByAlipay", q -> elderCareOrder(q, "支付宝"));
        on("/clockingIn/user/app/applying/paidByWechatpay", q -> elderCareOrder(q, "微信"));
        // A package paid from the balance goes through section D's pay route, then becomes a paid record.
        StandInServer.Action balancePay = StandInServer.ROUTES.get(key("pay/balancePay"));
        on("pay/balancePay", q -> "elder_care".equals(q.str("orderType")) ? elderCareBalancePay(q, balancePay) : balancePay.run(q));
        on("/clockingIn/user/app/applying/getDetailedOrderOfPackage", Routes::lastElderCareOrder);
        on("/clockingIn/user/app/packageRecord/getPackageRecords", Routes::elderCareOrders);
        on("/clockingIn/user/app/packageRecord/getDetailedOrderByRecordId", q -> elderCareOrderDetail(q, find("packageRecords", "id", q.str("packageRecordId"))));
        on("/clockingIn/userRelativeType/getAllUserRelativeTypes", list("relationTypes"));
        on("/clockingIn/user/app/applying/addAnOldUser", Routes::addOldUser);
        on("/clockingIn/user/app/applying/getVerifyCode", Routes::elderCode);
        on("/clockingIn/user/app/applying/checkVerifyCode", q -> useCode(CODE_PHONES.get(q.session), q.str("verifyCode")) ? ok(null) : fail("验证码错误"));
        on("/clockingIn/user/app/user/getOldUsersByPhoneNum", q -> q.str("phoneNum") == null ? fail("请输入手机号") : list("oldUsers", "phoneNum").run(q));
        on("/clockingIn/user/app/applying/getPackageRecordIdByUserId", Routes::packageRecordId);
        on("/clockingIn/user/app/applying/bindAnOldUser", Routes::bindOldUser);
        on("/clockingIn/user/app/user/getOldUserListByUserId", Routes::oldUsersOf);
        on("/clockingIn/user/app/clockingInRecord/getRecordInCalendarStyle", Routes::checkInMonth);

        // ---- Door access and visitors: the user's communities and houses, arrears, visitor pass codes
        on("/Ecommunity/app/house/getUserBoundHouseInCommunitys", Routes::doorCommunities);
        on("/Ecommunity/app/house/getBoundHouseByCommunityId", Routes::doorHouses);
        on("/Ecommunity/app/payment/checkArrearsByHouseId", q -> ok(one("arrears", new JsonPrimitive(arrears(q.str("houseId"))))));
        on("/Ecommunity/app/device/visitorRegistration", Routes::registerVisitor);
    }

    /** The user's communities; none (or no user) is a failure, which keeps the service tab closed. */
    static JsonObject communities(StandInServer.Req q) {
        JsonObject reply = list("userCommunities", "userId=@user").run(q);
        return reply.getAsJsonArray("data").size() == 0 ? fail("未绑定小区") : reply;
    }

    // ---- Account access

    /** Issues a 4-digit code for the phone, "sent" by printing it; the reply does not carry it. */
    static JsonObject sendCode(StandInServer.Req q) {
        String phone = q.str("phoneNum");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if ("bindingPhone".equals(q.str("application")) && find("users", "phone", phone) != null) return fail("手机号码已被使用");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        codes().put(phone, code);
        System.out.println("[stand-in] verification code for " + phone + ": " + code);
        return ok(new JsonObject());
    }

    /** A code is good once, for the phone it was issued to. */
    static boolean useCode(String phone, String code) {
        return phone != null && code != null && codes().remove(phone, code);
    }

    /** Logs in by phone and code; an unknown phone registers a new user. */
    static JsonObject codeLogin(StandInServer.Req q) {
        String phone = q.str("phoneNum");
        if (!useCode(phone, q.str("verifyCode"))) return fail("验证码错误");
        JsonObject user = find("users", "phone", phone);
        if (user == null) {
            user = newUser(phone);
            user.addProperty("phone", phone);
            return login(q, user, true, "16000001");
        }
        return login(q, user, false, "16000001");
    }

    /** Logs in by the WeChat account the auth code stands for; a new one registers a user without a phone. */
    static JsonObject wechatLogin(StandInServer.Req q) {
        String openId = q.str("code");
        if (openId == null || openId.isEmpty()) return fail("微信授权失败");
        JsonObject user = find("users", "wxOpenId", openId);
        if (user == null) {
            user = newUser("微信用户");
            user.addProperty("wxOpenId", openId);
            return login(q, user, true, "16000003");
        }
        return login(q, user, false, "16000003");
    }

    static JsonObject newUser(String nickName) {
        JsonObject user = new JsonObject();
        user.addProperty("id", newId());
        user.addProperty("nickName", nickName);
        user.addProperty("level", 1);
        user.add("role", new JsonArray());
        user.addProperty("reviewStatus", "去认证");
        rows("users").add(user);
        return user;
    }

    /** Logs in by phone or nickname and the password's MD5, as PasswordFragment sends it. */
    static JsonObject passwordLogin(StandInServer.Req q) {
        String name = q.str("loginName"), password = q.str("password");
        for (JsonObject user : rows("users")) {
            boolean named = name != null && (name.equals(text(user, "phone")) || name.equals(text(user, "nickName")));
            if (named && password != null && password.equals(text(user, "password"))) return login(q, user, false, "16000002");
        }
        return fail("用户名或密码错误");
    }

    /**
     * Gives the user a new token, ties the session to them, keeps how they logged in (16000001 code,
     * 16000002 password, 16000003 WeChat) and answers UserLoginBean.
     */
    static JsonObject login(StandInServer.Req q, JsonObject user, boolean newUser, String loginType) {
        String id = text(user, "id"), token = md5(id + RANDOM.nextLong());
        user.addProperty("token", token);
        user.addProperty("loginType", loginType);
        SESSIONS.put(q.session, id);
        JsonObject d = profile(user);
        for (String field : new String[]{"id", "nickName", "phone", "portrait", "token"}) d.add(field, user.get(field));
        JsonArray tags = new JsonArray();
        mine("userCommunities", id).forEach(c -> tags.add(text(c, "communityId")));
        d.add("tags", tags);
        d.addProperty("newUser", newUser);
        d.addProperty("reviewStatus", "已实名".equals(text(user, "reviewStatus")));
        d.addProperty("marketSkillCertification", mine("userSkills", id).stream().anyMatch(s -> "已认证".equals(text(s, "status"))));
        return ok(d);
    }

    /** Sets the user's login or pay password (the MD5 the app sends) once the code sent to their phone checks out. */
    static JsonObject setPassword(StandInServer.Req q, JsonObject user, String field) {
        if (user == null) return fail("该手机号未注册");
        if (!useCode(text(user, "phone"), q.str("verifyCode"))) return fail("验证码错误");
        if (q.str("password") == null || q.str("password").isEmpty()) return fail("请输入新密码");
        user.addProperty(field, q.str("password"));
        return said("密码修改成功");
    }

    /** The user's last way of logging in and whether a phone is still to be bound (CheckLoginTypeBean). */
    static JsonObject loginType(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject d = new JsonObject();
        d.add("loginType", q.user.get("loginType"));
        d.addProperty("needBoundPhone", !q.user.has("phone"));
        return ok(d);
    }

    /** Binds a phone to the user once its code checks out; a phone another user has is refused. */
    static JsonObject changePhone(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        String phone = q.str("phoneNum");
        JsonObject owner = find("users", "phone", phone);
        if (owner != null && owner != q.user) return fail("手机号码已被使用");
        if (!useCode(phone, q.str("verifyCode"))) return fail("验证码错误");
        q.user.addProperty("phone", phone);
        return said("绑定成功");
    }

    /** Merges the user's WeChat account into the account that has the phone; the user logs in again. */
    static JsonObject mergeAccount(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        String phone = q.str("phoneNum");
        JsonObject owner = find("users", "phone", phone);
        if (owner == null || owner == q.user) return fail("该手机号未注册");
        if (!useCode(phone, q.str("verifyCode"))) return fail("验证码错误");
        owner.add("wxOpenId", q.user.get("wxOpenId"));
        rows("users").remove(q.user);
        return said("合并成功，请重新登录");
    }

    static JsonObject said(String message) {
        JsonObject reply = ok(null);
        reply.addProperty("message", message);
        return reply;
    }

    /** What login and user info share: counts, the default house and the first community. */
    static JsonObject profile(JsonObject user) {
        String id = text(user, "id");
        JsonObject d = new JsonObject();
        d.addProperty("myTopicNum", mine("topics", id).size());
        d.addProperty("myCollectionNum", mine("collections", id).size());
        d.addProperty("replyNum", repliesTo(id).size());
        List<JsonObject> houses = mine("boundHouses", id);
        houses.sort((a, b) -> Boolean.compare(!"true".equals(text(a, "default")), !"true".equals(text(b, "default"))));
        if (!houses.isEmpty()) d.add("houseResult", pick(Spec.expand(houses.get(0)), "communityName", "constructionName", "unitName", "houseNum"));
        List<JsonObject> communities = mine("userCommunities", id);
        if (!communities.isEmpty()) d.add("communityResult", pick(Spec.expand(communities.get(0)), "communityName"));
        return d;
    }

    // ---- Home tab

    private static final Spec MODULES = list("modules", "communityId=buildingId").order("sort");

    /** The community's home modules; the "product" module lists the goods marked hot. */
    static JsonObject homepage(StandInServer.Req q) {
        JsonObject reply = MODULES.run(q);
        for (JsonElement m : reply.getAsJsonArray("data")) {
            if (!"product".equals(text(m.getAsJsonObject(), "modelCode"))) continue;
            JsonArray items = new JsonArray();
            for (JsonObject goods : rows("goods")) {
                if (!"true".equals(text(goods, "hot"))) continue;
                JsonObject item = new JsonObject();
                item.add("modelId", goods.get("goodsId"));
                item.add("modelTitle", goods.get("title"));
                item.add("modelPicture", goods.get("goodsPic"));
                item.add("pointPrice", goods.get("points"));
                item.add("cashPrice", goods.get("cashes"));
                items.add(item);
            }
            m.getAsJsonObject().add("modelDetailsResultList", items);
        }
        return reply;
    }

    private static final Spec TOPICS = list("topics", "communityId=communityIdList").order("-announceDate");

    /** The feed; a community list of only "" (none chosen, e.g. logged out) filters nothing. */
    static JsonObject topics(StandInServer.Req q) {
        if ("[\"\"]".equals(String.valueOf(q.fields.get("communityIdList")))) q.fields.remove("communityIdList");
        return topics(TOPICS, q);
    }

    /** The spec's posts with their author, counts and what the asking user did to them. */
    static JsonObject topics(Spec spec, StandInServer.Req q) {
        JsonObject reply = spec.run(q);
        for (JsonElement e : reply.getAsJsonArray("data")) {
            JsonObject t = e.getAsJsonObject();
            String id = text(t, "id"), me = q.userId();
            JsonObject author = find("users", "id", text(t, "userId"));
            t.addProperty("topicId", id);
            if (author != null) {
                t.add("userName", author.get("nickName"));
                t.add("protrait", author.get("portrait"));
            }
            t.addProperty("likeNum", where("topicLikes", "topicId", id).size());
            t.addProperty("liked", where("topicLikes", "topicId", id).stream().anyMatch(r -> me.equals(text(r, "userId"))));
            t.addProperty("commentNum", where("topicReplies", "topicId", id).size());
            t.addProperty("collectioned", mine("collections", me).stream().anyMatch(r -> id.equals(text(r, "targetId"))));
            t.addProperty("allowDelete", !me.isEmpty() && me.equals(text(t, "userId")));
        }
        return reply;
    }

    // ---- Me tab

    /** The logged-in user's profile, as GetUserInfoBean reads it. */
    static JsonObject userInfo(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject user = q.user, d = profile(user);
        d.add("userName", user.get("nickName"));
        d.add("phoneNum", user.get("phone"));
        for (String field : new String[]{"portrait", "email", "realName", "reviewStatus"}) d.add(field, user.get(field));
        d.addProperty("replyRedPoint", repliesTo(q.userId()).stream().anyMatch(r -> !"true".equals(text(r, "read"))));
        JsonArray skills = new JsonArray();
        mine("userSkills", q.userId()).forEach(s -> skills.add(pick(s, "skillName", "status")));
        d.add("userMarketSkillResults", skills);
        String states = skills.toString();
        if (states.contains("已认证")) d.addProperty("userMarketSkillStatus", "已认证");
        else if (states.contains("待认证")) d.addProperty("userMarketSkillStatus", "待认证");
        return ok(d);
    }

    /** The user's level and roles (0 staff, 1 owner); no user has level 0 and no role. */
    static JsonObject levelAndRole(StandInServer.Req q) {
        JsonObject d = new JsonObject();
        d.addProperty("level", q.user == null ? 0 : q.user.get("level").getAsInt());
        JsonArray roles = new JsonArray();
        if (q.user != null) {
            for (JsonElement r : q.user.getAsJsonArray("role")) {
                JsonObject role = new JsonObject();
                role.add("id", r);
                roles.add(role);
            }
        }
        d.add("role", roles);
        return ok(d);
    }

    // ---- Coupon pop-up

    /** giveOutWay of a coupon the user has claimed (CouponsAllocationBean.COUPON_GOT_SYMBOL). */
    static final String GOT = "18200001";
    private static final Spec COUPONS = list("coupons", "location").login();

    static JsonObject coupons(StandInServer.Req q) {
        JsonObject reply = COUPONS.run(q);
        if (!reply.has("data")) return reply;
        for (JsonElement c : reply.getAsJsonArray("data")) {
            if (claimed(q.userId(), text(c.getAsJsonObject(), "id"))) c.getAsJsonObject().addProperty("giveOutWay", GOT);
        }
        return reply;
    }

    static JsonObject claimCoupon(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        String couponId = q.str("couponId");
        JsonObject coupon = find("coupons", "id", couponId);
        if (coupon == null) return fail("优惠券不存在");
        if (claimed(q.userId(), couponId)) return fail("您已领取过该优惠券");
        // The claimed coupon is a voucher of the user's (couponEntities), valid as the coupon says.
        JsonObject row = pick(coupon, "discountType", "discountUnit", "discountPercent", "elseType", "startTime", "endTime");
        row.addProperty("id", newId());
        row.addProperty("userId", q.userId());
        row.addProperty("couponId", couponId);
        row.add("name", coupon.get("couponsName"));
        row.add("typeName", coupon.get("title"));
        row.add("couponsTypeName", coupon.get("title"));
        row.add("discountPrice", coupon.get("faceValue"));
        row.addProperty("status", "未使用");
        if (!"0".equals(text(coupon, "availableTimeType"))) {
            long now = System.currentTimeMillis();
            row.addProperty("startTime", now);
            row.addProperty("endTime", now + Long.parseLong(text(coupon, "availableTimeType")) * 86400000L);
        }
        rows("couponEntities").add(row);
        return ok(row);
    }

    static boolean claimed(String userId, String couponId) {
        return mine("couponEntities", userId).stream().anyMatch(r -> couponId.equals(text(r, "couponId")));
    }

    // ---- Posts and post detail

    private static final Spec LIKE = Spec.add("topicLikes", "topicId", "userId=@user");
    private static final Spec TOPIC_REPLIES = list("topicReplies", "topicId").order("time");

    /** A login failure, a missing field or an unknown post, as a failure; else null. */
    static JsonObject noTopic(StandInServer.Req q, String... fields) {
        JsonObject no = refused(q, fields);
        return no == null && find("topics", "id", q.str("topicId")) == null ? fail("话题不存在") : no;
    }

    static JsonObject likeTopic(StandInServer.Req q) {
        JsonObject no = noTopic(q, "topicId");
        if (no != null) return no;
        if (where("topicLikes", "topicId", q.str("topicId")).stream().anyMatch(r -> q.userId().equals(text(r, "userId")))) return fail("不能重复点赞！");
        LIKE.run(q);
        return said("点赞成功");
    }

    /** Collects a post (or another target by type), or drops it when the user has it already. */
    static JsonObject collect(StandInServer.Req q) {
        JsonObject no = refused(q, "id", "type");
        if (no != null) return no;
        if ("topic".equals(q.str("type")) && find("topics", "id", q.str("id")) == null) return fail("话题不存在");
        List<JsonObject> had = mine("collections", q.userId());
        had.removeIf(r -> !q.str("id").equals(text(r, "targetId")));
        if (!had.isEmpty()) {
            rows("collections").removeAll(had);
            return said("取消收藏");
        }
        JsonObject row = obj("id", newId());
        row.addProperty("userId", q.userId());
        row.addProperty("targetId", q.str("id"));
        row.addProperty("type", q.str("type"));
        rows("collections").add(row);
        return said("收藏成功");
    }

    /** Deletes one of the user's own posts. */
    static JsonObject deleteTopic(StandInServer.Req q) {
        JsonObject no = noTopic(q, "topicId");
        if (no != null) return no;
        JsonObject topic = find("topics", "id", q.str("topicId"));
        if (!q.userId().equals(text(topic, "userId"))) return fail("只能删除自己的话题");
        rows("topics").remove(topic);
        return said("删除成功");
    }

    /** A new post in a community: text and/or pictures (uploaded to /oss/ before). */
    static JsonObject addTopic(StandInServer.Req q) {
        JsonObject no = refused(q, "communityId");
        if (no != null) return no;
        JsonArray pics = array(q, "topicPicResults");
        if ((q.str("contain") == null || q.str("contain").trim().isEmpty()) && pics == null) return fail("内容不能为空");
        JsonObject topic = obj("id", newId());
        topic.addProperty("userId", q.userId());
        topic.addProperty("communityId", q.str("communityId"));
        topic.addProperty("contain", q.str("contain"));
        topic.addProperty("announceDate", System.currentTimeMillis());
        topic.addProperty("pageviews", 0);
        topic.addProperty("sequence", rows("topics").size() + 1);
        topic.add("topicPicResults", pics == null ? new JsonArray() : pics);
        rows("topics").add(topic);
        return said("发布成功");
    }

    static JsonObject topicDetail(StandInServer.Req q) {
        JsonObject topic = find("topics", "id", q.str("topicId"));
        if (topic == null) return fail("话题不存在");
        JsonObject d = pick(topic, "announceDate", "contain", "topicPicResults"), author = find("users", "id", text(topic, "userId"));
        d.add("userName", author.get("nickName"));
        d.add("headPortrait", author.get("portrait"));
        return ok(d);
    }

    static JsonObject likeUsers(StandInServer.Req q) {
        JsonArray users = new JsonArray();
        for (JsonObject like : where("topicLikes", "topicId", q.str("topicId"))) {
            JsonObject u = obj("userId", text(like, "userId"));
            u.add("userName", find("users", "id", text(like, "userId")).get("nickName"));
            users.add(u);
        }
        return ok(users);
    }

    /** A post's comments, oldest first, by page, with their authors and whom they answer. */
    static JsonObject topicReplies(StandInServer.Req q) {
        if (find("topics", "id", q.str("topicId")) == null) return fail("话题不存在");
        JsonObject reply = TOPIC_REPLIES.run(q);
        for (JsonElement e : reply.getAsJsonArray("data")) {
            JsonObject r = e.getAsJsonObject(), author = find("users", "id", text(r, "userId")), aim = find("users", "id", text(r, "aimUserId"));
            r.add("topicReplyId", r.get("id"));
            r.add("replyUserId", r.get("userId"));
            r.add("replyUserName", author.get("nickName"));
            r.add("replyUserPortrait", author.get("portrait"));
            if (aim != null) r.add("aimUserName", aim.get("nickName"));
            r.add("contain", r.get("content"));
            r.add("replyDate", r.get("time"));
        }
        return reply;
    }

    /** A comment on a post, or a reply to another user's comment when aimUserId is given. */
    static JsonObject addReply(StandInServer.Req q) {
        JsonObject no = noTopic(q, "topicId", "contain");
        if (no != null) return no;
        JsonObject r = obj("id", newId());
        r.addProperty("topicId", q.str("topicId"));
        r.addProperty("userId", q.userId());
        r.addProperty("content", q.str("contain"));
        if (q.str("aimUserId") != null && !q.str("aimUserId").isEmpty()) r.addProperty("aimUserId", q.str("aimUserId"));
        r.addProperty("time", System.currentTimeMillis());
        r.addProperty("read", false);
        rows("topicReplies").add(r);
        return said("评论成功");
    }

    /** Deletes one of the user's own comments. */
    static JsonObject deleteReply(StandInServer.Req q) {
        JsonObject no = refused(q, "topicReplyId");
        if (no != null) return no;
        JsonObject r = find("topicReplies", "id", q.str("topicReplyId"));
        if (r == null || !q.userId().equals(text(r, "userId"))) return fail("只能删除自己的评论");
        rows("topicReplies").remove(r);
        return said("删除成功");
    }

    // ---- Notices and convenience information

    private static final Spec INFO = list("convenientInfo", "typeId=id", "communityId=communities").order("-time");

    /** A notice or a convenience information item as AppAnnouncementBean reads it; text and cover make one picture row when it has none. */
    static JsonObject announcement(StandInServer.Req q) {
        JsonObject row = find("notices", "id", q.str("announcementId"));
        if (row == null) row = find("convenientInfo", "id", q.str("announcementId"));
        if (row == null) return fail("公告不存在");
        JsonObject d = pick(row, "title", "appellation", "loan", "announcementPictures");
        d.add("cover", row.has("cover") ? row.get("cover") : row.get("pictureUrl"));
        if (!d.has("announcementPictures")) {
            JsonObject picture = obj("text", text(row, "content"));
            picture.add("pictureUrl", d.get("cover"));
            d.add("announcementPictures", new JsonArray());
            d.getAsJsonArray("announcementPictures").add(picture);
        }
        long date = row.get(row.has("date") ? "date" : "time").getAsLong();
        d.addProperty("announceDate", date);
        LocalDate day = Instant.ofEpochMilli(date).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate();
        d.addProperty("announcementDate", day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日");
        return ok(d);
    }

    /** Convenience information of a type in the given communities ("id1,id2"), newest first, by page. */
    static JsonObject infoByType(StandInServer.Req q) {
        JsonArray communities = new JsonArray();
        for (String id : String.valueOf(q.str("communityId")).split(",")) communities.add(id);
        q.fields.put("communities", communities);
        return INFO.run(q);
    }

    // ---- Messages

    /** The newest message of each type the user has, newest first, with a date row before each day. */
    static JsonObject messageTypes(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        List<JsonObject> latest = new ArrayList<>();
        for (JsonObject type : rows("messageTypes")) {
            List<JsonObject> messages = messagesOf(q.userId(), text(type, "id"));
            if (messages.isEmpty()) continue;
            JsonObject row = pick(type, "title", "messageTypeIcon");
            row.add("messageTypeId", type.get("id"));
            row.add("msgContent", messages.get(0).get("msgContent"));
            row.add("time", messages.get(0).get("time"));
            row.addProperty("viewed", messages.stream().allMatch(m -> "true".equals(text(m, "viewed"))));
            latest.add(row);
        }
        latest.sort(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed());
        return ok(dated(latest));
    }

    /** The user's messages of a type, newest first with date rows; reading them marks them viewed. */
    static JsonObject messages(StandInServer.Req q) {
        JsonObject no = refused(q, "messageTypeId");
        if (no != null) return no;
        List<JsonObject> messages = messagesOf(q.userId(), q.str("messageTypeId"));
        JsonArray data = dated(messages);
        messages.forEach(m -> m.addProperty("viewed", true));
        return ok(data);
    }

    static List<JsonObject> messagesOf(String userId, String typeId) {
        List<JsonObject> messages = mine("messages", userId);
        messages.removeIf(m -> !typeId.equals(text(m, "messageTypeId")));
        messages.sort(Comparator.comparingLong((JsonObject m) -> m.get("time").getAsLong()).reversed());
        return messages;
    }

    /** Copies of the rows, a {"header": day} row before each new day. */
    static JsonArray dated(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        String last = null;
        for (JsonObject r : rows) {
            String day = Instant.ofEpochMilli(r.get("time").getAsLong()).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate().toString();
            if (!day.equals(last)) out.add(obj("header", day));
            last = day;
            out.add(r.deepCopy());
        }
        return out;
    }

    // ---- Update

    /** The newest version for the platform; forced when it, or any version newer than the caller's, is. */
    static JsonObject checkUpdate(StandInServer.Req q) {
        JsonObject latest = null;
        boolean forced = false;
        for (JsonObject v : where("versions", "platform", q.str("platform"))) {
            int code = v.get("versionCode").getAsInt();
            if (latest == null || code > latest.get("versionCode").getAsInt()) latest = v;
            forced |= code > q.num("versionCode", 0) && v.get("compulsory").getAsBoolean();
        }
        if (latest == null) return fail("暂无版本信息");
        JsonObject d = latest.deepCopy();
        d.addProperty("compulsory", forced);
        return ok(d);
    }

    /** A 320x180 PNG of one colour ("#RRGGBB"). */
    static byte[] picture(String color) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.decode(color));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- Profile

    /** Sets the avatar to a picture the OSS upload stored here. */
    static JsonObject uploadPortrait(StandInServer.Req q) {
        JsonObject no = refused(q, "pictureUrl");
        if (no != null) return no;
        if (!FILES.containsKey(key(URI.create(q.str("pictureUrl")).getPath()))) return fail("图片不存在");
        q.user.addProperty("portrait", q.str("pictureUrl"));
        return said("头像修改成功");
    }

    static JsonObject updateUserName(StandInServer.Req q) {
        JsonObject no = refused(q, "userName");
        if (no != null) return no;
        if (taken("nickName", q.str("userName"), q.user)) return fail("该昵称已被使用");
        q.user.addProperty("nickName", q.str("userName"));
        return said("昵称修改成功");
    }

    /** Gives the user the mail address the request's code was issued for, unless another user has it. */
    static JsonObject updateEmail(StandInServer.Req q) {
        JsonObject no = refused(q, "email", "verifyCode");
        if (no != null) return no;
        if (taken("email", q.str("email"), q.user)) return fail("该邮箱已被使用");
        if (!useCode(q.str("email"), q.str("verifyCode"))) return fail("验证码错误");
        q.user.addProperty("email", q.str("email"));
        return said("邮箱绑定成功");
    }

    static JsonObject userEmail(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject d = new JsonObject(), reply = ok(d);
        d.add("returnedMessage", q.user.get("email"));
        if (!q.user.has("email")) reply.addProperty("message", "您还未绑定邮箱");
        return reply;
    }

    /** Issues a code for the mail address, "sent" by printing it like the SMS codes. */
    static JsonObject sendEmail(StandInServer.Req q) {
        JsonObject no = refused(q, "email");
        if (no != null) return no;
        String email = q.str("email"), code = String.format("%04d", RANDOM.nextInt(10000));
        if (taken("email", email, q.user)) return fail("该邮箱已被使用");
        codes().put(email, code);
        System.out.println("[stand-in] verification code for " + email + ": " + code);
        return said("验证码已发送至邮箱");
    }

    // ---- Identity and skills

    /** A real-name review of the name, ID number and photo, pending until the staff decide it. */
    static JsonObject verified(StandInServer.Req q) {
        JsonObject no = refused(q, "realName", "identityNumber");
        if (no != null) return no;
        String state = text(q.user, "reviewStatus");
        if ("已实名".equals(state) || "审核中".equals(state)) return fail("您已提交过实名认证");
        if (array(q, "pictureUrls") == null) return fail("请上传证件照片");
        JsonObject review = new JsonObject();
        review.addProperty("reviewId", newId());
        review.addProperty("userId", q.userId());
        review.addProperty("realName", q.str("realName"));
        review.addProperty("paperNum", q.str("identityNumber"));
        review.add("pictureUrls", array(q, "pictureUrls"));
        review.addProperty("status", "审核中");
        rows("reviews").removeAll(mine("reviews", q.userId()));
        rows("reviews").add(review);
        q.user.addProperty("reviewStatus", "审核中");
        return said("提交成功，请等待审核");
    }

    /** Withdraws the user's own pending review. */
    static JsonObject cancelReview(StandInServer.Req q) {
        JsonObject no = refused(q, "reviewId");
        if (no != null) return no;
        JsonObject review = find("reviews", "reviewId", q.str("reviewId"));
        if (review == null || !q.userId().equals(text(review, "userId")) || !"审核中".equals(text(review, "status"))) {
            return fail("该认证不能撤销");
        }
        rows("reviews").remove(review);
        q.user.addProperty("reviewStatus", "去认证");
        return said("撤销成功");
    }

    /** Opens a Zhima certification; its address leads back to the app's ecommunity://zhima. */
    static JsonObject zhimaCertify(StandInServer.Req q) {
        JsonObject no = refused(q, "realName", "certNo");
        if (no != null) return no;
        JsonObject cert = new JsonObject();
        cert.addProperty("bizNo", "ZM" + newId());
        cert.addProperty("userId", q.userId());
        cert.addProperty("realName", q.str("realName"));
        cert.addProperty("certNo", q.str("certNo"));
        rows("zhimaCerts").add(cert);
        JsonObject d = pick(cert, "bizNo");
        d.addProperty("zhiMaCerificationUrl", System.getProperty(StandInServer.PROPERTY) + "/zhima/certify?biz_no="
                + text(cert, "bizNo") + "&return_url=ecommunity%3A%2F%2Fzhima");
        return ok(d);
    }

    /**
     * The result of the user's certification of that name and number. The user certifies in
     * Alipay, which is not here, so none is ever completed.
     */
    static JsonObject zhimaQuery(StandInServer.Req q) {
        JsonObject no = refused(q, "bizNo", "realName", "certNo");
        if (no != null) return no;
        JsonObject cert = find("zhimaCerts", "bizNo", q.str("bizNo"));
        if (cert == null || !q.userId().equals(text(cert, "userId"))) return fail("认证记录不存在");
        if (!q.str("realName").equals(text(cert, "realName")) || !q.str("certNo").equals(text(cert, "certNo"))) {
            return fail("认证信息不一致");
        }
        return fail("芝麻认证未完成");
    }

    /** The cities, each with its id as cityId. */
    static JsonObject cityList(StandInServer.Req q) {
        JsonObject reply = list("cities").run(q);
        reply.getAsJsonArray("data").forEach(c -> c.getAsJsonObject().add("cityId", c.getAsJsonObject().get("id")));
        return reply;
    }

    /** The communities a helper can serve, by part of their name. */
    static JsonObject viewBuildings(StandInServer.Req q) {
        String name = q.str("buildingName");
        JsonArray data = new JsonArray();
        for (JsonObject c : rows("communities")) {
            if (name != null && !text(c, "communityName").contains(name)) continue;
            JsonObject area = new JsonObject();
            area.add("buildingId", c.get("id"));
            area.add("buildingName", c.get("communityName"));
            data.add(area);
        }
        return ok(data);
    }

    /** Applies for the chosen skills in the chosen areas; each waits for review. */
    static JsonObject applySkill(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonArray skills = array(q, "skills"), areas = array(q, "buildings");
        if (skills == null || areas == null) return fail(skills == null ? "请选择技能" : "请选择服务地区");
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement id : skills) {
            JsonObject skill = find("skills", "skillId", id.getAsString());
            if (skill == null) return fail("技能不存在");
            String name = text(skill, "skillName");
            if (mine("userSkills", q.userId()).stream().anyMatch(s -> name.equals(text(s, "skillName")))) return fail("您已申请过" + name);
            JsonObject row = pick(skill, "skillId", "skillName");
            row.addProperty("id", newId());
            row.addProperty("userId", q.userId());
            row.addProperty("status", "待认证");
            row.add("buildings", areas);
            added.add(row);
        }
        rows("userSkills").addAll(added);
        return said("申请已提交，请等待审核");
    }

    // ---- My posts and collections

    private static final Spec MY_TOPICS = list("topics", "userId=@user").order("-announceDate");
    private static final Spec COLLECTED_TOPICS = list("topics", "id=collected").order("-announceDate");
    private static final Spec COLLECTED_STORES = list("stores", "id=collected");
    private static final Spec REPLIES = list("topicReplies", "id=replies").order("-time");

    /** The request, given the ids of what the user collected of the type as "collected". */
    static StandInServer.Req collected(StandInServer.Req q, String type) {
        JsonArray ids = new JsonArray();
        mine("collections", q.userId()).forEach(c -> {
            if (String.valueOf(type).equals(text(c, "type"))) ids.add(c.get("targetId"));
        });
        q.fields.put("collected", ids);
        return q;
    }

    /** Replies by others to the user's posts, newest first, as ReceiveBean reads them. */
    static JsonObject myReplies(StandInServer.Req q) {
        JsonArray ids = new JsonArray();
        repliesTo(q.userId()).forEach(r -> ids.add(r.get("id")));
        q.fields.put("replies", ids);
        JsonObject reply = REPLIES.run(q);
        for (JsonElement e : reply.getAsJsonArray("data")) {
            JsonObject r = e.getAsJsonObject(), author = find("users", "id", text(r, "userId"));
            r.add("topicReplyId", r.get("id"));
            r.add("topicContent", find("topics", "id", text(r, "topicId")).get("contain"));
            r.add("userName", author.get("nickName"));
            r.add("portrait", author.get("portrait"));
            r.add("replyContent", r.get("content"));
            r.add("replyTime", r.get("time"));
            r.addProperty("replyRedPoint", !"true".equals(text(r, "read")));
        }
        return reply;
    }

    /** Marks a reply to one of the user's posts as read. */
    static JsonObject replyViewed(StandInServer.Req q) {
        JsonObject no = refused(q, "id");
        if (no != null) return no;
        for (JsonObject r : repliesTo(q.userId())) {
            if (q.str("id").equals(text(r, "id"))) {
                r.addProperty("read", true);
                return ok(null);
            }
        }
        return fail("记录不存在");
    }

    // ---- Bangbang marketplace

    /** The user's communities and, after them, "全部" (all of them), as the community pickers read it. */
    static JsonObject communitiesAndAll(StandInServer.Req q) {
        JsonObject reply = list("userCommunities", "userId=@user").login().run(q);
        JsonArray data = reply.getAsJsonArray("data");
        if (data != null && data.size() > 0) {
            JsonObject all = new JsonObject();
            all.addProperty("communityId", "");
            all.addProperty("communityName", "全部");
            data.add(all);
        }
        return reply;
    }

    /** Goods of a mall ("service": Bangbang) of the given type ("0" all), communities and name, sorted and paged. */
    static JsonObject mallGoods(StandInServer.Req q) {
        String type = q.str("type"), name = q.str("goodsName"), sort = q.str("sortType");
        JsonElement ids = q.fields.get("communityIdList");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : rows("mallGoods")) {
            boolean here = ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0 || ids.getAsJsonArray().contains(g.get("communityId"));
            if (here && String.valueOf(q.str("mallType")).equals(text(g, "mallType")) && (type == null || type.equals("0") || type.equals(text(g, "type")))
                    && (name == null || text(g, "title").contains(name))) hits.add(g);
        }
        StringBuilder field = new StringBuilder();
        for (String part : (sort == null || sort.equals("id") ? "goods_id" : sort).split("_")) {
            field.append(field.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        hits.sort(Comparator.comparingDouble(g -> g.get(field.toString()).getAsDouble()));
        if ("1".equals(q.str("sequence"))) Collections.reverse(hits);
        return page(hits, q.num("pageNum", 1), q.num("pageSize", 10));
    }

    /** One page of the rows, with totalPages. */
    static JsonObject page(List<JsonObject> hits, int num, int size) {
        JsonArray data = new JsonArray();
        hits.subList(Math.min(hits.size(), (num - 1) * size), Math.min(hits.size(), num * size)).forEach(data::add);
        JsonObject reply = ok(data);
        reply.addProperty("totalPages", (hits.size() + size - 1) / size);
        return reply;
    }

    // ---- Mall and cart

    static JsonObject cartItem(StandInServer.Req q) {
        JsonObject item = find("cartItems", "shoppingCartId", q.str("shoppingCartId"));
        return item != null && q.userId().equals(text(item, "userId")) ? item : null;
    }

    static boolean payAllowed(JsonObject size, String payType) {
        return "cashes".equals(payType) ? size.get("allowCahsesPay").getAsBoolean() : "integral".equals(payType) && size.get("allowPointsPay").getAsBoolean();
    }

    /** Sets a cart row's quantity ("qiantity", as the app sends it) and pay type, within the stock and the goods' pay types. */
    static JsonObject cartQuantity(StandInServer.Req q) {
        JsonObject item = cartItem(q);
        int quantity = q.num("qiantity", 0);
        if (item == null) return fail("购物车中没有该商品");
        if (quantity < 1 || quantity > item.get("remains").getAsInt()) return fail("库存不足");
        if (!payAllowed(item, q.str("payType"))) return fail("该商品不支持此支付方式");
        item.addProperty("quantity", quantity);
        item.addProperty("payType", q.str("payType"));
        return ok(null);
    }

    /** Gives a cart row another of its goods' sizes; returnedMessage is the row's pay type, changed if the size lacks it. */
    static JsonObject cartSize(StandInServer.Req q) {
        JsonObject item = cartItem(q);
        if (item == null) return fail("购物车中没有该商品");
        for (JsonElement e : item.getAsJsonArray("marketGoodsSizeResults")) {
            JsonObject size = e.getAsJsonObject();
            if (!size.get("goodsSizeId").getAsString().equals(q.str("goodsSizeId"))) continue;
            for (String f : new String[]{"goodsSizeId", "discountCashes", "discountPoints", "allowCahsesPay", "allowPointsPay", "remains"}) item.add(f, size.get(f));
            item.add("goodsSizeName", size.get("goodsSize"));
            if (!payAllowed(size, text(item, "payType"))) item.addProperty("payType", payAllowed(size, "cashes") ? "cashes" : "integral");
            JsonObject d = new JsonObject();
            d.add("returnedMessage", item.get("payType"));
            return ok(d);
        }
        return fail("该规格不存在");
    }

    // ---- Points and wallet

    /**
     * The user's money ("16010101") or points ("16010102") records of one month: a month row (itemType 0, its
     * income and expenditure) then one page of records (itemType 1); no data when the month has none, and
     * moreRecord tells whether older ones exist.
     */
    static JsonObject financeDetail(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        String kind = q.str("financeType"), deal = q.str("dealType"), pointType = q.str("pointTypeId");
        int month = q.num("year", 0) * 12 + q.num("month", 0), size = q.num("pageSize", 10), num = Math.max(1, q.num("pageNo", 1));
        List<JsonObject> hits = new ArrayList<>();
        boolean older = false;
        double income = 0, expenditure = 0;
        Calendar date = Calendar.getInstance();
        for (JsonObject r : mine("financeRecords", q.userId())) {
            double amount = r.get("amount").getAsDouble();
            if (!text(r, "currencyType").equals(q.str("currencyType")) || "income".equals(kind) && amount < 0 || "expenditure".equals(kind) && amount > 0
                    || deal != null && !deal.equals("0") && !deal.equals(text(r, "dealType"))
                    || pointType != null && !pointType.isEmpty() && !pointType.equals(text(r, "pointTypeId"))) continue;
            date.setTimeInMillis(r.get("date").getAsLong());
            int at = date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH) + 1;
            older |= at < month;
            if (at != month) continue;
            JsonObject row = pick(r, "date", "name", "amount");
            row.addProperty("itemType", 1);
            row.addProperty("currencyType", "16010102".equals(text(r, "currencyType")) ? "积分" : "余额");
            hits.add(row);
            if (amount > 0) income += amount;
            else expenditure -= amount;
        }
        hits.sort(Comparator.comparingLong(r -> -r.get("date").getAsLong()));
        JsonObject reply = ok(null);
        reply.addProperty("moreRecord", older);
        reply.addProperty("totalPages", (hits.size() + size - 1) / size);
        if (hits.isEmpty()) return reply;
        JsonArray data = page(hits, num, size).getAsJsonArray("data");
        if (num == 1) {
            JsonObject head = pick(hits.get(0), "date");
            head.addProperty("itemType", 0);
            head.addProperty("income", income);
            head.addProperty("expenditure", expenditure);
            JsonArray all = new JsonArray();
            all.add(head);
            all.addAll(data);
            data = all;
        }
        reply.add("data", data);
        return reply;
    }

    /** Opens an unpaid top-up order; returnedMessage is what the pay app is handed (Alipay's order string, WeChat's prepay id). */
    static JsonObject recharge(StandInServer.Req q, String way) {
        // No route marks a top-up order paid or credits the user's finances row, so a top-up
        // through Alipay or WeChat never changes the balance here.
        if (q.user == null) return fail("请登录");
        String amount = q.str("amount");
        if (amount == null || !amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) return fail("充值金额有误");
        JsonObject order = new JsonObject();
        order.addProperty("id", newId());
        order.addProperty("userId", q.userId());
        order.addProperty("amount", amount);
        order.addProperty("way", way);
        order.addProperty("status", "待支付");
        rows("payOrders").add(order);
        JsonObject d = new JsonObject();
        d.addProperty("returnedMessage", way.equals("wechat") ? "wx" + text(order, "id") : "out_trade_no=" + text(order, "id") + "&total_amount=" + amount);
        return ok(d);
    }

    // ---- Cards and vouchers

    /** Pay code and consumption states (PaymentCodeActivity, TicketDetailActivity). */
    static final String DEALING = "15000001", PAID = "15000002", UNPAID = "15000003";

    /** The card of the stock with the request's number and password, or null. */
    static JsonObject stockCard(StandInServer.Req q) {
        JsonObject card = find("cards", "cardNo", q.str("cardNo"));
        return card != null && card.get("password").getAsString().equals(q.str("password")) ? card : null;
    }

    static JsonObject myCard(StandInServer.Req q) {
        JsonObject card = find("cardEntities", "cardEntityId", q.str("cardEntityId"));
        return card != null && q.userId().equals(text(card, "userId")) ? card : null;
    }

    /** Activates a card of the stock for the user: number and password, then the code sent to the holder's phone. */
    static JsonObject activeCard(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject card = stockCard(q);
        if (card == null) return fail("卡号或密码错误");
        if (find("cardEntities", "cardNo", text(card, "cardNo")) != null) return fail("该卡已被激活");
        if (!useCode(q.str("phone"), q.str("verifyCode"))) return fail("验证码错误");
        JsonObject entity = pick(card, "cardNo", "name", "backgroundPic", "status");
        entity.addProperty("cardEntityId", newId());
        entity.addProperty("userId", q.userId());
        entity.addProperty("preferential", false);
        rows("cardEntities").add(entity);
        JsonObject reply = ok(null);
        reply.addProperty("message", "激活成功");
        return reply;
    }

    /** DeleteCardCallBack reads the outcome from data.returnedMessage. */
    static JsonObject deleteCard(StandInServer.Req q) {
        JsonObject card = myCard(q), d = new JsonObject();
        d.addProperty("returnedMessage", card != null && rows("cardEntities").remove(card) ? "删除成功" : "卡不存在");
        return ok(d);
    }

    static JsonObject cardPriority(StandInServer.Req q) {
        JsonObject card = myCard(q);
        if (card == null) return fail("卡不存在");
        mine("cardEntities", q.userId()).forEach(c -> c.addProperty("preferential", c == card));
        return ok(null);
    }

    /** The coupon kinds on a card, each with its unused and total count. */
    static JsonObject cardContents(StandInServer.Req q) {
        JsonObject card = myCard(q);
        if (card == null) return fail("卡不存在");
        JsonArray kinds = new JsonArray();
        for (JsonObject batch : where("cardBatches", "cardNo", text(card, "cardNo"))) {
            List<JsonObject> coupons = where("couponEntities", "couponsBatchId", text(batch, "couponsBatchId"));
            JsonObject kind = batch.deepCopy();
            kind.addProperty("totalNum", coupons.size());
            kind.addProperty("remainNum", coupons.stream().filter(c -> "未使用".equals(text(c, "status"))).count());
            kinds.add(kind);
        }
        JsonObject d = new JsonObject();
        d.add("appCardPackageContentResults", kinds);
        return ok(d);
    }

    /** The coupons of one kind on a card. */
    static JsonObject cardCoupons(StandInServer.Req q) {
        JsonObject card = myCard(q), batch = find("cardBatches", "couponsBatchId", q.str("couponsBatchId"));
        if (card == null || batch == null || !text(card, "cardNo").equals(text(batch, "cardNo"))) return fail("卡券不存在");
        JsonArray coupons = new JsonArray();
        for (JsonObject c : where("couponEntities", "couponsBatchId", text(batch, "couponsBatchId"))) {
            JsonObject coupon = pick(c, "couponsBatchId", "couponsCode", "status");
            coupon.add("couponsEntityId", c.get("id"));
            coupon.add("cardEntityId", card.get("cardEntityId"));
            coupons.add(coupon);
        }
        JsonObject d = pick(card, "cardEntityId");
        d.add("cardName", card.get("name"));
        d.add("labelName", batch.get("couponsLabel"));
        d.add("appCouponsEntityResults", coupons);
        return ok(d);
    }

    /** A new 16-digit pay code for the user, waiting for a till to scan it. */
    static JsonObject payCode(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject code = new JsonObject();
        code.addProperty("payCode", String.format("%016d", Math.floorMod(RANDOM.nextLong(), 10_000_000_000_000_000L)));
        code.addProperty("userId", q.userId());
        code.addProperty("statusCode", DEALING);
        rows("payCodes").add(code);
        return ok(code);
    }

    /** A coupon; an unused one with stores can be shown at a till, with the consumption its page waits on. */
    static JsonObject coupon(StandInServer.Req q) {
        JsonObject c = find("couponEntities", "id", q.str("id"));
        if (c == null) return fail("券不存在");
        JsonObject coupon = c.deepCopy();
        boolean open = "未使用".equals(text(c, "status")) && c.getAsJsonArray("useStore").size() > 0;
        coupon.addProperty("operation", open);
        JsonObject use = consumption(c, open);
        if (use != null) coupon.add("consumeId", use.get("id"));
        return ok(coupon);
    }

    /** The coupon's latest consumption; a waiting one is made when asked for and none is waiting. */
    static JsonObject consumption(JsonObject coupon, boolean waiting) {
        List<JsonObject> uses = where("consumptions", "couponsEntityId", text(coupon, "id"));
        JsonObject last = uses.isEmpty() ? null : uses.get(uses.size() - 1);
        if (waiting && (last == null || !DEALING.equals(text(last, "statusCode")))) {
            last = new JsonObject();
            last.addProperty("id", newId());
            last.add("couponsEntityId", coupon.get("id"));
            last.addProperty("statusCode", DEALING);
            rows("consumptions").add(last);
        }
        return last;
    }

    /**
     * A shop's till scans a code at its store: a pay code spends one unused coupon of the payer's cards (the
     * preferred one first) that the store takes, else the payment fails; a coupon's own code spends that coupon.
     */
    static JsonObject scan(StandInServer.Req q) {
        String code = q.str("code"), store = q.str("store");
        JsonObject pay = find("payCodes", "payCode", code), coupon = null;
        if (pay != null) {
            if (!DEALING.equals(text(pay, "statusCode"))) return fail("付款码已失效");
            List<JsonObject> cards = mine("cardEntities", text(pay, "userId"));
            cards.sort(Comparator.comparing(c -> !c.get("preferential").getAsBoolean()));
            for (JsonObject card : cards) {
                for (JsonObject c : where("couponEntities", "cardNo", text(card, "cardNo"))) {
                    boolean usable = "未过期".equals(text(card, "status")) && "未使用".equals(text(c, "status"));
                    if (coupon == null && usable && c.getAsJsonArray("useStore").toString().contains('"' + store + '"')) coupon = c;
                }
            }
            pay.addProperty("statusCode", coupon == null ? UNPAID : PAID);
            if (coupon == null) return ok(pay);
        } else {
            coupon = find("couponEntities", "couponsCode", code);
            if (coupon == null || !"未使用".equals(text(coupon, "status"))) return fail("券不可用");
        }
        coupon.addProperty("status", "已使用");
        JsonObject use = consumption(coupon, true), shop = find("stores", "name", store);
        use.addProperty("statusCode", PAID);
        use.addProperty("orderNo", newId());
        use.add("orderNumber", use.get("orderNo"));
        use.addProperty("useTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        use.addProperty("useType", "到店使用");
        use.addProperty("number", 1);
        use.add("couponsTypeName", coupon.get("couponsTypeName"));
        use.add("labelName", coupon.get("couponsTypeName"));
        use.add("name", coupon.get("name"));
        use.addProperty("storeName", store);
        use.addProperty("useStoreName", store);
        if (shop != null) {
            use.add("storeAddress", shop.get("address"));
            use.add("storePhone", shop.get("phone"));
            use.add("storeTel", shop.get("phone"));
        }
        return ok(use);
    }

    /** The reply with its data list put under the key ({key: [...]}). */
    static JsonObject wrap(JsonObject reply, String key) {
        if (reply.has("data")) {
            JsonObject d = new JsonObject();
            d.add(key, reply.remove("data"));
            reply.add("data", d);
        }
        return reply;
    }

    // ---- House binding

    /** Rows under a parent whose name holds the typed text (any when null), with the id also as idAs. */
    static JsonArray children(String collection, String parentField, String parentId, String idAs, String nameField, String typed) {
        JsonArray out = new JsonArray();
        for (JsonObject r : where(collection, parentField, parentId)) {
            if (typed != null && !String.valueOf(text(r, nameField)).contains(typed)) continue;
            JsonObject c = r.deepCopy();
            c.add(idAs, r.get("id"));
            out.add(c);
        }
        return out;
    }

    static JsonObject obj(String field, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(field, value);
        return o;
    }

    static JsonArray values(List<JsonObject> rows, String field) {
        JsonArray out = new JsonArray();
        rows.forEach(r -> out.add(r.get(field)));
        return out;
    }

    /** The row of the collection with that id if it is the user's, else null. */
    static JsonObject myRow(String collection, String id, StandInServer.Req q) {
        JsonObject row = find(collection, "id", id);
        return row != null && q.userId().equals(text(row, "userId")) ? row : null;
    }

    /** The user's binding to a house (boundHouses: identity 1 owner, 2 tenant; status 待审核 until approved), or null. */
    static JsonObject binding(String userId, String houseId) {
        for (JsonObject b : where("boundHouses", "houseId", houseId)) {
            if (b.get("userId").getAsString().equals(userId)) return b;
        }
        return null;
    }

    static boolean pending(JsonObject binding) {
        return "待审核".equals(text(binding, "status"));
    }

    static JsonObject owner(String houseId) {
        for (JsonObject b : where("boundHouses", "houseId", houseId)) {
            if ("1".equals(text(b, "identity")) && !pending(b)) return b;
        }
        return null;
    }

    static boolean joined(String userId, String communityId) {
        return mine("userCommunities", userId).stream().anyMatch(c -> communityId.equals(text(c, "communityId")));
    }

    static void join(String userId, String communityId) {
        if (joined(userId, communityId)) return;
        JsonObject row = obj("userId", userId);
        row.addProperty("id", newId());
        row.addProperty("communityId", communityId);
        row.addProperty("default", mine("userCommunities", userId).isEmpty());
        rows("userCommunities").add(row);
    }

    static JsonObject boundCommunities(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonArray data = new JsonArray();
        for (JsonObject c : mine("userCommunities", q.userId())) {
            JsonObject d = pick(Spec.expand(c), "communityId", "communityName", "default");
            d.add("userBoundCommunityId", c.get("id"));
            data.add(d);
        }
        return ok(data);
    }

    /** A city's communities by part of their name, each saying whether the user has joined it. */
    static JsonObject cityCommunities(StandInServer.Req q) {
        JsonArray data = children("communities", "cityId", q.str("cityId"), "communityId", "communityName", q.str("communityName"));
        data.forEach(c -> c.getAsJsonObject().addProperty("bound", joined(q.userId(), text(c.getAsJsonObject(), "id"))));
        return ok(data);
    }

    static JsonObject bindCommunity(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        if (find("communities", "id", q.str("communityId")) == null) return fail("小区不存在");
        join(q.userId(), q.str("communityId"));
        return said("绑定小区成功");
    }

    /** A unit's houses; one the user has applied for shows the state of that application. */
    static JsonObject unitHouses(StandInServer.Req q) {
        JsonArray data = children("houses", "unitId", q.str("unitId"), "houseId", "houseName", null);
        for (JsonElement h : data) {
            JsonObject b = binding(q.userId(), text(h.getAsJsonObject(), "id"));
            if (b != null) h.getAsJsonObject().addProperty("reviewStatus", pending(b) ? "待审核" : "已通过");
        }
        return ok(data);
    }

    /** Binds the user to a house: an owner where there is none (approved at once), a tenant where there is one (for the owner to review). */
    static JsonObject bindHouse(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        String houseId = q.str("houseId"), name = q.str("userName");
        JsonObject house = find("houses", "id", houseId);
        if (house == null || name == null || name.trim().isEmpty()) return fail("请填写完整信息");
        if (q.str("verifyCode") != null && !useCode(q.str("phone"), q.str("verifyCode"))) return fail("验证码错误");
        if (binding(q.userId(), houseId) != null) return fail("您已申请过该房间");
        boolean asOwner = "1".equals(q.str("identity"));
        if (asOwner == (owner(houseId) != null)) return fail(asOwner ? "该房间已有房主" : "该房间还没有房主，您不能成为房客");
        JsonObject row = obj("userId", q.userId());
        row.addProperty("id", newId());
        row.addProperty("houseId", houseId);
        row.addProperty("identity", asOwner ? "1" : "2");
        row.addProperty("userName", name);
        row.addProperty("phone", q.str("phone"));
        row.addProperty("status", asOwner ? "已通过" : "待审核");
        row.addProperty("default", mine("boundHouses", q.userId()).isEmpty());
        rows("boundHouses").add(row);
        join(q.userId(), text(Spec.expand(house), "communityId"));
        return said(asOwner ? "绑定成功" : "申请已提交，请等待房主审核");
    }

    /** The user's identity in a house and its other members (HouseMemberBean). */
    static JsonObject houseMembers(StandInServer.Req q) {
        JsonObject me = binding(q.userId(), q.str("houseId"));
        if (me == null) return fail("您未绑定该房屋");
        JsonArray others = new JsonArray();
        for (JsonObject b : where("boundHouses", "houseId", q.str("houseId"))) {
            if (b == me) continue;
            JsonObject m = pick(b, "userId");
            m.add("userName", find("users", "id", text(b, "userId")).get("nickName"));
            m.add("userHouseRelationId", b.get("id"));
            m.add("relaName", b.get("userName"));
            m.add("phoneNum", b.get("phone"));
            m.addProperty("userStatus", pending(b) ? "待审核" : "已通过");
            m.addProperty("isHouseOwner", b == owner(q.str("houseId")));
            others.add(m);
        }
        JsonObject d = obj("myIdentity", me == owner(q.str("houseId")) ? "房主" : "房客");
        d.add("otherMembers", others);
        return ok(d);
    }

    /** Makes one of the user's house or community bindings the default among its kind. */
    static JsonObject setDefault(StandInServer.Req q) {
        for (String c : new String[]{"boundHouses", "userCommunities"}) {
            JsonObject row = myRow(c, q.str("id"), q);
            if (row == null) continue;
            mine(c, q.userId()).forEach(r -> r.addProperty("default", r == row));
            return said("设置默认地址成功");
        }
        return fail("记录不存在");
    }

    /** Removes one of the user's house or community bindings; an owner with members must hand the house over first. */
    static JsonObject untie(StandInServer.Req q) {
        for (String c : new String[]{"boundHouses", "userCommunities"}) {
            JsonObject row = myRow(c, q.str("userHouseRelationId"), q);
            if (row == null) continue;
            String houseId = text(row, "houseId");
            if (row == owner(houseId) && where("boundHouses", "houseId", houseId).size() > 1) return fail("您为本房房主,解除绑定前请先更改房主");
            rows(c).remove(row);
            return said("解绑成功");
        }
        return fail("记录不存在");
    }

    /** The owner approves (reviewType 1) or refuses a pending application to the house. */
    static JsonObject reviewTenant(StandInServer.Req q) {
        JsonObject row = find("boundHouses", "id", q.str("userHouseRelationId"));
        if (row == null || !pending(row)) return fail("申请不存在");
        JsonObject me = binding(q.userId(), text(row, "houseId"));
        if (me == null || me != owner(text(row, "houseId"))) return fail("只有房主可以审核");
        if ("1".equals(q.str("reviewType"))) {
            row.addProperty("status", "已通过");
            return said("已通过审核");
        }
        rows("boundHouses").remove(row);
        return said("已拒绝申请");
    }

    static JsonObject changeOwner(StandInServer.Req q) {
        String houseId = q.str("houseId");
        JsonObject me = binding(q.userId(), houseId), next = binding(String.valueOf(q.str("newOwnerUserId")), houseId);
        if (me == null || me != owner(houseId)) return fail("只有房主可以更改房主");
        if (next == null || pending(next)) return fail("新房主须是本房已通过审核的成员");
        me.addProperty("identity", "2");
        next.addProperty("identity", "1");
        return said("更改房主成功");
    }

    static JsonObject cancelApplication(StandInServer.Req q) {
        JsonObject row = myRow("boundHouses", q.str("userHouseRelationId"), q);
        if (row == null || !pending(row)) return fail("申请不存在");
        rows("boundHouses").remove(row);
        return said("取消成功");
    }

    /** The house of a scanned code (PersonalHouseBean) with what is on record of the user, until the code's expireTime (milliseconds) is past. */
    static JsonObject codeHouse(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject house = find("houses", "id", q.str("houseId"));
        if (house == null) return fail("房屋不存在");
        String expire = q.str("expireTime");
        if (expire == null || !expire.matches("\\d+") || Long.parseLong(expire) < System.currentTimeMillis()) return fail("二维码已过期");
        JsonObject h = Spec.expand(house), d = pick(h, "communityId", "communityName", "unitName", "houseNum");
        d.add("constrictionName", h.get("constructionName"));
        d.add("userName", q.user.get("nickName"));
        d.addProperty("householder", owner(text(house, "id")) != null);
        d.add("memberName", q.user.get("realName"));
        d.add("memberTel", q.user.get("phone"));
        return ok(d);
    }

    /** Binds the user by a house's code as bindHouse does; the code stands for the owner's consent, so a family member needs no review. */
    static JsonObject codeBindHouse(StandInServer.Req q) {
        JsonObject reply = bindHouse(q);
        if (reply.get("success").getAsBoolean()) binding(q.userId(), q.str("houseId")).addProperty("status", "已通过");
        return reply;
    }

    // ---- Property fees and payments

    /** The charge items of each approved house of the user, grouped by community, with what is owed. */
    static JsonObject chargeProjects(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonArray data = new JsonArray();
        for (JsonObject b : mine("boundHouses", q.userId())) {
            if (pending(b)) continue;
            JsonObject h = Spec.expand(b), community = null;
            for (JsonElement c : data) {
                if (text(c.getAsJsonObject(), "communityId").equals(text(h, "communityId"))) community = c.getAsJsonObject();
            }
            if (community == null) {
                community = pick(h, "communityId", "communityName");
                community.add("userHouseRelationId", b.get("id"));
                community.add("appPaymentHouseResults", new JsonArray());
                data.add(community);
            }
            JsonObject house = pick(h, "houseId", "constructionName", "unitName", "houseNum");
            JsonArray items = new JsonArray();
            boolean owe = false;
            for (JsonObject e : where("expenses", "communityId", text(h, "communityId"))) {
                JsonObject item = pick(e, "expenseName", "expenseIcon");
                item.add("expenseId", e.get("id"));
                long last = 0;
                boolean unpaid = false;
                for (JsonObject bill : bills(text(h, "houseId"), text(e, "id"))) {
                    if ("true".equals(text(bill, "paid"))) last = Math.max(last, bill.get("endTime").getAsLong());
                    else unpaid = true;
                }
                item.addProperty("lastExpenseBillTime", last);
                item.addProperty("redPoint", unpaid);
                owe |= unpaid;
                items.add(item);
            }
            house.addProperty("oweExpense", owe);
            house.add("appPaymentProjectResults", items);
            community.getAsJsonArray("appPaymentHouseResults").add(house);
        }
        return ok(data);
    }

    /** The charge items of a house the user has bound, a group each, as the old fee page reads them (ChargeProjectListBean). */
    static JsonObject chargeProjectGroups(StandInServer.Req q) {
        JsonObject b = binding(q.userId(), q.str("houseId"));
        if (b == null || pending(b)) return fail("您未绑定该房屋");
        JsonArray data = new JsonArray();
        for (JsonObject e : where("expenses", "communityId", text(Spec.expand(b), "communityId"))) {
            JsonObject item = one("id", e.get("id")), group = one("iconName", e.get("expenseName"));
            item.add("name", e.get("expenseName"));
            item.addProperty("haveExpenseBill", bills(q.str("houseId"), text(e, "id")).stream().anyMatch(x -> !"true".equals(text(x, "paid"))));
            group.add("iconUrl", e.get("expenseIcon"));
            group.add("appChargeProjectResults", new JsonArray());
            group.getAsJsonArray("appChargeProjectResults").add(item);
            data.add(group);
        }
        return ok(data);
    }

    static List<JsonObject> bills(String houseId, String expenseId) {
        List<JsonObject> hits = where("bills", "houseId", houseId);
        hits.removeIf(b -> !text(b, "expenseId").equals(expenseId));
        return hits;
    }

    /** The unpaid bills of a house the user has bound, for one charge item. */
    static JsonObject unpaidBills(StandInServer.Req q) {
        JsonObject b = binding(q.userId(), q.str("houseId"));
        if (b == null || pending(b)) return fail("您未绑定该房屋");
        JsonArray data = new JsonArray();
        for (JsonObject bill : bills(q.str("houseId"), q.str("expenseId"))) {
            if ("true".equals(text(bill, "paid"))) continue;
            JsonObject d = pick(bill, "id", "money", "startTime", "endTime");
            d.add("expenseName", find("expenses", "id", q.str("expenseId")).get("expenseName"));
            data.add(d);
        }
        return ok(data);
    }

    /** One bill with its house, owner and charge item (PaymentDetailBean, PaymentRecordDetailBean). */
    static JsonObject bill(StandInServer.Req q) {
        JsonObject bill = find("bills", "id", q.str("paymentId"));
        if (bill == null) return fail("账单不存在");
        JsonObject d = Spec.expand(bill), owner = owner(text(bill, "houseId"));
        d.add("expenseName", find("expenses", "id", text(bill, "expenseId")).get("expenseName"));
        d.add("expenseBillType", d.get("expenseName"));
        if (owner != null) d.add("houseOwner", owner.get("userName"));
        JsonArray data = new JsonArray();
        data.add(d);
        return ok(data);
    }

    /** Why the order cannot be paid, or null: a bill must be unpaid, a repair waiting for payment. */
    static String unpayable(StandInServer.Req q) {
        if ("payment".equals(q.str("orderType"))) {
            JsonObject bill = find("bills", "id", q.str("orderId"));
            return bill == null ? "账单不存在" : "true".equals(text(bill, "paid")) ? "该账单已缴纳" : null;
        }
        if ("repair".equals(q.str("orderType"))) {
            JsonObject r = find("repairs", "id", q.str("orderId"));
            return r == null ? "报修记录不存在" : "3".equals(repairStatus(r)) ? null : "该报修无需支付";
        }
        return null;
    }

    /** Marks the order paid: the bill joins the payer's records, the repair waits for the worker. */
    static void settle(StandInServer.Req q, String method) {
        if ("payment".equals(q.str("orderType"))) {
            JsonObject bill = find("bills", "id", q.str("orderId")), expense = find("expenses", "id", text(bill, "expenseId"));
            bill.addProperty("paid", true);
            bill.addProperty("payerId", q.userId());
            bill.addProperty("billTime", System.currentTimeMillis());
            bill.addProperty("paymentMethod", method);
            bill.add("expenseName", expense.get("expenseName"));
            bill.add("icon", expense.get("expenseIcon"));
        } else if ("repair".equals(q.str("orderType"))) {
            step(find("repairs", "id", q.str("orderId")), "5", "已付款，等待维修", null);
        }
    }

    /** Signs an order for Alipay (the order string PayTask takes) or WeChat (a prepay id); the payment itself happens there. */
    static JsonObject appPay(StandInServer.Req q) {
        // No route here takes a payment result back from Alipay or WeChat, so settle never runs
        // for orders paid this way: a bill stays unpaid and a repair stays in state 3. The real
        // pay services report each finished payment to the merchant's server.
        if (q.user == null) return fail("请登录");
        String why = unpayable(q);
        if (why != null) return fail(why);
        String order = "out_trade_no=" + q.str("orderId") + "&total_amount=" + q.str("amount") + "&subject=" + q.str("title");
        String sign = md5(order + q.userId() + System.nanoTime());
        return ok(obj("returnedMessage", "aliPay".equals(q.str("payType")) ? order + "&sign=" + sign : "wx" + sign.substring(0, 24)));
    }

    /** Pays from the account balance or the points (currencyType integral) with the pay password's MD5. */
    static JsonObject balancePay(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        if (!String.valueOf(q.str("paymentPassword")).equals(text(q.user, "payPassword"))) return fail("支付密码错误");
        String why = unpayable(q);
        if (why != null) return fail(why);
        boolean points = "integral".equals(q.str("currencyType"));
        String balance = points ? "pointsBalance" : "financeBalance", spent = points ? "pointsPay" : "financePay";
        JsonObject f = find("finances", "userId", q.userId());
        double amount = Double.parseDouble(q.str("amount")), left = f == null ? 0 : f.get(balance).getAsDouble();
        if (left < amount) return fail(points ? "积分不足" : "余额不足");
        f.addProperty(balance, left - amount);
        f.addProperty(spent, f.get(spent).getAsDouble() + amount);
        settle(q, points ? "积分支付" : "余额支付");
        return said("支付成功");
    }

    /** A repair priced 0 is confirmed without paying. */
    static JsonObject zeroPay(StandInServer.Req q) {
        JsonObject r = myRow("repairs", q.str("orderId"), q);
        if (r == null || !"3".equals(repairStatus(r)) || r.get("price").getAsDouble() != 0) return fail("该报修需要支付");
        step(r, "5", "已确认，等待维修", null);
        return said("确认成功");
    }

    // ---- Repairs

    /** The warranty items of the community, with the time left as the grid reads it ("1年2月3天"). */
    static JsonObject warranty(StandInServer.Req q) {
        JsonObject b = binding(q.userId(), q.str("houseId"));
        if (b == null) return fail("您未绑定该房屋");
        JsonArray items = new JsonArray();
        for (JsonObject w : where("warranties", "communityId", q.str("communityId"))) {
            JsonObject i = w.deepCopy();
            LocalDate today = LocalDate.now(), end = LocalDate.parse(text(w, "warrantyPeriodEndDate"));
            Period p = end.isAfter(today) ? Period.between(today, end) : Period.ZERO;
            i.addProperty("remainingWarrantyPeriod", (p.getYears() > 0 ? p.getYears() + "年" : "") + (p.getMonths() > 0 ? p.getMonths() + "月" : "") + p.getDays() + "天");
            items.add(i);
        }
        JsonObject d = new JsonObject();
        d.add("houseOwnerName", b.get("userName"));
        d.add("appRepairItemListResults", items);
        return ok(d);
    }

    static JsonObject submitRepair(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject b = binding(q.userId(), q.str("houseId")), guarantee = find("repairProjects", "guaranteeId", q.str("guaranteeId")), item = null;
        if (b == null || pending(b)) return fail("请选择已绑定的房屋");
        for (JsonElement p : guarantee == null ? new JsonArray() : guarantee.getAsJsonArray("appRepairProjectResult")) {
            if (text(p.getAsJsonObject(), "id").equals(q.str("repairItemId"))) item = p.getAsJsonObject();
        }
        if (item == null) return fail("必须选择报修部位");
        if (q.str("description") == null || q.str("description").trim().isEmpty()) return fail("必须填写描述");
        JsonObject r = pick(b, "userId", "houseId");
        r.addProperty("id", newId());
        r.addProperty("repairProcessNum", "WX" + text(r, "id"));
        for (String f : new String[]{"guaranteeId", "repairItemId", "description", "pictureList", "phone"}) r.add(f, q.fields.get(f));
        r.add("guaranteeName", guarantee.get("guaranteeName"));
        r.add("repairItemName", item.get("repairProjectName"));
        r.addProperty("applicationDate", System.currentTimeMillis());
        r.addProperty("price", 0);
        r.add("records", new JsonArray());
        step(r, "1", "提交报修", null);
        rows("repairs").add(r);
        return said("报修提交成功");
    }

    static String repairStatus(JsonObject repair) {
        JsonArray records = repair.getAsJsonArray("records");
        return text(records.get(records.size() - 1).getAsJsonObject(), "status");
    }

    static void step(JsonObject repair, String status, String appStatus, String description) {
        JsonObject rec = obj("status", status);
        rec.addProperty("appStatus", appStatus);
        rec.addProperty("beginTime", System.currentTimeMillis());
        rec.addProperty("description", description);
        repair.getAsJsonArray("records").add(rec);
    }

    /** A user's step on a repair in state from: it moves to state to. */
    static JsonObject repairStep(StandInServer.Req q, String idField, String from, String to, String appStatus, String description) {
        JsonObject r = myRow("repairs", q.str(idField), q);
        if (r == null) return fail("报修记录不存在");
        if (!from.equals(repairStatus(r))) return fail("当前状态不能进行此操作");
        if ("10".equals(to) && (description == null || description.trim().isEmpty())) return fail("原因不能为空");
        step(r, to, appStatus, description);
        return said("提交成功");
    }

    /** The user's repairs, newest first, with their picture and state (RepairRecordListBean). */
    static JsonObject repairs(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject reply = list("repairs", "userId=@user").order("-applicationDate").run(q);
        for (JsonElement e : reply.getAsJsonArray("data")) {
            JsonObject r = e.getAsJsonObject();
            JsonArray pictures = r.getAsJsonArray("pictureList"), records = r.getAsJsonArray("records");
            if (pictures != null && pictures.size() > 0) r.add("picture", pictures.get(0));
            r.add("status", records.get(records.size() - 1).getAsJsonObject().get("appStatus"));
        }
        return reply;
    }

    /** A repair's details and its state records, oldest first (RepairHistoryDetailBean). */
    static JsonObject repairDetail(StandInServer.Req q) {
        JsonObject r = find("repairs", "id", q.str("repairProcessId"));
        if (r == null) return fail("报修记录不存在");
        JsonObject detail = pick(Spec.expand(r), "repairProcessNum", "communityName", "constructionName", "unitName", "houseName", "checkResult", "checkResultContain", "price", "bookDate");
        detail.add("discprition", r.get("description"));
        JsonArray records = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject().deepCopy();
            rec.add("repairItemName", r.get("repairItemName"));
            rec.add("guaranteeItemName", r.get("guaranteeName"));
            rec.add("pictureList", r.get("pictureList"));
            if (!rec.has("description") || rec.get("description").isJsonNull()) rec.add("description", r.get("description"));
            records.add(rec);
        }
        JsonObject d = new JsonObject();
        d.add("repairProcessDetailResult", detail);
        d.add("repairProcessStatusRecordResults", records);
        return ok(d);
    }

    // ---- Complaints and suggestions

    /** The property companies of the user's communities (UserAdviceBean). */
    static JsonObject properties(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonArray data = new JsonArray();
        for (JsonObject p : rows("properties")) {
            if (joined(q.userId(), text(p, "communityId"))) data.add(pick(p, "propertyId", "propertyName", "servicePhone"));
        }
        return ok(data);
    }

    static JsonObject complain(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        if (find("properties", "propertyId", q.str("propertyCompanyId")) == null || find("complaintTypes", "complaintTypeId", q.str("complaintTypeId")) == null) return fail("请选择吐槽对象和类型");
        if (q.str("title") == null || q.str("title").isEmpty() || q.str("content") == null || q.str("content").isEmpty()) return fail("标题与内容为必填项");
        JsonObject c = obj("userId", q.userId());
        c.addProperty("complaintId", newId());
        for (String f : new String[]{"propertyCompanyId", "complaintTypeId", "title"}) c.add(f, q.fields.get(f));
        c.add("complaintContent", q.fields.get("content"));
        c.add("complaintUrl", q.fields.get("url"));
        c.addProperty("complaintDate", System.currentTimeMillis());
        c.addProperty("complaintStatus", false);
        rows("complaints").add(c);
        return said("提交成功，物业会尽快处理");
    }

    private static final Spec COMPLAINTS = list("complaints", "userId=@user", "complaintId").order("-complaintDate").login();

    /** The user's complaints, newest first (or the one asked for), as one group of MyAdviceBean. */
    static JsonObject complaints(StandInServer.Req q, String complaintId) {
        JsonObject reply = COMPLAINTS.run(q);
        if (!reply.has("data")) return reply;
        JsonArray list = reply.getAsJsonArray("data");
        if (complaintId != null && list.size() == 0) return fail("记录不存在");
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            c.add("propertyName", find("properties", "propertyId", text(c, "propertyCompanyId")).get("propertyName"));
            c.add("complaintTypeName", find("complaintTypes", "complaintTypeId", text(c, "complaintTypeId")).get("complaintTypeName"));
        }
        JsonObject group = obj("type", "我的吐槽");
        group.add("appUserComplaintListResults", list);
        JsonArray data = new JsonArray();
        data.add(group);
        return ok(data);
    }

    // ---- Landlord

    /** The landlord's rent incomes (rentIncomes: booked or not yet), of one house when given. */
    static List<JsonObject> incomes(String userId, String houseId) {
        List<JsonObject> hits = where("rentIncomes", "landlordId", userId);
        if (houseId != null) hits.removeIf(i -> !houseId.equals(text(i, "houseId")));
        return hits;
    }

    static List<JsonObject> booked(List<JsonObject> incomes) {
        List<JsonObject> hits = new ArrayList<>(incomes);
        hits.removeIf(i -> !"true".equals(text(i, "booked")));
        return hits;
    }

    static double sum(List<JsonObject> rows, String field) {
        return rows.stream().mapToDouble(r -> r.get(field).getAsDouble()).sum();
    }

    /** Start of the month (local time) of an instant, in milliseconds. */
    static long month(long millis) {
        ZoneId zone = ZoneId.systemDefault();
        return Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().withDayOfMonth(1).atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** The months a house has income in, oldest first. */
    static JsonObject incomeMonths(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonArray data = new JsonArray();
        incomes(q.userId(), q.str("houseId")).stream().map(i -> month(i.get("startTime").getAsLong())).distinct().sorted().forEach(data::add);
        return ok(data);
    }

    /** A house's income in a month (time 0: every month): total, booked, not yet booked, and each rental. */
    static JsonObject incomeDetails(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject house = find("landlordHouses", "houseId", q.str("houseId"));
        if (house == null) return fail("房屋不存在");
        long time = Long.parseLong(q.str("time"));
        List<JsonObject> in = incomes(q.userId(), q.str("houseId"));
        in.removeIf(i -> time != 0 && month(i.get("startTime").getAsLong()) != time);
        JsonObject d = pick(house, "houseName");
        JsonArray list = new JsonArray();
        in.forEach(i -> list.add(pick(i, "startTime", "endTime", "amount", "totalPrice", "stewardPrice", "cleanPrice", "housePrice", "ratio")));
        d.addProperty("monthIncome", sum(in, "amount"));
        d.addProperty("hasBeenBooked", sum(booked(in), "amount"));
        d.addProperty("haveNotRecorded", sum(in, "amount") - sum(booked(in), "amount"));
        d.add("list", list);
        return ok(d);
    }

    /** What the landlord may withdraw: booked income less withdrawals. */
    static double landlordBalance(String userId) {
        return sum(booked(incomes(userId, null)), "amount") - sum(mine("withdrawals", userId), "amount");
    }

    static JsonObject landlordIncome(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        List<JsonObject> all = incomes(q.userId(), null);
        JsonObject d = new JsonObject();
        d.addProperty("balance", landlordBalance(q.userId()));
        d.addProperty("hasBeenBooked", sum(booked(all), "amount"));
        d.addProperty("haveNotRecorded", sum(all, "amount") - sum(booked(all), "amount"));
        return ok(d);
    }

    static JsonObject withdraw(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        if (q.str("alipayAccount") == null || q.str("alipayAccount").trim().isEmpty()) return fail("请填写支付宝账号");
        double amount = Double.parseDouble(q.str("amount")), balance = landlordBalance(q.userId());
        if (amount > balance) return fail("提现金额超过余额");
        JsonObject w = obj("userId", q.userId());
        w.addProperty("id", newId());
        w.addProperty("alipayAccount", q.str("alipayAccount"));
        w.addProperty("amount", amount);
        w.addProperty("state", "提现中");
        w.addProperty("withdrawalTime", System.currentTimeMillis());
        rows("withdrawals").add(w);
        return ok(new JsonPrimitive(String.format("%.2f", balance - amount)));
    }

    /** The landlord's approved houses with a number id (HousesBean). */
    static JsonObject rentedHouses(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonArray data = new JsonArray();
        for (JsonObject h : mine("landlordHouses", q.userId())) {
            if (h.has("statusName")) continue;
            JsonObject d = pick(h, "houseName");
            d.addProperty("id", h.get("houseId").getAsInt());
            data.add(d);
        }
        return ok(data);
    }

    /** Booked (operation 1) or not yet booked incomes, of one house when given, grouped by month, newest first. */
    static JsonObject bookedIncomes(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        List<JsonObject> in = incomes(q.userId(), q.str("houseId"));
        in.removeIf(i -> "true".equals(text(i, "booked")) != "1".equals(q.str("operation")));
        JsonArray data = new JsonArray();
        in.stream().map(i -> month(i.get("startTime").getAsLong())).distinct().sorted((a, b) -> Long.compare(b, a)).forEach(m -> {
            List<JsonObject> ofMonth = new ArrayList<>(in);
            ofMonth.removeIf(i -> month(i.get("startTime").getAsLong()) != m);
            JsonArray list = new JsonArray();
            for (JsonObject i : ofMonth) {
                JsonObject e = pick(find("landlordHouses", "houseId", text(i, "houseId")), "houseName");
                e.add("time", i.get("startTime"));
                e.add("amount", i.get("amount"));
                list.add(e);
            }
            JsonObject group = new JsonObject();
            group.addProperty("amount", sum(ofMonth, "amount"));
            group.add("list", list);
            data.add(group);
        });
        return ok(data);
    }

    /** A landlord's request to rent a house out through the community; it waits for review. */
    static JsonObject delegate(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        for (String f : new String[]{"communityName", "buildingNum", "houseNum", "houseStyle", "houseState", "userRealName", "userPhone"}) {
            if (q.str(f) == null || q.str(f).trim().isEmpty()) return fail("请填写完整信息");
        }
        if (find("communities", "communityName", q.str("communityName")) == null) return fail("小区不存在");
        JsonObject h = obj("userId", q.userId());
        q.fields.forEach((k, v) -> {
            if (!StandInServer.AUTH_FIELDS.contains(k)) h.add(k, v);
        });
        h.addProperty("id", newId());
        h.addProperty("houseName", q.str("buildingNum") + "幢" + q.str("houseNum") + "室");
        h.addProperty("status", "131112006");
        h.addProperty("statusName", "审核中");
        rows("landlordHouses").add(h);
        return said("提交成功");
    }

    // ---- School

    /** Gives each seeded lesson arrangement its times from its day (counted from today) and clock times. */
    static void lessonTimes() {
        for (JsonObject a : rows("lessonArrangements")) {
            if (a.has("beginTime")) continue;
            LocalDate day = LocalDate.now().plusDays(a.get("day").getAsLong());
            a.addProperty("beginTime", day.atTime(LocalTime.parse(text(a, "begin"))).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            a.addProperty("endTime", day.atTime(LocalTime.parse(text(a, "end"))).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
    }

    /** Pages by the school's page and size fields as Spec does by pageNum and pageSize. */
    static StandInServer.Req paged(StandInServer.Req q) {
        if (q.fields.containsKey("page")) q.fields.put("pageNum", q.fields.get("page"));
        if (q.fields.containsKey("size")) q.fields.put("pageSize", q.fields.get("size"));
        return q;
    }

    /** Hot lessons by page, with their teacher's name and photo. */
    static JsonObject hotLessons(StandInServer.Req q) {
        JsonObject reply = list("lessons").run(paged(q));
        for (JsonElement e : reply.getAsJsonArray("data")) {
            JsonObject lesson = e.getAsJsonObject(), teacher = find("teachers", "id", text(lesson, "teacherId"));
            lesson.add("teacherName", teacher.get("name"));
            lesson.add("teacherPhotoUrl", teacher.get("headImageUrl"));
        }
        return reply;
    }

    static JsonObject lessonDetail(StandInServer.Req q) {
        JsonObject reply = detail("lessons", "id=lessonId").run(q);
        if (reply.has("data")) reply.getAsJsonObject("data").add("name", reply.getAsJsonObject("data").get("lessonName"));
        return reply;
    }

    /** Student showcase, newest first: one photo and the date for the school's page, or every photo, the likes and the time in seconds. */
    static JsonObject showcase(StandInServer.Req q, boolean full) {
        JsonObject reply = list("studentStyles").order("-updateTime").run(full ? paged(q) : q);
        JsonArray data = new JsonArray();
        for (JsonElement e : reply.getAsJsonArray("data")) {
            JsonObject row = e.getAsJsonObject(), d = pick(row, "lessonName", "regionName");
            JsonArray photos = row.getAsJsonArray("photos"), urls = new JsonArray();
            photos.forEach(p -> urls.add(one("photoUrl", p)));
            d.addProperty("updateTime", row.get("updateTime").getAsLong() / (full ? 1000 : 1));
            d.add("photoUrl", full ? urls : photos.get(0));
            if (full) d.add("favUserName", row.get("favUsers"));
            data.add(d);
        }
        reply.add("data", data);
        return reply;
    }

    static JsonObject one(String field, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(field, value);
        return o;
    }

    /** An arrangement with its lesson's name, teacher and classroom. */
    static JsonObject arrangement(JsonObject a) {
        JsonObject lesson = find("lessons", "id", text(a, "lessonId")), d = pick(a, "id", "lessonId", "beginTime", "endTime", "remain");
        d.add("name", lesson.get("lessonName"));
        d.add("teacher", find("teachers", "id", text(lesson, "teacherId")).get("name"));
        d.add("classroom", lesson.get("classroom"));
        return d;
    }

    static List<JsonObject> arrangementsByTime() {
        List<JsonObject> all = new ArrayList<>(rows("lessonArrangements"));
        all.sort((a, b) -> Long.compare(a.get("beginTime").getAsLong(), b.get("beginTime").getAsLong()));
        return all;
    }

    /** The user's paid lessons that begin from the time on (or before it), earliest first. */
    static List<JsonObject> myLessons(String userId, long time, boolean upcoming) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : arrangementsByTime()) {
            if (a.get("beginTime").getAsLong() >= time != upcoming) continue;
            for (JsonObject o : where("lessonOrders", "arrangementId", text(a, "id"))) {
                if (!userId.equals(text(o, "userId")) || "待支付".equals(text(o, "state"))) continue;
                JsonObject d = arrangement(a);
                d.add("lessonOrderId", o.get("id"));
                d.add("state", o.get("state"));
                hits.add(d);
            }
        }
        return hits;
    }

    static JsonObject myLessons(StandInServer.Req q, boolean upcoming) {
        if (q.user == null) return fail("请登录");
        JsonArray data = new JsonArray();
        myLessons(q.userId(), Long.parseLong(q.str("beginTime")), upcoming).forEach(data::add);
        return ok(data);
    }

    static int remainBag(String userId) {
        return mine("lessonBags", userId).stream().mapToInt(b -> b.get("num").getAsInt()).sum();
    }

    /** The school page's header: the user, the lesson hours left, the booked lessons to come, the next one, the tickets. */
    static JsonObject lessonSummary(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject d = pick(q.user, "portrait", "level");
        List<JsonObject> next = myLessons(q.userId(), System.currentTimeMillis(), true);
        d.add("userName", q.user.get("nickName"));
        d.addProperty("remainBag", remainBag(q.userId()));
        d.addProperty("upcomingLesson", next.size());
        d.addProperty("remainTicket", mine("lessonTickets", q.userId()).size());
        if (!next.isEmpty()) d.add("nextLesson", next.get(0));
        return ok(d);
    }

    /** The lessons of the day that begins at beginTime, and whether the user booked each. */
    static JsonObject dayLessons(StandInServer.Req q) {
        long from = Long.parseLong(q.str("beginTime"));
        JsonArray data = new JsonArray();
        for (JsonObject a : arrangementsByTime()) {
            long begin = a.get("beginTime").getAsLong();
            if (begin < from || begin >= from + 86400000L) continue;
            JsonObject d = arrangement(a);
            d.addProperty("ordered", myLessons(q.userId(), begin, true).stream().anyMatch(l -> text(l, "id").equals(text(a, "id"))));
            data.add(d);
        }
        return ok(data);
    }

    /** A lesson's arrangements in the month to come. */
    static JsonObject monthLessons(StandInServer.Req q) {
        long now = System.currentTimeMillis();
        JsonArray data = new JsonArray();
        for (JsonObject a : arrangementsByTime()) {
            long begin = a.get("beginTime").getAsLong();
            if (text(a, "lessonId").equals(q.str("lessonId")) && begin >= now && begin < now + 31 * 86400000L) data.add(pick(a, "id", "beginTime", "endTime", "remain"));
        }
        return ok(data);
    }

    /** What the booking form starts with: the user's name, sex and phone, and the relations a companion can have. */
    static JsonObject lessonOrderInfo(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject d = pick(q.user, "sex");
        d.add("realName", q.user.has("realName") ? q.user.get("realName") : q.user.get("nickName"));
        d.add("phoneNum", q.user.get("phone"));
        JsonArray relations = new JsonArray();
        rows("relationTypes").forEach(relations::add);
        d.add("relationshipTypeList", relations);
        return ok(d);
    }

    /** Books the chosen arrangements for the user and the companions: one unpaid order each, costing a lesson hour a person. */
    static JsonObject confirmLessonOrder(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonElement ids = q.fields.get("lessonArrangementId"), entourage = q.fields.get("lessonEntourage");
        String name = q.str("realName");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) return fail("请选择上课时间");
        if (name == null || name.trim().isEmpty()) return fail("请填写姓名");
        int persons = 1 + (entourage != null && entourage.isJsonArray() ? entourage.getAsJsonArray().size() : 0);
        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject a = find("lessonArrangements", "id", id.getAsString());
            if (a == null || !text(a, "lessonId").equals(q.str("lessonId"))) return fail("课程安排不存在");
            if (a.get("remain").getAsInt() < persons) return fail("名额不足");
            picked.add(a);
        }
        JsonArray result = new JsonArray();
        for (JsonObject a : picked) {
            String id = newId();
            JsonObject o = one("id", new JsonPrimitive(id));
            o.add("sex", q.fields.get("sex"));
            o.addProperty("orderSn", LocalDate.now().toString().replace("-", "") + id);
            o.add("userId", q.user.get("id"));
            o.add("lessonId", a.get("lessonId"));
            o.add("arrangementId", a.get("id"));
            o.addProperty("state", "待支付");
            o.addProperty("requireBag", persons);
            o.addProperty("realName", name);
            o.add("phoneNum", q.fields.get("phoneNum"));
            o.addProperty("createTime", System.currentTimeMillis());
            rows("lessonOrders").add(o);
            JsonObject r = one("orderId", o.get("id"));
            r.addProperty("requireBag", persons);
            result.add(r);
        }
        JsonObject d = one("orderResult", result);
        d.add("lessonId", q.fields.get("lessonId"));
        d.addProperty("remainBag", remainBag(q.userId()));
        d.addProperty("remainTicket", mine("lessonTickets", q.userId()).size());
        d.addProperty("requireNum", persons * picked.size());
        return ok(d);
    }

    /** Pays the user's unpaid lesson orders from the lesson bags: the places are taken and the orders booked. */
    static JsonObject payLessonOrder(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonElement list = q.fields.get("orderResult");
        List<JsonObject> orders = new ArrayList<>();
        int need = 0;
        for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject o = find("lessonOrders", "id", text(e.getAsJsonObject(), "orderId"));
            if (o == null || !q.userId().equals(text(o, "userId")) || !"待支付".equals(text(o, "state"))) return fail("订单不存在或已支付");
            orders.add(o);
            need += o.get("requireBag").getAsInt();
        }
        if (orders.isEmpty()) return fail("订单不存在或已支付");
        if (need > remainBag(q.userId())) return fail("课时包余额不足");
        for (JsonObject bag : mine("lessonBags", q.userId())) {
            int take = Math.min(need, bag.get("num").getAsInt());
            bag.addProperty("num", bag.get("num").getAsInt() - take);
            need -= take;
        }
        for (JsonObject o : orders) {
            JsonObject a = find("lessonArrangements", "id", text(o, "arrangementId"));
            a.addProperty("remain", a.get("remain").getAsInt() - o.get("requireBag").getAsInt());
            o.addProperty("state", "已预约");
            o.addProperty("orderTime", System.currentTimeMillis());
            o.add("useBagNum", o.get("requireBag"));
        }
        return said("预约成功");
    }

    /** One of the user's lesson orders, as LessonCourseDetailBean reads it. */
    static JsonObject lessonOrderDetail(StandInServer.Req q) {
        JsonObject o = find("lessonOrders", "id", q.str("lessonOrderId"));
        if (o == null || !q.userId().equals(text(o, "userId"))) return fail("订单不存在");
        JsonObject a = arrangement(find("lessonArrangements", "id", text(o, "arrangementId")));
        JsonObject d = pick(o, "orderSn", "userId", "phoneNum", "createTime", "orderTime", "useBagNum");
        d.add("orderId", o.get("id"));
        d.add("userName", o.get("realName"));
        d.addProperty("sex", "1".equals(text(o, "sex")));
        d.add("lessonName", a.get("name"));
        d.add("teacherName", a.get("teacher"));
        d.add("classroom", a.get("classroom"));
        d.add("stateName", o.get("state"));
        d.add("beginTime", a.get("beginTime"));
        d.add("endTime", a.get("endTime"));
        d.add("totalBag", o.get("requireBag"));
        d.add("ticketList", new JsonArray());
        return ok(d);
    }

    /** The sign-in code's address, opened by the staff's scanner: the user's booked lesson is marked attended. */
    static JsonObject signInLesson(StandInServer.Req q) {
        JsonObject o = find("lessonOrders", "id", q.str("orderId"));
        if (o == null || !text(o, "userId").equals(q.str("userId")) || !"已预约".equals(text(o, "state"))) return fail("预约不存在或已签到");
        o.addProperty("state", "已参加");
        return said("签到成功");
    }

    // ---- Elderly care

    /** Gives each seeded check-in its date from its days before today. */
    static void clockingDates() {
        for (JsonObject r : rows("clockingRecords")) {
            if (!r.has("date")) r.addProperty("date", LocalDate.now().minusDays(r.get("daysAgo").getAsLong()).toString());
        }
    }

    /** The communities where the service is open, those whose name has the term when one is given, as {id, name}. */
    static JsonObject elderCommunities(StandInServer.Req q) {
        String term = q.str("communityName");
        JsonArray data = new JsonArray();
        for (JsonObject c : rows("communities")) {
            boolean open = !where("elderCareCommunities", "communityId", text(c, "id")).isEmpty();
            if (open && (term == null || text(c, "communityName").contains(term))) data.add(elderPlace(c, "communityName"));
        }
        return ok(data);
    }

    /** Buildings, units or houses under the requested parent, named as the elderly-care host names them. */
    static JsonObject elderPlaces(StandInServer.Req q, String collection, String filter, String nameField) {
        JsonArray data = new JsonArray();
        list(collection, filter).run(q).getAsJsonArray("data").forEach(e -> data.add(elderPlace(e.getAsJsonObject(), nameField)));
        return ok(data);
    }

    static JsonObject elderPlace(JsonObject row, String nameField) {
        JsonObject p = pick(row, "id", "hasCamera");
        p.add("name", row.get(nameField));
        return p;
    }

    static JsonObject applyCommunity(StandInServer.Req q) {
        JsonObject reply = Spec.add("communityApplications", "communityName", "buildingName", "userName", "phoneNum", "userId=@user").run(q);
        return reply.get("success").getAsBoolean() ? said("申请已提交") : fail("请填写完整信息");
    }

    /** A package bought through a pay app: its record waits for the payment, and the order string goes to the pay app. */
    static JsonObject elderCareOrder(StandInServer.Req q, String method) {
        // The record is made as 待支付, and no route ever moves it on, so lastElderCareOrder and
        // elderCareOrders never list a package bought this way.
        if (q.user == null) return fail("请登录");
        JsonObject type = find("packageTypes", "packageTypeId", q.str("packageTypeId"));
        if (type == null) return fail("套餐不存在");
        JsonObject record = packageRecord(q.user, type, method, "待支付");
        JsonObject d = one("returnedMessage", new JsonPrimitive("out_trade_no=" + text(record, "id")
                + "&total_amount=" + text(type, "price") + "&subject=" + text(type, "packageTypeName")));
        return ok(d);
    }

    static JsonObject packageRecord(JsonObject user, JsonObject type, String method, String status) {
        JsonObject r = one("id", new JsonPrimitive(newId()));
        r.add("userId", user.get("id"));
        r.add("packageTypeId", type.get("packageTypeId"));
        r.addProperty("status", status);
        r.addProperty("paymentMethod", method);
        r.addProperty("startDate", LocalDate.now().toString());
        r.addProperty("endingDate", LocalDate.now().plusYears(type.get("years").getAsLong()).minusDays(1).toString());
        rows("packageRecords").add(r);
        return r;
    }

    /** A package paid through the balance pay route; the request names no package, so it is the one of the price paid. */
    static JsonObject elderCareBalancePay(StandInServer.Req q, StandInServer.Action pay) {
        JsonObject type = find("packageTypes", "price", q.str("amount"));
        if (type == null) return fail("套餐不存在");
        JsonObject reply = pay.run(q);
        if (reply.get("success").getAsBoolean()) packageRecord(q.user, type, "余额支付", "已支付");
        return reply;
    }

    /** The user's last paid package record. */
    static JsonObject lastElderCareOrder(StandInServer.Req q) {
        JsonObject last = null;
        for (JsonObject r : mine("packageRecords", q.userId())) {
            if (!"待支付".equals(text(r, "status"))) last = r;
        }
        return elderCareOrderDetail(q, last);
    }

    private static final String[] RECORD_STATES = {"已支付", "已开通", "已过期"};

    /** The user's paid package records, all or those of one state (0 paid, 1 opened, 2 expired). */
    static JsonObject elderCareOrders(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        String state = q.str("recordStatus");
        JsonArray data = new JsonArray();
        for (JsonObject r : mine("packageRecords", q.userId())) {
            String status = text(r, "status");
            if ("待支付".equals(status) || state != null && state.matches("[012]") && !RECORD_STATES[Integer.parseInt(state)].equals(status)) continue;
            JsonObject o = pick(r, "id");
            o.addProperty("statusName", status);
            o.add("price", find("packageTypes", "packageTypeId", text(r, "packageTypeId")).get("price"));
            o.add("beginning", r.get("startDate"));
            o.add("ending", r.get("endingDate"));
            data.add(o);
        }
        return ok(data);
    }

    /** One of the user's package records with its package and, once bound, its elderly person. */
    static JsonObject elderCareOrderDetail(StandInServer.Req q, JsonObject r) {
        if (q.user == null) return fail("请登录");
        if (r == null || !q.userId().equals(text(r, "userId"))) return fail("订单不存在");
        JsonObject type = find("packageTypes", "packageTypeId", text(r, "packageTypeId")), d = one("orderId", r.get("id"));
        d.add("packageName", type.get("packageTypeName"));
        d.add("packagePrice", type.get("price"));
        d.add("packagePaymentMethod", r.get("paymentMethod"));
        d.add("packageStatus", r.get("status"));
        d.add("startDate", r.get("startDate"));
        d.add("endingDate", r.get("endingDate"));
        JsonObject old = find("oldUsers", "id", text(r, "oldUserId"));
        if (old != null) {
            for (String f : new String[]{"sex", "paperNum", "phoneNum"}) d.add(f, old.get(f));
            d.add("oldUser", old.get("name"));
            JsonObject h = Spec.expand(find("houses", "id", text(old, "addressId")));
            d.addProperty("address", text(h, "communityName") + text(h, "constructionName") + text(h, "unitName") + text(h, "houseName"));
        }
        return ok(d);
    }

    /** Fills the elderly person in on a paid package of the user's: the package then waits to be opened. */
    static JsonObject addOldUser(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject record = find("packageRecords", "id", q.str("packageId"));
        if (record == null || !q.userId().equals(text(record, "userId"))) return fail("订单不存在");
        if (!"已支付".equals(text(record, "status"))) return fail("该订单已绑定老人");
        for (String f : new String[]{"name", "paperNum", "phoneNum", "addressId"}) {
            if (q.str(f) == null || q.str(f).trim().isEmpty()) return fail("请填写完整信息");
        }
        if (find("houses", "id", q.str("addressId")) == null) return fail("地址不存在");
        JsonObject old = one("id", new JsonPrimitive(newId()));
        for (String f : new String[]{"name", "paperNum", "phoneNum", "addressId", "userRelativeTypeId", "contractUser", "phoneNumOfContractUser"}) old.add(f, q.fields.get(f));
        old.addProperty("sex", "0".equals(q.str("sexId")) ? "男" : "女");
        rows("oldUsers").add(old);
        record.add("oldUserId", old.get("id"));
        record.addProperty("status", "待开通");
        elderRelative(q.userId(), text(old, "id"), text(record, "id"));
        return said("绑定成功");
    }

    static void elderRelative(String userId, String oldUserId, String packageRecordId) {
        JsonObject link = one("id", new JsonPrimitive(newId()));
        link.addProperty("userId", userId);
        link.addProperty("oldUserId", oldUserId);
        link.addProperty("packageRecordId", packageRecordId);
        rows("elderRelatives").add(link);
    }

    /** Session to the phone a code was last sent to from the binding page, whose check sends the code alone. */
    static final Map<String, String> CODE_PHONES = new ConcurrentHashMap<>();

    /** Issues a 6-digit code for the elderly person's phone, "sent" by printing it. */
    static JsonObject elderCode(StandInServer.Req q) {
        String phone = q.str("phoneNum");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes().put(phone, code);
        CODE_PHONES.put(q.session, phone);
        System.out.println("[stand-in] verification code for " + phone + ": " + code);
        return ok(null);
    }

    /** The user's last package record, or no data. */
    static JsonObject packageRecordId(StandInServer.Req q) {
        List<JsonObject> records = mine("packageRecords", q.str("userId"));
        return ok(records.isEmpty() ? null : one("returnedMessage", records.get(records.size() - 1).get("id")));
    }

    /** Binds the user to an elderly person whose service is open, under that person's package. */
    static JsonObject bindOldUser(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonObject old = find("oldUsers", "id", q.str("oldUserId")), record = find("packageRecords", "oldUserId", q.str("oldUserId"));
        if (old == null) return fail("老人不存在");
        if (record == null) return fail("该老人未开通养老服务");
        if (where("elderRelatives", "oldUserId", text(old, "id")).stream().anyMatch(r -> q.userId().equals(text(r, "userId")))) return fail("您已绑定该老人");
        elderRelative(q.userId(), text(old, "id"), text(record, "id"));
        return said("绑定成功");
    }

    /** The elderly people bound to the user, with their package record and their age from the ID number. */
    static JsonObject oldUsersOf(StandInServer.Req q) {
        JsonArray data = new JsonArray();
        for (JsonObject r : mine("elderRelatives", q.str("userId"))) {
            JsonObject old = find("oldUsers", "id", text(r, "oldUserId")), d = pick(r, "packageRecordId", "oldUserId");
            d.add("oldUserName", old.get("name"));
            d.add("oldUserPortrait", old.get("portrait"));
            String paper = text(old, "paperNum");
            if (paper.matches("\\d{17}[\\dX]")) d.addProperty("oldUserAge", String.valueOf(LocalDate.now().getYear() - Integer.parseInt(paper.substring(6, 10))));
            data.add(d);
        }
        return ok(data);
    }

    /** Every day of the month with its check-in status for the package: 0 checked in, 1 or 3 a fault, 2 none. */
    static JsonObject checkInMonth(StandInServer.Req q) {
        int year = q.num("year", 0), month = q.num("month", 0);
        if (month < 1 || month > 12 || q.str("packageRecordId") == null) return fail("参数错误");
        YearMonth ym = YearMonth.of(year, month);
        JsonArray data = new JsonArray();
        for (int day = 1; day <= ym.lengthOfMonth(); day++) {
            String date = ym.atDay(day).toString(), status = "2";
            for (JsonObject r : where("clockingRecords", "packageRecordId", q.str("packageRecordId"))) {
                if (date.equals(text(r, "date"))) status = text(r, "status");
            }
            JsonObject d = one("year", new JsonPrimitive(String.valueOf(year)));
            d.addProperty("month", String.valueOf(month));
            d.addProperty("day", String.valueOf(day));
            d.addProperty("status", status);
            data.add(d);
        }
        return ok(data);
    }

    // ---- Door access and visitors

    /** The user's bound houses with their names, those in one community when given. */
    static List<JsonObject> myHouses(StandInServer.Req q, String communityId) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject b : mine("boundHouses", q.userId())) {
            JsonObject h = Spec.expand(b);
            if (String.valueOf(text(h, "status")).matches("已绑定|已通过") && (communityId == null || communityId.equals(text(h, "communityId")))) hits.add(h);
        }
        return hits;
    }

    /** The user's houses, bindings waiting for review left out (GetBoundHouseBean). */
    static JsonObject boundHouses(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonArray data = new JsonArray();
        myHouses(q, null).forEach(data::add);
        return ok(data);
    }

    /** The communities of the user's bound houses, once each; none is a failure. */
    static JsonObject doorCommunities(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonArray data = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject h : myHouses(q, null)) {
            if (seen.add(text(h, "communityId"))) data.add(pick(h, "communityId", "communityName"));
        }
        return data.size() == 0 ? fail("您还没有绑定房屋") : ok(data);
    }

    static JsonObject doorHouses(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        JsonArray data = new JsonArray();
        myHouses(q, q.str("communityId")).forEach(h -> data.add(pick(h, "houseId", "constructionName", "unitName", "houseNum")));
        return ok(data);
    }

    /** Whether the house has a bill not yet paid. */
    static boolean arrears(String houseId) {
        return where("bills", "houseId", houseId).stream().anyMatch(b -> !"true".equals(text(b, "paid")));
    }

    /** Registers a visitor to one of the user's houses without arrears: a new pass code for each door of its community. */
    static JsonObject registerVisitor(StandInServer.Req q) {
        if (q.user == null) return fail("请登录");
        String houseId = q.str("houseId"), name = q.str("visitorName"), phone = q.str("visitorPhone");
        JsonObject house = myHouses(q, null).stream().filter(h -> text(h, "houseId").equals(houseId)).findFirst().orElse(null);
        if (house == null) return fail("请选择您绑定的房屋");
        if (arrears(houseId)) return fail("该房屋有欠费，暂不能登记访客");
        if (name == null || name.trim().isEmpty() || phone == null || !phone.matches("1\\d{10}")) return fail("请输入正确的访客姓名和手机号");
        JsonArray passwords = new JsonArray();
        for (JsonObject device : where("doorDevices", "communityId", text(house, "communityId"))) {
            JsonObject p = pick(device, "deviceName");
            p.addProperty("password", String.format("%06d#", RANDOM.nextInt(1000000)));
            passwords.add(p);
        }
        JsonObject visit = one("id", new JsonPrimitive(newId()));
        for (String f : new String[]{"houseId", "visitorName", "visitorPhone", "validityTime"}) visit.add(f, q.fields.get(f));
        visit.add("userId", q.user.get("id"));
        visit.addProperty("createTime", System.currentTimeMillis());
        visit.addProperty("status", "未开锁");
        visit.add("passwordListResult", passwords);
        rows("visitorRecords").add(visit);
        return ok(pick(visit, "id", "passwordListResult"));
    }

    // ---- helpers

    /** A login failure or the first field the request lacks, as a failure; else null. */
    static JsonObject refused(StandInServer.Req q, String... fields) {
        if (q.user == null) return fail("请登录");
        for (String f : fields) {
            if (q.str(f) == null || q.str(f).isEmpty()) return fail("缺少参数: " + f);
        }
        return null;
    }

    /** Whether a user other than me has the value. */
    static boolean taken(String field, String value, JsonObject me) {
        JsonObject other = find("users", field, value);
        return other != null && other != me;
    }

    /** A request field that is a non-empty array, or null. */
    static JsonArray array(StandInServer.Req q, String field) {
        JsonElement e = q.fields.get(field);
        return e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0 ? e.getAsJsonArray() : null;
    }


    static List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : rows(collection)) {
            if (value != null && value.equals(text(row, field))) hits.add(row);
        }
        return hits;
    }

    static List<JsonObject> mine(String collection, String userId) {
        return where(collection, "userId", userId);
    }

    /** Replies by others to the user's posts. */
    static List<JsonObject> repliesTo(String userId) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject topic : mine("topics", userId)) {
            for (JsonObject r : where("topicReplies", "topicId", text(topic, "id"))) {
                if (!userId.equals(text(r, "userId"))) hits.add(r);
            }
        }
        return hits;
    }

    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) out.add(f, row.get(f));
        }
        return out;
    }
}
