/*
 * Keeps the signed-in user's profile in key-value preferences through SharedPerferenceUtil,
 * alongside a static in-memory login flag. One setUserStateInfo overload stores a login response
 * and the other refreshes profile fields from a user-info response. clearUserInfo resets the same
 * keys on logout, and both login and logout raise the home refresh flags. Most getters first call
 * isUserLogin, which trusts the static flag and otherwise falls back to a non-empty stored user
 * id, so after logout they return empty or default values. The stored locate text is built from
 * house fields, with a placeholder when nothing is bound.
 */
package com.example.yuhao.ecommunity.util;

import android.content.Context;
import android.util.Log;

import com.example.yuhao.ecommunity.entity.GetUserInfoBean;
import com.example.yuhao.ecommunity.entity.UserLoginBean;

public class UserStateInfoUtil {

    /**
     * Set by a login response that carries an id and cleared by clearUserInfo; it starts false in
     * every new process, so isUserLogin then relies on the stored user id instead.
     */
    public static boolean userLogin=false;
    private static final String TAG = "UserStateInfoUtil";
    /**
     * Copied from each login response but never persisted, so it only holds the last value seen in
     * this process.
     */
    public static boolean newUser;
    /**
     * Fields that are null or zero are skipped, so earlier stored values stay in place. The
     * nickname falls back to a dash, and the locate, real-name and skill flags are always written.
     * The refresh flags are raised last so the home screens reload for the new user.
     */
    public static void setUserStateInfo(Context context,UserLoginBean.DataBean dataBean){
        newUser=dataBean.isNewUser();
        // Only a non-null id marks the session as logged in, in memory and through the stored
        // userId.
        if (dataBean.getId()!=null){
            userLogin=true;
            SharedPerferenceUtil.setParam(context,"userId",dataBean.getId());
        }
        // Counts are stored as strings, so their getters return text; a zero count leaves the
        // previously stored value untouched.
        if (dataBean.getMyTopicNum()!=0){
            SharedPerferenceUtil.setParam(context,"userTopicNum",dataBean.getMyTopicNum()+"");
        }
        if (dataBean.getMyCollectionNum()!=0){
            SharedPerferenceUtil.setParam(context,"userCollectionNum",dataBean.getMyCollectionNum()+"");
        }
        if (dataBean.getReplyNum()!=0){
            SharedPerferenceUtil.setParam(context,"userReplyNum",dataBean.getReplyNum()+"");
        }
        if (dataBean.getPortrait()!=null){
            SharedPerferenceUtil.setParam(context,"userHeadImg",dataBean.getPortrait());
        }
        if (dataBean.getNickName()!=null){
            SharedPerferenceUtil.setParam(context,"userNickName",dataBean.getNickName());
        }else {
            SharedPerferenceUtil.setParam(context,"userNickName","-");
        }
        if (dataBean.getPhone()!=null){
            SharedPerferenceUtil.setParam(context,"userPhone",dataBean.getPhone());
        }
        if (dataBean.getToken()!=null){
            Log.i(TAG, "setUserStateInfo:subToken saved");
            SharedPerferenceUtil.setParam(context,"userToken",dataBean.getToken());
        }
        // The locate text is assembled here and always written, even when it ends up as the
        // placeholder.
        StringBuilder userLocate=new StringBuilder();

        // Without a community result it joins community, building, unit and house number. For
        // example, community A, building B1, unit 2 and house 301 give "AB1 2 301". With a
        // community result, only the house result's community name is used.
        if (dataBean.getCommunityResult() == null){
            if (dataBean.getHouseResult()!=null){
                Log.i("length",userLocate.length()+"");
                if (userLocate.length()==0&&dataBean.getHouseResult().getCommunityName()!=null){
                    userLocate.append(dataBean.getHouseResult().getCommunityName());
                }
                if (dataBean.getHouseResult().getConstructionName()!=null){
                    userLocate.append(dataBean.getHouseResult().getConstructionName());
                }
                if (dataBean.getHouseResult().getUnitName()!=null){
                    userLocate.append(" "+dataBean.getHouseResult().getUnitName());
                }
                if (dataBean.getHouseResult().getHouseNum()!=null){
                    userLocate.append(" "+dataBean.getHouseResult().getHouseNum());
                }
            }
        }else {
            if (dataBean.getHouseResult()!=null && dataBean.getHouseResult().getCommunityName() != null){
                userLocate.append(dataBean.getHouseResult().getCommunityName());
            }
        }
        // When nothing was appended, the placeholder is stored; this is the same text that
        // getUserLocate returns by default and that clearUserInfo writes.
        if (userLocate.length()==0){
            userLocate.append("未绑定");
        }
        SharedPerferenceUtil.setParam(context,"userLocate",userLocate.toString());
        // The real-name and skill states are stored as booleans, so they must be read with a
        // boolean default, as isUserRealNameReview and isUserSkillReview do.
        SharedPerferenceUtil.setParam(context,"userRealNameState",dataBean.isReviewStatus());
        SharedPerferenceUtil.setParam(context,"skillState",dataBean.isMarketSkillCertification());
        setNeedRefreshDataFlagWithLoginStateChange(context,true);
    }

