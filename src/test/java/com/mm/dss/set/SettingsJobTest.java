/*
 * Exercises the settings section through its UI: the PTZ step picker, the push switch, the about
 * entries, and the password change with logout and relogin. submit fills the three password
 * fields, taps the title-bar action and waits for one given toast, so each call checks the message
 * it expects. The password test changes the shared admin account. Its finally block writes the
 * original password back into PlatformData so that later tests in the same process can still log
 * in with it.
 */
package com.mm.dss.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.dss.AppDriver;
import com.mm.dss.home.HomeActivity;
import com.mm.dss.login.LoginActivity;
import com.mm.dss.login.WelcomeActivity;
import com.mm.dss.mobile.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformData;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Converts the view's CharSequence to a String so assertEquals compares text, not object
     * types.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ptzStepAndPushSwitchStayAndTheAboutEntriesOpen() {
        HomeActivity home = AppDriver.loginAsSample();
        AppDriver.openSection(home, R.id.menu_settings);
        // The PTZ step shown before any change is "5".
        assertEquals("5", text(home, R.id.settings_ptz));
        home.findViewById(R.id.settings_change_ptz).performClick();
        Activity ptz = AppDriver.nextStarted(home);
        ListView steps = (ListView) ptz.findViewById(R.id.ptz_list);
        // The picker opens with the current value already checked.
        assertEquals("5", steps.getItemAtPosition(steps.getCheckedItemPosition()));
        // Position 7 is the entry that is saved as "8", as the assertion below shows; a pick
        // closes the picker at once.
        steps.performItemClick(null, 7, 7);
        assertTrue(ptz.isFinishing());
        AppDriver.comeBack(home);
        assertEquals("8", text(home, R.id.settings_ptz));

        // The push switch starts on, and it is checked again after home comes back, so the new
        // state has to survive the return and not only live in the view.
        assertTrue(home.findViewById(R.id.settings_push_switcher).isSelected());
        home.findViewById(R.id.settings_push_switcher).performClick();
        AppDriver.comeBack(home);
        assertFalse(home.findViewById(R.id.settings_push_switcher).isSelected());

        // The version label is the resource prefix joined to "1.0" with no separator, and the
        // version page shows the same string.
        String version = home.getString(R.string.settings_current_version) + "1.0";
        assertEquals(version, text(home, R.id.about_version_value));
        home.findViewById(R.id.about_version).performClick();
        assertEquals(version, text(AppDriver.nextStarted(home), R.id.version));

        home.findViewById(R.id.about_help).performClick();
        Activity help = AppDriver.nextStarted(home);
        assertEquals(home.getString(R.string.settings_about_help), text(help, R.id.common_title_text));
        // The help page loads a fixed address into its WebView, and the shadow records the last
        // URL that was requested.
        assertEquals("www.baidu.com", shadowOf((android.webkit.WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());

        // the introduction opened from the settings goes back there
        home.findViewById(R.id.about_introduction).performClick();
        WelcomeActivity welcome = (WelcomeActivity) AppDriver.nextStarted(home);
        welcome.findViewById(R.id.welcome_start).performClick();
        assertTrue(welcome.isFinishing());
        // No further activity is started, so the introduction simply finishes instead of moving on
        // to the login screen.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
    }

    /**
     * message is a string resource id; the toast record is reset first so that a toast left by an
     * earlier submit cannot satisfy this wait.
     */
    private static void submit(Activity form, String old, String latest, String confirm, int message) {
        ((EditText) form.findViewById(R.id.old_password_edit)).setText(old);
        ((EditText) form.findViewById(R.id.new_password_edit)).setText(latest);
        ((EditText) form.findViewById(R.id.password_confirm_edit)).setText(confirm);
        ShadowToast.reset();
        form.findViewById(R.id.common_title_right).performClick();
        final String text = form.getString(message);
        AppDriver.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordChangeChecksTheFormAndTheOldPasswordThenLogsOut() throws Exception {
        try {
            final HomeActivity home = AppDriver.loginAsSample();
            AppDriver.openSection(home, R.id.menu_settings);
            home.findViewById(R.id.settings_change_password).performClick();
            Activity form = AppDriver.nextStarted(home);
            // Each case fills all fields validly except one, so exactly one form rule fails per
            // submit: empty current password, empty confirmation, mismatched confirmation, then a
            // wrong old password.
            submit(form, "", "new456", "new456", R.string.settings_pwd_current_empty_fail);
            submit(form, "admin123", "new456", "", R.string.settings_pwd_confirm_empty_fail);
            submit(form, "admin123", "new456", "other", R.string.settings_pwd_confirm_fail);
            // The wrong old password is refused only after the form checks pass, and the form
            // stays open.
            submit(form, "wrong", "new456", "new456", R.string.settings_pwd_modify_faild);
            assertFalse(form.isFinishing());
            submit(form, "admin123", "new456", "new456", R.string.settings_pwd_modify_success);
            // Success finishes the form with RESULT_OK, which is what home reacts to.
            assertTrue(form.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

            // Robolectric does not hand the result back by itself, so it is delivered to home by
            // hand; home then starts the login screen asynchronously.
            shadowOf(home).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
            AppDriver.waitFor("the login screen", () -> shadowOf(home).peekNextStartedActivity() != null);
            LoginActivity login = (LoginActivity) AppDriver.nextStarted(home);
            // The login screen keeps the user name but starts with an empty password.
            assertEquals("admin", text(login, R.id.login_user));
            assertEquals("", text(login, R.id.login_password));
            AppDriver.typeLogin(login, "admin", "admin123");
            // The old password is now refused, and the new one reaches home.
            AppDriver.waitFor("old password refused",
                    () -> login.getString(R.string.login_password_error).equals(ShadowToast.getTextOfLatestToast()));
            AppDriver.typeLogin(login, "admin", "new456");
            AppDriver.home(login);
        } finally {
            // the platform data is shared by the tests of this process
            JSONArray users = PlatformData.get().json().getJSONArray("users");
            // Every entry named admin gets the original password back, even if the test failed
            // partway.
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).getString("name").equals("admin")) {
                    users.getJSONObject(i).put("password", "admin123");
                }
            }
        }
    }
}
