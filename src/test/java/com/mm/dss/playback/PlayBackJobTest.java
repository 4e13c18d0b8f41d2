/*
 * Holds helpers, reused by other job tests, to open the playback channel list, pick a day in its
 * popup date picker and start playing a camera's records. A tap on the empty play window starts
 * the list activity, and a date and source are then chosen in the picker. Once the record query
 * finishes, the list's result is delivered to home by hand. The test then waits for the shared
 * control bar to report a current time. The two tests cover a day with two records and a day with
 * none.
 */
package com.mm.dss.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dahua.common.widget.wheelview.WheelView;
import com.mm.dss.AppDriver;
import com.mm.dss.groupTree.GroupTreeTest;
import com.mm.dss.groupTree.PlayBackGroupListActivity;
import com.mm.dss.home.HomeActivity;
import com.mm.dss.mobile.R;
import com.mm.dss.playback.controlbar.PlaybackWinCell;
import com.mm.uc.PlayWindow;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayBackJobTest {

    public static PlayBackFragment section(HomeActivity home) {
        return (PlayBackFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment);
    }

    /** A tap on the empty play window opens the channel list. */
    public static PlayBackGroupListActivity openList(HomeActivity home) {
        View window = section(home).getView().findViewById(R.id.playback_window);
        // Sending a down and then an up at (1, 1) makes one complete tap on the window.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        return (PlayBackGroupListActivity) AppDriver.nextStarted(home);
    }

    private static View picker(PlayBackGroupListActivity list) {
        final View picker = shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content may not hold the wheels yet, so the test polls until the year wheel
        // exists.
        AppDriver.waitFor("the date picker", () -> picker.findViewById(R.id.year) != null);
        return picker;
    }

    /** In the picker that is open: year, month (0-based), day and source index, then Play. */
    public static void pick(PlayBackGroupListActivity list, int year, int month, int day, int source) {
        View picker = picker(list);
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(year);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(month);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day - 1);
        ((WheelView) picker.findViewById(R.id.wheel)).setCurrentItem(source);
        picker.findViewById(R.id.playback_btn).performClick();
    }

    /** Plays the platform records of Lobby Door on 2026-12-01 in the playback section. */
    public static PlayBackFragment playLobbyDoor(HomeActivity home) {
        AppDriver.openSection(home, R.id.menu_play_back);
        final PlayBackGroupListActivity list = openList(home);
        GroupTreeTest.click((ListView) list.findViewById(R.id.group_list_lv), "Lobby NVR", "Lobby Door");
        // Month 11 is the twelfth month, because the month wheel counts from zero.
        pick(list, 2026, 11, 1, 0);
        // The list finishes itself once the query returns records; only then is its result ready
        // to deliver.
        AppDriver.waitFor("the record query", () -> list.isFinishing());
        shadowOf(home).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return waitForPlay(home);
    }

    private static PlayBackFragment waitForPlay(HomeActivity home) {
        final PlayBackFragment f = section(home);
        // The control bar is a shared instance, and a non-null current time means playback has
        // started.
        AppDriver.waitFor("playback", () -> PlaybackWinCell.getInstance().getCurrent() != null);
        return f;
    }

    private static String text(PlayBackFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aDayOfRecordsPlaysWithItsSlicesAndComesBackAfterLeaving() {
        HomeActivity home = AppDriver.loginAsSample();
        PlayBackFragment f = playLobbyDoor(home);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PlaybackWinCell bar = PlaybackWinCell.getInstance();
        assertEquals(2, bar.getSlices().size());
        // the bar shows the day from midnight: the first record starts a third of the way along
        assertEquals(8 / 24f, bar.toProgress(bar.getSlices().get(0).first), 0);
        assertEquals("2026-12-01 13:00:00", sf.format(bar.getSlices().get(1).first.getTime()));
        assertEquals("2026-12-01 08:00:00 - 2026-12-01 14:15:00", text(f, R.id.playback_time_text));
        assertEquals("2026-12-01 08:00:00", sf.format(bar.getCurrent().getTime()));
        assertTrue(((PlayWindow) f.getView().findViewById(R.id.playback_window)).getWindow(0).isPlaying());

        // the section remembers what played: back in playback, it plays again
        AppDriver.openSection(home, R.id.menu_live);
        AppDriver.openSection(home, R.id.menu_play_back);
        f = waitForPlay(home);
        assertEquals("Lobby Door", text(f, R.id.common_title_text));
        assertEquals("2026-12-01 08:00:00 - 2026-12-01 14:15:00", text(f, R.id.playback_time_text));
    }

    @Test
    public void aDayWithoutRecordsOnlyWarns() {
        HomeActivity home = AppDriver.loginAsSample();
        AppDriver.openSection(home, R.id.menu_play_back);
        final PlayBackGroupListActivity list = openList(home);
        ListView lv = (ListView) list.findViewById(R.id.group_list_lv);
        GroupTreeTest.click(lv, "Lobby NVR", "Lobby Door");
        // moving from a 31st to a 30-day month keeps the day within the month
        View picker = picker(list);
        WheelView day = (WheelView) picker.findViewById(R.id.day);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(11);
        day.setCurrentItem(30);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(10);
        assertEquals(29, day.getCurrentItem());

        // A day with no records only shows a toast and leaves the list open, so the test closes
        // the list itself.
        pick(list, 2026, 11, 2, 0);
        AppDriver.waitFor("the record query", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(list.getString(R.string.playback_query_success_no_record)));
        assertFalse(list.isFinishing());
        GroupTreeTest.close(list);
    }
}
