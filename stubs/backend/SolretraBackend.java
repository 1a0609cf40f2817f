// Stand-in for the Solretra backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// serves the remote configuration from a JSON file, refuses a wrong API key with 401, and keeps and
// prints every fingerprint, device-status and device-error upload it receives.
//
// Run: java stubs/backend/SolretraBackend.java [port] [configuration file] [API key]
// (defaults: 8089, stubs/backend/configuration.json, demo-api-key)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class SolretraBackend {

    /** Every upload received, in order: "path body". */
    static final List<String> received = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path configuration = Path.of(args.length > 1 ? args[1] : "stubs/backend/configuration.json");
        String apiKey = args.length > 2 ? args[2] : "demo-api-key";
        String credentials = "Basic " + Base64.getEncoder().encodeToString((apiKey + ":").getBytes(StandardCharsets.UTF_8));

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (!credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                log(method + " " + path + " -> 401 (wrong API key)");
                respond(exchange, 401, "{\"error\":\"unauthorized\"}");
            } else if (method.equals("GET") && path.equals("/configuration")) {
                log("GET /configuration -> 200 (" + configuration + ")");
                respond(exchange, 200, Files.readString(configuration));
            } else if (method.equals("POST") && List.of("/fingerprints", "/device-status", "/device-errors").contains(path)) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                synchronized (received) {
                    received.add(path + " " + body);
                }
                log("POST " + path + " -> 200, upload #" + received.size() + ":\n" + body);
                respond(exchange, 200, "{}");
            } else {
                log(method + " " + path + " -> 404");
                respond(exchange, 404, "{\"error\":\"not found\"}");
            }
        });
        server.start();
        log("Solretra backend stand-in on http://127.0.0.1:" + port + "/ serving " + configuration);
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
        System.out.flush();
    }
}
