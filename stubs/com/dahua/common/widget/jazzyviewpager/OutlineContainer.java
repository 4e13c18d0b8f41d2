/* Replacement for the maker's pager widget: the frame a JazzyViewPager page may be wrapped in; its first child is the page. */
package com.dahua.common.widget.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}
}
