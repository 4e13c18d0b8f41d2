/*
 * Holds only the empty nested class ConnectWifiResult and no other members.
 */
package com.android.business.entity;

public class DeviceInfo {

	public static class ConnectWifiResult {
	}
}
