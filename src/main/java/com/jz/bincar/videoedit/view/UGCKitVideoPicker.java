/*
 * Lists the device's videos in a grid, newest first, and keeps the user's picks in tap order.
 * loadVideos needs read-storage permission. Without it, loadVideos asks the hosting Activity and
 * returns, leaving mLoaded false so resumeRequestBitmap tries again. The media-store query runs on
 * its own thread, and the results are added to the adapter on the UI thread. Each tap goes through
 * toggle, which renumbers the picks, updates the count label and posts a VideoSelectEvent. Next
 * refuses an empty or damaged selection and otherwise hands over a copy.
 */
package com.jz.bincar.videoedit.view;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jz.bincar.R;
import com.jz.bincar.utils.T;
import com.jz.bincar.videoedit.adapter.TCVideoEditerListAdapter;
import com.jz.bincar.videoedit.bean.TCVideoFileInfo;
import com.jz.bincar.videoedit.event.VideoSelectEvent;
import com.jz.bincar.videoedit.util.BackgroundTasks;
import com.jz.bincar.videoedit.util.VideoChecker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Grid of the device's videos (from the media store). Tapping a video adds it to the selection or
 * takes it out; the cells show their order. "Next" hands the selection, in order, to the
 * OnPickerListener.
 */
public class UGCKitVideoPicker extends RelativeLayout {
    private static final int SPAN_COUNT = 4;
    /**
     * Request code sent with the storage permission request.
     */
    private static final int REQUEST_READ_STORAGE = 2001;

    public interface OnPickerListener {
        void onPickedList(ArrayList<TCVideoFileInfo> selectedList);
    }

    private final TCVideoEditerListAdapter mAdapter;
    private final TextView mSelectedText;
    /**
     * Picks in tap order; position + 1 is the number shown on the cell.
     */
    private final ArrayList<TCVideoFileInfo> mSelected = new ArrayList<>();
    private OnPickerListener mOnPickerListener;
    /**
     * Set once permission is held and the query has started, and never cleared, so the list is
     * queried at most once.
     */
    private boolean mLoaded;

    public UGCKitVideoPicker(Context context) {
        this(context, null);
    }

    public UGCKitVideoPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_ugc_video_picker, this);
        RecyclerView recyclerView = findViewById(R.id.rv_video);
        recyclerView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        mAdapter = new TCVideoEditerListAdapter(context);
        mAdapter.setOnItemAddListener(this::toggle);
        recyclerView.setAdapter(mAdapter);
        mSelectedText = findViewById(R.id.tv_selected_count);
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            if (mSelected.isEmpty()) {
                T.showShort(context.getString(R.string.videoedit_pick_none));
                return;
            }
            if (VideoChecker.isVideoDamaged(getContext(), mSelected)) {
                VideoChecker.showErrorDialog(getContext(), context.getString(R.string.videoedit_video_damaged));
                return;
            }
            if (mOnPickerListener != null) {
                // A copy is passed, so changes the listener makes do not alter mSelected.
                mOnPickerListener.onPickedList(new ArrayList<>(mSelected));
            }
        });
        // Shows a count of 0 before anything is picked.
        updateCount();
        loadVideos();
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mOnPickerListener = listener;
    }

    public void pauseRequestBitmap() {
        // Pauses Glide image loads for this context until resumeRequestBitmap.
        Glide.with(getContext()).pauseRequests();
    }

    /** Also loads the list if it could not be read before (e.g. permission granted since). */
    public void resumeRequestBitmap() {
        Glide.with(getContext()).resumeRequests();
        if (!mLoaded) {
            loadVideos();
        }
    }

    private void toggle(TCVideoFileInfo info) {
        if (info.isSelected()) {
            // Removing shifts later picks down, and the loop below renumbers them. For example,
            // removing the first of three picks makes the others 1 and 2.
            mSelected.remove(info);
            info.setSelected(false);
            // The removed item is reset by hand because the renumbering loop only walks mSelected.
            info.setSelectNo(0);
        } else {
            mSelected.add(info);
            info.setSelected(true);
        }
        for (int i = 0; i < mSelected.size(); i++) {
            mSelected.get(i).setSelectNo(i + 1);
        }
        updateCount();
        // Announces the selection change on the default EventBus.
        EventBus.getDefault().post(new VideoSelectEvent());
    }

    private void updateCount() {
        mSelectedText.setText(getContext().getString(R.string.videoedit_pick_count, mSelected.size()));
    }

    private void loadVideos() {
        Context context = getContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Only an Activity can request permission; otherwise nothing is asked and the grid
            // stays empty.
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
            }
            return;
        }
        // mLoaded is set before the thread starts, so a resume during the query does not start a
        // second one.
        mLoaded = true;
        new Thread(() -> {
            final ArrayList<TCVideoFileInfo> list = queryVideos(context);
            // The adapter is changed only on the UI thread.
            BackgroundTasks.getInstance().runOnUiThread(() -> mAdapter.addAll(list));
        }, "video-picker").start();
    }

    private static ArrayList<TCVideoFileInfo> queryVideos(Context context) {
        ArrayList<TCVideoFileInfo> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            // The query can return null, in which case the list comes back empty.
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                TCVideoFileInfo info = new TCVideoFileInfo();
                info.setFileId(id);
                info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                info.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                // The content URI is built from the row id under the external video collection.
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                info.setFileUri(uri);
                info.setFileType(TCVideoFileInfo.FILE_TYPE_VIDEO);
                list.add(info);
            }
        } catch (Exception e) {
            // Any failure returns the rows read so far.
            e.printStackTrace();
        }
        return list;
    }
}
