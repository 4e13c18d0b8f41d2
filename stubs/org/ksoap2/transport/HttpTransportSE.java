/*
 * Replacement for the ksoap2 SOAP client (not served): posts an envelope to the service URL and
 * parses the answer into the envelope's bodyIn.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

    /** true: requestDump and responseDump keep the texts of the last call. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    private final String url;
    private final int timeout;
    private String xmlVersionTag = "";
    private ServiceConnection connection;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Written before the envelope, e.g. an XML declaration. */
    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    /** The connection the next call posts on; request properties set here go with it. */
    public ServiceConnection getServiceConnection() throws IOException {
        if (connection == null) {
            connection = new ServiceConnection(url, timeout);
        }
        return connection;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(xmlVersionTag.getBytes("UTF-8"));
        KXmlSerializer xw = new KXmlSerializer();
        xw.setOutput(bos, "UTF-8");
        envelope.write(xw);
        byte[] request = bos.toByteArray();
        if (debug) {
            requestDump = new String(request, "UTF-8");
        }
        ServiceConnection con = getServiceConnection();
        connection = null;
        con.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
        con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        byte[] response = con.post(request);
        if (debug) {
            responseDump = new String(response, "UTF-8");
        }
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(response), "UTF-8");
        envelope.parse(parser);
    }
}
