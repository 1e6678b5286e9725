/*
 * Loads the bubble style list once and caches it, and decodes asset images on demand into a cache
 * keyed by path. The singleton is built from the first caller's context and keeps only the
 * application context.
 */
package com.jz.bincar.videoedit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jz.bincar.videoedit.bean.TCBubbleInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subtitle bubble styles, read from assets/bubble/bubbleList.json. Each entry names its icon and
 * background image (paths inside assets; an empty background means plain text) and the text box
 * inside the background, in the image's pixels.
 */
public class TCBubbleManager {
    private static final String BUBBLE_LIST = "bubble/bubbleList.json";
    private static TCBubbleManager sInstance;
    private final Context mContext;
    private List<TCBubbleInfo> mBubbles;
    private final Map<String, Bitmap> mBitmapCache = new HashMap<>();

    private TCBubbleManager(Context context) {
        // The application context lets the singleton outlive whichever screen first asked for it.
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only on the first call; later calls ignore it.
     */
    public static synchronized TCBubbleManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TCBubbleManager(context);
        }
        return sInstance;
    }

    /** The styles in file order; empty when the list cannot be read. */
    public List<TCBubbleInfo> loadBubbles() {
        // The cached list is returned as the same object, even when it is empty after a failed
        // read, so a failure is not retried.
        if (mBubbles != null) {
            return mBubbles;
        }
        List<TCBubbleInfo> list = new ArrayList<>();
        try {
            // A parse error ends the loop in the catch below, keeping the entries already added
            // before the bad one.
            JSONArray array = new JSONObject(readAsset(BUBBLE_LIST)).getJSONArray("bubbleList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                TCBubbleInfo info = new TCBubbleInfo();
                // Missing keys give "" for strings and 0 for numbers, except the text size, which
                // falls back to 36.
                info.setIconPath(o.optString("icon"));
                info.setBubblePath(o.optString("bubble"));
                info.setWidth(o.optInt("width"));
                info.setHeight(o.optInt("height"));
                info.setDefaultSize(o.optInt("textSize", 36));
                info.setTop(o.optInt("textTop"));
                info.setLeft(o.optInt("textLeft"));
                info.setRight(o.optInt("textRight"));
                info.setBottom(o.optInt("textBottom"));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBubbles = list;
        return list;
    }

    /** The decoded asset image, cached; null for an empty path or a missing file. */
    public Bitmap getBitmapFromAssets(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap cached = mBitmapCache.get(path);
        // A recycled bitmap is decoded again and replaces its cache entry.
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        try (InputStream in = mContext.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A failed decode is not cached, so the next call tries again.
            if (bitmap != null) {
                mBitmapCache.put(path, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            // A missing or unreadable asset gives null without logging.
            return null;
        }
    }

    private String readAsset(String name) throws Exception {
        try (InputStream in = mContext.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decodes the whole asset as UTF-8 only after reading all of it, so a multi-byte
            // character is never split across buffers.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
