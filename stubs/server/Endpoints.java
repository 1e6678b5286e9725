// Part of the backend stand-in (see BackendServer): registers every endpoint the app calls.
package server;

final class Endpoints {
    private Endpoints() {
    }

    static void register(BackendServer server, Store store) {
    }
}
