/*
 * Exercises MIADManager, the ad API that scripts call by unit name and callback sign. It covers
 * create, load, show, hide, update and destroy for the rewarded video, the banner, the
 * interstitial and each native type, and the test mode that swaps in the test units. Each answer
 * reaches Unity as JSON holding method, result and callBackSign, which answers() counts. Before
 * each test the game is launched with the flag stored, so the manager works on a started activity.
 * Styles are parsed from JSON in the form a script would send.
 */
package mxhd;

import android.view.View;
import android.widget.FrameLayout;

import com.mxhd.fkfmj.mi.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import mxhd.ad.mi.MIADManager;
import mxhd.ad.mi.MIBannerAd;
import mxhd.ad.mi.MIBannerStyle;
import mxhd.ad.mi.MIInterstitialAd;
import mxhd.ad.mi.MINativeAd;
import mxhd.ad.mi.MINativeStyle;
import mxhd.ad.mi.MIVideoAd;
import mxhd.ad.mi.NativeADView;
import mxhd.ad.mi.NativeBannerView;
import mxhd.ad.mi.NativeDialogView;
import mxhd.ad.mi.NativeFloatView;
import mxhd.ad.mi.NativeMsgView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ScriptAdApiTest extends AppCase {
    /**
     * The manager comes from its getInstance accessor, and every test works through it.
     */
    private final MIADManager ads = MIADManager.getInstance();
    private MainActivity activity;

    @Before
    public void agreedGame() {
        activity = launch(true).get();
    }

    /**
     * JSBridge puts a null data, which org.json leaves out, and Android's JSONObject keeps
     * insertion order, so the text reads method, result, callBackSign with nothing between.
     */
    private static int answers(String method, String result, String sign) {
        return count(unityMessages(), "\"method\":\"" + method + "\",\"result\":\"" + result + "\",\"callBackSign\":\"" + sign + "\"");
    }

    private static MIBannerStyle bannerStyle(String json) throws Exception {
        MIBannerStyle style = new MIBannerStyle(0, 0, 0);
        style.initFromJSONObject(new JSONObject(json));
        return style;
    }

    private static MINativeStyle nativeStyle(String json) throws Exception {
        MINativeStyle style = new MINativeStyle(0, 0, 0, null);
        style.initFromJSONObject(new JSONObject(json));
        return style;
    }

    @Test
    public void rewardVideoCreateLoadShowDestroy() {
        // Create answers at once, with no looper step needed.
        ads.createRewardVideo("v1", "c");
        assertEquals(1, answers("createRewardVideo", "success", "c"));
        ads.operateVideoAd("v1", "load", "l");
        // In this flow the load already produces one reward callback.
        idle(0);
        assertEquals(1, count(unityMessages(), "AdObj.VideoOverCallBack"));
        // Show adds a second one at once, without idling.
        ads.operateVideoAd("v1", "show", "s");
        assertEquals(2, count(unityMessages(), "AdObj.VideoOverCallBack"));
        // Destroy answers success under its own sign.
        ads.operateVideoAd("v1", "destroy", "d");
        assertEquals(1, answers("operateVideoAd", "success", "d"));
        // After destroy the unit is gone, so this show adds no callback.
        ads.operateVideoAd("v1", "show", "s2");
        assertEquals(2, count(unityMessages(), "AdObj.VideoOverCallBack"));
    }

    @Test
    public void bannerCreateUpdateShowHideDestroy() throws Exception {
        // The style's top, left and width are what the container's margins and size are checked
        // against below.
        ads.createBannerAd("b1", bannerStyle("{\"top\":100,\"left\":20,\"width\":400}"), "c");
        assertEquals(1, answers("createBannerAd", "success", "c"));
        ads.operateBannerAd("b1", "show", "s");
        idle(0);
        View container = (View) activity.findViewById(R.id.banner_view).getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(View.VISIBLE, container.getVisibility());
        // The margins are applied to the container, so with top 100 its laid-out top is 100.
        assertEquals(100, params.topMargin);
        assertEquals(20, params.leftMargin);
        // The container takes the style's width of 400 px.
        assertEquals(400, container.getWidth());
        assertEquals(100, container.getTop());
        // At least one success, since a show may answer more than once.
        assertTrue(answers("operateBannerAd", "success", "s") > 0);

        // The update moves the same container to top 50 and width 500 once the looper runs.
        ads.updateBannerAd("b1", bannerStyle("{\"top\":50,\"left\":0,\"width\":500}"), "u");
        idle(0);
        assertEquals(1, answers("updateBannerAd", "success", "u"));
        assertEquals(500, container.getWidth());
        assertEquals(50, container.getTop());

        // Hiding takes effect without idling.
        ads.operateBannerAd("b1", "hide", "h");
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(1, answers("operateBannerAd", "success", "h"));
        // Destroy detaches the container from its parent.
        ads.operateBannerAd("b1", "destroy", "d");
        assertNull(container.getParent());
        assertEquals(1, answers("operateBannerAd", "success", "d"));

        // An empty unit name answers fail under its sign.
        ads.operateBannerAd("", "show", "e");
        idle(0);
        assertEquals(1, answers("operateBannerAd", "fail", "e"));
    }

    @Test
    public void interstitialCreateLoadShowHide() {
        ads.createInterstitialAd("i1", "c");
        assertEquals(1, answers("createInterstitialAd", "success", "c"));
        ads.operateInterstitialAd("i1", "load", "l");
        idle(0);
        // A load answers success twice under the same sign.
        assertEquals(2, answers("operateInterstitialAd", "success", "l"));
        ads.operateInterstitialAd("i1", "show", "s");
        assertEquals(1, answers("operateInterstitialAd", "success", "s"));
        // After a hide, a later show answers no success for its sign.
        ads.operateInterstitialAd("i1", "hide", "h");
        ads.operateInterstitialAd("i1", "show", "s2");
        assertEquals(0, answers("operateInterstitialAd", "success", "s2"));
        ads.operateInterstitialAd("i1", "destroy", "d");
        // A load on an empty unit name answers fail.
        ads.operateInterstitialAd("", "load", "e");
        idle(0);
        assertEquals(1, answers("operateInterstitialAd", "fail", "e"));
    }

    @Test
    public void nativeAdOfEachTypeShowsItsViewAndHides() throws Exception {
        // Map.of has no fixed iteration order, so each round must stand alone; each type has its
        // own unit name and its own callback type.
        Map<String, Class<? extends NativeADView>> views = Map.of("small", NativeBannerView.class,
                "big", NativeMsgView.class, "interstitial", NativeDialogView.class, "float", NativeFloatView.class);
        for (Map.Entry<String, Class<? extends NativeADView>> type : views.entrySet()) {
            String unit = "n_" + type.getKey();
            ads.createNativeAd(unit, nativeStyle("{\"type\":\"" + type.getKey() + "\"}"), "c");
            idle(0);
            // The Loaded state names the script's unit, exactly as written here.
            assertEquals(unit, 1, count(unityMessages(), "{\"adUnitId\":\"" + unit + "\",\"state\":\"Loaded\"}"));
            ads.operateNativeAd(unit, "show", type.getKey(), "s");
            NativeADView view = added(activity, type.getValue());
            assertEquals(unit, View.VISIBLE, view.getVisibility());
            ads.operateNativeAd(unit, "hide", type.getKey(), "h");
            assertEquals(unit, View.INVISIBLE, view.getVisibility());
            assertEquals(1, count(unityMessages(), "AdObj.NativeHideCallBack " + type.getKey()));
            // Destroy removes the view from the activity's content.
            ads.operateNativeAd(unit, "destroy", type.getKey(), "d");
            assertNull(unit, view.getParent());
        }
    }

    @Test
    public void nativeAdDestroyedWhileLoadingIsNeverShown() throws Exception {
        // Show and destroy are both called before the looper lets the load finish.
        ads.createNativeAd("p1", nativeStyle("{\"type\":\"small\"}"), "c");
        ads.operateNativeAd("p1", "show", "small", "s");
        ads.operateNativeAd("p1", "destroy", "small", "d");
        // When the load completes, no small native view is added, since the ad was destroyed
        // first.
        idle(0);
        assertNull(added(activity, NativeBannerView.class));
    }

    @Test
    public void floatNativeAdTakesItsStyleAndUpdates() throws Exception {
        // The float style sets the width to 200 px and the top and left margins to 30 and 10.
        ads.createNativeAd("f1", nativeStyle("{\"type\":\"float\",\"width\":200,\"top\":30,\"left\":10}"), "c");
        assertEquals(1, answers("createNativeAd", "success", "c"));
        idle(0);
        ads.operateNativeAd("f1", "show", "float", "s");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) added(activity, NativeFloatView.class).getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(30, params.topMargin);
        assertEquals(10, params.leftMargin);
        // The update changes the shown view's layout at once, without idling.
        ads.updateNativeAd("f1", nativeStyle("{\"type\":\"float\",\"width\":300,\"top\":40,\"left\":0}"), "u");
        assertEquals(1, answers("updateNativeAd", "success", "u"));
        params = (FrameLayout.LayoutParams) added(activity, NativeFloatView.class).getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(40, params.topMargin);
    }

    @Test
    public void testModeUsesTheTestUnits() throws Exception {
        // AppCase restores this flag before the next test.
        AppConfig.IsTestAD = true;
        MIBannerStyle style = bannerStyle("{\"top\":0,\"left\":0,\"width\":300}");
        ads.createBannerAd("b1", style, "c");
        // The banner is stored under the test unit ID, not under the script's name, and keeps the
        // exact style object given.
        assertSame(style, MIBannerAd.getBannerAd(AppConfig.ADTestBannerID).mStyle);
        ads.operateInterstitialAd("i1", "load", "l");
        // A load alone, with no create, is enough to register the interstitial under its test unit
        // ID.
        assertEquals(AppConfig.ADTestInterstitialID, MIInterstitialAd.getInterstitialAd(AppConfig.ADTestInterstitialID).adUnitID);
        ads.createRewardVideo("v1", "c");
        // Any MIVideoAd gives access to the static map; the size of 1 shows that constructing
        // "unlisted" did not add itself to it.
        Map<String, MIVideoAd> videos = field(new MIVideoAd("unlisted"), "sVideoMap");
        assertEquals(videos.keySet().toString(), 1, videos.size());
        assertTrue(videos.containsKey(AppConfig.ADTestRewardVideoID));
        // Each native type maps to its own test unit ID.
        String[][] natives = {{"small", AppConfig.ADTestNativeID1}, {"big", AppConfig.ADTestNativeID2},
                {"interstitial", AppConfig.ADTestNativeID3}};
        for (String[] type : natives) {
            ads.createNativeAd("n1", nativeStyle("{\"type\":\"" + type[0] + "\"}"), "c");
            assertEquals("n1", MINativeAd.getNativeAd(type[1], type[0]).mRealUnitID);
        }
        idle(0);
        // All three loads report under the script's name n1, not under the real unit IDs.
        assertEquals(3, count(unityMessages(), "{\"adUnitId\":\"n1\",\"state\":\"Loaded\"}"));
    }
}
