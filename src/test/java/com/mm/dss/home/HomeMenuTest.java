/*
 * Checks the home screen's side menu after a sample login. Each entry must be shown only when its
 * menu code is among those granted to the admin user's roles in the platform data, or shown always
 * when it has no code. Each shown entry is then opened in table order, and the test checks the
 * fragment that opens, the screen orientation and which icon is selected. Two back presses end the
 * test.
 */
package com.mm.dss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mm.dss.AppDriver;
import com.mm.dss.favorites.FavoritesFolderManageFragment;
import com.mm.dss.gis.gratingmap.GratingMapFragment;
import com.mm.dss.goolgeMap.GoolgeMapFragment;
import com.mm.dss.live.LivePreviewFragment;
import com.mm.dss.localfile.LocalFileFragment;
import com.mm.dss.mobile.R;
import com.mm.dss.playback.RemotePlayBackFragment;
import com.mm.dss.pos.PosFragment;
import com.mm.dss.set.SettingsFragment;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformData;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /** The menu codes the sample user's roles grant in the platform file. */
    private static Set<String> grantedMenus() throws Exception {
        JSONObject data = PlatformData.get().json();
        Set<String> roles = new HashSet<String>(), menus = new HashSet<String>();
        // Collects the role ids held by the user named admin; with no such user the set stays
        // empty, and so does the result.
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("name").equals("admin")) {
                JSONArray r = users.getJSONObject(i).getJSONArray("roles");
                for (int j = 0; j < r.length(); j++) roles.add(r.getString(j));
            }
        }
        JSONArray all = data.getJSONArray("roles");
        for (int i = 0; i < all.length(); i++) {
            // Roles that admin does not hold add nothing, and a code granted by several roles is
            // kept only once in the set.
            if (roles.contains(all.getJSONObject(i).getString("id"))) {
                JSONArray m = all.getJSONObject(i).getJSONArray("menus");
                for (int j = 0; j < m.length(); j++) menus.add(m.getString(j));
            }
        }
        return menus;
    }

    @Test
    public void menuShowsLicensedEntriesSwitchesSectionsAndBackTwiceExits() throws Exception {
        HomeActivity home = AppDriver.loginAsSample();
        Set<String> menus = grantedMenus();
        // Each row holds the menu view id, the licensing menu code (null means always shown) and
        // the expected fragment class (null for the map entry, which may open either map
        // fragment).
        Object[][] entries = {
                {R.id.menu_live, "901", LivePreviewFragment.class},
                {R.id.menu_play_back, "902", RemotePlayBackFragment.class},
                {R.id.menu_gis, "903", null},
                {R.id.menu_pos, "112", PosFragment.class},
                {R.id.menu_favorites, null, FavoritesFolderManageFragment.class},
                {R.id.menu_file_manager, null, LocalFileFragment.class},
                {R.id.menu_settings, null, SettingsFragment.class}};
        assertEquals(View.GONE, home.findViewById(R.id.menu_debug).getVisibility());
        assertTrue(home.findViewById(R.id.menu_live).findViewById(R.id.icon).isSelected());
        View menu = home.findViewById(R.id.main);
        // Starts at live, the first row, so the first iteration compares live with itself and its
        // icon must still be selected.
        int before = R.id.menu_live;
        for (Object[] e : entries) {
            int id = (Integer) e[0];
            // For example, a row with a null code is granted outright, while a row with a code is
            // granted only if grantedMenus returned that code.
            boolean granted = e[1] == null || menus.contains(e[1]);
            assertEquals("entry " + e[1], granted ? View.VISIBLE : View.GONE, home.findViewById(id).getVisibility());
            // A hidden entry cannot be opened, so its other checks are skipped and before keeps
            // the last entry that was opened.
            if (!granted) continue;
            home.showLeftMenu();
            assertTrue(menu.isShown());
            AppDriver.openSection(home, id);
            assertFalse(menu.isShown());
            Fragment section = home.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment);
            if (e[2] == null) {
                assertTrue(section instanceof GoolgeMapFragment || section instanceof GratingMapFragment);
            } else {
                assertEquals(e[2], section.getClass());
            }
            // live and playback turn with the phone, the other sections stay upright
            assertEquals(id == R.id.menu_live || id == R.id.menu_play_back ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
            // The previously opened entry's icon loses its selection unless it is the entry just
            // opened.
            assertEquals(before == id, home.findViewById(before).findViewById(R.id.icon).isSelected());
            assertTrue(home.findViewById(id).findViewById(R.id.icon).isSelected());
            before = id;
        }

        // The first back press only shows the exit hint; the second logs out, and the test polls
        // until the process is recorded as killed.
        home.onBackPressed();
        assertEquals(home.getString(R.string.home_exit_tips), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        AppDriver.waitFor("logout ends the process", () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
