/*
 * Part of the API server stand-in (see ApiServer): the offers over the video page, over data.json's
 * "offer" section: "reward_config" (the ad-unlock terms: ad_num ads unlock free_num episodes,
 * surplus_num ads a day), "members" (member_id -> watched_num, surplus_num, is_unlocked and the
 * chapters it unlocked, made from the terms on first use), "retain_templates" (the retention
 * offers) and "orders" (order_id -> the order a user created). Chapters come from the "video"
 * section; a paid order is one PurchaseApi recorded for the user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class OfferApi {
    static void register(ApiServer server) {
        server.on("offer/reward_config", call -> config(server, member(server, call.user())));
        server.on("offer/retain_templates", call -> server.section("offer").get("retain_templates"));
        // An order for a product of a retention offer, on a chapter.
        server.on("offer/create_order", call -> {
            String memberId = call.user().get("member_id").getAsString();
            String productId = call.field("product_id");
            if (template(server, call.field("template_id"), productId) == null) {
                throw new ApiError(404, "No such offer");
            }
            JsonObject orders = server.section("offer").getAsJsonObject("orders");
            synchronized (orders) {
                String orderId = "ord-" + (orders.size() + 1);
                JsonObject order = call.json.deepCopy();
                order.addProperty("member_id", memberId);
                orders.add(orderId, order);
                JsonObject answer = new JsonObject();
                answer.addProperty("order_id", orderId);
                return answer;
            }
        });
        // Source 1: a watched ad (one chance); every ad_num of them unlock free_num locked chapters
        // from this one on. Source 2: this chapter's paid order.
        server.on("offer/unlock_chapter", call -> {
            JsonObject user = call.user();
            JsonObject member = member(server, user);
            JsonObject playlet = server.section("video").getAsJsonObject("playlets").getAsJsonObject(call.field("playlet_id"));
            JsonArray list = playlet == null ? new JsonArray() : playlet.getAsJsonArray("list");
            int index = 0;
            while (index < list.size() && !list.get(index).getAsJsonObject().get("chapter_id").getAsString().equals(call.field("chapter_id"))) {
                index++;
            }
            if (index == list.size()) {
                throw new ApiError(404, "This episode is not available");
            }
            JsonArray unlocked = member.getAsJsonArray("unlocked");
            synchronized (member) {
                if ("1".equals(call.field("source"))) {
                    if (member.get("surplus_num").getAsInt() <= 0) {
                        throw new ApiError(403, "No ad chances left today");
                    }
                    member.addProperty("surplus_num", member.get("surplus_num").getAsInt() - 1);
                    member.addProperty("watched_num", member.get("watched_num").getAsInt() + 1);
                    JsonObject terms = server.section("offer").getAsJsonObject("reward_config");
                    if (member.get("watched_num").getAsInt() >= terms.get("ad_num").getAsInt()) {
                        member.addProperty("watched_num", 0);
                        for (int i = index, left = terms.get("free_num").getAsInt(); i < list.size() && left > 0; i++) {
                            JsonObject chapter = list.get(i).getAsJsonObject();
                            if (chapter.get("is_need_pay").getAsInt() == 1 && !unlocked.contains(chapter.get("chapter_id"))) {
                                unlocked.add(chapter.get("chapter_id"));
                                left--;
                            }
                        }
                    }
                } else if ("2".equals(call.field("source")) && paid(server, user, call.field("order_id"), call.field("chapter_id"))) {
                    unlocked.add(call.field("chapter_id"));
                } else {
                    throw new ApiError(402, "This episode is not paid for");
                }
            }
            JsonObject chapter = list.get(index).getAsJsonObject().deepCopy();
            if (unlocked.contains(chapter.get("chapter_id"))) {
                chapter.addProperty("is_need_pay", 0);
            }
            for (String field : new String[]{"cover", "play_url"}) {
                chapter.addProperty(field, server.url() + chapter.get(field).getAsString());
            }
            JsonObject answer = new JsonObject();
            answer.add("chapter", chapter);
            answer.add("reward_config", config(server, member));
            return answer;
        });
    }

    private static JsonObject member(ApiServer server, JsonObject user) {
        JsonObject members = server.section("offer").getAsJsonObject("members");
        synchronized (members) {
            String memberId = user.get("member_id").getAsString();
            if (!members.has(memberId)) {
                JsonObject member = new JsonObject();
                member.addProperty("watched_num", 0);
                member.add("surplus_num", server.section("offer").getAsJsonObject("reward_config").get("surplus_num"));
                member.addProperty("is_unlocked", 0);
                member.add("unlocked", new JsonArray());
                members.add(memberId, member);
            }
            return members.getAsJsonObject(memberId);
        }
    }

    private static JsonObject config(ApiServer server, JsonObject member) {
        JsonObject config = server.section("offer").getAsJsonObject("reward_config").deepCopy();
        for (String field : new String[]{"watched_num", "surplus_num", "is_unlocked"}) {
            config.add(field, member.get(field));
        }
        return config;
    }

    private static JsonObject template(ApiServer server, String templateId, String productId) {
        for (JsonElement template : server.section("offer").getAsJsonArray("retain_templates")) {
            JsonObject offer = template.getAsJsonObject();
            if (offer.get("template_id").getAsString().equals(templateId) && offer.get("product_id").getAsString().equals(productId)) {
                return offer;
            }
        }
        return null;
    }

    /** The user created orderId for this chapter, and its purchase was uploaded. */
    private static boolean paid(ApiServer server, JsonObject user, String orderId, String chapterId) {
        String memberId = user.get("member_id").getAsString();
        JsonObject order = orderId == null ? null : server.section("offer").getAsJsonObject("orders").getAsJsonObject(orderId);
        JsonArray uploads = server.section("purchase").getAsJsonObject("orders").getAsJsonArray(memberId);
        if (order == null || uploads == null || !memberId.equals(order.get("member_id").getAsString())
                || !new JsonPrimitive(String.valueOf(chapterId)).equals(order.get("chapter_id"))) {
            return false;
        }
        for (JsonElement upload : uploads) {
            if (orderId.equals(upload.getAsJsonObject().get("order_id").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
