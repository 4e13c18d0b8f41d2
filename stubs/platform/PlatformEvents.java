/*
 * Stand-in: events the platform pushes to the logged-in SDK clients (com.dh.DpsdkCore.IDpsdkCore).
 * The callbacks run on the SDK's callback thread; each call returns once they have run.
 */
package platform;

import com.dh.DpsdkCore.IDpsdkCore;

public final class PlatformEvents {

    /** Sets the device's status (1 online, 0 offline) in the platform data and reports it. */
    public static void setDeviceStatus(String deviceId, int status) {
        if (!IDpsdkCore.reportDeviceStatus(deviceId, status)) {
            throw new IllegalArgumentException("no device " + deviceId + " in the platform file");
        }
    }

    /** Sends the platform file's gpsAlarms through the alarm callback (alarm type 8). */
    public static void sendGpsAlarms() {
        IDpsdkCore.reportGpsAlarms();
    }
}
