package com.example.dhcommonlib.util;

import android.content.Context;
import android.os.Handler;

/**
 * Pairs a device with the phone's Wi-Fi; progress and results go to the handler as message ids.
 */
public interface IPairPorxy {

	public void start(String bssid, String ssid, String password, String security, String deviceCode,
			int timeOut, Context context, Handler handle);

	public void stop();

	public void hasReceiveSign(String deviceCode, Handler handle);
}
