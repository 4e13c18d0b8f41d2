/*
 * Replacement for the ksoap2 SOAP client (not served): one HTTP POST connection to the service,
 * over HttpURLConnection.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This is a class with a single post call, whereas ksoap2's ServiceConnection is an interface,
 * implemented by ServiceConnectionSE with separate connect, stream and disconnect calls.
 */
public class ServiceConnection {

    private final HttpURLConnection connection;

    ServiceConnection(String url, int timeout) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
    }

    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    /** Posts the request; gives the answer's bytes (a SOAP fault comes with HTTP 500). */
    byte[] post(byte[] request) throws IOException {
        try {
            OutputStream os = connection.getOutputStream();
            os.write(request);
            os.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new IOException("HTTP " + code + " from " + connection.getURL());
            }
            InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream()
                    : connection.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                bos.write(buf, 0, n);
            }
            in.close();
            return bos.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
