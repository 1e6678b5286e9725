/*
 * Tests the music screen against an installed media-store provider holding generated song files.
 * The first test opens the screen for an 8000 ms clip in the cut screen and picks the single song.
 * It checks that the draft stored the song for 0 to 8000 ms and that a MusicInfo EventBus event
 * carried its path. The second test opens the screen without the storage permission. It checks
 * that the screen asks for it, lists nothing and lists the song once the grant is reported. The
 * static sPosted field carries the event from the subscriber to the assertions.
 */
package com.jz.bincar.videoedit.bgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.SendVideoActivityTest;
import com.jz.bincar.videoedit.bean.MusicInfo;
import com.jz.bincar.videoedit.activity.TCVideoCutActivity_;
import com.jz.bincar.videoedit.util.DraftEditer;
import com.jz.bincar.videoedit.util.VideoEditerSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The music screen of the editor: the device's music from the media store; a choice becomes the video's music. */
public class SelectBgmActivityTest extends AppTest {
    /**
     * Static because the static nested Panel writes it and the test method reads it.
     */
    private static MusicInfo sPosted;

    /**
     * Takes the cut screen's place as an EventBus subscriber, catching the MusicInfo the music
     * screen posts when a song is chosen.
     */
    public static class Panel {
        @Subscribe
        public void onMusic(MusicInfo info) {
            sPosted = info;
        }
    }

    private final Panel mPanel = new Panel();

    @After
    public void closeScreens() {
        // EventBus.getDefault() lives for the whole process and rejects a second registration of
        // the same object, so the subscriber is removed after each test.
        EventBus.getDefault().unregister(mPanel);
        DraftEditer.getInstance().clear();
        SendVideoActivityTest.closeAll();
    }

    @Test
    public void chosenSongPlaysForTheVideosLength() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File song = song("road.mp3");
        SendVideoActivityTest.MediaStoreProvider store = SendVideoActivityTest.MediaStoreProvider.install();
        store.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio(song, "公路之歌", 30000));
        // Registered before the song is picked so the post is caught.
        EventBus.getDefault().register(mPanel);

        // an 8 s video in the editor, whose music panel opens the screen
        TCVideoCutActivity_ editor = SendVideoActivityTest.show(TCVideoCutActivity_.class,
                new Intent().putExtra("key_video_editer_path", SendVideoActivityTest.video("v.mp4", 8000).getAbsolutePath()));
        assertTrue(Pump.until(() -> VideoEditerSDK.getInstance().getEditer() != null));
        // The music screen is started straight from the editor with the clip's duration; the
        // started intent is captured and run with show().
        SelectBgmActivity.startActivity(editor, VideoEditerSDK.getInstance().getVideoDuration());
        Intent intent = shadowOf(editor).getNextStartedActivity();
        SelectBgmActivity screen = SendVideoActivityTest.show(SelectBgmActivity.class, intent);
        ListView list = screen.findViewById(R.id.lv_music);
        // The adapter count shows the data arrived and the child count shows a row is laid out to
        // click.
        assertTrue(Pump.until(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1));
        // The empty-list notice stays hidden while at least one song is listed.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);

        // Choosing a song finishes the screen at once, so no pumping is needed.
        assertTrue(screen.isFinishing());
        MusicInfo music = DraftEditer.getInstance().loadMusicInfo();
        assertEquals(song.getAbsolutePath(), music.path);
        assertEquals("公路之歌", music.name);
        // The 30000 ms song is cut to the 8000 ms clip length passed to startActivity: start 0,
        // end 8000.
        assertEquals(0, music.startTime);
        assertEquals(8000, music.endTime);
        assertNotNull(sPosted);
        assertEquals(song.getAbsolutePath(), sPosted.path);
    }

    /** Without the storage permission the screen asks for it and lists the music once it is granted. */
    @Test
    public void musicIsListedOnceStorageMayBeRead() throws Exception {
        // No permission is granted in this test, so the screen must ask before reading the media
        // store.
        SendVideoActivityTest.MediaStoreProvider store = SendVideoActivityTest.MediaStoreProvider.install();
        store.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio(song("a.mp3"), "晨曦", 20000));
        SelectBgmActivity screen = SendVideoActivityTest.show(SelectBgmActivity.class, new Intent());
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        ListView list = screen.findViewById(R.id.lv_music);
        // Before the grant, the song in the store must not be listed.
        assertEquals(0, list.getAdapter().getCount());

        // Robolectric does not answer permission requests itself: the grant is set on the shadow
        // application first, then the result is delivered by hand, which makes the screen load the
        // list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Pump.until(() -> list.getAdapter().getCount() == 1));
    }

    /**
     * SIZE comes from f.length(), so the file must be written first; song() files give 2048.
     */
    private static ContentValues audio(File f, String title, long durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, f.getAbsolutePath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, "车友乐队");
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.SIZE, f.length());
        return values;
    }

    /**
     * A 2048-byte file of zeros in the cache dir, existing so the store row's path and size refer
     * to a real file.
     */
    private static File song(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        return f;
    }
}
