/*
 * Holds only the empty nested class RecordEventType, with no other members.
 */
package com.android.business.entity;

public class RecordInfo {

	public static class RecordEventType {
	}
}
