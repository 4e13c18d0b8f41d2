package com.mm.dss.webservice.module;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SOAP posts to the platform's web services.
 */
public interface IWebserviceStub {

	/**
	 * Calls method of the service at url with the JSON document as its one parameter jsonStr; gives
	 * the answer's body.
	 */
	SoapObject postRequest(String url, JSONObject jsonSend, String nameSpace, String method)
			throws ClientProtocolException, IOException, JSONException, XmlPullParserException;

	/** Posts a ready request; gives the answer's body, or null after a fault or failure. */
	SoapObject postRequest(String url, SoapObject request) throws ClientProtocolException, IOException,
			JSONException, XmlPullParserException;
}
