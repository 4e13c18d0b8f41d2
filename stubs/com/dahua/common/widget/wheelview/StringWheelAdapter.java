/* Replacement for the maker's wheel widget: a list of strings as wheel items (a null list has none). */
package com.dahua.common.widget.wheelview;

import java.util.List;

public class StringWheelAdapter implements WheelAdapter {
	private final List<String> mItems;

	public StringWheelAdapter(List<String> items) {
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public String getItem(int index) {
		return index < 0 || index >= getItemsCount() ? null : mItems.get(index);
	}
}
