/*
 * Stand-in for the Weibo SDK's request runner (Weibo's API can't be had): a small replacement of
 * the one API the app calls, friendships/friends.json, answered on a background thread from the
 * data file friendships.json beside this class: the users whom uid follows, count of them from
 * the offset cursor, with next_cursor (0 at the end), previous_cursor and total_number. Other
 * APIs, and requests without an access token, answer an error.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AsyncWeiboRunner {

    public static void request(final String url, final WeiboParameters params, final String httpMethod, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!url.endsWith("/friendships/friends.json") || !"GET".equals(httpMethod)) {
                        throw new WeiboException("request api not found");
                    }
                    if (params.getValue("access_token") == null || params.getValue("access_token").isEmpty()) {
                        throw new WeiboException("invalid_access_token");
                    }
                    listener.onComplete(friends(params.getValue("uid"), Integer.parseInt(params.getValue("count")),
                            Integer.parseInt(params.getValue("cursor"))));
                } catch (WeiboException e) {
                    listener.onError(e);
                } catch (IOException e) {
                    listener.onIOException(e);
                } catch (JSONException | RuntimeException e) {
                    listener.onError(new WeiboException(String.valueOf(e)));
                }
            }
        }.start();
    }

    private static String friends(String uid, int count, int cursor) throws IOException, JSONException {
        JSONObject data = new JSONObject(read(AsyncWeiboRunner.class.getResourceAsStream("friendships.json")));
        JSONObject users = data.getJSONObject("users");
        JSONArray followed = data.getJSONObject("friendships").optJSONArray(uid);
        int total = followed == null ? 0 : followed.length();
        JSONArray page = new JSONArray();
        for (int i = cursor; i < Math.min(total, cursor + count); i++) {
            String id = followed.getString(i);
            page.put(users.getJSONObject(id).put("id", Long.parseLong(id)));
        }
        int next = cursor + count < total ? cursor + count : 0;
        return new JSONObject().put("users", page).put("next_cursor", next)
                .put("previous_cursor", Math.max(0, cursor - count)).put("total_number", total).toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
