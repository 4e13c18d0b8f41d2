/*
 * Tests the map section and its raster-map variant against the platform data that the tests load.
 * Markers are found as views tagged with their Marker under the main content frame, told apart by
 * position or by the drawable resource of their icon. The first test picks a channel, checks the
 * markers and details around it, asks for live and playback, sends a GPS report that moves a
 * vehicle marker, and changes device statuses while the map is paused. The second adds a raster
 * map to the platform data before login and expects the map section to show it instead. Every edit
 * to PlatformData or device status is undone in a finally block so later tests start from the
 * loaded data.
 */
package com.mm.dss.goolgeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dahua.common.widget.jazzyviewpager.JazzyViewPager;
import com.dahua.common.widget.wheelview.WheelView;
import com.google.android.gms.maps.model.Marker;
import com.mm.dss.AppDriver;
import com.mm.dss.gis.gratingmap.GratingMapFragment;
import com.mm.dss.groupTree.GisMapGroupListActivity;
import com.mm.dss.groupTree.GroupTreeTest;
import com.mm.dss.home.HomeActivity;
import com.mm.dss.live.GisLivePreviewActivity;
import com.mm.dss.mobile.R;
import com.mm.dss.playback.GisPlayBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformData;
import platform.PlatformEvents;

@RunWith(RobolectricTestRunner.class)
public class GisMapJobTest {