    public static void setUserHeadImg(Context context,String urlStr){
        SharedPerferenceUtil.setParam(context,"userHeadImg",urlStr);
    }

    public static void setUserRealName(Context context,String username){
        SharedPerferenceUtil.setParam(context,"userRealName",username);
    }

    public static void setUserIdCard(Context context, String idCard) {
        SharedPerferenceUtil.setParam(context,"userIdCard",idCard);
    }

    public static void setUserBizNo(Context context, String bizNo) {
        SharedPerferenceUtil.setParam(context,"userBizNo",bizNo);
    }

    /**
     * Refreshes the profile from a user-info response without touching login state, id, token,
     * counts or review flags. The locate is built from the house result alone, and its community
     * name is included whenever it is present.
     */
    public static void setUserStateInfo(Context context,GetUserInfoBean.DataBean dataBean) {
        if (dataBean.getPortrait() != null) {
            SharedPerferenceUtil.setParam(context, "userHeadImg", dataBean.getPortrait());
        }
        if (dataBean.getUserName() != null) {
            SharedPerferenceUtil.setParam(context, "userNickName", dataBean.getUserName());
        } else {
            SharedPerferenceUtil.setParam(context, "userNickName", "-");
        }
        if (dataBean.getPhoneNum() != null) {
            SharedPerferenceUtil.setParam(context,"userPhone",dataBean.getPhoneNum());
        }
        StringBuilder userLocate = new StringBuilder();


        if (dataBean.getHouseResult()!=null){
            Log.i("length", userLocate.length() + "");
            if (dataBean.getHouseResult().getCommunityName()!=null){
                userLocate.append(dataBean.getHouseResult().getCommunityName());
            }
            if (dataBean.getHouseResult().getConstructionName() != null) {
                userLocate.append(dataBean.getHouseResult().getConstructionName());
            }
            if (dataBean.getHouseResult().getUnitName() != null) {
                userLocate.append(" " + dataBean.getHouseResult().getUnitName());
            }
            if (dataBean.getHouseResult().getHouseNum() != null) {
                userLocate.append(" " + dataBean.getHouseResult().getHouseNum());
            }
        }
        if (userLocate.length() == 0) {
            userLocate.append("未绑定");
        }
        SharedPerferenceUtil.setParam(context, "userLocate", userLocate.toString());
    }

