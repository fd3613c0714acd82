/*
 * Loads and shows Xiaomi mediation reward videos, keeping one instance per ad unit id in a static
 * map. loadVideo requests an ad; when it loads, onRewardVideoAdLoaded stores it and shows it at
 * once on the UI thread. The show callbacks feed postIsEnd, which sends one Close event a second
 * later, counting the reward if one arrived. Results go back through JSBridge, with callbacks
 * tagged by callBackSign and state events keyed by ad unit id, and errors also reach the Unity
 * object "AdObj". mActivity must be set before loadVideo or showVideo runs.
 */
package mxhd.ad.mi;

import android.app.Activity;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;

import mxhd.JSBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class MIVideoAd implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener {
    public String mAdUnitId;
    public String callBackSign;
    /**
     * Created on first use; holds one instance per ad unit id until removeVideo drops it.
     */
    private static HashMap<String, MIVideoAd> sVideoMap;
    public Activity mActivity;

    public MIVideoAd(String mAdUnitId) {
        this.mAdUnitId = mAdUnitId;
    }

    /**
     * A new instance has null mActivity and callBackSign, so the caller must set both before
     * loading.
     */
    public static MIVideoAd getVideoAd(String adUnitId) {
        if (sVideoMap == null) {
            sVideoMap = new HashMap<String, MIVideoAd>();
        }

        if (sVideoMap.containsKey(adUnitId)) {
            return sVideoMap.get(adUnitId);
        }

        MIVideoAd rewardVideoAd = new MIVideoAd(adUnitId);
        sVideoMap.put(adUnitId, rewardVideoAd);
        return rewardVideoAd;
    }

    /**
     * Ids that are not registered are ignored; otherwise the ad is destroyed before its entry is
     * removed.
     */
    public static void removeVideo(String adUnitId) {
        if (sVideoMap == null) return;
        if (!sVideoMap.containsKey(adUnitId)) {
            return;
        }
        MIVideoAd videoItem = sVideoMap.get(adUnitId);
        if (videoItem == null) {
            return;
        }
        videoItem.doDestroy();
        sVideoMap.remove(adUnitId);
    }

    public void doDestroy() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
        // Success is reported even when no ad was loaded.
        JSBridge.jsCallback("operateVideoAd", "success", null, callBackSign);
    }


    /**
     * isLoading and loadStartTime together block repeated requests, with a 20 second timeout.
     */
    private boolean isLoading = false;
    private long loadStartTime = 0;
    private MMRewardVideoAd mRewardVideoAd;

    public void loadVideo() {
        // For example, if a load started at 0 ms and no callback came, a call at 5000 ms returns
        // early, while one at 20001 ms clears the flag and requests again. Because loadStartTime
        // starts at 0, the first call always gets through.
        if (System.currentTimeMillis() - loadStartTime > 20000) {
            isLoading = false;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        loadStartTime = System.currentTimeMillis();
        // A new loader is built for each request with the application context, while the activity
        // is passed separately on the config.
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(mActivity.getApplicationContext(), mAdUnitId);

        MMAdConfig adConfig = new MMAdConfig();
        // 设置是否支持应用跳转
        adConfig.supportDeeplink = true;
        // 请求广告时的广告渲染尺寸
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // viewWidth和viewHeight: 传入view的宽度和高度
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // 激励视频奖励信息
        adConfig.rewardCount = 0;
        adConfig.rewardName = "";
        // 激励视频用户ID
        adConfig.userId = "test1234";
        // 激励视频广告设置activity context
        adConfig.setRewardVideoActivity(mActivity);
        rewardVideoAd.load(adConfig, this);
    }

    public void showVideo() {
        // Showing must run on the UI thread; isPosting and rewarded are reset here so each showing
        // posts one close event with its own reward.
        mActivity.runOnUiThread(() -> {
            isPosting = false;
            rewarded = false;
            if (mRewardVideoAd != null) {
                mRewardVideoAd.setInteractionListener(this);
                mRewardVideoAd.showAd(mActivity);
            }
        });
    }

    private boolean isPosting = false;

    /**
     * Video completion, reward verification and closing all call this; the flag lets only the
     * first one schedule a Close event.
     */
    public void postIsEnd() {
        if (isPosting) {
            return;
        }
        isPosting = true;
        // new Handler() binds to the calling thread's Looper, so that thread must have one.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // rewarded is read when the delay ends, not when the event was scheduled. If
                // completion comes at t and the reward at t+300 ms, the Close sent at t+1000 ms
                // still has count 1.
                sendClose(rewarded);
            }
        }, 1000);
    }

    private boolean rewarded = false;

    /**
     * watchedTime and effectiveTime are always 0; only count carries the result.
     */
    private void sendClose(boolean isFinish) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("watchedTime", 0);
            jsonObject.put("effectiveTime", 0);
            jsonObject.put("count", isFinish ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("Close", jsonObject);
    }

    /**
     * The payload is {adUnitId, state, data}, and data is left out when json is null.
     */
    private void sendEvent(String method, JSONObject json) {
        JSONObject sendJson = new JSONObject();
        try {
            sendJson.put("adUnitId", mAdUnitId);
            sendJson.put("state", method);
            if (json != null) {
                sendJson.put("data", json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSBridge.sendEvent("onVideoAdStateChange", sendJson);
    }

    // 广告数据加载成功回调
    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
        isLoading = false;
        if (mmRewardVideoAd == null) {
            sendEvent("Loaderror", null);
            JSBridge.jsCallback("operateVideoAd", "fail", null, callBackSign);
            return;
        }
        this.mRewardVideoAd = mmRewardVideoAd;
        sendEvent("Loaded", null);
        JSBridge.jsCallback("operateVideoAd", "success", null, callBackSign);
        // A successful load shows the video straight away, with no separate show call.
        showVideo();
    }

    // 广告数据加载失败回调
    @Override
    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
        isLoading = false;
        sendEvent("Loaderror", null);
        JSBridge.jsCallback("operateVideoAd", "fail", null, callBackSign);
        UnityPlayer.UnitySendMessage("AdObj", "OnErrorBack", "");
    }

    /* RewardVideoAdInteractionListener begin */
    // 广告展示时回调
    @Override
    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
        // The same callBackSign gets a second success callback when the ad is shown, after the one
        // sent on load.
        JSBridge.jsCallback("operateVideoAd", "success", null, callBackSign);

    }

    // 广告展示失败
    @Override
    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
        // A failure to show is reported with the same "Loaderror" state as a failure to load.
        sendEvent("Loaderror", null);
        UnityPlayer.UnitySendMessage("AdObj", "OnErrorBack", "");
    }

    // 广告被点击时回调
    @Override
    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {

    }

    // 广告播放完成回调
    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {

        postIsEnd();
    }

    // 广告被关闭时回调
    @Override
    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
        // A video closed or skipped before completion still ends with one Close event.
        postIsEnd();
    }

    // 奖励验证时回调
    @Override
    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
        // The flag is set before postIsEnd so that a Close scheduled here or just before it
        // reports count 1.
        rewarded = true;
        postIsEnd();
        UnityPlayer.UnitySendMessage("AdObj", "VideoOverCallBack", "");

    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd){

    }
}
