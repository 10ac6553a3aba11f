/*
 * Static helpers for checking whether a package is installed, formatting timestamps and delivery
 * deadlines, measuring the distance between two coordinates, and mapping order status codes to
 * labels.
 */
package com.example.manjierider.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.example.manjierider.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utils
{
	public static boolean checkApkExist(Context context, String packageName){
		if(TextUtils.isEmpty(packageName)){

			return false;
		}

		try{
			// GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
			// data; a missing package throws NameNotFoundException, which maps to false.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);

			return true;
		}catch (PackageManager.NameNotFoundException e){

			return false;
		}
	}

	public static String getHMS(Long time)
	{
		if (time==null)
		{
			return "时间为空";
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Formats in the default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(calendar.getTime());
	}


	public static String getRemainTime(Long longtime)
	{
		long currenttime = System.currentTimeMillis();
		if (longtime==null)
		{
			return "";
		}

		long remainSeconds = 0;
		boolean bTimeout = false;
		String strTime = "";
		// Works on the absolute gap and records its sign in bTimeout; seconds are truncated, so a
		// gap under one minute shows as 0 minutes.
		if (longtime < currenttime)
		{
			remainSeconds = (currenttime - longtime) / 1000;
			bTimeout = true;
		}
		else
		{
			remainSeconds = (longtime - currenttime) / 1000;
		}
		// Example: a deadline 90,061,000 ms ahead gives 90,061 s, so day 1, hour 3661 / 3600 = 1
		// and minutes 61 / 60 = 1.
		long day = remainSeconds / (24 * 3600);
		long hour = remainSeconds % (24 * 3600) / 3600;
		long minutes = remainSeconds % 3600 / 60;

		Log.d("ASHIXIN","getRemainTime() remainSeconds  = " + remainSeconds + ",day = " + day + ",hour = " + hour + ",minutes = " + minutes);
		// The largest nonzero unit picks the format, and smaller units always appear, even at
		// zero. Past deadlines get a leading prefix; future ones get a trailing suffix.
		if (day > 0)
		{
			if (bTimeout)
			{
				strTime = "已超时" + day + "天" + hour + "小时" + minutes + "分钟";
			}
			else
			{
				strTime = day + "天" + hour + "小时" + minutes + "分钟内送达";
			}
		}
		else if (hour > 0)
		{
			if (bTimeout)
			{
				strTime = "已超时" + hour + "小时" + minutes + "分钟";
			}
			else
			{
				strTime = hour + "小时" + minutes + "分钟内送达";
			}
		}
		else
		{
			if (bTimeout)
			{
				strTime = "已超时" + minutes + "分钟";
			}
			else
			{
				strTime = minutes + "分钟内送达";
			}
		}

		return strTime;
	}


	public static double calculateLineDistance(LatLng latlng1, LatLng latlng2)
	{
		double distance = 0;
		if (latlng1 == null || latlng2 == null)
		{
			return distance;
		}
		try
		{
			double EARTH_DIAMETER = 1.27420015798544E07;
			double lon1 = latlng1.getLongitude();
			double lat1 = latlng1.getLatitude();
			double lon2 = latlng2.getLongitude();
			double lat2 = latlng2.getLatitude();
			// 0.01745329251994329 is π/180, which converts degrees to radians.
			lon1 = lon1 * 0.01745329251994329;
			lat1 = lat1 * 0.01745329251994329;
			lon2 = lon2 * 0.01745329251994329;
			lat2 = lat2 * 0.01745329251994329;
			// These are the differences between the two points' unit-sphere coordinates, x =
			// cos(lat)cos(lon), y = cos(lat)sin(lon), z = sin(lat).
			double lon_perimeter = (Math.cos(lat1) * Math.sin(lon1))
					- (Math.cos(lat2) * Math.sin(lon2));
			double lat_perimeter = (Math.sin(lat1)) - (Math.sin(lat2));
			double perimeter = (Math.cos(lat1) * Math.cos(lon1))
					- (Math.cos(lat2) * Math.cos(lon2));
			// chord length between the two points on the unit sphere
			double chord = Math.sqrt((perimeter * perimeter)
					+ (lon_perimeter * lon_perimeter) + (lat_perimeter * lat_perimeter));

			// asin(chord / 2) is half the central angle, so multiplying by the diameter gives the
			// arc length in meters. For example, two points one degree of latitude apart give a
			// chord of 0.017453 and about 111,195 m.
			distance = Math.asin(chord / 2.0) * EARTH_DIAMETER;
		}
		catch (Throwable ex)
		{
			// Any error returns 0, the same result as a null input.
			ex.printStackTrace();
			return 0.0;
		}
		return distance;
	}


	public static String getDeliverStatus(int status)
	{
		// Codes 5 and 7 share one label; any code without a case, such as 0 or 6, returns the
		// empty string.
		String strStatus = "";

		switch (status)
		{
			case 1:
				strStatus = "待接单";
				break;
			case 2:
				strStatus = "待取货";
				break;
			case 3:
				strStatus = "配送中";
				break;
			case 4:
				strStatus = "已完成";
				break;
			case 5:
			case 7:
				strStatus = "已过期";
				break;
			case 8:
				strStatus = "指派单";
				break;
		}

		return strStatus;
	}

	public static String getOrderCurrentStatus(int status)
	{
		// Returns exactly the labels of getDeliverStatus.
		return getDeliverStatus(status);
	}

	public static String getOrderNextStatus(int status)
	{
		String strStatus = "";

		// For codes 1 to 3 the labels differ from getDeliverStatus, and there is no case for 8, so
		// 8 returns the empty string here.
		switch (status)
		{
			case 1:
				strStatus = "抢单";
				break;
			case 2:
				strStatus = "取货";
				break;
			case 3:
				strStatus = "送达";
				break;
			case 4:
				strStatus = "已完成";
				break;
			case 5:
			case 7:
				strStatus = "已过期";
				break;
		}

		return strStatus;
	}
}
