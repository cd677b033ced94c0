/*
 * Shows the community mall web page in a WebView and connects it to native features. The page
 * reaches the app through the object registered as "pigeon", which is given the handler; the
 * handler then hides or shows the bottom navigation bar or opens a share sheet. Links that use app
 * schemes go to other apps, links that match the mall's scheme, host and port stay in the WebView,
 * and all other links are passed to the system. payStart builds a signed WeChat pay request from a
 * prepay id, and the static weChatPayHaveTried flag makes the next onResume open the orders page.
 */
package com.example.yuhao.ecommunity.view.Fragment.community_mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.MD5Util;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.util.WebMallAndAndroidPigeonUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxfeature.module.wechat.share.WechatShareModel;
import com.vondear.rxfeature.module.wechat.share.WechatShareTools;
import com.vondear.rxtool.RxImageTool;

import java.util.Date;
import java.util.concurrent.ExecutionException;

import me.shaohui.bottomdialog.BottomDialog;

public class CommunityMallHomeWebFragment extends BaseFragment{

    private String TAG = "WebViewFragment";
    private static final String MALL_HOST = "www.community-mall.example";
    private WebView webView;
    /**
     * Static, so every instance shares it. While it is true, the next onResume loads the orders
     * page and then clears it.
     */
    public static boolean weChatPayHaveTried = false;
    private Handler handler;
    private String returnedMessage;
    private Button show;
    private Button hide;
    BottomNavigationView navigationView;
    private BottomDialog bottomDialog;
    /**
     * wechatShare maps FRIEND_CIRCLE to SharePlace.Zone and FRIEND to SharePlace.Friend. Any other
     * flag shares nothing.
     */
    private int FRIEND_CIRCLE = 1;
    private int FRIEND = 2;

    View view;


