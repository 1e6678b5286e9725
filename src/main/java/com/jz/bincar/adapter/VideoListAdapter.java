/*
 * Binds the video feed rows: author avatar and nickname, follow state, comment count, and an
 * embedded player. The player is loaded with the video's title, URL, first cover image and share
 * settings. Playback start and the five share actions raised by the player are passed, with the
 * row's position, to the StartPlayInterface given to setOnStartPlayInterface. The other player
 * callbacks are left empty. Taps on the bottom bar, avatar and nickname go to the adapter's
 * item-child click listener.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.VideoListBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.utils.ShareSettingUtils;
import com.jz.bincar.view.CircleImageView;
import com.tencent.liteav.demo.play.SuperPlayerViewList;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<VideoListBean.DataBean, BaseViewHolder> {
    private final Activity activity;
    private MeArticleAdapter.ArticleViewHolder curPlayHolder;
    private int curPalyPos;
    /**
     * Receives the forwarded player events, so it must be set before any row's player starts
     * playing or shares.
     */
    private StartPlayInterface startPlayInterface;


    public VideoListAdapter(Activity activity, @Nullable List<VideoListBean.DataBean> articleBeans) {
        super(R.layout.layout_item_video_list, articleBeans);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, VideoListBean.DataBean item) {

        if (item != null) {

            CircleImageView iv_headimg = helper.getView(R.id.iv_author_headimg);
            TextView tv_follow = helper.getView(R.id.tv_follow);
            Glide.with(activity).load(item.getAuthor_headimg()).into(iv_headimg);
            helper.setText(R.id.tv_author_nickname, item.getAuthor_nickname());
            // Follow state "1" shows the followed label in gray, and anything else shows the
            // follow label in red. Both branches set text and color, so recycled rows are reset.
            if (item.getIs_follow().equals("1")) {
                tv_follow.setText("已关注");
                tv_follow.setTextColor(activity.getResources().getColor(R.color.news_gry));
            } else {
                tv_follow.setText("关注");
                tv_follow.setTextColor(activity.getResources().getColor(R.color.red));
            }
            helper.setText(R.id.tv_comment_num, item.getComment_num());
            helper.addOnClickListener(R.id.rl_bottom, R.id.iv_author_headimg, R.id.tv_author_nickname);
            SuperPlayerViewList superPlayerView = helper.getView(R.id.super_player_view);
            //播放和分享回调转给外部接口，传入当前条目位置
            superPlayerView.setPlayerViewCallback(new SuperPlayerViewList.OnSuperPlayerViewCallback() {
                @Override
                public void onStartFullScreenPlay() {

                }

                @Override
                public void onStopFullScreenPlay() {

                }

                @Override
                public void onClickFloatCloseBtn() {

                }

                @Override
                public void onClickSmallReturnBtn() {

                }

                @Override
                public void onStartFloatWindowPlay() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onStartPlay() {
                    Log.e(TAG, "onStartPlay: ");
                    // The position is read when the event fires, not at bind time. It therefore
                    // matches the row's place in the list even after items above it were inserted
                    // or removed.
                    startPlayInterface.onStartPlayListener(helper.getLayoutPosition());
                }

                @Override
                public void wbSharePlayer() {
                    startPlayInterface.wbSharePlayer(helper.getLayoutPosition());
                }

                @Override
                public void wxSharePlayer() {
                    startPlayInterface.wxSharePlayer(helper.getLayoutPosition());
                }

                @Override
                public void pyqSharePlayer() {
                    startPlayInterface.pyqSharePlayer(helper.getLayoutPosition());
                }

                @Override
                public void qqSharePlayer() {
                    startPlayInterface.qqSharePlayer(helper.getLayoutPosition());
                }

                @Override
                public void qqkjSharePlayer() {
                    startPlayInterface.qqkjSharePlayer(helper.getLayoutPosition());
                }

                @Override
                public void onResume() {

                }

                @Override
                public void onStartPlayNew() {

                }
            });

            // Only the first cover image is used. An empty list passes an empty string as the
            // cover.
            if (item.getTitleimg().size() > 0) {
                superPlayerView.setSuperPlayerModel(activity, item.getTitle(), item.getVideo(), item.getTitleimg().get(0), ShareSettingUtils.getInstance().getData());
            } else {
                superPlayerView.setSuperPlayerModel(activity, item.getTitle(), item.getVideo(), "", ShareSettingUtils.getInstance().getData());
            }
        }
    }


    /**
     * Replaces the receiver for all rows, including rows already bound, because each callback
     * reads this field when it fires.
     */
    public void setOnStartPlayInterface(StartPlayInterface startPlayInterface) {
        this.startPlayInterface = startPlayInterface;
    }

}
