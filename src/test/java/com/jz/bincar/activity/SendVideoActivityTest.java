/*
 * Tests the video publishing path: picking a clip from a fake media store, cutting and exporting
 * it, uploading it, then adding tags, title, class or a chosen cover and saving an article or
 * draft. Screens are opened through show, which records each ActivityController so closeAll, run
 * after every test, can tear them down. Video files are a few KB of pattern bytes that
 * ShadowMediaMetadataRetriever is told to describe as 720x1280 with a given duration. The export's
 * own output is described only once it appears on disk. MediaStoreProvider serves the picker's
 * media-store queries from inserted rows.
 */
package com.jz.bincar.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.manager.AppStatusManager;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.videoedit.activity.TCCoverCreateActivity3;
import com.jz.bincar.videoedit.activity.TCVideoCutActivity_;
import com.jz.bincar.videoedit.activity.TCVideoPickerActivity;
import com.jz.bincar.videoedit.interfaces.UGCKitResult;
import com.jz.bincar.videoedit.util.VideoEditerSDK;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendVideoActivityTest extends AppTest {
    /**
     * Static, so it spans tests in the class; closeAll empties it after each one.
     */
    private static final List<ActivityController<?>> sOpened = new ArrayList<>();

    /** Destroys the screens a test opened, so none of them stays subscribed to EventBus for the next test. */
    @After
    public void closeScreens() {
        closeAll();
    }

    /** Picking a video in the media store, cutting and exporting it uploads the file to the backend. */
    @Test
    public void pickedAndCutVideoIsUploaded() throws Exception {
        signIn("13800000001");
        File clip = video("clip.mp4", 12000);
        mediaStoreHolds(clip);
        // The send screen is opened with an empty intent; each later screen is built from the
        // intent the previous one tried to start.
        SendVideoActivity send = show(SendVideoActivity.class, new Intent());

        // ll_voido starts the picker; the start request is read back and the picker built by show,
        // since Robolectric does not launch it.
        send.findViewById(R.id.ll_voido).performClick();
        Intent pick = shadowOf(send).getNextStartedActivity();
        assertEquals(TCVideoPickerActivity.class.getName(), pick.getComponent().getClassName());
        TCVideoPickerActivity picker = show(TCVideoPickerActivity.class, pick);
        RecyclerView grid = picker.findViewById(R.id.rv_video);
        // Both the adapter count and a laid-out child are awaited, because the click needs a real
        // child view.
        assertTrue(Pump.until(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1));
        grid.getChildAt(0).findViewById(R.id.iv_thumb).performClick();
        picker.findViewById(R.id.tv_next).performClick();

        Intent cutIntent = shadowOf(picker).getNextStartedActivity();
        // The cut screen receives the picked file's absolute path under this extra key.
        assertEquals(clip.getAbsolutePath(), cutIntent.getStringExtra("key_video_editer_path"));
        TCVideoCutActivity_ cut = show(TCVideoCutActivity_.class, cutIntent);
        // next is tapped only once the cut screen has set up the shared editor instance.
        assertTrue(Pump.until(() -> VideoEditerSDK.getInstance().getEditer() != null));
        File movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // A snapshot of the movies directory, so the export's file can be told apart from any
        // earlier ones.
        Set<String> before = new HashSet<>(Arrays.asList(list(movies)));
        cut.findViewById(R.id.tv_next).performClick();
        // the export's output is new; the retriever knows nothing of it until registered
        File out = awaitNewFile(movies, before);
        // The output is described with the same 12000 ms and 720x1280 as the picked clip.
        describe(out, 12000);

        TextView progress = send.findViewById(R.id.tv_progress);
        assertTrue(Pump.until(() -> "上传完成".equals(progress.getText().toString())));
        // The picker and the cut screen both end up finishing by the time the upload completes.
        assertTrue(picker.isFinishing());
        assertTrue(cut.isFinishing());
        // The upload signature was requested under the signed-in user's id, which signInUser looks
        // up by phone.
        JsonObject sign = store().list("upload_signs").get(0);
        assertEquals(signInUser(), sign.get("userid").getAsString());
        byte[] uploaded = uploaded(".mp4");
        assertNotNull(uploaded);
        // uploaded returns the newest .mp4 the backend received; it must equal the picked clip
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), uploaded);
    }

    /** When the upload signature is refused (the session has ended), the upload fails and the video can be picked again. */
    @Test
    public void refusedSignatureOffersThePickerAgain() throws Exception {
        signIn("13800000001");
        SendVideoActivity send = show(SendVideoActivity.class, new Intent());
        // Replacing the stored token after the screen opened makes the signature request carry a
        // token the backend refuses.
        SPUtil.putString(SpKey.KEY_TOKEN, "ended");
        UGCKitResult result = new UGCKitResult();
        result.outputPath = video("export.mp4", 12500).getAbsolutePath();
        // Posting a UGCKitResult on EventBus is how the send screen hears of an export, so this
        // starts the upload without running the editor.
        EventBus.getDefault().post(result);
        TextView progress = send.findViewById(R.id.tv_progress);
        assertTrue(Pump.until(() -> "上传失败".equals(progress.getText().toString())));
        // After the failure the video entry shows again, and publishing only toasts that the
        // upload failed.
        assertEquals(View.VISIBLE, send.findViewById(R.id.ll_voido).getVisibility());
        send.findViewById(R.id.bt_publisher).performClick();
        assertEquals("视频上传失败", ShadowToast.getTextOfLatestToast());
    }

    /** After the upload: tags from the tag screen, a title and description, then a class on the class screen; the article is stored and edits with its description. */
    @Test
    public void publishedVideoIsStoredWithTitleTagsAndClass() throws Exception {
        // the export's first frame, which the send screen uploads as the cover
        File export = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM), "export.mp4");
        // Registered before uploaded() posts the export, since that helper writes DCIM/export.mp4,
        // the same path whose frame 0 this provides.
        ShadowMediaMetadataRetriever.addFrame(export.getAbsolutePath(), 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        SendVideoActivity send = uploaded();
        ((EditText) send.findViewById(R.id.et_title)).setText("周末自驾去山里");
        ((EditText) send.findViewById(R.id.et_content)).setText("山路弯多，慢点开");
        send.findViewById(R.id.atv_tags).performClick();
        Intent tagsIntent = shadowOf(send).getNextStartedActivity();
        // delivered round-trips the intent through a Parcel, so the tag screen reads its extras as
        // it would after a real start.
        EditTagsActivity tags = show(EditTagsActivity.class, delivered(tagsIntent));
        ViewGroup recommended = tags.findViewById(R.id.etv_recommend_tags);
        // One recommended tag view is awaited per stored tag; index 1 is then the second stored
        // tag, which the send screen must show as "#name ".
        assertTrue(Pump.until(() -> recommended.getChildCount() == store().list("tags").size()));
        recommended.getChildAt(1).findViewById(R.id.text).performClick();
        tags.findViewById(R.id.tv_right_text).performClick();
        Pump.until(tags::isFinishing);
        String tag = store().list("tags").get(1).get("name").getAsString();
        assertEquals("#" + tag + " ", ((TextView) send.findViewById(R.id.tv_article_tags)).getText().toString());

        // With tags and title set, publishing first opens the class screen, whose start is read
        // back here.
        send.findViewById(R.id.bt_publisher).performClick();
        Intent classIntent = shadowOf(send).getNextStartedActivity();
        assertEquals(VideoSelectClassActivity.class.getName(), classIntent.getComponent().getClassName());
        VideoSelectClassActivity classes = show(VideoSelectClassActivity.class, classIntent);
        RecyclerView one = classes.findViewById(R.id.rv_one);
        RecyclerView two = classes.findViewById(R.id.rv_two);
        // More than one child means the first-level list has loaded.
        assertTrue(Pump.until(() -> one.getChildCount() > 1));
        clickItemNamed(one, "用车");
        // Picking the first-level item loads its second level, three entries in this store.
        Pump.until(() -> two.getChildCount() == 3);
        clickItemNamed(two, "维修");
        classes.findViewById(R.id.tv_right_text).performClick();

        // Confirming the class publishes; the class screen finishing is the sign the article is
        // stored.
        assertTrue(Pump.until(classes::isFinishing));
        JsonObject article = store().find("articles", "title", "周末自驾去山里");
        assertNotNull(article);
        assertEquals("2", article.get("type").getAsString());
        assertEquals("0", article.get("is_draft").getAsString());
        assertEquals(tag, article.get("tags").getAsString());
        // classifyid holds the two picked ids, one per class level, joined by a comma.
        assertEquals("3,32", article.get("classifyid").getAsString());
        // duration is in whole seconds, so the 12500 ms export is stored as 12; video_size joins
        // the described 720 and 1280 with an asterisk.
        assertEquals("12", article.get("duration").getAsString());
        assertEquals("720*1280", article.get("video_size").getAsString());
        assertTrue(article.get("video").getAsString().endsWith(".mp4"));
        assertEquals("山路弯多，慢点开", article.get("content").getAsString());
        assertTrue(send.isFinishing());
        // Reopening the article by its uuid checks that the description comes back into the edit
        // screen.
        EditVideoActivity edit = show(EditVideoActivity.class,
                new Intent().putExtra("article_uuid", article.get("article_uuid").getAsString()));
        EditText content = edit.findViewById(R.id.et_content);
        assertTrue(Pump.until(() -> "山路弯多，慢点开".equals(content.getText().toString())));
    }

    /** A frame chosen on the cover screen becomes the cover: it is uploaded and a draft carries it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the overlay snapshot needs real bitmaps (legacy createBitmap hands back the cache)
    public void chosenCoverIsUploadedAndSavedWithTheDraft() throws Exception {
        SendVideoActivity send = uploaded();
        Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // Frame 0 of the editor's current video path is red, so the stored cover can be checked by
        // colour.
        ShadowMediaMetadataRetriever.addFrame(VideoEditerSDK.getInstance().getmVideoPath(), 0, frame);
        send.findViewById(R.id.tv_cover).performClick();
        // The cover screen is started for a result; the request keeps the intent needed to route
        // the result back.
        ShadowActivity.IntentForResult request = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(TCCoverCreateActivity3.class.getName(), request.intent.getComponent().getClassName());
        TCCoverCreateActivity3 cover = show(TCCoverCreateActivity3.class, request.intent);
        cover.findViewById(R.id.iv_ok).performClick();
        assertTrue(Pump.until(cover::isFinishing));
        // The cover screen ends with result code 1002, and that same code is handed to the send
        // screen below.
        assertEquals(1002, shadowOf(cover).getResultCode());
        // The article count is taken first so the draft can be shown to add exactly one row.
        int articles = store().list("articles").size();
        // receiveResult delivers the cover screen's result intent to the send screen, after which
        // the editor holds a cover bitmap.
        shadowOf(send).receiveResult(request.intent, 1002, shadowOf(cover).getResultIntent());
        assertNotNull(VideoEditerSDK.getInstance().getCoverBitmap());

        // the reply to the cover upload (no view shows it) is in once the screen has noted the address
        assertTrue(Pump.until(() -> !ReflectionHelpers.<String>getField(send, "imgAll").isEmpty()));
        ((EditText) send.findViewById(R.id.et_title)).setText("雨天试驾新车");
        send.findViewById(R.id.bt_draft).performClick();
        assertTrue(Pump.until(send::isFinishing));
        JsonObject draft = store().find("articles", "title", "雨天试驾新车");
        assertEquals("1", draft.get("is_draft").getAsString());
        assertEquals(articles + 1, store().list("articles").size());
        // The stored file name is the part of the cover address after its last slash, used to
        // fetch the uploaded bytes.
        String coverUrl = draft.getAsJsonArray("titleimg").get(0).getAsString();
        byte[] png = store().file(coverUrl.substring(coverUrl.lastIndexOf('/') + 1));
        Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
        int pixel = stored.getPixel(0, 0);
        // The top-left pixel must be strongly red, showing that the chosen frame is what reached
        // the store as the cover.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
    }

    // ---- helpers ----

    /** Opens a screen as AppTest.open does; it is destroyed after the test. */
    public static <T extends Activity> T show(Class<T> cls, Intent intent) {
        // The app status is set before the screen is created, so its setup sees status 1.
        AppStatusManager.getInstance().setAppStatus(1);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // Recorded before setup, so a screen whose setup throws is still torn down by closeAll.
        sOpened.add(controller);
        controller.setup();
        return controller.get();
    }

    public static void closeAll() {
        for (ActivityController<?> c : sOpened) {
            try {
                // Each controller is taken through pause, stop and destroy on its own, so a
                // RuntimeException from one already ended does not skip the rest.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        // Emptied so the next test starts with no screens to close.
        sOpened.clear();
    }

    /** The send screen after a video came out of the editor (as the export posts it) and finished uploading. */
    public static SendVideoActivity uploaded() throws IOException {
        // Signs in as the phone used throughout, before the send screen opens.
        signIn("13800000001");
        SendVideoActivity send = show(SendVideoActivity.class, new Intent());
        UGCKitResult result = new UGCKitResult();
        result.outputPath = video("export.mp4", 12500).getAbsolutePath();
        EventBus.getDefault().post(result);
        TextView progress = send.findViewById(R.id.tv_progress);
        // Returns only after the progress text reports completion, so callers start from a
        // finished upload.
        assertTrue(Pump.until(() -> "上传完成".equals(progress.getText().toString())));
        return send;
    }

    /** The intent as the system hands it to the started screen: its extras go through a parcel. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads back what was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Clicks the first laid-out row whose tv_class_name text matches; only attached children are
     * searched, so the item must be on screen, and every row must have that view.
     */
    public static void clickItemNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_class_name);
            if (name.equals(text.getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    private static String signInUser() {
        // Finds the user row by phone and returns its userid.
        return store().find("users", "phone", "13800000001").get("userid").getAsString();
    }

    /** The latest file of this extension uploaded to the backend, or null. */
    static byte[] uploaded(String ext) {
        // Upload names are "up", an id and the extension; counting down from the store's newId to
        // 1000 makes the highest-numbered match win, and a non-numeric id throws
        // NumberFormatException.
        for (int i = Integer.parseInt(store().newId()); i >= 1000; i--) {
            byte[] b = store().file("up" + i + ext);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private static String[] list(File dir) {
        // File.list returns null when the path is not a readable directory, so an empty array is
        // given back instead.
        String[] names = dir.list();
        return names == null ? new String[0] : names;
    }

    /** Waits (without running the main looper) for the export to write a new .mp4 file in dir. */
    private static File awaitNewFile(File dir, Set<String> before) throws InterruptedException {
        // Waits up to 60 s, sleeping 20 ms between scans; nothing posted to the main looper runs
        // during this wait.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            for (String name : list(dir)) {
                // The first .mp4 name missing from the snapshot is taken as the export.
                if (name.endsWith(".mp4") && !before.contains(name)) {
                    return new File(dir, name);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no export in " + dir);
    }

    /** A local video file of some bytes, known to the metadata retriever as 720x1280 and durationMs long. */
    public static File video(String name, long durationMs) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted on the application so the screens see them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // Creates the DCIM directory if it is missing, before writing the file.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            byte[] bytes = new byte[4096];
            for (int i = 0; i < bytes.length; i++) {
                // A 4096-byte pattern seeded by the name's hash, so differently named files
                // differ; byte 1, for example, is 31 plus the hash, cut to 8 bits.
                bytes[i] = (byte) (i * 31 + name.hashCode());
            }
            out.write(bytes);
        }
        describe(f, durationMs);
        return f;
    }

    /**
     * Registers the duration and a 720x1280 size for this absolute path; the retriever matches by
     * path, so the file need not hold real video.
     */
    static void describe(File f, long durationMs) {
        String path = f.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    }

    /** Puts the files in the media store's video table, as the gallery does. */
    public static void mediaStoreHolds(File... files) {
        // The same provider comes back on every call, so files added in earlier calls stay listed.
        MediaStoreProvider store = MediaStoreProvider.install();
        for (File f : files) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, f.getAbsolutePath());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, f.getName());
            // Every row gets 12000 ms whatever the file; DATE_ADDED is in seconds, hence
            // lastModified's milliseconds divided by 1000.
            values.put(MediaStore.Video.Media.DURATION, 12000L);
            values.put(MediaStore.Video.Media.DATE_ADDED, f.lastModified() / 1000);
            // the media scanner's side: apps may not write _data through the resolver
            store.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /** The media store under Robolectric: one table per content uri, rows as inserted. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are keyed by the exact Uri; a query on any other Uri, even a child of it, finds
         * none.
         */
        private final Map<Uri, List<ContentValues>> mTables = new HashMap<>();

        public static MediaStoreProvider install() {
            // An already registered MediaStoreProvider is reused; otherwise a fresh one is
            // registered under MediaStore.AUTHORITY.
            ContentProvider p = ShadowContentResolver.getProvider(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            if (!(p instanceof MediaStoreProvider)) {
                p = new MediaStoreProvider();
                ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, p);
            }
            return (MediaStoreProvider) p;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the requested columns; selection, args and sort are ignored,
            // and _ID is the 1-based row position.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<ContentValues> rows = mTables.get(uri);
            for (int i = 0; rows != null && i < rows.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = MediaStore.MediaColumns._ID.equals(projection[c]) ? i + 1 : rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = mTables.computeIfAbsent(uri, u -> new ArrayList<>());
            rows.add(values);
            // The returned Uri ends with the 1-based row number, the same _ID a query gives that
            // row.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only insert changes data; delete and update touch nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

