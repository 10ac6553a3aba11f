/*
 * Eager singleton that stores one LoginInfo in the private "user" SharedPreferences file and reads
 * it back; init must be called with a Context before any other method.
 */
package com.example.manjierider.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SPTools
{
	private static SPTools	instance	= new SPTools();

	private Context			mContext;

	private SPTools()
	{
	}

	public static SPTools getInstance()
	{
		return instance;
	}

	public void init(Context context)
	{
		mContext = context;
	}

	public void clearDefaultUserInfo()
	{
		// Removes every key in the file, so a later getLoginInfo returns empty strings and time 0,
		// which fail both LoginInfo checks.
		mContext.getSharedPreferences("user", Context.MODE_PRIVATE)
				.edit().clear().apply();
	}

	public void saveLoginInfo(LoginInfo loginInfo)
	{
		SharedPreferences sp = mContext.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = null;
		try
		{
			editor = sp.edit();
			editor.putString("name", loginInfo.name);
			editor.putString("passwd", loginInfo.passwd);
			editor.putString("unionid", loginInfo.unionId);
			editor.putLong("time", loginInfo.time);
			// apply writes to disk asynchronously, but the new values are visible to getLoginInfo
			// right away.
			editor.apply();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public LoginInfo getLoginInfo()
	{
		String name = "";
		String passwd = "";
		String unionId = "";
		long time = 0;
		LoginInfo user = new LoginInfo();
		try
		{
			SharedPreferences sp = mContext.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			name = sp.getString("name", "");
			passwd = sp.getString("passwd", "");
			// These key names must match the ones written in saveLoginInfo.
			unionId = sp.getString("unionid", "");
			time = sp.getLong("time", 0);
			user.name = name;
			user.passwd = passwd;
			user.unionId = unionId;
			user.time = time;
		}
		catch (Exception e)
		{
			// The fields are assigned only after all reads succeed, so on any failure the result
			// has null strings and time 0.
			e.printStackTrace();
		}
		return user;
	}
}
