/*
 * Part of the API server stand-in (see ApiServer): the app's reports, kept in the "reports" list of
 * data.json's "report" section.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ReportApi {
    static void register(ApiServer server) {
        server.on("report/event", call -> {
            JsonObject report = server.section("report");
            if (!report.has("reports")) {
                report.add("reports", new JsonArray());
            }
            report.getAsJsonArray("reports").add(call.json);
            return null;
        });
    }
}
