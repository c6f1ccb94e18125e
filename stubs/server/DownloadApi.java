/*
 * Part of the API server stand-in (see ApiServer): chapter files and the VIP offer, over data.json's
 * "download" section. "files": chapter id -> size in bytes of its generated file, served at
 * download/file/<id> ("chunk" bytes every "delay_ms", honouring a Range header; "ranges" gets each
 * request's Range, or "-" without one, as "<id> <range>"); "vip_template": the VIP recharge
 * template; "wallets": member_id -> wallet, sent with the template to a signed-in user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadApi {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    static void register(ApiServer server) {
        server.on("download/vip_template", call -> {
            JsonObject section = server.section("download");
            JsonObject answer = new JsonObject();
            answer.add("template", section.get("vip_template"));
            JsonObject user = server.userByToken(call.header("Token"));
            if (user != null) {
                answer.add("wallet", section.getAsJsonObject("wallets").get(user.get("member_id").getAsString()));
            }
            return answer;
        });
        // Each file is sent from its own thread, so a slow one holds up no other call.
        server.onRaw("download/file/", exchange -> new Thread(() -> serveFile(server, exchange)).start());
    }

    /** The generated content of a chapter's file. */
    public static byte[] content(String id, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + id.hashCode());
        }
        return bytes;
    }

    private static void serveFile(ApiServer server, HttpExchange exchange) {
        String id = exchange.getRequestURI().getPath().substring("/download/file/".length());
        String range = exchange.getRequestHeaders().getFirst("Range");
        JsonObject section = server.section("download");
        int code = 404;
        try (exchange) {
            synchronized (section) {
                section.getAsJsonArray("ranges").add(id + " " + (range == null ? "-" : range));
            }
            JsonObject files = section.getAsJsonObject("files");
            if (!files.has(id)) {
                exchange.sendResponseHeaders(code, -1);
                return;
            }
            int size = files.get(id).getAsInt();
            int start = 0;
            int end = size - 1;
            Matcher m = range == null ? null : RANGE.matcher(range);
            code = 200;
            if (m != null && m.matches()) {
                start = Integer.parseInt(m.group(1));
                end = m.group(2).isEmpty() ? end : Math.min(end, Integer.parseInt(m.group(2)));
                if (start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                    exchange.sendResponseHeaders(code = 416, -1);
                    return;
                }
                code = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + size);
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(code, end - start + 1);
            byte[] bytes = content(id, size);
            int chunk = section.get("chunk").getAsInt();
            OutputStream body = exchange.getResponseBody();
            for (int at = start; at <= end; at += chunk) {
                body.write(bytes, at, Math.min(chunk, end + 1 - at));
                body.flush();
                Thread.sleep(section.get("delay_ms").getAsLong());
            }
        } catch (IOException | InterruptedException gone) {
            // The app stopped reading (a paused download).
        } finally {
            System.out.println("ApiServer: GET /download/file/" + id + " " + (range == null ? "" : range) + " -> " + code);
        }
    }
}
