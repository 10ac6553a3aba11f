/*
 * Wraps android.util.Log under one shared tag and prefixes a submodule name to each message.
 * Verbose, debug and info output can be turned off with setDebug, but error output always logs.
 */
package com.example.manjierider.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils
{
	private static String  TAG    = "SHIXIN";
	private static boolean sDebug = true;

	public static void setDebug(boolean debug)
	{
		sDebug = debug;
	}

	public static void setGlobalTag(String tag)
	{
		if(!TextUtils.isEmpty(tag))
		{
			TAG = tag;
		}
	}

	public static void v(String msg)
	{
		// The tag also becomes the prefix, so v("x") logs "TAG : x", where TAG is the current tag.
		v(TAG, msg);
	}

	public static void v(String submodule, String msg)
	{
		if (sDebug)
		{
			Log.v(TAG, submodule + " : " + msg);
		}
	}

	public static void d(String msg)
	{
		d(TAG, msg);
	}

	public static void d(String submodule, String msg)
	{
		if (sDebug)
		{
			Log.d(TAG, submodule + " : " + msg);
		}
	}

	/**
	 * Unlike the one-argument v and d, this logs the message with no prefix.
	 */
	public static void i(String msg)
	{
		if (sDebug)
		{
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg)
	{
		Log.e(TAG, msg);
	}

	public static void i(String submodule, String msg)
	{
		if (sDebug)
		{
			Log.i(TAG, submodule + " : " + msg);
		}
	}

	public static void e(String submodule, String msg)
	{
		Log.e(TAG, submodule + " : " + msg);
	}

	public static void e(String submodule, Exception ex)
	{
		// Logs the full stack trace text as the message.
		e(submodule, Log.getStackTraceString(ex));
	}
}
