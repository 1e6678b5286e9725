/*
 * Binds promoted articles to one of seven row layouts chosen by item type: plain text, inline
 * video, four image arrangements and an empty-state row. Video rows size their player from the
 * item's encoded dimensions and the screen size. They forward share, play and full-screen events
 * to a StartPlayInterface and an AutoPlayTool2 that the host passes in through setters. The
 * adapter remembers which video holder started most recently, so it can deactivate the previous
 * one. After the type-specific part, every row except the empty one gets its title, intro,
 * promotion status, time text and show count.
 */
package com.jz.bincar.promote.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.activity.SuperPlayFullScreenActcivty;
import com.jz.bincar.activity.TaskBigImgActivity;
import com.jz.bincar.adapter.MeArticleAdapter;
import com.jz.bincar.bean.CarFriendBean;
import com.jz.bincar.bean.MeArticleBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.utils.AutoPlayTool2;
import com.jz.bincar.utils.ShareSettingUtils;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.view.LoadingDialog;
import com.tencent.liteav.demo.play.SuperPlayerViewList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PromoteAdapter extends BaseMultiItemQuickAdapter<MeArticleBean.DataBean.ArticleBean, MeArticleAdapter.ArticleViewHolder> {
    /**
     * Read when a row is bound and when full screen opens: 0 lets the video offer sharing, and any
     * other value turns sharing off.
     */
    private int articType = 0;
    private final Activity activity;
    String TAG = "PromoteAdapter";
    /**
     * Layout position of the video row that last reported onStartPlayNew.
     */
    private int curPalyPos;
    //当前需要播放的holder
    private MeArticleAdapter.ArticleViewHolder curPlayHolder;
    /**
     * Receives share and play-start events with the row's current layout position. It must be set
     * before any share button in a video row is tapped.
     */
    private StartPlayInterface startPlayInterface;
    private MeArticleBean.DataBean.UserBean userData;
    /**
     * Screen size in pixels, read once here. A rotation after construction is not picked up.
     */
    private final int heightScreen;
    private final int widthScreen;
    private AutoPlayTool2 autoPlayTool2;
    private final LoadingDialog loadingDialog;
    /**
     * Holder of the row bound most recently; every call to convert overwrites it.
     */
    private BaseViewHolder helper;

    public PromoteAdapter(Activity mActivity, List<MeArticleBean.DataBean.ArticleBean> data) {
        super(data);
        this.activity = mActivity;
        Display defaultDisplay = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        heightScreen = defaultDisplay.getHeight();
        widthScreen = defaultDisplay.getWidth();

        // The numbers are item types; convert switches on the same values, so a new type needs
        // both a layout here and a case there.
        addItemType(1, R.layout.promote_text_item);
        addItemType(2, R.layout.promote_viedo_item);
        addItemType(3, R.layout.promote_img_one_big);
        addItemType(4, R.layout.promote_img_one_small);
        addItemType(5, R.layout.promote_img_one_two);
        addItemType(6, R.layout.promote_img_one_three);
        addItemType(8, R.layout.item_promote_empty);
        loadingDialog = new LoadingDialog(mActivity);
        // With cancelable off, the back key cannot dismiss the dialog.
        loadingDialog.setCancelable(false);
    }

    public void setArticType(int articType) {
        this.articType = articType;
    }

    /**
     * Stored only; convert does not read it.
     */
    public void setUserData(MeArticleBean.DataBean.UserBean userData) {
        this.userData = userData;
    }

    @Override
    protected void convert(@NonNull final MeArticleAdapter.ArticleViewHolder helper, final MeArticleBean.DataBean.ArticleBean item) {
        // A null item returns early, so the recycled row keeps whatever it showed before.
        if (item == null) {
            return;
        }
        Log.e(TAG, "helper.getItemViewType(): " + helper.getItemViewType());
        this.helper = helper;
        switch (helper.getItemViewType()) {
            case 1:
                break;
            case 2:
                final SuperPlayerViewList super_player_six_video = helper.getView(R.id.super_player_six_video);
                String videoSize = item.getVideo_size();
                String[] split2 = videoSize.split("\\*");//  2016*1080   width = 2016  height = 1080
                // video_size must have two numeric parts around "*", otherwise parsing throws and
                // the bind fails.
                float width = Float.parseFloat(split2[0]);
                float height = Float.parseFloat(split2[1]);
                ViewGroup.LayoutParams layoutParams = super_player_six_video.getLayoutParams();
                if (height > width) {//竖屏
                    // Portrait video takes 60% of the screen height, e.g. 2000 px gives 1200 px.
                    int layoutHeight = heightScreen * 6 / 10;
                    layoutParams.height = layoutHeight;
                } else {
                    int screenHeight = Utils.dip2px(activity, 220f);
                    int margin = Utils.dip2px(activity, 20f);
                    // Aspect-correct height at full screen width, truncated. A 1920*1080 video on
                    // a 1080 px wide screen gives 1080*1080/1920 = 607.
                    int layoutHeight = (int) (widthScreen * height / width);
                    // The aspect height is kept only when it lies within two margins of the 220dp
                    // default. If 220dp is 660 px and 20dp is 60 px, then 607 (off by 53) is kept,
                    // but a 4:3 video at 810 (off by 150) falls back to 660.
                    if (Math.abs(layoutHeight - screenHeight) < margin * 2) {
                        layoutParams.height = layoutHeight;
                    } else {
                        layoutParams.height = Utils.dip2px(activity, 220f);
                    }
                }
                String cover;
                // The first title image doubles as the player cover; an empty list passes an empty
                // cover.
                if (item.getTitleimg().size() > 0) {
                    cover = item.getTitleimg().get(0);
                    super_player_six_video.setSuperPlayerModel(activity, item.getTitle(), item.getVideo(), cover, ShareSettingUtils.getInstance().getData());
                } else {
                    super_player_six_video.setSuperPlayerModel(activity, item.getTitle(), item.getVideo(), "", ShareSettingUtils.getInstance().getData());
                }
                Log.e(TAG, "articType: " + articType);
                if (articType == 0) {
                    super_player_six_video.isPlayFinishShare(true);
                } else {
                    super_player_six_video.isPlayFinishShare(false);
                }
                // A fresh token marks this bind. If the view is recycled for another item before
                // Glide finishes, the tag changes and the late result is dropped instead of
                // showing the wrong blurred cover.
                final Object coverToken = new Object();
                super_player_six_video.setTag(R.id.super_player_six_video, coverToken);
                // The background is cleared first so the previous item's blur is not shown while
                // the new one loads.
                super_player_six_video.setBackground(null);
                if (item.getTitleimg().size() > 0) {
                    String coverurl = item.getTitleimg().get(0);
                    // The same cover, blurred, becomes the player background. With no title images
                    // the background is cleared.
                    Glide.with(activity)
                            .load(coverurl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new BlurTransformation(60, 2))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    if (super_player_six_video.getTag(R.id.super_player_six_video) != coverToken) {
                                        return;
                                    }
                                    super_player_six_video.setBackground(resource);
                                }
                            });
                }
                // Each callback reads helper.getLayoutPosition() when it fires, not at bind time,
                // so it reports where the row is after inserts or removals.
                super_player_six_video.setPlayerViewCallback(new SuperPlayerViewList.OnSuperPlayerViewCallback() {
                    @Override
                    public void wxSharePlayer() {
                        startPlayInterface.wxSharePlayer(helper.getLayoutPosition());
                    }

                    @Override
                    public void wbSharePlayer() {
                        startPlayInterface.wbSharePlayer(helper.getLayoutPosition());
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
                    public void onStartFloatWindowPlay() {

                    }

                    @Override
                    public void onClickSmallReturnBtn() {

                    }

                    @Override
                    public void onStartFullScreenPlay() {
                        //暂停当前播放并打开全屏播放页
                        super_player_six_video.onPause();
                        Log.e(TAG, "onStartFullScreenPlay: ");
                        // The inline item is copied into the bean type that the full-screen page
                        // expects, carrying size, URL, title, id, images and intro.
                        CarFriendBean.DataBean videoBean = new CarFriendBean.DataBean();
                        videoBean.setVideo_size(item.getVideo_size());
                        videoBean.setVideo(item.getVideo());
                        videoBean.setTitle(item.getTitle());
                        videoBean.setArticle_uuid(item.getArticle_uuid());
                        videoBean.setTitleimg(item.getTitleimg());
                        videoBean.setContent_intro(item.getContent_intro());
                        Intent fullIntent = new Intent(activity, SuperPlayFullScreenActcivty.class);
                        fullIntent.putExtra("videoBean", videoBean);
                        // Full screen shows share options under the same articType rule as the
                        // inline player.
                        if (articType == 0) {
                            fullIntent.putExtra("isShowShare", true);
                        } else {
                            fullIntent.putExtra("isShowShare", false);
                        }
                        activity.startActivity(fullIntent);
                    }

                    @Override
                    public void onStopFullScreenPlay() {
                    }

                    @Override
                    public void onClickFloatCloseBtn() {
                    }

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onResume() {
                    }

                    @Override
                    public void onStartPlay() {
                        // Unlike the share callbacks, this one tolerates a missing listener.
                        if (startPlayInterface != null) {
                            startPlayInterface.onStartPlayListener(helper.getLayoutPosition());
                        }
                    }

                    @Override
                    public void onStartPlayNew() {
                        //结束之前播放的，并记录当前的播放位置和holder
                        if (curPlayHolder != null && !helper.equals(curPlayHolder)) {
                            curPlayHolder.deactivate();//上一次播放的
                        }
                        curPalyPos = helper.getLayoutPosition();
                        curPlayHolder = helper;
                        // setAutoPlayTool must have been called before any video starts, because
                        // the new holder is handed over here.
                        autoPlayTool2.setPlayHolder(curPlayHolder);
                    }


                    @Override
                    public void onStop() {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            case 3:
                ImageView iv_one_big = helper.getView(R.id.iv_one_big);
                // Large single image uses titleimg, which must hold at least one entry.
                iv_one_big.setOnClickListener(v -> lookBigImg(item, 0));
                Glide.with(activity).load(item.getTitleimg().get(0)).into(iv_one_big);
                break;
            case 4:
                ImageView iv_one_small = helper.getView(R.id.iv_one_small);
                // Small single image uses smallimg[0] and shows the car placeholder while loading
                // and on failure.
                Glide.with(activity)
                        .asBitmap()
                        .load(item.getSmallimg().get(0))
                        .placeholder(R.mipmap.car_placeholder)//图片加载出来前，显示的图片
                        .error(R.mipmap.car_placeholder)//图片加载失败后，显示的图片
                        .into(iv_one_small);

                iv_one_small.setOnClickListener(v -> lookBigImg(item, 0));
                break;
            case 5:
                ImageView iv_two_1 = helper.getView(R.id.iv_two_1);
                ImageView iv_two_2 = helper.getView(R.id.iv_two_2);
                // Thumbnails come from smallimg, which needs at least two entries. A tap opens the
                // viewer on titleimg at the same index.
                Glide.with(activity).load(item.getSmallimg().get(0)).into(iv_two_1);
                Glide.with(activity).load(item.getSmallimg().get(1)).into(iv_two_2);

                iv_two_1.setOnClickListener(v -> lookBigImg(item, 0));
                iv_two_2.setOnClickListener(v -> lookBigImg(item, 1));
                break;
            case 6:
                ImageView iv_three_1 = helper.getView(R.id.iv_three_1);
                ImageView iv_three_2 = helper.getView(R.id.iv_three_2);
                ImageView iv_three_3 = helper.getView(R.id.iv_three_3);
                // Needs at least three smallimg entries; each tap opens titleimg at that
                // thumbnail's index.
                Glide.with(activity).load(item.getSmallimg().get(0)).into(iv_three_1);
                Glide.with(activity).load(item.getSmallimg().get(1)).into(iv_three_2);
                Glide.with(activity).load(item.getSmallimg().get(2)).into(iv_three_3);

                iv_three_1.setOnClickListener(v -> lookBigImg(item, 0));
                iv_three_2.setOnClickListener(v -> lookBigImg(item, 1));
                iv_three_3.setOnClickListener(v -> lookBigImg(item, 2));
                break;
            case 8:
                // passType chooses which section the empty row labels; any other value leaves the
                // layout's own texts.
                if (item.getPassType() == 11) {//进行中的推广
                    helper.setText(R.id.tv_promote_label, "进行中的推广");
                    helper.setText(R.id.tv_promote_state, "没有进行中的推广~");
                }else if (item.getPassType() == 12) {//结束的推广
                    helper.setText(R.id.tv_promote_label, "已结束的推广");
                    helper.setText(R.id.tv_promote_state, "没有已结束的推广~");
                }
                //有子项时隐藏空状态图标
                RelativeLayout iconView = helper.getView(R.id.rl_empty_icon);
                if (item.isHasChild()){
                    iconView.setVisibility(View.GONE);
                }else {
                    iconView.setVisibility(View.VISIBLE);
                }
                // The early return skips the shared promotion fields below, which the empty layout
                // does not bind.
                return;
        }

        // Shared fields are bound only when the layout has the view, so layouts without a title or
        // intro skip them.
        if (helper.getView(R.id.tv_content) != null) {
            helper.setText(R.id.tv_content, item.getTitle());
            helper.addOnClickListener(R.id.tv_content);
        }
        if (helper.getView(R.id.text_short_content) != null) {
            if (!TextUtils.isEmpty(item.getContent_intro())) {
                // setGone(id, true) is given true here, so the intro is made visible only when it
                // is non-empty. An empty intro hides the view.
                helper.setGone(R.id.text_short_content, true);
                helper.setText(R.id.text_short_content, item.getContent_intro());
                helper.addOnClickListener(R.id.text_short_content);
            } else {
                helper.setGone(R.id.text_short_content, false);
            }
        }
        if ("1".equals(item.getStatus())) {//1=当前推广，2=推广完成，3=推广超时退款，4=提前中止退款
            helper.setText(R.id.tv_promote_state, "推广进行中");
            // An active promotion shows the remaining time and a red show count. The ended states
            // use gray, and status "2" shows the start and end range instead.
            helper.setText(R.id.tv_time_promote, item.getRemain_time());
            helper.setTextColor(R.id.tv_show_times, activity.getResources().getColor(R.color.red));
        } else if ("2".equals(item.getStatus())) {
            helper.setText(R.id.tv_promote_state, "推广完成");
            // The range comes from getPromoteTime and is empty when either timestamp cannot be
            // parsed.
            helper.setText(R.id.tv_time_promote, getPromoteTime(item));
            helper.setTextColor(R.id.tv_show_times, activity.getResources().getColor(R.color.colorGray4));
        } else if ("3".equals(item.getStatus())) {
            helper.setText(R.id.tv_promote_state, "推广超时退款");
            helper.setText(R.id.tv_time_promote, item.getRemain_time());
            helper.setTextColor(R.id.tv_show_times, activity.getResources().getColor(R.color.colorGray4));
        }else if ("4".equals(item.getStatus())) {
            helper.setText(R.id.tv_promote_state, "提前终止退款");
            helper.setText(R.id.tv_time_promote, item.getRemain_time());
            helper.setTextColor(R.id.tv_show_times, activity.getResources().getColor(R.color.colorGray4));
        }else{
            helper.setText(R.id.tv_promote_state, "其他退款");
            helper.setText(R.id.tv_time_promote, item.getRemain_time());
            helper.setTextColor(R.id.tv_show_times, activity.getResources().getColor(R.color.colorGray4));
        }
        // Shows progress as two texts, e.g. show_times "35" and "/100".
        helper.setText(R.id.tv_show_times, item.getShow_times());
        helper.setText(R.id.tv_all_times, "/" + item.getTimes());
    }

    /**
     * Reformats the start and end timestamps from "yyyy-MM-dd HH:mm:ss" to "yyyy.MM.dd HH:mm",
     * dropping seconds, and joins them with "到". It returns an empty string when either side fails
     * to parse.
     */
    private String getPromoteTime(MeArticleBean.DataBean.ArticleBean item) {
        String start = item.getPush_create_time();
        String end = item.getPush_end_time();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String startDate = null;
        String endDate = null;
        try {
            startDate = sdf2.format(sdf1.parse(start));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            endDate = sdf2.format(sdf1.parse(end));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each parse can fail on its own; a half range is never shown.
        if (startDate != null && endDate != null) {
            return startDate + "到" + endDate;
        }
        return "";
    }

    /**
     * Opens the full-size viewer on the item's title images, starting at the given index.
     */
    private void lookBigImg(MeArticleBean.DataBean.ArticleBean item, int position) {
        Intent intent = new Intent(activity, TaskBigImgActivity.class);
        ArrayList<String> bigImgList = item.getTitleimg();
        intent.putStringArrayListExtra("paths", bigImgList);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * Must be set before video rows fire share events.
     */
    public void setOnStartPlayInterface(StartPlayInterface startPlayInterface) {
        this.startPlayInterface = startPlayInterface;
    }

    /**
     * Supplies the tool that tracks the current playing holder; it is required once any video
     * starts.
     */
    public void setAutoPlayTool(AutoPlayTool2 autoPlayTool2) {
        this.autoPlayTool2 = autoPlayTool2;
    }

    /**
     * Span that paints its text red and ignores taps.
     */
    private class firstClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //设置文字颜色
            ds.setColor(Color.RED);
        }
    }

    /**
     * Span that paints its text in colorGray4 and ignores taps.
     */
    private class secondClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //设置文字颜色
            ds.setColor(activity.getResources().getColor(R.color.colorGray4));
        }
    }
}
