/*
 * Tests the favourites section under Robolectric through AppDriver. The test makes a folder, has a
 * second name that differs only by surrounding spaces refused, fills the folder with channels, and
 * checks that the live section's channel list then opens the Favorites row onto that folder. It
 * logs out and in again and expects the same list. It then takes the folder's action at index 2
 * and expects the plain top-level rows again. Each look at the live list opens a fresh
 * LivePreviewGroupListActivity and destroys it afterwards.
 */
package com.mm.dss.favorites;

import static com.mm.dss.groupTree.GroupTreeTest.click;
import static com.mm.dss.groupTree.GroupTreeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.dss.AppDriver;
import com.mm.dss.groupTree.GroupTreeTest;
import com.mm.dss.groupTree.LivePreviewGroupListActivity;
import com.mm.dss.home.HomeActivity;
import com.mm.dss.login.LoginActivity;
import com.mm.dss.mobile.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private static View section(HomeActivity home) {
        // openSection waits until the favourites fragment is resumed and sits in the main content
        // frame, so the lookup below returns it.
        AppDriver.openSection(home, R.id.menu_favorites);
        return home.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment).getView();
    }

    private static void newFolder(View section, String name) {
        // The title's right button opens an AlertDialog whose custom view is the EditText for the
        // folder name.
        section.findViewById(R.id.common_title_right).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button, such as the toast and the list refresh,
        // before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the folder row's actions and takes the one at index. */
    private static void folderAction(View section, int index) {
        ListView folders = (ListView) section.findViewById(R.id.favorites_folder_lv);
        // Always clicks position 0 with a null view, so every action here targets the first folder
        // row.
        folders.performItemClick(null, 0, 0);
        // The row click opens an item dialog of folder actions; index picks one of them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    private static List<String> liveListAfterOpeningFavorites(HomeActivity home) {
        // The live section must be showing before openLiveList reads its fragment.
        AppDriver.openSection(home, R.id.menu_live);
        LivePreviewGroupListActivity list = GroupTreeTest.openLiveList(home, false);
        ListView lv = (ListView) list.findViewById(R.id.group_list_lv);
        // a favourites row with folders expands to them; the folder "Gate" then to its channels
        click(lv, "Favorites");
        List<String> rows = texts(lv, R.id.tvText);
        // Two rows means Favorites plus a single folder, so the folder is opened too; with no
        // folders the rows stay the top-level ones.
        if (rows.size() == 2) {
            click(lv, "Gate");
            rows = texts(lv, R.id.tvText);
        }
        // Destroys the list so the next call builds a new one from current data.
        GroupTreeTest.close(list);
        return rows;
    }

    @Test
    public void aFolderOfChannelsHeadsTheLiveListOutlivesLoginAndGoesWhenDeleted() {
        HomeActivity home = AppDriver.loginAsSample();
        View section = section(home);
        newFolder(section, "Gate");
        // Same name as the first folder once trimmed, so no folder is added and the toast below
        // appears.
        newFolder(section, " Gate ");
        assertEquals(home.getString(R.string.favorites_folder_exists), ShadowToast.getTextOfLatestToast());
        // Action 0 opens the channel picker in favorites_channel_lv.
        folderAction(section, 0);
        ListView pick = (ListView) section.findViewById(R.id.favorites_channel_lv);
        click(pick, "Lobby NVR", "Lobby Door", "Lobby Hall");
        section.findViewById(R.id.favorites_confirm_btn).performClick();
        ListView folders = (ListView) section.findViewById(R.id.favorites_folder_lv);
        // The folder list shows the folder followed by its channels.
        assertEquals(Arrays.asList("Gate", "Lobby Door", "Lobby Hall"), texts(folders, android.R.id.text1));
        // channels in a folder are left out when picking again
        folderAction(section, 0);
        click(pick, "Lobby NVR");
        // Only the device and its remaining channel are offered.
        assertEquals(Arrays.asList("Lobby NVR", "Lobby Stairs"), texts(pick, R.id.tvText));
        // Leaves the picker without confirming anything.
        section.findViewById(R.id.common_title_left).performClick();

        List<String> withFolder = Arrays.asList("Favorites", "Gate", "Lobby Door", "Lobby Hall");
        assertEquals(withFolder, liveListAfterOpeningFavorites(home));

        // A final copy for the lambda, because home is reassigned after the new login.
        final HomeActivity before = home;
        AppDriver.openSection(home, R.id.menu_settings);
        home.findViewById(R.id.settings_logout).performClick();
        AppDriver.waitFor("the login screen", () -> shadowOf(before).peekNextStartedActivity() != null);
        LoginActivity login = (LoginActivity) AppDriver.nextStarted(home);
        // The form is not filled again; the login relies on the values kept from the earlier
        // login, which had remember checked.
        login.findViewById(R.id.login_button).performClick();
        home = AppDriver.home(login);
        assertEquals(withFolder, liveListAfterOpeningFavorites(home));

        // The section view must be read from the new HomeActivity, not the one from before logout.
        folderAction(section(home), 2);
        assertEquals(Arrays.asList("Favorites", "Gate", "Fleet", "Lobby NVR", "Checkout POS"),
                liveListAfterOpeningFavorites(home));
    }
}
