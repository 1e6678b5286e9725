/*
 * Binds one user's article list into a RecyclerView, using one of six row layouts per item: plain
 * text, inline video, one large image, one small image, two images or three images. convert first
 * fills the media area for the row's view type. It then fills the title, the intro, and the avatar
 * and nickname from the shared userData, and finally shows the footer that matches the item's
 * passType (7, 8, 9 or 10). Video rows drive a SuperPlayerViewList. Its callbacks record the one
 * playing holder in curPlayHolder, hand that holder to the AutoPlayTool2, forward play and share
 * events by layout position to the StartPlayInterface, and open a full-screen player activity.
 * setUserData and setAutoPlayTool must be called before rows are bound and videos started, because
 * convert and the play callback use those fields directly.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.activity.SuperPlayFullScreenActcivty;
import com.jz.bincar.activity.TaskBigImgActivity;
import com.jz.bincar.bean.CarFriendBean;
import com.jz.bincar.bean.MeArticleBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.utils.AutoPlayItem;
import com.jz.bincar.utils.AutoPlayTool2;
import com.jz.bincar.utils.ShareSettingUtils;
import com.jz.bincar.utils.Utils;
import com.jz.bincar.view.LoadingDialog;
import com.tencent.liteav.demo.play.SuperPlayerViewList;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * The view type ids registered in the constructor pick each row's layout, and ArticleViewHolder is
 * the holder type so that video rows can be handed to the auto-play tool as AutoPlayItem objects.
 */
public class MeArticleAdapter extends BaseMultiItemQuickAdapter<MeArticleBean.DataBean.ArticleBean, MeArticleAdapter.ArticleViewHolder> {

    /**
     * Host activity, used for Glide requests, resources, dip conversion and for starting the image
     * viewer and the full-screen player.
     */
    private final Activity activity;
    /**
     * 0 turns on the share panel shown when playback finishes and passes isShowShare true to the
     * full-screen activity; any other value turns both off.
     */
    private int articType = 0;
    String TAG = "MeArticleAdapter";
    private StartPlayInterface startPlayInterface;
    private final LoadingDialog loadingDialog;
    /**
     * Layout position of the holder that most recently started playback through onStartPlayNew.
     */
    private int curPalyPos;
    /**
     * Holder whose player is currently active; when another row starts playing, this one is reset
     * first and then replaced.
     */
    private ArticleViewHolder curPlayHolder;
    /**
     * Overwritten on every convert call, so it holds the most recently bound article; the
     * listeners created in convert capture the method parameter, not this field.
     */
    private MeArticleBean.DataBean.ArticleBean item;
    /**
     * Receives the playing holder on each new start; it is dereferenced without a null check, so
     * it must be set before any video is played.
     */
    private AutoPlayTool2 autoPlayTool;
    /**
     * Overwritten on every convert call with the most recently bound holder; the callbacks use the
     * captured parameter instead.
     */
    private BaseViewHolder helper;

    /**
     * When 1, rows with passType 7 hide the more button; any other value shows it and registers
     * its click.
     */
    int whereFrom = 0;

    public void setArticType(int articType) {
        this.articType = articType;
    }
    /**
     * Author shared by every row for the avatar and nickname; convert reads it unconditionally, so
     * it must be non-null before the first bind.
     */
    private MeArticleBean.DataBean.UserBean userData;

    /**
     * Screen size in pixels, read once in the constructor and used only to size video players.
     */
    private final int heightScreen;
    private final int widthScreen;

    public void setUserData(MeArticleBean.DataBean.UserBean userData) {
        this.userData = userData;
    }

