/*
 * Runs the screen for posting a short video. The user picks and exports a video, and the export
 * result arrives over EventBus. The file is then uploaded to cloud storage with a signature
 * fetched from the server. After that, the title, content, tags, goods and cover are either saved
 * as a draft or passed to VideoSelectClassActivity for publishing. videoStatus is the shared state
 * that gates each step, and server replies return through doneSuccess, doneFailed and
 * networkError, keyed by request id (45 cover upload, 46 draft save, 47 upload signature). A
 * preview player and a thumbnail list are built for the exported file so the cover screen can pick
 * frames from it.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.jz.bincar.R;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.manager.GroupManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.ThreadPoolManager;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.utils.WriteLogSDCardUtils;
import com.jz.bincar.videochoose.videoupload.TXUGCPublish;
import com.jz.bincar.videochoose.videoupload.TXUGCPublishTypeDef;
import com.jz.bincar.videoedit.activity.TCCoverCreateActivity3;
import com.jz.bincar.videoedit.activity.TCCoverCreateActivity_;
import com.jz.bincar.videoedit.activity.TCVideoPickerActivity;
import com.jz.bincar.videoedit.interfaces.UGCKitResult;
import com.jz.bincar.videoedit.util.BackgroundTasks;
import com.jz.bincar.videoedit.util.JumpActivityMgr;
import com.jz.bincar.videoedit.util.PlayerManagerKit;
import com.jz.bincar.videoedit.util.UGCKitEditConfig;
import com.jz.bincar.videoedit.util.VideoEditerSDK;
import com.jz.bincar.videoedit.util.VideoGenerateKit;
import com.jz.bincar.view.AlertView;
import com.jz.bincar.view.ArticleTagsView;
import com.jz.bincar.view.VideoPublishTimeView;
import com.jz.bincar.view.VideoRetailGoodsView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.rtmp.TXLog;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, HTTP callback, upload listener and player state
 * listener, so every one of those results lands on this instance and its fields.
 */
