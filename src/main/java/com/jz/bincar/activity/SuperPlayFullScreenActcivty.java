/*
 * Plays one video full screen from a CarFriendBean.DataBean passed in the "videoBean" extra, and
 * lets the user share its article page to Weibo, WeChat, moments, QQ or Qzone from the player's
 * share buttons. onCreate reads the extras and picks landscape or portrait from the video's size.
 * It then builds a SuperPlayerModel and starts playback, and the lifecycle callbacks forward
 * resume, pause and release to the player view. Share callbacks store the Weibo handler or the
 * Tencent instance so onActivityResult can hand the returned result to the matching listener.
 * WeChat results arrive instead as a WxShareBean event and are logged only when the global share
 * marker points at this screen.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.CarFriendBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareSettingUtils;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.ShareUtils;
import com.jz.bincar.utils.Working;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerViewFull;
import com.tencent.tauth.Tencent;
import com.tencent.connect.common.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuperPlayFullScreenActcivty extends BaseActivity implements SuperPlayerViewFull.OnSuperPlayerViewCallback, CallBackInterface {

    /**
     * Player view found in initView; every lifecycle callback after onCreate expects it to be set.
     */
    private SuperPlayerViewFull mSuperPlayerView;
    /**
     * Set by wbSharePlayer and null until a Weibo share starts, so onActivityResult skips Weibo
     * handling before then.
     */
    private WbShareHandler wbShareHandler;
    private CarFriendBean.DataBean videoBean;
    /**
     * Set by the QQ or Qzone share; onActivityResult forwards results only when it is non-null.
     */
    private Tencent tencent;
    /**
     * Whether the player offers sharing when playback ends; a missing "isShowShare" extra leaves
     * it true.
     */
    private boolean isSahre=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_play_full_screen_actcivty);
        EventBus.getDefault().register(this);
        videoBean = (CarFriendBean.DataBean) getIntent().getSerializableExtra("videoBean");
        isSahre = getIntent().getBooleanExtra("isShowShare",true);
        // video_size is expected as width*height, and the '*' is escaped because split takes a
        // regex. For example "1920*1080" splits into 1920 and 1080, and since width is larger the
        // screen is locked to landscape; equal or taller sizes go portrait.
        String video_size = videoBean.getVideo_size();
        String[] split = video_size.split("\\*");
        if (Float.parseFloat(split[0])>Float.parseFloat(split[1])){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initView();
        goneSystemUi();
    }
    /**
     * API 19 and up hides the navigation and status bars with immersive sticky, API 12 to 18 takes
     * the older branch, and API 11 or lower leaves the window untouched.
     */
    private void goneSystemUi() {
        View decorView = getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            // lower api
            decorView.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void initView() {
        mSuperPlayerView = (SuperPlayerViewFull) findViewById(R.id.main_super_player_view);
        // Share options and the callback are set before playback begins, so the player's share and
        // return buttons call back into this activity.
        mSuperPlayerView.setPlayFinishShare(isSahre);
        mSuperPlayerView.setShareData(ShareSettingUtils.getInstance().getData());
        mSuperPlayerView.setPlayerViewCallback(this);
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();//新建SuperModel对象，封装了视频信息
        // Tencent Cloud app id
        superPlayerModel.appId = 0;
        superPlayerModel.title = videoBean.getTitle();
        superPlayerModel.url = videoBean.getVideo();
        //开始播放
        mSuperPlayerView.playWithModel(superPlayerModel);
    }

    /**
     * onResume 中，我们要让视频继续播放
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The player resumes only when its play state is 1, and on the way mode 3 is switched back
        // to mode 1, as the floating-window note below says.
        if (mSuperPlayerView.getPlayState() == 1) {
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == 3) {
                // 从悬浮窗退出，恢复成普通播放
                mSuperPlayerView.requestPlayMode(1);
            }
        }
        // In play mode 2, the hidden system bars are applied again each time the activity comes
        // back.
        if (mSuperPlayerView.getPlayMode()==2){
            goneSystemUi();
        }
    }

    /**
     * onPause 中，我们要让视频暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing is skipped in play mode 3, the same mode that onDestroy leaves without a reset.
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.onPause();
        }
    }

    /**
     * onDestroy中，我们要销毁资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // 播放器资源释放
        mSuperPlayerView.release();
        // Release always runs first; the view is then reset only outside mode 3.
        if (mSuperPlayerView.getPlayMode() != 3) {
            // 小窗口播放不释放view
            mSuperPlayerView.resetPlayer();
        }
    }

    @Override
    public void onStartFullScreenPlay() {

    }

    @Override
    public void onStopFullScreenPlay() {

    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    /**
     * The player's small return button closes this screen.
     */
    @Override
    public void onClickSmallReturnBtn() {
        finish();
    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    @Override
    public void wbSharePlayer() {
        // Every share target links to the article page built from H5_BASE_URL plus "article/web/"
        // and the article uuid. Each uses the first title image as the thumbnail, so getTitleimg
        // must hold at least one entry.
        String url = MyUrl.H5_BASE_URL + "article/web/" + videoBean.getArticle_uuid();
        wbShareHandler = ShareUtils.wbShareVideo(this, videoBean.getTitle(), videoBean.getContent_intro(), url,videoBean.getTitleimg().get(0));
    }

    @Override
    public void wxSharePlayer() {
        // Marks this screen as the WeChat share source, so onGetWxShareMessage logs only shares
        // started here.
        MyApplication.SHARE_WX_EVEN =MyApplication.SHARE_WX_SUPERPLAYFULL;
        String url = MyUrl.H5_BASE_URL + "article/web/" + videoBean.getArticle_uuid();
        // 0: WeChat session
        ShareUtils.wxShareVideo(0, this, videoBean.getTitle(), videoBean.getContent_intro(), url,videoBean.getTitleimg().get(0));
    }

    @Override
    public void pyqSharePlayer() {
        MyApplication.SHARE_WX_EVEN =MyApplication.SHARE_WX_SUPERPLAYFULL;
        String url = MyUrl.H5_BASE_URL + "article/web/" + videoBean.getArticle_uuid();
        // 1: WeChat moments
        ShareUtils.wxShareVideo(1, this, videoBean.getTitle(), videoBean.getContent_intro(), url, videoBean.getTitleimg().get(0));
    }

    @Override
    public void qqSharePlayer() {
        String url = MyUrl.H5_BASE_URL + "article/web/" + videoBean.getArticle_uuid();
        tencent = ShareUtils.qqShareVideo(this, videoBean.getTitle(), videoBean.getContent_intro(), url, videoBean.getTitleimg().get(0));
    }

    @Override
    public void qqkjSharePlayer() {
        String url = MyUrl.H5_BASE_URL + "article/web/" + videoBean.getArticle_uuid();
        tencent = ShareUtils.qzoneShare(this, videoBean.getTitle(), videoBean.getContent_intro(), url, videoBean.getTitleimg().get(0));
    }

    @Override
    public void pointPlayer(View v) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each stored SDK object gets the result intent, and the Weibo and QQ callbacks receive
        // the article uuid so results can be tied to this video.
        if (wbShareHandler != null) {
            wbShareHandler.doResultIntent(data, new MyWbShareCallback(this,videoBean.getArticle_uuid(),""));
        }
        if (tencent != null) {
            // QQ share result
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(this,videoBean.getArticle_uuid(),""));
            }
            // Qzone share result
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                Tencent.onActivityResultData(requestCode, resultCode, data, new ShareQzoneUiListener(this,videoBean.getArticle_uuid(),""));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean message) {
        // WeChat share results reach every subscriber. The marker check filters out shares begun
        // from other screens before the share log request is sent with this activity as its
        // callback.
        if (MyApplication.SHARE_WX_EVEN==MyApplication.SHARE_WX_SUPERPLAYFULL){
            Working.getUserShareLogRequest(this, 69, videoBean.getArticle_uuid(),"",  message.getStatus(), "1",this);

        }
    }
    /**
     * The share-log response is ignored: success, failure and network errors all do nothing.
     */
    @Override
    public void doneSuccess(int requestID, String json) {

    }

    @Override
    public void doneFailed(int requestID, String errMsg, String json) {

    }

    @Override
    public void networkError(int requestID) {

    }
}
