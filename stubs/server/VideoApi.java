/*
 * Part of the API server stand-in (see ApiServer): the video endpoints, over data.json's "video"
 * section (playlets by id, each with its chapters). The media the playlets name (covers, episode
 * files) are served from stubs/server/media; answers carry their full URLs.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VideoApi {
    static void register(ApiServer server) {
        server.serveFiles("media", "stubs/server/media");
        // A playlet and its chapters.
        server.on("video/chapterList", call -> {
            JsonObject playlets = server.section("video").getAsJsonObject("playlets");
            String id = call.field("playlet_id");
            if (id == null || !playlets.has(id)) {
                throw new ApiError(404, "This playlet is not available");
            }
            JsonObject playlet = playlets.getAsJsonObject(id).deepCopy();
            withFullUrl(server, playlet, "cover");
            for (JsonElement chapter : playlet.getAsJsonArray("list")) {
                withFullUrl(server, chapter.getAsJsonObject(), "cover");
                withFullUrl(server, chapter.getAsJsonObject(), "play_url");
            }
            return playlet;
        });
    }

    private static void withFullUrl(ApiServer server, JsonObject item, String field) {
        item.addProperty(field, server.url() + item.get(field).getAsString());
    }
}
