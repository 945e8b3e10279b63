/*
 * Part of the backend stand-in: the cloud files at /portal/api/cloud/files/{type}.json (multipart
 * upload of the part "file", list of ids) and /{type}/{id}.json (download of the bytes, delete).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class Files implements HttpHandler {
    /** A stored file: its name, content type and bytes. */
    static class StoredFile {
        final String name;
        final String contentType;
        final byte[] bytes;

        StoredFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType != null ? contentType : URLConnection.guessContentTypeFromName(name);
            this.bytes = bytes;
        }
    }

    private final Map<String, Map<String, StoredFile>> types = new HashMap<>();
    private long idSequence;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring("/portal/api/cloud/files/".length()).replaceAll("\\.json$", "");
        int slash = rest.lastIndexOf('/');
        StoredFile file = slash < 0 ? null : type(rest.substring(0, slash)).get(rest.substring(slash + 1));
        switch (exchange.getRequestMethod()) {
            case "POST":
                StoredFile upload = parts(exchange).get("file");
                if (upload == null) {
                    Backend.sendJson(exchange, Backend.status(400));
                    return;
                }
                JsonObject answer = Backend.status(200);
                answer.addProperty("id", store(rest, upload));
                Backend.sendJson(exchange, answer);
                break;
            case "GET":
                if (file != null) {
                    Backend.send(exchange, file.contentType, file.bytes);
                } else {
                    JsonObject list = Backend.status(200);
                    JsonArray ids = new JsonArray();
                    type(rest).keySet().forEach(ids::add);
                    list.add("list", ids);
                    Backend.sendJson(exchange, list);
                }
                break;
            case "DELETE":
                Backend.sendJson(exchange, Backend.status(file != null && type(rest.substring(0, slash)).values().remove(file) ? 200 : 404));
                break;
            default:
                Backend.sendJson(exchange, Backend.status(405));
        }
    }

    /** Keeps a file under the type and gives its new id. */
    String store(String type, StoredFile file) {
        String id = String.valueOf(++idSequence);
        type(type).put(id, file);
        return id;
    }

    private Map<String, StoredFile> type(String type) {
        return types.computeIfAbsent(type, k -> new LinkedHashMap<>());
    }

    /** The parts of a multipart/form-data request, by name (none when it is no such request). */
    static Map<String, StoredFile> parts(HttpExchange exchange) throws IOException {
        Map<String, StoredFile> parts = new HashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replaceAll("^\"|\"?(;.*)?$", "");
        byte[] body = Backend.body(exchange);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = headers.replaceAll("(?is).*[^e]name=\"([^\"]*)\".*", "$1");
            String fileName = headers.matches("(?is).*filename=.*") ? headers.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1") : name;
            String type = headers.matches("(?is).*content-type:.*") ? headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n;]+).*", "$1").trim() : null;
            parts.put(name, new StoredFile(fileName, type, Arrays.copyOfRange(body, headersEnd + 4, next - 2)));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
