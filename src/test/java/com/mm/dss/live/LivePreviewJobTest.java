/*
 * Drives the live section after a sample login. Channels are chosen in the group list, and the
 * list's result is handed back to the home screen. The test then polls the play window until the
 * playing cells match the expected camera names, in order. Both tests change the shared platform
 * data in place to make a later play fail. They restore it in a finally block so other tests see
 * the original data.
 */
package com.mm.dss.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.mm.dss.AppDriver;
import com.mm.dss.groupTree.GroupTreeTest;
import com.mm.dss.groupTree.LivePreviewGroupListActivity;
import com.mm.dss.home.HomeActivity;
import com.mm.dss.mobile.R;
import com.mm.uc.PlayWindow;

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

@RunWith(RobolectricTestRunner.class)
public class LivePreviewJobTest {

    /**
     * Looks the window up again on each call, since opening another section replaces the content
     * fragment.
     */
    private static PlayWindow window(HomeActivity home) {
        return (PlayWindow) home.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment)
                .getView().findViewById(R.id.live_play_window);
    }

    /** The list's result goes back to the live section, as when the list closes. */
    private static void back(HomeActivity home, LivePreviewGroupListActivity list) {
        // Under Robolectric the finished list does not report back by itself, so its result code
        // and intent are delivered to home by hand before the list is closed.
        shadowOf(home).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        GroupTreeTest.close(list);
    }

    /** Waits until the window's cells play these cameras, in order. */
    private static void waitForPlaying(final HomeActivity home, final String... ids) {
        AppDriver.waitFor("playing " + Arrays.toString(ids), () -> {
            List<String> playing = new ArrayList<String>();
            // Cells are indexed from zero until getWindow returns null. Only playing cells are
            // collected, so calling with no ids waits until no cell plays.
            for (int i = 0; window(home).getWindow(i) != null; i++) {
                if (window(home).getWindow(i).isPlaying()) {
                    playing.add(window(home).getWindow(i).getCamera().getName());
                }
            }
            // The comparison is by position. For example, two chosen channels must be playing in
            // the first two playing cells, in the order given.
            return playing.equals(Arrays.asList(ids));
        });
    }

    @Test
    public void chosenChannelsPlayInTheLiveWindows() throws Exception {
        HomeActivity home = AppDriver.loginAsSample();
        // Pressing play with nothing chosen only asks for a channel.
        home.findViewById(R.id.live_play).performClick();
        assertEquals(home.getString(R.string.select_channel_tv), ShadowToast.getTextOfLatestToast());

        LivePreviewGroupListActivity list = GroupTreeTest.openLiveList(home, false);
        GroupTreeTest.click((ListView) list.findViewById(R.id.group_list_lv), "Lobby NVR", "Lobby Door", "Lobby Hall");
        list.findViewById(R.id.group_list_play_btn).performClick();
        back(home, list);
        waitForPlaying(home, "1000001$1$0$0", "1000001$1$0$1");

        // a channel the platform no longer has fails to play again
        JSONObject nvr = PlatformData.get().json().getJSONObject("root").getJSONArray("devices").getJSONObject(0);
        JSONArray channels = nvr.getJSONArray("channels");
        try {
            // Keeping only the first channel of the first device leaves the second cell's channel
            // unknown to the platform. Replaying therefore leaves only the first cell playing and
            // shows the failure toast.
            nvr.put("channels", new JSONArray().put(channels.get(0)));
            home.findViewById(R.id.live_play).performClick();
            waitForPlaying(home, "1000001$1$0$0");
            assertEquals(home.getString(R.string.live_play_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            // Puts the original array back even when an assertion above has failed.
            nvr.put("channels", channels);
        }
    }

    /** Chooses the split at index which of Yard NVR's zero channel in the live list. */
    private static void split(HomeActivity home, int which) {
        LivePreviewGroupListActivity list = GroupTreeTest.openLiveList(home, false);
        ListView lv = (ListView) list.findViewById(R.id.group_list_lv);
        GroupTreeTest.click(lv, "Gate");
        GroupTreeTest.row(lv, R.id.tvText, "Yard NVR").findViewById(R.id.zeroIcon).performClick();
        // Picks the item at position which in the dialog that the zero-channel icon opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        back(home, list);
    }

    @Test
    public void oneChannelFillsTheTappedCellASplitReplacesAllAndBothOutliveTheSection() throws Exception {
        // a fifth channel of Yard NVR: its splits are "1 - 4" and "2 - 5"
        JSONArray yard = PlatformData.get().json().getJSONObject("root").getJSONArray("groups").getJSONObject(0)
                .getJSONArray("devices").getJSONObject(1).getJSONArray("channels");
        // The added channel is the fifth, at index 4, which both the removal below and the cleanup
        // rely on.
        yard.put(new JSONObject("{id: '1000005$1$0$4', name: 'Yard Gate', cameraType: 1, right: 1}"));
        try {
            HomeActivity home = AppDriver.loginAsSample();
            LivePreviewGroupListActivity list = GroupTreeTest.openLiveList(home, true);
            GroupTreeTest.click((ListView) list.findViewById(R.id.group_list_lv), "Gate", "Gate Camera", "Gate Entrance");
            back(home, list);
            // A single chosen channel plays in one cell; each split then replaces it and plays
            // alone.
            waitForPlaying(home, "1000002$1$0$0");

            // each zero-channel split plays its own range of the device's channels, alone
            split(home, 0);
            waitForPlaying(home, "1000005 1 - 4");
            split(home, 1);
            waitForPlaying(home, "1000005 2 - 5");

            // stopped, then shown again after another section
            home.findViewById(R.id.live_stop).performClick();
            waitForPlaying(home);
            AppDriver.openSection(home, R.id.menu_play_back);
            AppDriver.openSection(home, R.id.menu_live);
            waitForPlaying(home, "1000005 2 - 5");

            // a range past the channels the platform now gives the device fails
            yard.remove(4);
            home.findViewById(R.id.live_play).performClick();
            AppDriver.waitFor("the failure", () -> home.getString(R.string.live_play_failed)
                    .equals(ShadowToast.getTextOfLatestToast()));
            waitForPlaying(home);
        } finally {
            // Removes the added channel only if the test stopped before removing it, so none of
            // the device's first four channels is taken away.
            if (yard.length() > 4) {
                yard.remove(4);
            }
        }
    }
}
