/*
 * Replacement for the ksoap2 SOAP client (not served): the SOAP 1.1 envelope, written with an
 * XmlSerializer and read back with an XmlPullParser; the body itself is SoapSerializationEnvelope's.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** What the answer's body held: a SoapObject, or a SoapFault. */
    public Object bodyIn;
    /** What the request's body holds. */
    public Object bodyOut;

    /**
     * The version argument is ignored here, unlike ksoap2, which chooses the envelope and encoding
     * namespaces by version, so this stub always uses SOAP 1.1.
     */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer xw) throws IOException {
        xw.setPrefix("i", XSI);
        xw.setPrefix("d", XSD);
        xw.setPrefix("c", ENC);
        xw.setPrefix("v", ENV);
        xw.startTag(ENV, "Envelope");
        xw.startTag(ENV, "Header").endTag(ENV, "Header");
        xw.startTag(ENV, "Body");
        writeBody(xw);
        xw.endTag(ENV, "Body");
        xw.endTag(ENV, "Envelope");
        xw.flush();
    }

    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        p.nextTag();
        // An answer with a Header element fails here, unlike ksoap2, which reads the header before
        // the body.
        p.require(XmlPullParser.START_TAG, ENV, "Body");
        p.nextTag();
        if (p.getEventType() == XmlPullParser.START_TAG && ENV.equals(p.getNamespace())
                && "Fault".equals(p.getName())) {
            SoapFault fault = new SoapFault();
            while (p.nextTag() == XmlPullParser.START_TAG) {
                String name = p.getName();
                String text = p.nextText();
                if ("faultstring".equals(name)) {
                    fault.faultstring = text;
                }
            }
            bodyIn = fault;
        } else if (p.getEventType() == XmlPullParser.START_TAG) {
            parseBody(p);
        }
    }

    protected abstract void writeBody(XmlSerializer xw) throws IOException;

    protected abstract void parseBody(XmlPullParser p) throws IOException, XmlPullParserException;
}
