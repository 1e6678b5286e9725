/*
 * Binds a mixed feed of posts to six item layouts chosen by each item's type. Type 2 is an inline
 * video, types 3 to 6 carry images, and type 1 binds no media. Every type shares an author header,
 * follow button, title, intro, and like and comment counts. For video items the adapter sizes the
 * player from the clip's aspect ratio and loads a blurred cover behind it. It also wires player
 * callbacks that start and stop GoldTaskManager recording, forward share taps and open a
 * full-screen activity. The adapter keeps the holder that last started playback, resets the
 * previous one and passes the new holder to the AutoPlayTool, which drives rows through
 * CarViewHolder's play, reset and view hooks; setOnStartPlayInterface and setAutoPlayTool must be
 * called before any video callback fires, because the callbacks use both fields without null
 * checks.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.activity.SuperPlayFullScreenActcivty;
import com.jz.bincar.bean.CarFriendBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.manager.NoWifyNotifyManager;
import com.jz.bincar.task.GoldTaskManager;
import com.jz.bincar.utils.AutoPlayItem;
import com.jz.bincar.utils.AutoPlayTool;
import com.jz.bincar.utils.ShareSettingUtils;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.view.FollowView;
import com.tencent.liteav.demo.play.SuperPlayerViewList;
import com.tencent.liteav.demo.play.bean.ArticleShareTypeBean;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class CarFriendAdapter extends BaseMultiItemQuickAdapter<CarFriendBean.DataBean, CarFriendAdapter.CarViewHolder> {

    public static final String TAG = "CarFriendAdapter";
    private final Activity activity;
    /**
     * Default display size in pixels, read once in the constructor and used to size video items; a
     * later rotation does not update these values.
     */
    private final int heightScreen;
    private final int widthScreen;
    private StartPlayInterface startPlayInterface;
    /**
     * Layout position of the holder that last started playback, written in onStartPlayNew.
     */
    private int curPalyPos;
    /**
     * Holder whose player last started; when a different holder starts, this one is deactivated
     * first, then replaced and handed to autoPlayTool.
     */
    private CarViewHolder curPlayHolder;
    private AutoPlayTool autoPlayTool;

    public CarFriendAdapter(Activity activity, List<CarFriendBean.DataBean> data) {
        super(data);
        this.activity = activity;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        heightScreen = display.getHeight();
        widthScreen = display.getWidth();
        // Keys are the values returned by DataBean.getItemType. Type 2 is the layout holding the
        // player, and 3 to 6 hold one big, one small, two and three images as bound in convert.
        addItemType(1, R.layout.six_text_item);
        addItemType(2, R.layout.six_viedo_item);
        addItemType(3, R.layout.six_img_one_big);
        addItemType(4, R.layout.six_img_one_small);
        addItemType(5, R.layout.six_img_one_two);
        addItemType(6, R.layout.six_img_one_three);
    }


    @Override
    protected void convert(@NonNull CarViewHolder helper, CarFriendBean.DataBean item) {
        if (item == null) return;
        FollowView attentionTv = helper.getView(R.id.tv_follow);
        attentionTv.setVisibility(View.VISIBLE);

        ImageView iv_auth = helper.getView(R.id.iv_auth);
        // Flags arrive as strings: only "1" shows the verified badge, and any other value hides
        // it.
        if (item.getAuthor_is_auth().equals("1")) {
            iv_auth.setVisibility(View.VISIBLE);
        } else {
            iv_auth.setVisibility(View.GONE);
        }
        // Both branches set text, color and background, so a recycled view never keeps the
        // previous item's follow state ("已关注" is followed, "关注" is follow).
        if (item.getIs_follow().equals("1")) {
            attentionTv.setText("已关注");
            attentionTv.setTextColor(activity.getResources().getColor(R.color.news_gry));
            attentionTv.setBackgroundResource(R.drawable.shape_gray_stroke);
        } else {
            attentionTv.setText("关注");
            attentionTv.setTextColor(activity.getResources().getColor(R.color.red));
            attentionTv.setBackgroundResource(R.drawable.shape_red_stroke);
        }

        // Type 1 and unknown types fall to default and bind no media, and the shared fields after
        // the switch are bound for every type.
        switch (item.getItemType()) {
            case 2:
                SuperPlayerViewList view = helper.getView(R.id.super_player_six_video);
                String videoSize = item.getVideo_size();
                // video_size has the form "width*height"
                String[] conSize = videoSize.split("\\*");

                // A size without a "*" leaves a single element, so reading index 1 throws, and
                // non-numeric parts throw NumberFormatException.
                float conWidth = Float.parseFloat(conSize[0]);

                float conHeight = Float.parseFloat(conSize[1]);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Portrait clips take 60% of the screen height, e.g. 2340 px gives 1404. Landscape
                // and square clips take their height at full screen width if it is within 40 dp of
                // 220 dp, and 220 dp otherwise. Say the target is 660 px and the margin 120 px on
                // a 1080 px wide screen: 1920*1080 gives 607 (cast truncates 607.5), which is kept
                // since |607-660| = 53 < 120, while 1000*1000 gives 1080 and falls back to 660.
                if (conHeight > conWidth) {
                    layoutParams.height = heightScreen * 6 / 10;
                } else {
                    int itemHeight = Utils.dip2px(activity, 220);
                    int disDiff = Utils.dip2px(activity, 20) * 2;
                    int conHeightInt = (int) (widthScreen * conHeight / conWidth);
                    if (Math.abs(conHeightInt - itemHeight) < disDiff) {
                        layoutParams.height = conHeightInt;
                    } else {
                        layoutParams.height = Utils.dip2px(activity, 220);
                    }
                }
                /**
                 * 自定义界面添加分享按钮
                 */
                ArrayList<ArticleShareTypeBean> data = ShareSettingUtils.getInstance().getData();

                view.setLayoutParams(layoutParams);
                //设置播放模式
                if (item.getTitleimg().size() > 0) {
                    view.setSuperPlayerModel(activity, item.getTitle(), item.getVideo(), item.getTitleimg().get(0), data);
                } else {
                    view.setSuperPlayerModel(activity, item.getTitle(), item.getVideo(), "", data);
                }

                // Cleared first so a recycled player does not show the previous item's blurred
                // cover while the new one loads.
                view.setBackground(null);
                // The tag holds this item reference, which the Glide callback compares by
                // identity.
                view.setTag(R.id.super_player_six_video, item);
                if (item.getTitleimg().size() > 0) {
                    String coverurl = item.getTitleimg().get(0);

                    // The blurred cover is set as the player's background so areas the video does
                    // not cover show the cover. The load finishes asynchronously, so the result is
                    // only applied while the view is still bound to this item.
                    Glide.with(activity)
                            .load(coverurl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new BlurTransformation(60, 2))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    if (view.getTag(R.id.super_player_six_video) == item) {
                                        view.setBackground(resource);
                                    }
                                }
                            });
                }

                // The callbacks capture this helper and item, and helper.getLayoutPosition() is
                // read when a callback fires, so it gives the holder's current position rather
                // than the one at bind time.
                view.setPlayerViewCallback(new SuperPlayerViewList.OnSuperPlayerViewCallback() {
                    @Override
                    public void onStartPlay() {
                        // Requires setOnStartPlayInterface to have been called; the listener
                        // receives the row position.
                        startPlayInterface.onStartPlayListener(helper.getLayoutPosition());
                    }

                    @Override
                    public void onStartPlayNew() {
                        // Resetting the earlier holder's player stops it when another row starts,
                        // while the same holder restarting is left alone.
                        if (curPlayHolder != null) {
                            if (!helper.equals(curPlayHolder)) {
                                curPlayHolder.deactivate();
                            }
                        }
                        curPalyPos = helper.getLayoutPosition();
                        curPlayHolder = helper;
                        // Requires setAutoPlayTool to have been called.
                        autoPlayTool.setPlayHolder(curPlayHolder);
                        Log.e("aaaaaaaaaa", "setPlayerViewCallback onStartPlayNew");
                        // Recording is keyed by the item's hashCode plus its article uuid; the
                        // resume, pause, stop and complete callbacks below use the same key.
                        GoldTaskManager.getInstance().startRecordGoldTask(item.hashCode(), item.getArticle_uuid());
                    }

                    @Override
                    public void onResume() {
                        Log.e("aaaaaaaaaa", "setPlayerViewCallback onResume");
                        // Resuming restarts recording under the key used in onStartPlayNew.
                        GoldTaskManager.getInstance().startRecordGoldTask(item.hashCode(), item.getArticle_uuid());
                    }

                    @Override
                    public void onPause() {
                        Log.e("aaaaaaaaaa", "setPlayerViewCallback onPause");
                        // Pause and stop end recording with false, and only onComplete passes
                        // true.
                        GoldTaskManager.getInstance().stopRecordGoldTask(item.hashCode(), item.getArticle_uuid(), false);
                    }

                    @Override
                    public void onStop() {
                        Log.e("aaaaaaaaaa", "setPlayerViewCallback onStop");
                        GoldTaskManager.getInstance().stopRecordGoldTask(item.hashCode(), item.getArticle_uuid(), false);
                    }

                    @Override
                    public void onComplete() {
                        Log.e("aaaaaaaaaa", "setPlayerViewCallback onComplete");
                        GoldTaskManager.getInstance().stopRecordGoldTask(item.hashCode(), item.getArticle_uuid(), true);
                    }

                    @Override
                    public void onStartFloatWindowPlay() {

                    }

                    @Override
                    public void onClickFloatCloseBtn() {

                    }

                    @Override
                    public void onClickSmallReturnBtn() {

                    }

                    @Override
                    public void onStartFullScreenPlay() {
                        // The inline player is paused before the full-screen activity starts. The
                        // item travels as the "videoBean" extra, which requires DataBean to be
                        // serializable or parcelable.
                        view.onPause();
                        Log.e("CarFriendAdapter", "onStartFullScreenPlay: ");
                        Intent intent = new Intent(activity, SuperPlayFullScreenActcivty.class);
                        intent.putExtra("videoBean", item);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onStopFullScreenPlay() {
                        Log.e("CarFriendAdapter", "onStopFullScreenPlay: ");
                    }

                    @Override
                    public void wbSharePlayer() {
                        Log.e("CarFriendAdapter", "wbSharePlayer: ");
                        // Share taps for each channel are forwarded with the row position; the
                        // listener resolves the item and performs the share.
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


                });
                break;
            case 3:
                // Case 3 reads titleimg while cases 4 to 6 read smallimg. Each index needs that
                // list to hold at least 1, 2 or 3 entries, or get throws
                // IndexOutOfBoundsException.
                ImageView ivOneBig = helper.getView(R.id.iv_one_big);
                Glide.with(activity)
                        .load(item.getTitleimg().get(0))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(ivOneBig);
                break;
            case 4:
                ImageView iv_one_small = helper.getView(R.id.iv_one_small);
                Glide.with(activity)
                        .load(item.getSmallimg().get(0))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(iv_one_small);
                break;
            case 5:
                ImageView iv_one = helper.getView(R.id.iv_two_1);
                ImageView iv_two = helper.getView(R.id.iv_two_2);
                Glide.with(activity)
                        .load(item.getSmallimg().get(0))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(iv_one);
                Glide.with(activity)
                        .load(item.getSmallimg().get(1))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(iv_two);
                break;
            case 6:
                ImageView iv_one_three = helper.getView(R.id.iv_three_1);
                ImageView iv_two_three = helper.getView(R.id.iv_three_2);
                ImageView iv_three_three = helper.getView(R.id.iv_three_3);
                Glide.with(activity)
                        .load(item.getSmallimg().get(0))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(iv_one_three);
                Glide.with(activity)
                        .load(item.getSmallimg().get(1))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(iv_two_three);
                Glide.with(activity)
                        .load(item.getSmallimg().get(2))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(iv_three_three);
                break;
            default:
                break;
        }

        // getView returns null when the bound layout lacks the view, so these fields are only
        // bound for layouts that include them.
        if (helper.getView(R.id.tv_content) != null) {
            helper.setText(R.id.tv_content, item.getTitle());
            helper.addOnClickListener(R.id.tv_content);
        }
        if (helper.getView(R.id.text_short_content) != null
                && !TextUtils.isEmpty(item.getContent_intro())) {
            // In this adapter library setGone(id, true) makes the view visible. When content_intro
            // is empty the view is hidden.
            helper.setGone(R.id.text_short_content, true);
            helper.setText(R.id.text_short_content, item.getContent_intro());
            helper.addOnClickListener(R.id.text_short_content);
        } else if (helper.getView(R.id.text_short_content) != null) {
            helper.setGone(R.id.text_short_content, false);
        }
        helper.setText(R.id.tv_comment_num_six, item.getComment_num());
        TextView tv_like_six = helper.getView(R.id.tv_like_num_six);
        // The like icon is chosen on every bind (filled for "1", empty otherwise) and drawn at its
        // intrinsic size to the left of the count.
        Drawable drawable = item.getIs_like().equals("1") ?
                activity.getResources().getDrawable(R.mipmap.artice_zan_ture) : activity.getResources().getDrawable(R.mipmap.artice_zan_false);
        tv_like_six.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        helper.setText(R.id.tv_like_num_six, item.getLike_num());
        ImageView iv_head_six = helper.getView(R.id.iv_head_six);
        // The avatar is cropped to a circle, with the default head image shown while loading and
        // on failure.
        Glide.with(activity)
                .load(item.getAuthor_headimg())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.moren_head)
                .error(R.mipmap.moren_head)
                .into(iv_head_six);
        helper.setText(R.id.tv_name_six, item.getAuthor_nickname());
        TextView tv_time_auth = helper.getView(R.id.tv_time_auth_six);
        // An empty auth intro hides the line instead of leaving a blank row.
        if (item.getAuthor_auth_intro().isEmpty()) {
            tv_time_auth.setVisibility(View.GONE);
        } else {
            tv_time_auth.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_time_auth_six, item.getAuthor_auth_intro());
        }
        // Registered for every type; taps on these ids reach the adapter's item-child click
        // listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.ll_car_friend_bottom, R.id.iv_head_six, R.id.ll_conent_six, R.id.rl_share, R.id.iv_share_six_video, R.id.ll_like_six);
    }

    public void setOnStartPlayInterface(StartPlayInterface itemStartPlayInterface) {
        startPlayInterface = itemStartPlayInterface;
    }

    public void setAutoPlayTool(AutoPlayTool autoPlayTool) {
        this.autoPlayTool = autoPlayTool;
    }

    /**
     * Auto-play hooks for one row. Each method looks up the player by id, which only the video
     * layout contains, so findViewById returns null for other types.
     */
    public static class CarViewHolder extends BaseViewHolder implements AutoPlayItem {

        public CarViewHolder(View view) {
            super(view);
        }

        @Override
        public void setActive() {
            SuperPlayerViewList superPlayerViewList = itemView.findViewById(R.id.super_player_six_video);
            Log.e("CarFriendAdapter", "before setActive: ");
            if (!superPlayerViewList.isPlaying()) {
                Log.e("CarFriendAdapter", "setActive: ");
                if (NoWifyNotifyManager.isNeedShowNoWifi()) {
                    superPlayerViewList.showNoWifiStateView();
                } else {
                    superPlayerViewList.playWithModel();
                }
            }
        }

        @Override
        public void deactivate() {
            SuperPlayerViewList superPlayerViewList = itemView.findViewById(R.id.super_player_six_video);
            Log.e("CarFriendAdapter", "deactivate: ");
            superPlayerViewList.resetPlayer();
        }

        @Override
        public void setCoverimg(String coverimg) {
        }

        @Override
        public View getAutoplayView() {
            SuperPlayerViewList superPlayerViewList = itemView.findViewById(R.id.super_player_six_video);
            return superPlayerViewList;
        }
    }
}
