/*
 * Unit checks for time, file, click-throttle and log helpers, run under Robolectric so Android
 * classes such as SystemClock work. Some tests change the default time zone. zone keeps the one in
 * force when the instance was built, and restoreZone puts it back after each test. Files go into a
 * TemporaryFolder that JUnit removes after each test. LogFile's private static switches are set by
 * reflection and restored in a finally block.
 */
package com.mm.dss.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.example.dhcommonlib.util.TimeDataHelper;
import com.mm.Api.Time;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Captured at construction, before any test body changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timeDataHelpersFormatSecondsAndDays() {
        // 3725 s is 1 h 2 min 5 s; both helper copies drop the 5 seconds and print 00 in their
        // place.
        assertEquals("01:02:00", TimeDataHelper.getTimeHM(3725));
        assertEquals("01:02:00", com.mm.dss.pos.priview.TimeDataHelper.getTimeHM(3725));
        // 90000 s is 25 h, so hours are not wrapped at 24.
        assertEquals("25:00:00", TimeDataHelper.getTimeHMS(90000));
        assertEquals("25:00:00", com.mm.dss.pos.priview.TimeDataHelper.getTimeHMS(90000));
        // "01:30:45" gives 5400 = 1×3600 + 30×60 with the seconds ignored, while the priview copy
        // returns 0 for a string without a seconds part.
        assertEquals(5400, TimeDataHelper.getTimeStampHM("01:30:45"));
        assertEquals(0, com.mm.dss.pos.priview.TimeDataHelper.getTimeStampHM("01:30"));
        // 5,400,000 ms is 90 minutes; 30 means only the minutes within the hour are returned.
        assertEquals(30, TimeDataHelper.getMinuteByMillSecond(5400000));
        assertEquals(30, com.mm.dss.pos.priview.TimeDataHelper.getMinuteByMillSecond(5400000));
        // hm is formatted in the zone in force before the change below, which is the zone
        // displayEventTime uses for these relative cases.
        long now = System.currentTimeMillis(), day = 86400000L;
        String hm = new SimpleDateFormat("HH:mm").format(new Date(now - day));
        assertEquals("昨天 " + hm, TimeDataHelper.displayEventTime(now - day));
        assertEquals("昨天 " + hm, com.mm.dss.pos.priview.TimeDataHelper.displayEventTime(now - day));
        assertTrue(TimeDataHelper.displayEventTime(now).startsWith("今天 "));
        // The zone is fixed only now, so epoch 0 prints as 08:00 with a +08:00 offset.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        assertEquals("1970-01-01T08:00:00+08:00", TimeDataHelper.getDateZoneEN(0));
        // 952117560000 ms is 2000-03-03 21:06 UTC, which is 05:06 on March 4 at GMT+8; a time this
        // old gets the full date form instead of a day prefix.
        assertEquals("2000-03-04 05:06", TimeDataHelper.displayEventTime(952117560000L));
    }

    @Test
    public void timeUtilsReadPathsProgressAndDaylightTime() {
        // The 14 digits after the underscore are read as yyyyMMddHHmmss; a name without them gives
        // an empty string.
        assertEquals("2026-12-01 09:30:05", TimeUtils.getDateFromPath("/snap/ch1_20261201093005.mp4"));
        assertEquals("", TimeUtils.getDateFromPath("x.mp4"));
        Calendar c = Calendar.getInstance();
        c.set(2026, 0, 5, 1, 30, 0);
        // 01:30 is 5400 s of an 86400 s day, which is 0.0625. That value is exact in float, so the
        // delta is 0.
        assertEquals(0.0625f, TimeUtils.Calendar2Progress(c), 0f);
        Time t = TimeUtils.Progress2Time(0.0625f);
        assertEquals("1:30:0", t.getHour() + ":" + t.getMinute() + ":" + t.getSecond());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The month passed in is Calendar's zero-based month.
        assertTrue(TimeUtils.compareDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH)));
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Time summer = new Time(2026, 7, 1, 12, 0, 0);
        // On this summer date the query value moves back 3600 s and fitDaylightTime2Long moves it
        // forward 3600 s; the winter time and 0 are left unchanged.
        assertEquals(summer.toSeconds() - 3600, TimeUtils.fitDaylightTimeWhenQuery(summer.toSeconds()));
        assertEquals(summer.toSeconds() + 3600, TimeUtils.fitDaylightTime2Long(summer));
        Time winter = new Time(2026, 1, 1, 12, 0, 0);
        assertEquals(winter.toSeconds(), TimeUtils.fitDaylightTimeWhenQuery(winter.toSeconds()));
        assertEquals(0, TimeUtils.fitDaylightTimeWhenQuery(0));
    }

    @Test
    public void fileUtilsListSizeAndClicksAndLogLines() throws Exception {
        File root = tmp.getRoot();
        // Each file is 1536 bytes; "sub.mp4" and "other" are directories, and the first of them
        // ends in the suffix.
        for (String name : new String[] {"a.mp4", "B.MP4", "c.jpg", "sub.mp4/d.mp4", "other/e.mp4"}) {
            File f = new File(root, name);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[1536]);
        }
        ArrayList<String> found = new ArrayList<String>();
        FileUtils.getFilePath(root.getPath(), found, ".mp4");
        // The expected list shows that the directory named with the suffix is descended into and
        // its file comes first, "other" is not searched, "B.MP4" matches despite its case, and
        // "c.jpg" is left out.
        assertEquals(Arrays.asList(root + "/sub.mp4/d.mp4", root + "/a.mp4", root + "/B.MP4"), found);
        // 1536 bytes / 1024 is 1.5, printed as "1.5k"; a missing file gives null.
        assertEquals("1.5k", FileUtils.getFileSize(root + "/a.mp4"));
        assertNull(FileUtils.getFileSize(root + "/none.mp4"));

        // The first call is accepted and records the click time.
        assertFalse(BaseFun.isFastDoubleClick());
        Thread.sleep(10);
        // About 10 ms later a 5000 ms window rejects the second click.
        assertTrue(BaseFun.isFastDoubleClick(5000));
        // the window runs from the last accepted click, not the rejected one
        Thread.sleep(10);
        assertFalse(BaseFun.isFastDoubleClick(15));

        // Both fields are static, so get and set take null as the target.
        Field open = LogFile.class.getDeclaredField("mIsOpenLog"), path = LogFile.class.getDeclaredField("mStrPath");
        open.setAccessible(true);
        path.setAccessible(true);
        Object oldPath = path.get(null);
        File log = new File(root, "log.txt");
        Calendar at = Calendar.getInstance();
        at.set(2026, 0, 5, 9, 30, 5);
        // Robolectric's SystemClock is fixed, so both log lines carry 09:30:05 on 2026-01-05.
        SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
        try {
            // With logging off, this message is never written to the file.
            LogFile.Log("off", "dropped");
            open.set(null, true);
            path.set(null, log.getPath());
            LogFile.Log("tag", "one");
            LogFile.Log("tag", "two");
        } finally {
            open.set(null, false);
            path.set(null, oldPath);
        }
        List<String> lines = Files.readAllLines(log.toPath());
        // Each line is the timestamp, tag and message joined by spaces, and calls append in order.
        assertEquals(Arrays.asList("2026-01-05 09:30:05 tag one", "2026-01-05 09:30:05 tag two"), lines);
    }
}
