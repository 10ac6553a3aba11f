/*
 * Runs as a started, unbound service that keeps the device's latest GPS fix in Global and starts a
 * location upload about every five seconds. onCreate starts GPSLocationManager with this service
 * as its listener, registers PendingReceiver for the alarm action, and arms one alarm. Each alarm
 * broadcast starts an upload task and re-arms the alarm, which keeps the cycle going. onDestroy
 * unregisters the receiver, cancels the alarm and stops GPS.
 */
package com.example.manjierider.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.example.manjierider.gps.GPSLocationListener;
import com.example.manjierider.gps.GPSLocationManager;
import com.example.manjierider.model.LatLng;
import com.example.manjierider.net.INetCallback;
import com.example.manjierider.net.NetTaskManager;
import com.example.manjierider.utils.Global;
import com.example.manjierider.utils.LogUtils;

public class LocationReportService extends Service implements GPSLocationListener
{
	private final static String TAG = "LocationReportService";
	/**
	 * The PendingIntent and the receiver's filter both use this action, so changing it in one
	 * place leaves alarms firing with no listener.
	 */
	private static final String ALARM_ACTION = "com.lalamove.huolala.ACTION_SEND";
	private AlarmManager mAlarmManager;

	private PendingIntent mPendingIntent;

	private GPSLocationManager mGPSLocationManager;

	private PendingReceiver mPendingReceiver;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null makes the service start-only; clients cannot bind to it.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		LogUtils.i(TAG, TAG + " onCreate : this = " + this);

		mGPSLocationManager = GPSLocationManager.getInstance(this);
		mGPSLocationManager.setListener(this);
		mGPSLocationManager.start();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ALARM_ACTION);
		mPendingReceiver = new PendingReceiver();
		registerReceiver(mPendingReceiver, intentFilter);

		mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Request code 0 with the same action always resolves to the same PendingIntent, so the
		// cancel in onDestroy removes whatever alarm setAlarm last armed.
		mPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(ALARM_ACTION),
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Arms only the first alarm; every later one is armed by PendingReceiver.
		setAlarm();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		LogUtils.i(TAG, TAG + " onStartCommand : this = " + this);
		return super.onStartCommand(intent, flags, startId);
	}

	private void setAlarm()
	{
		// Exact alarms fire once, so repetition depends on the receiver calling setAlarm again
		// after each broadcast.
		long triggerAtTime = System.currentTimeMillis() + 5 * 1000;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// On API 23 and above, this variant may fire even while the device is in Doze idle.
			mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtTime, mPendingIntent);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, mPendingIntent);
		}
		else
		{
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, mPendingIntent);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		LogUtils.i(TAG, TAG + " onDestroy : this = " + this);

		if(mPendingReceiver != null)
		{
			unregisterReceiver(mPendingReceiver);
		}

		if(mAlarmManager != null)
		{
			mAlarmManager.cancel(mPendingIntent);
		}

		if(mGPSLocationManager != null)
		{
			mGPSLocationManager.stop();
		}
	}

	@Override
	public void UpdateLocation(Location location)
	{
		// A null fix is dropped, so Global keeps the last known position.
		if (location != null)
		{
			Global.setCurrentLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
		}
	}

	@Override
	public void UpdateGPSProviderStatus(int gpsStatus)
	{

	}

	@Override
	public void UpdateStatus(String provider, int status, Bundle extras)
	{

	}

	class PendingReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			new NetTaskManager(getApplicationContext(), NetTaskManager.TASK_UPLOAD_LOCATION, false, new INetCallback() {
				@Override
				public void onNetCallBack(int taskType, Object result) {
				}
			}).execute();
			// The next alarm is armed as soon as the upload task starts, without waiting for it to
			// finish or checking its result.
			setAlarm();
		}
	}
}
