package com.mm.dss;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dh.DpsdkCore.IDpsdkCore;
import com.mm.dss.application.DssApplication;
import com.mm.dss.favorites.data.FavoritesDataService;
import com.mm.dss.gis.gratingmap.GratingMapManager;
import com.mm.dss.goolgeMap.DeviceGpsInfoManager;
import com.mm.dss.groupTree.GroupListManager;
import com.mm.dss.groupTree.GroupTreeManager;
import com.mm.dss.home.HomeActivity;
import com.mm.dss.live.LivePreviewManager;
import com.mm.dss.login.LoginActivity;
import com.mm.dss.login.SplashActivity;
import com.mm.dss.login.manager.UserAccountManager;
import com.mm.dss.mobile.R;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import platform.PlatformData;

/**
 * Drives the app as a user does, under Robolectric: start from the launcher, log in, open a
 * section of the left menu, follow the activities the app starts.
 */
public final class AppDriver {

    /** The left-menu entries in the order of their section index (HomeActivity's FRAGMENT_*). */
    private static final int[] MENU = {R.id.menu_live, R.id.menu_play_back, R.id.menu_gis, R.id.menu_favorites,
            R.id.menu_file_manager, R.id.menu_settings, R.id.menu_debug, R.id.menu_pos};

    private static final Map<Activity, ActivityController<? extends Activity>> controllers =
            new WeakHashMap<Activity, ActivityController<? extends Activity>>();

    /** The application of the last test's start. */
    private static DssApplication lastApp;

    /** Starts the app at SplashActivity and returns the login screen it opens. */
    public static LoginActivity start() {
        // the last test's process ends: the platform drops its SDK session, and the new process
        // starts with no tree, user, selection or map data loaded
        if (lastApp != null && lastApp != DssApplication.get()) {
            IDpsdkCore.DPSDK_Destroy(lastApp.getReValue().nReturnValue);
        }
        lastApp = DssApplication.get();
        GroupTreeManager.clearInstance();
        UserAccountManager.clearInstance();
        GroupListManager.clearInstance();
        FavoritesDataService.clearInstance();
        LivePreviewManager.clearAll();
        GratingMapManager.getInstance().clearAll();
        DeviceGpsInfoManager.getInstance().clearData();
        return (LoginActivity) nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Fills the login form for the stand-in platform (127.0.0.1, its port), remembering the password, and presses login. */
    public static void typeLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_ip)).setText("127.0.0.1");
        ((EditText) login.findViewById(R.id.login_port)).setText(String.valueOf(PlatformData.get().port()));
        ((EditText) login.findViewById(R.id.login_user)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_remember)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
    }

    /** Waits for the login screen to open HomeActivity and for the organisation tree to load. */
    public static HomeActivity home(final LoginActivity login) {
        waitFor("HomeActivity", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        HomeActivity home = (HomeActivity) nextStarted(login);
        waitFor("the organisation tree", new Callable<Boolean>() {
            public Boolean call() {
                GroupTreeManager tree = GroupTreeManager.getInstance();
                return tree.getRootNode() != null && tree.getTask() == null;
            }
        });
        return home;
    }

    /** Starts the app and logs in as the sample user admin / admin123. */
    public static HomeActivity loginAsSample() {
        LoginActivity login = start();
        typeLogin(login, "admin", "admin123");
        return home(login);
    }

    /** Runs the main looper and waits until cond holds; fails after 60 s. */
    public static void waitFor(String what, Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (cond.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError("waiting for " + what, e);
        }
    }

    /** Clicks the left-menu entry and waits until its section's fragment is showing. */
    public static void openSection(HomeActivity home, int menuViewId) {
        final android.support.v4.app.FragmentManager fm = home.getSupportFragmentManager();
        int index = 0;
        while (MENU[index] != menuViewId) {
            index++;
        }
        final String tag = "fragment" + index;
        home.findViewById(menuViewId).performClick();
        waitFor("section " + tag, new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = fm.findFragmentByTag(tag);
                return f != null && f.isResumed() && f.getView() != null && fm.findFragmentById(R.id.main_content_fragment) == f;
            }
        });
    }

    /** Builds and shows the activity that from (or the application) started last. */
    public static Activity nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The controller of an activity that nextStarted built, to take it through its lifecycle. */
    public static ActivityController<? extends Activity> controller(Activity activity) {
        return controllers.get(activity);
    }

    /** The activity comes back to the front (paused, then resumed), as when the one it started closes. */
    public static void comeBack(Activity activity) {
        controllers.get(activity).pause().resume();
    }
}
