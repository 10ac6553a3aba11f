/*
 * Holds saved credentials with the time they were created and decides whether they are still fresh
 * enough to reuse: name and password for three hours, union id for two.
 */
package com.example.manjierider.sp;

import android.text.TextUtils;

import java.io.Serializable;

public class LoginInfo implements Serializable
{
	public String	name;
	public String	passwd;
	public String	unionId;
	public long		time;

	/**
	 * SPTools fills the fields after using this constructor; left unfilled, the strings are null
	 * and time is 0, so both checks return false.
	 */
	LoginInfo()
	{
	}

	public LoginInfo(String name, String passwd, String unionId)
	{
		this.name = name;
		this.passwd = passwd;
		this.unionId = unionId;
		this.time = System.currentTimeMillis();
	}

	public boolean isValidateAccount()
	{
		long now = System.currentTimeMillis();

		if (TextUtils.isEmpty(name)
		    || TextUtils.isEmpty(passwd)
		    || now - time >= 3 * 60 * 60 * 1000)
		{
			return false;
		}
		return true;
	}

	public boolean isValidateUnionId()
	{
		long now = System.currentTimeMillis();

		if (TextUtils.isEmpty(unionId)
			|| now - time >= 2 * 60 * 60 * 1000)
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return "LoginInfo{" +
				"name='" + name + '\'' +
				", passwd='" + passwd + '\'' +
				", unionId='" + unionId + '\'' +
				", time=" + time +
				'}';
	}
}
