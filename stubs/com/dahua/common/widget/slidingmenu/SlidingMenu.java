/*
 * Replacement for the maker's sliding menu widget: the content view lies above a menu view behind
 * it. showMenu moves the content aside so the menu shows, leaving the behind offset of the content
 * in sight; showContent moves it back. The open/close listeners are called on each change.
 */
package com.dahua.common.widget.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public interface OnOpenListener { void onOpen(); }
    public interface OnOpenedListener { void onOpened(); }
    public interface OnCloseListener { void onClose(); }
    public interface OnClosedListener { void onClosed(); }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    /** 0: the menu is on the left, 1: on the right. */
    private int mMode;
    private int mBehindOffset;
    private int mShadowWidth;
    private Drawable mShadow;
    private Drawable mSecondaryShadow;
    private boolean mOpen;
    private OnOpenListener mOpenListener;
    private OnOpenedListener mOpenedListener;
    private OnCloseListener mCloseListener;
    private OnClosedListener mClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mBehind.setVisibility(View.INVISIBLE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view);
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view);
    }

    public void showMenu() {
        if (mOpen) {
            return;
        }
        if (mOpenListener != null) {
            mOpenListener.onOpen();
        }
        mOpen = true;
        mBehind.setVisibility(View.VISIBLE);
        place();
        if (mOpenedListener != null) {
            mOpenedListener.onOpened();
        }
    }

    public void showContent() {
        if (!mOpen) {
            return;
        }
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
        mOpen = false;
        mBehind.setVisibility(View.INVISIBLE);
        place();
        if (mClosedListener != null) {
            mClosedListener.onClosed();
        }
    }

    public void setMode(int mode) {
        mMode = mode;
        place();
    }

    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        place();
    }

    public void setShadowWidth(int width) {
        mShadowWidth = width;
        invalidate();
    }

    /** 0: margin, 1: full screen, 2: none; this replacement opens only through showMenu. */
    public void setTouchModeAbove(int mode) {
    }

    public void setShadowDrawable(int resId) {
        mShadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setSecondaryShadowDrawable(int resId) {
        mSecondaryShadow = getResources().getDrawable(resId);
        invalidate();
    }

    /** The menu shows and hides at once here, so there is no fade to switch. */
    public void setFadeEnabled(boolean enabled) {
    }

    public void setOnOpenListener(OnOpenListener l) { mOpenListener = l; }
    public void setOnOpenedListener(OnOpenedListener l) { mOpenedListener = l; }
    public void setOnCloseListener(OnCloseListener l) { mCloseListener = l; }
    public void setOnClosedListener(OnClosedListener l) { mClosedListener = l; }

    /** The menu is as wide as the view less the offset; the open content sits beside it. */
    private void place() {
        LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
        lp.leftMargin = mMode == 0 ? 0 : mBehindOffset;
        lp.rightMargin = mMode == 0 ? mBehindOffset : 0;
        mBehind.setLayoutParams(lp);
        int shift = mOpen ? getWidth() - mBehindOffset : 0;
        mAbove.setTranslationX(mMode == 0 ? shift : -shift);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** A touch on the content beside the open menu closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mOpen && ev.getAction() == MotionEvent.ACTION_DOWN) {
            float left = mAbove.getLeft() + mAbove.getTranslationX();
            if (ev.getX() >= left && ev.getX() < left + mAbove.getWidth()) {
                showContent();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** The shadow lies along the content's edge next to the open menu. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Drawable shadow = mMode == 0 ? mShadow : mSecondaryShadow;
        if (mOpen && shadow != null && mShadowWidth > 0) {
            int edge = (int) (mMode == 0 ? mAbove.getTranslationX() : getWidth() + mAbove.getTranslationX());
            int left = mMode == 0 ? edge - mShadowWidth : edge;
            shadow.setBounds(left, 0, left + mShadowWidth, getHeight());
            shadow.draw(canvas);
        }
    }
}
