/*
 * Holds three empty nested classes: VideoType, CategoryType and QueryCondition.
 */
package com.android.business.entity;

public class VideoShareInfo {

	public static class VideoType {
	}

	public static class CategoryType {
	}

	public static class QueryCondition {
	}
}
