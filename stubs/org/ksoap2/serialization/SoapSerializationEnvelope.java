/*
 * Replacement for the ksoap2 SOAP client (not served): writes the body from a SoapObject and reads
 * the answer's body into SoapObject (elements with children) and SoapPrimitive (text) values.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** true: no xsi:type attributes on the properties. */
    public boolean implicitTypes;
    /** true: the properties are written in the namespace of their element (.NET style). */
    public boolean dotNet;
    private boolean addAdornments = true;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** false: no id and root attributes on the body element. */
    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    @Override
    protected void writeBody(XmlSerializer xw) throws IOException {
        SoapObject so = (SoapObject) bodyOut;
        xw.startTag(so.getNamespace(), so.getName());
        if (addAdornments) {
            xw.attribute(null, "id", "o0");
            xw.attribute(ENC, "root", "1");
        }
        writeProperties(xw, so);
        xw.endTag(so.getNamespace(), so.getName());
    }

    private void writeProperties(XmlSerializer xw, SoapObject so) throws IOException {
        String ns = dotNet ? so.getNamespace() : "";
        for (int i = 0; i < so.getPropertyCount(); i++) {
            Object value = so.getProperty(i);
            String name = so.names.get(i);
            xw.startTag(ns, name);
            if (!implicitTypes) {
                xw.attribute(XSI, "type", "d:" + xsdType(value));
            }
            xw.text(value.toString());
            xw.endTag(ns, name);
        }
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Double) {
            return "double";
        } else if (value instanceof Boolean) {
            return "boolean";
        }
        return "string";
    }

    @Override
    protected void parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
        bodyIn = read(p, true);
    }

    /** Reads the current element up to its end tag. */
    private Object read(XmlPullParser p, boolean object) throws IOException, XmlPullParserException {
        SoapObject so = object ? new SoapObject(p.getNamespace(), p.getName()) : null;
        String ns = p.getNamespace();
        String name = p.getName();
        StringBuilder text = new StringBuilder();
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() == XmlPullParser.START_TAG) {
                if (so == null) {
                    so = new SoapObject(ns, name);
                }
                so.addProperty(p.getName(), read(p, false));
            } else if (p.getEventType() == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        return so != null ? so : new SoapPrimitive(text.toString());
    }
}
