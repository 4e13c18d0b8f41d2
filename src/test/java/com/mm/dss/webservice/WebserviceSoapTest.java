/*
 * Starts the in-process platform server, points UrlManager at it and calls its GIS service through
 * WebserviceStubImp in both request forms: a JSON object with namespace and method name, and a
 * prepared SoapObject. It also checks how each form reports a SOAP fault, and how
 * QueryUpdateEntity turns into JSON.
 */
package com.mm.dss.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mm.dss.webservice.entity.QueryChannelsEntity;
import com.mm.dss.webservice.entity.QueryUpdateEntity;
import com.mm.dss.webservice.entity.SimpleChannelEntity;
import com.mm.dss.webservice.moduleImp.WebserviceStubImp;
import com.mm.dss.webservice.utils.UrlManager;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformData;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class WebserviceSoapTest {

    /**
     * Namespace of the GIS operations, passed with every request in both forms.
     */
    private static final String NS = "http://gis.services.dss/";

    @Test
    public void soapPostsReachTheGisServiceAndComeBackAsSoapObjects() throws Exception {
        PlatformServer.start();
        // The port comes from PlatformData so the address matches the server just started.
        UrlManager.setAddress("127.0.0.1", String.valueOf(PlatformData.get().port()));
        assertEquals("http://127.0.0.1:" + PlatformData.get().port() + "/admin/services/GisService?wsdl",
                UrlManager.getGisService());
        WebserviceStubImp stub = new WebserviceStubImp();

        // the JSON form: a box around the lobby holds its two channels
        QueryChannelsEntity query = new QueryChannelsEntity();
        query.setPageSize(10);
        // The box bounds are map coordinates around the lobby, which hold two channels.
        query.setMinMapX(120.155);
        query.setMaxMapX(120.157);
        query.setMinMapY(30.274);
        query.setMaxMapY(30.275);
        SoapObject answer = stub.postRequest(UrlManager.getGisService(), query.convertJsonObject(), NS, "queryChannels");
        // The response is named after the method plus "Response", and property 0 carries the JSON
        // text.
        assertEquals("queryChannelsResponse", answer.getName());
        JSONArray channels = new JSONObject(answer.getProperty(0).toString()).getJSONArray("channels");
        assertEquals(2, channels.length());
        assertEquals("Lobby Door", channels.getJSONObject(0).getString("name"));

        // the ready-request form: the car's channel is type 3 with its device's status; a fault gives null
        SoapObject request = new SoapObject(NS, "queryChannel").addProperty("jsonStr", "{\"channelId\":\"1000003$1$0$0\"}");
        JSONObject car = new JSONObject(stub.postRequest(UrlManager.getGisService(), request).getProperty(0)
                .toString()).getJSONObject("channel");
        assertEquals(3, car.getInt("type"));
        assertEquals(0, car.getInt("state"));
        // The prepared-request form returns null for an unknown method, while the JSON form below
        // throws the SoapFault instead.
        assertNull(stub.postRequest(UrlManager.getGisService(), new SoapObject(NS, "noSuchMethod")));
        // the JSON form throws the fault
        try {
            stub.postRequest(UrlManager.getGisService(), new JSONObject(), NS, "noSuchMethod");
            fail("no fault thrown");
        } catch (SoapFault expected) {
        }

        // the update document: the user, one object per channel, channelClass kept as null; no list, no keys
        QueryUpdateEntity update = new QueryUpdateEntity();
        // An entity with nothing set converts to a JSON object with no keys.
        assertEquals(0, update.convertJsonObject().length());
        update.setUserId("7");
        // Only deviceCode and channelNum of this channel are checked below.
        update.setChannelList(Arrays.asList(new SimpleChannelEntity("1000001", 0, 1, "m1", 120.1, 30.2)));
        JSONObject json = update.convertJsonObject();
        assertEquals("7", json.getString("userId"));
        JSONObject c = json.getJSONArray("channelList").getJSONObject(0);
        // An unset channelClass is written as JSONObject.NULL, so the key is present rather than
        // left out.
        assertEquals(JSONObject.NULL, c.get("channelClass"));
        assertEquals("1000001", c.getString("deviceCode"));
        assertEquals(1, c.getInt("channelNum"));
    }
}
