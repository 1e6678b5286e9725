/*
 * Lets the user pick a short video, uploads it to Tencent COS with temporary credentials, uploads
 * a cover image, and then either saves a draft or passes the result on to VideoSelectClassActivity
 * for publishing. A picked video arrives as an EvenVieo event over EventBus, and onPublisherideo
 * then asks for an upload token with request 73. The token reply starts both a first-frame
 * thumbnail upload (request 45) and the COS upload in PutObjectTask. Server replies come back
 * through the CallBackInterface methods, told apart by request code: 45 cover upload, 46 draft
 * save, 47 signature and 73 token. videoStatus is the shared state: it gates the back dialog, the
 * cover picker and startArticleAdd, and the event, the upload result and the failure callbacks
 * move it, while videoUrl, coverURL, imgAll and infoVideo hold what startArticleAdd finally sends.
 */
package com.jz.bincar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.FileSizeUtil;
import com.jz.bincar.utils.MyCredentialProvider;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.utils.Working;
import com.jz.bincar.videochoose.EvenVieo;
import com.jz.bincar.videochoose.TCVideoChooseActivity;
import com.jz.bincar.videochoose.videoupload.TXUGCPublishTypeDef;
import com.jz.bincar.videoedit.interfaces.UGCKitResult;
import com.jz.bincar.view.AlertView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.transfer.UploadService;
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
 * 发布短视频
 */
