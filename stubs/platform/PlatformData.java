/*
 * Stand-in: the surveillance platform's data, read from one JSON file (the platform file) that the
 * system property dss.platform names, stubs/platform.json when unset. The DPSDK stand-in and the
 * platform's HTTP stand-in both answer from it; what they change (a password, a device's status)
 * is changed in memory here, so both sides see it.
 */
package platform;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformData {

    public static final String SETTING = "dss.platform";
    public static final String DEFAULT_FILE = "stubs/platform.json";

    private static PlatformData instance;

    private final JSONObject json;

    private PlatformData(JSONObject json) {
        this.json = json;
    }

    public static synchronized PlatformData get() {
        if (instance == null) {
            String path = System.getProperty(SETTING, DEFAULT_FILE);
            try {
                String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
                instance = new PlatformData(new JSONObject(text));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("platform file " + path + " unreadable", e);
            }
        }
        return instance;
    }

    /** The whole file; callers read the sections they answer for. */
    public JSONObject json() {
        return json;
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return json.optInt("port");
    }
}
