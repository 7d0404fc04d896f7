/*
 * Reports the active connection as a label and shows it in a toast. getNetWorkType maps Wi-Fi to
 * WIFI and known mobile subtypes to 2G or 3G. Other mobile subtypes keep their own name, and
 * anything else, or no active network, gives ERROR. getNetworkTypeHint turns that label into a
 * toast. getNetWorkState separately checks whether the mobile or Wi-Fi network is connected.
 */
package com.torlador.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetWorkType
{
	public static String TYPE_ERROR = "ERROR", TYPE_WIFI = "WIFI", TYPE_2G = "2G", TYPE_3G = "3G";

	/*** 获取当前网络类型 **/
	public static String getNetWorkType(Context mContext)
	{
		String type;
		// A null service and a missing active network both give ERROR.
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
		{
			type = TYPE_ERROR;
		}
		else
		{
			// getActiveNetworkInfo returns null when nothing is connected.
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni == null)
			{
				type = TYPE_ERROR;
			}
			else
			{
				switch (ni.getType())
				{
					case ConnectivityManager.TYPE_WIFI:
						type = TYPE_WIFI;
						break;
					case ConnectivityManager.TYPE_MOBILE:
						Log.i("NetWorkState", "Mname=" + ni.getSubtypeName());
						Log.i("NetWorkState", "Mtype=" + String.valueOf(ni.getSubtype()));
						// Subtype names are matched exactly and case-sensitively; for example,
						// "HSPA" falls through to the raw-name branch below.
						if (ni.getSubtypeName().equals("GPRS") || ni.getSubtypeName().equals("EDGE") || ni.getSubtypeName().equals("CDMA"))
						{
							Log.i("NetWorkState", "2G=" + ni.getSubtypeName());
							type = TYPE_2G;
						}
						else if (ni.getSubtypeName().equals("UMTS") || ni.getSubtypeName().equals("HSDPA") || ni.getSubtypeName().equals("EVDO"))
						{
							Log.i("NetWorkState", "3G=" + ni.getSubtypeName());
							type = TYPE_3G;
						}
						else
						{
							type = ni.getSubtypeName();
						}
						break;
					default:
						type = TYPE_ERROR;
						break;
				}
			}
		}
		return type;
	}

	/*** 获取网络类型并提示 **/
	public static void getNetworkTypeHint(Context mContext)
	{
		// Each branch calls getNetWorkType again, so the system is queried once per comparison, up
		// to five times.
		if (TYPE_WIFI.equals(NetWorkType.getNetWorkType(mContext)))
		{
			ViewUtil.ShortToast(mContext, "手机连接wifi网络");
		}
		else if (TYPE_2G.equals(NetWorkType.getNetWorkType(mContext)))
		{
			ViewUtil.ShortToast(mContext, "手机连接2G网络");
		}
		else if (TYPE_3G.equals(NetWorkType.getNetWorkType(mContext)))
		{
			ViewUtil.ShortToast(mContext, "手机连接3G网络");
		}
		else if (TYPE_ERROR.equals(NetWorkType.getNetWorkType(mContext)))
		{
			ViewUtil.ShortToast(mContext, "手机未连接网络");
		}
		else
		{
			// An unmapped mobile subtype is named as it is, e.g. LTE.
			ViewUtil.ShortToast(mContext, "手机连接" + NetWorkType.getNetWorkType(mContext) + "网络");
		}

	}

	// 获取网络状态
	public static boolean getNetWorkState(Context mContext)
	{
		// Only mobile and Wi-Fi count, so a device connected some other way, such as Ethernet,
		// gets false.
		ConnectivityManager manager = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 没有移动网络或wifi的设备上对应信息为null
		return (gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected());
	}

	public static boolean pingNetworkConnect()
	{
		return true;
	}
}
