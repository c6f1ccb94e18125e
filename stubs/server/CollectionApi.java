/*
 * Part of the API server stand-in (see ApiServer): the signed-in user's lists, over data.json's
 * "collection" section: "playlets" (each playlet's summary by id; playlet_play_type 2 is a
 * reserved playlet, with its release_time) and "users" (by member_id: "recent", the watch history
 * newest first, and "collect", the collection, as playlet ids). Lists are paged by page (from 1)
 * and page_size; a page past the end is empty.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CollectionApi {
    static void register(ApiServer server) {
        server.on("collection/recent", call -> page(server, call, "recent"));
        server.on("collection/list", call -> page(server, call, "collect"));
        // Takes the given playlet_ids out of the collection; ids not in it are passed over.
        server.on("collection/delete", call -> {
            JsonArray ids = call.json.getAsJsonArray("playlet_ids");
            if (ids == null || ids.isEmpty()) {
                throw new ApiError(400, "Nothing to delete");
            }
            JsonObject section = server.section("collection");
            synchronized (section) {
                JsonArray collect = lists(section, call.user()).getAsJsonArray("collect");
                for (JsonElement id : ids) {
                    collect.remove(id);
                }
            }
            return null;
        });
        // A reserved playlet's details.
        server.on("collection/reserved_info", call -> {
            JsonObject playlet = server.section("collection").getAsJsonObject("playlets")
                    .getAsJsonObject(String.valueOf(call.field("playlet_id")));
            if (playlet == null || playlet.get("playlet_play_type").getAsInt() != 2) {
                throw new ApiError(404, "This playlet is not reserved");
            }
            JsonObject info = new JsonObject();
            for (String name : new String[]{"playlet_id", "title", "cover", "introduce", "release_time"}) {
                info.add(name, playlet.get(name));
            }
            info.addProperty("cover", server.url() + playlet.get("cover").getAsString());
            return info;
        });
    }

    /** The user's lists, made empty the first time the user has none. */
    private static JsonObject lists(JsonObject section, JsonObject user) {
        JsonObject users = section.getAsJsonObject("users");
        String id = user.get("member_id").getAsString();
        if (!users.has(id)) {
            JsonObject empty = new JsonObject();
            empty.add("recent", new JsonArray());
            empty.add("collect", new JsonArray());
            users.add(id, empty);
        }
        return users.getAsJsonObject(id);
    }

    private static JsonArray page(ApiServer server, Call call, String list) throws ApiError {
        int page = call.json.has("page") ? call.json.get("page").getAsInt() : 1;
        int size = call.json.has("page_size") ? call.json.get("page_size").getAsInt() : 20;
        if (page < 1 || size < 1) {
            throw new ApiError(400, "Bad page");
        }
        JsonObject section = server.section("collection");
        JsonArray out = new JsonArray();
        synchronized (section) {
            JsonArray ids = lists(section, call.user()).getAsJsonArray(list);
            JsonObject playlets = section.getAsJsonObject("playlets");
            for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
                JsonObject item = playlets.getAsJsonObject(ids.get(i).getAsString()).deepCopy();
                item.addProperty("cover", server.url() + item.get("cover").getAsString());
                out.add(item);
            }
        }
        return out;
    }
}
