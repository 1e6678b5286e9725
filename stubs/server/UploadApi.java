// Part of the backend stand-in (see BackendServer): image uploads (base64 data URIs or multipart),
// kept in memory and served back by GET at {host}/files/<name>; upload signatures for the video
// upload stand-ins.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static server.Views.*;

final class UploadApi {
    private UploadApi() {
    }

    /** Stores a "data:image/png;base64,..." address (or bare base64) and answers its address. */
    static String save(Store store, String dataUri) {
        String type = "image/jpeg";
        String b64 = dataUri;
        if (dataUri.startsWith("data:")) {
            int comma = dataUri.indexOf(',');
            if (comma < 0) {
                throw Reply.fail("图片数据有误");
            }
            type = dataUri.substring(5, comma).replace(";base64", "");
            b64 = dataUri.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw Reply.fail("图片数据有误");
        }
        return store(store, bytes, type);
    }

    static String store(Store store, byte[] bytes, String type) {
        if (bytes.length == 0) {
            throw Reply.fail("图片为空");
        }
        String ext = type.contains("png") ? "png" : type.contains("gif") ? "gif" : type.contains("mp4") ? "mp4" : "jpg";
        String name = "up" + store.newId() + "." + ext;
        store.putFile(name, type, bytes);
        return "{host}/files/" + name;
    }

    /** The parts of a multipart body by name: {name: [content type or "", bytes, file name or null]}. */
    static Map<String, Object[]> parts(Call call) {
        Map<String, Object[]> out = new LinkedHashMap<>();
        String ct = call.contentType();
        int at = ct.indexOf("boundary=");
        if (!ct.startsWith("multipart/") || at < 0) {
            return out;
        }
        byte[] boundary = ("--" + ct.substring(at + 9).split(";")[0].replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = call.raw;
        int start = indexOf(raw, boundary, 0);
        while (start >= 0) {
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, boundary, start + boundary.length);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            String name = value(head, "name=\"");
            String file = head.contains("filename=\"") ? value(head, "filename=\"") : null;
            String type = "";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            out.put(name, new Object[]{type, Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2)), file});
            start = next;
        }
        return out;
    }

    private static String value(String head, String key) {
        int i = head.indexOf(key);
        if (i < 0) {
            return "";
        }
        int from = i + key.length();
        int to = head.indexOf('"', from);
        return to < 0 ? "" : head.substring(from, to);
    }

    /** The first file part of a multipart body, stored; null when there is none. */
    static String saveMultipart(Store store, Call call) {
        for (Object[] part : parts(call).values()) {
            if (part[2] != null) {
                return store(store, (byte[]) part[1], ((String) part[0]).isEmpty() ? "image/jpeg" : (String) part[0]);
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static JsonObject upload(Store store, Call call) {
        call.requireUser();
        String url = saveMultipart(store, call);
        if (url == null) {
            if (call.str("picture_source").isEmpty()) {
                throw Reply.fail("请选择图片");
            }
            url = save(store, call.str("picture_source"));
        }
        // "key" echoes the caller's key (the local path it uploaded) so it can match the reply
        return obj("url", url, "key", call.str("key").isEmpty() ? url : call.str("key"));
    }

    static void register(BackendServer server, Store store) {
        server.api("backend/forUpload/uploadAuthImage", call -> upload(store, call));
        server.api("backend/forUpload/uploadArticleImage", call -> upload(store, call));
        server.api("uploadimage.php", call -> upload(store, call));
        // signatures for the VOD / COS upload stand-ins, which never reach a cloud
        server.api("backend/forUpload/videoSign", call -> {
            JsonObject u = call.requireUser();
            // This is a random hex string, not a signed VOD upload signature, so it is accepted
            // only by videoupload.php below, which looks it up in upload_signs.
            String signature = UUID.randomUUID().toString().replace("-", "");
            synchronized (store) {
                store.list("upload_signs").add(obj("signature", signature, "userid", uid(u)));
            }
            return obj("signature", signature);
        });
        // the video upload stand-in (TXUGCPublish): multipart signature, video and cover
        server.api("videoupload.php", call -> {
            Map<String, Object[]> parts = parts(call);
            Object[] sign = parts.get("signature");
            if (sign == null || store.find("upload_signs", "signature", new String((byte[]) sign[1], StandardCharsets.UTF_8)) == null) {
                throw Reply.fail("签名无效");
            }
            Object[] video = parts.get("video");
            if (video == null || video[2] == null) {
                throw Reply.fail("请选择视频");
            }
            String videoUrl = store(store, (byte[]) video[1], ((String) video[0]).isEmpty() ? "video/mp4" : (String) video[0]);
            Object[] cover = parts.get("cover");
            String coverUrl = cover == null || cover[2] == null ? "" : store(store, (byte[]) cover[1], "image/jpeg");
            // The videoId is the stored file name (for example up1005.mp4), not a file id issued
            // by the VOD service.
            return obj("videoId", videoUrl.substring(videoUrl.lastIndexOf('/') + 1), "videoURL", videoUrl, "coverURL", coverUrl);
        });
        server.api("backend/forUpload/getUploadToken", call -> {
            call.requireUser();
            long now = System.currentTimeMillis() / 1000;
            // tmpSecretId and tmpSecretKey are fixed strings and sessionToken is a random UUID, so
            // these are not working COS temporary credentials and the real COS service would
            // refuse them.
            return obj("startTime", now, "expiredTime", now + 1800, "credentials",
                    obj("sessionToken", UUID.randomUUID().toString(), "tmpSecretId", "stand-in", "tmpSecretKey", "stand-in"));
        });
    }
}
