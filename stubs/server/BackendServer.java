// Stand-in for the app's REST backend, mall, pay, upload and H5 hosts (MyUrl), which can't be reached here.
// A JDK HTTP server on a loopback port: every host of MyUrl arrives as the first path segment
// (MyUrl.at with -Dbincar.host), each endpoint answers from the in-memory Store, computed from the
// request and the state; GET serves the H5 pages and plain placeholder images.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    public static final String HOST_PROPERTY = "bincar.host";

    private static BackendServer running;

    private final HttpServer mServer;
    private final Store mStore;
    private final Map<String, Api> mApis = new HashMap<>();

    /** One endpoint: answers a call with the reply's "data", or throws Reply.Failure. */
    public interface Api {
        Object handle(Call call);
    }

    private BackendServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mStore = Store.load();
        Endpoints.register(this, mStore);
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    /** Starts the server once per process on a free loopback port and points MyUrl at it. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer(Integer.getInteger("bincar.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(HOST_PROPERTY, running.base());
        }
        return running;
    }

    public String base() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public Store store() {
        return mStore;
    }

    void api(String name, Api api) {
        mApis.put(name, api);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // "/api.car.carforum.example/api/userinfo.php" -> host, endpoint "userinfo.php"
            String[] parts = path.substring(1).split("/", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            if ("GET".equals(ex.getRequestMethod())) {
                Pages.serve(ex, mStore, base(), rest, ex.getRequestURI().getQuery());
                return;
            }
            String name = rest.startsWith("api/") ? rest.substring(4) : rest;
            Api api = mApis.get(name);
            Call call = new Call(ex, readBody(ex), mStore);
            JsonObject reply = new JsonObject();
            if (api == null) {
                reply.addProperty("code", "404");
                reply.addProperty("message", "no such endpoint: " + name);
            } else {
                try {
                    JsonElement data;
                    // one call at a time against the store, so a test never reads a record half written
                    synchronized (mStore) {
                        data = new Gson().toJsonTree(api.handle(call));
                    }
                    reply.addProperty("code", "200");
                    reply.addProperty("message", "success");
                    reply.add("data", data);
                } catch (Reply.Failure f) {
                    reply.addProperty("code", f.code);
                    reply.addProperty("message", f.getMessage());
                    if (f.data != null) {
                        reply.add("data", f.data);
                    }
                }
            }
            // seed addresses are written "{host}/..." and point back at this server
            String text = reply.toString().replace("{host}", base());
            send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server on its own: java server.BackendServer [port]. */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("bincar.port", args[0]);
        }
        System.out.println("backend stand-in at " + start().base());
        Thread.currentThread().join();
    }

    /** Parses a JSON request body; a multipart or empty body gives an empty object. */
    static JsonObject parse(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
