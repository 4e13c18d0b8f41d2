/* Replacement for the maker's wheel widget: listener told when a WheelView's current item changes. */
package com.dahua.common.widget.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
