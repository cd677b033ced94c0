/*
 * Bridges JavaScript in the mall web page to Android, since the JavascriptInterface methods become
 * callable from the page once this object is added to a WebView. Payment calls go straight to the
 * mall fragment. Bottom-bar and share requests become Messages whose obj string names the action
 * and are sent to the supplied Handler.
 */
package com.example.yuhao.ecommunity.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.example.yuhao.ecommunity.view.Fragment.community_mall.CommunityMallHomeWebFragment;

import java.io.Serializable;

public class WebMallAndAndroidPigeonUtil implements Serializable {
    private String detailWebUrl;
    private BottomNavigationView navigationView;
    private CommunityMallHomeWebFragment communityMallHomeWebFragment;
    private Handler handler;
    private String TAG="WebMallAndAndroidPigeonUtil";

    public WebMallAndAndroidPigeonUtil(BottomNavigationView navigationView, CommunityMallHomeWebFragment communityMallHomeWebFragment,Handler handler) {
        this.navigationView = navigationView;
        this.communityMallHomeWebFragment=communityMallHomeWebFragment;
        this.handler=handler;
    }

    /**
     * Interface methods run on the WebView's JavaScript thread rather than the main thread, and
     * payStart calls the fragment directly on that thread.
     */
    @JavascriptInterface
    public void payStart(String returnedMessage){
        Log.d(TAG, "payStart: the returnedMessage is -------> "+returnedMessage);
        communityMallHomeWebFragment.payStart(returnedMessage);
    }

    /**
     * Goes through the handler so the UI change happens on the handler's thread; the handler tells
     * actions apart by the obj string, so these strings must match the ones it checks.
     */
    @JavascriptInterface
    public void hideButtom(String activityUrl){
        Message message=Message.obtain();
        message.obj="hideButtom";
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void buttomShow(){
        Message message=Message.obtain();
        message.obj="showButtom";
        handler.sendMessage(message);
    }

    /**
     * Packs the four share fields into the message Bundle under the keys url, title, description
     * and coverUrl, which the handler reads back.
     */
    @JavascriptInterface
    public void share(String activityUrl,String title,String  description,String coverUrl){
        Log.d(TAG, "share: ---------------> WXshare");
        Message message=Message.obtain();
        message.obj="share";
        Bundle data=new Bundle();
        data.putString("url",activityUrl);
        data.putString("title",title);
        data.putString("description",description);
        data.putString("coverUrl",coverUrl);
        message.setData(data);
        handler.sendMessage(message);
    }
}
