/*
 * Builds one full-screen video page per article for a ViewPager and owns the Tencent VOD player
 * behind each live page. instantiateItem inflates the page and binds author, counts, tags and an
 * optional goods row. It then creates a player bound to the page's video view and starts loading
 * with autoplay off. Each player is recorded as a PlayerInfo keyed by page position; destroyItem
 * stops and drops the players for a position, and onDestroy or setNewData stops them all. Likes,
 * follows and clicks go to an OnClickListener, which must be set before pages take input because
 * most handlers call it without a null check.
 */
package com.jz.bincar.adapter;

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
import com.jz.bincar.bean.DDDCarFriendBean;
import com.jz.bincar.bean.PlayerInfo;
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

public class DDDMyPagerAdapter extends PagerAdapter {

    private static final String TAG = "MyPagerAdapter";
    /**
     * Backing list, kept by reference and not copied; addData appends into it, so it must be a
     * mutable list.
     */
    private List<DDDCarFriendBean.DataBean.ArticleBean> videoList;
    private final Context context;
    private OnClickListener onClickListener;
    /**
     * Receives every touch on a page's video view; see the touch listener in instantiateItem.
     */
    private GestureDetector mGestureDetector;
    /**
     * One listener is shared by every player this adapter creates.
     */
    private final ITXVodPlayListener itxVodPlayListener;

    /**
     * One entry per created player still in use, matched by position or by player through the two
     * findPlayerInfo overloads.
     */
    ArrayList<PlayerInfo> playerInfoList = new ArrayList<PlayerInfo>();

    public DDDMyPagerAdapter(Context context, List<DDDCarFriendBean.DataBean.ArticleBean> videoList, ITXVodPlayListener itxVodPlayListener, GestureDetector mGestureDetector) {
        this.videoList = videoList;
        this.context = context;
        this.itxVodPlayListener = itxVodPlayListener;
        this.mGestureDetector = mGestureDetector;
    }

    /**
     * Swaps the list and stops and forgets the tracked players; with POSITION_NONE
     * every page is then destroyed and rebuilt, and destroyItem's lookup by position finds nothing
     * left to stop.
     */
    public void setNewData(List<DDDCarFriendBean.DataBean.ArticleBean> videoList){
        this.videoList = videoList;
        onDestroy();
        notifyDataSetChanged();
    }

    public void addData(List<DDDCarFriendBean.DataBean.ArticleBean> data){
        videoList.addAll(data);
        this.notifyDataSetChanged();
    }


