/*
 * Writes info logs under AppConfig.AppTag only while AppConfig.MIADLog is true.
 */
package mxhd.ad.mi;

import android.util.Log;

import mxhd.AppConfig;

public class ADDebugLog
{
	public static void i(String logInfo)
	{
		if(!AppConfig.MIADLog) return;
		Log.i(AppConfig.AppTag,logInfo);
	}
}
