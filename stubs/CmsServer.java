import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the CMS server, whose sign-in with expiry is a subscription check and is not rebuilt here.
 * Run: java stubs/CmsServer.java [port]  (loopback, port 8090 by default, as the default host list names).
 * /api/v2/checks answers status 1 with the base URL it was reached at in cmsUrl, and a cmsVer;
 * /api/v2/auth and /api/v2/getauth always refuse (statuses 3 and 2 of the app's error_messages).
 */
public class CmsServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v2/checks", exchange -> answer(exchange, "{\"status\":1,\"cmsUrl\":[\"http://"
                + exchange.getRequestHeaders().getFirst("Host") + "\"],\"cmsVer\":\"1\"}"));
        server.createContext("/api/v2/auth", exchange -> answer(exchange, "{\"status\":3}"));
        server.createContext("/api/v2/getauth", exchange -> answer(exchange, "{\"status\":2}"));
        server.start();
        System.out.println("CMS stand-in listening on port " + port);
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + json);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