@Deprecated
public class SendVideoActivity2 extends BaseActivity implements View.OnClickListener,
        CallBackInterface, TXUGCPublishTypeDef.ITXVideoPublishListener {
    /**
     * Set to the most recently created activity in onCreate; getInstance returns it, or null if no
     * activity has been created yet.
     */
    public static SendVideoActivity2 instance;
    String TAG = "SendVideoActivity";

    String kAppID = "YOUR_APP_ID";
    String kRegion = "ap-beijing";
    String kTestBucket = "YOUR_BUCKET_NAME";
    private int MULTIPART_UPLOAD_SIZE = 2048;

    private AlertView alertView;

    private ImageView iv_back;

    private LinearLayout ll_voido;

    private Button bt_publisher;

    private TextView tv_progress;

    private LinearLayout ll_player;

    private FrameLayout layout_palyer;

    private TXVideoEditer mTXVideoEditer;

    /**
     * Local path of the chosen video, taken from the EvenVieo event; startPlayVideo, both
     * createThumbFile variants and cosOublish read it, and an empty value makes startPlayVideo
     * stop early.
     */
    private String getmInVideoPath = "";

    private ProgressBar progressbar;

    /**
     * Moved to 1 by onPublisherideo, to 3 by loadSuccess or a successful onPublishComplete, to 2
     * by loadFail or a failed onPublishComplete, and back to 0 by tapping ll_voido; back(), the
     * cover picker and startArticleAdd all branch on it.
     */
    int videoStatus = 0;// 0视频状态选择中  1视频正在上传 2视频上传失败  3视频上传完成

    /**
     * Remote address of the uploaded video, set from accessUrl in loadSuccess or from videoURL in
     * onPublishComplete; null until one of them runs.
     */
    private String videoUrl;

    private Handler mHandler = new Handler();

    /**
     * Read from the local file in onPublisherideo; startArticleAdd takes duration, width and
     * height from it.
     */
    private TXVideoEditConstants.TXVideoInfo infoVideo;

    private EditText et_title;

    private EditText et_content;

    private Button bt_draft;

    private ImageView iv_cover;

    private TextView tv_cover;

    /**
     * Returns whatever onCreate last stored; null if no instance has been created yet.
     */
    public static SendVideoActivity2 getInstance() {
        return instance;
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so the two subscriber methods get
     * events only in that span; the AlertView built here is reused each time back() asks for
     * confirmation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_video);
        instance = this;
        EventBus.getDefault().register(this);
        alertView = new AlertView(this);
        alertView.setCancelable(false);
        initView();
        initEven();
    }

    /**
     * The back key is handled by back() instead of the superclass handler, so with a video picked
     * the confirmation dialog decides whether the screen closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With status 0, nothing picked yet, the screen closes at once; in every other state,
     * including a failed or finished upload, the user must confirm first.
     */
    private void back() {
        if (videoStatus == 0) {
            finish();
        } else {
            alertView.setTitle("取消发布");
            alertView.setMessage("您真的要取消发布吗？");
            // The cancel-side button, labelled 确定, finishes the activity; the ok-side button,
            // labelled 再想想, only dismisses the dialog and keeps the screen.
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
     * Routes all five tappable views to onClick, which tells them apart by view id.
     */
    private void initEven() {
        ll_voido.setOnClickListener(this);
        bt_publisher.setOnClickListener(this);
        bt_draft.setOnClickListener(this);
        tv_cover.setOnClickListener(this);
        iv_back.setOnClickListener(this);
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

    }

    /**
     * Draft and publish both go through startArticleAdd and differ only in the is_draft flag, "1"
     * or "0".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_draft:
                startArticleAdd("1");
                break;
            case R.id.bt_publisher:
                startArticleAdd("0");
                break;
            case R.id.iv_back:
                back();
                break;
            case R.id.ll_voido:
                // Resetting to 0 before opening the chooser means a back press now closes without
                // confirmation; the picked video comes back later as an EvenVieo event, not as an
                // activity result.
                videoStatus = 0;
                Intent intent = new Intent(this, TCVideoChooseActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_cover:
                // A cover may be picked only once status is 3, after the video upload has
                // finished.
                if (videoStatus != 3) {
                    com.jz.bincar.utils.T.showShort("请等待视频上传完成");
                    return;
                }
                // Single-image picker with crop and compression; request code 188 must match the
                // check in onActivityResult.
                PictureSelector.create(SendVideoActivity2.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(true)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(188);//结果回调onActivityResult code
                break;
        }
    }

    /**
     * Comma-joined list of every cover URL returned by request 45, each followed by a comma;
     * picking a cover twice leaves both URLs in it, e.g. "u1,u2,".
     */
    String imgAll = "";

    /**
     * Handles only the picker result for code 188; an empty selection returns without changing the
     * cover.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() == 0) {
                return;
            }
            LocalMedia localMedia = selectList.get(0);
            Bitmap scaledBitmap ;
            // Uses the compressed file when the picker compressed it, otherwise the cropped file,
            // since crop is enabled in the picker options.
            if (localMedia.isCompressed()) {
                scaledBitmap = BitmapFactory.decodeFile(localMedia.getCompressPath());
            } else {
                scaledBitmap = BitmapFactory.decodeFile(localMedia.getCutPath());
            }
            Glide.with(this).load(scaledBitmap).into(this.iv_cover);

            //2.转成byte数组
            byte[] bytes = Utils.bitmapToByte(scaledBitmap);
            //3.转成base64
            String base = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // The upload body is a data URI built from the picked file's MIME type, e.g.
            // "data:image/jpeg;base64," followed by the unwrapped Base64 bytes; the reply arrives
            // in doneSuccess under code 45.
            Working.uploadVideoThumbRequest(this, 45, "data:" + localMedia.getMimeType() + ";base64," + base, this);
        }
    }

    /**
     * Latest cover URL, from a code 45 reply or from onPublishComplete; null until either arrives,
     * and startArticleAdd passes it along as is.
     */
    String coverURL;

    /**
     * @param is_draft 0 发布 1 草稿
     */
    protected void startArticleAdd(String is_draft) {
        // Of the states 0 to 3, only 3 gets past these checks; 0, 1 and 2 each show their own
        // toast and return.
        if (videoStatus == 0) {
            com.jz.bincar.utils.T.showShort("请选择视频");
            return;
        } else if (videoStatus == 1) {
            com.jz.bincar.utils.T.showShort("视频正在上传中 请稍后");
            return;
        } else if (videoStatus == 2) {
            com.jz.bincar.utils.T.showShort("视频上传失败");
            return;
        }

        String title = et_title.getText().toString().trim();
        String desc = et_content.getText().toString().trim();

        // The title is trimmed first, and fewer than 5 characters after trimming is rejected.
        if (title.isEmpty()) {
            com.jz.bincar.utils.T.showShort("请输入标题");
            return;
        } else if (title.length() < 5) {
            com.jz.bincar.utils.T.showShort("标题请输入5-100个字");
            return;
        }

        // 去掉末尾的逗号
        String imgList = imgAll;
        // "u1,u2," becomes "u1,u2"; the length check leaves a lone "," as it is, and an empty list
        // stays empty.
        if (imgList.length() > 1 && imgList.endsWith(",")) {
            imgList = imgList.substring(0, imgList.length() - 1);
        }

        // Duration is divided by 1000 before sending; for example 12345 gives 12, passed on as the
        // text "12".
        int round = Math.round(infoVideo.duration / 1000);

        int width = infoVideo.width;
        int height = infoVideo.height;

        // A draft is saved directly with request 46, and the code 46 reply closes the screen;
        // publishing instead hands the same values to VideoSelectClassActivity as intent extras.
        if (is_draft.equals("1")) {// 保存草稿
            Working.getArticleAddRequest(this, 46, title, desc, videoUrl, round + "", coverURL, "2", null, null, null, "", is_draft, "", imgList, "", "", width + "*" + height, null, this);

        } else {// 发布
            Log.e(TAG, "width: " + width);
            Log.e(TAG, "height: " + height);
            Intent intent = new Intent(this, VideoSelectClassActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("content", desc);
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("round", round + "");
            intent.putExtra("coverURL", coverURL);
            intent.putExtra("is_draft", is_draft);
            intent.putExtra("imgAll", imgList);
            // Sent as width*height text, e.g. a 1080 by 1920 video gives "1080*1920".
            intent.putExtra("video_size", width + "*" + height);
            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread when the chooser posts an EvenVieo, and starts the upload chain by
     * asking for a token with request 73; the reply in doneSuccess creates the thumbnail and
     * starts the COS upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublisherideo(EvenVieo evenVieo) {
        getmInVideoPath = evenVieo.getmInVideoPath();
        infoVideo = TXVideoInfoReader.getInstance().getVideoFileInfo(getmInVideoPath);
        videoStatus = 1;
        // The loading dialog, inherited from BaseActivity, stays up until the token request's
        // reply, failure or network error dismisses it.
        loadingDialog.show();
        ll_voido.setVisibility(View.GONE);
        ll_player.setVisibility(View.VISIBLE);

        Log.e(TAG, "onPublisherideo: " + getmInVideoPath);

        Working.getUploadTokenRequest(this, 73, this);
    }

    /**
     * Detaches the generate listener before releasing the editor; does nothing if no preview
     * editor was created.
     */
    private void clearConfig() {
        if (mTXVideoEditer != null) {
            mTXVideoEditer.setVideoGenerateListener(null);
            mTXVideoEditer.release();
        }
    }

    /**
     * 开始播放
     */
    private void startPlayVideo(TXVideoEditConstants.TXVideoInfo videoInfo) {
        // Needs getmInVideoPath set by the EvenVieo handler first; an empty path shows a toast and
        // starts nothing.
        if (getmInVideoPath.isEmpty()) {
            com.jz.bincar.utils.T.showShort("播放路径为空");
            return;
        }

        ll_voido.setVisibility(View.GONE);
        ll_player.setVisibility(View.VISIBLE);
        // 这里不是用播放器，用TXVideoEditer 播放
        mTXVideoEditer = new TXVideoEditer(this);
        mTXVideoEditer.setVideoPath(getmInVideoPath);
        loadVideoSuccess(videoInfo);
    }

    /**
     * Unregisters from EventBus and releases any preview editor.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        clearConfig();
    }

    /**
     * Renders the preview into layout_palyer in fill-edge mode with no rotation and plays from 0
     * to the reported duration.
     */
    private void loadVideoSuccess(TXVideoEditConstants.TXVideoInfo videoInfo) {
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.renderMode = TXVideoEditConstants.PREVIEW_RENDER_MODE_FILL_EDGE;
        param.videoView = layout_palyer ;
        mTXVideoEditer.initWithPreview(param) ;
        mTXVideoEditer.setRenderRotation(0);

        mTXVideoEditer.startPlayFromTime(0, videoInfo.duration);
    }

    /**
     * Dispatches server replies by request code; a reply that fails to parse is only printed, so
     * the state it would have changed stays as it was.
     */
    @Override
    public void doneSuccess(int requestCode, String jsonStr) {
        if (requestCode == 47) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                JSONObject jsonObject = json.getJSONObject("data");
                // A code 47 reply carries data.signature, which goes to the signature variant of
                // createThumbFile.
                String signature = jsonObject.getString("signature");
                createThumbFile(signature);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (requestCode == 46) {
            // Reply to the draft save: the server's message is shown and the screen closes.
            loadingDialog.dismiss();
            try {
                JSONObject json = new JSONObject(jsonStr);
                com.jz.bincar.utils.T.showShort(json.getString("message"));
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 45) {
            try {
                JSONObject json = new JSONObject(jsonStr);

                // Reads data.url from a cover upload, keeps it as the current cover and appends it
                // to imgAll.
                coverURL = json.getJSONObject("data").getString("url");

                imgAll += coverURL + ",";
                String message = json.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 73) {// 获取short token
            // The dialog is dismissed before parsing, so it closes even if the credentials JSON is
            // malformed.
            loadingDialog.dismiss();
            try {
                // Expected shape: data.startTime and data.expiredTime as longs, and
                // data.credentials with sessionToken, tmpSecretId and tmpSecretKey; a missing key
                // throws before either task starts, leaving status at 1.
                JSONObject json = new JSONObject(jsonStr);
                JSONObject jsonObject = json.getJSONObject("data");
                long expiredTime = jsonObject.getLong("expiredTime");
                long startTime = jsonObject.getLong("startTime");
                String sessionToken = jsonObject.getJSONObject("credentials").getString("sessionToken");
                String tmpSecretId = jsonObject.getJSONObject("credentials").getString("tmpSecretId");
                String tmpSecretKey = jsonObject.getJSONObject("credentials").getString("tmpSecretKey");

                // Both tasks use AsyncTask.execute, which queues them on the shared serial
                // executor, so the video upload's background work starts only after the thumbnail
                // has been written.
                createThumbFile();

                cosOublish(getmInVideoPath, tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Failure of the token request (73) or signature request (47) marks the upload as failed
     * through loadFail; a failed draft save (46) only closes the dialog, and a failed cover upload
     * (45) only shows the message.
     */
    @Override
    public void doneFailed(int requestCode, String msg, String result) {
        com.jz.bincar.utils.T.showShort(msg);
        if (requestCode == 47) {
            loadingDialog.dismiss();
            loadFail();
        } else if (requestCode == 46) {
            loadingDialog.dismiss();
        } else if (requestCode == 73) {
            loadingDialog.dismiss();
            loadFail();
        }
    }

    /**
     * Same branches as doneFailed, with the generic network error text instead of the server
     * message.
     */
    @Override
    public void networkError(int requestCode) {
        com.jz.bincar.utils.T.showShort(getString(R.string.networkError));
        if (requestCode == 47) {
            loadingDialog.dismiss();
            loadFail();
        } else if (requestCode == 46) {
            loadingDialog.dismiss();
        } else if (requestCode == 73) {
            loadingDialog.dismiss();
            loadFail();
        }
    }

    /**
     * Receives the thumbnail path and signature from the signature variant of createThumbFile; the
     * path is written to the log.
     */
    public void startPublish(String coverPath, String signature) {
        Log.e(TAG, "coverPath: " + coverPath);
    }

    /**
     * The object key is "andnroid_", the upload time in milliseconds and the file name. For example
     * "/x/y/clip.mp4" becomes "andnroid_1577836800000_clip.mp4", so files with the same name keep
     * their own keys.
     */
    private void cosOublish(String mInVideoPath, String tmpSecretId, String tmpSecretKey, String sessionToken, long startTime, long expiredTime) {
        // The human-readable size is only written to the log.
        String sizeM = FileSizeUtil.getAutoFileOrFilesSize(mInVideoPath);
        Log.e(TAG, "autoFileOrFilesSize: " + sizeM);
        // A path with no slash gives index -1, so substring(0) keeps the whole string as the file
        // name.
        int i = mInVideoPath.lastIndexOf("/");
        String file = mInVideoPath.substring(i + 1, mInVideoPath.length());
        String cosPath = "andnroid_" + System.currentTimeMillis() + "_" + file;

        Log.e(TAG, "cosPath: " + cosPath);

        // The fourth argument is the local video path, which the task stores as coverPath and
        // uploads; the status and URL passed in are copies, so the task reports back through
        // loadSuccess and loadFail.
        new PutObjectTask(SendVideoActivity2.this,
                cosPath, kTestBucket, mInVideoPath,
                tmpSecretId, tmpSecretKey,
                sessionToken, startTime,
                expiredTime, tv_progress,
                progressbar, videoStatus, videoUrl,
                ll_voido, ll_player).execute();
    }

    /**
     * Percent uses integer math on bytes times 100, e.g. 512 of 2048 bytes gives 25; it updates
     * the same label and bar that PutObjectTask uses.
     */
    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        Log.e(TAG, "uploadBytes: " + uploadBytes);
        int progress = (int) ((uploadBytes * 100) / totalBytes);
        tv_progress.setText("上传中 " + progress + "%");
        progressbar.setProgress(progress);
    }

    /**
     * On retCode 0 it records the video and cover URLs and sets status 3; otherwise it shows the
     * picker again, sets status 2 and shows a message.
     */
    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        Log.e(TAG, "onPublishComplete: ");
        if (result.retCode == 0) {
            tv_progress.setText("上传完成");
            videoUrl = result.videoURL;
            coverURL = result.coverURL;
            Log.e(TAG, "coverURL: " + coverURL);
            videoStatus = 3;
        } else {

            ll_voido.setVisibility(View.VISIBLE);
            ll_player.setVisibility(View.GONE);
            videoStatus = 2;
            // Unknown-host or connect exception text in descMsg is reported as a lost network; any
            // other failure shows descMsg after the failure text.
            if (result.descMsg.contains("java.net.UnknownHostException") || result.descMsg.contains("java.net.ConnectException")) {
                tv_progress.setText("网络连接断开，视频上传失败");
            } else {
                tv_progress.setText("上传失败" + result.descMsg);
            }
        }
    }

    /**
     * Writes frame 0 of the chosen video as thumbnail.jpg in the background, then on the main
     * thread shows it as the cover and passes path and signature to startPublish.
     */
    private void createThumbFile(String signature) {

        AsyncTask<Void, String, String> task = new AsyncTask<Void, String, String>() {
            // Returns null when the video file is gone or no frame could be read at time 0;
            // onPostExecute still runs and receives that null.
            @Override
            protected String doInBackground(Void... voids) {
                File sourceFile = new File(getmInVideoPath);
                if (!sourceFile.exists()) {
                    return null;
                }
                Bitmap bitmap = TXVideoInfoReader.getInstance().getSampleImage(0, getmInVideoPath);
                if (bitmap == null) {
                    return null;
                }
                String sourceFileName = sourceFile.getAbsolutePath();
                // The absolute path minus its extension becomes a folder under txrtmp on external
                // storage, e.g. /a/clip.mp4 maps to txrtmp/a/clip, so each video gets its own
                // thumbnail folder.
                if (sourceFileName.lastIndexOf(".") != -1) {
                    sourceFileName = sourceFileName.substring(0, sourceFileName.lastIndexOf("."));
                }

                //путь к файлу SD карты
                String path = Environment.getExternalStorageDirectory() + File.separator + "txrtmp" + File.separator + sourceFileName;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File thumbFile = new File(dir, "thumbnail.jpg");
                // A write error is only printed; the path is still returned, so the caller may get
                // a path to a missing or partial file.
                try {
                    FileOutputStream fos = new FileOutputStream(thumbFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return thumbFile.getAbsolutePath();
            }

            // Closes the loading dialog and shows the thumbnail in iv_cover before handing it on.
            @Override
            protected void onPostExecute(String s) {
                loadingDialog.dismiss();

                Glide.with(SendVideoActivity2.this).load(s).into(iv_cover);

                startPublish(s, signature);

            }
        };
        task.execute();
    }

    /**
     * Used after the token reply: writes frame 0 as thumbnail.jpeg, shows it as the cover, then
     * uploads it with request 45, whose reply sets coverURL and extends imgAll.
     */
    private void createThumbFile() {

        AsyncTask<Void, String, String> task = new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                File sourceFile = new File(getmInVideoPath);
                if (!sourceFile.exists()) {
                    return null;
                }
                Bitmap bitmap = TXVideoInfoReader.getInstance().getSampleImage(0, getmInVideoPath);
                if (bitmap == null) {
                    return null;
                }
                String sourceFileName = sourceFile.getAbsolutePath();
                if (sourceFileName.lastIndexOf(".") != -1) {
                    sourceFileName = sourceFileName.substring(0, sourceFileName.lastIndexOf("."));
                }

                //путь к файлу SD карты
                String path = Environment.getExternalStorageDirectory() + File.separator + "txrtmp" + File.separator + sourceFileName;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Same folder as the other variant but a .jpeg name, so the two variants write
                // separate files.
                File thumbFile = new File(dir, "thumbnail.jpeg");
                try {
                    FileOutputStream fos = new FileOutputStream(thumbFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return thumbFile.getAbsolutePath();
            }

            @Override
            protected void onPostExecute(String s) {
                loadingDialog.dismiss();

                Glide.with(SendVideoActivity2.this).load(s).into(iv_cover);
                Log.e(TAG, "onPostExecute: s: "+s );
                // The body is whatever Utils.path2Base64 produces for the file, whereas
                // onActivityResult builds its own data URI prefix.
                Working.uploadVideoThumbRequest(SendVideoActivity2.this, 45, Utils.path2Base64(s), SendVideoActivity2.this);

            }
        };
        task.execute();
    }


    /**
     * 视频上传成功
     */
    public void loadSuccess(String videoUrl) {
        // Called by PutObjectTask on an HTTP 200 result; from here on the cover picker and
        // startArticleAdd accept the video.
        videoStatus = 3;
        tv_progress.setText("上传完成");
        this.videoUrl = videoUrl;
    }

    /**
     * 视频上传失败
     */
    public void loadFail() {
        // Shows the video picker again and hides the player so another video can be chosen; status
        // 2 makes startArticleAdd refuse.
        ll_voido.setVisibility(View.VISIBLE);
        ll_player.setVisibility(View.GONE);
        videoStatus = 2;
        tv_progress.setText("上传失败");
    }

    /**
     * Receives UGCKitResult events on the main thread between the register in onCreate and the
     * unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(UGCKitResult result) {
        String outPutPath = result.outputPath;
        String coverUrl = result.coverPath;
    }


    /**
     * Uploads one local file to the bucket under cosPath with temporary credentials, sending
     * progress to the shared label and bar; as an inner class it reports the result through
     * loadSuccess and loadFail on the activity that started it.
     */
    class PutObjectTask extends AsyncTask<Void, Integer, UploadService.UploadServiceResult> {
        private final String tmpSecretId;
        private final String tmpSecretKey;
        private final String sessionToken;
        private final long startTime;
        private final long expiredTime;
        String cosPath;
        String kTestBucket;
        /**
         * Holds the local source path given to the constructor, which cosOublish fills with the
         * video path.
         */
        String coverPath;
        private final TextView tv_progress;
        ProgressBar progressbar;
        private UploadService.UploadServiceResult uploadServiceResult;
        /**
         * Copies taken at construction; changing them does not touch the activity's own
         * videoStatus or videoUrl.
         */
        int videoStatus;
        String videoUrl;

        LinearLayout ll_voido;
        LinearLayout ll_player;

        Context context;

        public PutObjectTask(Context context, String cosPath, String kTestBucket, String coverPath,
                             String tmpSecretId,
                             String tmpSecretKey,
                             String sessionToken,
                             long startTime,
                             long expiredTime,
                             TextView tv_progress,
                             ProgressBar progressbar,
                             int videoStatus,
                             String videoUrl,
                             LinearLayout ll_voido,
                             LinearLayout ll_player) {
            this.context = context;
            this.cosPath = cosPath;
            this.kTestBucket = kTestBucket;
            this.coverPath = coverPath;
            this.tmpSecretId = tmpSecretId;
            this.tmpSecretKey = tmpSecretKey;
            this.sessionToken = sessionToken;
            this.startTime = startTime;
            this.expiredTime = expiredTime;
            this.tv_progress = tv_progress;
            this.progressbar = progressbar;
            this.videoStatus = videoStatus;
            this.videoUrl = videoUrl;
            this.ll_voido = ll_voido;
            this.ll_player = ll_player;

        }

        @Override
        protected UploadService.UploadServiceResult doInBackground(Void... voids) {
            try {
                Log.e("doInBackground", "startTime: " + startTime);
                Log.e("doInBackground", "expiredTime: " + expiredTime);
                Log.e("doInBackground", "cosPath: " + cosPath);
                Log.e("doInBackground", "kTestBucket: " + kTestBucket);
                Log.e("doInBackground", "coverPath: " + coverPath);
                UploadService.ResumeData resumeData = new UploadService.ResumeData();
                // The file is uploaded in 1 MiB slices, as recorded in ResumeData.
                resumeData.sliceSize = 1024 * 1024;
                resumeData.cosPath = cosPath;
                resumeData.bucket = kTestBucket;
                resumeData.srcPath = coverPath;
                // The service is built for the ap-beijing region, and the bucket named in
                // ResumeData is addressed in that region.
                CosXmlServiceConfig build = new CosXmlServiceConfig.Builder()
                        .setRegion("ap-beijing")
                        .builder();

                // 使用临时密钥
                MyCredentialProvider cosCredentialProvider = new MyCredentialProvider(
                        tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);

                // Credentials come from the token reply through MyCredentialProvider, with the
                // startTime and expiredTime the server sent.
                CosXmlService cosXmlService = new CosXmlService(context, build, cosCredentialProvider);

                UploadService uploadService = new UploadService(cosXmlService, resumeData);
                uploadService.setProgressListener(new CosXmlProgressListener() {
                    @Override
                    public void onProgress(long progress, long max) {
                        // Converts bytes to a whole percent, e.g. 3 MiB of 12 MiB gives 25, and
                        // hands it to onProgressUpdate on the main thread.
                        PutObjectTask.this.publishProgress((int) ((float) progress / max * 100.0f));
                        Log.e("UploadService", "UploadService:progress  " + progress);
                    }
                });
                // upload() blocks this background thread until the whole file is sent or fails.
                UploadService.UploadServiceResult uploadServiceResult = uploadService.upload();
                return uploadServiceResult;
            } catch (CosXmlServiceException e) {
                e.printStackTrace();
            } catch (CosXmlClientException e) {
                e.printStackTrace();
                Log.e("CosXmlClientException", "doInBackground: " + e.errorCode);
            }
            // A COS exception yields null, which onPostExecute reports through loadFail.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.e("onProgressUpdate", "values: " + values[0]);

            tv_progress.setText("上传中 " + values[0] + "%");
            progressbar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(UploadService.UploadServiceResult result) {
            // A result counts as success only with httpCode 200, and its accessUrl then becomes
            // the activity's videoUrl through loadSuccess.
            if (result != null) {
                uploadServiceResult = result;
                if (result.httpCode == 200) {
                    SendVideoActivity2.this.loadSuccess(result.accessUrl);
                } else {
                    SendVideoActivity2.this.loadFail();
                }
                Log.e("132122132", "onPostExecute: " + result.printResult());
            } else {
                SendVideoActivity2.this.loadFail();
            }
        }
    }
}
