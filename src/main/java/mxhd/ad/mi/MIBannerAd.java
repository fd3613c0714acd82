/*
 * Drives a banner from the mediation SDK for the engine. A static registry keeps one instance per
 * ad unit id. loadAd requests an ad into an inflated container laid over the activity content, and
 * showAd positions and reveals it. If showAd runs before a load finishes, it sets a flag and
 * onBannerAdLoaded calls showAd again once the ad arrives. State changes go out as
 * onBannerAdStateChange events, and operation results go back through JSBridge.jsCallback with
 * callBackSign. The SDK ad object is reused across shows until dismissal or doDestroy drops it.
 */
package mxhd.ad.mi;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mxhd.fkfmj.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.HashMap;
import java.util.List;

import mxhd.JSBridge;
import mxhd.ScreenUtils;
import mxhd.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 输出的event和json字段
// 输出全部使用operateBannerAd，其index为sign，推进到引擎里面进行映射，以此处理函数回调
public class MIBannerAd implements MMAdBanner.BannerAdListener, MMBannerAd.AdBannerActionListener{
    private static final String TAG = "MIBannerAd";
    /**
     * Created lazily by getBannerAd; an entry lives until removeBanner destroys and drops it.
     */
    private static HashMap<String,MIBannerAd> sBannerMap;
    // 条的容器
    private View mBannerContainerView;
    // 真的广告的类
    private MMBannerAd mBannerAd;
    /**
     * Set by showAd while nothing is loaded; onBannerAdLoaded then shows and clears it, and hideAd
     * clears it so a pending load stays hidden.
     */
    private boolean showWhenLoaded = false;
    /**
     * Set by onBannerAdLoaded and cleared when a new SDK request starts or the ad is dismissed;
     * while false, showAd loads instead of showing.
     */
    private boolean loaded = false;
    // 第一次显示
    private boolean isFirstShowed = false;

    /**
     * 设置banner参数
     */
    public MIBannerStyle mStyle;
    public String mAdUnitId;
    public Activity mActivity;
    public MIBannerAd(Activity activity, String adUnitId, MIBannerStyle style){
        mActivity = activity;
        mAdUnitId = adUnitId;
        mStyle = style;
    }

    /**
     * New instances get a null activity and a default style of top 0, left 0, width 300, so
     * mActivity must be assigned before loadAd or showAd, which both dereference it.
     */
    public static MIBannerAd getBannerAd(String adUnitID) {
        if(sBannerMap == null){
            sBannerMap = new HashMap<>();
        }
        if(sBannerMap.containsKey(adUnitID)){
            return sBannerMap.get(adUnitID);
        }else{
            MIBannerAd ad = new MIBannerAd(null,adUnitID,new MIBannerStyle(0,0,300));
            sBannerMap.put(adUnitID,ad);
            return ad;
        }
    }
    /**
     * Destroys before removing, so a later getBannerAd for the same id builds a fresh instance;
     * unknown ids are ignored.
     */
    public static void removeBanner(String adUnitID){
        // 不存在直接返回
        if(sBannerMap == null) return;
        if(!sBannerMap.containsKey(adUnitID)) return;
        MIBannerAd ad = sBannerMap.get(adUnitID);
        if(ad == null) return;
        ad.doDestroy();
        sBannerMap.remove(adUnitID);
    }

