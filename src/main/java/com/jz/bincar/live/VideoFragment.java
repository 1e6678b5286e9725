/*
 * Shows a paged list of videos with pull-to-refresh and load-more, lets the user share items, and
 * opens author and video detail screens. Each fetch goes through Working.getVideoList with request
 * code 7, and the JSON result is parsed with Gson into dateList, which the adapter displays. The
 * shared isRefsh flag tells the result callbacks whether to clear the list and finish a refresh,
 * or to append and finish a load-more. position_play holds the row that last started playing, so
 * that row can be paused when another row starts, when it scrolls more than half out of view, or
 * before the detail screen opens. The share callbacks store the shared article uuid and the SDK
 * object, so onActivityResult and the WeChat EventBus event can report the result afterwards.
 */
package com.jz.bincar.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.activity.VideoDetailsActivity;
import com.jz.bincar.adapter.VideoListAdapter;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseLazyFragment;
import com.jz.bincar.bean.VideoListBean;
import com.jz.bincar.bean.WxShareBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.MyWbShareCallback;
import com.jz.bincar.utils.ScreenUtils;
import com.jz.bincar.utils.ShareQzoneUiListener;
import com.jz.bincar.utils.ShareUiListener;
import com.jz.bincar.utils.ShareUtils;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.AnimationsContainer;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.common.Constants;
import com.tencent.liteav.demo.play.SuperPlayerViewList;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiu.niorgai.StatusBarCompat;

/**
 * 视频
 */
public class VideoFragment extends BaseLazyFragment implements CallBackInterface, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, StartPlayInterface {

    /**
     * Log tag used by every Log.e call in this class.
     */
    String TAG = "VideoFragment";
    private RecyclerView rv_video;
    private VideoListAdapter videoListAdapter;
    private SmartRefreshLayout smart_refresh_layout;
    //加载视频列表
    private List<VideoListBean.DataBean> dateList = new ArrayList<>();

    private TextView tv_reload;
    private ImageView iv_loading;
    private RelativeLayout rl_fail;

    /**
     * Created anew by each startLoading call; stopLoading calls stop() on it, so stopLoading
     * relies on startLoading having run before it.
     */
    private AnimationsContainer.FramesSequenceAnimation animation;
    /**
     * Adapter position of the row that last reported starting playback; -1 until the first
     * onStartPlayListener call, and findViewByPosition(-1) finds no view, so the scroll check does
     * nothing before then.
     */
    private int position_play = -1;

    /**
     * Returns a new instance on each call, with no arguments passed in.
     */
    public static VideoFragment getInstance() {
        return new VideoFragment();
    }

    /**
     * Registers with EventBus here, when the view is built, and unregisters in onDestroyView, so
     * WxShareBean events arrive only while the view exists.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarCompat.changeToLightStatusBar(getActivity());
        EventBus.getDefault().register(this);
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_tab, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wires the refresh layout, the adapter and the scroll-pause listener, then shows the loading
     * animation until lazyLoad's first response arrives.
     */
    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("视频");

        tv_reload = view.findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(this);
        iv_loading = (ImageView) view.findViewById(R.id.iv_loading);//加载界面
        rl_fail = (RelativeLayout) view.findViewById(R.id.rl_fail);//加载失败界面

