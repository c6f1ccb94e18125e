/*
 * Part of the API server stand-in (see ApiServer): the report endpoint. Each event the app reports
 * is kept, in order, in the "events" list of data.json's "report" section.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ReportApi {
    static void register(ApiServer server) {
        server.on("report/event", call -> {
            if (call.field("event") == null || call.field("event").isEmpty()) {
                throw new ApiError(400, "event is required");
            }
            JsonObject report = new JsonObject();
            for (String name : new String[]{"module", "event", "playlet_id", "extra_data"}) {
                report.addProperty(name, call.field(name));
            }
            JsonObject section = server.section("report");
            synchronized (section) {
                if (!section.has("events")) {
                    section.add("events", new JsonArray());
                }
                section.getAsJsonArray("events").add(report);
            }
            return null;
        });
    }
}
