/*
 * Loads and then immediately shows a full-screen interstitial from the mediation SDK, with one
 * instance per ad unit id kept in a static registry. loadAd only requests the ad, and
 * onFullScreenInterstitialAdLoaded stores it and calls showAd, so a load acts as load-and-show.
 * Outcomes go back to the engine through jsCallback with callBackSign, and are skipped while that
 * sign is null.
 */
package mxhd.ad.mi;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.HashMap;

import mxhd.JSBridge;

public class MIInterstitialAd implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener , MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener{

    private static MIInterstitialAd sInterstitialAd;
    private static HashMap<String, MIInterstitialAd> sInterstitialMap;
    /**
     * Instances start with no activity, so mActivity must be set before loadAd or showAd.
     */
    public static MIInterstitialAd getInterstitialAd(String adUnitId){
        if(sInterstitialMap == null){
            sInterstitialMap = new HashMap<>();
        }
        if(sInterstitialMap.containsKey(adUnitId)){
            return sInterstitialMap.get(adUnitId);
        }else{
            MIInterstitialAd ad = new MIInterstitialAd();
            sInterstitialMap.put(adUnitId,ad);
            return ad;
        }
    }

    /**
     * Set only by a successful load and cleared by hideAd or doDestroy; showAd does nothing while
     * it is null.
     */
    private MMFullScreenInterstitialAd mAd;
    public String adUnitID;

    public Activity mActivity;

    /**
     * Each call builds a new SDK loader; the result arrives through the listener methods below.
     */
    public void loadAd(String adUnitID){
        MMAdFullScreenInterstitial ad = new MMAdFullScreenInterstitial(mActivity.getApplicationContext(), adUnitID);
        ad.onCreate();
        // 保存广告位ID
        this.adUnitID = adUnitID;
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(mActivity);
        ad.load(adConfig, this);
    }

    public void showAd(){
        if(mAd == null) return ;
        mAd.setInteractionListener(this);
        mAd.showAd(mActivity);
    }
    /**
     * Same effect as doDestroy: the ad is released and cannot be shown again until the next
     * successful load.
     */
    public void hideAd(){
        if(mAd == null) return;
        mAd.onDestroy();
        mAd = null;
    }

    public void doDestroy(){
        if(mAd == null) return;
        mAd.onDestroy();
        mAd = null;
    }
    public String callBackSign;
    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        mAd = mmFullScreenInterstitialAd;
        if(mAd == null){
            if(callBackSign != null){
                JSBridge.jsCallback("operateInterstitialAd","fail",null,callBackSign);
            }
            return;
        }
        // Success is reported here after showAd, and again from onAdShown when the SDK shows the
        // ad.
        showAd();
        if(callBackSign != null){
            JSBridge.jsCallback("operateInterstitialAd","success",null,callBackSign);
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        if(callBackSign != null){
            JSBridge.jsCallback("operateInterstitialAd","fail",null,callBackSign);
        }
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        if(callBackSign != null){
            JSBridge.jsCallback("operateInterstitialAd","success",null,callBackSign);
        }
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
        if(callBackSign != null){
            JSBridge.jsCallback("operateInterstitialAd","fail",null,callBackSign);
        }
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }
}
