/*
 * Stand-in: the platform's SOAP GisService (POST .../admin/services/GisService). Each method takes
 * one string parameter jsonStr holding a JSON document and answers methodNameResponse with one
 * element "return" holding a JSON document, from the platform file:
 *   queryChannels {minMapX, maxMapX, minMapY, maxMapY, pageSize, type?} -> {channels: [channel]}
 *     (the channels with a position inside the box; mapX is the longitude, mapY the latitude)
 *   queryChannel {channelId} -> {channel} when the channel has a position, else {}
 *   getRasterMap {} -> {rasterMap: {name, width, height, points: [{channelId, x, y, name, state}]}}
 *     when the file has a "rasterMap" entry (a picture of width x height with the channels at
 *     x, y), else {}
 * where a channel is {channelId, name, type (3 car for devices of type 3, else 1 camera), mapX,
 * mapY, state (the device's status)}. Anything else is a SOAP fault.
 */
package platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class GisServiceHandler implements HttpHandler {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestURI().getPath().endsWith("/GisService")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            KXmlParser p = new KXmlParser();
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            p.setInput(ex.getRequestBody(), "UTF-8");
            do {
                p.nextTag();
            } while (!"Body".equals(p.getName()));
            p.nextTag();
            String method = p.getName();
            String ns = p.getNamespace();
            String jsonStr = "{}";
            while (p.nextTag() == XmlPullParser.START_TAG) {
                String name = p.getName();
                String text = p.nextText();
                if ("jsonStr".equals(name)) {
                    jsonStr = text;
                }
            }
            JSONObject answer = answer(method, new JSONObject(jsonStr));
            if (answer == null) {
                reply(ex, 500, null, null, "unknown method " + method);
            } else {
                reply(ex, 200, ns, method + "Response", answer.toString());
            }
        } catch (Exception e) {
            reply(ex, 500, null, null, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(String method, JSONObject q) throws JSONException {
        List<JSONObject[]> all = channels(PlatformData.get().json().getJSONObject("root"), new ArrayList<JSONObject[]>());
        JSONObject r = new JSONObject();
        if ("queryChannels".equals(method)) {
            JSONArray found = new JSONArray();
            for (JSONObject[] dc : all) {
                JSONObject c = describe(dc);
                if (c != null && found.length() < q.optInt("pageSize", 500)
                        && c.getDouble("mapX") >= q.getDouble("minMapX") && c.getDouble("mapX") <= q.getDouble("maxMapX")
                        && c.getDouble("mapY") >= q.getDouble("minMapY") && c.getDouble("mapY") <= q.getDouble("maxMapY")
                        && (!q.has("type") || q.getInt("type") == c.getInt("type"))) {
                    found.put(c);
                }
            }
            return r.put("channels", found);
        } else if ("queryChannel".equals(method)) {
            for (JSONObject[] dc : all) {
                if (dc[1].getString("id").equals(q.getString("channelId"))) {
                    r.putOpt("channel", describe(dc));
                }
            }
            return r;
        } else if ("getRasterMap".equals(method)) {
            JSONObject map = PlatformData.get().json().optJSONObject("rasterMap");
            if (map != null) {
                map = new JSONObject(map.toString());
                JSONArray points = map.getJSONArray("points");
                for (int i = 0; i < points.length(); i++) {
                    JSONObject point = points.getJSONObject(i);
                    for (JSONObject[] dc : all) {
                        if (dc[1].getString("id").equals(point.getString("channelId"))) {
                            point.put("name", dc[1].getString("name")).put("state", dc[0].getInt("status"));
                        }
                    }
                }
                r.put("rasterMap", map);
            }
            return r;
        }
        return null;
    }

    /** Every {device, channel} pair under the group. */
    private static List<JSONObject[]> channels(JSONObject group, List<JSONObject[]> out) throws JSONException {
        JSONArray devices = group.optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONArray chs = devices.getJSONObject(i).optJSONArray("channels");
            for (int j = 0; chs != null && j < chs.length(); j++) {
                out.add(new JSONObject[] {devices.getJSONObject(i), chs.getJSONObject(j)});
            }
        }
        JSONArray groups = group.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            channels(groups.getJSONObject(i), out);
        }
        return out;
    }

    /** The service's channel for a {device, channel} pair; null when the channel has no position. */
    private static JSONObject describe(JSONObject[] dc) throws JSONException {
        if (!dc[1].has("latitude") || !dc[1].has("longitude")) {
            return null;
        }
        return new JSONObject().put("channelId", dc[1].getString("id")).put("name", dc[1].getString("name"))
                .put("type", dc[0].getInt("type") == 3 ? 3 : 1).put("mapX", dc[1].getDouble("longitude"))
                .put("mapY", dc[1].getDouble("latitude")).put("state", dc[0].getInt("status"));
    }

    /** The answer envelope: methodResponse/return with the text, or a fault with the message. */
    private static void reply(HttpExchange ex, int code, String ns, String element, String text) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        KXmlSerializer xw = new KXmlSerializer();
        xw.setOutput(bos, "UTF-8");
        xw.startDocument("UTF-8", null);
        xw.setPrefix("soap", ENV);
        xw.startTag(ENV, "Envelope").startTag(ENV, "Body");
        if (code == 200) {
            xw.setPrefix("ns", ns);
            xw.startTag(ns, element).startTag("", "return").text(text).endTag("", "return").endTag(ns, element);
        } else {
            xw.startTag(ENV, "Fault");
            xw.startTag("", "faultcode").text("soap:Client").endTag("", "faultcode");
            xw.startTag("", "faultstring").text(text).endTag("", "faultstring");
            xw.endTag(ENV, "Fault");
        }
        xw.endTag(ENV, "Body").endTag(ENV, "Envelope");
        xw.endDocument();
        byte[] body = bos.toByteArray();
        ex.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
