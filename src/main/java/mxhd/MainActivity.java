/*
 * Hosts the Unity player and connects it to ad placements, analytics and the game-center login.
 * onCreate pre-initializes analytics, then alertUserAgreement chooses a path. Either a stored
 * consent flag or the OK button of a consent dialog runs full analytics init, ad manager init, the
 * permission request with a delayed login, and only then initUnityView, which creates the player
 * and the ad objects. Until then mUnityPlayer is null, so the lifecycle callbacks check for it.
 * The public show and hide methods are called from the game side and post most ad work to the UI
 * thread.
 */
package mxhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import mxhd.ad.mi.MIADManager;
import mxhd.ad.mi.MIBannerAd;
import mxhd.ad.mi.MIBannerStyle;
import mxhd.ad.mi.MIInterstitialAd;
import mxhd.ad.mi.MINativeAd;
import mxhd.ad.mi.MINativeStyle;
import mxhd.ad.mi.MIVideoAd;

public class MainActivity extends Activity implements IUnityPlayerLifecycleEvents {
	/**
	 * Handler bound to the main looper and shared statically, so other classes can post work onto
	 * the UI thread.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());

	protected UnityPlayer mUnityPlayer;

	private MIBannerStyle bannerStyle;
	private MIVideoAd videoAdView;// 激励视频
	private MIBannerAd bannerAdView;//普通广告，banner
	private MIInterstitialAd interAdView;//插屏
	private MINativeAd nativeInterAdView;//插屏原生广告
	private MINativeAd nativeBannerAdView;//普通banner型原生广告
	private MINativeAd nativeBigAdView;//大图原生





	// Override this in your custom UnityPlayerActivity to tweak the command line arguments passed to the Unity Android Player
	// The command line arguments are passed as a string, separated by spaces
	// Called from 'onCreate'
	protected String updateUnityCommandLineArguments(String cmdLine) {
		return cmdLine;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		UMStat.PreInit(getApplicationContext());

		// The command line passes through the override hook and is written back as the "unity"
		// extra, so the player later reads the adjusted value.
		String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", cmdLine);
		// These static references are set before consent, so ScreenUtils and JSBridge can reach
		// this activity even while the dialog is showing.
		ScreenUtils.mContext = this;
		JSBridge.mMainActivity = this;

		alertUserAgreement();

		// If consent was already stored, the player created inside alertUserAgreement is paused
		// again by this call. If the dialog is still pending, the call only reaches super.onStop.
		this.onStop();
	}

	public void initUnityView()
	{
		// Runs from both consent paths. The player view is built first, then the mediation SDK is
		// started and every ad object is created.
		mUnityPlayer = new UnityPlayer(this, this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		MIADManager.getInstance();
		boolean bDebug = AppConfig.MIADLog;
		boolean bStaging = false;
		String sAppID = AppConfig.MIAppID;
		// Test mode sets both debug and staging to true and swaps in the test app ID, whatever
		// MIADLog holds.
		if (AppConfig.IsTestAD) {
			bDebug = bStaging = true;
			sAppID = AppConfig.MITestADAppID;
		}

		String processName = "sss";
		// 初始化
		MiMoNewSdk.init(getApplicationContext(), sAppID, processName, new MIMOAdSdkConfig.Builder().setDebug(bDebug).setStaging(bStaging).build(), new IMediationConfigInitListener() {
			@Override
			public void onSuccess() {
				MLog.d("initMiMoNewSdk", "mediation config init success");
			}

			@Override
			public void onFailed(int i) {
				MLog.d("initMiMoNewSdk", "mediation config init failed");
			}
		});

		videoAdView = new MIVideoAd(AppConfig.ADRewardVideoID);
		videoAdView.mActivity = this;
		bannerStyle = new MIBannerStyle(0, 0, 300);
		this.bannerAdView = MIBannerAd.getBannerAd(AppConfig.ADBannerID);
		bannerAdView.mActivity = this;
		bannerAdView.updateAdStyle(bannerStyle);

		//插屏广告
		interAdView = new MIInterstitialAd();
		interAdView.mActivity = this;

		//插屏原生
		nativeInterAdView = new MINativeAd(AppConfig.ADNativeID3);
		nativeInterAdView.mActivity = this;

		//原生banner
		nativeBannerAdView = new MINativeAd(AppConfig.ADNativeID1);
		nativeBannerAdView.mActivity = this;

		//原生大图
		nativeBigAdView = new MINativeAd(AppConfig.ADNativeID2);
		nativeBigAdView.mActivity = this;

		// Sent only after every ad field is assigned, so the game's AdInitCallBack on "AdObj" can
		// call the show methods without reaching null fields.
		UnityPlayer.UnitySendMessage("AdObj", "AdInitCallBack", "");
	}

	@Override
	public void onUnityPlayerUnloaded() {
		moveTaskToBack(true);
	}

	@Override
	public void onUnityPlayerQuitted() {

	}

	@Override protected void onNewIntent(Intent intent)
	{
		setIntent(intent);
		// The player exists only after agreement; an earlier intent is kept by setIntent alone.
		if(mUnityPlayer != null){mUnityPlayer.newIntent(intent);}

	}

	//--------------- Lifecycle of unity player ----------------

	@Override protected void onDestroy ()
	{
		// Destroying the activity before agreement finds no player to destroy.
		if(mUnityPlayer != null){mUnityPlayer.destroy();}
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onStop()
	{
		super.onStop();
		if(mUnityPlayer != null)
		{
			mUnityPlayer.pause();
		}
	}

	// Resume Unity
	@Override protected void onStart()
	{
		super.onStart();

		if(mUnityPlayer != null)
		{
			mUnityPlayer.resume();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(mUnityPlayer != null)
		{
			mUnityPlayer.pause();
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		if(mUnityPlayer != null)
		{
			mUnityPlayer.resume();
		}
	}

	// Low Memory Unity
	@Override public void onLowMemory()
	{
		super.onLowMemory();
		if(mUnityPlayer != null){mUnityPlayer.lowMemory();}
	}

	// Trim Memory Unity
	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the running-critical level is forwarded to the player; every other trim level is
		// ignored.
		if(level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			if(mUnityPlayer != null){mUnityPlayer.lowMemory();}
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if(mUnityPlayer != null){mUnityPlayer.configurationChanged(newConfig);}
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(mUnityPlayer != null){mUnityPlayer.windowFocusChanged(hasFocus);}
	}

	// Force event injection of multiple key events by overriding dispatchKeyEvent().
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Multi-key events go straight to the player. All other keys take normal dispatch, which
		// reaches onKeyDown and onKeyUp.
		if(event.getAction() == KeyEvent.ACTION_MULTIPLE){return mUnityPlayer.injectEvent(event);}
		return super.dispatchKeyEvent(event);
	}
	


	public void showNativeBannerAd() {
		// Each call rebuilds a small style with no delay, no button animation and unit scale, then
		// loads and shows on the UI thread.
		MINativeStyle nativeStyle = new MINativeStyle(0, 0, 0, "small");
		nativeStyle.delayShowTime = 0;
		nativeStyle.canBtnAni = false;
		nativeStyle.btnScale = 1;
		nativeBannerAdView.mActivity = this;
		runOnUiThread(() -> {
			nativeBannerAdView.updateStyle(nativeStyle);
			nativeBannerAdView.loadAd();
			nativeBannerAdView.showAd();
		});
	}
	public void hideNativeBanner() {
		runOnUiThread(() -> {
			nativeBannerAdView.hideAd(true);
		});

	}

	//插屏原生广告
	public void showNativeInterAd() {
		new MINativeStyle(0, 0, 0, "interstitial");

	}

	public void showNativeInterAd222(String showDelay,String showClose,String closeBtnSizeStr) {
		// showDelay must parse as a long and closeBtnSizeStr as a double, or the parse throws
		// before anything is posted. showClose counts as true only for "true" in any letter case.
		// The size is given in thousandths, so "1500" gives btnScale 1.5. The previous ad is
		// destroyed before the new load.
		MINativeStyle nativeStyle = new MINativeStyle(0, 0, 0, "interstitial");
		nativeStyle.delayShowTime = Long.parseLong(showDelay);
		nativeStyle.canBtnAni = Boolean.valueOf(showClose);
		nativeStyle.btnScale = Double.parseDouble(closeBtnSizeStr) / 1000;
		nativeInterAdView.mActivity = this;
		runOnUiThread(() -> {
			nativeInterAdView.updateStyle(nativeStyle);
			nativeInterAdView.destroyAD();
			nativeInterAdView.loadAd();
			nativeInterAdView.showAd();
		});
	}

	//大图原生广告
	public void showNativeBigAd() {
		MINativeStyle nativeStyle = new MINativeStyle(0, 0, 0, "big");
		nativeStyle.delayShowTime = 0;
		nativeStyle.canBtnAni = false;
		nativeStyle.btnScale = 1;
		nativeBigAdView.mActivity = this;
		runOnUiThread(() -> {
			nativeBigAdView.updateStyle(nativeStyle);
			nativeBigAdView.loadAd();
			nativeBigAdView.showAd();
		});
	}
	public void hideNativeBigAd() {
		runOnUiThread(() -> {
			nativeBigAdView.hideAd(true);
		});

	}



	public void hideBanner() {
		runOnUiThread(() -> {bannerAdView.hideAd(); });
	}
	public void showBanner() {
		runOnUiThread(() -> {bannerAdView.showAd(); });
	}
	public void showInsertImg() {runOnUiThread(() -> {
		// The interstitial receives its placement ID at load time, not at construction.
		interAdView.loadAd(AppConfig.ADInterstitialID);
	}); }
	/**
	 * Runs on the caller's thread, unlike the other show methods, which post to the UI thread.
	 */
	public void showVideoAd() {videoAdView.loadVideo();}
	public void showInsertVideo() {}
	public void showIcon() {}
	public void hideIcon() {}
	public void reSetIconPosId(String func) {}

