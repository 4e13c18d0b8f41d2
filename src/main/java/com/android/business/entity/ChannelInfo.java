/*
 * Holds two empty nested classes, FormatSdcardResult and PtzOperation, nothing else.
 */
package com.android.business.entity;

public class ChannelInfo {

	public static class FormatSdcardResult {
	}

	public static class PtzOperation {
	}
}
