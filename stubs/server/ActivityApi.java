/*
 * Part of the API server stand-in (see ApiServer): promotion activities' details, kept by id in
 * data.json's "activities" section.
 */
package server;

import com.google.gson.JsonElement;

public class ActivityApi {
    static void register(ApiServer server) {
        server.on("activity/detail", call -> {
            String id = call.field("activity_id");
            JsonElement activity = id == null ? null : server.section("activities").get(id);
            if (activity == null) {
                throw new ApiError(404, "No such activity");
            }
            return activity;
        });
    }
}
