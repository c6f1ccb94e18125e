/*
 * Part of the API server stand-in (see ApiServer): sign-in and email binding, over data.json's
 * "login" section: the sign-in types offered, the sign-in accounts known (sign-in token ->
 * member_id), the banned sign-in tokens, the mailed codes (member_id -> email and code), how many
 * codes each user asked for and the most a user may ask for.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.UUID;

public class LoginApi {
    private static final SecureRandom random = new SecureRandom();

    static void register(ApiServer server) {
        server.on("login/types", call -> server.section("login").get("types"));
        server.on("login/google", call -> signIn(server, call, "google:"));
        server.on("login/facebook", call -> signIn(server, call, "facebook:"));
        server.on("login/bindEmail", call -> mailCode(server, call));
        server.on("login/verifyEmail", call -> verifyCode(server, call));
    }

    /** Finds, or makes, the user of the provider's sign-in token and answers the user's token. */
    private static synchronized Object signIn(ApiServer server, Call call, String provider) throws ApiError {
        String idToken = call.field("id_token");
        JsonObject login = server.section("login");
        if (idToken == null || !idToken.startsWith(provider)) {
            throw new ApiError(401, "Sign-in failed, please try again");
        }
        if (login.getAsJsonArray("banned").contains(new JsonPrimitive(idToken))) {
            throw new ApiError(403, "This account has been banned");
        }
        JsonObject accounts = login.getAsJsonObject("accounts");
        JsonObject user = accounts.has(idToken) ? userById(server, accounts.get(idToken).getAsString()) : null;
        if (user == null) {
            JsonArray users = server.users();
            int last = 1000;
            for (int i = 0; i < users.size(); i++) {
                last = Math.max(last, users.get(i).getAsJsonObject().get("member_id").getAsInt());
            }
            String id = String.valueOf(last + 1);
            user = new JsonObject();
            user.addProperty("member_id", id);
            user.addProperty("token", "tk-" + id + "-" + UUID.randomUUID().toString().substring(0, 8));
            user.addProperty("account_name", "");
            user.addProperty("is_bind_account", 0);
            users.add(user);
            accounts.addProperty(idToken, id);
        }
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"member_id", "token", "is_bind_account"}) {
            answer.add(key, user.get(key));
        }
        return answer;
    }

    /** "Mails" a fresh code to the email (prints it), unless the user asked too often: -2. */
    private static synchronized Object mailCode(ApiServer server, Call call) throws ApiError {
        String id = call.user().get("member_id").getAsString();
        String email = call.field("email");
        if (email == null || !email.contains("@")) {
            throw new ApiError(400, "Please enter a valid email");
        }
        JsonObject login = server.section("login");
        JsonObject asked = login.getAsJsonObject("code_requests");
        int count = asked.has(id) ? asked.get(id).getAsInt() : 0;
        if (count >= login.get("code_limit").getAsInt()) {
            throw new ApiError(-2, "Too many requests, please try again tomorrow");
        }
        asked.addProperty(id, count + 1);
        String code = String.format("%06d", random.nextInt(1_000_000));
        JsonObject sent = new JsonObject();
        sent.addProperty("email", email);
        sent.addProperty("code", code);
        login.getAsJsonObject("codes").add(id, sent);
        System.out.println("ApiServer: mail to " + email + ": your verification code is " + code);
        return null;
    }

    /** Binds the email to the user when the code is the one last mailed to it. */
    private static synchronized Object verifyCode(ApiServer server, Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject codes = server.section("login").getAsJsonObject("codes");
        JsonObject sent = codes.getAsJsonObject(user.get("member_id").getAsString());
        if (sent == null || !sent.get("email").getAsString().equals(call.field("email"))
                || !sent.get("code").getAsString().equals(call.field("code"))) {
            throw new ApiError(400, "The verification code is incorrect");
        }
        codes.remove(user.get("member_id").getAsString());
        user.addProperty("account_name", sent.get("email").getAsString());
        user.addProperty("is_bind_account", 1);
        return null;
    }

    private static JsonObject userById(ApiServer server, String id) {
        for (int i = 0; i < server.users().size(); i++) {
            JsonObject user = server.users().get(i).getAsJsonObject();
            if (id.equals(user.get("member_id").getAsString())) {
                return user;
            }
        }
        return null;
    }
}