    public CommunityMallHomeWebFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pay attempt the orders route replaces the home page, using the same token and
        // userId query as the first load.
        if(weChatPayHaveTried){
            webView.loadUrl(URLConstant.host("https://www.community-mall.example/Ecommunity/mall/index.html#/myOrders?") +
                    "token="+ UserStateInfoUtil.getUserToker(getContext())+
                    "&userId="+ UserStateInfoUtil.getUserId(getContext()));

        }
        Log.d(TAG, "onResume: --------------------> resume and my state is "+weChatPayHaveTried);
        // The flag is cleared on every resume, so the orders page loads only once per attempt.
        weChatPayHaveTried = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here as well, so that the onResume which follows view creation keeps the home
        // page.
        weChatPayHaveTried = false;
        // The handler has to exist before the bridge object below is built with it.
        initHandler();
        view = inflater.inflate(R.layout.fragment_community_mall_home_web, container, false);
        webView = (WebView)view.findViewById(R.id.wv_community_mall);
        WebSettings webSettings = webView.getSettings();
        // The mall is a hash-routed page (#/home, #/myOrders), so JavaScript must be on. DOM
        // storage lets the page use local storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            //重写webView加载时的方法
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Returning false lets the WebView load the URL by itself.
                if (url == null) return false;
                try {
                    // The WebView can't render these schemes, so they go to whatever app handles
                    // them. If no app does, startActivity throws and the method returns false.
                    if(url.startsWith("weixin://") || url.startsWith("alipays://")
                            || url.startsWith("mailto://") || url.startsWith("tel://")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){
                    return false;
                }
                // Mall pages load in place. Returning true stops the default handling from loading
                // them a second time.
                if (isMallUrl(url)) {
                    webView.loadUrl(url);
                    return true;
                }
                // Any other site opens outside the app. True is returned even when no activity can
                // take the link, so the link is dropped instead of loaded here.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d(TAG, "shouldOverrideUrlLoading: no activity for " + url);
                }
                return true;
            }
        });
        // Clears the cache, including disk files, before the first load.
        webView.clearCache(true);
        // The token and userId sit after the '?' inside the hash fragment, so the page's router
        // reads them; the fragment is never sent to the server.
        webView.loadUrl(URLConstant.host("https://www.community-mall.example/Ecommunity/mall/index.html#/home?") +
                "token="+ UserStateInfoUtil.getUserToker(getContext())+
                "&userId="+ UserStateInfoUtil.getUserId(getContext()));

        // navigationView is captured at this point, so setBottomNavigationView must run before
        // onCreateView.
        WebMallAndAndroidPigeonUtil webMallAndAndroidPigeonUtil = new WebMallAndAndroidPigeonUtil(navigationView,this,handler);
        // Scripts in the page reach the bridge as window.pigeon.
        webView.addJavascriptInterface(webMallAndAndroidPigeonUtil,"pigeon");
        return view;
    }

    public void loadURL(String url){
        webView.loadUrl(url);
    }

    /**
     * Compares only scheme, host and port with the mall root as mapped by URLConstant.host; path
     * and query are ignored. Uri.getPort gives -1 when no port is written, so an explicit :443 on
     * one side and none on the other count as different. A URL with no scheme never matches.
     */
    private static boolean isMallUrl(String url){
        Uri uri = Uri.parse(url), mall = Uri.parse(URLConstant.host("https://" + MALL_HOST + "/"));
        return mall.getScheme().equalsIgnoreCase(uri.getScheme())
                && mall.getHost().equalsIgnoreCase(uri.getHost()) && mall.getPort() == uri.getPort();
    }

    private void initHandler(){
        // The handler is bound to the looper of the thread that calls onCreateView, the main
        // thread, so messages are handled there.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The command is the string in msg.obj. Unknown commands do nothing.
                if(msg.obj.equals("hideButtom")){
                    buttomHide("");
                }else if(msg.obj.equals("showButtom")){
                    buttomShow();
                }else if(msg.obj.equals("share")){
                    // The data bundle carries url, title, description and coverUrl, which
                    // wechatShare reads.
                    Bundle bundle = msg.getData();
                    showBottomDialog(bundle);
                }
            }
        };
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    public void setBottomNavigationView(BottomNavigationView navigationView){
        this.navigationView = navigationView;
    }

    //show buttom navigation view
    public void buttomShow(){
        // The change is posted to the UI thread, so callers on other threads can use this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigationView.setVisibility(View.VISIBLE);
            }
        });
    }

    //hide buttom navigation view
    public void buttomHide(String activityUrl){
        // activityUrl is not read.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigationView.setVisibility(View.GONE);

            }
        });


    }

    //handle pay jump
    public void payStart(String returnedMessage){
        this.returnedMessage = returnedMessage;


        Bundle bundle = new Bundle();
        // These fields must match the ones signString signs. If one side changes without the
        // other, the signature no longer matches.
        bundle.putString("appid", "YOUR_WECHAT_APP_ID");
        bundle.putString("partnerid", "YOUR_PARTNER_ID");
        bundle.putString("prepayid", returnedMessage);
        bundle.putString("package", "Sign=WXPay");
        bundle.putString("noncestr", "5K8264ILLDCH16CQ2502SI8ZNMTM67VS");
        Date date = new Date();
        long t = date.getTime();
        // The timestamp is in seconds, e.g. 1700000000123 ms / 1000 = 1700000000. The same value
        // goes to signString.
        bundle.putString("timestamp", t/1000+"");
        String sign = signString(returnedMessage, t/1000);
        bundle.putString("sign", sign);
        // "web_mall" is not "pay_online", so the activity stays open, and the value becomes the
        // request's extData.
        sendWXPayRequest(bundle, getActivity(), "web_mall");
    }

    private void wechatShare(int flag, Bundle bundle) {
        WechatShareTools.init(getContext(), "YOUR_WECHAT_APP_ID");
        String url = bundle.getString("url");
        String description = bundle.getString("description");
        String cover = bundle.getString("coverUrl");
        String title = bundle.getString("title");
        // With no cover the share has no thumbnail and runs on the calling thread.
        if(cover == null || cover.isEmpty()){
            WechatShareModel wechatShareModel = new WechatShareModel(url, title, description, null);
            if (flag == FRIEND) {
                WechatShareTools.shareURL(wechatShareModel, WechatShareTools.SharePlace.Friend);
            } else if (flag == FRIEND_CIRCLE) {
                WechatShareTools.shareURL(wechatShareModel, WechatShareTools.SharePlace.Zone);
            }
        }else{
            // Glide's submit().get() blocks, so the cover is fetched on a new thread, and the
            // share is sent from that thread as well.
            new Thread(() -> {
                Bitmap bitmap = null;
                try {
                    bitmap = Glide.with(getActivity())
                            .asBitmap() //必须
                            .load(cover+"!bxjlPicThum")
                            .submit()
                            .get();
                    // The bitmap is encoded as PNG bytes to serve as the share thumbnail.
                    byte[] bitmapByte = RxImageTool.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG);
                    WechatShareModel wechatShareModel1 = new WechatShareModel(url, title, description, bitmapByte);
                    if (flag == FRIEND) {
                        WechatShareTools.shareURL(wechatShareModel1, WechatShareTools.SharePlace.Friend);
                    } else if (flag == FRIEND_CIRCLE) {
                        WechatShareTools.shareURL(wechatShareModel1, WechatShareTools.SharePlace.Zone);
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /**
     * 弹出底部 dialog
     */
    private void showBottomDialog(Bundle bundle) {
        bottomDialog = new BottomDialog()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setLayoutRes(R.layout.bottom_dialog_share)
                .setDimAmount(0.3f)
                .setCancelOutside(true)
                .setViewListener((v)->{
                    v.findViewById(R.id.cancel).setOnClickListener((view) -> {
                        closeBottomDialog();
                    });
                    // The dialog closes right after the share starts, even if the share is still
                    // fetching its cover on another thread.
                    v.findViewById(R.id.wx_share).setOnClickListener((view) -> {
                        wechatShare(FRIEND, bundle);
                        closeBottomDialog();
                    });
                    v.findViewById(R.id.wx_friends_share).setOnClickListener( (view) -> {
                        wechatShare(FRIEND_CIRCLE, bundle);
                        closeBottomDialog();
                    });
                });
        bottomDialog.show();
    }

    private void closeBottomDialog() {
        // bottomDialog is assigned only in showBottomDialog, and this method is called only from
        // that dialog's buttons.
        bottomDialog.dismiss();
    }
    private static void sendWXPayRequest(Bundle bundle, Activity activity, String originalActivity){
        // Only for "pay_online" is the calling activity finished before the request is sent.
        if(originalActivity.equals("pay_online")) {
            activity.finish();
        }
        // A null app id is passed here, and registerApp on the next line supplies the id.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, null); //自己替换可用AppId
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // The request is built and sent on a new thread, using values read from bundle.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = bundle.getString("appid");
                req.partnerId = bundle.getString("partnerid");
                req.prepayId = bundle.getString("prepayid");
                req.nonceStr = bundle.getString("noncestr");
                req.timeStamp = bundle.getString("timestamp");
                req.packageValue = bundle.getString("package");
                req.sign = bundle.getString("sign");
                // extData copies the origin only for these four values. Any other origin leaves
                // extData unset.
                switch (originalActivity){
                    case "pay_online":
                        req.extData = "pay_online";
                        break;
                    case "repair_online":
                        req.extData = "repair_online";
                        break;
                    case "recharge":
                        req.extData = "recharge";
                        break;
                    case "web_mall":
                        req.extData = "web_mall";
                        break;
                }
                iwxapi.sendReq(req);
            }
        }).start();
    }

    /**
     * Lists the request fields with their keys in ascending order (appid, noncestr, package,
     * partnerid, prepayid, timestamp), appends the key last, hashes the string with
     * MD5Util.encodeMD532 and uppercases the result. time must be the same seconds value that was
     * put in the bundle.
     */
    private static String signString(String prepayid,long time){
        String result = "appid=YOUR_WECHAT_APP_ID&noncestr=5K8264ILLDCH16CQ2502SI8ZNMTM67VS" +
                "&package=Sign=WXPay&partnerid=YOUR_PARTNER_ID&prepayid="+prepayid+"&timestamp="+time;
        result = result + "&key=YOUR_API_KEY";
        result = MD5Util.encodeMD532(result).toUpperCase();
        return result;
    }

}
