package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Replacement for the app's API server, which cannot be had: a JDK HttpServer on loopback that
 * answers each API path with {code, msg, data} taken from its settings file (stubs/server.properties).
 * Run: java stubs/java/stubserver/ApiServer.java [settings file]
 */
public final class ApiServer {

    private ApiServer() {
    }

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(args.length > 0 ? args[0] : "stubs/server.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        HttpServer server = start(settings, Integer.parseInt(settings.getProperty("port")));
        System.out.println("API server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on loopback; port 0 takes a free one. */
    public static HttpServer start(Properties settings, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, settings));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Properties settings) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        switch (path) {
            case "/api/getFuWu":
                send(exchange, 200, 200, "ok", text(settings.getProperty("terms.url")));
                break;
            case "/api/getYinSi":
                send(exchange, 200, 200, "ok", text(settings.getProperty("privacy.url")));
                break;
            case "/api/getUM":
                String secret = settings.getProperty("umeng.secret", "");
                send(exchange, 200, 200, "ok", secret.isEmpty() ? "null" : "{\"secret\":" + text(secret) + "}");
                break;
            case "/api/getAdDeBug":
                if (query == null || !query.matches("(.*&)?time=\\d+(&.*)?")) {
                    send(exchange, 400, 400, "time is required", "null");
                } else {
                    send(exchange, 200, 200, "ok", "{\"status\":" + text(settings.getProperty("ad.debug.status")) + "}");
                }
                break;
            default:
                send(exchange, 404, 404, "no such api: " + path, "null");
        }
    }

    private static void send(HttpExchange exchange, int status, int code, String msg, String data) throws IOException {
        byte[] body = ("{\"code\":" + code + ",\"msg\":" + text(msg) + ",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON string, or null. */
    private static String text(String value) {
        if (value == null) {
            return "null";
        }
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
