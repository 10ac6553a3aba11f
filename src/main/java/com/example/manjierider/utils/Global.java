/*
 * Process-wide holders for the current position and user info, accessed through static methods;
 * the position is a fixed default until the first fix arrives.
 */
package com.example.manjierider.utils;

import com.example.manjierider.model.LatLng;
import com.example.manjierider.model.UserInfoBean;

public class Global
{
	private static LatLng sLatLng = new LatLng(39.989614, 116.481763);

	private static UserInfoBean.DataInfo sUserInfo = new UserInfoBean.DataInfo();

	public static void setCurrentLatLng(LatLng latLng)
	{
		if(latLng != null)
		{
			sLatLng = latLng;
		}
	}

	public static LatLng getCurrentLatLng()
	{
		return sLatLng;
	}

	/**
	 * A null argument is ignored; the method returns whichever value is held after the call.
	 */
	public static UserInfoBean.DataInfo setUserInfo(UserInfoBean.DataInfo info)
	{
		if(info != null)
		{
			sUserInfo = info;
		}
		return sUserInfo;
	}

	public static UserInfoBean.DataInfo getUserInfo()
	{
		return sUserInfo;
	}
}