    /**
     * Passed unchanged to every jsCallback so the engine can match the reply to its pending call;
     * while null, callbacks are skipped but events still go out.
     */
    public String callBackSign;
    public void loadAd(){
        // 如果广告没有销毁就不用再去申请了,直接使用即可
        if(mBannerAd != null){
           // A null list tells onBannerAdLoaded to keep the current ad, which reports Loaded and
           // completes any pending show without a new request.
           onBannerAdLoaded(null);
           return;
        }
        // 设置加载广告
         MMAdBanner adBanner = new MMAdBanner(mActivity.getApplicationContext(), mAdUnitId);
         adBanner.onCreate();
        // 设置控制信号
        loaded = false;
         MMAdConfig adConfig = new MMAdConfig();
         adConfig.supportDeeplink = true;
         adConfig.imageWidth = 640;
         adConfig.imageHeight = 320;
         adConfig.viewWidth = 600;
         adConfig.viewHeight = 90;
         if (mBannerContainerView == null) {
             LayoutInflater inflater = mActivity.getLayoutInflater();
             mBannerContainerView = inflater.inflate(R.layout.banner, null);
             // 将广告容器置于上层
            ViewUtil.setPosZ(mBannerContainerView, 1);
         }
        // 获取显示view
        FrameLayout bannerFrameLayout = null;
        if (mBannerContainerView != null) {
            bannerFrameLayout = mBannerContainerView.findViewById(R.id.banner_view);
        }
        // Emptying the frame matters to showAd, which only asks the SDK to render when the frame
        // has no children.
        if (bannerFrameLayout != null) {
            // 先移除旧的View
            bannerFrameLayout.removeAllViews();
        }
        // Attaching only an unparented container avoids adding it twice; an attached one just gets
        // its bottom placement reset.
        if (mBannerContainerView.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            mActivity.addContentView(mBannerContainerView, params);
        }else{
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            mBannerContainerView.setLayoutParams(params);
        }
        mBannerContainerView.setVisibility(View.INVISIBLE);
        adConfig.setBannerContainer(bannerFrameLayout);
        adConfig.setBannerActivity(mActivity);

        adBanner.load(adConfig, this);
    }

    /**
     * Only hides the container; the ad and its rendered view stay, so a later showAd redisplays
     * them without a new request.
     */
    public void hideAd() {
        // 隐藏成功
        if(mBannerContainerView != null){
            mBannerContainerView.setVisibility(View.INVISIBLE);
        }
        showWhenLoaded = false;
       sendEvent("Close",null);
        if(callBackSign != null){
                JSBridge.jsCallback("operateBannerAd","success",null,callBackSign);
        }
    }
    public void showAd(){
        if(!loaded){
            showWhenLoaded = true;
            loadAd();
            return;
        }
        // 再次确认
        if(mBannerAd == null) return;
        // 更新位置
        // 显示
        updateLayout();
        // On a first show the size is read before mBannerAd.show renders into the frame; onAdShow
        // repeats the report after the SDK's first show.
        doOnAdShow();
        // 更新layout
        if(mBannerContainerView != null){
            mBannerContainerView.setVisibility(View.VISIBLE);
            // 将广告信息填充进去，并且处理事件.
            FrameLayout bannerFrameLayout = mBannerContainerView.findViewById(R.id.banner_view);
            if(bannerFrameLayout != null){
                // A non-empty frame means this ad is already rendered, so repeated shows only
                // toggle visibility.
                if(bannerFrameLayout.getChildCount() == 0){
                    mBannerAd.show(this);
                }
            }
        }
    }


    /**
     * Height is fixed at 90dp; a positive mTop pins the banner from the top, clamped to stay on
     * screen. With a 1920px screen, a 270px banner and mTop 2000, topMargin is min(1650, 2000) =
     * 1650. The right margin bounds the width, e.g. 1080 - (0 + 300) = 780. The cast relies on the
     * FrameLayout params that loadAd set.
     */
    private void updateLayout(){
        if(mBannerContainerView == null) return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mBannerContainerView.getLayoutParams();
        layoutParams.height = ScreenUtils.dp2px(90);
        // A positive top places the banner from the top; bottom gravity would ignore topMargin.
        layoutParams.gravity = mStyle.mTop > 0 ? Gravity.TOP : Gravity.BOTTOM;
        // 顶部距离和屏幕高度选择一个保守的作为对象
        layoutParams.topMargin = Math.min((ScreenUtils.getScreenHeight()-layoutParams.height), mStyle.mTop);
        layoutParams.leftMargin = mStyle.mLeft;
        layoutParams.rightMargin = ScreenUtils.getScreenWidth() - (mStyle.mLeft + mStyle.mWidth);
        mBannerContainerView.setLayoutParams(layoutParams);
    }

