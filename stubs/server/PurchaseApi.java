/*
 * Part of the API server stand-in (see ApiServer): uploaded store purchases and push tokens, over
 * data.json's "purchase" section ("orders": member_id -> the orders uploaded, "device_tokens":
 * member_id, or "guest" when signed out -> the last token sent).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PurchaseApi {
    static void register(ApiServer server) {
        // A paid purchase: its receipt (the store's purchase token) and the app's order id, recorded
        // once per receipt for the signed-in user.
        server.on("purchase/upload_order", call -> {
            String memberId = call.user().get("member_id").getAsString();
            String receipt = call.field("receipt_data");
            String orderId = call.field("order_id");
            if (receipt == null || receipt.isEmpty() || orderId == null || orderId.isEmpty()) {
                throw new ApiError(400, "receipt_data and order_id are needed");
            }
            JsonObject orders = server.section("purchase").getAsJsonObject("orders");
            if (!orders.has(memberId)) {
                orders.add(memberId, new JsonArray());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("order_id", orderId);
            for (JsonElement order : orders.getAsJsonArray(memberId)) {
                if (receipt.equals(order.getAsJsonObject().get("receipt_data").getAsString())) {
                    return answer;
                }
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", orderId);
            order.addProperty("receipt_data", receipt);
            order.addProperty("pay_type", call.field("pay_type"));
            orders.getAsJsonArray(memberId).add(order);
            return answer;
        });
        // This device's push token, kept for the signed-in user (or the guest).
        server.on("purchase/device_token", call -> {
            String token = call.field("device_token");
            if (token == null || token.isEmpty()) {
                throw new ApiError(400, "device_token is needed");
            }
            JsonObject user = server.userByToken(call.header("Token"));
            server.section("purchase").getAsJsonObject("device_tokens")
                    .addProperty(user == null ? "guest" : user.get("member_id").getAsString(), token);
            return null;
        });
    }
}
