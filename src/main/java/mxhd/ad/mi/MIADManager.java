/*
 * Routes ad requests from JSBridge to per-unit ad objects for reward video, banner, interstitial
 * and native ads. Each result goes back through JSBridge.jsCallback with the caller's
 * callBackSign. Ad objects come from static getters on each ad class, and a null result is
 * reported as "fail". While AppConfig.IsTestAD is set, the caller's unit id is swapped for a test
 * id. Most view work is posted with runOnUiThread on JSBridge.mMainActivity, so that activity must
 * be set first. Create methods attach the activity and style. Operate methods dispatch on an
 * action string, and an unmatched action does nothing.
 */
package mxhd.ad.mi;

import android.util.Log;

import mxhd.AppConfig;
import mxhd.JSBridge;

public class MIADManager
{
    private MIADManager()
    {}

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and class
     * initialization makes that happen once even across threads.
     */
    private static class SingletonClassInstance
    {
        private static final MIADManager instance = new MIADManager();
    }

    public static MIADManager getInstance()
    {
        return SingletonClassInstance.instance;
    }
    
    //xiaomi
    private NativeADView MiMoNewSdk;
    
    public void initAD()
    {
        boolean request_test_ad = (AppConfig.IsTestAD);
        boolean is_debug_mode = (AppConfig.MIADLog);

        String AppID = AppConfig.MIAppID;
        if(request_test_ad) AppID = AppConfig.MITestADAppID;
    }
    
    /**
     * The lookup and the "destroy" removal both use the fixed key tempUnitID, so they act on the
     * same registry entry. Actions other than load, show and destroy leave the ad untouched.
     */
    public void operateVideoAd(String unitID,String action,String callBackSign)
    {
        Log.d("SDKInitttttt","11111111111111-------------");
        String tempUnitID = "YOUR_REWARD_VIDEO_UNIT_ID";
        MIVideoAd videoAd = MIVideoAd.getVideoAd(tempUnitID);
        if(videoAd == null)
        {
            JSBridge.jsCallback("operateVideoAd", "fail", null, callBackSign);
            return;
        }
        // The ad keeps only the latest caller's sign; each later operate call overwrites it.
        videoAd.callBackSign = callBackSign;

        switch (action)
        {
            case "load":
            {
            	videoAd.mActivity = JSBridge.mMainActivity;
            	// Load runs on the calling thread, whereas show is posted to the UI thread.
            	videoAd.loadVideo();
                break;
            }
            case "show":
            {
            	videoAd.mActivity = JSBridge.mMainActivity;
            	// With no main activity set, show neither runs nor sends any callback.
            	if(videoAd.mActivity != null) videoAd.mActivity.runOnUiThread(videoAd::showVideo);
                break;
            }
            case "destroy":
            {
                MIVideoAd.removeVideo(tempUnitID);
                break;
            }
        }
    }

    /**
     * 创建激励视频，只是通知内存管理器准备好资源，等下次调用operateVideoAd加载播放
     */
    public void createRewardVideo(String unitID,String callBackSign)
    {
        //先从内存管理器里取，如果没有，则创建一个新的并放入管理器
        if(AppConfig.IsTestAD) unitID = AppConfig.ADTestRewardVideoID;
        MIVideoAd videoAd = MIVideoAd.getVideoAd(unitID);

        // Unlike the other methods, no callback is sent when callBackSign is null.
        if(callBackSign != null) JSBridge.jsCallback("createRewardVideo", (videoAd != null ? "success" : "fail"), null, callBackSign);
    }

