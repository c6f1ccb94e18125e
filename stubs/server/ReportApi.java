/*
 * Part of the API server stand-in (see ApiServer): the events the app reports, kept in the "report"
 * section's "events" list.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ReportApi {
    static void register(ApiServer server) {
        server.on("report/event", call -> {
            synchronized (server) {
                JsonObject report = server.section("report");
                if (!report.has("events")) {
                    report.add("events", new JsonArray());
                }
                report.getAsJsonArray("events").add(call.json);
            }
            return null;
        });
    }
}
