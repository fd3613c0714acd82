/*
 * Drives MainActivity's ad entry points with the flag already stored. It checks both the views
 * placed on screen and the JSON messages sent to Unity's AdObj. It covers the banner's show, hide,
 * user close and load error, the interstitial, the rewarded video with its close count, the three
 * native layouts, and native refresh and replacement. Load errors are forced by setting an
 * AppConfig unit ID to the empty string, and AppCase restores that value before the next test.
 * Counts are substring matches over the whole message log since launch.
 */
package mxhd;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mxhd.fkfmj.mi.R;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;

import java.util.List;

import mxhd.ad.mi.MIBannerAd;
import mxhd.ad.mi.MIInterstitialAd;
import mxhd.ad.mi.MINativeAd;
import mxhd.ad.mi.MIVideoAd;
import mxhd.ad.mi.NativeBannerView;
import mxhd.ad.mi.NativeDialogView;
import mxhd.ad.mi.NativeMsgView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainActivityAdsTest extends AppCase {
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Picasso loads the image off the main thread, so this polls up to 50 times; each idle(0)
     * advances the clock 100 ms.
     */
    private static void assertPicassoFills(ImageView image) {
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) idle(0);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() {
        MainActivity activity = launch(true).get();
        activity.showBanner();
        idle(0);
        FrameLayout bannerView = activity.findViewById(R.id.banner_view);
        View container = (View) bannerView.getParent();
        // The banner view's parent container, not the banner view, carries the bottom gravity and
        // the visibility.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, bannerView.getChildCount());
        // The loaded banner is laid out 300 px wide.
        assertEquals(300, bannerView.getWidth());
        List<String> messages = unityMessages();
        // Exactly one Loaded, while Resize may be reported more than once.
        assertEquals(1, count(messages, "\"state\":\"Loaded\""));
        assertTrue(count(messages, "\"state\":\"Resize\"") > 0);

        activity.hideBanner();
        idle(0);
        // Hiding keeps the container in the layout as INVISIBLE and reports one Close.
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(1, count(unityMessages(), "\"state\":\"Close\""));
    }

    @Test
    public void bannerClosedByTheUserLoadsAfreshOnTheNextShow() {
        MainActivity activity = launch(true).get();
        activity.showBanner();
        idle(0);
        // Reads the private banner object so the SDK's dismiss callback can be fired, as a user
        // close would.
        MIBannerAd banner = field(activity, "bannerAdView");
        banner.onAdDismissed();
        activity.showBanner();
        idle(0);
        FrameLayout bannerView = activity.findViewById(R.id.banner_view);
        // A second Loaded shows that the next show loaded a new ad; the old view is replaced, so
        // one child remains.
        assertEquals(2, count(unityMessages(), "\"state\":\"Loaded\""));
        assertEquals(1, bannerView.getChildCount());
        assertEquals(View.VISIBLE, ((View) bannerView.getParent()).getVisibility());
    }

    @Test
    public void bannerLoadErrorShowsNothing() {
        // An empty unit ID makes the banner load fail.
        AppConfig.ADBannerID = "";
        MainActivity activity = launch(true).get();
        activity.showBanner();
        idle(0);
        FrameLayout bannerView = activity.findViewById(R.id.banner_view);
        assertEquals(0, bannerView.getChildCount());
        assertEquals(View.INVISIBLE, ((View) bannerView.getParent()).getVisibility());
        // The failure leaves no view in the banner frame and sends exactly one Error state.
        assertEquals(1, count(unityMessages(), "\"state\":\"Error\""));
    }

    @Test
    public void interstitialLoadsAndShows() {
        MainActivity activity = launch(true).get();
        MIInterstitialAd interstitial = field(activity, "interAdView");
        // The sign set here is echoed back in every callback for this interstitial.
        interstitial.callBackSign = "sign1";
        activity.showInsertImg();
        idle(0);
        // one success when loaded, one when the SDK reports it shown
        assertEquals(2, count(unityMessages(), "\"result\":\"success\",\"callBackSign\":\"sign1\""));
    }

    @Test
    public void rewardedVideoRewardsThenClosesWithCount() {
        MainActivity activity = launch(true).get();
        // Called twice before the looper runs, yet only one reward callback may result.
        activity.showVideoAd();
        activity.showVideoAd();
        idle(0);
        assertEquals(1, count(unityMessages(), "AdObj.VideoOverCallBack"));
        // The Close state is not sent at once.
        assertEquals(0, count(unityMessages(), "\"state\":\"Close\""));
        // Within the next second the close follows, carrying a count of 1.
        idle(1000);
        assertEquals(1, count(unityMessages(), "\"count\":1"));

        // the next showing is closed before it ends, with no reward
        MIVideoAd video = field(activity, "videoAdView");
        ((MMRewardVideoAd) field(video, "mRewardVideoAd")).destroy();
        // After the SDK object is destroyed, showVideo runs again, and onAdClosed arrives before
        // any reward, so this close reports a count of 0.
        video.showVideo();
        video.onAdClosed(null);
        idle(1000);
        assertEquals(1, count(unityMessages(), "\"count\":0"));

        // Showing after the early close still gives a reward callback, two since launch.
        activity.showVideoAd();
        idle(0);
        assertEquals(2, count(unityMessages(), "AdObj.VideoOverCallBack"));
    }

    @Test
    public void rewardedVideoLoadErrorTellsTheGame() {
        // An empty reward unit ID makes the load fail; the error goes to OnErrorBack, and no
        // reward callback is sent.
        AppConfig.ADRewardVideoID = "";
        launch(true).get().showVideoAd();
        idle(0);
        assertEquals(1, count(unityMessages(), "AdObj.OnErrorBack"));
        assertEquals(0, count(unityMessages(), "AdObj.VideoOverCallBack"));
    }

    @Test
    public void nativeBannerFillsAndHides() {
        MainActivity activity = launch(true).get();
        activity.showNativeBannerAd();
        idle(0);
        NativeBannerView view = added(activity, NativeBannerView.class);
        // The title and the description contain the unit ID, which shows that the small native
        // banner used ADNativeID1.
        assertEquals("Ad " + AppConfig.ADNativeID1, text(view, R.id.mix_tv_tittle));
        assertEquals("About ad " + AppConfig.ADNativeID1, text(view, R.id.mix_tv_desc));
        assertEquals("Open", text(view, R.id.dialog_btn));
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        // The big image is filled by Picasso, so it is polled rather than read at once.
        assertPicassoFills(view.findViewById(R.id.mix_img_big));

        activity.hideNativeBanner();
        idle(0);
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(1, count(unityMessages(), "AdObj.NativeHideCallBack small"));
    }

    @Test
    public void nativeInterstitialDelaysItsCloseButtonsAndHidesOnClick() {
        MainActivity activity = launch(true).get();
        // The test expects close_view2 to stay hidden until 3000 ms have passed and to be drawn at
        // 1.5 times its size.
        activity.showNativeInterAd222("3000", "true", "1500");
        idle(0);
        NativeDialogView view = added(activity, NativeDialogView.class);
        assertEquals("Ad " + AppConfig.ADNativeID3, text(view, R.id.title_text));
        assertEquals("Open", text(view, R.id.dialog_btn));
        View close = view.findViewById(R.id.close_view2);
        // Both close buttons start INVISIBLE, not GONE, so they keep their place in the layout.
        assertEquals(View.INVISIBLE, close.getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.close_view).getVisibility());
        assertEquals(1.5f, close.getScaleX(), 0.001f);
        // idle(3000) runs 31 steps, 3100 ms, which is just past the delay.
        idle(3000);
        assertEquals(View.VISIBLE, close.getVisibility());

        // A click on the ad body hides the whole view and reports a hide for the interstitial
        // type.
        view.findViewById(R.id.dialog_container).performClick();
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(1, count(unityMessages(), "AdObj.NativeHideCallBack interstitial"));
    }

    @Test
    public void nativeBigAdFillsAndItsCloseButtonHidesIt() {
        MainActivity activity = launch(true).get();
        activity.showNativeBigAd();
        idle(0);
        NativeMsgView view = added(activity, NativeMsgView.class);
        assertEquals("Ad " + AppConfig.ADNativeID2, text(view, R.id.tv_desc));
        assertPicassoFills(view.findViewById(R.id.img_icon));

        // The close button hides the view and sends one hide callback for the big type.
        view.findViewById(R.id.img_close).performClick();
        idle(0);
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(1, count(unityMessages(), "AdObj.NativeHideCallBack big"));
        // Hiding an ad that is already hidden still sends a second hide callback.
        activity.hideNativeBigAd();
        idle(0);
        assertEquals(2, count(unityMessages(), "AdObj.NativeHideCallBack big"));
    }

    @Test
    public void shownNativeAdRefreshesUntilHiddenAndIsReplacedAfterThreeShows() {
        MainActivity activity = launch(true).get();
        activity.showNativeBigAd();
        idle(0);
        MINativeAd ad = field(activity, "nativeBigAdView");
        // Another show of the same ad does not load again; the count stays at one Loaded.
        ad.showAd();
        String loaded = "\"state\":\"Loaded\"";
        assertEquals(1, count(unityMessages(), loaded));
        // 30000 ms run as 301 steps and give exactly one refresh while the ad is shown.
        idle(30000);
        assertEquals(2, count(unityMessages(), loaded));
        activity.hideNativeBigAd();
        idle(30000);
        // Once the ad is hidden, 30 seconds pass with no further load.
        assertEquals(2, count(unityMessages(), loaded));

        // These two shows reuse the loaded ad.
        ad.showAd();
        ad.showAd();
        assertEquals(2, count(unityMessages(), loaded));
        // The next show loads a replacement, which brings the count to a third Loaded.
        ad.showAd();
        idle(0);
        assertEquals(3, count(unityMessages(), loaded));
        // The replacement is placed in the same native view, which is visible again.
        assertEquals(View.VISIBLE, added(activity, NativeMsgView.class).getVisibility());
    }
}
