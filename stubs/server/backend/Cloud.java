/*
 * Part of the backend stand-in: the cloud collections at /portal/api/cloud/v1/{collection}[/{id}]
 * and /{parent}/{parentId}/{collection}. A sub-collection's documents live in {collection} and
 * carry the parent's id under the parent's singular name + "ID" (photos/7/comments: photoID=7).
 * GET reads by id or by a where-query (json=, field equality); POST, compatible PATCH (POST with
 * header "method: patch") and DELETE need a valid access token.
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
import java.util.List;
import java.util.Map;

class Cloud implements HttpHandler {
    private final Backend backend;

    Cloud(Backend backend) {
        this.backend = backend;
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
        if (!"GET".equals(method) && backend.auth.accountOf(exchange.getRequestHeaders().getFirst("accessToken")) == null) {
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
        if (id != null) {
            JsonObject document = backend.find(collection, id);
            if (document == null) {
                return Backend.status(404);
            }
            JsonObject answer = document.deepCopy();
            answer.addProperty("status", 200);
            return answer;
        }
        List<JsonObject> found = select(collection, where);
        JsonObject answer = Backend.status(200);
        JsonArray list = new JsonArray();
        for (JsonObject document : found) {
            list.add(document);
        }
        answer.add("list", list);
        answer.addProperty("count", found.size());
        return answer;
    }

    private JsonObject post(String collection, JsonObject parent, JsonObject document) {
        document.remove("id");
        for (Map.Entry<String, JsonElement> link : parent.entrySet()) {
            document.add(link.getKey(), link.getValue());
        }
        JsonObject answer = backend.insert(collection, document).deepCopy();
        answer.addProperty("status", 200);
        return answer;
    }

    private JsonObject patch(String collection, String id, JsonObject update) {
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
        List<JsonObject> removed = select(collection, where);
        backend.collection(collection).removeAll(removed);
        JsonObject answer = Backend.status(200);
        answer.addProperty("count", removed.size());
        return answer;
    }

    /** The documents whose fields equal those of the where-query. */
    private List<JsonObject> select(String collection, JsonObject where) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject document : backend.collection(collection)) {
            if (matches(document, where)) {
                found.add(document);
            }
        }
        return found;
    }

    private static boolean matches(JsonObject document, JsonObject where) {
        for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
            JsonElement value = document.get(condition.getKey());
            JsonElement wanted = condition.getValue();
            if (value == null || !(value.equals(wanted)
                    || value.isJsonPrimitive() && wanted.isJsonPrimitive() && value.getAsString().equals(wanted.getAsString()))) {
                return false;
            }
        }
        return true;
    }
}
