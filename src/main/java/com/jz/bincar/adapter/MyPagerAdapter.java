/*
 * Turns a list of videos into full-screen ViewPager pages, one page per video, each with its own
 * Tencent VOD player. instantiateItem inflates the page, binds author, counts, tags and an
 * optional goods link, then creates a player through instantiatePlayerInfo and records it in
 * playerInfoList keyed by page position. destroyItem, setNewData and onDestroy stop and drop those
 * players again, so the list holds only pages that are alive. getItemPosition returning
 * POSITION_NONE makes every notifyDataSetChanged rebuild all live pages. Follow, like and click
 * events are forwarded to the OnClickListener, which should be set before pages are created.
 */
package com.jz.bincar.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jz.bincar.R;
import com.jz.bincar.bean.PlayerInfo;
import com.jz.bincar.bean.VideoListBean;
import com.jz.bincar.manager.GroupManager;
import com.jz.bincar.shop.activity.GoodsDetailActivity;
import com.jz.bincar.task.GoldTaskManager;
import com.jz.bincar.utils.Utils;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.tencent.liteav.demo.play.utils.TCTimeUtils;
import com.tencent.liteav.demo.play.view.TCPointSeekBar;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    private static final String TAG = "MyPagerAdapter";
    private final Context context;
    private List<VideoListBean.DataBean> videoList;
    /**
     * One entry per live page, matched by its pos field; instantiatePlayerInfo appends without
     * checking, so findPlayerInfo returns the first entry for a position and destroyPlayerInfo
     * removes all of them.
     */
    ArrayList<PlayerInfo> playerInfoList = new ArrayList<>();//把每次播放过的视频信息保存起来
    private OnClickListener onClickListener;
    private GestureDetector mGestureDetector;
    /**
     * One listener is shared by every player this adapter creates, so callbacks must tell players
     * apart, for example through findPlayerInfo(TXVodPlayer).
     */
    private final ITXVodPlayListener itxVodPlayListener;

    public MyPagerAdapter(Context context, List<VideoListBean.DataBean> videoList, ITXVodPlayListener itxVodPlayListener, GestureDetector mGestureDetector) {
        this.videoList = videoList;
        this.context = context;
        this.itxVodPlayListener = itxVodPlayListener;
        this.mGestureDetector = mGestureDetector;
    }

    /**
     * Stops every tracked player before clearing playerInfoList, so no player keeps running once
     * its entry is dropped.
     */
    public void setNewData(List<VideoListBean.DataBean> videoList) {
        this.videoList = videoList;
        for (PlayerInfo playerInfo : playerInfoList) {
            playerInfo.vodPlayer.stopPlay(true);
        }
        playerInfoList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<VideoListBean.DataBean> videoList) {
        // Appends to the list held since the constructor or setNewData, so the caller's list is
        // changed too and must accept addAll; because getItemPosition returns POSITION_NONE, the
        // notify also destroys and rebuilds the live pages along with their players.
        this.videoList.addAll(videoList);
        notifyDataSetChanged();
    }

    /**
     * Builds a paused player for one page and registers it. video_size is read as "width*height",
     * split on an escaped asterisk because the split pattern is a regular expression: "1280*720"
     * has height below width, so the frame is scaled to fit and the cover uses fitCenter;
     * "720*1280", or equal sides, fills the screen and the cover uses centerCrop. The size must
     * have two numeric parts and titleimg must hold at least one image. Cached data goes to
     * "txcache" under the app's external files dir when that dir exists, limited to 5 items.
     */
    protected PlayerInfo instantiatePlayerInfo(VideoListBean.DataBean data, int position, TXCloudVideoView playerView, ImageView coverImageView) {
        PlayerInfo playerInfo = new PlayerInfo();
        TXVodPlayer vodPlayer = new TXVodPlayer(context);
        vodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        String videoSize = data.getVideo_size();
        String[] split = videoSize.split("\\*");
        float widthSize = Float.parseFloat(split[0]);
        float heightSize = Float.parseFloat(split[1]);
        //按原视频大小比例显示并且适应边框，边框有空隙
        if (heightSize < widthSize) {
            vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            Glide.with(context).load(data.getTitleimg().get(0)).fitCenter().into(coverImageView);
        } else {//按原视频大小比例显示并且适应边框，有部分显示不出来
            vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            Glide.with(context).load(data.getTitleimg().get(0)).centerCrop().into(coverImageView);
        }
        vodPlayer.setVodListener(itxVodPlayListener);
        TXVodPlayConfig vodPlayConfig = new TXVodPlayConfig();
        File sdcardDir = context.getExternalFilesDir(null);
        if (sdcardDir != null) {
            vodPlayConfig.setCacheFolderPath(sdcardDir.getAbsolutePath() + "/txcache");
        }
        vodPlayConfig.setMaxCacheItems(5);
        vodPlayer.setConfig(vodPlayConfig);
        // The player does not start on its own after startPlay in instantiateItem; playback begins
        // when resume is called.
        vodPlayer.setAutoPlay(false);

        playerInfo.playerView = playerView;
        playerInfo.coverImageView = coverImageView;
        playerInfo.playURL = data.getVideo();
        playerInfo.vodPlayer = vodPlayer;
        playerInfo.article_uuid = data.getArticle_uuid();
        playerInfo.pos = position;
        playerInfoList.add(playerInfo);
        Log.e("aaaaaaaaa", "playerInfoList size= " + playerInfoList.size());
        return playerInfo;
    }

    //回收该位置Item的Player，也就是调用stopPlay接口
    protected void destroyPlayerInfo(int pos) {
        PlayerInfo playerInfo;
        while ((playerInfo = findPlayerInfo(pos)) != null) {
            playerInfo.vodPlayer.stopPlay(true);
            playerInfoList.remove(playerInfo);
        }
        Log.e("aaaaaaaaa", "playerInfoList size= " + playerInfoList.size());
    }

    /**
     * Linear search by page position; returns null when that page has no player.
     */
    public PlayerInfo findPlayerInfo(int pos) {
        for (int i = 0; i < playerInfoList.size(); i++) {
            PlayerInfo playerInfo = playerInfoList.get(i);
            if (playerInfo.pos == pos) {
                return playerInfo;
            }
        }
        return null;
    }

    /**
     * Matches by reference, mapping the player handed to the shared listener back to its page
     * entry; returns null for a player this adapter no longer tracks.
     */
    public PlayerInfo findPlayerInfo(TXVodPlayer player) {
        for (int i = 0; i < playerInfoList.size(); i++) {
            PlayerInfo playerInfo = playerInfoList.get(i);
            if (playerInfo.vodPlayer == player) {
                return playerInfo;
            }
        }
        return null;
    }

    //当Activity销毁时，停止所有的播放
    public void onDestroy() {
        for (PlayerInfo playerInfo : playerInfoList) {
            playerInfo.vodPlayer.stopPlay(true);
        }
        playerInfoList.clear();
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Log.e(TAG, "instantiateItem: ");
        VideoListBean.DataBean dataBean = videoList.get(position);
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.item_video_page, null);
        root.setId(position);
        ImageView car_img = root.findViewById(R.id.player_iv_cover);
        ImageView iv_head = root.findViewById(R.id.iv_head);
        LikeButton lb_follow = root.findViewById(R.id.lb_follow);
        TextView tv_zan = root.findViewById(R.id.tv_zan);
        LikeButton likeButton = root.findViewById(R.id.likeButton);
        TextView tv_comment = root.findViewById(R.id.tv_comment);
        TextView tv_share = root.findViewById(R.id.tv_share);
        TextView tv_name = root.findViewById(R.id.tv_name);
        TextView tv_title = root.findViewById(R.id.tv_time);
        TextView tv_content = root.findViewById(R.id.tv_title);
        ImageView iv_pause = root.findViewById(R.id.iv_pause_page);

        RelativeLayout rl_is_onlive = root.findViewById(R.id.rl_is_onlive);
        LinearLayout layout_bottom = root.findViewById(R.id.layout_bottom);
        TextView tv_current = root.findViewById(R.id.tv_current);
        TCPointSeekBar mSeekBarProgress = root.findViewById(R.id.seekbar_progress);
        TextView tv_duration = root.findViewById(R.id.tv_duration);
        mSeekBarProgress.setMax(100);

        LinearLayout ll_retailgoods = root.findViewById(R.id.ll_retailgoods);
        // With the mall off the goods row is always hidden; with it on, the row shows only when
        // the video has a retail goods id.
        if (GroupManager.isMallEnalbe()) {
            if (TextUtils.isEmpty(dataBean.getRetail_goodsid())) {
                ll_retailgoods.setVisibility(View.GONE);
            } else {
                ll_retailgoods.setVisibility(View.VISIBLE);
            }
            TextView tv_goods_title = root.findViewById(R.id.tv_goods_title);
            ll_retailgoods.setOnClickListener(v -> {
                GoodsDetailActivity.startActivity(context, dataBean.getRetail_goodsid(), dataBean.getRetail_userid());
            });
            // Uses goods_title when it is present and falls back to retail_goods_title when it is
            // empty.
            tv_goods_title.setText(TextUtils.isEmpty(dataBean.getGoods_title())?dataBean.getRetail_goods_title():dataBean.getGoods_title());
        } else {
            ll_retailgoods.setVisibility(View.GONE);
        }

        //头像
        Glide.with(context).load(dataBean.getAuthor_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);
        if (dataBean.isOnlive()) {
            rl_is_onlive.setVisibility(View.VISIBLE);
        } else {
            rl_is_onlive.setVisibility(View.GONE);
        }
        //是否关注
        if (dataBean.getIs_follow().equals("1")) {
            lb_follow.setVisibility(View.GONE);
        } else {
            lb_follow.setVisibility(View.VISIBLE);
        }
        lb_follow.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The follow change reaches the listener only after Utils.checkLogin passes; the
                // same gate guards the like callbacks below.
                if (Utils.checkLogin((Activity) context)) {
                    onClickListener.onFollowListener(likeButton, true, position);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (Utils.checkLogin((Activity) context)) {
                    onClickListener.onFollowListener(likeButton, false, position);
                }
            }
        });

        //点赞数量
        tv_zan.setText(dataBean.getLike_num());
        //是否赞过
        if (dataBean.getIs_like().equals("1")) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }
        //点赞
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (Utils.checkLogin((Activity) context)) {
                    onClickListener.onLikeListener(likeButton, true, position);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (Utils.checkLogin((Activity) context)) {
                    onClickListener.onLikeListener(likeButton, false, position);
                }
            }
        });

        //评论数量
        tv_comment.setText(dataBean.getComment_num());
        //分享数量
        tv_share.setText(dataBean.getShare_num());

        //昵称
        tv_name.setText(dataBean.getAuthor_nickname());
        //创建时间
        tv_title.setText(" · " + dataBean.getCreate_time());
        //视频的发布的标题和话题内容
        String tags = dataBean.getTags();
        // Tags "a,b" become " #a #b ", so a title "T" is shown as "T #a #b "; with no tags the
        // title is shown alone.
        String strTag = "";
        if (!TextUtils.isEmpty(tags)) {
            StringBuffer sb = new StringBuffer();
            String[] tagArray = tags.split(",");
            for (int i = 0; i < tagArray.length; i++) {
                sb.append("#");
                sb.append(tagArray[i]);
                sb.append(" ");
            }
            strTag = " " + sb.toString();
        }
        tv_content.setText(dataBean.getTitle() + strTag);

        // 点击事件
        tv_comment.setOnClickListener(v -> {
            // The four views share onItemClick and pass the clicked view, so the listener tells
            // them apart by view id.
            onClickListener.onItemClick(v, position);
        });
        tv_share.setOnClickListener(v -> {
            onClickListener.onItemClick(v, position);
        });
        tv_zan.setOnClickListener(v -> {
            onClickListener.onItemClick(v, position);
        });
        iv_head.setOnClickListener(v -> {
            onClickListener.onItemClick(v, position);
        });

        //视频播放布局
        TXCloudVideoView playerView = root.findViewById(R.id.player_cloud_view);
        // Created before the listeners below, because they capture this playerInfo.
        PlayerInfo playerInfo = instantiatePlayerInfo(dataBean, position, playerView, car_img);
        playerInfo.viewGroup = root;

        //点击视频
        playerView.setOnClickListener(v -> {
            // Tapping toggles play and pause. On pause the bar shows the percentage played: 30 of
            // 120 gives 25. Both the pause and the resume branch stop or start the gold task timer
            // keyed by this playerInfo's hashCode and article_uuid.
            if (playerInfo.vodPlayer.isPlaying()) {
                playerInfo.vodPlayer.pause();//暂停
                iv_pause.setVisibility(View.VISIBLE);
                //设置进度条的显示。
                float progress = playerInfo.vodPlayer.getCurrentPlaybackTime();
                float total = playerInfo.vodPlayer.getDuration();
                int progressInt = (int) (progress * 100 / total);
                mSeekBarProgress.setProgress(progressInt);
                tv_current.setText(TCTimeUtils.formattedTime((long) progress));
                tv_duration.setText(TCTimeUtils.formattedTime((long) total));
                layout_bottom.setVisibility(View.VISIBLE);

                //暂停阅读任务计时
                GoldTaskManager.getInstance().stopRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid,false);
            } else {
                playerInfo.vodPlayer.resume();//继续播放
                iv_pause.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);
                //开始阅读任务计时
                GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid);
            }
        });
        // Touches go to the shared gesture detector first; when it returns true the event counts
        // as consumed and the click toggle above does not run for it.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        mSeekBarProgress.setOnSeekBarChangeListener(new TCPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(TCPointSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the setProgress call on pause reports fromUser
                // false and so does not move playback. Progress 25 with a duration of 120 seeks to
                // 30.
                if (fromUser) {
                    //根据进度计算要跳转的位置
                    float pos = playerInfo.vodPlayer.getDuration() * progress / 100;
                    //视频播放跳到pos位置
                    playerInfo.vodPlayer.seek(pos);
                }
            }

            @Override
            public void onStopTrackingTouch(TCPointSeekBar seekBar) {
                //继续开始播放
                playerInfo.vodPlayer.resume();
                // Leaving the seek bar resumes playback and restarts the timer just like the
                // resume branch of the tap toggle.
                iv_pause.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);
                //开始阅读任务计时
                GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid);
            }
        });

        // The view is attached before startPlay so the stream renders into this page's view.
        playerInfo.vodPlayer.setPlayerView(playerView);//显示画面的View
        playerInfo.vodPlayer.startPlay(playerInfo.playURL);//开始播放
        container.addView(root);
        // Hands the new page's player to the listener, after the view has been added to the
        // container.
        if (null != onClickListener) {
            onClickListener.addVideoInfoView(position, playerInfo);
        }
        return root;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Log.e(TAG, "destroyItem: " + position);
        // Stops and forgets this position's players before its view is removed.
        destroyPlayerInfo(position);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onFollowListener(LikeButton likeButton, boolean isFollow, int pos); //关注

        void onLikeListener(LikeButton likeButton, boolean isLike, int pos); //喜欢

        void onItemClick(View v, int pos);

        void addVideoInfoView(int pos, PlayerInfo playerInfo); //添加视频布局
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager treat every existing page as gone on each notifyDataSetChanged, which is
        // what rebuilds pages and players after setNewData or addData.
        return POSITION_NONE;
    }
}
