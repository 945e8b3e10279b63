/*
 * Part of the backend stand-in: the portal's services that the SDK offers other apps.
 * - Files it holds (Backend.hold), served at /portal/files/{name} as attachments.
 * - Upgrade: GET /upgrade/v1/latest_app/{appkey}/{versionCode}/{device}/url answers the newest of
 *   the "apps" {appKey, versionCode, versionName, versionInfo, file} that is newer than the asking
 *   version, with the file's url; none: 404.
 * - Ads: POST /portal/api/ad/v1/splash/{device}/{appkey}/{w}/{h} answers the "splashes"
 *   {appKey, splashId, enabledTime, file} of the app, and POST
 *   /portal/api/ad/v1/scene_ad_icon/{device}/{appkey}/{version} answers, for each asked scene and
 *   location, the "scene_ads" {appKey, scene, location, file, linkPath}. The ETag is a digest of the
 *   ads: 304 when the asking one is current, 404 when there are none.
 * - WCM: the "contents" {name, content, language, showType, keywords}: GET
 *   /portal/api/wcm/v1/seecare/{name}/{showType}.json gives one, GET
 *   /portal/api/wcm/search/seecare.json?wcm-random&wcm-lang&wcm-keywords finds them (one at random
 *   when wcm-random is true, else a list); text fields go base64-encoded, as the WCM client reads.
 * - The portal's list: GET or POST /api/wcm/v1/list.json gives the "list" documents whose fields
 *   equal the parameters (query, or form body).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Portal implements HttpHandler {
    private final Backend backend;
    private final Random random = new Random();

    Portal(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/portal/files/";
        String whole = exchange.getRequestURI().getPath();
        if (whole.startsWith("/portal/files/")) {
            byte[] file = backend.held.get(path[2]);
            if (file == null) {
                Backend.sendJson(exchange, Backend.status(404));
            } else {
                exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + path[2] + "\"");
                Backend.send(exchange, "application/octet-stream", file);
            }
        } else if (whole.startsWith("/upgrade/v1/latest_app/")) {
            JsonObject latest = null;
            for (JsonObject app : backend.collection("apps")) {
                if (path[3].equals(Backend.text(app, "appKey")) && app.get("versionCode").getAsLong() > Long.parseLong(path[4])
                        && (latest == null || app.get("versionCode").getAsLong() > latest.get("versionCode").getAsLong())) {
                    latest = app;
                }
            }
            if (latest == null) {
                Backend.sendJson(exchange, Backend.status(404));
            } else {
                JsonObject answer = Backend.status(200);
                answer.addProperty("url", base + Backend.text(latest, "file"));
                answer.add("versionName", latest.get("versionName"));
                answer.add("versionInfo", latest.get("versionInfo"));
                Backend.sendJson(exchange, answer);
            }
        } else if (whole.startsWith("/portal/api/ad/v1/splash/")) {
            JsonArray items = new JsonArray();
            for (JsonObject splash : backend.collection("splashes")) {
                if (path[6].equals(Backend.text(splash, "appKey"))) {
                    JsonObject item = new JsonObject();
                    item.add("splashId", splash.get("splashId"));
                    item.add("enabledTime", splash.get("enabledTime"));
                    item.addProperty("url", base + Backend.text(splash, "file"));
                    items.add(item);
                }
            }
            JsonObject answer = versioned(items, Backend.text(Backend.jsonBody(exchange), "eTag"));
            if (answer.get("status").getAsInt() == 200) {
                answer.add("splashItemList", items);
            }
            Backend.sendJson(exchange, answer);
        } else if (whole.startsWith("/portal/api/ad/v1/scene_ad_icon/")) {
            JsonArray answers = new JsonArray();
            for (JsonElement asked : Backend.jsonBody(exchange).getAsJsonArray("sceneAdList")) {
                String scene = Backend.text(asked.getAsJsonObject(), "scene");
                String location = Backend.text(asked.getAsJsonObject(), "location");
                JsonArray items = new JsonArray();
                for (JsonObject ad : backend.collection("scene_ads")) {
                    if (path[6].equals(Backend.text(ad, "appKey")) && scene.equals(Backend.text(ad, "scene"))
                            && location.equals(Backend.text(ad, "location"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("url", base + Backend.text(ad, "file"));
                        item.add("linkPath", ad.get("linkPath"));
                        items.add(item);
                    }
                }
                JsonObject answer = versioned(items, Backend.text(asked.getAsJsonObject(), "eTag"));
                answer.addProperty("scene", scene);
                answer.addProperty("location", Integer.parseInt(location));
                if (answer.get("status").getAsInt() == 200) {
                    answer.add("adItemList", items);
                }
                answers.add(answer);
            }
            JsonObject answer = Backend.status(200);
            answer.add("sceneAdList", answers);
            Backend.sendJson(exchange, answer);
        } else if (whole.startsWith("/portal/api/wcm/")) {
            Map<String, String> query = Backend.query(exchange);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject content : backend.collection("contents")) {
                boolean matches = whole.startsWith("/portal/api/wcm/v1/seecare/")
                        ? (path[5] + "/" + path[6]).equals(Backend.text(content, "name") + "/" + Backend.text(content, "showType") + ".json")
                        : (query.get("wcm-lang") == null || query.get("wcm-lang").equals(Backend.text(content, "language")))
                        && (query.get("wcm-keywords") == null || (content.get("name") + " " + content.get("content") + " "
                        + content.get("keywords")).contains(query.get("wcm-keywords")));
                if (matches) {
                    found.add(encoded(content));
                }
            }
            if (found.isEmpty()) {
                JsonObject answer = Backend.status(404);
                answer.addProperty("error", "no such content");
                Backend.sendJson(exchange, answer);
            } else if (whole.startsWith("/portal/api/wcm/v1/seecare/") || "true".equals(query.get("wcm-random"))) {
                JsonObject answer = found.get(random.nextInt(found.size()));
                answer.addProperty("status", 200);
                Backend.sendJson(exchange, answer);
            } else {
                JsonObject answer = Backend.status(200);
                JsonArray list = new JsonArray();
                found.forEach(list::add);
                answer.add("list", list);
                Backend.sendJson(exchange, answer);
            }
        } else if (whole.equals("/api/wcm/v1/list.json")) {
            Map<String, String> parameters = Backend.query(exchange);
            for (String pair : new String(Backend.body(exchange), StandardCharsets.UTF_8).split("&")) {
                if (pair.indexOf('=') > 0) {
                    parameters.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"),
                            URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject item : backend.collection("list")) {
                if (parameters.entrySet().stream().allMatch(p -> p.getValue().equals(Backend.text(item, p.getKey())))) {
                    list.add(item);
                }
            }
            JsonObject answer = Backend.status(200);
            answer.add("list", list);
            Backend.sendJson(exchange, answer);
        } else {
            Backend.sendJson(exchange, Backend.status(404));
        }
    }

    /** 404 without ads, 304 when the asking ETag is the ads' digest, else 200 with the digest. */
    private static JsonObject versioned(JsonArray items, String eTag) {
        if (items.size() == 0) {
            return Backend.status(404);
        }
        String digest;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(items.toString().getBytes(StandardCharsets.UTF_8));
            digest = String.format("%040x", new BigInteger(1, hash)).substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        JsonObject answer = Backend.status(digest.equals(eTag) ? 304 : 200);
        answer.addProperty("eTag", digest);
        return answer;
    }

    /** The content with its text fields in base64. */
    private static JsonObject encoded(JsonObject content) {
        JsonObject encoded = new JsonObject();
        for (Map.Entry<String, JsonElement> field : content.entrySet()) {
            if (field.getValue().isJsonPrimitive() && field.getValue().getAsJsonPrimitive().isString()) {
                encoded.addProperty(field.getKey(), Base64.getEncoder().encodeToString(field.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
            } else {
                encoded.add(field.getKey(), field.getValue());
            }
        }
        return encoded;
    }
}
