/*
 * Stand-in: the platform's HTTP side on 127.0.0.1 and the port of the platform file. It serves the
 * SOAP GisService (GisServiceHandler) and the REST "civil" API (CivilHandler) from the platform
 * file. The DPSDK stand-in starts it with the SDK, as the real platform is up before a client.
 */
package platform;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public final class PlatformServer {

    private static HttpServer server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        PlatformData data = PlatformData.get();
        try {
            server = HttpServer.create(new InetSocketAddress(data.host(), data.port()), 0);
        } catch (BindException e) {
            // already served by this process from another class loader (a test sandbox)
            return;
        } catch (IOException e) {
            throw new IllegalStateException("platform port " + data.port() + " not free", e);
        }
        server.createContext("/admin/services/", new GisServiceHandler());
        server.createContext("/", new CivilHandler());
        server.start();
    }
}
