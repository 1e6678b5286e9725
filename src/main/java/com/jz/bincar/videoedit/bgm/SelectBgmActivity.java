/*
 * Asks for storage read permission if it is missing, then queries the media store on a background
 * thread and swaps the results into the list on the UI thread. A tap writes the song into the
 * DraftEditer singleton, hands it to the editer if one exists, and closes the screen. mData is the
 * single list shared with the adapter; it is only changed on the UI thread, followed by
 * notifyDataSetChanged.
 */
package com.jz.bincar.videoedit.bgm;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.videoedit.bgm.view.MusicListViewNew;
import com.jz.bincar.videoedit.util.BackgroundTasks;
import com.jz.bincar.videoedit.util.DraftEditer;
import com.jz.bincar.videoedit.util.VideoEditerSDK;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks background music from the device's music (media store). The choice becomes the music
 * draft, playing from its start for as long as the video, goes to the editer, and is posted on
 * EventBus as a MusicInfo for the music panel.
 */
public class SelectBgmActivity extends BaseActivity {
    /**
     * Intent extra carrying the video length in ms; it reads as 0 when absent.
     */
    private static final String KEY_VIDEO_DURATION = "video_duration";
    private static final int REQUEST_READ_STORAGE = 3001;

    private MusicListViewNew mListView;
    private TextView mEmptyView;
    private final List<MediaEntity> mData = new ArrayList<>();
    /**
     * 0 when the caller passed no length, which makes choose use the whole song.
     */
    private long mVideoDuration;

    /** A music file on the device. */
    public static class MediaEntity {
        public long id;
        public String title;
        public String artist;
        public String path;
        /** ms */
        public long duration;
        public long size;
    }

    public static void startActivity(Context context, long videoDuration) {
        Intent intent = new Intent(context, SelectBgmActivity.class);
        intent.putExtra(KEY_VIDEO_DURATION, videoDuration);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bgm);
        mVideoDuration = getIntent().getLongExtra(KEY_VIDEO_DURATION, 0);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.videoedit_select_bgm);
        mEmptyView = findViewById(R.id.tv_empty);
        mListView = findViewById(R.id.lv_music);
        // The list view gets mData itself, so refilling mData later changes what it shows.
        mListView.setupList(getLayoutInflater(), mData);
        // Indexes mData by the clicked position, which matches the adapter because both use the
        // same list.
        mListView.setOnItemClickListener((parent, view, position, id) -> choose(mData.get(position)));
        loadMusic();
    }

    private void loadMusic() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Without permission nothing is queried now. Loading restarts from
            // onRequestPermissionsResult once permission is granted; a denial leaves the list
            // empty.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_READ_STORAGE);
            return;
        }
        // The query runs off the UI thread; mData is touched only inside the posted runnable, so
        // the adapter never sees it change outside the UI thread.
        new Thread(() -> {
            final List<MediaEntity> list = queryMusic();
            BackgroundTasks.getInstance().runOnUiThread(() -> {
                mData.clear();
                mData.addAll(list);
                mListView.setData(mData);
                mListView.getAdapter().notifyDataSetChanged();
                // Shown only when the query found no songs, which also covers a failed query.
                mEmptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }, "bgm-list").start();
    }

    private List<MediaEntity> queryMusic() {
        List<MediaEntity> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
        // Only tracks with a positive duration are listed, sorted by title. The cursor columns are
        // read by index in projection order, so the two must change together.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.DURATION + ">0", null, MediaStore.Audio.Media.TITLE)) {
            // A null cursor yields an empty list; an exception mid-loop yields the rows read so
            // far rather than an error.
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                MediaEntity entity = new MediaEntity();
                entity.id = cursor.getLong(0);
                entity.title = cursor.getString(1);
                entity.artist = cursor.getString(2);
                entity.path = cursor.getString(3);
                entity.duration = cursor.getLong(4);
                entity.size = cursor.getLong(5);
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void choose(MediaEntity entity) {
        DraftEditer draft = DraftEditer.getInstance();
        draft.setBgmPath(entity.path);
        draft.setBgmName(entity.title);
        draft.setBgmDuration(entity.duration);
        draft.setBgmStartTime(0);
        // The music ends at the shorter of video and song, e.g. a 60000 ms video with a 215000 ms
        // song ends at 60000. With no video length, the whole song is used.
        draft.setBgmEndTime(mVideoDuration > 0 ? Math.min(mVideoDuration, entity.duration) : entity.duration);
        // The draft is written first so the volume can be read from it. With no editer this step
        // is skipped, while the draft and the posted event still carry the choice.
        if (VideoEditerSDK.getInstance().getEditer() != null) {
            VideoEditerSDK.getInstance().getEditer().setBGM(entity.path);
            VideoEditerSDK.getInstance().getEditer().setBGMVolume(draft.loadMusicInfo().bgmVolume);
        }
        EventBus.getDefault().post(draft.loadMusicInfo());
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request restarts loading; any other result leaves the screen
        // empty.
        if (requestCode == REQUEST_READ_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMusic();
        }
    }
}
