/*
 * Runs a whole SoftAP pairing against a Wi-Fi manager whose shadow joins a network as soon as it
 * is enabled. The phone first joins Home, then SoftAPProxy scans and lists the device hotspot and
 * Home, joins the hotspot, hands it Home's name and password, and waits for its sign. The device's
 * record in PlatformData then holds the Wi-Fi credentials it was sent. Every handler message id is
 * collected in order, and the test checks that sequence and that recoverNetwork returns the phone
 * to Home.
 */
package com.example.dhcommonlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.example.dhcommonlib.softap.SoftAPProxy;
import com.example.dhcommonlib.softap.WifiHelper;
import com.mm.dss.AppDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import platform.PlatformData;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoftApPairingTest.JoiningWifi.class)
public class SoftApPairingTest {

    /**
     * Used both as Home's scan-result BSSID and as the BSSID passed to proxy.start, so the two
     * must stay equal.
     */
    static final String HOME_BSSID = "02:00:00:00:00:01";

    /** The phone joins each network it enables at once and tells the receivers so. */
    @Implements(WifiManager.class)
    public static class JoiningWifi extends ShadowWifiManager {
        /**
         * Unlike the plain shadow, this records the network and then makes it the current
         * connection at once, so code that waits for a connectivity change goes on without a real
         * radio.
         */
        @Implementation
        protected boolean enableNetwork(int netId, boolean attemptConnect) {
            super.enableNetwork(netId, attemptConnect);
            // Configurations hold the SSID in quotes while scan results hold it bare, so the
            // quotes are stripped before matching.
            String ssid = getWifiConfiguration(netId).SSID.replace("\"", "");
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            for (ScanResult r : getScanResults()) {
                // The BSSID is copied from the scan result with the same SSID; a network that is
                // not in the scan list keeps no BSSID.
                if (r.SSID.equals(ssid)) shadowOf(info).setBSSID(r.BSSID);
            }
            setConnectionInfo(info);
            Application app = RuntimeEnvironment.getApplication();
            NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            // The type name is set by reflection so that receivers which look at getTypeName() see
            // "WIFI".
            ReflectionHelpers.setField(net, "mTypeName", "WIFI");
            Intent joined = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, net);
            // The receivers registered for CONNECTIVITY_ACTION are called directly and at once,
            // inside enableNetwork, rather than through a queued broadcast.
            for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(joined)) r.onReceive(app, joined);
            return true;
        }
    }

    @Test
    public void pairingSetsTheDeviceWifiAndRestoresThePhones() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        JoiningWifi shadow = Shadow.extract(wifi);
        JSONObject device = PlatformData.get().json().getJSONArray("lanDevices").getJSONObject(0);
        String serial = device.getString("serialNo");
        // Home is a WPA2 network; the device hotspot is open ("[ESS]") and named by the device
        // record's softAp field.
        shadow.setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", HOME_BSSID, "[WPA2-PSK-CCMP][ESS]", -40, 2412),
                ShadowScanResult.newInstance(device.getString("softAp"), "02:00:00:00:00:02", "[ESS]", -30, 2437)));
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        home.preSharedKey = "\"secret\"";
        // Joining Home first makes it the phone's own network, the one recoverNetwork must return
        // to later.
        wifi.enableNetwork(wifi.addNetwork(home), true);

        final List<Integer> msgs = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                msgs.add(msg.what);
            }
        };
        SoftAPProxy proxy = new SoftAPProxy();
        proxy.initWifiManager(app);
        // a run stopped earlier does not stop a new search
        proxy.stop();
        proxy.searchPhoneWifiList("DSS", handler);
        // The scan sends two messages, which are also the first two entries (7, 7) of the sequence
        // checked below.
        AppDriver.waitFor("scan listed", () -> msgs.size() == 2);
        // The scan recognises the device hotspot and reports it under the record's serialNo.
        assertEquals(serial, proxy.getDeviceList().get(0).getDeviceSnCode());
        assertEquals("Home", proxy.getWifiList().get(0).getSsid());

        // Home's BSSID, SSID, password and capabilities are what the device receives; 5000 is
        // passed as the run's time value.
        proxy.start(HOME_BSSID, "Home", "secret", "[WPA2-PSK-CCMP][ESS]", serial, 5000, app, handler);
        proxy.hasReceiveSign(serial, handler);
        // Waiting for id 4, the sign, means every earlier step has already posted its message.
        AppDriver.waitFor("device configured", () -> msgs.contains(4));
        // password checked, device hotspot joined, device found, Wi-Fi set, sign received
        assertEquals(Arrays.asList(7, 7, 10, 14, 12, 16, 4), msgs);
        JSONObject set = device.getJSONObject("wifi");
        assertEquals("Home/secret", set.getString("ssid") + "/" + set.getString("password"));
        // After configuring, the phone is still on the device's hotspot, shown with the quotes
        // WifiInfo adds.
        assertEquals("\"" + device.getString("softAp") + "\"", wifi.getConnectionInfo().getSSID());

        // the user stops, then the phone's network comes back
        proxy.stop();
        proxy.recoverNetwork(handler);
        // recoverNetwork reports with id 18 once the phone is back on Home.
        AppDriver.waitFor("network recovered", () -> msgs.contains(18));
        assertEquals("\"Home\"", wifi.getConnectionInfo().getSSID());
        proxy.unInitWifiManager();

        // a WEP network's password is its key
        WifiConfiguration wep = WifiHelper.getInstance(wifi).CreateWifiConfig("Old", "pw123",
                WifiHelper.getWifiCipherType("[WEP][ESS]"));
        // For a WEP cipher, the password is quoted and placed in the first key slot.
        assertEquals("\"pw123\"", wep.wepKeys[0]);
    }
}
