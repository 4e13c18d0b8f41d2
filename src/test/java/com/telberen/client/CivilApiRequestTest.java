/*
 * Plain JUnit check of one request class, with no Android runner. It fills the request data,
 * builds the request, then reads the URI and the JSON body. Two answers are then parsed through
 * responses obtained from createResponse.
 */
package com.telberen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telberen.client.api.PUSH.Phone.PUSHPhoneGetUserAlarms;

import org.json.JSONObject;
import org.junit.Test;

public class CivilApiRequestTest {

    @Test
    public void getUserAlarmsBuildsItsBodyAndParsesItems() throws Exception {
        PUSHPhoneGetUserAlarms request = new PUSHPhoneGetUserAlarms();
        // The optional field carries the address, which getUri returns after build.
        request.data.optional = "http://127.0.0.1:1/alarms";
        request.data.userId = 7;
        request.data.searchInfo.alarmType.add(8);
        assertTrue(request.build());
        assertEquals("http://127.0.0.1:1/alarms", request.getUri());

        // The body wraps the data under "data" next to the method name.
        JSONObject body = new JSONObject(request.getBody());
        assertEquals("PUSH.Phone.GetUserAlarms", body.getString("method"));
        JSONObject data = body.getJSONObject("data");
        assertEquals(7, data.getLong("userId"));
        JSONObject search = data.getJSONObject("searchInfo");
        // empty filter lists go out as empty arrays, null strings are left out
        assertEquals(8, search.getJSONArray("alarmType").getInt(0));
        // alarmGrade was never filled, yet it is sent as an empty array.
        assertEquals(0, search.getJSONArray("alarmGrade").length());
        assertFalse(search.has("startAlarmDate"));
        // unset page numbers are still sent, as 0
        assertEquals(0, data.getJSONObject("pageInfo").getInt("pageNo"));

        // createResponse returns the general type, so the cast is needed to reach data.
        PUSHPhoneGetUserAlarms.Response response = (PUSHPhoneGetUserAlarms.Response) request.createResponse();
        // The second item has only id and alarmType; its other fields stay at their defaults.
        response.parseResponse("{\"code\":200,\"data\":{\"total\":2,\"items\":["
                + "{\"id\":11,\"alarmType\":8,\"channelName\":\"Gate\",\"alarmDate\":\"2026-12-01 10:00:00\"},"
                + "{\"id\":12,\"alarmType\":1}]}}");
        assertEquals(200, response.getCode());
        assertEquals(2, response.data.total);
        assertEquals(2, response.data.items.size());
        assertEquals(11, response.data.items.get(0).id);
        assertEquals("Gate", response.data.items.get(0).channelName);
        assertEquals(1, response.data.items.get(1).alarmType);

        // an answer without data leaves data unset but keeps the code
        PUSHPhoneGetUserAlarms.Response refused = (PUSHPhoneGetUserAlarms.Response) request.createResponse();
        // A code-only answer still sets the code.
        refused.parseResponse("{\"code\":401}");
        assertEquals(401, refused.getCode());
        assertEquals(null, refused.data);
    }
}