public class SendVideoActivity extends BaseActivity implements View.OnClickListener,
        CallBackInterface, TXUGCPublishTypeDef.ITXVideoPublishListener,
        PlayerManagerKit.OnPreviewListener, PlayerManagerKit.OnPlayStateListener {
    String TAG = "SendVideoActivity";
    private ImageView iv_back;
    private ImageView iv_cover;
    private TextView tv_cover;
    private Button bt_publisher;
    private LinearLayout ll_player;
    private LinearLayout ll_voido;

    /**
     * Path of the exported video; it stays empty until onRefreshInfo runs, and startPlayVideo
     * refuses to play while it is empty.
     */
    private String getmInVideoPath = "";
    private FrameLayout layout_palyer;
    /**
     * Upload state: 0 no video chosen, 1 uploading, 2 upload failed, 3 uploaded; back(),
     * startArticleAdd and the cover button all branch on it.
     */
    int videoStatus = 0;
    private ProgressBar progressbar;
    private TextView tv_progress;
    private EditText et_title;
    private EditText et_content;
    private Button bt_draft;
    /**
     * Remote video URL, set only by onPublishComplete on success or by loadSuccess.
     */
    private String videoUrl;
    /**
     * Remote cover URL, written by the upload result and again by every cover upload reply
     * (request 45), so the latest reply wins.
     */
    private String coverURL;
    /**
     * Cover image path taken from the export; when it is non-null it is uploaded as the cover
     * instead of a frame grabbed from the video.
     */
    private String localCoverUrl;
    private ImageView iv_play_icon;
    /**
     * Filled on a pool thread in onRefreshInfo; startArticleAdd and initPlayEditer read its
     * duration and size, so both rely on that read having finished.
     */
    private TXVideoEditConstants.TXVideoInfo infoVideo;

    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    private TXVideoEditer mTXVideoEditer;

    /**
     * Remote cover URLs, each followed by a comma; startArticleAdd drops the final comma before
     * sending.
     */
    String imgAll = "";
    private ArticleTagsView atv_tags;
    private boolean isStartPlay;
    private int mPauseIcon = R.drawable.ic_pause_normal;
    private int mPlayIcon = R.drawable.ic_play_normal;
    private VideoRetailGoodsView v_video_retail_goods;

    /**
     * Static handle to the live screen; onDestroy clears it only while it still points at this
     * instance.
     */
    public static SendVideoActivity instance;
    private AlertView alertView;
    private VideoPublishTimeView v_publish_time;
    private View v_line5;

    public static SendVideoActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_send_video);
        instance = this;
        // Registration lets onRefreshInfo receive the exported video; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mPlayIcon = R.drawable.ic_play_normal;
        mPauseIcon = R.drawable.ic_pause_normal;
        alertView = new AlertView(this);
        alertView.setCancelable(false);
        initView();
        initEven();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through back() so that a chosen or uploading video prompts first; super is not
        // called, so the default finish on back is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void back() {
        // With no video chosen the screen closes at once; in every other state a confirm dialog is
        // shown.
        if (videoStatus == 0) {
            finish();
        } else {
            alertView.setTitle("取消发布");
            alertView.setMessage("您真的要取消发布吗？");
            // The button wired through setBtn_cancel, labelled to confirm, is the one that closes
            // the screen; the one wired through setBtn_ok only dismisses the dialog.
            alertView.setBtn_cancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "确定");
            alertView.setBtn_ok(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertView.dismiss();
                }
            }, " 再想想");
            alertView.show();
        }
    }

    /**
     * Must run after initView, because it uses the views found there.
     */
    private void initEven() {
        ll_voido.setOnClickListener(this);
        bt_publisher.setOnClickListener(this);
        bt_draft.setOnClickListener(this);
        tv_cover.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_play_icon.setOnClickListener(this);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_cover = (TextView) findViewById(R.id.tv_cover);
        bt_publisher = (Button) findViewById(R.id.bt_publisher);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("发视频");
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        ll_player = (LinearLayout) findViewById(R.id.ll_player);
        ll_voido = (LinearLayout) findViewById(R.id.ll_voido);
        layout_palyer = (FrameLayout) findViewById(R.id.layout_palyer);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        bt_draft = (Button) findViewById(R.id.bt_draft);
        iv_play_icon = (ImageView) findViewById(R.id.iv_play_icon);
        //标签
        atv_tags = (ArticleTagsView) findViewById(R.id.atv_tags);
        //带货
        View v_line4 = findViewById(R.id.v_line4);
        v_video_retail_goods = (VideoRetailGoodsView) findViewById(R.id.v_video_retail_goods);
        // The goods view and its divider are shown only when the mall flag is on.
        if (GroupManager.isMallEnalbe()) { //控制是否显示带货
            v_line4.setVisibility(View.VISIBLE);
            v_video_retail_goods.setVisibility(View.VISIBLE);
        } else {
            v_line4.setVisibility(View.GONE);
            v_video_retail_goods.setVisibility(View.GONE);
        }
        //时间发布
        v_line5 = findViewById(R.id.v_line5);
        v_publish_time = (VideoPublishTimeView) findViewById(R.id.v_publish_time);
        // The timed-publish view and its divider are shown only when timed publishing is enabled;
        // its value is read in startArticleAdd.
        if (GroupManager.isTimePublish()){
            v_line5.setVisibility(View.VISIBLE);
            v_publish_time.setVisibility(View.VISIBLE);
        }else {
            v_line5.setVisibility(View.GONE);
            v_publish_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.ll_voido:
                // Choosing a new video resets the state before the picker opens; the chosen video
                // comes back later as a UGCKitResult event, not as an activity result.
                videoStatus = 0;
                Intent intent = new Intent(this, TCVideoPickerActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_publisher:
                // "0" means publish and "1" means save as draft.
                startArticleAdd("0");
                PlayerManagerKit.getInstance().pausePlay();
                break;
            case R.id.bt_draft:
                PlayerManagerKit.getInstance().pausePlay();
                startArticleAdd("1");
                break;
            case R.id.tv_cover:
                // The cover can be changed only once the upload has completed (state 3).
                if (videoStatus != 3) {
                    T.showShort("请等待视频上传完成");
                    return;
                }
                // The player is stopped before the cover screen opens; onActivityResult reattaches
                // the preview on return.
                PlayerManagerKit.getInstance().stopPlay();
                // API 26 and above use TCCoverCreateActivity3, older devices
                // TCCoverCreateActivity_; both use request code 1001.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    TCCoverCreateActivity3.starCoverCreateActivity(this,1001);
                } else {
                    TCCoverCreateActivity_.starCoverCreateActivity(this,1001);
                }
                break;
            case R.id.iv_play_icon:
                startPlayVideo(infoVideo);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // 1002 means a cover was chosen on the cover screen and left in VideoEditerSDK for
            // this screen to read.
            if (resultCode == 1002) {
                Bitmap bitmap = VideoEditerSDK.getInstance().getCoverBitmap();
                if (bitmap != null) {
                    Glide.with(this).load(bitmap).into(iv_cover);
                    //把Bitmap转成Base64
                    ThreadPoolManager.getInstance().executeRun(new Runnable() {
                        @Override
                        public void run() {
                            String imgBase64 = Base64.encodeToString(Utils.bitmapToByte(bitmap), Base64.NO_WRAP);
                            String imgUrl = "data:image/png;base64," + imgBase64;
                            Working.uploadVideoThumbRequest(MyApplication.getContext(), 45, imgUrl, SendVideoActivity.this);
                        }
                    });
                }
            }
            // Runs for any result from the cover screen, so the editor preview is attached to
            // layout_palyer again after the player was stopped.
            reConnectPlayEditer();
        } else if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Image chosen through PictureSelector; only the first item is used, and an empty list
            // returns without change.
            List<LocalMedia> localMediaData = PictureSelector.obtainMultipleResult(data);
            if (localMediaData.size()==0)return;
            LocalMedia resultMedia = localMediaData.get(0);
            Bitmap bitmap;
            // Uses the compressed file if there is one, else the cropped file. This branch encodes
            // on the main thread and builds the data URI from the picked MIME type rather than a
            // fixed PNG prefix.
            if (resultMedia.isCompressed()) {
                bitmap = BitmapFactory.decodeFile(resultMedia.getCompressPath());
            } else {
                bitmap = BitmapFactory.decodeFile(resultMedia.getCutPath());
            }
            Glide.with(this).load(bitmap).into(iv_cover);
            //把Bitmap转成Base64
            String imgBase64 = Base64.encodeToString(Utils.bitmapToByte(bitmap), Base64.NO_WRAP);
            String imgUrl = "data:" + resultMedia.getMimeType() + ";base64," + imgBase64;
            Working.uploadVideoThumbRequest(SendVideoActivity.this, 45, imgUrl, this);

        }
    }

    //发布视频或保存草稿
    protected void startArticleAdd(String is_draft) {
        // Each unready state gets its own message and stops; only state 3 goes on to the title
        // checks.
        if (videoStatus == 0) {
            T.showShort("请选择视频");
        } else if (videoStatus == 1) {
            T.showShort("视频正在上传中 请稍后");
        } else if (videoStatus == 2) {
            T.showShort("视频上传失败");
        } else {
            String title = et_title.getText().toString().trim();
            if (title.isEmpty()) {
                T.showShort("请输入标题");
                return;
            } else if (title.length() < 5) {
                T.showShort("标题请输入5-100个字");
                return;
            }
            String imgList = imgAll;
            // For example "u1,u2," becomes "u1,u2"; a lone "," (length 1) is kept as it is.
            if (imgList.length() > 1 && imgList.endsWith(",")) {
                imgList = imgList.substring(0, imgList.length() - 1);
            }
            String content = et_content.getText().toString().trim();
            // duration is in milliseconds and is divided as an integer before rounding, so the
            // fraction is dropped: 12999 gives 12 seconds.
            int round = Math.round(infoVideo.duration / 1000);

            // Sent as "width*height", for example 720*1280.
            int width = infoVideo.width;
            int height = infoVideo.height;
            // A draft is saved here with request 46, whose success reply closes the screen;
            // publishing instead passes every field to VideoSelectClassActivity, which makes the
            // final request.
            if (is_draft.equals("1")) {
                Working.getArticleAddRequest(this, 46, title, content, videoUrl, round + "",
                        coverURL, "2", v_video_retail_goods.getGoodsId(), atv_tags.getTags(),
                        v_video_retail_goods.getCustomGoodsTitle(), "", is_draft, "",
                        imgList, "", "", width + "*" + height, null, this);
            } else {
                Log.e(TAG, "width: " + width);
                Log.e(TAG, "height: " + height);
                Intent intent = new Intent(this, VideoSelectClassActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("round", round + "");
                intent.putExtra("coverURL", coverURL);
                intent.putExtra("is_draft", is_draft);
                intent.putExtra("imgAll", imgList);
                intent.putExtra("video_size", width + "*" + height);
                intent.putExtra("articleTag", atv_tags.getTags());
                //带货
                intent.putExtra("goodsId", v_video_retail_goods.getGoodsId());
                intent.putExtra("goodscustomtitle", v_video_retail_goods.getCustomGoodsTitle());
                //时间设置
                intent.putExtra("publishTime",v_publish_time.getPublishTime());

                startActivity(intent);
            }
        }
    }

    /**
     * Stops and unhooks the shared player and releases the shared editor SDK state; called from
     * onDestroy.
     */
    private void clearConfig() {
        PlayerManagerKit.getInstance().stopPlay();
        PlayerManagerKit.getInstance().removeAllPlayStateListener();
        VideoEditerSDK.getInstance().releaseSDK();
        VideoEditerSDK.getInstance().clear();
        if (mTXVideoEditer != null) {
            mTXVideoEditer.setVideoGenerateListener(null);
            mTXVideoEditer.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if a newer instance has not already replaced it.
        if (instance == this) {
            instance = null;
        }
        EventBus.getDefault().unregister(this);
        clearConfig();

    }

    @Override
    public void doneSuccess(int request_id, String result) {
        // Signature reply: data.signature is passed on to build the cover and start the upload; a
        // reply without it shows a failure text and closes the loading dialog.
        if (request_id == 47) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                String sign = jsonObject_data.getString("signature");
                WriteLogSDCardUtils.saveLogToFile("success URL_VIDEOSIGN result=" + result);

                createThumbFile(sign);
            } catch (JSONException e) {
                e.printStackTrace();
                T.showShort("接口返回发生异常");
                WriteLogSDCardUtils.saveLogToFile("URL_VIDEOSIGN failed JSONException");
                loadingDialog.dismiss();
                tv_progress.setText("上传失败");
            }
        } else if (request_id == 46) {
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                T.showShort(message);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (request_id == 45) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                coverURL = jsonObject_data.getString("url");
                imgAll += coverURL + ",";
                jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the export's cover when there is one; otherwise it grabs the first frame on a
     * background thread, writes it as a JPEG and then uploads. The loading dialog closes before
     * the upload in both branches, so progress then shows in tv_progress.
     */
    private void createThumbFile(final String sign) {
        if (localCoverUrl != null) {
            loadingDialog.dismiss();
            startPublish(localCoverUrl, sign);
        } else {
            new AsyncTask<Void, String, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    File sourceFile = new File(getmInVideoPath);
                    // Returns null when the file is missing or no frame can be read; onPostExecute
                    // then uploads with a null cover path.
                    if (!sourceFile.exists())
                        return null;
                    Bitmap bitmap = TXVideoInfoReader.getInstance().getSampleImage(0, getmInVideoPath);
                    if (bitmap == null)
                        return null;
                    // The whole absolute path, minus its extension, becomes a folder under txrtmp
                    // on external storage: /a/b/v.mp4 gives …/txrtmp/a/b/v/thumbnail.jpg.
                    String filename = sourceFile.getAbsolutePath();
                    if (filename.lastIndexOf(".") != -1) {
                        filename = filename.substring(0, filename.lastIndexOf("."));
                    }

                    String PATH_THUMB_ROOT = Environment.getExternalStorageDirectory() + File.separator + "txrtmp";

                    File file1 = new File(PATH_THUMB_ROOT + File.separator + filename);
                    if (!file1.exists())
                        file1.mkdirs();

                    File file = new File(file1, "thumbnail.jpg");

                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The path is returned even if writing failed, because both exceptions are
                    // only logged.
                    return file.getAbsolutePath();
                }

                @Override
                protected void onPostExecute(final String thumbPath) {
                    loadingDialog.dismiss();
                    Glide.with(SendVideoActivity.this).load(thumbPath).into(iv_cover);
                    startPublish(thumbPath, sign);
                }
            }.execute();
        }
    }

    /**
     * Runs on the main thread through mHandler. A new TXUGCPublish is made on each call, because
     * the field belongs to each new Runnable. Progress and the result come back through
     * onPublishProgress and onPublishComplete.
     */
    public void startPublish(final String covePath, final String sign) {
        Log.e(TAG, "coverPath: " + covePath);
        WriteLogSDCardUtils.saveLogToFile("startPublish coverPath=" + covePath);
        mHandler.post(new Runnable() {
            private TXUGCPublish mVideoPublish;

            @Override
            public void run() {
                if (mVideoPublish == null) {
                    mVideoPublish = new TXUGCPublish(SendVideoActivity.this);
                }
                mVideoPublish.setListener(SendVideoActivity.this);
                TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                param.signature = sign;
                param.videoPath = getmInVideoPath;
                param.coverPath = covePath;
                int publishCode = mVideoPublish.publishVideo(param);
                // A non-zero code means publishVideo did not start; the failure text is shown and
                // the picker area comes back.
                if (publishCode != 0) {
                    WriteLogSDCardUtils.saveLogToFile("PublishError 错误码=" + publishCode);
                    Log.e(TAG, "发布失败，错误码：" + publishCode);
                    T.showShort("发布失败");
                    tv_progress.setText("上传失败");
                    ll_voido.setVisibility(View.VISIBLE);
                    ll_player.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void doneFailed(int request_id, String mesage, String result) {
        T.showShort(mesage);
        if (request_id == 46) {
            loadingDialog.dismiss();
        } else if (request_id == 47) {
            WriteLogSDCardUtils.saveLogToFile("URL_VIDEOSIGN failed result=" + result);
            loadingDialog.dismiss();
            loadFail();
        }
    }

    @Override
    public void networkError(int request_id) {
        T.showShort(getString(R.string.networkError));
        if (request_id == 46) {
            loadingDialog.dismiss();
        } else if (request_id == 47) {
            WriteLogSDCardUtils.saveLogToFile("URL_VIDEOSIGN failed network");
            loadingDialog.dismiss();
            loadFail();
        }
    }

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        Log.e(TAG, "uploadBytes: " + uploadBytes);
        // Multiplying before dividing keeps the integer percent exact, and long arithmetic avoids
        // overflow for big files: 512 of 2048 bytes gives 51200 / 2048 = 25.
        int progress = (int) (uploadBytes * 100 / totalBytes);
        tv_progress.setText("上传中 " + progress + "%");
        progressbar.setProgress(progress);
    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        Log.e(TAG, "onPublishComplete: ");
        // retCode 0 stores both remote URLs and sets state 3, which unlocks cover change and
        // publishing.
        if (result.retCode == 0) {
            WriteLogSDCardUtils.saveLogToFile("PublishComplete 上传完成");

            tv_progress.setText("上传完成");
            videoUrl = result.videoURL;
            coverURL = result.coverURL;
            Log.e(TAG, "coverURL: " + coverURL);
            videoStatus = 3;
        } else {
            WriteLogSDCardUtils.saveLogToFile("PublishComplete 上传失败  descMsg=" + result.descMsg);
            ll_voido.setVisibility(View.VISIBLE);
            ll_player.setVisibility(View.GONE);
            videoStatus = 2;
            // Host lookup and connect failures get a network message; any other failure shows
            // descMsg.
            if (result.descMsg.contains("java.net.UnknownHostException")
                    || result.descMsg.contains("java.net.ConnectException")) {
                tv_progress.setText("网络连接断开，视频上传失败");
            } else {
                tv_progress.setText("上传失败" + result.descMsg);
            }
        }
    }

    /**
     * Marks the upload done with the given URL; coverURL is left unchanged.
     */
    public void loadSuccess(String mVideoUrl) {
        videoStatus = 3;
        tv_progress.setText("上传完成");
        videoUrl = mVideoUrl;
    }

    /**
     * Brings the picker area back and sets state 2.
     */
    public void loadFail() {
        ll_voido.setVisibility(View.VISIBLE);
        ll_player.setVisibility(View.GONE);
        videoStatus = 2;
        tv_progress.setText("上传失败");
    }

    /**
     * Delivered on the main thread when the editor export finishes; this starts the whole upload
     * path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(UGCKitResult exportResult) {
        getmInVideoPath = exportResult.outputPath;
        String videoPath = exportResult.outputPath;
        localCoverUrl = exportResult.coverPath;
        WriteLogSDCardUtils.saveLogToFile("生成成功 videoPath=" + videoPath + "  localCoverUrl=" + localCoverUrl);
        if (localCoverUrl != null) {
            Glide.with(SendVideoActivity.this).load(localCoverUrl).into(iv_cover);
        }
        // 放在子线程，防止文件过大，读取慢卡住导致anr
        ThreadPoolManager.getInstance().executeRun(new Runnable() {
            @Override
            public void run() {
                infoVideo = TXVideoInfoReader.getInstance().getVideoFileInfo(getmInVideoPath);
                BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Working.videoSignRequest(SendVideoActivity.this, 47, SendVideoActivity.this);
                        iv_play_icon.setVisibility(View.VISIBLE);
                        initPlayEditer();
                    }
                });
            }
        });

        // These steps run at once, before the background read ends: state 1 and the loading dialog
        // cover the wait for the signature, and the dialog is closed in createThumbFile or on
        // failure.
        videoStatus = 1;
        loadingDialog.show();
        ll_voido.setVisibility(View.GONE);
        ll_player.setVisibility(View.VISIBLE);
    }

    private void startPlayVideo(TXVideoEditConstants.TXVideoInfo info) {
        // An empty path means no video has been exported yet. Playback uses the shared preview
        // built in initPlayEditer.
        if (getmInVideoPath.isEmpty()) {
            T.showShort("播放路径为空");
            return;
        }
        iv_cover.setVisibility(View.GONE);
        layout_palyer.setVisibility(View.VISIBLE);
        PlayerManagerKit.getInstance().playVideo(false);
    }

    /**
     * 显示预览界面
     */
    private void reConnectPlayEditer() {
        // Reattaches the existing editer to layout_palyer and resets the duration, without
        // rebuilding the SDK the way initPlayEditer does.
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = layout_palyer;
        param.renderMode = 2;

        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer != null) {
            editer.setRenderRotation(0);
            editer.initWithPreview(param);
        }

        VideoEditerSDK.getInstance().resetDuration();

    }

    /**
     * 初始化预览界面
     */
    private void initPlayEditer() {
        // The previous player and SDK state are released first, so each newly exported video
        // starts clean.
        PlayerManagerKit.getInstance().release();
        VideoEditerSDK.getInstance().releaseSDK();
        VideoEditerSDK.getInstance().clear();
        VideoEditerSDK.getInstance().initSDK();

        // Generation settings come from a freshly created UGCKitEditConfig with its default
        // values.
        UGCKitEditConfig config = new UGCKitEditConfig();

        VideoGenerateKit.getInstance().setCustomVideoBitrate(config.videoBitrate);
        VideoGenerateKit.getInstance().setVideoResolution(config.resolution);
        VideoGenerateKit.getInstance().setCoverGenerate(config.isCoverGenerate);
        VideoGenerateKit.getInstance().saveVideoToDCIM(config.isSaveToDCIM);
        VideoGenerateKit.getInstance().setWaterMark(config.mWaterMarkConfig);
        VideoGenerateKit.getInstance().setTailWaterMark(config.mTailWaterMarkConfig);

        VideoEditerSDK.getInstance().setVideoPath(getmInVideoPath);
        VideoEditerSDK.getInstance().setTXVideoInfo(infoVideo);
        // The cut range spans the whole video, from 0 to its duration.
        VideoEditerSDK.getInstance().setCutterStartTime(0, infoVideo.duration);
        JumpActivityMgr.getInstance().setQuickImport(true);


        VideoEditerSDK.getInstance().clearThumbnails();

        // Thumbnails are requested before the preview is attached; they arrive through callbacks.
        saveCoverPic();

        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = layout_palyer;
        param.renderMode = 2;

        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer != null) {
            editer.setRenderRotation(0);
            editer.initWithPreview(param);
        }
        // Removing before adding leaves a single registration even though this runs once per
        // exported video.
        PlayerManagerKit.getInstance().removeOnPlayStateListener(this);
        PlayerManagerKit.getInstance().addOnPlayStateLitener(this);
    }

    /**
     * 保存12张缩略图，用来适配封面选择
     */
    private void saveCoverPic() {
        // Requests 12 thumbnails into the SDK's map; index 11 is the last one and starts the
        // second pass.
        VideoEditerSDK.getInstance().initThumbList(12, new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int i, long timeMs, Bitmap bitmap) {
                VideoEditerSDK.getInstance().addThumbnailBitmapToMap(i, timeMs, bitmap);
                if (i == 11) {
                    cacheCoverPic();
                }
            }
        }, VideoEditerSDK.getInstance().getRealTXVideoInfo());
    }

    /**
     * 再次加载缩略图
     */
    private void cacheCoverPic() {
        // Second thumbnail pass through initThumbnailList2 with the argument 1000; each bitmap is
        // stored by its time.
        VideoEditerSDK.getInstance().initThumbnailList2(new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int i, long timeMs, Bitmap bitmap) {
                TXLog.d(TAG, "onThumbnail index:" + i + ",timeMs:" + timeMs);
                VideoEditerSDK.getInstance().addThumbnailBitmap(timeMs, bitmap);
            }
        }, 1000);
    }

    @Override
    public void onPreviewProgress(int time) {

    }

    @Override
    public void onPreviewFinish() {

    }

    @Override
    public void onPlayStateStart() {
        // Start and resume show the pause icon.
        iv_play_icon.setImageResource(mPauseIcon);
    }

    @Override
    public void onPlayStateResume() {
        // On resume the player view replaces the cover image.
        iv_cover.setVisibility(View.GONE);
        layout_palyer.setVisibility(View.VISIBLE);
        iv_play_icon.setImageResource(mPauseIcon);

    }

    @Override
    public void onPlayStatePause() {
        // Pause and stop bring back the cover image and the play icon.
        iv_cover.setVisibility(View.VISIBLE);
        layout_palyer.setVisibility(View.GONE);
        iv_play_icon.setImageResource(mPlayIcon);
    }

    @Override
    public void onPlayStateStop() {
        iv_cover.setVisibility(View.VISIBLE);
        layout_palyer.setVisibility(View.GONE);
        iv_play_icon.setImageResource(mPlayIcon);
    }
}
