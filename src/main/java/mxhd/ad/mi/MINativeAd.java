/*
 * Manages a native feed ad for the engine through a static registry keyed by ad unit id and real
 * unit id. loadAd requests one ad, and showAd registers it with a NativeADView that is picked by
 * style type and laid over the activity content. A load finishing while shouldShowing is set runs
 * showAd on the UI thread. Each show schedules a reload-and-show 30 seconds later until hideAd
 * cancels it. After three SDK show events, the next showAd replaces the ad. State goes out as
 * onNativeAdStateChange events, and hides are also sent as a Unity message.
 */
package mxhd.ad.mi;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.HashMap;
import java.util.List;

import mxhd.JSBridge;
import mxhd.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MINativeAd implements  MMAdFeed.FeedAdListener,MMFeedAd.FeedAdInteractionListener{
    private static HashMap<String, MINativeAd> sNativeAdMap = new HashMap<>();

    public static MINativeAd getNativeAd(String adUnitId, String realUnitID){
        // The key joins both ids with an underscore, e.g. "u1" and "r9" give "u1_r9"; only
        // adUnitId reaches the constructor, so the caller sets mRealUnitID, which is what events
        // report.
        String adKey = adUnitId + "_" + realUnitID;
        MINativeAd ad = sNativeAdMap.get(adKey);
        if(ad == null){
            ad = new MINativeAd(adUnitId);
            sNativeAdMap.put(adKey,ad);
        }
        return ad;
    }

    /**
     * Destroys before removing, so a later getNativeAd with the same ids gets a fresh instance.
     */
    public static void removeNativeAd(String adUnitId,String realUnitId){
        String adKey = adUnitId + "_" + realUnitId;
        MINativeAd ad = sNativeAdMap.get(adKey);
        if(ad == null) return;
        ad.doDestroy();
        sNativeAdMap.remove(adKey);
    }

    private String mAdUnitId;

    private MMFeedAd mNativeAd;
    // adView
    private NativeADView mAdView;

    public Activity mActivity;
    public String callBackSign;
    public boolean shouldShowing = false;
    /**
     * Starts true, so showAd on a fresh instance only sets shouldShowing and starts no load;
     * loadAd must come first, and its result then runs the pending show.
     */
    public boolean isLoading = true;
    /**
     * Counts SDK show events for the current ad; each load resets it, and at 3 showAd destroys the
     * ad and loads anew.
     */
    private int showCount;
    private String mAdType;
    private MINativeStyle mStyle;
    public MINativeAd(String adUnitId){mAdUnitId = adUnitId;}
    public String mRealUnitID;

    /**
     * Runs hideAd(false) first, so the hide callbacks and, when a view exists, the Close event and
     * timer cancel happen before teardown; mActivity is cleared, so it must be set again before
     * any later load.
     */
    public void doDestroy(){
        this.hideAd(false);
        if(mAdView != null){
            ViewUtil.removeSelfFromParent(mAdView);
            mAdView = null;
        }
        if(mNativeAd != null){
            mNativeAd.destroy();
            mNativeAd = null;
        }
        mActivity = null;
        JSBridge.jsCallback("operateNativeAd","success",null,callBackSign);
    }

    /**
     * The view class is fixed when showAd first creates mAdView, so a new mType here only restyles
     * the existing view.
     */
    public void updateStyle(MINativeStyle style){
        mStyle = style;
        if(mAdView != null){
            mAdView.updateStyle(mStyle);
        }
    }

    /**
     * Releases only the SDK ad; the view stays, and the next showAd loads again if no load is in
     * flight.
     */
    public void destroyAD(){
        if(mNativeAd != null){
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    public void loadAd(){
         MMAdFeed adFeed = new MMAdFeed(mActivity.getApplicationContext(), mAdUnitId); // 传入Context和广告位ID
         adFeed.onCreate();
        // 默认240 * 240
        int width = 240, height = 240;
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = width;
        adConfig.imageHeight = height;
        adConfig.adCount = 1;
        adConfig.setFeedActivity(mActivity);
        isLoading = true;
         adFeed.load(adConfig, this); // 加载广告
    }

    private Handler timerHandler;
    private Runnable updateRunnable;

    public void showAd(){

        if(showCount >= 3){
            showCount = 0;
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if(mNativeAd == null){
            shouldShowing = true;
            if(!isLoading){
                loadAd();
            }
            return;
        }
        if(isLoading){
            shouldShowing = true;
        }
        // mStyle must be set by updateStyle before the first show, as its mType picks the view
        // class.
        if(mAdView == null){
            mAdView = getAdView(mStyle.mType);
            mAdView.setCloseListen((view)->{
                // 应该去主线程运行
                if(mActivity != null) {mActivity.runOnUiThread(()->hideAd(true));}
            });
        }

        if(mAdView.getParent() == null){
            mActivity.addContentView(mAdView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        }else{
            mAdView.setVisibility(View.VISIBLE);
        }

        // 需要点击的部分
        List<View> clickViews = mAdView.getClickViews();
        List<View> ctaViews =  mAdView.getCtaViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0,0);
        ViewGroup contentView = mAdView.getContentView();
        // The SDK gets the content view's parent as container when there is one, otherwise the
        // content view itself.
        ViewGroup vp = contentView;
        if (contentView.getParent() instanceof ViewGroup) {
            vp = (ViewGroup) contentView.getParent();
        }

        mNativeAd.registerView(mAdView.getADContext(), vp, contentView, clickViews, ctaViews, params, this,null);
        // 设置信息
        mAdView.setAdData(mNativeAd);
        mAdView.updateStyle(mStyle);
        JSBridge.jsCallback("operateNativeAd","success",null,callBackSign);
        shouldShowing = false;
        // 设置定时器
        if(timerHandler == null){
            // new Handler() binds to the calling thread's looper, so refreshes run on the thread
            // of the first showAd.
            timerHandler = new Handler();
        }
        if(updateRunnable == null){
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    refreshAd();
                }
            };
        }
        if(timerHandler != null && updateRunnable != null){
            // Each show replaces any pending reload with one after 30 seconds, whose load calls
            // showAd again, giving a refresh cycle; hideAd removes the pending reload to stop it.
            timerHandler.removeCallbacks(updateRunnable);
            timerHandler.postDelayed(updateRunnable,30000);
        }
    }
    public void hideAd(boolean closeByUser){
        JSBridge.jsCallback("operateNativeAd","success",null,callBackSign);
        if(mStyle != null){
            UnityPlayer.UnitySendMessage("AdObj","NativeHideCallBack",mStyle.mType);
        }else{
            UnityPlayer.UnitySendMessage("AdObj","NativeHideCallBack","null");
        }
        // A show still waiting for its load is dropped too, even when no view exists yet.
        shouldShowing = false;
        if(mAdView == null) return;
        mAdView.setVisibility(View.INVISIBLE);
        mAdView.doHide();

        JSONObject data = new JSONObject();
        try {
            data.put("closeByUser",closeByUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("Close",data);
        if(timerHandler != null && updateRunnable != null){
            timerHandler.removeCallbacks(updateRunnable);
        }
    }

    /**
     * Marks the show as wanted before loading so onFeedAdLoaded displays the new ad; it starts a
     * load even if one is in flight.
     */
    private void refreshAd(){
        shouldShowing = true;
        loadAd();
    }
    /**
     * Maps "small", "big", "interstitial" and "float" to their view classes; any other type gets
     * the base NativeADView, and a null type throws, as any switch on a null String does.
     */
    private NativeADView getAdView(String type){
        int index = -1;
        switch (type){
            case "small": index = 0;
                break;
            case "big" : index = 1;
                break;
            case "interstitial": index = 2;
                break;
            case "float": index = 3;
                break;
        }
        switch (index){
            case 0: return new NativeBannerView(mActivity);
            case 1:
                return new NativeMsgView(mActivity);
            case 2:
                return new NativeDialogView(mActivity);
            case 3:
                return new NativeFloatView(mActivity);
            default: return new NativeADView(mActivity);
        }

    }

    /**
     * Events report mRealUnitID, not the id the SDK loads with.
     */
    private void sendEvent(String state, JSONObject data){
        JSONObject extraData = new JSONObject();
        try {
            extraData.put("adUnitId",mRealUnitID);
            extraData.put("state",state);
            if(data != null){
                extraData.put("data",data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSBridge.sendEvent("onNativeAdStateChange",extraData);
    }
    public void doRefreshShow(){
        this.refreshAd();
    }

    //- 加载广告的回调
    @Override
    public void onFeedAdLoaded(List<MMFeedAd> ads) {
        isLoading = false;
        // An empty list counts as failure and leaves any earlier ad in place.
        if (ads != null && ads.size() == 0) {
            ADDebugLog.i("onAdLoadFailed"); // 广告拉取失败
            JSBridge.jsCallback("operateNativeAd","fail",null,callBackSign);
            sendEvent("Error",null);
        } else {
            showCount = 0;
            // 如果原先有广告没回收则需要回收
            if(mNativeAd != null && mNativeAd != ads.get(0)){
                mNativeAd.destroy();
                mNativeAd = null;
            }
            mNativeAd = ads.get(0);
            JSBridge.jsCallback("operateNativeAd","success",null,callBackSign);
            sendEvent("Loaded",null);
            // showAd changes views, so it is run through runOnUiThread.
            if (shouldShowing) {
               mActivity.runOnUiThread(()->{
                    showAd();
               });
            }
        }
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        isLoading = false;
        ADDebugLog.i("onAdLoadFailed");
        JSBridge.jsCallback("operateNativeAd","fail",null,callBackSign);
        sendEvent("Error",null);
    }

    @Override
    public void onAdShown(MMFeedAd mmFeedAd) {
        Log.i("AdLog","showNativeInsert");
        // Counts toward the limit of 3 checked in showAd; the size is read from mAdView, which
        // showAd must already have created.
        showCount++;
        JSBridge.jsCallback("operateNativeAd","success",null,callBackSign);
        // 当前adView布局以内的高宽
        int height = mAdView.getHeight();
        int width = mAdView.getWidth();
        JSONObject extra = new JSONObject();
        try {
            extra.put("width",width);
            extra.put("height",height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 通知尺寸
        sendEvent("Resize",extra);
    }

    @Override
    public void onAdClicked(MMFeedAd mmFeedAd) {
        Log.i("AdLog","clickNativeInsert");
            // 只有插屏是点击后消失
        if(mStyle != null && "interstitial".equals(mStyle.mType)){
            hideAd(true);
        }
            sendEvent("clicked",null);
    }

    @Override
    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
        ADDebugLog.i("onAdError");
        JSBridge.jsCallback("operateNativeAd","fail",null,callBackSign);
        sendEvent("Error",null);
    }
}
