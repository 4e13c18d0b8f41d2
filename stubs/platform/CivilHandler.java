/*
 * Stand-in: the platform's REST "civil" API (login, menus of a role, POS receipts and the encoder
 * channels of a POS channel), answering from the platform file. A request is a POST of
 * {"method", "data"}; the answer is {"code", "data"} with the same code as HTTP status.
 */
package platform;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class CivilHandler implements HttpHandler {

    /** Tokens handed out by 401 answers; a login with one of them and valid credentials passes. */
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JSONObject data = null;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject params = request.optJSONObject("data");
            if (params == null) {
                params = new JSONObject();
            }
            JSONObject file = PlatformData.get().json();
            switch (request.optString("method")) {
            case "AUoC.Authenticate.Login":
                data = login(file, exchange);
                code = data.has("roleInfo") ? 200 : 401;
                break;
            case "BRM.Tree.GetMenu":
                data = menus(file, params);
                break;
            case "BRM.POS.GetPosQuery":
                data = posQuery(file, params);
                break;
            case "BRM.POS.GetPosEncChannels":
                data = encChannels(file, params);
                break;
            default:
                code = 404;
            }
        } catch (JSONException | ParseException e) {
            code = 400;
            data = null;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code);
            answer.putOpt("data", data);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * The request must carry a token from an earlier 401 answer (address parameter Token) and
     * "Authorization: MD5 sign name" with sign = md5(name:token:md5(password)) for a user of the
     * file; otherwise a new token comes back without roles.
     */
    private JSONObject login(JSONObject file, HttpExchange exchange) throws JSONException {
        String token = null;
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String param : query.split("&")) {
                if (param.startsWith("Token=")) {
                    token = param.substring("Token=".length());
                }
            }
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JSONObject answer = new JSONObject();
        if (token != null && tokens.contains(token) && auth != null && auth.startsWith("MD5 ") && auth.length() > 37) {
            String sign = auth.substring(4, 36);
            String name = auth.substring(37);
            JSONObject user = find(file.getJSONArray("users"), "name", name);
            if (user != null && sign.equals(md5(name + ":" + token + ":" + md5(user.getString("password"))))) {
                JSONArray roles = new JSONArray();
                JSONArray roleIds = user.getJSONArray("roles");
                for (int i = 0; i < roleIds.length(); i++) {
                    JSONObject role = find(file.getJSONArray("roles"), "id", roleIds.getString(i));
                    roles.put(new JSONObject().put("roleId", roleIds.getString(i))
                            .put("roleName", role == null ? "" : role.getString("name")));
                }
                return answer.put("tokenId", token).put("roleInfo", roles);
            }
        }
        String fresh = UUID.randomUUID().toString().replace("-", "");
        tokens.add(fresh);
        return answer.put("tokenId", fresh);
    }

    /** Rows range.from..range.to (from 1) of the role's menu codes. */
    private JSONObject menus(JSONObject file, JSONObject params) throws JSONException {
        JSONArray table = new JSONArray();
        JSONObject role = find(file.getJSONArray("roles"), "id", String.valueOf(params.optInt("roleId")));
        JSONObject range = params.optJSONObject("range");
        if (role != null && range != null) {
            JSONArray menus = role.getJSONArray("menus");
            for (int i = Math.max(range.optInt("from"), 1); i <= Math.min(range.optInt("to"), menus.length()); i++) {
                table.put(new JSONObject().put("menuCode", menus.getString(i - 1)));
            }
        }
        return new JSONObject().put("table", table);
    }

    /**
     * Receipts of the listed channels (all when none is listed) whose time lies in the span and
     * whose text holds every key word (any case), one page of them.
     */
    private JSONObject posQuery(JSONObject file, JSONObject params) throws JSONException, ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        List<String> channels = new ArrayList<String>();
        for (String id : params.optString("channelIds").split(",")) {
            if (!id.trim().isEmpty()) {
                channels.add(id.trim());
            }
        }
        String keyWords = params.optString("keyWords").trim().toLowerCase(Locale.ROOT);
        List<String> words = keyWords.isEmpty() ? new ArrayList<String>() : Arrays.asList(keyWords.split("\\s+"));
        long start = params.optString("startTime").isEmpty() ? Long.MIN_VALUE : format.parse(params.getString("startTime")).getTime();
        long end = params.optString("endTime").isEmpty() ? Long.MAX_VALUE : format.parse(params.getString("endTime")).getTime();

        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray items = file.getJSONObject("pos").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String channel = item.getString("deviceCode") + "$1$" + item.getString("unitSeq") + "$" + item.getString("channelSeq");
            long time = format.parse(item.getString("receiptTime")).getTime();
            StringBuilder text = new StringBuilder();
            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                text.append(item.optString(keys.next()).toLowerCase(Locale.ROOT)).append('\n');
            }
            boolean match = (channels.isEmpty() || channels.contains(channel)) && time >= start && time <= end;
            for (String word : words) {
                match = match && text.indexOf(word) >= 0;
            }
            if (match) {
                JSONObject copy = new JSONObject(item.toString());
                copy.put("receiptTimeStr", String.valueOf(time));
                copy.put("receiptDateStr", item.getString("receiptTime").substring(0, 10));
                found.add(copy);
            }
        }
        int pageSize = params.optInt("pageSize", found.size());
        int from = (Math.max(params.optInt("pageNum", 1), 1) - 1) * pageSize;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + pageSize, found.size()); i++) {
            page.put(found.get(i));
        }
        return new JSONObject().put("totalCount", found.size()).put("items", page);
    }

    /** The encoder channels linked to one POS channel, none for an unknown one. */
    private JSONObject encChannels(JSONObject file, JSONObject params) throws JSONException {
        JSONArray channels = file.getJSONObject("pos").getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            if (channel.getString("deviceCode").equals(params.optString("deviceCode"))
                    && channel.getString("unitSeq").equals(params.optString("unitSeq"))
                    && channel.getString("channelSeq").equals(params.optString("channelSeq"))) {
                return new JSONObject().put("videoLocation", channel.getString("videoLocation"))
                        .put("encChannels", channel.getJSONArray("encChannels"));
            }
        }
        return new JSONObject().put("encChannels", new JSONArray());
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.getJSONObject(i).optString(key))) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
