/*
 * Lets the user pick and edit a video, uploads it in the background, then submits it as a post
 * with a title, body, tags, goods and publish time. After a video is picked, an EventBus event
 * carrying the edited file path arrives in onRefreshInfo. The fragment then reads the file's info,
 * asks the server for an upload signature (request 47), makes a cover if needed and hands both to
 * TXUGCPublish. The publish callbacks move videoStatus from 1 to 3 on success or 2 on failure.
 * Only at 3 can a cover be changed (upload request 45) or the post be saved as a draft (request
 * 46) or passed on to VideoSelectClassActivity.
 */
package com.jz.bincar.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.jz.bincar.R;
import com.jz.bincar.activity.VideoSelectClassActivity;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseFragment;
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
import com.jz.bincar.view.LoadingDialog;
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

import qiu.niorgai.StatusBarCompat;

/**
 * Acts as the click handler, the HTTP callback for request codes 45, 46 and 47, the upload
 * listener and the preview-player listener, so every one of these flows ends up writing the same
 * status, URL and view fields.
 */
public class SendVideoFragment extends BaseFragment implements View.OnClickListener,CallBackInterface, TXUGCPublishTypeDef.ITXVideoPublishListener, PlayerManagerKit.OnPreviewListener, PlayerManagerKit.OnPlayStateListener {
    String TAG="SendVideoActivity";
    /** 标题输入框*/
    private EditText et_title;
    /** 正文输入框*/
    private EditText et_content;
    /**
     * Set to the fragment whose view was last inflated; getInstance returns null until the first
     * onCreateView.
     */
    public static SendVideoFragment instance;
    /** 返回按钮*/
    private ImageView iv_back;
    /** 草稿箱点击*/
    private Button bt_draft;
    /** 发布点击*/
    private Button bt_publisher;
    /** 封面点击*/
    private TextView tv_cover;
    /** 封面图片*/
    private ImageView iv_cover;
    /** 播放按钮*/
    private ImageView iv_play_icon;
    /** 进度提示文案*/
    private TextView tv_progress;
    /** 上传界面布局*/
    private LinearLayout ll_player;
    /** 默认布局*/
    private LinearLayout ll_voido;
    /** 视频播放布局*/
    private FrameLayout layout_palyer;
    /** 上传进度条*/
    private ProgressBar progressbar;
    public LoadingDialog loadingDialog;
    /**
     * Local path of the edited video; it stays empty until onRefreshInfo sets it, and
     * startPlayVideo refuses to play while it is empty.
     */
    private String getmInVideoPath = "";
    /** 本地封面路径*/
    private String localCoverUrl;
    private ArticleTagsView atv_tags;
    private TextView tv_right_text;
    private VideoRetailGoodsView v_video_retail_goods;
    private VideoPublishTimeView v_publish_time;
    private View v_line5;
    /**
     * Comma-terminated list of uploaded cover URLs, one appended per successful request 45, for
     * example "u1,u2,"; startArticleAdd strips the last comma before sending.
     */
    private String imgAll = "";
    /** 上传视频  0 未上传 1 上传中 2 上传失败 3 上传完成*/
    int videoStatus=0;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * fragment; startPublish relies on this to run the upload setup.
     */
    private Handler mHandler = new Handler();
    private Handler mHandlers = new Handler(Looper.getMainLooper());
    /**上传成功后的视频地址*/
    private String videoUrl;
    /**上传成功后的视频封面地址*/
    private String coverURL;
    /**
     * Filled on a pool thread in onRefreshInfo before the signature request is issued, so it is
     * set by the time status can reach 3 and its duration and size are read.
     */
    private TXVideoEditConstants.TXVideoInfo infoVideo;
    public  static SendVideoFragment getInstance (){
        return instance ;
    }
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.blues));
        StatusBarCompat.changeToLightStatusBar(getActivity());
        // Registration happens on every call and is paired with the unregister in onDestroyView,
        // so the fragment never stays registered twice.
        EventBus.getDefault().register(this);
        // The inflated view is kept across view re-creations; on reuse it is detached from its old
        // parent, because a view that still has a parent cannot be added to a new container.
        if(view==null){
            view = inflater.inflate(R.layout.activity_send_video, container, false);
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.blues));
            StatusBarCompat.cancelLightStatusBar(getActivity());
            instance = this;
            mPlayIcon = R.drawable.ic_play_normal;
            mPauseIcon = R.drawable.ic_pause_normal;
            // Built once with the view and not cancelable; the shown code does not show it.
            alertView = new AlertView(getActivity());
            alertView.setCancelable(false);
            initView();
            initEven();
        }else{
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }
    private void initEven() {
        ll_voido.setOnClickListener(this);
        bt_publisher.setOnClickListener(this);
        bt_draft.setOnClickListener(this);
        tv_cover.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_play_icon.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
    }
    private void initView() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        iv_back = view.findViewById(R.id.iv_back);
        RelativeLayout rl_bac=view.findViewById(R.id.rl_bac);
        rl_bac.setBackgroundColor(getResources().getColor(R.color.blues));
        iv_back.setOnClickListener(this);
        // The back button is hidden here, so its click binding only matters if other code shows
        // the button again.
        iv_back.setVisibility(View.GONE);
        iv_cover = view.findViewById(R.id.iv_cover);
        tv_cover = view.findViewById(R.id.tv_cover);
        bt_publisher = (Button) view.findViewById(R.id.bt_publisher);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("发视频");
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        ll_player = (LinearLayout) view.findViewById(R.id.ll_player);
        ll_voido = (LinearLayout) view.findViewById(R.id.ll_voido);
        layout_palyer= (FrameLayout) view.findViewById(R.id.layout_palyer);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        et_title = (EditText) view.findViewById(R.id.et_title);
        et_content = (EditText) view.findViewById(R.id.et_content);
        bt_draft = (Button) view.findViewById(R.id.bt_draft);
        iv_play_icon = view.findViewById(R.id.iv_play_icon);
        atv_tags = view.findViewById(R.id.atv_tags);
        tv_right_text = view.findViewById(R.id.tv_right_text);
        View v_line4 = view.findViewById(R.id.v_line4);
        tv_right_text.setText(" 重置 ");
        tv_right_text.setTextColor(getResources().getColor(R.color.white));
        v_video_retail_goods = view.findViewById(R.id.v_video_retail_goods);
        // The goods picker and the scheduled-time picker are shown only when the matching
        // GroupManager feature flag is on; when hidden, their getters are still read by
        // startArticleAdd.
        if (GroupManager.isMallEnalbe()) {
            v_line4.setVisibility(View.VISIBLE);
            v_video_retail_goods.setVisibility(View.VISIBLE);
        } else {
            v_line4.setVisibility(View.GONE);
            v_video_retail_goods.setVisibility(View.GONE);
        }
        v_line5 = view.findViewById(R.id.v_line5);
        v_publish_time = view.findViewById(R.id.v_publish_time);
        if (GroupManager.isTimePublish()) {
            v_line5.setVisibility(View.VISIBLE);
            v_publish_time.setVisibility(View.VISIBLE);
        } else {
            v_line5.setVisibility(View.GONE);
            v_publish_time.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_publisher:
                // The publish button starts the non-draft path, then pauses preview playback.
                startArticleAdd("0");
                PlayerManagerKit.getInstance().pausePlay();
                break;
            case R.id.ll_voido:
                // Picking a new video resets the status to 0 until the edit result event arrives
                // and sets it to 1.
                videoStatus=0;
                Intent intent = new Intent(getActivity(), TCVideoPickerActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_cover:
                // A new cover can only be made once the upload has finished (status 3), because
                // the cover screens work from the editor that initPlayEditer set up for this
                // video.
                if(videoStatus!=3){
                    T.showShort("请等待视频上传完成");
                    return;
                }
                PlayerManagerKit.getInstance().stopPlay();
                // On API 26 and later one cover screen is used and an older one below that; both
                // are started with request code 1001, which onActivityResult expects.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    TCCoverCreateActivity3.starCoverCreateActivity(getActivity(),1001);
                } else {
                    TCCoverCreateActivity_.starCoverCreateActivity(getActivity(),1001);
                }
                break;
            case R.id.bt_draft:
                PlayerManagerKit.getInstance().pausePlay();
                startArticleAdd("1");
                break;
            case R.id.iv_play_icon:
                startPlayVideo(infoVideo);
                break;
            case R.id.tv_right_text:
                reloadUI(); //重置
                break;
        }
    }

    /**
     * Resets the form and the upload state to the empty "pick a video" layout; it runs from the
     * reset button and after VideoSelectClassActivity returns with request 1234.
     */
    private void reloadUI() {
        et_title.setText("");
        et_title.clearComposingText();
        et_content.setText("");
        et_content.clearComposingText();
        atv_tags.setTags();
        v_publish_time.reload();
        v_video_retail_goods.setGoodsId();
        ll_voido.setVisibility(View.VISIBLE);
        ll_player.setVisibility(View.GONE);
        videoStatus = 0;
        imgAll = "";
        et_title.setText("");
        et_title.clearComposingText();
        et_content.setText("");
        et_content.clearComposingText();
        videoUrl = "";
        coverURL = "";
    }
    boolean isNewVisble;
    public void onSwithThisFragment() {
        isNewVisble=true;
        WriteLogSDCardUtils.saveLogToFile("onSwitchThisFragment"+" sing="+hashCode());
        Log.e("CarFriendAdapter","onSwitchThisFragment() before");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1234 is only used for VideoSelectClassActivity, and the form is reset whatever
        // result code comes back.
        if(requestCode==1234){
            reloadUI();
        }
        if (requestCode == 1001) {
            // Result 1002 means a cover was chosen; its bitmap is taken from the shared
            // VideoEditerSDK, shown at once, and PNG-encoded and uploaded on a pool thread so the
            // Base64 work stays off the main thread.
            if (resultCode == 1002) {
                final Bitmap bitmap = VideoEditerSDK.getInstance().getCoverBitmap();
                if (bitmap != null) {
                    Glide.with(this).load(bitmap).into(iv_cover);
                    ThreadPoolManager.getInstance().executeRun(new Runnable() {
                        @Override
                        public void run() {
                            String base64 = Base64.encodeToString(Utils.bitmapToByte(bitmap), Base64.NO_WRAP);
                            String data = "data:image/png;base64," + base64;
                            Working.uploadVideoThumbRequest(MyApplication.getContext(), 45, data, SendVideoFragment.this);
                        }
                    });
                }
            }
            // Runs for any result of request 1001, because the cover screen stopped playback and
            // used the editor, so the preview must be bound to layout_palyer again.
            reConnectPlayEditer();
        }
        // -1 is Activity.RESULT_OK; only a picker result reaches this switch.
        if(resultCode == -1) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection leaves the current cover as it is.
                    if (selectList.size() == 0) {
                        return;
                    }
                    LocalMedia media = selectList.get(0);
                    Bitmap bm = null;
                    // The decoded file is the compressed copy when one was made and the cropped
                    // copy otherwise.
                    if (media.isCompressed()) {
                        bm = BitmapFactory.decodeFile(media.getCompressPath());
                    } else {
                        bm = BitmapFactory.decodeFile(media.getCutPath());
                    }
                    Glide.with(this).load(bm).into(iv_cover);
                    String base64 = Base64.encodeToString(Utils.bitmapToByte(bm), Base64.NO_WRAP);//将Byte[]转换成Base64的字符串
                    // The data URI uses the media's own MIME type, for example
                    // "data:image/jpeg;base64,..." for a JPEG, unlike the PNG label used for
                    // editor covers.
                    String thumbData = "data:" + media.getMimeType() + ";base64," + base64;
                    Working.uploadVideoThumbRequest(getActivity(), 45, thumbData, SendVideoFragment.this);
                    break;
            }
        }
    }

    /**
     * isDraft 是否存草稿 0 否 1是
     * */
    protected void startArticleAdd(String isDraft) {
        // The checks run in this order: a video must be picked, uploaded and not failed, then the
        // trimmed title must be non-empty and at least 5 characters long.
        if(videoStatus==0){
            T.showShort("请选择视频");
            return;
        }
        if(videoStatus==1){
            T.showShort("视频正在上传中 请稍后");
            return;
        }
        if(videoStatus==2){
            T.showShort("视频上传失败");
            return;
        }
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        if (title.isEmpty()) {
           T.showShort("请输入标题");
            return;
        }
        if (title.length()<5){
            T.showShort("标题请输入5-100个字");
            return;
        }
        String imgList = imgAll;
        // Drops the trailing comma, for example "u1,u2," becomes "u1,u2"; an empty list is left as
        // it is.
        if(imgList.length()>1){
            imgList = imgList.substring(0, imgList.length() - 1);
        }
        // The integer division runs before rounding, so the value is whole seconds truncated:
        // 12,999 ms gives 12/1000 = 12.
        int round = Math.round(infoVideo.duration/1000);
        int getWidth=infoVideo.width;
        int getHeight=infoVideo.height;
        // A draft ("1") is sent straight to the server as request 46, and doneSuccess shows the
        // server message; a publish ("0") first opens VideoSelectClassActivity with the same data
        // as extras.
        if(isDraft.equals("1")){
            Working.getArticleAddRequest(getActivity(), 46, title, content, videoUrl,
                    round + "", coverURL, "2", v_video_retail_goods.getGoodsId(), atv_tags.getTags(), v_video_retail_goods.getCustomGoodsTitle(),
                    "", isDraft, "", imgList, "", "", getWidth + "*" + getHeight,
                    null, this);
        }else{
            Log.e(TAG, "width: "+getWidth);
            Log.e(TAG, "height: "+getHeight);
            Intent intent = new Intent(getActivity(), VideoSelectClassActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("round", round + "");
            intent.putExtra("coverURL", coverURL);
            intent.putExtra("is_draft", isDraft);
            intent.putExtra("imgAll", imgList);
            // Sent as "width*height", for example "1080*1920".
            intent.putExtra("video_size", getWidth + "*" + getHeight);
            intent.putExtra("articleTag", atv_tags.getTags());
            intent.putExtra("goodsId", v_video_retail_goods.getGoodsId());
            intent.putExtra("goodscustomtitle", v_video_retail_goods.getCustomGoodsTitle());
            intent.putExtra("publishTime",v_publish_time.getPublishTime());
            startActivityForResult(intent,1234);
        }
    }
    /**
     * Stops preview playback, drops all play-state listeners and releases the shared editor SDK,
     * so the next screen does not receive this fragment's callbacks.
     */
    private void clearConfig() {
        PlayerManagerKit.getInstance().stopPlay();
        PlayerManagerKit.getInstance().removeAllPlayStateListener();
        VideoEditerSDK.getInstance().releaseSDK();
        VideoEditerSDK.getInstance().clear();
        if (null != mTXVideoEditer) {
            mTXVideoEditer.setVideoGenerateListener(null);
            mTXVideoEditer.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        clearConfig();
    }

    @Override
    public void doneSuccess(int what, String result) {
        // Request 47 returns the upload signature at data.signature; a parse error is handled like
        // a failed request, ending in loadFail.
        if (what == 47) {
            try {
                JSONObject jsonObject=new JSONObject(result);
                JSONObject dataObject=jsonObject.getJSONObject("data");
                String signature = dataObject.getString("signature");
                WriteLogSDCardUtils.saveLogToFile("success URL_VIDEOSIGN");
                createThumbFile(signature);
            } catch (JSONException e) {
                e.printStackTrace();
                T.showShort("接口返回发生异常");
                WriteLogSDCardUtils.saveLogToFile("URL_VIDEOSIGN failed"+" JSONException");
                loadingDialog.dismiss();
                loadFail();
            }

        }else if (what == 46) {
           // Request 46 (article add) only needs the loading dialog closed and the server's
           // message shown.
           loadingDialog.dismiss();
            try {
               String  message = new JSONObject(result).getString("message");
                T.showShort(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (what == 45) {
            try {
                JSONObject json=new JSONObject(result);
                JSONObject data = json.getJSONObject("data");
                // Request 45 (cover upload) returns the stored image URL at data.url; it becomes
                // the current cover and is appended to imgAll.
                coverURL = data.getString("url");
                imgAll += coverURL + ",";
                json.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Gets a cover file and starts the upload: the edit result's cover is used when present,
     * otherwise the video's first frame is saved as a JPEG on a background thread.
     */
    private void createThumbFile(final String signature) {
        if (localCoverUrl != null) {
            loadingDialog.dismiss();
            startPublish(localCoverUrl, signature);
            return;
        }else{
            new AsyncTask<Void, String, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // A missing video file or an unreadable frame returns null, and onPostExecute
                    // then passes that null on as the cover path.
                    File file = new File(getmInVideoPath);
                    if (!file.exists()) {
                        return null;
                    }

                    Bitmap bitmap = TXVideoInfoReader.getInstance().getSampleImage(0, getmInVideoPath);
                    if (bitmap == null) {
                        return null;
                    }

                    // The full absolute path, minus its extension, becomes a folder under external
                    // storage, for example /a/b/v.mp4 gives
                    // <external>/txrtmp//a/b/v/thumbnail.jpg, so each video gets its own thumbnail
                    // folder.
                    String bitName = file.getAbsolutePath();
                    if (bitName.lastIndexOf(".") != -1) {
                        bitName = bitName.substring(0, bitName.lastIndexOf("."));
                    }

                    String fileName = Environment.getExternalStorageDirectory() + File.separator + "txrtmp"
                            + File.separator + bitName;

                    File bitFile = new File(fileName);
                    if (!bitFile.exists()) {
                        bitFile.mkdirs();
                    }
                    File coverImage = new File(bitFile, "thumbnail.jpg");

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(coverImage);
                        // Quality 100 is the highest JPEG quality; stream errors are only printed,
                        // so the path is returned even if the write failed.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return coverImage.getAbsolutePath();
                }

                @Override
                protected void onPostExecute(String s) {
                    // onPostExecute runs on the main thread, so the dialog and image view can be
                    // updated here before the publish starts.
                    loadingDialog.dismiss();
                    Glide.with(SendVideoFragment.this).load(s).into(iv_cover);
                    startPublish(s, signature);
                }
            }.execute();
            return;
        }


    }

    /**
     * Posted through mHandler so the publisher is set up on that handler's thread; the fragment
     * becomes the listener for progress and completion.
     */
    public void startPublish(final String coverPath, final String signature) {
        Log.e(TAG, "coverPath: "+coverPath);
        WriteLogSDCardUtils.saveLogToFile("startPublish"+" coverPath="+coverPath);
        mHandler.post(new Runnable() {
            // Lives inside the Runnable, so each call to startPublish creates a new publisher.
            private TXUGCPublish mVideoPublish;
            @Override
            public void run() {
                if (null == mVideoPublish) {
                    mVideoPublish = new TXUGCPublish(getActivity());
                }
                mVideoPublish.setListener(SendVideoFragment.this);
                TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                param.signature = signature;
                // 视频文件路径
                param.videoPath = getmInVideoPath;
                // 封面文件路径
                param.coverPath = coverPath;
                int ret = mVideoPublish.publishVideo(param);
                //0为成功
                if(ret !=0){
                    WriteLogSDCardUtils.saveLogToFile("PublishError"+" 错误码="+ret);
                    Log.e(TAG, "发布失败，错误码：" + ret);
                    T.showShort("发布失败");
                    videoStatus=2;
                    tv_progress.setText("上传失败");
                    ll_voido.setVisibility(View.VISIBLE);
                    ll_player.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    public void doneFailed(int what, String result, String exception) {
          T.showShort(result);
        // Every failure shows the server text; only requests 46 and 47 also close the dialog, and
        // a failed signature request also marks the upload failed.
        if (what == 46) {
            loadingDialog.dismiss();
        }else if (what == 47) {
            WriteLogSDCardUtils.saveLogToFile("URL_VIDEOSIGN failed"+" result="+exception);
            loadingDialog.dismiss();
            loadFail();
        }
    }
    @Override
    public void networkError(int what) {
        T.showShort(getString(R.string.networkError));
        if (what == 46) {
            loadingDialog.dismiss();
        }else if (what == 47) {
            WriteLogSDCardUtils.saveLogToFile("URL_VIDEOSIGN failed"+" network");
            loadingDialog.dismiss();
            loadFail();
        }
    }
    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        Log.e(TAG, "uploadBytes: "+uploadBytes);
        // Multiplying before dividing keeps integer precision: 3 of 7 bytes gives 300/7 = 42%.
        int progress = (int) (uploadBytes * 100 / totalBytes);
        tv_progress.setText("上传中 " + progress + "%");
        progressbar.setProgress(progress);
    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        Log.e(TAG, "onPublishComplete: ");
        // A retCode of 0 means success; the returned video and cover URLs are stored, and status 3
        // allows publishing and cover changes.
        if (result.retCode == 0) {
            WriteLogSDCardUtils.saveLogToFile("PublishComplete"+" 上传完成");
            tv_progress.setText("上传完成");
            videoUrl = result.videoURL;
            coverURL=result.coverURL;
            Log.e(TAG, "coverURL: "+coverURL);
            videoStatus=3;
        } else {
            WriteLogSDCardUtils.saveLogToFile("PublishComplete"+" 上传失败"+"  descMsg="+result.descMsg);
            ll_voido.setVisibility(View.VISIBLE);
            ll_player.setVisibility(View.GONE);
            videoStatus=2;
            // A failure message that contains a DNS or connection exception name is shown as a
            // network loss; any other message is shown after the failure text.
            if (result.descMsg.contains("java.net.UnknownHostException")) {
                tv_progress.setText("网络连接断开，视频上传失败");
            } else if (result.descMsg.contains("java.net.ConnectException")) {
                tv_progress.setText("网络连接断开，视频上传失败");
            } else {
                tv_progress.setText("上传失败" + result.descMsg);
            }
        }
    }
    /**
     * Marks the upload as done with the given URL, without touching coverURL or the layouts.
     */
    public void loadSuccess(String videourl) {
            videoStatus=3;
            tv_progress.setText("上传完成");
            videoUrl=videourl;
    }

    /**
     * Puts the screen back on the picker layout and marks the upload as failed (status 2), so
     * startArticleAdd refuses to publish.
     */
    public void loadFail() {
        ll_voido.setVisibility(View.VISIBLE);
        ll_player.setVisibility(View.GONE);
        videoStatus=2;
        tv_progress.setText("上传失败");
    }
    /**
     *  视频编辑完成 获取视频路径
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(UGCKitResult result) {
        // The event carries the edited video and, when available, its cover; the cover is shown at
        // once.
        String outputPath = result.outputPath;
        WriteLogSDCardUtils.saveLogToFile("生成成功"+" videoPath="+outputPath+"  localCoverUrl="+result.coverPath);
        getmInVideoPath = outputPath;
        localCoverUrl = result.coverPath;
        if (localCoverUrl != null) {
            Glide.with(this).load(localCoverUrl).into(iv_cover);
        }
        ThreadPoolManager.getInstance().executeRun(new Runnable() {
            @Override
            public void run() {
                // Reading file info can block, so it runs on a pool thread; only after it is set
                // does the UI thread request the signature and set up the preview editor, which
                // reads infoVideo.
                infoVideo = TXVideoInfoReader.getInstance().getVideoFileInfo(getmInVideoPath);
                BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Working.videoSignRequest(getActivity(), 47, SendVideoFragment.this);
                        iv_play_icon.setVisibility(View.VISIBLE);
                        initPlayEditer();

                    }
                });
            }
        });
        // These run right away on the main thread, before the pool task finishes: status 1 blocks
        // publishing, and the loading dialog stays up until the signature arrives or fails.
        videoStatus=1;
        loadingDialog.show();
        ll_voido.setVisibility(View.GONE);
        ll_player.setVisibility(View.VISIBLE);

    }





    /*****************************播放器*********************************/
    private TXVideoEditer mTXVideoEditer;

    /**
     * Not read or written in the shown code.
     */
    private boolean isStartPlay;
    private AlertView alertView;
    private int mPauseIcon = R.drawable.ic_pause_normal;
    private int mPlayIcon = R.drawable.ic_play_normal;



    /**
     * The info argument is not used; playback goes through the shared PlayerManagerKit, which
     * initPlayEditer pointed at the current video.
     */
    private void startPlayVideo(TXVideoEditConstants.TXVideoInfo info){
        if(getmInVideoPath.isEmpty()){
            T.showShort("播放路径为空");
            return;
        }
        iv_cover.setVisibility(View.GONE);
        layout_palyer.setVisibility(View.VISIBLE);
         PlayerManagerKit.getInstance().playVideo(false);
    }
    /**
     * Binds the shared editor's preview to layout_palyer again with fill-edge rendering and no
     * rotation, then resets its duration; used after the cover screen has used the editor.
     */
    private void reConnectPlayEditer() {
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = layout_palyer;
        param.renderMode = TXVideoEditConstants.PREVIEW_RENDER_MODE_FILL_EDGE;
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer != null) {
            editer.setRenderRotation(0);
            editer.initWithPreview(param);
        }
        VideoEditerSDK.getInstance().resetDuration();
    }
    /**
     * Releases any earlier player and SDK state before starting a new one, so a second video does
     * not reuse the first one's editor; path, info and a full-length cut range (0 to duration)
     * must be set before thumbnails and preview.
     */
    private void initPlayEditer() {
        PlayerManagerKit.getInstance().release();
        VideoEditerSDK.getInstance().releaseSDK();
        VideoEditerSDK.getInstance().clear();
        // 初始化编辑器
        VideoEditerSDK.getInstance().initSDK();
        //视频发布相关配置
        UGCKitEditConfig mVideoConfig = new UGCKitEditConfig();
        //相关配置传递给SDK
        VideoGenerateKit.getInstance().setCustomVideoBitrate(mVideoConfig.videoBitrate);
        VideoGenerateKit.getInstance().setVideoResolution(mVideoConfig.resolution);
        VideoGenerateKit.getInstance().setCoverGenerate(mVideoConfig.isCoverGenerate);
        VideoGenerateKit.getInstance().saveVideoToDCIM(mVideoConfig.isSaveToDCIM);
        VideoGenerateKit.getInstance().setWaterMark(mVideoConfig.mWaterMarkConfig);
        VideoGenerateKit.getInstance().setTailWaterMark(mVideoConfig.mTailWaterMarkConfig);
        VideoEditerSDK.getInstance().setVideoPath(getmInVideoPath);
        VideoEditerSDK.getInstance().setTXVideoInfo(infoVideo);
        VideoEditerSDK.getInstance().setCutterStartTime(0, infoVideo.duration);

        // 设置快速导入模式
        boolean isQuickImport = true;
        // Quick-import mode is turned on in the shared jump manager for later editor screens.
        JumpActivityMgr.getInstance().setQuickImport(isQuickImport);
        // 编辑器保存截取的缩略图
        VideoEditerSDK.getInstance().clearThumbnails();
        saveCoverPic();

        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = layout_palyer;
        param.renderMode = TXVideoEditConstants.PREVIEW_RENDER_MODE_FILL_EDGE;
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer != null) {
            editer.setRenderRotation(0);
            editer.initWithPreview(param);
        }

        // Removing before adding keeps this fragment from being registered twice when a second
        // video is loaded.
        PlayerManagerKit.getInstance().removeOnPlayStateListener(this);
        PlayerManagerKit.getInstance().addOnPlayStateLitener(this);
    }

    private void saveCoverPic() {
        // 12 thumbnails are stored across the video; their indexes run from 0 to 11.
        int thumbCnt = 12; // 缩略图数目
        // 将缩略图保存到编辑器
        VideoEditerSDK.getInstance().initThumbList(thumbCnt, new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int index, long timeMs, Bitmap bitmap) {

                VideoEditerSDK.getInstance().addThumbnailBitmapToMap(index, timeMs, bitmap);
                // Index 11 is the last of the 12, so the second thumbnail pass starts only after
                // the first one has finished.
                if (index == 11) {// 下标从0开始，最后一张
                    cacheCoverPic();


                }
            }
        }, VideoEditerSDK.getInstance().getRealTXVideoInfo());
    }

    private void cacheCoverPic() {
        // Makes a second set of thumbnails, one every 1000 ms of video, stored by timestamp for
        // the cover screens.
        int getTime = 1000;//间隔毫秒数
        VideoEditerSDK.getInstance().initThumbnailList2(new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
                TXLog.d(TAG, "onThumbnail index:" + index + ",timeMs:" + timeMs);
                VideoEditerSDK.getInstance().addThumbnailBitmap(timeMs, bitmap);
            }
        }, getTime);
    }





    /**
     * 播放开始
     */
    @Override
    public void onPlayStateStart() {

        // On start only the icon changes to pause; the preview and cover layouts stay as
        // startPlayVideo left them.
        iv_play_icon.setImageResource(mPauseIcon);
    }

    /**
     * 播放恢复
     */
    @Override
    public void onPlayStateResume() {
        // Resuming shows the player in place of the cover image.
        iv_cover.setVisibility(View.GONE);
        layout_palyer.setVisibility(View.VISIBLE);
        iv_play_icon.setImageResource(mPauseIcon);
    }

    /**
     * 播放暂停
     */
    @Override
    public void onPlayStatePause() {
        // Pausing and stopping both bring back the cover image and hide the player, so the still
        // frame is what the user sees.
        iv_cover.setVisibility(View.VISIBLE);
        layout_palyer.setVisibility(View.GONE);
        iv_play_icon.setImageResource(mPlayIcon);
    }

    /**
     * 播放结束
     */
    @Override
    public void onPlayStateStop() {
        iv_cover.setVisibility(View.VISIBLE);
        layout_palyer.setVisibility(View.GONE);
        iv_play_icon.setImageResource(mPlayIcon);
    }

    /**
     * Preview finish and progress events are not used on this screen.
     */
    @Override
    public void onPreviewFinish() {

    }

    @Override
    public void onPreviewProgress(int time) {

    }
}
