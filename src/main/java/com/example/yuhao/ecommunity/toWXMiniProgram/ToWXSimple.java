package com.example.yuhao.ecommunity.toWXMiniProgram;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Collects one mini program launch through chained setters. Each launched request must be built on
 * a fresh instance, because Param only appends and nothing clears it.
 */
public class ToWXSimple {
    private String appId;
    private Context context;
    private String miniProgramId;
    private String miniProgramPath;
    private String param;
    private int type;

    /**
     * This constructor leaves context unset, so ToWX would pass a null context to the SDK factory.
     */
    public ToWXSimple() {
        appId = PathConstant.ECOMMUNITY_APP_ID;
    }

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public ToWXSimple(Context context) {
        this.context = context;
        appId = PathConstant.ECOMMUNITY_APP_ID;
    }

    /**
     * 构造器
     *
     * @param context          上下文
     * @param miniProgramId    小程序ID
     * @param miniProgramPath  小程序Path
     * @param type             版本类型
     */
    public ToWXSimple(Context context, String miniProgramId, String miniProgramPath, int type) {
        this.context = context;
        appId = PathConstant.ECOMMUNITY_APP_ID;
        this.miniProgramId = miniProgramId;
        this.miniProgramPath = miniProgramPath;
        this.type = type;
    }

    /**
     * 构造器
     *
     * @param appId            公众号ID
     * @param context          上下文
     * @param miniProgramId    小程序ID
     * @param miniProgramPath  小程序Path
     */
    public ToWXSimple(String appId, Context context, String miniProgramId, String miniProgramPath) {
        this.appId = appId;
        this.context = context;
        this.miniProgramId = miniProgramId;
        this.miniProgramPath = miniProgramPath;
        // Without an explicit type this constructor launches the release build.
        this.type = PathConstant.MINP_RELEASE;
    }

    /**
     * 构造器
     *
     * @param appId            公众号ID
     * @param context          上下文
     * @param miniProgramId    小程序ID
     * @param miniProgramPath  小程序Path
     * @param type             版本类型
     */
    public ToWXSimple(String appId, Context context, String miniProgramId, String miniProgramPath, int type) {
        this.appId = appId;
        this.context = context;
        this.miniProgramId = miniProgramId;
        this.miniProgramPath = miniProgramPath;
        this.type = type;
    }

    /**
     * 设置参数
     *
     * @param key   参数Key
     * @param value 参数值
     * @return 自己
     */
    public ToWXSimple Param(String key, String value){
        // Builds a query string, so the first pair has no separator. For example,
        // Param("houseId","7") followed by Param("a","b") gives "houseId=7&a=b". Values are not
        // URL-encoded.
        if (param == null || param.equals("")){
            param = key + "=" + value;
        } else{
            param = param + "&" + key + "=" + value;
        }
        return this;
    }



    /**
     * 设置Path
     *
     * @param Path Path
     * @return 自己
     */
    public ToWXSimple Path(String Path){
        miniProgramPath = Path;
        return this;
    }

    /**
     * 设置小程序版本
     *
     * @param Type 0：正式版， 1：测试版， 2：体验版
     * @return 自己
     */
    public ToWXSimple Type(int Type){
        type = Type;
        return this;
    }

    /**
     * 设置小程序用户Id
     *
     * @param Id 用户id
     * @return 自己
     */
    public ToWXSimple MPId(String Id){
        miniProgramId = Id;
        return this;
    }

    /**
     * 跳转小程序
     */
    public void ToWX(){
        // The API is created from scratch on every launch, and the app id is never registered
        // here.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;

        // "?" is added only when at least one Param was set, so a bare path is sent unchanged. For
        // example, "pages/x" plus "id=3" gives "pages/x?id=3".
        if (param == null || param.equals("")){
            req.path = miniProgramPath;
        } else{
            req.path = miniProgramPath + "?" + param;
        }
        req.miniprogramType = type;
        Log.d("ToWX", "appId=" + appId + ", miniProgramId=" + miniProgramId + ", " + req.path);
        api.sendReq(req);
    }
}