    /** The views of the map's markers (tagged with their Marker) below v. */
    private static List<View> markerViews(View v, List<View> out) {
        // Depth first; once a view carries a Marker tag, its children are not searched.
        if (v.getTag() instanceof Marker) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                markerViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The map's markers with their icons. */
    private static Map<Marker, Integer> markers(HomeActivity home) {
        Map<Marker, Integer> markers = new HashMap<Marker, Integer>();
        for (View v : markerViews(home.findViewById(R.id.main_content_fragment), new ArrayList<View>())) {
            // The icon is identified by the drawable resource the ImageView's drawable was created
            // from.
            markers.put((Marker) v.getTag(), shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
        }
        return markers;
    }

    private static Marker at(HomeActivity home, double lat, double lng) {
        for (Marker m : markers(home).keySet()) {
            // Positions are compared within 1e-9 degrees rather than exactly; null comes back when
            // no marker matches.
            if (Math.abs(m.getPosition().latitude - lat) < 1e-9 && Math.abs(m.getPosition().longitude - lng) < 1e-9) {
                return m;
            }
        }
        return null;
    }

    /** Asks for the playback of 2026-12-01 of the selected device's channel at index channel. */
    private static void playBack(HomeActivity home, int channel) {
        home.findViewById(R.id.playbackBtn).performClick();
        // The playback button opens a popup window; its content holds the date wheels and the
        // channel page.
        final View picker = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        // The wheels may be inflated after the click, so the test waits for the year wheel before
        // setting it.
        AppDriver.waitFor("the time picker", () -> picker.findViewById(R.id.year) != null);
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2026);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(11);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(0);
        picker.findViewById(R.id.tab_channel_btn).performClick();
        final JazzyViewPager pages = (JazzyViewPager) picker.findViewById(R.id.content);
        // The channel page is index 2 of the pager and exists only once the pager has built it.
        AppDriver.waitFor("the channel page", () -> pages.findViewFromObject(2) != null);
        ((WheelView) pages.findViewFromObject(2).findViewById(R.id.wheel)).setCurrentItem(channel);
        // Submits the chosen date and channel; the result shows either as a toast or as a started
        // activity.
        picker.findViewById(R.id.playback_btn).performClick();
    }

    private static void tap(HomeActivity home, Marker marker) {
        for (View v : markerViews(home.findViewById(R.id.main_content_fragment), new ArrayList<View>())) {
            // Clicks every marker view tagged with this exact Marker instance.
            if (v.getTag() == marker) {
                v.performClick();
            }
        }
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void channelsShowAsMarkersAndOpenLivePlaybackAndDetails() throws Exception {
        final HomeActivity home = AppDriver.loginAsSample();
        AppDriver.openSection(home, R.id.menu_gis);
        // pick Lobby Door in the map's channel list: the map moves there and finds its neighbours
        home.findViewById(R.id.common_title_right).performClick();
        // The title's right button starts the map's channel list from the home screen.
        GisMapGroupListActivity list = (GisMapGroupListActivity) AppDriver.nextStarted(home);
        GroupTreeTest.click((ListView) list.findViewById(R.id.group_list_lv), "Lobby NVR", "Lobby Door");
        // Hands the list's result code and intent back to the home screen, which is how the choice
        // reaches the map in this test.
        shadowOf(home).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Four markers: the chosen channel and the ones found around it, the car's among them.
        AppDriver.waitFor("the channels around Lobby Door", () -> markers(home).size() == 4);
        assertEquals("Lobby Door", text(home, R.id.nameTxt));
        assertEquals("1000001", text(home, R.id.codeTxt));
        Map<Marker, Integer> icons = markers(home);
        // The chosen channel's icon is previewpoint_h and its neighbour's is previewpoint_n.
        assertEquals(R.drawable.map_body_previewpoint_h, (int) icons.get(at(home, 30.2741, 120.1551)));
        assertEquals(R.drawable.map_body_previewpoint_n, (int) icons.get(at(home, 30.2760, 120.1530)));
        Marker car = null;
        for (Map.Entry<Marker, Integer> e : icons.entrySet()) {
            // The car has no known position here, so its marker is found by its icon; the last
            // match wins if there are several.
            if (e.getValue() == R.drawable.map_body_carpoint_d) {
                car = e.getKey();
            }
        }
        assertNotNull("the patrol car's marker, offline as its device", car);

        home.findViewById(R.id.liveBtn).performClick();
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(GisLivePreviewActivity.class.getName(), live.getComponent().getClassName());
        // The ChannelInfo extra is a list with the selected device's three channels.
        assertEquals(3, ((List<?>) live.getSerializableExtra("ChannelInfo")).size());

        // the device's third channel (Lobby Stairs) may only be watched live; the first plays back
        playBack(home, 2);
        // The refusal is a toast, and no activity is started for channel index 2.
        AppDriver.waitFor("the refusal", () -> home.getString(R.string.search_channel_no_playback_right)
                .equals(ShadowToast.getTextOfLatestToast()));
        playBack(home, 0);
        AppDriver.waitFor("playback", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(GisPlayBackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent()
                .getClassName());

        // a GPS report of the car moves its marker; its details show the report
        JSONObject alarm = PlatformData.get().json().getJSONArray("gpsAlarms").getJSONObject(0);
        // Keeps the stored message so the shared platform data can be put back after sending.
        String message = alarm.getString("message");
        try {
            // Replaces the report with one at longitude 120.1700, latitude 30.2900, angle 180 and
            // speed 55.
            alarm.put("message", "longitude(120.1700)latidude(30.2900)angle(180)speed(55)");
            PlatformEvents.sendGpsAlarms();
        } finally {
            alarm.put("message", message);
        }
        final Marker moved = car;
        // Exact comparison, because 30.2900 parsed from the report is the same double as 30.29.
        AppDriver.waitFor("the car to move", () -> moved.getPosition().latitude == 30.29);
        assertEquals(120.17, car.getPosition().longitude, 0);
        tap(home, car);
        assertTrue(car.isInfoWindowShown());
        home.findViewById(R.id.moreInfoBtn).performClick();
        // The more-info button of the car's details opens EmapCarInfoActivity.
        EmapCarInfoActivity details = (EmapCarInfoActivity) AppDriver.nextStarted(home);
        String info = ((TextView) details.findViewById(R.id.emap_info_txt)).getText().toString();
        assertTrue(info.contains("Speed: 55 km/h"));
        // Coordinates are printed with six decimals, so 120.17 shows as 120.170000.
        assertTrue(info, info.contains("Longitude: 120.170000\nLatitude: 30.290000"));

        // with the car selected, the gate going offline while the map is paused shows on resume;
        // after a tap on empty map clears the selection, the car shows its own status change
        Marker gate = at(home, 30.2760, 120.1530);
        try {
            // Pauses the home screen through the controller that nextStarted kept for it.
            AppDriver.controller(home).pause();
            PlatformEvents.setDeviceStatus("1000002", 0);
            // Waits until the manager's record for the gate's channel has status 0 before
            // resuming.
            AppDriver.waitFor("the gate offline", () -> DeviceGpsInfoManager.getInstance()
                    .getDeviceGpsInfoBySzid("1000002$1$0$0").getStatus() == 0);
            AppDriver.controller(home).resume();
            // The gate's icon changes only on resume, to previewpoint_d.
            assertEquals(R.drawable.map_body_previewpoint_d, (int) markers(home).get(gate));
            // The parent of a marker view is taken as the map view that receives touches.
            View map = (View) markerViews(home.findViewById(R.id.main_content_fragment), new ArrayList<View>())
                    .get(0).getParent();
            // A down and up at (1, 1) form a tap on empty map, which clears the selected car.
            map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            PlatformEvents.setDeviceStatus("1000003", 1);
            // Without the car selected, its own status change shows as the carpoint_n icon.
            AppDriver.waitFor("the car online", () -> markers(home).get(moved) == R.drawable.map_body_carpoint_n);
        } finally {
            // Puts both devices back to the statuses the other tests expect: gate online, car
            // offline.
            PlatformEvents.setDeviceStatus("1000002", 1);
            PlatformEvents.setDeviceStatus("1000003", 0);
        }
    }

    @Test
    public void aRasterMapOfThePlatformReplacesTheWorldMap() throws Exception {
        // The raster map is added to the platform data before login, so the login loads it.
        JSONObject file = PlatformData.get().json();
        file.put("rasterMap", new JSONObject("{name: 'Floor 1', width: 800, height: 600,"
                + " points: [{channelId: '1000002$1$0$0', x: 400, y: 300}]}"));
        try {
            HomeActivity home = AppDriver.loginAsSample();
            AppDriver.openSection(home, R.id.menu_gis);
            // With a raster map present, the map section shows a GratingMapFragment.
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment)
                    instanceof GratingMapFragment);
            ViewGroup area = (ViewGroup) home.findViewById(R.id.grating_map_area);
            // Each point is a TextView in grating_map_area that shows its channel's name.
            TextView point = (TextView) area.getChildAt(0);
            assertEquals("Gate Entrance", point.getText().toString());
            point.performClick();
            assertEquals(GisLivePreviewActivity.class.getName(), shadowOf(home).getNextStartedActivity()
                    .getComponent().getClassName());
        } finally {
            // Removes the raster map so later logins see the world map again.
            file.remove("rasterMap");
        }
    }
}
