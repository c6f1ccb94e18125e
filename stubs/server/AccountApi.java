/*
 * Part of the API server stand-in (see ApiServer): account deletion, over data.json's "account"
 * section (the deletion notice in each language the app asks for, by its "language_key" code).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AccountApi {
    static void register(ApiServer server) {
        // The notice in the asked language ("lan"), else in English ("1").
        server.on("account/delete_info", call -> {
            JsonObject notices = server.section("account").getAsJsonObject("notice_document");
            String lan = call.field("lan") == null ? "1" : call.field("lan");
            JsonElement notice = notices == null ? null : notices.has(lan) ? notices.get(lan) : notices.get("1");
            if (notice == null) {
                throw new ApiError(404, "No notice");
            }
            JsonObject data = new JsonObject();
            data.add("notice_document", notice);
            return data;
        });
        // Deletes the signed-in user.
        server.on("account/logoff", call -> {
            server.removeUser(call.user());
            return null;
        });
    }
}