        rv_video = view.findViewById(R.id.rv_video);
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_video);

        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // The refresh and load-more gestures call onRefresh and onLoadMore below, and each of
        // those sets isRefsh before requesting.
        smart_refresh_layout.setOnRefreshListener(this);
        smart_refresh_layout.setOnLoadMoreListener(this);

        // The adapter shares the dateList reference, so clearing or appending to dateList and then
        // calling notifyDataSetChanged is enough to update the list.
        videoListAdapter = new VideoListAdapter(getActivity(), dateList);
        rv_video.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_video.setAdapter(videoListAdapter);

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_layout_center, null);
        videoListAdapter.setEmptyView(emptyView);
        videoListAdapter.setOnItemChildClickListener(this);
        // Binding lets getViewByPosition find the SuperPlayerViewList inside a row by adapter
        // position; every pause and resume in this class depends on that lookup.
        videoListAdapter.bindToRecyclerView(rv_video);
        // Makes the adapter call onStartPlayListener and the five share methods on this fragment.
        videoListAdapter.setOnStartPlayInterface(this);

        rv_video.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                //滑出一半以上时暂停正在播放的视频
                View currentVideoView = linearLayoutManager.findViewByPosition(position_play);
                if (currentVideoView != null) {
                    // ScreenUtils returns screen coordinates, and index 1 is the y value used for
                    // every edge compared here.
                    int locationRv[] = ScreenUtils.getViewScreenLocation(rv_video);
                    int rv_bottom = locationRv[1] + rv_video.getHeight();

                    int locationVideo[] = ScreenUtils.getViewScreenLocation(currentVideoView);
                    int video_top = locationVideo[1];
                    int video_bottom = video_top + currentVideoView.getHeight();


                    // dy > 0 means the content moves up, so the video leaves through the top edge.
                    // Example: RecyclerView top 200, video top -10, height 400: 200 - (-10) = 210
                    // > 200, so the video is paused.
                    if (dy > 0) {
                        //向下滑动
                        if (locationRv[1] > video_top) {
                            if ((locationRv[1] - video_top) > (currentVideoView.getHeight() * 1.0f / 2)) {
                                SuperPlayerViewList superPlayerView = (SuperPlayerViewList) videoListAdapter.getViewByPosition(position_play, R.id.super_player_view);
                                if (superPlayerView != null) {
                                    // The pause happens only when getPlayState() returns 1; every
                                    // pause in this class uses this same check.
                                    if (superPlayerView.getPlayState() == 1) {
                                        Log.e(TAG, "暂停: ");
                                        superPlayerView.onPause();
                                    }
                                }
                            }
                        }
                    } else if (dy < 0) {
                        //向上滑动
                        if (video_bottom > rv_bottom) {
                            // Mirror case for dy < 0, where the video leaves through the bottom
                            // edge. Example: RecyclerView bottom 1600, video bottom 1850, height
                            // 400: 250 > 200, so it pauses.
                            if ((video_bottom - rv_bottom) > ((currentVideoView.getHeight() * 1.0f / 2))) {
                                SuperPlayerViewList superPlayerView = (SuperPlayerViewList) videoListAdapter.getViewByPosition(position_play, R.id.super_player_view);
                                if (superPlayerView != null) {
                                    if (superPlayerView.getPlayState() == 1) {
                                        Log.e(TAG, "暂停: ");
                                        superPlayerView.onPause();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        startLoading();
    }

    //停止加载图片
    private void stopLoading() {
        // Hides the loader and shows the list; the fail panel is also hidden, so a later loadFail
        // call must come after this to stay visible.
        animation.stop();
        iv_loading.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.VISIBLE);
        rl_fail.setVisibility(View.GONE);
    }

    //开始加载图片
    private void startLoading() {
        // Shows only the loading image and starts a fresh frame animation; used on first show and
        // on tapping reload.
        rl_fail.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.GONE);
        iv_loading.setVisibility(View.VISIBLE);
        animation = AnimationsContainer.getInstance().createProgressDialogAnim(iv_loading);
        animation.start();
    }

    //加载失败
    private void loadFail() {
        // Shows the retry panel in place of the list; its tv_reload button starts a first-page
        // request again.
        rl_fail.setVisibility(View.VISIBLE);
        smart_refresh_layout.setVisibility(View.GONE);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {
        // The first load asks for the first page, with an empty cursor; isRefsh starts as true, so
        // the result replaces the list.
        loadVideoList("");
    }

    //是否为下拉刷新（否则为加载更多）
    private boolean isRefsh = true;

    //视频列表（请求码7）
    private void loadVideoList(String article_uuid) {
        // article_uuid is the paging cursor: empty asks for the first page, and onLoadMore passes
        // the last item's uuid. Request code 7 is the only code the three result callbacks act on.
        Working.getVideoList(getContext(), 7, "", article_uuid, this);
    }

    @Override
    public void doneSuccess(int code, String result) {
        // Only the list request is handled; the share log result with code 69 also arrives here
        // and is ignored.
        if (code == 7) {
            stopLoading();

            // A refresh replaces the list, so it is cleared before appending; a load-more keeps
            // existing rows and appends the new page.
            if (isRefsh) {
                dateList.clear();
                smart_refresh_layout.finishRefresh(true);
            } else {
                smart_refresh_layout.finishLoadMore(true);
            }
            Gson gson = new Gson();
            VideoListBean videoListBean = gson.fromJson(result, VideoListBean.class);
            List<VideoListBean.DataBean> datas = videoListBean.getData();
            // A null or empty data list adds nothing, but notifyDataSetChanged still runs, so
            // after a refresh with no data the empty view appears.
            if (datas != null && datas.size() > 0) {
                dateList.addAll(datas);
            }
            videoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doneFailed(int code, String errMsg, String resultCode) {
        // The toast shows for every failing request code, not only for the list request.
        T.showShort(errMsg);
        if (code == 7) {
            stopLoading();
            // The fail panel replaces the list only when nothing has been loaded yet; otherwise
            // the rows already shown stay visible.
            if (dateList.size() == 0) {
                loadFail();
            }
            // Passing false ends the header or footer animation in its failed state, matching the
            // gesture that started the request.
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void networkError(int code) {
        // Handled the same way as doneFailed, but with a fixed message in place of the server's.
        T.showShort("网络连接失败");
        if (code == 7) {
            stopLoading();
            if (dateList.size() == 0) {
                loadFail();
            }
            if (isRefsh) {
                smart_refresh_layout.finishRefresh(false);
            } else {
                smart_refresh_layout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //重新加载
            case R.id.tv_reload:
                // Resets isRefsh because the previous request may have been a load-more; the
                // retried first page must replace the list.
                isRefsh = true;
                startLoading();
                loadVideoList("");
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefsh = true;
        loadVideoList("");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // If the list is empty there is no cursor, so the first page is requested; isRefsh stays
        // false, and the page is appended to the empty list.
        isRefsh = false;
        if (dateList.size() > 0) {
            loadVideoList(dateList.get(dateList.size() - 1).getArticle_uuid());
        } else {
            loadVideoList("");
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_author_headimg:
            case R.id.tv_author_nickname:

                Intent intent2 = new Intent(getActivity(), AuthorDetailsActivity.class);
                intent2.putExtra("authorid", dateList.get(position).getUserid());
                startActivityForResult(intent2, 121);

                break;
            case R.id.rl_bottom:
                // Stays 0 unless this row's player reports state 1, so the detail screen gets a
                // start time only for a video that was playing.
                float currentPlaybackTime = 0;
                SuperPlayerViewList superPlayerView = (SuperPlayerViewList) videoListAdapter.getViewByPosition(position, R.id.super_player_view);
                if (superPlayerView != null) {
                    if (superPlayerView.getPlayState() == 1) {
                        superPlayerView.onPause();
                        currentPlaybackTime = superPlayerView.getCurrentPlaybackTime();
                        Log.e(TAG, "currentPlaybackTime: " + currentPlaybackTime);
                    }
                }
                VideoListBean.DataBean dataBean = dateList.get(position);
                String videoUrl = dataBean.getVideo();
                Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                intent.putExtra("title", dataBean.getTitle());
                // The position is sent so the detail screen can return it; onActivityResult uses
                // it to find the row and set its resume time.
                intent.putExtra("position", position);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("currentPlaybackTime", currentPlaybackTime);
                intent.putExtra("article_uuid", dateList.get(position).getArticle_uuid());
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen is matched by resultCode 1001, not by requestCode; extras are read
        // under the exact key names the returning screens use.
        if (resultCode == 1001) {
            if (data == null) return;
            //刷新数据
            boolean aBoolean = data.getBooleanExtra("isRefreshRestul", false);
            if (aBoolean) {
                isRefsh = true;
                loadVideoList("");
            }
            float time = data.getFloatExtra("time", 0);
            // Defaults to row 0 when the extra is missing.
            int position = data.getIntExtra("position", 0);
            SuperPlayerViewList superPlayerView = (SuperPlayerViewList) videoListAdapter.getViewByPosition(position, R.id.super_player_view);
            if (superPlayerView != null) {
                // Hands the time returned by the detail screen to the row's player as its start
                // point; nothing happens if the row is off screen.
                superPlayerView.setStartTime(time);
            }
            Log.e(TAG, "time: " + time);
        } else if (requestCode == 121) {
            Log.e(TAG, "onActivityResult: 121");
            if (data == null) return;
            boolean isRefreshRestul = data.getBooleanExtra("isRefershResult", false);
            Log.e(TAG, "isRefreshRestul: " + isRefreshRestul);
            if (isRefreshRestul) {
                isRefsh = true;
                loadVideoList("");
            }
        }

        // Once any Weibo share has run, every later activity result is passed to doResultIntent,
        // tagged with the uuid of the most recent share.
        if (wbShareHandler != null) {
            Log.e(TAG, "微博分享回调 22222222: ");
            wbShareHandler.doResultIntent(data, new MyWbShareCallback(getActivity(), articleUuidShare, ""));
        }
        // tencent is set by either QQ share method, and the request code picks the listener that
        // matches the share type.
        if (tencent != null) {
            if (requestCode == Constants.REQUEST_QQ_SHARE) {
                Tencent.onActivityResultData(requestCode, resultCode, data,
                        new ShareUiListener(getActivity(), articleUuidShare, ""));
            }
            if (requestCode == Constants.REQUEST_QZONE_SHARE) {
                Tencent.onActivityResultData(requestCode, resultCode, data,
                        new ShareQzoneUiListener(getActivity(), articleUuidShare, ""));
            }
        }

    }

    /**
     * 暂停上次播放的视频，并记录新的播放位置
     *
     * @param position_play 新开始播放的条目位置
     */
    @Override
    public void onStartPlayListener(int position_play) {
        // this.position_play still holds the previous row here, because the parameter shadows the
        // field; that row must be paused before the field is overwritten.
        SuperPlayerViewList superPlayerView = (SuperPlayerViewList) videoListAdapter.getViewByPosition(this.position_play, R.id.super_player_view);
        if (superPlayerView != null) {
            if (superPlayerView.getPlayState() == 1) {
                Log.e(TAG, "暂停: ");
                superPlayerView.onPause();
            }
        }
        this.position_play = position_play;
    }

    /**
     * These three fields are written by the share methods below and read later, when the result
     * comes back; only the most recent share is remembered.
     */
    private WbShareHandler wbShareHandler;
    private Tencent tencent;
    private String articleUuidShare;

    /**
     * Builds the shared link as H5_BASE_URL + "article/web/" + uuid, uses the first title image as
     * the thumbnail or "" if there is none, and keeps the handler for the result callback.
     */
    @Override
    public void wbSharePlayer(int position) {
        //微博分享视频
        VideoListBean.DataBean dataBean = dateList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        //分享链接
        String cintentLink = MyUrl.H5_BASE_URL + "article/web" + "/" + dataBean.getArticle_uuid();
        List<String> titleimg = dataBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String imgUrl = titleimg.get(0);
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), cintentLink, imgUrl);
        } else {
            wbShareHandler = ShareUtils.wbShareVideo(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), cintentLink, "");
        }
    }

    @Override
    public void wxSharePlayer(int position) {
        // Marks this list as the source of the WeChat share, so onGetWxShareMessage logs the
        // result only for shares started here.
        MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_VIDEOLIST;

        VideoListBean.DataBean dataBean = dateList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        //分享链接
        String cintentLink = MyUrl.H5_BASE_URL + "article/web" + "/" + dataBean.getArticle_uuid();
        List<String> titleimg = dataBean.getTitleimg();
        //0：分享到微信会话
        if (titleimg != null && titleimg.size() > 0) {
            String imgUrl = titleimg.get(0);
            ShareUtils.wxShareVideo(0, getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), cintentLink, imgUrl);
        } else {
            ShareUtils.wxShareVideo(0, getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), cintentLink, "");
        }
    }

    /**
     * Same as wxSharePlayer, except scene 1 sends the share to Moments instead of a chat.
     */
    @Override
    public void pyqSharePlayer(int position) {
        MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_VIDEOLIST;

        VideoListBean.DataBean dataBean = dateList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        //分享链接
        String cintentLink = MyUrl.H5_BASE_URL + "article/web" + "/" + dataBean.getArticle_uuid();
        List<String> titleimg = dataBean.getTitleimg();
        //1：分享到朋友圈
        if (titleimg != null && titleimg.size() > 0) {
            String imgUrl = titleimg.get(0);
            ShareUtils.wxShareVideo(1, getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), cintentLink, imgUrl);
        } else {
            ShareUtils.wxShareVideo(1, getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), cintentLink, "");
        }
    }

    /**
     * Keeps the returned Tencent object so onActivityResult can route the QQ result to
     * ShareUiListener.
     */
    @Override
    public void qqSharePlayer(int position) {
        VideoListBean.DataBean dataBean = dateList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        //分享链接
        String cintentLink = MyUrl.H5_BASE_URL + "article/web" + "/" + dataBean.getArticle_uuid();
        List<String> titleimg = dataBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String imgUrl = titleimg.get(0);
            tencent = ShareUtils.qqShareVideo(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), cintentLink, imgUrl);
        } else {
            tencent = ShareUtils.qqShareVideo(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), cintentLink, "");
        }
    }

    /**
     * Same flow as the QQ share, but through qzoneShare; its result is routed by
     * REQUEST_QZONE_SHARE.
     */
    @Override
    public void qqkjSharePlayer(int position) {
        VideoListBean.DataBean dataBean = dateList.get(position);
        articleUuidShare = dataBean.getArticle_uuid();
        //分享链接
        String cintentLink = MyUrl.H5_BASE_URL + "article/web" + "/" + dataBean.getArticle_uuid();
        List<String> titleimg = dataBean.getTitleimg();
        if (titleimg != null && titleimg.size() > 0) {
            String imgUrl = titleimg.get(0);
            tencent = ShareUtils.qzoneShare(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), cintentLink, imgUrl);
        } else {
            tencent = ShareUtils.qzoneShare(getActivity(), dataBean.getTitle(), dataBean.getContent_intro(), cintentLink, "");
        }
    }

    /**
     * 当微信分享有结果的时候，接收WxShareBean这种类型的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWxShareMessage(WxShareBean wxShareBean) {
        // Reports the share status with request code 69 and the last shared uuid; its callbacks
        // reach doneSuccess and doneFailed, which act only on code 7.
        if (MyApplication.SHARE_WX_EVEN == MyApplication.SHARE_WX_VIDEOLIST) {
            Working.getUserShareLogRequest(getActivity(), 69, articleUuidShare, "", wxShareBean.getStatus(), "1", this);

        }
    }

}