    /**
     * 更新横幅广告样式
     */
    public void updateBannerAd(String unitID,MIBannerStyle style,String callBackSign)
    {
        //先从内存管理器里取，如果没有，则创建一个新的并放入管理器
        if(AppConfig.IsTestAD) unitID = AppConfig.ADTestBannerID;
        MIBannerAd bannerAd = MIBannerAd.getBannerAd(unitID);
        if(bannerAd == null)
        {
            JSBridge.jsCallback("updateBannerAd", "fail", null, callBackSign);
            return;
        }

    	// The success callback is sent from the UI thread after the style is applied, so it
    	// arrives after this method has returned. This path does not set the ad's activity.
    	JSBridge.mMainActivity.runOnUiThread(()->
        {
            bannerAd.updateAdStyle(style);
            JSBridge.jsCallback("updateBannerAd", "success", null, callBackSign);
        });
    }

    /**
     * 创建横幅广告
     */
    public void createBannerAd(String unitID,MIBannerStyle style,String callBackSign)
    {
        //先从内存管理器里取，如果没有，则创建一个新的并放入管理器
        if(AppConfig.IsTestAD) unitID = AppConfig.ADTestBannerID;
        MIBannerAd bannerAd = MIBannerAd.getBannerAd(unitID);
        if(bannerAd == null)
        {
            JSBridge.jsCallback("createBannerAd", "fail", null, callBackSign);
            return;
        }

        // Creation runs on the calling thread without posting, unlike update.
        bannerAd.mActivity = JSBridge.mMainActivity;
        bannerAd.updateAdStyle(style);
        JSBridge.jsCallback("createBannerAd", "success", null, callBackSign);
    }

    /**
     * 横幅操作操作
     */
    public void operateBannerAd(String unitID,String action,String callBackSign)
    {
        // The id is resolved before posting so the lambda can capture a final value.
        final String tempUnit = (AppConfig.IsTestAD ? AppConfig.ADTestBannerID : unitID);
        JSBridge.mMainActivity.runOnUiThread(()->
        {
            MIBannerAd bannerAd = MIBannerAd.getBannerAd(tempUnit);
            if(bannerAd == null)
            {
                JSBridge.jsCallback("operateBannerAd", "fail", null, callBackSign);
                return;
            }

            bannerAd.callBackSign = callBackSign;
            switch (action)
            {
                case "show":
                {
                    bannerAd.mActivity = JSBridge.mMainActivity;
                    bannerAd.showAd();
                    break;
                }
                case "hide":
                {
                    bannerAd.hideAd();
                    break;
                }
                case "destroy":
                {
                    // Removes the entry under the same id used for the lookup.
                    MIBannerAd.removeBanner(tempUnit);
                }
            }
        });
    }

    /**
     * 创建插屏广告
     */
    public void createInterstitialAd(String unitID,String callBackSign)
    {
        //先从内存管理器里取，如果没有，则创建一个新的并放入管理器
        if(AppConfig.IsTestAD) unitID = AppConfig.ADTestInterstitialID;
        MIInterstitialAd interstitialAd = MIInterstitialAd.getInterstitialAd(unitID);
        if(interstitialAd == null)
        {
            JSBridge.jsCallback("createInterstitialAd", "fail", null, callBackSign);
            return;
        }

        JSBridge.jsCallback("createInterstitialAd", "success", null, callBackSign);
    }

    /**
     * 插屏广告操作
     */
    public void operateInterstitialAd(String unitID,String action,String callBackSign)
    {
        // Failure in this method is reported under the name "createInterstitialAd".
        final String reqUnitID = (AppConfig.IsTestAD ? AppConfig.ADTestInterstitialID : unitID);
        JSBridge.mMainActivity.runOnUiThread(()->
        {
            MIInterstitialAd interstitialAd = MIInterstitialAd.getInterstitialAd(reqUnitID);
            if(interstitialAd == null)
            {
                JSBridge.jsCallback("createInterstitialAd", "fail", null, callBackSign);
                return;
            }

            interstitialAd.callBackSign = callBackSign;
            switch (action)
            {
                case "load":
                {
                    interstitialAd.mActivity = JSBridge.mMainActivity;
                    // loadAd receives the resolved id, so in test mode it gets the test
                    // interstitial id.
                    interstitialAd.loadAd(reqUnitID);
                    break;
                }
                case "show":
                {
                    interstitialAd.mActivity = JSBridge.mMainActivity;
                    interstitialAd.showAd();
                    break;
                }
                case "hide":
                {
                    interstitialAd.hideAd();
                    break;
                }
                case "destroy":
                {
                    interstitialAd.doDestroy();
                    break;
                }
            }
        });
    }

