/*
 * Lets the user pick videos from the device and sends them on to the cut screen. One selected
 * video goes straight to TCVideoCutActivity_, while several are first merged by TXVideoJoiner into
 * a newly generated output path. The joiner reports progress and completion back to this activity,
 * which updates the loading dialog and then opens the cut screen with the merged file. An EventBus
 * UGCKitResult event closes the picker, and its registration spans onCreate to onDestroy.
 */
package com.jz.bincar.videoedit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.utils.T;
import com.jz.bincar.videoedit.bean.TCVideoFileInfo;
import com.jz.bincar.videoedit.interfaces.UGCKitResult;
import com.jz.bincar.videoedit.util.VideoPathUtil;
import com.jz.bincar.videoedit.view.UGCKitVideoPicker;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoJoiner;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频选取界面
 *
 */
public class TCVideoPickerActivity extends BaseActivity implements TXVideoJoiner.TXVideoJoinerListener{

    private         TXVideoJoiner mTXVideoJoiner;
    private UGCKitVideoPicker mUGCKitVideoPicker;
    /**
     * Set before joining starts, and read again in onJoinComplete to open the merged file.
     */
    private String mOutputPath;
    /**
     * Guards against starting a second join while one is running; every path that ends a join
     * resets it to false.
     */
    private boolean isJoin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_picker);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView)findViewById(R.id.tv_title)).setText("选择视频");
        mUGCKitVideoPicker = findViewById(R.id.video_choose_layout);
        // An empty selection does nothing, and only a selection of two or more videos triggers a
        // join.
        mUGCKitVideoPicker.setOnPickerListener(selectedList -> {
            int size = selectedList.size();
            if (size == 0) return;
            if (size == 1) {
                startVideoCutActivity(selectedList.get(0).getFilePath());
            } else {
                startVideoJoin(selectedList);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Thumbnail bitmap loading is paused while the screen is in the background and resumed in
        // onResume.
        mUGCKitVideoPicker.pauseRequestBitmap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUGCKitVideoPicker.resumeRequestBitmap();
    }

    /**
     * 跳转到视频裁剪页面
     */
    public void startVideoCutActivity(String videoPath) {
        Intent startIntent = new Intent(this, TCVideoCutActivity_.class);
        startIntent.putExtra("key_video_editer_path", videoPath);
        startActivity(startIntent);
    }

    public void startVideoJoin(ArrayList<TCVideoFileInfo> selectedList) {
        startJoin(selectedList);
    }


    private void startJoin(ArrayList<TCVideoFileInfo> selectedList) {
        // A second request while joining is ignored, for example a repeated tap on confirm.
        if(isJoin)
            return;

        isJoin = true;
        ArrayList<String> joinList = convertJoinPathList(selectedList);

        mTXVideoJoiner = new TXVideoJoiner(this);
        int ret = mTXVideoJoiner.setVideoPathList(joinList);
        if (ret != 0) {
            // These two return codes show a specific message and stop. Any other nonzero code
            // still goes on to the join.
            if (ret == -1001) {
                T.showShort("本机型暂不支持此视频格式");
                isJoin = false;
                return;
            }
            if (ret == -1004) {
                T.showShort("暂不支持非单双声道的视频格式");
                isJoin = false;
                return;
            }
        }
        mTXVideoJoiner.setVideoJoinerListener(this);
        mOutputPath = VideoPathUtil.generateVideoPath();
        // If joinVideo throws, the dialog is dismissed and the guard is reset, so the user can try
        // again.
        try {
            loadingDialog.setMessage("视频合成中");
            loadingDialog.show();
            mTXVideoJoiner.joinVideo(2, mOutputPath);
        } catch (Exception e) {
            loadingDialog.dismiss();
            isJoin = false;
            T.showShort("本机型暂不支持此视频格式");
        }
    }

    /**
     * Keeps the selection order, so the videos are joined in the order they were picked.
     */
    private ArrayList<String> convertJoinPathList(ArrayList<TCVideoFileInfo> selectedList) {
        ArrayList<String> ret = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            TCVideoFileInfo item = selectedList.get(i);
            ret.add(item.getFilePath());
        }
        return ret;
    }

    @Override
    public void onJoinProgress(float progress) {
        // progress is scaled and truncated to a whole percent, for example 0.456 becomes 45 and
        // the dialog shows "45%".
        loadingDialog.setMessage(((int) (progress * 100)) + "%");
    }

    @Override
    public void onJoinComplete(TXVideoEditConstants.TXJoinerResult result) {
        loadingDialog.dismiss();
        // A retCode of 0 means success and opens the cut screen with the joined file; otherwise
        // the code and message are shown in a toast.
        if (result.retCode == 0) {
            startVideoCutActivity(mOutputPath);
        } else {
            T.showShort("join video failed. error code:" + result.retCode + ",desc msg:" + result.descMsg);
        }
        isJoin = false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(UGCKitResult result) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mTXVideoJoiner != null) {
            mTXVideoJoiner.setVideoJoinerListener(null);
            mTXVideoJoiner.cancel();
        }
    }
}