    /**
     * Creates and configures the player for one page, loads the cover into imageView and registers
     * the result in playerInfoList; the caller binds the player to the view and starts it.
     */
    protected PlayerInfo instantiatePlayerInfo(DDDCarFriendBean.DataBean.ArticleBean videoInfo, int i, TXCloudVideoView videoView, ImageView imageView) {

        PlayerInfo playerInfo = new PlayerInfo();
        TXVodPlayer vodPlayer = new TXVodPlayer(context);
        vodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        try {
            // video_size is read as "W*H": "1280*720" gives h < w, so a landscape clip uses
            // adjust-resolution rendering and a fitCenter cover, while "720*1280" or a square size
            // uses full-fill and centerCrop. On a parse failure, a missing part or an empty
            // titleimg list, the catch skips both the render mode and the cover.
            String[] split = videoInfo.getVideo_size().split("\\*");
            float w = Float.parseFloat(split[0]);
            float h = Float.parseFloat(split[1]);
            if (h < w){
                vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                Glide.with(context)
                        .load(videoInfo.getTitleimg().get(0))
                        .fitCenter()
                        .into(imageView);
            }else{
                vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                Glide.with(context)
                        .load(videoInfo.getTitleimg().get(0))
                        .centerCrop()
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        vodPlayer.setVodListener(itxVodPlayListener);
        TXVodPlayConfig config = new TXVodPlayConfig();
        // Caches under the app's external files directory; when that directory is unavailable no
        // cache folder is set.
        File sdcardDir = context.getExternalFilesDir(null);
        if (sdcardDir != null) {
            String sdcardPath = sdcardDir.getAbsolutePath();
            String pathDir = sdcardPath + "/txcache";
            config.setCacheFolderPath(pathDir);
        }
        config.setMaxCacheItems(5);
        vodPlayer.setConfig(config);
        // With autoplay off, startPlay in instantiateItem only prepares the stream; playback
        // begins on resume, as the video view's click handler does.
        vodPlayer.setAutoPlay(false);

        playerInfo.playerView = videoView;
        playerInfo.coverImageView = imageView;
        playerInfo.playURL = videoInfo.getVideo();
        playerInfo.vodPlayer = vodPlayer;
        playerInfo.article_uuid = videoInfo.getArticle_uuid();
        // The page position is the key that destroyPlayerInfo and findPlayerInfo(int) use, so it
        // must match the position ViewPager later passes to destroyItem.
        playerInfo.pos = i;
        playerInfoList.add(playerInfo);

        Log.e("aaaaaaaaa", "playerInfoList size= " + playerInfoList.size());
        return playerInfo;
    }

    /**
     * findPlayerInfo returns only the first match, so the loop searches again after each removal
     * until none is left, stopping every entry that shares the position.
     */
    protected void destroyPlayerInfo(int pos) {
        while (true) {
            PlayerInfo playerInfo = findPlayerInfo(pos);
            if (playerInfo == null)
                break;
            playerInfo.vodPlayer.stopPlay(true); // true代表清除最后一帧画面

            playerInfoList.remove(playerInfo);
        }
        Log.e("aaaaaaaaa", "playerInfoList size= " + playerInfoList.size());
    }

    /**
     * Linear search returning the first entry with this position, or null when that page has no
     * player.
     */
    public PlayerInfo findPlayerInfo(int pos) {
        for (int i = 0; i < playerInfoList.size(); ++i) {
            PlayerInfo playerInfo = playerInfoList.get(i);
            if (playerInfo.pos == pos) {
                return playerInfo;
            }
        }
        return null;
    }

    /**
     * Matches by reference, so it only finds a player this adapter created and still tracks;
     * returns null otherwise.
     */
    public PlayerInfo findPlayerInfo(TXVodPlayer player) {
        for (int i = 0; i < playerInfoList.size(); ++i) {
            PlayerInfo playerInfo = playerInfoList.get(i);
            if (playerInfo.vodPlayer == player) {
                return playerInfo;
            }
        }
        return null;
    }

    /**
     * Stops and forgets every tracked player; page views stay in the container.
     */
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

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        Log.e(TAG, "instantiateItem: " );

        final DDDCarFriendBean.DataBean.ArticleBean videoBean = videoList.get(position);
        // Inflated without a parent, so the root's layout attributes are not applied; the view is
        // attached with addView near the end of this method.
        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_video_page, null);
        view.setId(position);
        final ImageView imageView = view.findViewById(R.id.player_iv_cover);

        final ImageView iv_head = view.findViewById(R.id.iv_head);
        final LikeButton lb_follow = view.findViewById(R.id.lb_follow);
        final TextView tv_zan = view.findViewById(R.id.tv_zan);
        LikeButton likeButton = view.findViewById(R.id.likeButton);
        final TextView tv_comment = view.findViewById(R.id.tv_comment);
        final TextView tv_share = view.findViewById(R.id.tv_share);
        final TextView tv_name = view.findViewById(R.id.tv_name);
        final TextView tv_time = view.findViewById(R.id.tv_time);
        final TextView tv_title = view.findViewById(R.id.tv_title);
        final ImageView iv_pause_page = view.findViewById(R.id.iv_pause_page);
        final RelativeLayout relativeLayout = view.findViewById(R.id.rl_is_onlive);

        final LinearLayout layout_bottom = view.findViewById(R.id.layout_bottom);
        final TextView tv_current = view.findViewById(R.id.tv_current);
        final TCPointSeekBar tcPointSeekBar = view.findViewById(R.id.seekbar_progress);
        final TextView tv_duration = view.findViewById(R.id.tv_duration);
        // The bar works in percent of the duration: the pause snapshot and the seek handler both
        // scale by 100.
        tcPointSeekBar.setMax(100);

        LinearLayout ll_retailgoods = view.findViewById(R.id.ll_retailgoods);
        // The goods row is shown only when the mall is enabled and the article has a retail goods
        // id.
        boolean mallEnalbe = GroupManager.isMallEnalbe();
        if (mallEnalbe) {
            if (TextUtils.isEmpty(videoBean.getRetail_goodsid())) {
                ll_retailgoods.setVisibility(View.GONE);
            } else {
                ll_retailgoods.setVisibility(View.VISIBLE);
            }
            TextView tv_goods_title = view.findViewById(R.id.tv_goods_title);
            ll_retailgoods.setOnClickListener(v -> {
                GoodsDetailActivity.startActivity(context, videoBean.getRetail_goodsid(), videoBean.getRetail_userid());
            });
            // Falls back to the retail goods title when goods_title is empty.
            tv_goods_title.setText(TextUtils.isEmpty(videoBean.getGoods_title()) ? videoBean.getRetail_goods_title() : videoBean.getGoods_title());
        } else {
            ll_retailgoods.setVisibility(View.GONE);
        }

        Glide.with(context).load(videoBean.getAuthor_headimg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);
        if (videoBean.isOnlive()){
            relativeLayout.setVisibility(View.VISIBLE);
        }else{
            relativeLayout.setVisibility(View.GONE);
        }

        // An is_follow of "1" hides the follow button.
        if (videoBean.getIs_follow().equals("1")){
            lb_follow.setVisibility(View.GONE);
        }else{
            lb_follow.setVisibility(View.VISIBLE);
        }
        lb_follow.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Casts context to Activity, so the adapter must be constructed with an Activity.
                if (Utils.checkLogin((Activity) context)) {
                    // position is captured when the page is built; since every data change
                    // rebuilds all pages, it stays aligned with videoList.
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
        tv_zan.setText(videoBean.getLike_num());
        if (videoBean.getIs_like().equals("1")){
            likeButton.setLiked(true);
        }else{
            likeButton.setLiked(false);
        }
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

        tv_comment.setText(videoBean.getComment_num());

        tv_share.setText(videoBean.getShare_num());

        tv_name.setText(videoBean.getAuthor_nickname());

        tv_time.setText(" · " + videoBean.getCreate_time());

        // Tags "a,b" become " #a #b ", so a title "T" is shown as "T #a #b ".
        String tagStr = "";
        if (!TextUtils.isEmpty(videoBean.getTags())) {
            String[] split = videoBean.getTags().split(",");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                sb.append("#").append(split[i]).append(" ");
            }
            tagStr = " " + sb.toString();
        }
        tv_title.setText(videoBean.getTitle() + tagStr);

        // Comment, share, like-count and avatar taps all go to onItemClick; the receiver tells
        // them apart by the view passed.
        tv_comment.setOnClickListener(v -> onClickListener.onItemClick(v,position));
        tv_share.setOnClickListener(v -> onClickListener.onItemClick(v,position));

        tv_zan.setOnClickListener(v -> onClickListener.onItemClick(v,position));
        iv_head.setOnClickListener(v -> onClickListener.onItemClick(v,position));


        final TXCloudVideoView videoView = view.findViewById(R.id.player_cloud_view);
        final PlayerInfo playerInfo = instantiatePlayerInfo(videoBean, position, videoView, imageView);
        // Stored so the listener receiving addVideoInfoView can reach the whole page.
        playerInfo.viewGroup = view;

        // Tapping toggles playback. Pausing shows a progress snapshot: at 30 s of a 120 s clip the
        // bar reads 30 × 100 / 120 = 25.
        videoView.setOnClickListener(v -> {
            if (playerInfo.vodPlayer.isPlaying()) {
                playerInfo.vodPlayer.pause();
                iv_pause_page.setVisibility(View.VISIBLE);

                float currentPlaybackTime = playerInfo.vodPlayer.getCurrentPlaybackTime();
                float duration = playerInfo.vodPlayer.getDuration();
                tcPointSeekBar.setProgress((int) (currentPlaybackTime * 100 / duration));
                tv_current.setText(TCTimeUtils.formattedTime((long) currentPlaybackTime));
                tv_duration.setText(TCTimeUtils.formattedTime((long) duration));
                layout_bottom.setVisibility(View.VISIBLE);

                // The gold task is keyed by this PlayerInfo's hashCode plus the article uuid, the
                // same key the resume paths pass to startRecordGoldTask, so stop and start pair up
                // per page.
                GoldTaskManager.getInstance().stopRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid, false);
            } else {
                playerInfo.vodPlayer.resume();
                iv_pause_page.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);

                GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid);
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector returns true the view's own touch handling is skipped, which
                // includes the click toggle above; the detector's result therefore decides whether
                // taps reach it.
                return mGestureDetector.onTouchEvent(event);
            }
        });

        tcPointSeekBar.setOnSeekBarChangeListener(new TCPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(TCPointSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the programmatic setProgress in the pause snapshot is
                // ignored here.
                if (fromUser) {
                    float duration = playerInfo.vodPlayer.getDuration();
                    // Converts percent back to time: progress 25 of a 120 s clip seeks to 25 × 120
                    // / 100 = 30.
                    float seekTime = (progress * duration) / 100;
                    playerInfo.vodPlayer.seek(seekTime);
                }
            }

            @Override
            public void onStopTrackingTouch(TCPointSeekBar seekBar) {
                // Releasing the thumb always resumes, hides the overlay and restarts gold
                // recording, even if the video was paused.
                playerInfo.vodPlayer.resume();
                iv_pause_page.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);

                GoldTaskManager.getInstance().startRecordGoldTask(playerInfo.hashCode(), playerInfo.article_uuid);
            }
        });


        // The player is bound to its view before startPlay; with autoplay off this only loads the
        // stream.
        playerInfo.vodPlayer.setPlayerView(videoView);
        playerInfo.vodPlayer.startPlay(playerInfo.playURL);

        container.addView(view);
        // Unlike the click callbacks, this one is skipped when no listener is set.
        if (onClickListener != null) {
            onClickListener.addVideoInfoView(position, playerInfo);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Log.e(TAG, "destroyItem: " + position );
        // Stops the page's player(s) before the view is removed, so no player keeps running for a
        // page that is gone.
        destroyPlayerInfo(position);
        container.removeView((View) object);
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every notifyDataSetChanged, including from addData, destroys and recreates all live
        // pages and so rebuilds their players.
        return POSITION_NONE;
    }


    /**
     * Callbacks for page actions; position is the page's index in videoList.
     */
    public interface OnClickListener {

        void onLikeListener(LikeButton likeButton, boolean like, int position);

        void onFollowListener(LikeButton lb_follow, boolean like, int position);

        void onItemClick(View v, int position);

        void addVideoInfoView(int position, PlayerInfo playerInfo);

    }



}
