// Part of the backend stand-in (see BackendServer): the H5 pages and images, served on GET.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Pages {
    private Pages() {
    }

    static void serve(HttpExchange ex, Store store, String base, String path, String query) throws IOException {
        // uploads: {host}/files/<name> arrives as "files" + name
        byte[] upload = store.file(path);
        if (upload != null) {
            BackendServer.send(ex, 200, store.fileType(path), upload);
            return;
        }
        if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
            // Any .png, .jpg, .jpeg or .gif path that was not uploaded gets the same kind of
            // generated solid square, sent as image/png even for a .jpg or .gif name, rather than
            // a stored picture.
            BackendServer.send(ex, 200, "image/png", png(path));
            return;
        }
        String title = path;
        String body = "";
        // articleApp/{uuid}/android and article/web/{uuid}: the article's own text
        String[] parts = path.split("/");
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].startsWith("article")) {
                JsonObject article = store.find("articles", "article_uuid", parts[i + 1]);
                if (article != null) {
                    title = article.get("title").getAsString();
                    body = article.has("content") ? article.get("content").getAsString() : "";
                }
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3><div>" + body.replace("{host}", base) + "</div></body></html>";
        BackendServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A plain placeholder: one solid square, its colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int size = 64;
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        byte[] rows = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            rows[i++] = 0;
            for (int x = 0; x < size; x++) {
                rows[i++] = (byte) (rgb >> 16);
                rows[i++] = (byte) (rgb >> 8);
                rows[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(data, "IHDR", ihdr.toByteArray());
        chunk(data, "IDAT", z.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
