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

import java.util.ArrayList;
import java.util.List;

import static standin.Spec.check;
import static standin.Spec.detail;
import static standin.Spec.list;
import static standin.StandInServer.RANDOM;
import static standin.StandInServer.SESSIONS;
import static standin.StandInServer.codes;
import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.md5;
import static standin.StandInServer.newId;
import static standin.StandInServer.ok;
import static standin.StandInServer.on;
import static standin.StandInServer.open;
import static standin.StandInServer.rows;
import static standin.StandInServer.text;

final class Routes {

    static void register() {
        // ---- A. Account access: verification codes, logins, session (jobs 1, 2, 8)
        open("app/getAppointPhoneVerifyCode", Routes::sendCode);
        open("app/verifyCodeLogin", Routes::codeLogin);
        open("app/appLogin.do", Routes::passwordLogin);
        on("app/checkSession", q -> SESSIONS.get(q.session).isEmpty() ? fail("请登录") : ok(null));

        // ---- 0. Start of the app (MainActivity)
        on("app/version/checkUpdate", detail("versions", "platform"));
        on("app/user/getCommunityIdByUserNew", Routes::communities);

        // ---- B. Home tab (HomeFragment, HomeHeaderInitHelper)
        on("app/user/getAdvertisement", list("banners"));
        on("/Ecommunity/user/getHomePageInfo", Routes::homepage);
        on("topic/getTopicListV2", Routes::topics);
        on("app/house/getBoundHouse", list("boundHouses", "userId=@user").login());

        // ---- C. Service tab (CommunityServiceFragment)
        on("app/announcement/getConvenientInfoWithoutType", list("convenientInfo", "communityId").order("-time"));
        on("app/announcement/getAppAnnouncementList", list("notices", "communityId=communityIdList").order("-date"));
        on("/Ecommunity/advertisement/moduleAd", detail("moduleAds", "module"));
        on("/Ecommunity/user/getModelList", list("models", "type"));

        // ---- G. Me tab (AccountFragment)
        on("app/user/getAppUserInfo", Routes::userInfo);
        on("market/skill/getSkillsByUserId", list("userSkills", "userId", "status:已认证"));
        on("/Ecommunity/app/user/getShareDownload", detail("shares", "id"));
        on("app/user/checkTenantApplication", check("tenantApplications", "landlordId=@user", "status:待审核").as("needToApplication").login());
        on("/Ecommunity/app/getLevelAndRole", Routes::levelAndRole);
        on("/Ecommunity/appLandlord/landlordApprove", check("landlords", "userId=@user", "status:已认证").login());

        // ---- H. Coupon pop-up (job 48)
        on("coupons/receiveCoupons", Routes::coupons);
        on("coupons/getCoupons", Routes::claimCoupon);
    }

    /** The user's communities; none (or no user) is a failure, which keeps the service tab closed. */
    static JsonObject communities(StandInServer.Req q) {
        JsonObject reply = list("userCommunities", "userId=@user").run(q);
        return reply.getAsJsonArray("data").size() == 0 ? fail("未绑定小区") : reply;
    }

    // ---- A. Account access

    /** Issues a 4-digit code for the phone, "sent" by printing it; the reply does not carry it. */
    static JsonObject sendCode(StandInServer.Req q) {
        String phone = q.str("phoneNum");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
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
            user = new JsonObject();
            user.addProperty("id", newId());
            user.addProperty("phone", phone);
            user.addProperty("nickName", phone);
            user.addProperty("level", 1);
            user.add("role", new JsonArray());
            user.addProperty("reviewStatus", "去认证");
            rows("users").add(user);
            return login(q, user, true);
        }
        return login(q, user, false);
    }

    /** Logs in by phone or nickname and the password's MD5, as PasswordFragment sends it. */
    static JsonObject passwordLogin(StandInServer.Req q) {
        String name = q.str("loginName"), password = q.str("password");
        for (JsonObject user : rows("users")) {
            boolean named = name != null && (name.equals(text(user, "phone")) || name.equals(text(user, "nickName")));
            if (named && password != null && password.equals(text(user, "password"))) return login(q, user, false);
        }
        return fail("用户名或密码错误");
    }

    /** Gives the user a new token, ties the session to them and answers UserLoginBean. */
    static JsonObject login(StandInServer.Req q, JsonObject user, boolean newUser) {
        String id = text(user, "id"), token = md5(id + RANDOM.nextLong());
        user.addProperty("token", token);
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

    // ---- B. Home tab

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

    /** Posts, newest first, with their author, counts and what the asking user did to them. */
    static JsonObject topics(StandInServer.Req q) {
        JsonObject reply = TOPICS.run(q);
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

    // ---- G. Me tab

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

    // ---- H. Coupon pop-up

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
        if (find("coupons", "id", couponId) == null) return fail("优惠券不存在");
        if (claimed(q.userId(), couponId)) return fail("您已领取过该优惠券");
        JsonObject row = new JsonObject();
        row.addProperty("id", newId());
        row.addProperty("userId", q.userId());
        row.addProperty("couponId", couponId);
        rows("userCoupons").add(row);
        return ok(row);
    }

    static boolean claimed(String userId, String couponId) {
        return mine("userCoupons", userId).stream().anyMatch(r -> couponId.equals(text(r, "couponId")));
    }

    // ---- helpers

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
