/*
 * Replacement for the maker's pager widget: a ViewPager that remembers which page object sits at
 * which position and turns the pages while they scroll (FlipHorizontal: the page turns about its
 * vertical axis, the next one turns in from behind).
 */
package com.dahua.common.widget.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		FlipHorizontal
	}

	private TransitionEffect mEffect;
	private final Map<Integer, Object> mObjects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjects.put(position, obj);
	}

	/** The child view that holds the page object set for position, or null. */
	public View findViewFromObject(int position) {
		Object obj = mObjects.get(position);
		if (obj == null || getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getAdapter().isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (mEffect == TransitionEffect.FlipHorizontal) {
			View left = findViewFromObject(position);
			View right = findViewFromObject(position + 1);
			boolean moving = offset > 0;
			if (left != null) {
				left.setTranslationX(moving ? offsetPixels : 0);
				left.setRotationY(moving ? 180 * offset : 0);
				left.setVisibility(offset > 0.5f ? View.INVISIBLE : View.VISIBLE);
			}
			if (right != null) {
				right.setTranslationX(moving ? offsetPixels - getWidth() - getPageMargin() : 0);
				right.setRotationY(moving ? -180 * (1 - offset) : 0);
				right.setVisibility(moving && offset <= 0.5f ? View.INVISIBLE : View.VISIBLE);
			}
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}
}
