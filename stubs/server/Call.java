/*
 * Part of the API server stand-in (see ApiServer): one request it received, as endpoints read it
 * and as tests check it.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Call {
    public final String method;
    /** Without the leading slash, e.g. "common/config". */
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    public final String body;
    /** The body's bytes as received (a multipart body's files are binary). */
    public final byte[] raw;
    /** The body as a JSON object; empty when the body is not one. */
    public final JsonObject json;
    private final Headers headers;
    private final ApiServer server;

    Call(ApiServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath().substring(1);
        headers = exchange.getRequestHeaders();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        body = new String(raw, StandardCharsets.UTF_8);
        JsonElement parsed = null;
        try {
            parsed = JsonParser.parseString(body);
        } catch (RuntimeException notJson) {
            // A form or text body: json stays empty.
        }
        json = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    /** The first value of a request header (names are case-insensitive), or null. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    /** A string field of the JSON body, or null. */
    public String field(String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The signed-in user the Token header names; refuses the call when there is none. */
    public JsonObject user() throws ApiError {
        JsonObject user = server.userByToken(header("Token"));
        if (user == null) {
            throw new ApiError(401, "Please sign in");
        }
        return user;
    }
}
