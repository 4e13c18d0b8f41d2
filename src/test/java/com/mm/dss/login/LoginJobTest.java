/*
 * Exercises the login screen and the ways of leaving the app. The first test checks three
 * refusals: empty fields, a wrong password and a port with no listener. Each refusal leaves the
 * user on the login screen. It then logs in as a viewer without remembering the password and
 * checks that only live view is offered. The other tests check that logging out returns to a
 * prefilled login screen with the process still running, and that an uncaught exception restarts
 * the app at the splash screen and kills the process.
 */
package com.mm.dss.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.dss.AppDriver;
import com.mm.dss.home.HomeActivity;
import com.mm.dss.mobile.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformData;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Waits for the expected toast and confirms that nothing was started and the screen stays
     * open. It then clears the toasts so the next wait cannot match this one.
     */
    private static void failsWith(final LoginActivity login, int message) {
        final String text = login.getString(message);
        AppDriver.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
        ShadowToast.reset();
    }

    private static String text(LoginActivity login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    @Test
    public void loginRefusesEmptyWrongAndUnreachableAndShowsTheMenuTheLicenceGrants() throws Exception {
        LoginActivity login = AppDriver.start();
        login.findViewById(R.id.login_button).performClick();
        failsWith(login, R.string.login_empty_field);

        AppDriver.typeLogin(login, "admin", "wrong");
        failsWith(login, R.string.login_password_error);

        int closedPort;
        // Binding port 0 lets the system pick a free port, and the socket closes when the try
        // block ends, leaving a port that nothing listens on.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        ((EditText) login.findViewById(R.id.login_port)).setText(String.valueOf(closedPort));
        ((EditText) login.findViewById(R.id.login_password)).setText("viewer123");
        login.findViewById(R.id.login_button).performClick();
        failsWith(login, R.string.login_server_unreachable);

        // the viewer's role grants live view only; a password not to be remembered is never stored
        final List<String> stored = new ArrayList<String>();
        // Records every value written to the user_info preferences from here on, so the test can
        // show the password was not among them.
        SharedPreferences.OnSharedPreferenceChangeListener watch =
                (prefs, key) -> stored.add(String.valueOf(prefs.getAll().get(key)));
        login.getSharedPreferences("user_info", 0).registerOnSharedPreferenceChangeListener(watch);
        ((EditText) login.findViewById(R.id.login_port)).setText(String.valueOf(PlatformData.get().port()));
        ((EditText) login.findViewById(R.id.login_user)).setText("viewer");
        ((CheckBox) login.findViewById(R.id.login_remember)).setChecked(false);
        login.findViewById(R.id.login_button).performClick();
        HomeActivity home = AppDriver.home(login);
        assertFalse(stored.toString(), stored.contains("viewer123"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_live).getVisibility());
        // For the viewer's role, the playback, map and POS entries must all be hidden.
        for (int id : new int[] {R.id.menu_play_back, R.id.menu_gis, R.id.menu_pos}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void logoutShowsTheRememberedUserWhoLogsInAgain() {
        final HomeActivity home = AppDriver.loginAsSample();
        AppDriver.openSection(home, R.id.menu_settings);
        home.findViewById(R.id.settings_logout).performClick();
        // Logout starts the login screen and finishes home but keeps the process running. The
        // remembered user and password fill the form, so one click logs in again.
        AppDriver.waitFor("the login screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        LoginActivity login = (LoginActivity) AppDriver.nextStarted(home);
        assertTrue(home.isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals("admin", text(login, R.id.login_user));
        assertEquals("admin123", text(login, R.id.login_password));
        assertTrue(((CheckBox) login.findViewById(R.id.login_remember)).isChecked());

        login.findViewById(R.id.login_button).performClick();
        AppDriver.home(login);
    }

    @Test
    public void aCrashRestartsTheAppAtTheSplashScreen() throws Exception {
        // The exception is left uncaught on its own thread. Join waits for that thread, uncaught
        // handling included, before the started activity is read.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash for the test");
        });
        crashing.start();
        crashing.join();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
