// Part of the backend stand-in (see BackendServer): registers every endpoint the app calls.
package server;

final class Endpoints {
    private Endpoints() {
    }

    static void register(BackendServer server, Store store) {
        MiscApi.register(server, store);
        UserApi.register(server, store);
        ArticleApi.register(server, store);
        CommentApi.register(server, store);
        NoticeApi.register(server, store);
        GroupApi.register(server, store);
        LiveApi.register(server, store);
        MallApi.register(server, store);
        PayApi.register(server, store);
        UploadApi.register(server, store);
    }
}
