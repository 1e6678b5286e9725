// Part of the backend stand-in (see BackendServer): one request, its JSON fields and its caller.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

public class Call {
    public final JsonObject body;
    public final byte[] raw;
    private final HttpExchange mExchange;
    private final Store mStore;

    Call(HttpExchange exchange, byte[] raw, Store store) {
        mExchange = exchange;
        this.raw = raw;
        this.body = BackendServer.parse(raw);
        mStore = store;
    }

    /** A field of the JSON body as text, or "" when it is absent or null. */
    public String str(String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public int integer(String name, int otherwise) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public String header(String name) {
        return mExchange.getRequestHeaders().getFirst(name);
    }

    public String contentType() {
        String type = header("Content-Type");
        return type == null ? "" : type;
    }

    /** The signed-in user: the body's userid with the token that login gave it (else the USERID and
     *  TOKEN headers, for the bodies the app sends without them), else null. */
    public JsonObject user() {
        if (!str("token").isEmpty() || !str("userid").isEmpty()) {
            return mStore.session(str("userid"), str("token"));
        }
        return mStore.session(header("USERID"), header("TOKEN"));
    }

    public JsonObject requireUser() {
        JsonObject user = user();
        if (user == null) {
            throw Reply.loginFirst();
        }
        return user;
    }
}
