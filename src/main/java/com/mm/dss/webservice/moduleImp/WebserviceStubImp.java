/*
 * Sends SOAP 1.1 requests over HTTP with a 60-second timeout and returns the response body as a
 * SoapObject. One postRequest wraps a JSON object as a single string parameter and throws any SOAP
 * fault. The other sends a prepared SoapObject with a null SOAPAction, retries once on
 * EOFException and returns null on a fault. Both turn off HTTP keep-alive before calling.
 */
package com.mm.dss.webservice.moduleImp;

import android.os.Build;
import android.util.Log;

import com.mm.dss.webservice.module.IWebserviceStub;

import java.io.EOFException;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class WebserviceStubImp implements IWebserviceStub {

	private static final int TIME_OUT = 60 * 1000;

	@Override
	public SoapObject postRequest(String url, JSONObject jsonSend, String nameSpace, String method)
			throws ClientProtocolException, IOException, JSONException, XmlPullParserException {
		SoapObject request = new SoapObject(nameSpace, method);
		// The whole JSON payload travels as one string parameter named jsonStr.
		request.addProperty("jsonStr", jsonSend.toString());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		HttpTransportSE ht = new HttpTransportSE(url, TIME_OUT);
		Log.e(getClass().getSimpleName(), ht.requestDump + "");
		setUrlConnection(ht);
		// The SOAPAction is the namespace followed directly by the method name with no separator,
		// so namespace ns/ and method query give ns/query.
		ht.call(nameSpace+method, envelope);
		// A SOAP fault is thrown to the caller as the IOException it is.
		if (envelope.bodyIn instanceof SoapFault) {
			throw (SoapFault) envelope.bodyIn;
		}
		return (SoapObject) envelope.bodyIn;
	}

	@Override
	public SoapObject postRequest(String url, SoapObject request) throws ClientProtocolException, IOException,
			JSONException, XmlPullParserException {
		SoapObject soapObject = null;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.implicitTypes = true;
		envelope.dotNet = false;
		envelope.setAddAdornments(false);
		// A system property, so it affects every later HTTP connection in the process.
		System.setProperty("http.KeepAlive", "false");
		HttpTransportSE ht = new HttpTransportSE(url, TIME_OUT);
		ht.debug = true;

		String xmltag = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		ht.setXmlVersionTag(xmltag);
		

		try {
			ht.debug = true;
			ht.call(null, envelope);
		} catch (Exception e) {
			e.printStackTrace();
			// retry once when the connection was closed early
			if (e instanceof EOFException) {
				// Any failure of this second attempt propagates directly, and the finally block
				// still runs and logs.
				ht.call(null, envelope);
			} else {
				throw e;
			}
		} finally {
			// Unlike the JSON variant, a fault is only logged here, so the method returns null for
			// a fault or for any body that is not a SoapObject.
			if (envelope.bodyIn instanceof SoapFault) {
				Log.e(getClass().getSimpleName(), ((SoapFault)envelope.bodyIn).getMessage());
			} else if (envelope.bodyIn instanceof SoapObject) {
				soapObject = (SoapObject) envelope.bodyIn;
			}
			Log.i(getClass().getSimpleName(), ht.requestDump+ "");
			Log.i(getClass().getSimpleName(), ht.responseDump + "");
		}
		return soapObject;
	}

	private void setUrlConnection(HttpTransportSE ht) throws IOException {
		// The Connection: Close header is set only above API level 13, while the keep-alive
		// property below is set on every level.
		if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
			ServiceConnection con = ht.getServiceConnection();
			con.setRequestProperty("Connection", "Close");
		}
		System.setProperty("http.KeepAlive", "false");
	}
}
