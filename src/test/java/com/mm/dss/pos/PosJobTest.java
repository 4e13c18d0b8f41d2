/*
 * Drives the point-of-sale receipt search end to end under Robolectric. The test logs in, opens
 * the section, searches a one-day window, opens the first receipt's preview and checks that its
 * video plays, then searches again with a keyword that matches nothing. AppDriver supplies the
 * login, navigation, started-activity lookup and polling. The list and empty-view references are
 * taken once and reused for both searches, so the second search has to refill the same list and
 * toggle the same empty view.
 */
package com.mm.dss.pos;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.dss.AppDriver;
import com.mm.dss.home.HomeActivity;
import com.mm.dss.mobile.R;
import com.mm.uc.PlayWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosJobTest {

    @Test
    public void searchListsReceiptsAndTheirPreviewPlaysTheLinkedChannels() throws Exception {
        HomeActivity home = AppDriver.loginAsSample();
        AppDriver.openSection(home, R.id.menu_pos);
        // Both views are looked up before any search so the waitFor lambdas below can capture them
        // as final locals.
        final ListView list = (ListView) home.findViewById(R.id.pos_list);
        final TextView empty = (TextView) home.findViewById(R.id.pos_empty);
        ((EditText) home.findViewById(R.id.pos_start_time)).setText("2026-12-01 00:00:00");
        ((EditText) home.findViewById(R.id.pos_end_time)).setText("2026-12-01 23:59:59");
        home.findViewById(R.id.pos_search).performClick();
        // The count is polled rather than asserted at once because results arrive after
        // performClick returns; two receipts are expected in this window.
        AppDriver.waitFor("the day's receipts", () -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());

        // The first receipt is at position 0; performItemClick accepts a null view here.
        list.performItemClick(null, 0, 0);
        android.app.Activity preview = AppDriver.nextStarted(home);
        assertEquals("Coffee x2; Bagel x1", ((TextView) preview.findViewById(R.id.pos_text)).getText().toString());
        final TextView page = (TextView) preview.findViewById(R.id.page_num);
        // The page label reads "1/2" only once both channels linked to the receipt are loaded,
        // with the first one shown.
        AppDriver.waitFor("two linked channels", () -> "1/2".equals(page.getText().toString()));
        // The play window and its first sub-window can still be null while playback is being set
        // up, so both are checked before isPlaying.
        AppDriver.waitFor("the recording plays", () -> {
            PlayWindow window = (PlayWindow) preview.findViewById(R.id.vs_media_play_window);
            return window != null && window.getWindow(0) != null && window.getWindow(0).isPlaying();
        });
        // the recording starts five minutes before the 10:05 receipt
        final TextView begin = (TextView) preview.findViewById(R.id.vs_media_begin_time);
        // Matching the "10:00:0" prefix lets the check pass at any second from 00 to 09 while the
        // time bar advances.
        AppDriver.waitFor("the bar at 10:00", () -> begin.getText().toString().startsWith("10:00:0"));

        ((EditText) home.findViewById(R.id.pos_keywords)).setText("caviar");
        home.findViewById(R.id.pos_search).performClick();
        // Count and visibility are polled together so the assertion below runs only after the
        // empty view has been shown.
        AppDriver.waitFor("nothing found", () -> list.getAdapter().getCount() == 0
                && empty.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.pos_empty), empty.getText().toString());
    }
}
