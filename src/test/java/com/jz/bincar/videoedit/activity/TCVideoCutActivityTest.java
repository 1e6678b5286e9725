/*
 * Runs the cut screen end to end. The test puts a 30 s song file into an installed media-store
 * provider and opens the cut screen on an 8000 ms generated clip. It then adds a subtitle, narrows
 * the subtitle's time on the poster-time screen, adds a sticker and picks the song through the
 * music screen. Last it presses next and reads private fields of the SDK editer to prove all three
 * reached the export. Screens are shown and closed through SendVideoActivityTest helpers, and the
 * editer and draft come from singletons, so the @After step has to reset them for the next test.
 */
package com.jz.bincar.videoedit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.R;
import com.jz.bincar.activity.SendVideoActivityTest;
import com.jz.bincar.videoedit.base.TimeLineView;
import com.jz.bincar.videoedit.bgm.SelectBgmActivity;
import com.jz.bincar.videoedit.util.DraftEditer;
import com.jz.bincar.videoedit.util.VideoEditerSDK;
import com.jz.bincar.videoedit.view.FloatLayerView;
import com.jz.bincar.videoedit.view.FloatLayerViewGroup;
import com.tencent.ugc.TXVideoEditer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The cut screen's panels: a subtitle (its time set on the time screen), a sticker and music go over the preview and
 * into the exported edit.
 */
public class TCVideoCutActivityTest extends AppTest {

    /**
     * DraftEditer is a process-wide singleton and shown screens stay open between tests, so both
     * are cleared here; otherwise the next test would start with this test's music and screens.
     */
    @After
    public void closeScreens() {
        DraftEditer.getInstance().clear();
        SendVideoActivityTest.closeAll();
    }

    @Test
    public void subtitleStickerAndMusicAreInTheExportedEdit() throws Exception {
        // Granted up front so the music screen can read the media store straight away instead of
        // first asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "road.mp3");
        // 2048 zero bytes are enough for the file to exist at the path the media-store row points
        // to; the last assertion compares the editer's music path with this path.
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[2048]);
        }
        ContentValues audio = new ContentValues();
        audio.put(MediaStore.Audio.Media.DATA, song.getAbsolutePath());
        audio.put(MediaStore.Audio.Media.TITLE, "公路之歌");
        // 30000 ms is longer than the 8000 ms clip, so picking the song does not depend on the
        // song's own length.
        audio.put(MediaStore.Audio.Media.DURATION, 30000L);
        SendVideoActivityTest.MediaStoreProvider.install().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio);
        // The cut screen takes the clip's path from this extra; video() makes a clip of 8000 ms,
        // which the subtitle times below are measured against.
        TCVideoCutActivity_ cut = SendVideoActivityTest.show(TCVideoCutActivity_.class, new Intent()
                .putExtra("key_video_editer_path", SendVideoActivityTest.video("v.mp4", 8000).getAbsolutePath()));
        // The editer may not exist right after show(), so the test pumps until it does and keeps
        // that instance for the field checks at the end.
        assertTrue(Pump.until(() -> VideoEditerSDK.getInstance().getEditer() != null));
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();

        // Each panel button opens a popup; the popup's first list item is taken as the subtitle
        // style.
        cut.findViewById(R.id.tv_edit_subtitle).performClick();
        firstItem(panel()).performClick();
        FloatLayerViewGroup bubbles = cut.findViewById(R.id.bubble_container);
        // One tap on one style must add exactly one floating subtitle.
        assertEquals(1, bubbles.getChildCount());
        // tap the subtitle, then its edit handle (top right corner; a little outside, off the delete handle)
        FloatLayerView bubble = bubbles.getOperationView(0);
        // Down and up at the same point is a tap, which selects the subtitle so its handles
        // respond.
        touch(bubbles, bubble.getCenterX(), bubble.getCenterY(), bubble.getCenterX());
        // For an image at x 100 with width 200 the touch lands at x 308 and 8 px above the image's
        // top edge.
        float editX = bubble.getImageX() + bubble.getImageWidth() + 8;
        touch(bubbles, editX, bubble.getImageY() - 8, editX);
        // The edit handle only starts the time screen; show() runs the started intent so the
        // screen can be driven.
        TCPosterTimeActivity time = SendVideoActivityTest.show(TCPosterTimeActivity.class,
                shadowOf(cut).getNextStartedActivity());
        TimeLineView line = time.findViewById(R.id.timeline_motion_view);
        View slider = line.getSliderLayer().getChildAt(0);
        // drag the end handle from the clip's end to its middle
        touch(slider, slider.getWidth(), 10, slider.getWidth() / 2f);
        // Confirming hands the chosen range back to the subtitle: the end handle dragged to the
        // middle of the 8000 ms clip gives an end of 4000, and the start stays 0.
        time.findViewById(R.id.iv_ok).performClick();
        assertEquals(0, bubble.getStartTime());
        assertEquals(4000, bubble.getEndTime());

        // The sticker panel uses the same popup list id, so firstItem works for it as well.
        cut.findViewById(R.id.tv_edit_paster).performClick();
        firstItem(panel()).performClick();
        ViewGroup stickers = cut.findViewById(R.id.paster_container);
        assertEquals(1, stickers.getChildCount());

        cut.findViewById(R.id.tv_edit_music).performClick();
        // The panel is kept so its name and edit controls can be checked after the music screen
        // returns.
        View music = panel();
        music.findViewById(R.id.ll_add_bgm).performClick();
        SelectBgmActivity bgm = SendVideoActivityTest.show(SelectBgmActivity.class, shadowOf(cut).getNextStartedActivity());
        ListView list = bgm.findViewById(R.id.lv_music);
        // The list fills from the media store after the screen opens; the single inserted song
        // gives exactly one row.
        assertTrue(Pump.until(() -> list.getChildCount() == 1));
        // Picking the row sends the song back to the still-open music panel, which then shows its
        // title and the edit controls.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("公路之歌", ((TextView) music.findViewById(R.id.tv_bgm_name)).getText().toString());
        assertEquals(View.VISIBLE, music.findViewById(R.id.ll_edit_music).getVisibility());
        music.findViewById(R.id.iv_ok).performClick();

        // Next hands the edit over and closes the cut screen, so finishing marks the point when
        // the editer has received everything.
        cut.findViewById(R.id.tv_next).performClick();
        assertTrue(Pump.until(cut::isFinishing));
        // The editer keeps the subtitles, stickers and music path in private fields, read by
        // reflection: one subtitle, one sticker and the song's path.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(editer, "mSubtitles")).size());
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(editer, "mPasters")).size());
        assertEquals(song.getAbsolutePath(), ReflectionHelpers.getField(editer, "mBgmPath"));
    }

    /** A finger down at (x, y), moved to (toX, y), and up. */
    private static void touch(View view, float x, float y, float toX) {
        // All three events use down and event time 0 and no meta state; only x changes, so the
        // gesture is a straight horizontal drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The content of the panel shown last. */
    private static View panel() {
        // The shadow application records popups as they are shown; the newest one is the panel
        // opened by the last button click.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    private static View firstItem(View panel) {
        RecyclerView items = panel.findViewById(R.id.rv_paster_pop);
        // The panel's items may be bound after the popup shows, so the test pumps until at least
        // one row exists before taking row 0.
        assertTrue(Pump.until(() -> items.getChildCount() > 0));
        return items.getChildAt(0);
    }
}
