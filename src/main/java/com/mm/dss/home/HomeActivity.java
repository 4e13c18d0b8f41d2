/*
 * Hosts the main screen: a sliding left menu plus one content fragment for the chosen section. A
 * menu tap reaches onItemSelected, is turned into a section index in mCurrentIndex and, 300 ms
 * later on the UI thread, switchContent reuses the fragment tagged for that index or builds one in
 * createFragmentById. Content fragments call back through handleFragmentEvent to show toasts, the
 * menu or a counted progress dialog, keep playback data, change orientation or log out. Logout and
 * a double back press both go through exitApp, whose LogoutTask reports to onLogoutResult, which
 * either returns to login or kills the process.
 */
package com.mm.dss.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.dahua.common.utils.ToastUtils;
import com.dahua.common.widget.slidingmenu.BaseSlidingFragmentActivity;
import com.dahua.common.widget.slidingmenu.SlidingMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.mm.dss.application.DssApplication;
import com.mm.dss.application.EventId;
import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.common.baseclass.IEventHandler;
import com.mm.dss.debug.DebugFragment;
import com.mm.dss.favorites.FavoritesFolderManageFragment;
import com.mm.dss.gis.gratingmap.GratingMapFragment;
import com.mm.dss.gis.gratingmap.GratingMapManager;
import com.mm.dss.goolgeMap.GoolgeMapFragment;
import com.mm.dss.live.LivePreviewFragment;
import com.mm.dss.localfile.LocalFileFragment;
import com.mm.dss.login.LoginActivity;
import com.mm.dss.mobile.R;
import com.mm.dss.playback.RemotePlayBackFragment;
import com.mm.dss.pos.PosFragment;
import com.mm.dss.set.SettingsFragment;
import com.mm.dss.set.task.LogoutTask;

