/*
 * Replacement for the maker's sliding-menu activity: a RoboFragmentActivity (so RoboFragments and
 * RoboAsyncTasks find their context) whose window holds a SlidingMenu; setContentView places the
 * content above it and setBehindContentView the menu behind it.
 */
package com.dahua.common.widget.slidingmenu;

import android.os.Bundle;

import roboguice.activity.RoboFragmentActivity;

public class BaseSlidingFragmentActivity extends RoboFragmentActivity {

    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
        super.setContentView(mSlidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
    }

    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }
}
