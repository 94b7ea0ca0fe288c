/*
 * Stand-in for the channel's real-name verify server: a small HTTP server on a loopback port. It
 * checks the signature of the POSTed fields and answers the status and age of the uid from the
 * table of ages that it was started with.
 */
package verify;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class VerifyServer {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String[] FIELDS = {"app_id", "package_id", "platform_id", "session", "uid"};

    private final Gson gson = new Gson();
    private final Map<String, Integer> ages;
    private final HttpServer server;

    public VerifyServer(int port, Map<String, Integer> ages) throws IOException {
        this.ages = ages;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public VerifyServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Map<?, ?> request = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8), Map.class);
            StringBuilder signed = new StringBuilder();
            for (String field : FIELDS) {
                Object value = request.get(field);
                if (value == null) {
                    throw new IllegalArgumentException("missing " + field);
                }
                signed.append(field).append('=').append(value).append('&');
            }
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((signed + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
            if (!String.format("%032x", new BigInteger(1, digest)).equals(request.get("sign"))) {
                throw new IllegalArgumentException("wrong sign");
            }
            Integer age = ages.get(String.valueOf(request.get("uid")));
            Map<String, Integer> data = new LinkedHashMap<>();
            data.put("status", age == null ? 0 : age < 18 ? 1 : 2);
            data.put("age", age == null ? 0 : age);
            reply.put("code", 0);
            reply.put("msg", "ok");
            reply.put("data", data);
        } catch (Exception e) {
            reply.put("code", 1);
            reply.put("msg", String.valueOf(e.getMessage()));
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
