/*
 * Stand-in for the app's API server (no registry serves it): a small working server on the JDK's
 * HttpServer. Its state is loaded from a JSON data file (one top-level section per area, and the
 * users with their sign-in tokens) and kept in memory. Every POST must carry a Sign header equal to
 * the SHA-256 hex of its body; an endpoint finds the signed-in user from the Token header. Answers
 * are {status_code, msg, data}; status_code 200 is success.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class ApiServer {
    public static final int DEFAULT_PORT = 8960;
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    private static final int KEPT_CALLS = 50;
    /** The areas; each registers its endpoints. A new area adds its class's register here. */
    private static final List<Consumer<ApiServer>> AREAS = Arrays.asList(
            CommonApi::register,
            ReportApi::register,
            ActivityApi::register,
            PurchaseApi::register,
            VideoApi::register,
            AccountApi::register,
            ContactApi::register,
            LoginApi::register,
            OfferApi::register,
            CollectionApi::register,
            DownloadApi::register);

    /** An endpoint: gives the data of the answer to a call, or throws ApiError to refuse it. */
    public interface Endpoint {
        Object handle(Call call) throws ApiError;
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Deque<Call> calls = new ArrayDeque<>();

    private ApiServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    /** Serves the data file's state on the port (0: a free one) of this machine's loopback. */
    public static ApiServer start(int port, String dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer server = new ApiServer(http, data);
        for (Consumer<ApiServer> area : AREAS) {
            area.accept(server);
        }
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is pointed at. */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves path (relative, as the app's endpoints name it, e.g. "common/config"). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves the files of a folder as they are at GET /prefix/name (media the data's URLs name). */
    public void serveFiles(String prefix, String folder) {
        http.createContext("/" + prefix + "/", exchange -> {
            Path file = Paths.get(folder, Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            String type = URLConnection.guessContentTypeFromName(file.toString());
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(bytes.length > 0 ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(bytes);
            }
        });
    }

    /** Serves path and what lies under it with handler itself (raw answers, e.g. files), not as JSON. */
    public void onRaw(String path, HttpHandler handler) {
        http.createContext("/" + path, handler);
    }

    /** The live state of an area: the data file's top-level section of that name. */
    public JsonObject section(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The user whose sign-in token this is, or null. */
    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty() || !data.has("users")) {
            return null;
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (token.equals(user.getAsJsonObject().get("token").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Deletes this user; its token signs in no more. */
    public boolean removeUser(JsonObject user) {
        return data.has("users") && data.getAsJsonArray("users").remove(user);
    }

    /** The users with their sign-in tokens (live). */
    public JsonArray users() {
        return data.getAsJsonArray("users");
    }

    /** The calls received lately, oldest first. */
    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    public synchronized Call lastCall() {
        return calls.peekLast();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call(this, exchange);
        synchronized (this) {
            calls.addLast(call);
            if (calls.size() > KEPT_CALLS) {
                calls.removeFirst();
            }
        }
        int httpCode = 200;
        JsonObject answer = new JsonObject();
        try {
            Endpoint endpoint = endpoints.get(call.path);
            if (endpoint == null) {
                httpCode = 404;
                throw new ApiError(404, "No such endpoint: " + call.path);
            }
            if ("POST".equals(call.method) && !sha256Hex(call.raw).equals(call.header("Sign"))) {
                throw new ApiError(403, "Sign mismatch");
            }
            Object result = endpoint.handle(call);
            answer.addProperty("status_code", 200);
            answer.addProperty("msg", "success");
            answer.add("data", gson.toJsonTree(result));
        } catch (ApiError e) {
            answer.addProperty("status_code", e.code);
            answer.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            httpCode = 500;
            answer.addProperty("status_code", 500);
            answer.addProperty("msg", String.valueOf(e));
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpCode, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
        System.out.println("ApiServer: " + call.method + " /" + call.path + " -> " + httpCode + " "
                + answer.get("status_code") + " " + answer.get("msg").getAsString());
    }

    static String sha256Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server alone: [port, default 8960] [data file, default stubs/server/data.json]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiServer server = start(port, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("ApiServer: serving " + server.url());
    }
}