public class HomeActivity extends BaseSlidingFragmentActivity implements IEventHandler
        ,SlidingMenu.OnOpenListener
        ,SlidingMenu.OnOpenedListener
        ,SlidingMenu.OnCloseListener
        ,SlidingMenu.OnClosedListener
        ,LeftMenuFragment.LeftMenuListener
        ,LogoutTask.LogoutResultListener {
    /**
     * Section indexes used by switchContent and its fragment tags; each has the same value as the
     * matching LeftMenuFragment item id, so one saved index serves the activity and the menu.
     */
    private static final int FRAGMENT_LIVE = 0;
    private static final int FRAGMENT_PLAY = 1;
    private static final int FRAGMENT_GIS = 2;
    private static final int FRAGMENT_FAVORATES = 3;
    private static final int FRAGMENT_FILE = 4;
    private static final int FRAGMENT_SETTINGS = 5;
    private static final int FRAGMENT_DEBUG = 6;
    private static final int FRAGMENT_POS = 7;
    protected ProgressDialog mProgressDialog;
    /**
     * Extra show requests made while the progress dialog is already visible; each dismiss uses one
     * up before the dialog really closes.
     */
    private int mLoadingCount = 0;
    /**
     * Index of the chosen section, saved across recreation and read by the orientation rule in
     * switchContent and onClose.
     */
    private int mCurrentIndex;
    private LeftMenuFragment mLeftMenu;
    protected SlidingMenu mSlidingMenu;
    private BaseFragment mCurrentFragment;
    /**
     * Bundle from the last EVENT_SAVE_PLAYBACK_DATA, handed to the playback fragment when one is
     * created; null until such an event arrives.
     */
    private Bundle mPlaybackData;
    /**
     * Time in ms of the last back press that showed the exit hint; it starts at 0, so the first
     * press always shows the hint.
     */
    long lastBack;
    
    private Toast mBaseToast;
    /**
     * Set once by exitApp and not reset in this class, which keeps a second logout from starting.
     */
    private LogoutTask mLogoutTask;
    /**
     * Assigned in onCreate before the first switchContent, which depends on it.
     */
    private FragmentManager fm;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DssApplication.get().isInited()){
            DssApplication.get().restartApp();
        }
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.home_activity);
        // After recreation the saved section is shown again; a fresh start opens live preview
        // (index 0).
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt(LeftMenuFragment.CURRENT_INDEX, 0);
        } else {
            mCurrentIndex = LeftMenuFragment.ITEM_LIVE;
        }
        // The menu is built first so its arguments carry mCurrentIndex; switchContent uses fm, so
        // it must come after that assignment.
        initSlidingMenu();
        fm = getSupportFragmentManager();
        switchContent(mCurrentIndex);
        // Only handleFragmentEvent's EVENT_LOGOUT sets this. It makes the next logout return to
        // login instead of ending the process.
        needGotoLogin = false;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key the left menu uses; onCreate reads it back.
        outState.putInt(LeftMenuFragment.CURRENT_INDEX, mCurrentIndex);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sizes are recomputed from the new width, e.g. a 1080 px wide screen gives a 27 px shadow
        // and a 360 px behind offset, while initSlidingMenu starts the shadow at a fixed 5.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        if(mSlidingMenu != null){
            mSlidingMenu.setShadowWidth(width / 40);
            mSlidingMenu.setBehindOffset(width / 3);
        }
    }

    @Override
    public void onItemSelected(int id) {
        // The menu starts closing before the content is swapped.
        mSlidingMenu.showContent();
        // Each menu item maps to the section constant of equal value; an unknown id falls back to
        // live.
        switch (id) {
        case LeftMenuFragment.ITEM_LIVE:
            mCurrentIndex = FRAGMENT_LIVE;
            break;
        case LeftMenuFragment.ITEM_PLAY_BACK:
            mCurrentIndex = FRAGMENT_PLAY;
            break;
        case LeftMenuFragment.ITEM_GIS:
            mCurrentIndex = FRAGMENT_GIS;
            break;
        case LeftMenuFragment.ITEM_FAVORITES:
            mCurrentIndex = FRAGMENT_FAVORATES;
            break;
        case LeftMenuFragment.ITEM_SETTINGS:
            mCurrentIndex = FRAGMENT_SETTINGS;
            break;
        case LeftMenuFragment.ITEM_FILE_MANAGER:
        	mCurrentIndex = FRAGMENT_FILE;
        	break;
        case LeftMenuFragment.ITEM_DEBUG:
            mCurrentIndex = FRAGMENT_DEBUG;
            break;
        case LeftMenuFragment.ITEM_POS:
            mCurrentIndex = FRAGMENT_POS;
            break;
        default:
            mCurrentIndex = FRAGMENT_LIVE;
            break;
        }
        // switchContent runs on the UI thread 300 ms later and reads mCurrentIndex only then, so
        // two taps within that time both end up showing the last choice.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switchContent(mCurrentIndex);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onClosed() {
        // Lets the current section react once the menu has fully closed; relies on switchContent
        // having set a fragment.
        mCurrentFragment.onClosed();
    }

    @Override
    public void onClose() {
        // Live and playback follow the sensor, and every other section is locked to
        // portrait. switchContent applies the same rule, so keep both in step.
        if( FRAGMENT_LIVE == mCurrentIndex || FRAGMENT_PLAY == mCurrentIndex) {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onOpen() {
        // The menu itself is always shown in portrait; onClose restores the section's own
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
    	// The fragment gets the back press first, and only when it returns false does the double
    	// press apply. Example: presses at 10000 and 11500 ms are 1500 apart, within 2000, so the
    	// second one exits; a press 3000 ms after the hint just shows the hint again.
    	if(!mCurrentFragment.onBackPressed()) {
    		long currentBack = System.currentTimeMillis();
    		if (currentBack-lastBack > 2000) {
    			lastBack = currentBack;
    			showToast(R.string.home_exit_tips);
    		} else {
    			exitApp();
    		}

    	}
    }
    
    private boolean needGotoLogin;
    @Override
    public void onLogoutResult(int nRet) {
        // Closes the wait dialog that exitApp opened.
        dismissLoadingProgress();
        if(needGotoLogin) {
        	DssApplication.get().exitToLogin();
        	// Opens login and finishes this activity so back cannot return to it.
        	startActivity(new Intent(this, LoginActivity.class));
        	finish();
        } else {
        	DssApplication.get().exitApp();
            // Ends the whole process after the app-wide exit.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void handleFragmentEvent(int msgId, Bundle data) {
        // The toast and the progress show the text under "str"; the playback data is kept for the
        // next playback fragment.
        switch (msgId) {
        case EventId.EVENT_LOGOUT:
            // Set before exitApp so onLogoutResult takes the login path; if a logout task is
            // already running, only the flag changes.
            needGotoLogin = true;
        	exitApp();
            break;
        case EventId.EVENT_SHOW_MENU:
            showLeftMenu();
            break;
        case EventId.EVENT_SHOW_TOAST:
            showToast(data.getString("str"));
            break;
        case EventId.EVENT_SAVE_PLAYBACK_DATA:
            mPlaybackData = data;
            break;
        case EventId.EVENT_SHOW_PROGRESS:
            showLoadingProgress(data.getString("str"));
            break;
        case EventId.EVENT_DISMISS_PROGRESS:
            dismissLoadingProgress();
            break;
            
        case EventId.EVENT_OPEN_ORIENTATION:
            // These two events let a fragment override the orientation rule until the next section
            // switch or menu close sets it again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            break;
        case EventId.EVENT_CLOSE_ORIENTATION:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
            
        default:
            break;
        }
    }

    public void showLeftMenu() {
        mSlidingMenu.showMenu();
    }

    private void initSlidingMenu() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;

        // The behind layout hosts LeftMenuFragment in R.id.main.
        mSlidingMenu = getSlidingMenu();
        setBehindContentView(R.layout.main_left_layout);

        // After recreation the fragment manager has already restored the menu fragment, so it is
        // reused instead of a second one being added; its index then comes from its own saved
        // state.
        Fragment oldMenu = getSupportFragmentManager().findFragmentById(R.id.main);
        if(oldMenu != null && oldMenu instanceof LeftMenuFragment) { 
            mLeftMenu = (LeftMenuFragment)oldMenu;
        } else {    
            FragmentTransaction fragementTransaction = getSupportFragmentManager().beginTransaction();
            mLeftMenu = new LeftMenuFragment();
            Bundle bundle = new Bundle();
            // A new menu learns the starting section from these arguments.
            bundle.putInt(LeftMenuFragment.CURRENT_INDEX, mCurrentIndex);
            mLeftMenu.setArguments(bundle);
            fragementTransaction.replace(R.id.main, mLeftMenu);
            fragementTransaction.commit();
        }
        
        // Set in both branches because a restored menu fragment is a new object whose listener is
        // unset.
        mLeftMenu.setItemSelectedListener(this);
        mSlidingMenu.setMode(0);
        mSlidingMenu.setShadowWidth(5);
        // A third of the screen width; onConfigurationChanged recomputes it on rotation.
        mSlidingMenu.setBehindOffset(mScreenWidth / 3);
        mSlidingMenu.setTouchModeAbove(2);
        mSlidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
        mSlidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
        mSlidingMenu.setFadeEnabled(true);
        // This activity receives all four open and close callbacks, which drive the orientation
        // rule.
        mSlidingMenu.setOnOpenListener(this);
        mSlidingMenu.setOnOpenedListener(this);
        mSlidingMenu.setOnCloseListener(this);
        mSlidingMenu.setOnClosedListener(this);
    }

    private void switchContent(int id) {
        // Tags are "fragment" plus the index, e.g. 1 gives "fragment1", so a fragment the manager
        // still holds is found and reused instead of rebuilt.
        String tag = createTagById(id);
        BaseFragment fragment = (BaseFragment)fm.findFragmentByTag(tag);
        if(fragment == null) {
            fragment = createFragmentById(id);
            // Null only when the map section cannot be built; the shown fragment then stays.
            if(fragment == null)
                return;
        }
        
        // When the tag lookup returns the fragment already shown, no transaction is made and
        // orientation is left as it is.
        if(fragment != mCurrentFragment) {
            FragmentTransaction ft = fm.beginTransaction(); 
            ft.replace(R.id.main_content_fragment, fragment, tag);
            ft.commit();
            mCurrentFragment = fragment;
            
            // Uses mCurrentIndex rather than id; each caller in this class passes mCurrentIndex.
            if(FRAGMENT_LIVE == mCurrentIndex || FRAGMENT_PLAY == mCurrentIndex) {
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private String createTagById(int id) {
        StringBuffer sb = new StringBuffer();
        sb.append("fragment").append(id);
        return sb.toString();
    }

    private BaseFragment createFragmentById(int id) {
        BaseFragment fragment = null;
        switch (id) {
        case FRAGMENT_LIVE:
            fragment = new LivePreviewFragment();
            break;
        case FRAGMENT_PLAY:
            // Built from the data kept by EVENT_SAVE_PLAYBACK_DATA, which may be null.
            fragment = RemotePlayBackFragment.crateInstance(mPlaybackData);
            break;
        case FRAGMENT_GIS:
            // The built-in grid map wins when present; otherwise Google Maps needs Google Play
            // services, and without them a toast is shown and null is returned.
            if (GratingMapManager.getInstance().isBitMapShow()) {
                // 当存在内置栅格地图时
                fragment = new GratingMapFragment();
            } else {
                int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
                if (code != ConnectionResult.SUCCESS) {
                    ToastUtils.show(this, R.string.goolge_map_goolge_play_service_eeror);
                    break;
                }
                fragment = new GoolgeMapFragment();
            }
            break;
        case FRAGMENT_FAVORATES:
            fragment = new FavoritesFolderManageFragment();
            break;
        case FRAGMENT_SETTINGS:
            fragment = new SettingsFragment();
            break;
        case FRAGMENT_FILE:
        	fragment = new LocalFileFragment();
        	 break;
        case FRAGMENT_DEBUG:
            fragment = new DebugFragment();
            break;
        case FRAGMENT_POS:
            fragment = new PosFragment();
        	 break;
        default:
            // Unknown indexes get EmptyFragment, so only the map case can return null.
            fragment = new EmptyFragment();
            break;
        }

        return fragment;
    }

    private void exitApp() {
        // Only the first call starts a LogoutTask; later back presses or logout events just
        // return.
        if (mLogoutTask == null) {
            mLogoutTask = new LogoutTask(this);
            mLogoutTask.execute();
            // Counted like any other progress request; onLogoutResult dismisses it.
            showLoadingProgress(R.string.common_wait);
        }
    }
    
    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    protected void showToast(String str) {
        // One Toast is reused so a new message replaces the shown text instead of queueing behind
        // it.
        if (mBaseToast == null) {
            mBaseToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        } else {
            mBaseToast.setText(str);
        }
        mBaseToast.show();
    }

    protected void showToast(int id, int errCode) {

        // Nothing is shown while finishing or for an empty string.
        if (false == isFinishing()) {
            String text = getString(id);

            if (text != null && !text.equals("")) {
                showToast(text);
            }
        }
    }

    /**
     * Reference counted: the first request opens a non-cancelable dialog with count 0, each
     * request while it shows adds one and does not change its text. Example: three requests leave
     * count 2, and the third dismissLoadingProgress closes it.
     */
    protected void showLoadingProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mLoadingCount++;
        else {
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.common_connect));
            mProgressDialog.setCancelable(false);
            mLoadingCount = 0;
        }
    }

    /**
     * Same counting as the no-argument form, with the caller's text.
     */
    private void showLoadingProgress(String string) {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mLoadingCount++;
        else {
            mProgressDialog = ProgressDialog.show(this, null, string);
            mProgressDialog.setCancelable(false);
            mLoadingCount = 0;
        }
    }

    protected void showLoadingProgress(int resId) {
        showLoadingProgress(getString(resId));
    }

    /**
     * Closes only when the count is 0, otherwise decrements; does nothing when no dialog is
     * showing.
     */
    protected void dismissLoadingProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            if (mLoadingCount == 0) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            } else
                mLoadingCount--;
        }
    }
}