    public void updateAdStyle(MIBannerStyle style){
        // Compares by reference, so an equal but distinct style still relayouts; without a
        // container the style is only stored.
        if(style == mStyle) return;
        mStyle = style;

        updateLayout();
    }
    /**
     * Releases the SDK ad and detaches the container, so the next loadAd inflates and requests
     * anew.
     */
    public void doDestroy(){
        if(mBannerAd != null){
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if(mBannerContainerView != null && mBannerContainerView.getParent() != null){
            ((ViewGroup)mBannerContainerView.getParent()).removeView(mBannerContainerView);
        }
        mBannerContainerView = null;

        if(callBackSign != null){
            JSBridge.jsCallback("operateBannerAd","success",null,callBackSign);
        }
    }
    public void doOnAdShow(){
        FrameLayout bannerFrameLayout = mBannerContainerView.findViewById(R.id.banner_view);
        // 当前frame布局以内的高宽
        int height = bannerFrameLayout.getHeight();
        int width = bannerFrameLayout.getWidth();
        JSONObject extra = new JSONObject();
        try {
            extra.put("width",width);
            extra.put("height",height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(callBackSign != null){
            JSBridge.jsCallback("operateBannerAd","success",null,callBackSign);
        }
        // 通知尺寸
        sendEvent("Resize",extra);
    }

    @Override
    public void onAdShow() {
        // 只有显示出来才给提示
        if(!isFirstShowed){
            // isFirstShowed is never reset, so only the first SDK show event of this instance
            // triggers this report.
            doOnAdShow();
            isFirstShowed = true;
        }
    }

    @Override
    public void onAdClicked() {
        sendEvent("clicked",null);
    }

    @Override
    public void onAdDismissed() {
        // Dismissal is a Close with closeByUser true, unlike hideAd's Close, which carries no
        // data.
        JSONObject extraData = new JSONObject();
        try {
            extraData.put("closeByUser",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dropping the ad and clearing loaded makes the next showAd request a fresh one.
        sendEvent("Close",extraData);
        if(mBannerAd != null){
            mBannerAd.destroy();
            mBannerAd = null;
        }
        loaded = false;
    }

    /**
     * Render failure is reported like a load failure: an Error event plus a fail callback.
     */
    @Override
    public void onAdRenderFail(int i, String s) {
        sendEvent("Error",null);
        if(callBackSign != null){
            JSBridge.jsCallback("operateBannerAd","fail",null,callBackSign);
        }
    }

    private void sendEvent(String state, JSONObject extraData){
        JSONObject data = new JSONObject();

        try {
            data.put("adUnitId",mAdUnitId);
            data.put("state",state);
            if(extraData != null){
                data.put("data",extraData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSBridge.sendEvent("onBannerAdStateChange",data);
    }

    // 加载成功
    @Override
    public void onBannerAdLoaded(List<MMBannerAd> list) {
        // A null list comes from the reuse path in loadAd and keeps the current ad; an empty list
        // with no earlier ad counts as failure.
        if(list != null && list.size() > 0){
            mBannerAd = list.get(0);
        }
        if(mBannerAd == null){
            sendEvent("Error",null);
            if(callBackSign != null){
                JSBridge.jsCallback("operateBannerAd","fail",null,callBackSign);
            }
            return;
        }
        sendEvent("Loaded",null);
        loaded = true;
        // 如果加载完成后需要调用
        if(showWhenLoaded){
            // loaded is now set, so showAd goes straight to display instead of loading again.
            showAd();
            showWhenLoaded = false;
        }
    }

    @Override
    public void onBannerAdLoadError(MMAdError mmAdError) {
        sendEvent("Error",null);
        if(callBackSign != null){
            JSBridge.jsCallback("operateBannerAd","fail",null,callBackSign);
        }
    }

}
