/*
 * Part of the API server stand-in (see ApiServer): contact us, over data.json's "contact" section:
 * the problems of each language id with their answers, and the messages users leave ("messages",
 * a multipart message's images kept with their bytes in base64).
 */
package server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactApi {
    private static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("; filename=\"([^\"]*)\"");

    static void register(ApiServer server) {
        // The problems (id and text) in the request's language, or in English ("1") if it has none.
        server.on("contact/problems", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement problem : problems(server, call)) {
                JsonObject item = new JsonObject();
                item.add("id", problem.getAsJsonObject().get("id"));
                item.add("problem", problem.getAsJsonObject().get("problem"));
                list.add(item);
            }
            return list;
        });
        // One problem with its answer.
        server.on("contact/answer", call -> {
            for (JsonElement problem : problems(server, call)) {
                if (problem.getAsJsonObject().get("id").getAsString().equals(call.field("problem_id"))) {
                    return problem;
                }
            }
            throw new ApiError(404, "No such problem");
        });
        server.on("contact/message", call -> keep(server, call, call.field("question"), call.field("email"),
                call.json.has("images") ? call.json.getAsJsonArray("images") : new JsonArray()));
        // A message with images: a multipart form of question, email and image files.
        server.on("contact/message_images", call -> {
            String type = String.valueOf(call.header("Content-Type"));
            if (!type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
                throw new ApiError(400, "Expected a multipart form");
            }
            Map<String, String> fields = new HashMap<>();
            JsonArray images = new JsonArray();
            // ISO-8859-1 maps each byte to one char, so a file's bytes come back unchanged.
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(call.raw, ISO_8859_1).split(Pattern.quote(boundary))) {
                int start = part.indexOf("\r\n\r\n");
                if (start < 0) {
                    continue;
                }
                String head = part.substring(0, start);
                byte[] content = part.substring(start + 4, part.length() - 2).getBytes(ISO_8859_1);
                Matcher file = FILENAME.matcher(head);
                Matcher name = NAME.matcher(head);
                if (file.find()) {
                    JsonObject image = new JsonObject();
                    image.addProperty("name", file.group(1));
                    image.addProperty("data", Base64.getEncoder().encodeToString(content));
                    images.add(image);
                } else if (name.find()) {
                    fields.put(name.group(1), new String(content, UTF_8));
                }
            }
            return keep(server, call, fields.get("question"), fields.get("email"), images);
        });
    }

    private static JsonArray problems(ApiServer server, Call call) {
        JsonObject problems = server.section("contact").getAsJsonObject("problems");
        String language = call.field("language_id");
        return problems.getAsJsonArray(problems.has(String.valueOf(language)) ? language : "1");
    }

    /** Keeps the signed-in user's message; question and email are required. */
    private static Object keep(ApiServer server, Call call, String question, String email, JsonArray images)
            throws ApiError {
        JsonObject user = call.user();
        if (question == null || question.isEmpty() || email == null || email.isEmpty()) {
            throw new ApiError(400, "Question and email are required");
        }
        JsonObject message = new JsonObject();
        message.add("member_id", user.get("member_id"));
        message.addProperty("question", question);
        message.addProperty("email", email);
        message.add("images", images);
        JsonObject contact = server.section("contact");
        if (!contact.has("messages")) {
            contact.add("messages", new JsonArray());
        }
        contact.getAsJsonArray("messages").add(message);
        return null;
    }
}