	public void showAgreedmentView() { startActivity(new Intent(this, AgreementActivity.class)); }

	public void showTempView()
	{
	}

	private void initMiMoNewSdk() {
		MIADManager.getInstance().initAD();
	}

	/** 自定义标记用户选择结果
	 * 表名,false 未同意
	 */
	private static final String userAgreementResult = "userAgreementResult";
	private void alertUserAgreement() {
		// The preferences file and the key share one name; a missing flag reads as not agreed. The
		// stored-flag path and the OK path run the same init steps in the same order.
		SharedPreferences sp = getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
		boolean isAgreed = sp.getBoolean(userAgreementResult, false);
		if(isAgreed) {
			UMStat.RealInit(getApplicationContext());
			initMiMoNewSdk();
			requestPermission();
			initUnityView();
			onStart();
			return;
		}
		final UserAgreedDialog dialog =  new UserAgreedDialog(MainActivity.this, UserAgreedDialogStyle.NormalStyle, true);
		dialog.setMainActivity(this);
		dialog.setCancelBtn(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Declining consent ends the process.
				exitApp();
			}
		});
		dialog.setOKBtn(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UMStat.RealInit(getApplicationContext());
				initMiMoNewSdk();
				requestPermission();
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(userAgreementResult, true);
				// apply writes the flag asynchronously, so a later launch skips the dialog.
				editor.apply();
				dialog.dismiss();
				initUnityView();
				onStart();
			}
		});
		dialog.show();
	}

	private void requestPermission() {
		// The game-center SDK receives the permission request and the consent notice first. Login
		// is then posted 300 ms later on a handler for the calling thread, which is the UI thread
		// here.
		MiCommplatform.getInstance().requestPermission(this);
		MiCommplatform.getInstance().onUserAgreed(this);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				doLogin();
			}
		}, 300);
	}

	private void doLogin() {
		MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo uid) {
				// 登录失败或取消时退出游戏
				if(code != -18006) {
					// Only codes -102 and -12 end the process; -18006 and every other code leave
					// the game running.
					if (code == -102 || code == -12) {
						exitApp();
					}
				}
			}
		});
	}

	private void exitApp() {
		// Analytics is notified before the kill, because nothing after killProcess runs.
		UMStat.OnKillProcess(getApplicationContext());
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	private void onExit() {
		JSBridge.ExitGame();
	}

	//返回键退出游戏
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press calls onExit, and repeats are ignored. The event still goes on
		// to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0)
				this.onExit();
		}
		return super.onKeyDown(keyCode, event);
	}



	/**
	 * Key-up, touch and generic motion events all go to the player without checking that it
	 * exists.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {return mUnityPlayer.injectEvent(event);}
	@Override
	public boolean onTouchEvent(MotionEvent event) {return mUnityPlayer.injectEvent(event);}
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {return mUnityPlayer.injectEvent(event);}
}
