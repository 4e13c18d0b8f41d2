/*
 * Declares only the empty nested class ReadType; neither class has members.
 */
package com.android.business.entity;

public class AlarmMessageInfo {

	public static class ReadType {
	}
}
