/*
 * Opens the WeChat mini-program page that an advertisement points to. The choice depends on the
 * advertisement's target text, and its targetId becomes the page's id parameter.
 */
package com.example.yuhao.ecommunity.toWXMiniProgram;

import android.content.Context;

import com.example.yuhao.ecommunity.entity.AdvertisementByModuleBean;

public class ToWXSpecific {
    public static void advertisementToWx(AdvertisementByModuleBean.DataBean advertisementDataBean, Context context){
        // The target is compared as an exact string, so any text that matches none of the branches
        // opens nothing.
        String target = advertisementDataBean.getTarget();
        if (target.equals("跳转短租")){
            // A short-rental advertisement opens the house detail page of the release build, with
            // targetId passed as houseId.
            ToWXSimple ecommunity = new ToWXSimple(context, PathConstant.DUANZU_MINIPROGRAME_ID, PathConstant.DUANZU_HOUSE_DETAIL_PATH, PathConstant.MINP_RELEASE);
            ecommunity.Param(PathConstant.DUANZU_HOUSE_DETAIL_PARAM, advertisementDataBean.getTargetId()).ToWX();
        }
        else if (target.equals("跳转房合荟")){
            // A property advertisement works the same way but opens the 房合荟 detail page, with
            // targetId passed as buildingId.
            ToWXSimple ecommunity = new ToWXSimple(context, PathConstant.FANGHEHUI_MINIPROGRAME_ID, PathConstant.FANGHEHUI_PROPERTY_DETAIL_PATH, PathConstant.MINP_RELEASE);
            ecommunity.Param(PathConstant.FANGHEHUI_PROPERTY_DETAIL_PARAM, advertisementDataBean.getTargetId()).ToWX();
        }
        else if (target.equals("跳转商品详情")){

        }
    }
}
