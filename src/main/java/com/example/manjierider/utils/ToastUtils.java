/*
 * Shows long toasts using the Context stored by init, which must run before makeToast.
 */
package com.example.manjierider.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils
{
	private static Context sContext;

	public static void makeToast(String text)
	{
		Toast.makeText(sContext, text, Toast.LENGTH_LONG).show();
	}

	public static void init(Context context)
	{
		sContext = context;
	}
}
