/*
 * Wraps the analytics SDK in three static steps. PreInit runs at startup with console logging on,
 * RealInit runs only after user consent, and OnKillProcess runs just before the process is killed.
 * All three use the shared key and channel fields.
 */
package mxhd;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UMStat {
    private static String AppKey = "YOUR_UMENG_APPKEY";
    private static String ChannelID = "mi";

    /**
     * 预初始化，开启控制台日志
     * @param context 上下文
     */
    public static void PreInit(Context context)
    {
        UMConfigure.setLogEnabled(true);//控制台打印日志
        UMConfigure.preInit(context, AppKey, ChannelID);
    }

    /**
     * 进行真正的sdk初化!传入DEVICE_TYPE_PHONE表示手机设备!
     * @param context 上下文
     * 第4个参数表示设备类型,UMConfigure.DEVICE_TYPE_PHONE表示手机
     * 第5个参数表示Push推送业务的secret 可以为null或空字符串
     */
    public static void RealInit(Context context)
    {
        // Passes the phone device type and an empty push secret.
        UMConfigure.init(context, AppKey, ChannelID, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void OnKillProcess(Context context)
    {
        MobclickAgent.onKillProcess(context);
    }
}
