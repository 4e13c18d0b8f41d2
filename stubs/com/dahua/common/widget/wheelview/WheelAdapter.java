/* Replacement for the maker's wheel widget: the items a WheelView shows. */
package com.dahua.common.widget.wheelview;

public interface WheelAdapter {
	int getItemsCount();

	/** The text of item index, or null outside 0..count-1. */
	String getItem(int index);
}
