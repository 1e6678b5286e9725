// Part of the backend stand-in (see BackendServer): the reply codes the app reads.
package server;

import com.google.gson.JsonElement;

public final class Reply {
    private Reply() {
    }

    /** A reply other than "200": "208"/"209" make the app ask for a login, others show the message. */
    public static class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final String code;
        final JsonElement data;

        Failure(String code, String message) {
            this(code, message, null);
        }

        Failure(String code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    public static Failure fail(String message) {
        return new Failure("201", message);
    }

    public static Failure loginFirst() {
        return new Failure("208", "请登录");
    }
}
