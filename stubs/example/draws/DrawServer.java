/*
 * Serves one path from a JDK HttpServer on a loopback port the system picks, so instances never
 * clash; stop closes it at once, and later requests fail to connect.
 */
package example.draws;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the draw server's app-mobile/leer_qr.json.php on a loopback port: GET ?boleto=X
 * answers JSON whose statustxt names ticket X and whose urlweb is that ticket's page on this
 * server; a request without a boleto gets HTTP 400.
 */
public class DrawServer {

    private static final Pattern BOLETO = Pattern.compile("(?:^|&)boleto=([^&]*)");

    private final HttpServer server;

    public DrawServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app-mobile/leer_qr.json.php", this::readQr);
        server.start();
    }

    /** The base URL, for RequestHelper's server setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void readQr(HttpExchange exchange) throws IOException {
        Matcher query = BOLETO.matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
        String boleto = query.find() ? URLDecoder.decode(query.group(1), "UTF-8") : "";
        byte[] body;
        if (boleto.isEmpty()) {
            body = "{\"error\":\"boleto\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, body.length);
        } else {
            Map<String, String> reply = new LinkedHashMap<>();
            reply.put("statustxt", "Boleto " + boleto + ": no premiado");
            reply.put("urlweb", getUrl() + "boleto.php?boleto=" + URLEncoder.encode(boleto, "UTF-8"));
            body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
