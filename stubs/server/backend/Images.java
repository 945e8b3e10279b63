/*
 * Part of the backend stand-in: Upyun's form API (POST /upyun/{bucket} with the parts policy,
 * signature and file), which keeps the file under the policy's save-key, and the image host,
 * which serves GET {save-key} and {save-key}!{version} (the size versions the app asks for are
 * served as the stored image).
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

class Images implements HttpHandler {
    private final Map<String, Files.StoredFile> images = new HashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("/upyun/")) {
            Map<String, Files.StoredFile> parts = Files.parts(exchange);
            JsonObject answer = new JsonObject();
            // Only the policy and file parts are checked here: the signature part and the bucket
            // named in the path are ignored, whereas Upyun's form API rejects an upload whose
            // signature does not match.
            if (!parts.containsKey("policy") || !parts.containsKey("file")) {
                answer.addProperty("code", 400);
                answer.addProperty("message", "policy and file are required");
            } else {
                String policy = new String(Base64.getDecoder().decode(parts.get("policy").bytes), StandardCharsets.UTF_8);
                String saveKey = JsonParser.parseString(policy).getAsJsonObject().get("save-key").getAsString();
                images.put(saveKey, parts.get("file"));
                answer.addProperty("code", 200);
                answer.addProperty("message", "ok");
                answer.addProperty("url", saveKey);
            }
            Backend.sendJson(exchange, answer);
            return;
        }
        Files.StoredFile image = images.get(path.replaceAll("!.*$", ""));
        if (image != null) {
            Backend.send(exchange, image.contentType, image.bytes);
        } else {
            Backend.sendJson(exchange, Backend.status(404));
        }
    }
}