    /**
     * Resets the keys the login path writes to empty or default values, empties the session and
     * the default community id, and sets the counts to "0". userRealName, userIdCard and userBizNo
     * are left stored, but their getters return empty once isUserLogin turns false.
     */
    public static void clearUserInfo(Context context){
        userLogin=false;
        SharedPerferenceUtil.setParam(context,"userId","");
        SharedPerferenceUtil.setParam(context,"userPhone","");
        SharedPerferenceUtil.setParam(context,"userHeadImg","");
        SharedPerferenceUtil.setParam(context,"userNickName","未登录");
        SharedPerferenceUtil.setParam(context,"userLocate","未绑定");
        SharedPerferenceUtil.setParam(context,"userReplyNum","0");
        SharedPerferenceUtil.setParam(context,"userCollectionNum","0");
        SharedPerferenceUtil.setParam(context,"userTopicNum","0");
        SharedPerferenceUtil.setParam(context,"session","");
        SharedPerferenceUtil.setParam(context,"userToken","");
        SharedPerferenceUtil.setParam(context,"skillState",false);
        SharedPerferenceUtil.setParam(context,"userRealNameState",false);
        setNeedRefreshDataFlagWithLoginStateChange(context,true);
        setDefaultCommunityId(context,"");

    }

    /**
     * Writes the same value to both home refresh-flag keys; in this class it is only called with
     * true, after login and after logout.
     */
    private static void setNeedRefreshDataFlagWithLoginStateChange(Context context,boolean needRefresh){
        Log.d(TAG, "setNeedRefreshDataFlagWithLoginStateChange: "+needRefresh);
        SharedPerferenceUtil.setParam(context,"keyFlagHomeMomentNeedFresh",needRefresh);
        SharedPerferenceUtil.setParam(context,"keyFlagHomeNoticeNeedFresh",needRefresh);
    }

    /**
     * The memory flag is checked first. After a restart the flag is false, so a stored non-empty
     * user id still counts as logged in. The cast assumes userId was stored as a String.
     */
    public static boolean isUserLogin(Context context){
        if (userLogin){
            return true;
        }
        else {
            return !((String) SharedPerferenceUtil.getParam(context, "userId", "")).equals("");
        }
    }

    /**
     * Shared pattern for the getters below: the key is read only when logged in; otherwise the
     * empty default is returned.
     */
    public static String getUserId(Context context){
        String userId="";
        if (isUserLogin(context)){
            userId= (String) SharedPerferenceUtil.getParam(context,"userId","");
        }
        return userId;
    }
    public static String getUserTopicNum(Context context){
        String userTopicNum="";
        if (isUserLogin(context)){
            userTopicNum= (String) SharedPerferenceUtil.getParam(context,"userTopicNum","");
        }
        return userTopicNum;
    }
    public static String getUserCollectionNum(Context context){
        String userCollectionNum="";
        if (isUserLogin(context)){
            userCollectionNum= (String) SharedPerferenceUtil.getParam(context,"userCollectionNum","");
        }
        return userCollectionNum;
    }

    public static String getUserReplyNum(Context context){
        String userReplyNum="";
        if (isUserLogin(context)){
            userReplyNum= (String) SharedPerferenceUtil.getParam(context,"userReplyNum","");
        }
        return userReplyNum;
    }

    /**
     * Returns the stored token, or an empty string when logged out; the log line does not print
     * the token itself.
     */
    public static String getUserToker(Context context){
        String userToken="";
        if (isUserLogin(context)){
            userToken= (String) SharedPerferenceUtil.getParam(context,"userToken","");
            Log.i(TAG, "getUserToker: token read");
        }
        return userToken;
    }

    /**
     * Returns false when logged out, whatever value is stored.
     */
    public static boolean isUserSkillReview(Context context){
        boolean SkillReview=false;
        if (isUserLogin(context)){
            SkillReview= (boolean) SharedPerferenceUtil.getParam(context,"skillState",false);
        }
        return SkillReview;
    }
    public static boolean isUserRealNameReview(Context context){
        boolean RealNameReview=false;
        if (isUserLogin(context)){
            RealNameReview= (boolean) SharedPerferenceUtil.getParam(context,"userRealNameState",false);
        }
        return RealNameReview;
    }

