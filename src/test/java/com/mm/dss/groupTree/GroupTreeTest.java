/*
 * Tests the organisation tree that login loads and the live section's channel list built from it.
 * Helpers here are public and shared with FavoritesTest and GisMapJobTest: opening the live list,
 * closing an activity, reading and clicking rows. Rows are read by building each adapter view
 * afresh, so rows outside the laid-out area are included. shown reads only the children the list
 * has laid out, which lets a wait see the list redraw after a status change. The tests cover the
 * tree against the platform file, rights that disable rows, play refusals, search with history,
 * and a device going online.
 */
package com.mm.dss.groupTree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.dss.AppDriver;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.groupTree.entity.DeviceNode;
import com.mm.dss.home.HomeActivity;
import com.mm.dss.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformData;
import platform.PlatformEvents;

@RunWith(RobolectricTestRunner.class)
public class GroupTreeTest {

    /** The live section's channel list: from its title (several channels) or an empty cell (one). */
    public static LivePreviewGroupListActivity openLiveList(HomeActivity home, boolean chooseOne) {
        // Reads whatever fragment is in the main content frame, so the caller must have the live
        // section showing.
        View live = home.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment).getView();
        if (chooseOne) {
            View window = live.findViewById(R.id.live_play_window);
            // A down and up on the play window act as a tap on an empty cell, which opens the list
            // to choose one channel.
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        } else {
            // The title's right button opens the list for several channels.
            live.findViewById(R.id.common_title_right).performClick();
        }
        return (LivePreviewGroupListActivity) AppDriver.nextStarted(home);
    }

    /** The user leaves the screen. */
    public static void close(Activity activity) {
        // Destroys the activity directly through Instrumentation, without pausing or stopping it
        // first.
        new Instrumentation().callActivityOnDestroy(activity);
    }

    public static List<String> texts(ListView list, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row with a null convertView and trims its text, so leading spaces in row
            // labels do not matter.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString().trim());
        }
        return texts;
    }

    public static View row(ListView list, int textId, String text) {
        // Takes the first row with this text; the assertion fails the test when none matches.
        int i = texts(list, textId).indexOf(text);
        assertTrue("no row " + text, i >= 0);
        // Returns a newly built view for that position, not the one on screen; clicks act through
        // the listeners the adapter sets on it.
        return list.getAdapter().getView(i, null, list);
    }

    /** Clicks channel list rows in turn: groups and devices expand, channels are picked. */
    public static void click(ListView list, String... texts) {
        for (String text : texts) {
            // The row text is looked up again for each name, so rows added by an earlier expansion
            // in the same call can be clicked.
            row(list, R.id.tvText, text).findViewById(R.id.group_item_rlt).performClick();
        }
    }

    /** The row as the list shows it now, or null. */
    private static View shown(ListView list, String text) {
        // Only children currently laid out are searched, so this returns null until the list has
        // drawn the row.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tvText);
            if (tv.getText().toString().trim().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> ids(List<ChannelInfoExt> channels) {
        List<String> ids = new ArrayList<String>();
        for (ChannelInfoExt channel : channels) {
            ids.add(channel.getSzId());
        }
        return ids;
    }

    /** Checks the file's devices and channels below group against the tree. */
    private static void checkGroup(JSONObject group, GroupTreeManager tree) throws Exception {
        // Walks the file's devices, then recurses into its subgroups, so every level below group
        // is checked.
        JSONArray devices = group.getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject d = devices.getJSONObject(i);
            DeviceNode device = tree.getDeviceById(d.getString("id"));
            assertEquals(d.getString("name"), device.getDeviceInfo().getName());
            JSONArray channels = d.getJSONArray("channels");
            // A device has exactly as many child nodes in the tree as it has channels in the file.
            assertEquals(channels.length(), device.getChildren().size());
            for (int j = 0; j < channels.length(); j++) {
                JSONObject c = channels.getJSONObject(j);
                ChannelInfoExt channel = tree.getChannelInfoByChannelId(c.getString("id"));
                assertEquals(c.getString("name"), channel.getSzName());
                assertEquals(c.getLong("right"), channel.getRight());
                // A channel's state is compared with its device's status in the file.
                assertEquals(d.getInt("status"), channel.getState());
            }
        }
        JSONArray groups = group.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            checkGroup(groups.getJSONObject(i), tree);
        }
    }

    @Test
    public void treeLoadsAfterLoginAndTheListShowsItWithRights() throws Exception {
        HomeActivity home = AppDriver.loginAsSample();
        GroupTreeManager tree = GroupTreeManager.getInstance();
        // The file's root group is the top of the recursion.
        checkGroup(PlatformData.get().json().getJSONObject("root"), tree);
        // Exactly one channel, with this id, is in the tree's POS channel list.
        assertEquals(Arrays.asList("1000004$1$0$0"), ids(tree.getPosChannelList()));

        LivePreviewGroupListActivity list = openLiveList(home, false);
        ListView lv = (ListView) list.findViewById(R.id.group_list_lv);
        // Before anything is expanded, the list shows the Favorites row and the top-level groups
        // and devices.
        assertEquals(Arrays.asList("Favorites", "Gate", "Fleet", "Lobby NVR", "Checkout POS"), texts(lv, R.id.tvText));
        // Expands the Gate group, then its Yard NVR device, which lists its four channels.
        click(lv, "Gate", "Yard NVR");
        assertEquals(Arrays.asList("Gate", "Yard NVR", "Yard North", "Yard South", "Yard East", "Yard West"),
                texts(lv, R.id.tvText));
        // Yard West has the playback right only: disabled here, a click picks nothing
        assertEquals(View.VISIBLE, row(lv, R.id.tvText, "Yard North").findViewById(R.id.chbSelect).getVisibility());
        // Yard West's checkbox is hidden, unlike Yard North's, which is visible.
        assertEquals(View.INVISIBLE, row(lv, R.id.tvText, "Yard West").findViewById(R.id.chbSelect).getVisibility());
        click(lv, "Yard West");
        // The click on Yard West leaves the selection empty.
        assertTrue(list.groupListAdapter.getSeletedNodes().isEmpty());
        close(list);
    }

    @Test
    public void playWithNoneChosenAndAChannelAlreadyChosenAreRefused() {
        HomeActivity home = AppDriver.loginAsSample();
        LivePreviewGroupListActivity list = openLiveList(home, false);
        list.findViewById(R.id.group_list_play_btn).performClick();
        // Play with nothing chosen shows select_channel_tv and keeps the list open.
        assertEquals(list.getString(R.string.select_channel_tv), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        close(list);

        // one channel is chosen (its result not yet back in the live section), then again
        list = openLiveList(home, true);
        // In single-choice mode, picking a channel finishes the list at once.
        click((ListView) list.findViewById(R.id.group_list_lv), "Gate", "Gate Camera", "Gate Entrance");
        assertTrue(list.isFinishing());
        close(list);
        list = openLiveList(home, true);
        click((ListView) list.findViewById(R.id.group_list_lv), "Gate", "Gate Camera", "Gate Entrance");
        // Picking the same channel again is refused with the select_channel_already_open dialog,
        // and the list stays open.
        assertEquals(list.getString(R.string.select_channel_already_open),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(list.isFinishing());
        close(list);
    }

    @Test
    public void searchFindsChannelsByPartOfTheirName() {
        HomeActivity home = AppDriver.loginAsSample();
        final LivePreviewGroupListActivity list = openLiveList(home, false);
        list.findViewById(R.id.common_title_right).performClick();
        // The search view appears after the click, so the test waits for its field.
        AppDriver.waitFor("the search", () -> list.findViewById(R.id.main_search_et) != null);
        TextView search = (TextView) list.findViewById(R.id.main_search_et);
        final ListView results = (ListView) list.findViewById(R.id.search_group_list);
        // A term that matches nothing shows search_no_data_tv.
        search.setText("zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitFor("no result", () -> list.findViewById(R.id.search_no_data_tv).getVisibility() == View.VISIBLE);
        // The mixed-case term finds all four Yard channels, so matching ignores case and needs
        // only part of the name.
        search.setText("yArD");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitFor("results", () -> results.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Yard North", "Yard South", "Yard East", "Yard West"), texts(results, R.id.search_channel_name));
        // Yard West lacks the live right and cannot be checked
        row(results, R.id.search_channel_name, "Yard South").performClick();
        // Clicking Yard West here does not check it, so only Yard South stays checked.
        row(results, R.id.search_channel_name, "Yard West").performClick();
        list.findViewById(R.id.confirm_btn).performClick();
        // Each confirmed term is stored with a trailing comma in the search_history preferences
        // under the key history.
        assertEquals("yArD,", list.getSharedPreferences("search_history", 0).getString("history", ""));

        // the next search offers the history, which can be cleared
        list.findViewById(R.id.common_title_right).performClick();
        AppDriver.waitFor("the search again", () -> list.findViewById(R.id.main_search_et) != null);
        AutoCompleteTextView again = (AutoCompleteTextView) list.findViewById(R.id.main_search_et);
        // The stored term is the first suggestion offered.
        assertEquals("yArD", again.getAdapter().getItem(0));
        list.findViewById(R.id.clear_history_btn).performClick();
        // Clearing the history empties the suggestion adapter at once.
        assertEquals(0, again.getAdapter().getCount());
        // Cancelling the search returns to the channel list with the checked channel kept.
        list.findViewById(R.id.search_cancel).performClick();

        // back in the list, the checked channel is chosen
        list.findViewById(R.id.group_list_play_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // A single channel id comes back, because Yard West could not be checked.
        assertEquals(Arrays.asList("1000005$1$0$1"), ids(GroupListManager.getInstance().getChannelList()));
        close(list);
    }

    @Test
    public void aDeviceStatusChangeShowsInTheList() {
        HomeActivity home = AppDriver.loginAsSample();
        LivePreviewGroupListActivity list = openLiveList(home, false);
        final ListView lv = (ListView) list.findViewById(R.id.group_list_lv);
        // Expands the Fleet group, then the Patrol Car device.
        click(lv, "Fleet", "Patrol Car");
        // Waits until the channel row has been laid out, since shown sees only drawn rows.
        AppDriver.waitFor("the car's channel", () -> shown(lv, "Patrol Car Front") != null);
        // offline: the live list disables the channel
        assertEquals(View.INVISIBLE, shown(lv, "Patrol Car Front").findViewById(R.id.chbSelect).getVisibility());
        try {
            // Brings the car's device online; the list must redraw for the checkbox to appear.
            PlatformEvents.setDeviceStatus("1000003", 1);
            AppDriver.waitFor("the channel online", () ->
                    shown(lv, "Patrol Car Front").findViewById(R.id.chbSelect).getVisibility() == View.VISIBLE);
            // The tree's channel state follows the device status and becomes 1.
            assertEquals(1, GroupTreeManager.getInstance().getChannelInfoByChannelId("1000003$1$0$0").getState());
        } finally {
            // Returns the car's device to offline, the state the other tests expect.
            PlatformEvents.setDeviceStatus("1000003", 0);
        }
        close(list);
    }
}
