/*
 * Part of the API server stand-in (see ApiServer): the video endpoints, over data.json's "video"
 * section (playlets by id, each with its chapters; one the signed-in user unlocked, as the "offer"
 * section's members keep it, has is_need_pay 0). The media the playlets name (covers, episode files) are
 * served from stubs/server/media; answers carry their full URLs.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VideoApi {
    static void register(ApiServer server) {
        server.serveFiles("media", "stubs/server/media");
        // A playlet and its chapters, as the signed-in user (if any) has them unlocked.
        server.on("video/chapterList", call -> {
            JsonObject playlets = server.section("video").getAsJsonObject("playlets");
            JsonObject user = server.userByToken(call.header("Token"));
            JsonObject member = user == null ? null : server.section("offer").getAsJsonObject("members").getAsJsonObject(user.get("member_id").getAsString());
            String id = call.field("playlet_id");
            if (id == null || !playlets.has(id)) {
                throw new ApiError(404, "This playlet is not available");
            }
            JsonObject playlet = playlets.getAsJsonObject(id).deepCopy();
            withFullUrl(server, playlet, "cover");
            for (JsonElement chapter : playlet.getAsJsonArray("list")) {
                withFullUrl(server, chapter.getAsJsonObject(), "cover");
                withFullUrl(server, chapter.getAsJsonObject(), "play_url");
                if (member != null && member.getAsJsonArray("unlocked").contains(chapter.getAsJsonObject().get("chapter_id"))) {
                    chapter.getAsJsonObject().addProperty("is_need_pay", 0);
                }
            }
            return playlet;
        });
    }

    private static void withFullUrl(ApiServer server, JsonObject item, String field) {
        item.addProperty(field, server.url() + item.get(field).getAsString());
    }
}
