/*
 * Part of the backend stand-in: registration, sign-in with a password or a refresh token, and the
 * password reset with an auth code. Accounts, passwords and tokens are kept in memory.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Auth implements HttpHandler {
    static final long TOKEN_LIFETIME = 30L * 24 * 3600 * 1000;

    private final Backend backend;
    private final Map<String, String> passwords = new HashMap<>();
    /** Per access token: { accountId, refreshToken, expiresIn }. */
    private final Map<String, String[]> tokens = new HashMap<>();
    final Map<String, String> outbox = new HashMap<>();
    private final Random random = new Random();

    Auth(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request = Backend.jsonBody(exchange);
        String account = Backend.text(request, "account");
        JsonObject answer;
        if (path.endsWith("/register.json")) {
            answer = register(account, Backend.text(request, "password"));
        } else if (path.endsWith("/authentication.json")) {
            answer = "token".equals(Backend.text(request, "grantType"))
                    ? refresh(Backend.text(request, "refreshToken"))
                    : login(account, Backend.text(request, "password"));
        } else if (path.endsWith("/authcode.json")) {
            answer = sendAuthCode(account);
        } else if (path.endsWith("/resetpassword.json")) {
            answer = resetPassword(account, Backend.text(request, "password"), Backend.text(request, "authCode"));
        } else {
            answer = Backend.status(404);
        }
        Backend.sendJson(exchange, answer);
    }

    /** The account id that an unexpired access token belongs to, else null. */
    String accountOf(String accessToken) {
        String[] token = accessToken == null ? null : tokens.get(accessToken);
        return token != null && Long.parseLong(token[2]) > System.currentTimeMillis() ? token[0] : null;
    }

    private JsonObject register(String account, String password) {
        if (account == null || password == null) {
            return Backend.status(21305);
        }
        if (passwords.containsKey(account)) {
            return error(20033, "account exists");
        }
        passwords.put(account, password);
        JsonObject document = new JsonObject();
        document.addProperty("uid", account);
        String id = Backend.text(backend.insert("accounts", document), "id");
        JsonObject answer = Backend.status(200);
        answer.addProperty("id", id);
        return answer;
    }

    private JsonObject login(String account, String password) {
        if (!passwords.containsKey(account)) {
            return error(20003, "user not exist");
        }
        if (!passwords.get(account).equals(password)) {
            return error(20011, "invalid password");
        }
        for (JsonObject document : backend.collection("accounts")) {
            if (account.equals(Backend.text(document, "uid"))) {
                return newTokens(Backend.text(document, "id"));
            }
        }
        return error(20003, "user not exist");
    }

    private JsonObject refresh(String refreshToken) {
        for (Map.Entry<String, String[]> token : tokens.entrySet()) {
            if (token.getValue()[1].equals(refreshToken)) {
                tokens.remove(token.getKey());
                return newTokens(token.getValue()[0]);
            }
        }
        return error(21322, "token not exist");
    }

    private JsonObject newTokens(String accountId) {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        String refreshToken = UUID.randomUUID().toString().replace("-", "");
        long expiresIn = System.currentTimeMillis() + TOKEN_LIFETIME;
        tokens.put(accessToken, new String[]{accountId, refreshToken, String.valueOf(expiresIn)});
        JsonObject answer = Backend.status(200);
        answer.addProperty("id", accountId);
        answer.addProperty("accessToken", accessToken);
        answer.addProperty("refreshToken", refreshToken);
        answer.addProperty("expiresIn", expiresIn);
        return answer;
    }

    private JsonObject sendAuthCode(String account) {
        if (!passwords.containsKey(account)) {
            return error(20003, "user not exist");
        }
        outbox.put(account, String.format("%06d", random.nextInt(1000000)));
        return Backend.status(200);
    }

    private JsonObject resetPassword(String account, String password, String authCode) {
        if (!passwords.containsKey(account)) {
            return error(20003, "user not exist");
        }
        if (authCode == null || !authCode.equals(outbox.get(account)) || password == null) {
            return error(20010, "invalid auth code");
        }
        outbox.remove(account);
        passwords.put(account, password);
        return Backend.status(200);
    }

    private static JsonObject error(int status, String message) {
        JsonObject answer = Backend.status(status);
        answer.addProperty("error", message);
        return answer;
    }
}
