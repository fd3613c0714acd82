package mxhd;

/**
 * App and ad settings for the store's channel. The values are placeholders to fill in before a
 * release; with IsTestAD on, the ad code uses the test app ID and the test unit IDs.
 */
public class AppConfig {
    /**
     * Fields are public and non-final, so they can be changed at run time; AppCase puts every
     * field back before each test.
     */
    public static boolean MIADLog = false;
    public static boolean IsTestAD = false;
    public static String AppTag = "mxhd";

    /**
     * With IsTestAD on, MITestADAppID is used in place of this one.
     */
    public static String MIAppID = "YOUR_MI_APP_ID";
    public static String MITestADAppID = "YOUR_MI_TEST_AD_APP_ID";

    public static String ADRewardVideoID = "YOUR_REWARD_VIDEO_UNIT_ID";
    public static String ADBannerID = "YOUR_BANNER_UNIT_ID";
    public static String ADInterstitialID = "YOUR_INTERSTITIAL_UNIT_ID";
    public static String ADNativeID1 = "YOUR_NATIVE_SMALL_UNIT_ID";
    public static String ADNativeID2 = "YOUR_NATIVE_BIG_UNIT_ID";
    public static String ADNativeID3 = "YOUR_NATIVE_INTERSTITIAL_UNIT_ID";

    /**
     * Each test ID matches the live ID above of the same name. Native 1, 2 and 3 are the small,
     * big and interstitial units.
     */
    public static String ADTestRewardVideoID = "YOUR_TEST_REWARD_VIDEO_UNIT_ID";
    public static String ADTestBannerID = "YOUR_TEST_BANNER_UNIT_ID";
    public static String ADTestInterstitialID = "YOUR_TEST_INTERSTITIAL_UNIT_ID";
    public static String ADTestNativeID1 = "YOUR_TEST_NATIVE_SMALL_UNIT_ID";
    public static String ADTestNativeID2 = "YOUR_TEST_NATIVE_BIG_UNIT_ID";
    public static String ADTestNativeID3 = "YOUR_TEST_NATIVE_INTERSTITIAL_UNIT_ID";
}