    /**
     * Reads the default display size, maps the six view types to their layouts, and creates a
     * loading dialog that cannot be dismissed by cancel.
     */
    public MeArticleAdapter(Activity activity, List<MeArticleBean.DataBean.ArticleBean> datas) {
        super(datas);
        this.activity = activity;

        //获取屏幕的宽高
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        heightScreen = display.getHeight();  //屏幕高度
        widthScreen = display.getWidth();   //屏幕宽度

        // View type 1 is plain text, 2 video, 3 one big image, 4 one small image, 5 two images, 6
        // three images; the switch in convert uses the same numbers.
        addItemType(1, R.layout.six_text_item);
        addItemType(2, R.layout.six_viedo_item);
        addItemType(3, R.layout.six_img_one_big);
        addItemType(4, R.layout.six_img_one_small);
        addItemType(5, R.layout.six_img_one_two);
        addItemType(6, R.layout.six_img_one_three);

        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
    }


    /**
     * Null items are skipped entirely, so a recycled holder keeps whatever the previous bind left
     * in it. For non-null items the order is: media area by type, then text, then author, then the
     * footer for the passType, then the shared child-click ids.
     */
    @Override
    protected void convert(@NonNull ArticleViewHolder helper, MeArticleBean.DataBean.ArticleBean item) {
        if (item != null) {
            this.item = item;
            Log.e(TAG, "helper.getItemViewType(): " + helper.getItemViewType());
            this.helper = helper;

            // Only the media area differs by type; every other section is filled after the switch
            // for all types.
            switch (helper.getItemViewType()) {
                case 2:
                    // 视频类型，video_size 为视频的宽*高，如：1280*720
                    SuperPlayerViewList super_player_six_video = helper.getView(R.id.super_player_six_video);
                    // Reset first so a recycled player stops whatever video it showed for an
                    // earlier row before it takes the new model.
                    super_player_six_video.resetPlayer();
                    // video_size must be two numbers joined by '*'; without a '*' the index 1
                    // access throws, and non-numeric parts make parseFloat throw.
                    String[] video_size = item.getVideo_size().split("\\*");
                    float width = Float.parseFloat(video_size[0]);
                    float height = Float.parseFloat(video_size[1]);
                    ViewGroup.LayoutParams layoutParams = super_player_six_video.getLayoutParams();
                    // Only a strictly taller video counts as portrait and gets 60% of screen
                    // height, for example 2340 * 6 / 10 = 1404 px; a square video takes the
                    // landscape branch.
                    if (height > width) {
                        //垂直方向的视频
                        layoutParams.height = heightScreen * 6 / 10;
                    } else {
                        //220 是固定的

                        // Math.abs(820 - 830) <  2* 20
                        int dip2px22 = Utils.dip2px(activity, 220F);

                        // Tolerance is twice the pixel value of 20dp. The landscape height keeps
                        // the video's aspect at full screen width, but falls back to a fixed 220dp
                        // when it is too far from that.
                        int dip2px = 2 * Utils.dip2px(activity, 20F);
                        int dip2px3 = (int) (widthScreen * height / width);
                        // Example: 1280*720 on a 1080 px wide screen gives 1080 * 720 / 1280 =
                        // 607. If 220dp converts to 660 and the tolerance to 120, then |607 - 660|
                        // = 53 < 120, so 607 is used; a 4:3 video would give 810, differ by 150
                        // and get 660.
                        if (Math.abs(dip2px3 - dip2px22) < dip2px) {
                            layoutParams.height = dip2px3;
                        } else {
                            layoutParams.height = Utils.dip2px(activity, 220F);
                        }
                    }

                    // The first title image, when there is one, is passed as the player's cover;
                    // otherwise an empty cover url is used.
                    if (item.getTitleimg().size() > 0) {
                        super_player_six_video.setSuperPlayerModel(activity, item.getTitle(), item.getVideo(), item.getTitleimg().get(0), ShareSettingUtils.getInstance().getData());
                    } else {
                        super_player_six_video.setSuperPlayerModel(activity, item.getTitle(), item.getVideo(), "", ShareSettingUtils.getInstance().getData());
                    }

                    Log.e(TAG, "articType: " + articType);
                    // Same articType rule as the full-screen intent's isShowShare extra below.
                    if (articType == 0) {
                        super_player_six_video.isPlayFinishShare(true);
                    } else {
                        super_player_six_video.isPlayFinishShare(false);
                    }

                    //模糊高斯
                    super_player_six_video.setTag(R.id.super_player_six_video, null);
                    // Clearing the tag and background before a possible new load means a recycled
                    // view drops the previous row's blur. It also means a late result for the old
                    // url fails the tag check and is discarded.
                    super_player_six_video.setBackground(null);
                    if (item.getTitleimg().size() > 0) {
                        String url = item.getTitleimg().get(0);
                        super_player_six_video.setTag(R.id.super_player_six_video, url);

                        // The first title image is blurred and set as the player's background, so
                        // letterboxed areas show a blurred cover. The target is not bound to the
                        // view, so the drawable is applied only if the view still shows this url.
                        RequestBuilder blurBuilder = Glide.with(activity).load(url)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new BlurTransformation(60, 2));
                        blurBuilder.into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (url.equals(super_player_six_video.getTag(R.id.super_player_six_video))) {
                                    super_player_six_video.setBackground(resource);
                                }
                            }
                        });
                    }

                    // A fresh callback is installed on every bind, so it always captures the
                    // holder and item of the current row.
                    super_player_six_video.setPlayerViewCallback(new SuperPlayerViewList.OnSuperPlayerViewCallback() {
                        @Override
                        public void onStartPlay() {
                            //点击播放
                            if (startPlayInterface != null) {
                                // Guarded by a null check, unlike the share callbacks below.
                                startPlayInterface.onStartPlayListener(helper.getLayoutPosition());
                            }

                        }

                        @Override
                        public void onStartPlayNew() {
                            //点击播放
                            if (curPlayHolder != null && !helper.equals(curPlayHolder)) {
                                //如果当前播放的holder不是点击的holder则停止当前holder 播放
                                curPlayHolder.deactivate();
                            }
                            // Position is taken when playback starts, so it reflects the row's
                            // place in the list at that moment.
                            curPalyPos = helper.getLayoutPosition();
                            curPlayHolder = helper;

                            // Throws if setAutoPlayTool was never called.
                            autoPlayTool.setPlayHolder(curPlayHolder);
                        }

                        @Override
                        public void onStartFloatWindowPlay() {

                        }

                        @Override
                        public void onStartFullScreenPlay() {
                            // The inline player is paused before the full-screen activity starts,
                            // so the two do not play at once.
                            super_player_six_video.onPause();
                            //全屏播放
                            Log.e(TAG, "onStartFullScreenPlay: ");

                            // Copies the fields the full-screen activity needs into the bean it
                            // receives as the "videoBean" extra.
                            CarFriendBean.DataBean videoBean = new CarFriendBean.DataBean();
                            videoBean.setVideo_size(item.getVideo_size());
                            videoBean.setVideo(item.getVideo());
                            videoBean.setTitle(item.getTitle());
                            videoBean.setArticle_uuid(item.getArticle_uuid());
                            videoBean.setTitleimg(item.getTitleimg());
                            videoBean.setContent_intro(item.getContent_intro());

                            Intent intent = new Intent(activity, SuperPlayFullScreenActcivty.class);
                            intent.putExtra("videoBean", videoBean);

                            // Mirrors the isPlayFinishShare choice above, so share options show in
                            // full screen only when articType is 0.
                            if (articType == 0) {
                                intent.putExtra("isShowShare", true);
                            } else {
                                intent.putExtra("isShowShare", false);
                            }

                            activity.startActivity(intent);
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
                        public void onStop() {

                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onResume() {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void wbSharePlayer() {

                            // Each share callback forwards the row's layout position and calls
                            // startPlayInterface without a null check, so setOnStartPlayInterface
                            // must be called before these can fire.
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
                    //一张大图
                    ImageView iv_one_big = helper.getView(R.id.iv_one_big);
                    // Tapping the single big image opens the viewer at index 0.
                    iv_one_big.setOnClickListener(v -> {
                        //大图查看
                        lookBigImg(item, 0);
                    });
                    // Type 3 requires at least one entry in titleimg, or get(0) throws.
                    Glide.with(activity).load(item.getTitleimg().get(0)).into(iv_one_big);
                    break;
                case 4:
                    //一张小图
                    ImageView iv_one_small = helper.getView(R.id.iv_one_small);
                    // Type 4 loads the first smallimg entry as a bitmap and shows the placeholder
                    // both while loading and on error.
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(activity)
                            .asBitmap()
                            .load(item.getSmallimg().get(0))
                            .placeholder(R.mipmap.car_placeholder);
                    requestBuilder.error(R.mipmap.car_placeholder).into(iv_one_small);
                    iv_one_small.setOnClickListener(v -> {
                        //大图查看
                        lookBigImg(item, 0);
                    });
                    break;
                case 5:
                    //两张图
                    ImageView iv_two_1 = helper.getView(R.id.iv_two_1);
                    ImageView iv_two_2 = helper.getView(R.id.iv_two_2);
                    // Type 5 requires at least two smallimg entries; each tap opens the viewer at
                    // the tapped image's index.
                    Glide.with(activity).load(item.getSmallimg().get(0)).into(iv_two_1);
                    Glide.with(activity).load(item.getSmallimg().get(1)).into(iv_two_2);
                    iv_two_1.setOnClickListener(v -> {
                        //大图查看
                        lookBigImg(item, 0);
                    });
                    iv_two_2.setOnClickListener(v -> {
                        //大图查看
                        lookBigImg(item, 1);
                    });
                    break;
                case 6:
                    //三张图
                    ImageView iv_three_1 = helper.getView(R.id.iv_three_1);
                    ImageView iv_three_2 = helper.getView(R.id.iv_three_2);
                    ImageView iv_three_3 = helper.getView(R.id.iv_three_3);
                    // Type 6 requires at least three smallimg entries, indexed 0, 1 and 2 both for
                    // loading and for the viewer position.
                    Glide.with(activity).load(item.getSmallimg().get(0)).into(iv_three_1);
                    Glide.with(activity).load(item.getSmallimg().get(1)).into(iv_three_2);
                    Glide.with(activity).load(item.getSmallimg().get(2)).into(iv_three_3);
                    iv_three_1.setOnClickListener(v -> {
                        //大图查看 1
                        lookBigImg(item, 0);
                    });
                    iv_three_2.setOnClickListener(v -> {
                        //大图查看 2
                        lookBigImg(item, 1);
                    });
                    iv_three_3.setOnClickListener(v -> {
                        //大图查看 3
                        lookBigImg(item, 2);
                    });
                    break;
                // Type 1 and any unregistered value get no media; they receive only the sections
                // after the switch.
                default:
                    //纯文本
                    break;
            }

            // The null check lets layouts without a title view skip this section.
            if (helper.getView(R.id.tv_content) != null) {
                helper.setText(R.id.tv_content, item.getTitle());
                helper.addOnClickListener(R.id.tv_content);
            }

            // With this library's setGone, the boolean means visible: true shows the intro and
            // false hides it, so the intro is hidden whenever it is empty or null.
            if (helper.getView(R.id.text_short_content) != null && !TextUtils.isEmpty(item.getContent_intro())) {
                helper.setGone(R.id.text_short_content, true);
                helper.setText(R.id.text_short_content, item.getContent_intro());
                helper.addOnClickListener(R.id.text_short_content);
            } else if (helper.getView(R.id.text_short_content) != null) {
                helper.setGone(R.id.text_short_content, false);
            }

            ImageView iv_head_six = helper.getView(R.id.iv_head_six);
            // The avatar is circle-cropped, and the default head image shows while loading and
            // when the load fails.
            Glide.with(activity).load(userData.getHeadimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.moren_head)
                    .error(R.mipmap.moren_head).into(iv_head_six);

            helper.setText(R.id.tv_name_six, userData.getNickname());


            LinearLayout ll_comment_zan_share = helper.getView(R.id.ll_comment_zan_share);
            LinearLayout ll_article_draft = helper.getView(R.id.ll_article_draft);
            RelativeLayout rl_article_no_pss = helper.getView(R.id.rl_article_no_pss);
            TextView tv_time_auth_six = helper.getView(R.id.tv_time_auth_six);
            LinearLayout ll_car_read_bottom = helper.getView(R.id.ll_car_read_bottom);


            // passType decides which footer containers are visible. Values other than 7 to 10
            // change none of them, so a recycled holder keeps the visibility from its earlier
            // bind.
            if (item.getPassType() == 7) {
                //已经审核通过
                tv_time_auth_six.setVisibility(View.VISIBLE);
                ImageView iv_head_more = helper.getView(R.id.iv_head_more);
                // whereFrom only affects this branch; for passType 8, 9 and 10 the more button
                // handling differs as shown in each branch.
                if (whereFrom == 1) {
                    iv_head_more.setVisibility(View.GONE);
                } else {
                    iv_head_more.setVisibility(View.VISIBLE);
                    //更多
                    helper.addOnClickListener(R.id.iv_head_more);
                }

                helper.setText(R.id.tv_time_auth_six, "发表于 " + item.getCreate_time());


                ll_comment_zan_share.setVisibility(View.VISIBLE);
                ll_article_draft.setVisibility(View.GONE);
                rl_article_no_pss.setVisibility(View.GONE);

                helper.setText(R.id.tv_comment_num_six, item.getComment_num());


                //点赞
                TextView tv_like_num_six = helper.getView(R.id.tv_like_num_six);

                // A like count of exactly "0" shows the word for like instead of a number;
                // getLike_num and getIs_like must not be null, since equals is called on them.
                if (item.getLike_num().equals("0")) {
                    tv_like_num_six.setText("赞");
                } else {
                    tv_like_num_six.setText(item.getLike_num());
                }
                // When is_like is "1", the filled like icon and red text are shown; any other
                // value gets the outline icon and the default text color.
                if (item.getIs_like().equals("1")) {
                    //判断是否点过赞
                    Drawable artice_zan_ture = activity.getResources().getDrawable(R.mipmap.artice_zan_ture);
                    tv_like_num_six.setCompoundDrawablesWithIntrinsicBounds(artice_zan_ture, null, null, null);
                    tv_like_num_six.setTextColor(activity.getResources().getColor(R.color.red));

                } else {
                    Drawable artice_zan_false = activity.getResources().getDrawable(R.mipmap.artice_zan_false);
                    tv_like_num_six.setCompoundDrawablesWithIntrinsicBounds(artice_zan_false, null, null, null);
                    tv_like_num_six.setTextColor(activity.getResources().getColor(R.color.color333));
                }
                ll_car_read_bottom.setVisibility(View.VISIBLE);

                helper.setText(R.id.tv_read_num, item.getRead_num() + " 阅读");

                helper.setText(R.id.tv_classify_name, item.getClassify_name());


            } else if (item.getPassType() == 8) {

                // passType 8 shows the draft footer with the creation and last-modified times, and
                // hides the read-count row, the publish time and the comment/like/share bar.
                ImageView iv_head_more = helper.getView(R.id.iv_head_more);
                iv_head_more.setVisibility(View.VISIBLE);
                //更多
                helper.addOnClickListener(R.id.iv_head_more);

                ll_car_read_bottom.setVisibility(View.GONE);
                tv_time_auth_six.setVisibility(View.GONE);


                ll_comment_zan_share.setVisibility(View.GONE);
                ll_article_draft.setVisibility(View.VISIBLE);
                rl_article_no_pss.setVisibility(View.GONE);

                helper.setText(R.id.tv_create_time_draft, "创建时间 " + item.getCreate_time());
                helper.setText(R.id.tv_last_submit_time, "最后修改时间 " + item.getLast_submit_time());


            } else if (item.getPassType() == 9) {

                // passType 9 shows the publish time and the refusal container, and hides the
                // read-count row, the draft footer and the comment/like/share bar.
                ImageView iv_head_more = helper.getView(R.id.iv_head_more);
                iv_head_more.setVisibility(View.VISIBLE);
                //更多
                helper.addOnClickListener(R.id.iv_head_more);

                //未审批通过
                ll_car_read_bottom.setVisibility(View.GONE);

                tv_time_auth_six.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_time_auth_six, "发表于 " + item.getCreate_time());


                ll_comment_zan_share.setVisibility(View.GONE);
                ll_article_draft.setVisibility(View.GONE);
                rl_article_no_pss.setVisibility(View.VISIBLE);


                //拒绝理由
                String reason = item.getRefuse_reason();
                // Setting the text resets the row to the collapsed plain reason each bind, even if
                // an earlier bind left it expanded with spans.
                helper.setText(R.id.tv_refuse_reason_no_pass, reason);

                TextView tv_refuse_reason_no_pass = helper.getView(R.id.tv_refuse_reason_no_pass);
                TextView tv_look_no_pass = helper.getView(R.id.tv_look_no_pass);

                // Posted so the line count is read after the TextView has been laid out; before
                // layout getLineCount returns 0 and the expand link would never show.
                tv_refuse_reason_no_pass.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_refuse_reason_no_pass.getLineCount() > 1) {
                            //大于一行则显示查看全部

                            tv_refuse_reason_no_pass.setMaxLines(1);
                            tv_look_no_pass.setVisibility(View.VISIBLE);

                        } else {
                            //小于一行则隐藏
                            tv_look_no_pass.setVisibility(View.GONE);
                        }
                    }
                });


                tv_look_no_pass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 100 lines acts as no limit, so the full reason shows when expanded.
                        tv_refuse_reason_no_pass.setMaxLines(100);
                        tv_look_no_pass.setVisibility(View.GONE);

                        // The collapse label is appended to the reason. Example: a 10-character
                        // reason gives a 13-character text; the gray span covers 0 to 10 and the
                        // red clickable collapse span covers 10 to 13.
                        String text = reason + " 收起";
                        SpannableStringBuilder builder = new SpannableStringBuilder(text);
                        builder.setSpan(new secondClick(), 0, reason.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // Collapse restores the plain reason, the one-line limit and the
                                // expand link, which is the same state the posted check produces
                                // for a long reason.
                                tv_look_no_pass.setVisibility(View.VISIBLE);
                                tv_refuse_reason_no_pass.setText(reason);
                                tv_refuse_reason_no_pass.setMaxLines(1);

                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(Color.RED);     //设置超链接颜色

                            }
                        }, reason.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Without LinkMovementMethod the TextView would not deliver taps to the
                        // ClickableSpans.
                        tv_refuse_reason_no_pass.setMovementMethod(LinkMovementMethod.getInstance());
                        tv_refuse_reason_no_pass.setText(builder);
                    }
                });


            } else if (item.getPassType() == 10) {
                //已经审核通过
                tv_time_auth_six.setVisibility(View.VISIBLE);
                // passType 10 shows the promote button with its own child click and the publish
                // time, and hides the comment/like/share bar and the read-count row.
                TextView tv_promote_state = helper.getView(R.id.tv_promote_state);
                tv_promote_state.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.tv_promote_state);

                // Only an is_push of exactly "0" shows the red promote button; any other value,
                // null included, shows the gray promoted state, since the literal is the receiver
                // of equals.
                if ("0".equals(item.getIs_push())) {
                    tv_promote_state.setText("推广");
                    tv_promote_state.setBackgroundResource(R.drawable.bg_c_new_red4);
                } else {
                    tv_promote_state.setText("已推广");
                    tv_promote_state.setBackgroundResource(R.drawable.bg_c_tag_gray4);
                }

                helper.setText(R.id.tv_time_auth_six, "发表于 " + item.getCreate_time());


                ll_comment_zan_share.setVisibility(View.GONE);
                ll_article_draft.setVisibility(View.GONE);
                rl_article_no_pss.setVisibility(View.GONE);

                helper.setText(R.id.tv_comment_num_six, item.getComment_num());


                //点赞
                TextView tv_like_num_six = helper.getView(R.id.tv_like_num_six);

                // Same like-count and like-state rules as the passType 7 branch.
                if (item.getLike_num().equals("0")) {
                    tv_like_num_six.setText("赞");
                } else {
                    tv_like_num_six.setText(item.getLike_num());
                }
                if (item.getIs_like().equals("1")) {
                    //判断是否点过赞
                    Drawable artice_zan_ture = activity.getResources().getDrawable(R.mipmap.artice_zan_ture);
                    tv_like_num_six.setCompoundDrawablesWithIntrinsicBounds(artice_zan_ture, null, null, null);
                    tv_like_num_six.setTextColor(activity.getResources().getColor(R.color.red));

                } else {
                    Drawable artice_zan_false = activity.getResources().getDrawable(R.mipmap.artice_zan_false);
                    tv_like_num_six.setCompoundDrawablesWithIntrinsicBounds(artice_zan_false, null, null, null);
                    tv_like_num_six.setTextColor(activity.getResources().getColor(R.color.color333));
                }
                ll_car_read_bottom.setVisibility(View.GONE);

                helper.setText(R.id.tv_read_num, item.getRead_num() + " 阅读");

                helper.setText(R.id.tv_classify_name, item.getClassify_name());

            }

            // These ids are registered for every row type and passType; taps on them reach the
            // adapter's item-child click listener, which tells them apart by view id.
            helper.addOnClickListener(R.id.ll_conent_six,
                    R.id.rl_share,
                    R.id.tv_content,
                    R.id.tv_like_num_six,
                    R.id.iv_share_six_video
            );


        }
    }

    /**
     * Opens the image viewer on the item's titleimg list, starting at the given index.
     */
    private void lookBigImg(MeArticleBean.DataBean.ArticleBean item, int position) {
        Intent intent = new Intent(activity, TaskBigImgActivity.class);
        intent.putStringArrayListExtra("paths", item.getTitleimg());
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }


    /**
     * Receives play and share events by layout position; the share callbacks need it to be set.
     */
    public void setOnStartPlayInterface(StartPlayInterface startPlayInterface) {
        this.startPlayInterface = startPlayInterface;
    }

    /**
     * Holder for every row type, implementing AutoPlayItem; only its deactivate and
     * getAutoplayView do anything, and both look up the video player view, so they apply to type 2
     * rows.
     */
    public static class ArticleViewHolder extends BaseViewHolder implements AutoPlayItem {


        public ArticleViewHolder(View view) {
            super(view);
        }


        /**
         * No-op; starting a row is done by the player's own play button through the callbacks in
         * convert.
         */
        @Override
        public void setActive() {
        }

        /**
         * No-op; the cover is passed to setSuperPlayerModel in convert.
         */
        @Override
        public void setCoverimg(String cover_img) {

        }


        @Override
        public void deactivate() {
            // For a holder whose layout has no player view, findViewById returns null and
            // resetPlayer throws.
            SuperPlayerViewList super_player_six_video = itemView.findViewById(R.id.super_player_six_video);
            super_player_six_video.resetPlayer();

            // 视图变为不可见时重置播放器
        }

        @Override
        public View getAutoplayView() {
            // Returns null for rows without a player view, that is, every type except 2.
            return itemView.findViewById(R.id.super_player_six_video);
        }


    }


    /**
     * Span that paints its text red and does nothing when tapped.
     */
    private class firstClick extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.RED);     //设置超链接颜色
        }

        @Override
        public void onClick(@NonNull View widget) {

        }

    }

    /**
     * Span that paints the expanded reason gray; its empty onClick makes taps on the reason itself
     * do nothing, so only the appended label collapses it.
     */
    private class secondClick extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(activity.getResources().getColor(R.color.colorGray4));     //设置超链接颜色

        }

        @Override
        public void onClick(@NonNull View widget) {

        }

    }

    /**
     * Takes effect for rows bound after the call; rows already on screen change only when rebound.
     */
    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }


    /**
     * Must be set before a video starts, because onStartPlayNew passes the playing holder to it.
     */
    public void setAutoPlayTool(AutoPlayTool2 autoPlayTool) {
        this.autoPlayTool = autoPlayTool;
    }


}
