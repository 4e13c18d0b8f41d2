/*
 * Takes a snapshot and makes a short recording during platform playback, then checks the file
 * manager. The list must hold exactly those two files, each labelled by kind and by the date taken
 * from its file name. Opening the recording starts a file player whose span covers the three
 * recorded seconds. Opening the snapshot shows its decoded picture in a dialog.
 */
package com.mm.dss.localfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.dss.AppDriver;
import com.mm.dss.home.HomeActivity;
import com.mm.dss.mobile.R;
import com.mm.dss.playback.PlayBackFragment;
import com.mm.dss.playback.PlayBackJobTest;
import com.mm.dss.playback.controlbar.PlaybackWinCell;
import com.mm.dss.util.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LocalFileJobTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSnapshotAndARecordingAreListedTheRecordingPlaysAndTheSnapshotShows() {
        HomeActivity home = AppDriver.loginAsSample();
        PlayBackFragment playback = PlayBackJobTest.playLobbyDoor(home);
        final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        View view = playback.getView();
        view.findViewById(R.id.playback_snapshot).performClick();
        view.findViewById(R.id.playback_record).performClick();
        // Recording goes on until the playback clock is three seconds past the record's start, so
        // the saved file spans exactly that stretch.
        AppDriver.waitFor("three seconds recorded",
                () -> sf.format(PlaybackWinCell.getInstance().getCurrent().getTime()).equals("2026-12-01 08:00:03"));
        view.findViewById(R.id.playback_unrecord).performClick();

        AppDriver.openSection(home, R.id.menu_file_manager);
        View files = home.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment).getView();
        ListView list = (ListView) files.findViewById(R.id.local_file_list);
        assertEquals(2, list.getAdapter().getCount());
        HashSet<String> kinds = new HashSet<String>();
        // The recording's row is found by its kind text, since the test does not assume an order
        // for the two rows.
        int recording = -1;
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            kinds.add(text(row, android.R.id.text2));
            if (text(row, android.R.id.text2).equals(home.getString(R.string.file_manager_record))) {
                recording = i;
            }
            // the date each was taken, read from its file name
            assertTrue(text(row, android.R.id.text1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        }
        // The first name in the record folder gives the date that the recording's row must show.
        String[] saved = new File(LocalFileManager.getRecordFolder()).list();
        assertEquals(TimeUtils.getDateFromPath(saved[0]), text(list.getAdapter().getView(recording, null, list), android.R.id.text1));
        assertEquals(new HashSet<String>(Arrays.asList(home.getString(R.string.file_manager_record),
                home.getString(R.string.file_manager_snapshot))), kinds);

        // Both the position and the id passed are the row index; the click is expected to start a
        // file player activity.
        list.performItemClick(null, recording, recording);
        final FilePlayBackActivity player = (FilePlayBackActivity) AppDriver.nextStarted(home);
        final Fragment f = player.getSupportFragmentManager().findFragmentById(android.R.id.content);
        final TextView span = (TextView) f.getView().findViewById(R.id.playback_time_text);
        AppDriver.waitFor("the recording's span", () -> span.getText().length() > 0);
        // The span runs from the record's start to three seconds later, the same stretch that was
        // recorded.
        assertEquals("2026-12-01 08:00:00 - 2026-12-01 08:00:03", span.getText().toString());

        f.getView().findViewById(R.id.common_title_left).performClick();
        assertTrue(player.isFinishing());

        // the snapshot shows as the picture decoded from its file (the cell's 320x180)
        list.performItemClick(null, 1 - recording, 1 - recording);
        ImageView picture = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        Bitmap bmp = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals("320x180", bmp.getWidth() + "x" + bmp.getHeight());
    }
}
