/*
 * Part of the backend stand-in: the cloud collections at /portal/api/cloud/v1/{collection}[/{id}]
 * and /{parent}/{parentId}/{collection}. A sub-collection's documents live in {collection} and
 * carry the parent's id under the parent's singular name + "ID" (photos/7/comments: photoID=7).
 * POST, compatible PATCH (POST with header "method: patch") and DELETE need a valid access token
 * (but for the SMS gateway's "verifications"). The app's own rules (views, counts, messages) are
 * in Lemon.
 *
 * The where-query (json=, single quotes allowed):
 *   field: value        the field equals the value (a missing field is null)
 *   $like: {field: t}   the field contains t, case ignored; exact matches first
 *   $has: field         the field is set
 *   $after: t           createTime > t          $before: t   createTime <= t
 *   $sort: field        that field descending (default createTime: newest first)
 *   $start: n, $size: n paging after filter and sort
 *   $count: true        answers {"status":200,"count":N} instead of the list
 *   $distinct: field    with $count: counts the distinct values of the field
 *   $feed: accountId    (photos) the account's photos and those of the accounts it follows
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Cloud implements HttpHandler {
    private final Backend backend;
    private final Lemon lemon;

    Cloud(Backend backend) {
        this.backend = backend;
        this.lemon = new Lemon(backend);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] segments = exchange.getRequestURI().getPath().substring("/portal/api/cloud/v1".length()).replaceAll("^/+", "").split("/");
        String method = exchange.getRequestMethod();
        if ("POST".equals(method) && "patch".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("method"))) {
            method = "PATCH";
        }
        Map<String, String> query = Backend.query(exchange);
        JsonObject where = query.containsKey("json") ? JsonParser.parseString(query.get("json")).getAsJsonObject() : new JsonObject();
        String collection = segments[0];
        String id = segments.length == 2 ? segments[1] : null;
        if (segments.length == 3) {
            collection = segments[2];
            where.addProperty(segments[0].replaceAll("s$", "") + "ID", segments[1]);
        }
        if (collection.isEmpty() || segments.length > 3) {
            Backend.sendJson(exchange, Backend.status(404));
            return;
        }
        if (!"GET".equals(method) && !"verifications".equals(collection)
                && backend.auth.accountOf(exchange.getRequestHeaders().getFirst("accessToken")) == null) {
            Backend.sendJson(exchange, Backend.status(21301));
            return;
        }
        JsonObject answer;
        switch (method) {
            case "GET":
                answer = get(collection, id, where);
                break;
            case "POST":
                answer = post(collection, where, Backend.jsonBody(exchange));
                break;
            case "PATCH":
                JsonObject update = query.containsKey("json") && id != null ? where : Backend.jsonBody(exchange);
                answer = patch(collection, id, update);
                break;
            case "DELETE":
                answer = delete(collection, id, where);
                break;
            default:
                answer = Backend.status(405);
        }
        Backend.sendJson(exchange, answer);
    }

    private JsonObject get(String collection, String id, JsonObject where) {
        JsonObject special = lemon.get(collection, where);
        if (special != null) {
            return special;
        }
        if (id != null) {
            JsonObject document = backend.find(collection, id);
            if (document == null) {
                return Backend.status(404);
            }
            JsonObject answer = document.deepCopy();
            answer.addProperty("status", 200);
            return answer;
        }
        List<JsonObject> found = select(lemon.source(collection, where), where);
        JsonObject answer = Backend.status(200);
        if (where.has("$count")) {
            Set<String> distinct = new HashSet<>();
            for (JsonObject document : found) {
                distinct.add(where.has("$distinct") ? Backend.text(document, where.get("$distinct").getAsString()) : Backend.text(document, "id"));
            }
            answer.addProperty("count", distinct.size());
            return answer;
        }
        int start = where.has("$start") ? where.get("$start").getAsInt() : 0;
        int size = where.has("$size") ? where.get("$size").getAsInt() : found.size();
        JsonArray list = new JsonArray();
        for (JsonObject document : found.subList(Math.min(start, found.size()), Math.min(start + size, found.size()))) {
            list.add(document);
        }
        answer.add("list", list);
        answer.addProperty("start", start);
        answer.addProperty("size", list.size());
        answer.addProperty("count", found.size());
        return answer;
    }

    private JsonObject post(String collection, JsonObject parent, JsonObject document) {
        document.remove("id");
        for (Map.Entry<String, JsonElement> link : parent.entrySet()) {
            document.add(link.getKey(), link.getValue());
        }
        JsonObject existing = lemon.beforePost(collection, document);
        if (existing == null) {
            existing = backend.insert(collection, document);
            lemon.afterPost(collection, document);
        }
        JsonObject answer = existing.deepCopy();
        answer.addProperty("status", 200);
        return answer;
    }

    private JsonObject patch(String collection, String id, JsonObject update) {
        if (lemon.patch(collection, id, update)) {
            return Backend.status(200);
        }
        JsonObject document = id == null ? null : backend.find(collection, id);
        if (document == null) {
            return Backend.status(404);
        }
        for (Map.Entry<String, JsonElement> field : update.entrySet()) {
            if (field.getValue().isJsonNull()) {
                document.remove(field.getKey());
            } else if (!field.getKey().equals("id")) {
                document.add(field.getKey(), field.getValue());
            }
        }
        return Backend.status(200);
    }

    private JsonObject delete(String collection, String id, JsonObject where) {
        if (id != null) {
            where.addProperty("id", id);
        }
        List<JsonObject> removed = select(backend.collection(collection), where);
        backend.collection(collection).removeAll(removed);
        lemon.afterDelete(collection, removed);
        JsonObject answer = Backend.status(200);
        answer.addProperty("count", removed.size());
        return answer;
    }

    /** The documents that match the where-query, in the order it asks for. */
    static List<JsonObject> select(List<JsonObject> documents, JsonObject where) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject document : documents) {
            if (matches(document, where)) {
                found.add(document);
            }
        }
        Collections.reverse(found);
        String sort = where.has("$sort") ? where.get("$sort").getAsString() : "createTime";
        found.sort(Comparator.comparingDouble((JsonObject d) -> d.has(sort) ? d.get(sort).getAsDouble() : 0).reversed());
        if (where.has("$like")) {
            for (Map.Entry<String, JsonElement> like : where.getAsJsonObject("$like").entrySet()) {
                found.sort(Comparator.comparing(d -> !like.getValue().getAsString().equalsIgnoreCase(Backend.text(d, like.getKey()))));
            }
        }
        return found;
    }

    private static boolean matches(JsonObject document, JsonObject where) {
        for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
            String key = condition.getKey();
            JsonElement wanted = condition.getValue();
            long createTime = document.has("createTime") ? document.get("createTime").getAsLong() : 0;
            boolean match;
            if (key.equals("$like")) {
                match = true;
                for (Map.Entry<String, JsonElement> like : wanted.getAsJsonObject().entrySet()) {
                    String value = Backend.text(document, like.getKey());
                    match &= value != null && value.toLowerCase().contains(like.getValue().getAsString().toLowerCase());
                }
            } else if (key.equals("$has")) {
                match = Backend.text(document, wanted.getAsString()) != null;
            } else if (key.equals("$after")) {
                match = createTime > wanted.getAsLong();
            } else if (key.equals("$before")) {
                match = createTime <= wanted.getAsLong();
            } else if (key.startsWith("$")) {
                match = true;
            } else {
                JsonElement value = document.get(key);
                match = value == null ? wanted.isJsonNull() : value.equals(wanted)
                        || value.isJsonPrimitive() && wanted.isJsonPrimitive() && value.getAsString().equals(wanted.getAsString());
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }
}