    //测试模式下根据类型取得测试广告ID，否则用传入的
    private String GetNativeADID(String unitID,String size)
    {
        // Outside test mode the caller's id passes through unchanged. In test mode "small" maps to
        // ADTestNativeID1, "big" to ID2 and "interstitial" to ID3. Any other size falls back to
        // ID1, so a test call with size "medium" returns ADTestNativeID1.
        if(!AppConfig.IsTestAD) return unitID;

        switch (size)
        {
            case "small":
            {
                return AppConfig.ADTestNativeID1;
            }
            case "big":
            {
                return AppConfig.ADTestNativeID2;
            }
            case "interstitial":
            {
                return AppConfig.ADTestNativeID3;
            }
        }
        return AppConfig.ADTestNativeID1;
    }

    /**
     * 更新原生广告样式
     */
    public void updateNativeAd(String unitID,MINativeStyle style,String callBackSign)
    {
        //先从内存管理器里取，如果没有，则创建一个新的并放入管理器
        final String reqUnitID = GetNativeADID(unitID,style.mType);
    	JSBridge.mMainActivity.runOnUiThread(()->
        {
            // The lookup passes both the resolved id and the size type, and removal at destroy
            // uses the same pair.
            MINativeAd nativeAd = MINativeAd.getNativeAd(reqUnitID,style.mType);
            if(nativeAd == null)
            {
                JSBridge.jsCallback("updateNativeAd", "fail", null, callBackSign);
                return;
            }

            // Keeps the caller's own unit id even in test mode, where the lookup used a test id.
            nativeAd.mRealUnitID = unitID;
            nativeAd.updateStyle(style);
            JSBridge.jsCallback("updateNativeAd", "success", null, callBackSign);
        });
    }

    /**
     * 创建原生广告
     */
    public void createNativeAd(String unitID,MINativeStyle style,String callBackSign)
    {
        final String reqUnitID = GetNativeADID(unitID,style.mType);

        JSBridge.mMainActivity.runOnUiThread(()->
        {
            MINativeAd nativeAd = MINativeAd.getNativeAd(reqUnitID,style.mType);
            if(nativeAd == null)
            {
                JSBridge.jsCallback("createNativeAd", "fail", null, callBackSign);
                return;
            }

            nativeAd.mRealUnitID = unitID;
            nativeAd.mActivity = JSBridge.mMainActivity;
            nativeAd.updateStyle(style);
            // "success" means an object was found and loadAd was called, not that the ad has
            // finished loading.
            nativeAd.loadAd();
            JSBridge.jsCallback("createNativeAd", "success", null, callBackSign);
        });
    }

    /**
     * 原生操作操作
     */
    public void operateNativeAd(String unitID,String action,String size,String callBackSign)
    {
        final String reqUnitID = GetNativeADID(unitID,size);

        JSBridge.mMainActivity.runOnUiThread(()->
        {
            MINativeAd nativeAd = MINativeAd.getNativeAd(reqUnitID,size);
            if(nativeAd == null)
            {
                JSBridge.jsCallback("operateNativeAd", "fail", null, callBackSign);
                return;
            }

            // Every action first stamps the caller's unit id and sign on the ad, even when the
            // action does not match any case.
            nativeAd.mRealUnitID = unitID;
            nativeAd.callBackSign = callBackSign;
            switch (action)
            {
                case "show":
                {
                    nativeAd.mActivity = JSBridge.mMainActivity;
                    nativeAd.showAd();
                    break;
                }
                case "hide":
                {
                    nativeAd.hideAd(false);
                    break;
                }
                case "destroy":
                {
                    MINativeAd.removeNativeAd(reqUnitID,size);
                }
            }
        });
    }
}