    public static String getPortrait(Context context){
        String userHeadImg="";
        if (isUserLogin(context)){
            userHeadImg= (String) SharedPerferenceUtil.getParam(context,"userHeadImg","");
        }
        return userHeadImg;
    }

    public static String getUserRealName(Context context) {
        String userRealName="";
        if (isUserLogin(context)){
            userRealName= (String) SharedPerferenceUtil.getParam(context,"userRealName","");
        }
        return userRealName;
    }

    public static String getUserIdCard(Context context) {
        String userIdCard="";
        if (isUserLogin(context)){
            userIdCard= (String) SharedPerferenceUtil.getParam(context,"userIdCard","");
        }
        return userIdCard;
    }

    public static String getUserBizNo(Context context) {
        String userBizNo="";
        if (isUserLogin(context)){
            //认证流水号
            userBizNo= (String) SharedPerferenceUtil.getParam(context,"userBizNo","");
        }
        return userBizNo;
    }

    public static String getUserNickName(Context context){
        String userNickName="";
        if (isUserLogin(context)){
            userNickName= (String) SharedPerferenceUtil.getParam(context,"userNickName","");
        }
        return userNickName;
    }

    /**
     * Does nothing when logged out, so a nickname set before login is dropped.
     */
    public static void setUserNickName(Context context, String namecentent) {
        if (isUserLogin(context)){
            SharedPerferenceUtil.setParam(context,"userNickName",namecentent);
        }
    }

    /**
     * Unlike most getters here, it reads the session without a login check.
     */
    public static String getSession(Context context){
        return (String) SharedPerferenceUtil.getParam(context,"session","");
    }

    public static String getUserPhone(Context context){
        String userPhone="";
        if (isUserLogin(context)){
            userPhone= (String) SharedPerferenceUtil.getParam(context,"userPhone","");
        }
        return userPhone;
    }

    /**
     * Returns the placeholder both when logged out and when no locate value is stored.
     */
    public static String getUserLocate(Context context){
        String userLocate="未绑定";
        if (isUserLogin(context)){
            userLocate= (String) SharedPerferenceUtil.getParam(context,"userLocate","未绑定");
        }
        return userLocate;
    }


    /**
     * Returns 0 when no version code has been stored; it is neither gated on login nor cleared at
     * logout.
     */
    public static int getIgnoreVersionCode(Context context) {
        return (int)SharedPerferenceUtil.getParam(context,"VersionCode",0);
    }

    public static void setIgnoreVersionCode(Context context,int version) {
        SharedPerferenceUtil.setParam(context,"VersionCode",version);
    }

    public static void setMarketSkillAuthStatus(Context context, String status) {
        SharedPerferenceUtil.setParam(context,"keyUserMarketSkillAuthStatus",status);
    }

    public static String getMarketSkillAuthStatus(Context context){
         // Falls back to a fixed status text when nothing is stored; like getReviewStatus, it has
         // no login check.
         return (String) SharedPerferenceUtil.getParam(context,"keyUserMarketSkillAuthStatus","未认证");
    }

    public static void setReviewStatus(Context context, String s) {
        SharedPerferenceUtil.setParam(context,"keyUserReviewStatus",s);
    }
    public static String getReviewStatus(Context context) {
        return (String) SharedPerferenceUtil.getParam(context,"keyUserReviewStatus","去认证");
    }

    /**
     * 默认小区
     */
    public static void setDefaultCommunityId(Context context, String defaultCommunityId) {
        // Emptied by clearUserInfo at logout.
        SharedPerferenceUtil.setParam(context,"communityId",defaultCommunityId);
    }
    public static String getDefaultCommunityId(Context context) {
        return (String) SharedPerferenceUtil.getParam(context,"communityId","");
    }
}
