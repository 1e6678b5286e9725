// Part of the backend stand-in (see BackendServer): the reply codes the app reads.
package server;

public final class Reply {
    private Reply() {
    }

    /** A reply other than "200": "208"/"209" make the app ask for a login, others show the message. */
    public static class Failure extends RuntimeException {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static Failure fail(String message) {
        return new Failure("201", message);
    }

    public static Failure loginFirst() {
        return new Failure("208", "请登录");
    }
}
