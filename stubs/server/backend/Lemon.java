/*
 * Part of the backend stand-in: the photo app's own rules on top of the cloud collections.
 * - photos: start with no favours or comments and carry the poster's name and avatar; deleting one
 *   drops its comments and favours; $feed gives an account's timeline.
 * - comments and favours change the photo's counts; an account favours a photo once; following
 *   an account twice keeps one friends document.
 * - favour, comment, reply and follow leave a message (collection "messages") for the account
 *   they concern. Views: "mymessages" {accountID} = messages to the account; "friendmessages"
 *   {accountID} = favours and follows by the accounts it follows; PATCH mymessages/{accountId}
 *   marks the account's messages read.
 * - "followers" {targetID} = the friends documents that follow targetID, seen from the follower;
 *   "accounts" carry followersCount; "exits" {uid} answers whether the login id is registered.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Lemon {
    private final Backend backend;

    Lemon(Backend backend) {
        this.backend = backend;
    }

    /** An answer that is no stored document, else null. */
    JsonObject get(String collection, JsonObject where) {
        if (!collection.equals("exits")) {
            return null;
        }
        JsonObject answer = Backend.status(200);
        answer.addProperty("isExit", !Cloud.select(backend.collection("accounts"), where).isEmpty());
        return answer;
    }

    /** The documents a GET of the collection chooses from; takes the view's own keys off where. */
    List<JsonObject> source(String collection, JsonObject where) {
        List<JsonObject> source = new ArrayList<>();
        switch (collection) {
            case "followers":
                String target = take(where, "targetID");
                for (JsonObject friend : backend.collection("friends")) {
                    JsonObject owner = backend.find("accounts", Backend.text(friend, "ownerID"));
                    if (owner != null && (target == null || target.equals(Backend.text(friend, "accountID")))) {
                        JsonObject follower = new JsonObject();
                        follower.add("id", friend.get("id"));
                        follower.add("accountID", owner.get("id"));
                        copy(owner, "name", follower, "accountName");
                        copy(owner, "photoHeadURL", follower, "headURL");
                        copy(owner, "describe", follower, "describe");
                        follower.add("createTime", friend.get("createTime"));
                        source.add(follower);
                    }
                }
                return source;
            case "mymessages":
                where.add("targetAccountID", where.remove("accountID"));
                return backend.collection("messages");
            case "friendmessages":
                Set<String> followees = followees(take(where, "accountID"));
                for (JsonObject message : backend.collection("messages")) {
                    String type = Backend.text(message, "type");
                    if (followees.contains(Backend.text(message, "baseAccountID")) && ("FAVOUR".equals(type) || "FOLLOW".equals(type))) {
                        source.add(message);
                    }
                }
                return source;
            case "photos":
                if (!where.has("$feed")) {
                    return backend.collection("photos");
                }
                String account = take(where, "$feed");
                Set<String> feed = followees(account);
                feed.add(account);
                for (JsonObject photo : backend.collection("photos")) {
                    if (feed.contains(Backend.text(photo, "accountID"))) {
                        source.add(photo);
                    }
                }
                return source;
            case "accounts":
                for (JsonObject stored : backend.collection("accounts")) {
                    JsonObject copy = stored.deepCopy();
                    int followers = 0;
                    for (JsonObject friend : backend.collection("friends")) {
                        followers += Backend.text(stored, "id").equals(Backend.text(friend, "accountID")) ? 1 : 0;
                    }
                    copy.addProperty("followersCount", followers);
                    source.add(copy);
                }
                return source;
            default:
                return backend.collection(collection);
        }
    }

    /** The document already standing for this one (posted again), else null; fills in the rest. */
    JsonObject beforePost(String collection, JsonObject document) {
        switch (collection) {
            case "photos":
                document.addProperty("favoursCount", 0);
                document.addProperty("commentsCount", 0);
                JsonObject poster = backend.find("accounts", String.valueOf(Backend.text(document, "accountID")));
                if (poster != null && !document.has("accountName")) {
                    copy(poster, "name", document, "accountName");
                    copy(poster, "photoHeadURL", document, "headURL");
                }
                return null;
            case "favours":
                JsonObject photo = backend.find("photos", String.valueOf(Backend.text(document, "photoID")));
                if (photo != null) {
                    copy(photo, "photoURL", document, "photoURL");
                }
                return first("favours", document, "photoID", "accountID");
            case "friends":
                return first("friends", document, "ownerID", "accountID");
            default:
                return null;
        }
    }

    void afterPost(String collection, JsonObject document) {
        JsonObject photo = backend.find("photos", String.valueOf(Backend.text(document, "photoID")));
        if (photo == null && !collection.equals("friends")) {
            return;
        }
        switch (collection) {
            case "comments":
                count(photo, "commentsCount", 1);
                String replyTo = Backend.text(document, "replyAccountID");
                message(replyTo != null ? "REPLY" : "COMMENT", document, photo, replyTo != null ? replyTo : Backend.text(photo, "accountID"));
                break;
            case "favours":
                count(photo, "favoursCount", 1);
                message("FAVOUR", document, photo, Backend.text(photo, "accountID"));
                break;
            case "friends":
                JsonObject owner = backend.find("accounts", Backend.text(document, "ownerID"));
                JsonObject act = new JsonObject();
                act.add("accountID", document.get("ownerID"));
                copy(owner, "name", act, "accountName");
                copy(owner, "photoHeadURL", act, "headURL");
                message("FOLLOW", act, null, Backend.text(document, "accountID"));
                break;
            default:
        }
    }

    void afterDelete(String collection, List<JsonObject> removed) {
        for (JsonObject document : removed) {
            JsonObject photo = backend.find("photos", String.valueOf(Backend.text(document, "photoID")));
            switch (collection) {
                case "photos":
                    JsonObject ofPhoto = new JsonObject();
                    ofPhoto.add("photoID", document.get("id"));
                    backend.collection("comments").removeAll(Cloud.select(backend.collection("comments"), ofPhoto));
                    backend.collection("favours").removeAll(Cloud.select(backend.collection("favours"), ofPhoto));
                    break;
                case "comments":
                    count(photo, "commentsCount", -1);
                    break;
                case "favours":
                    count(photo, "favoursCount", -1);
                    break;
                default:
            }
        }
    }

    /** Handles a PATCH of a view; false when the document itself is to be patched. */
    boolean patch(String collection, String id, JsonObject update) {
        if (!collection.equals("mymessages")) {
            return false;
        }
        for (JsonObject message : backend.collection("messages")) {
            if (id.equals(Backend.text(message, "targetAccountID")) && update.has("read")) {
                message.add("read", update.get("read"));
            }
        }
        return true;
    }

    /** Leaves a message for the target account about an act (a comment, favour or follow). */
    private void message(String type, JsonObject act, JsonObject photo, String targetId) {
        JsonObject target = targetId == null ? null : backend.find("accounts", targetId);
        if (target == null || targetId.equals(Backend.text(act, "accountID"))) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        copy(act, "content", message, "content");
        if (photo != null) {
            message.add("photoID", photo.get("id"));
            copy(photo, "photoURL", message, "photoURL");
        }
        copy(act, "accountID", message, "baseAccountID");
        copy(act, "accountName", message, "baseAccountName");
        copy(act, "headURL", message, "baseAccountHeadURL");
        message.addProperty("targetAccountID", targetId);
        copy(target, "name", message, "targetAccountName");
        message.addProperty("read", false);
        backend.insert("messages", message);
    }

    private Set<String> followees(String accountId) {
        Set<String> followees = new HashSet<>();
        for (JsonObject friend : backend.collection("friends")) {
            if (String.valueOf(accountId).equals(Backend.text(friend, "ownerID"))) {
                followees.add(Backend.text(friend, "accountID"));
            }
        }
        return followees;
    }

    /** The stored document with the same values of the keys, else null. */
    private JsonObject first(String collection, JsonObject document, String... keys) {
        JsonObject where = new JsonObject();
        for (String key : keys) {
            where.add(key, document.has(key) ? document.get(key) : JsonNull.INSTANCE);
        }
        List<JsonObject> found = Cloud.select(backend.collection(collection), where);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void count(JsonObject photo, String field, int change) {
        if (photo != null) {
            photo.addProperty(field, Math.max(0, photo.get(field).getAsInt() + change));
        }
    }

    private static String take(JsonObject where, String key) {
        JsonElement value = where.remove(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void copy(JsonObject from, String key, JsonObject to, String toKey) {
        if (from != null && from.has(key)) {
            to.add(toKey, from.get(key));
        }
    }
}
