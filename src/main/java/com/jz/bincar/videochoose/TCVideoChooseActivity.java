/*
 * Shows the device's videos in a four-column grid and opens a preview for the tapped one. Once
 * read-storage permission is granted, a background HandlerThread asks the editor manager for all
 * videos. It hands the list to a main-thread handler, which stores it and gives it to the adapter.
 * Without permission, loading is retried from the permission callback. The live instance is kept
 * in a static field so the preview screen can close this one.
 */
package com.jz.bincar.videochoose;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;

import java.util.ArrayList;

public class TCVideoChooseActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private TCVideoEditerListAdapter mAdapter;
    private TCVideoEditerMgr mTCVideoEditerMgr;
    private HandlerThread     mHandlerThread;
    private Handler mHandler;
    private ArrayList<TCVideoFileInfo> fileInfoArrayList;
    private static final int VIDEO_SPAN_COUNT = 4;
    String TAG = "TCVideoChooseActivity";

    /**
     * Set in onCreate and read by the preview screen, which finishes this activity through it.
     */
    static TCVideoChooseActivity instance;

    public static TCVideoChooseActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcvideo_choose);
        instance = this;
        mTCVideoEditerMgr = TCVideoEditerMgr.getInstance(this);

        // The looper must be running before a handler is built on it, so start() comes before
        // getLooper().
        mHandlerThread = new HandlerThread("LoadList");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        initView();
        loadVideoList();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, VIDEO_SPAN_COUNT));
        mAdapter = new TCVideoEditerListAdapter(null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadVideoList() {
        int hasReadSDPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasReadSDPermission == PackageManager.PERMISSION_GRANTED) {
            // The scan runs on the LoadList thread. Only the resulting list crosses back to the
            // main thread, because the adapter may only be touched there.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<TCVideoFileInfo> fileInfoArrayList = mTCVideoEditerMgr.getAllVideo();
                    Message message = new Message();
                    message.obj = fileInfoArrayList;
                    mMainHandler.sendMessage(message);
                }
            });

        } else {
            // Below API 23 nothing is requested here, so the grid stays empty.
            if (Build.VERSION.SDK_INT >= 23) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * It has no looper argument, so it binds to the thread that constructs the activity. The list
     * it stores is also what onItemClick indexes.
     */
    private Handler mMainHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            fileInfoArrayList = (ArrayList<TCVideoFileInfo>) msg.obj;
            Log.e(TAG, "handleMessage: " +fileInfoArrayList.size() );
            mAdapter.setNewData(fileInfoArrayList);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // Only the first result is checked, matching the single permission requested. A denial
        // leaves the list unloaded.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideoList();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this,VideoPreviewActivity.class);
        intent.putExtra("key_video_editer_path", fileInfoArrayList.get(position).getFilePath());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker's looper and discards any scan that has not started yet.
        mHandlerThread.quit();
    }
}
