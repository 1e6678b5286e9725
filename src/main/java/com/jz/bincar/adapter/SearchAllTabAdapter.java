/*
 * Binds the mixed results of the all-results search tab into a RecyclerView through
 * BaseMultiItemQuickAdapter, picking one of ten layouts by item type. convert first stores the
 * holder and item in fields, and the helpers setBottomUi and setUserGroupUi read those fields, so
 * they work only inside a convert call. Video items size and configure an inline
 * SuperPlayerViewList. When one of them starts new playback, the previous holder is deactivated
 * and the new one is handed to the AutoPlayTool2, while play and share events go to the
 * StartPlayInterface with the row position. SearchViewHolder exposes the player to that tool
 * through AutoPlayItem.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.activity.SuperPlayFullScreenActcivty;
import com.jz.bincar.bean.CarFriendBean;
import com.jz.bincar.bean.SearchAllTabBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.utils.AutoPlayItem;
import com.jz.bincar.utils.AutoPlayTool2;
import com.jz.bincar.utils.ShareSettingUtils;
import com.jz.bincar.utils.Utils;
import com.tencent.liteav.demo.play.SuperPlayerViewList;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 全部tab适配器
 */
public class SearchAllTabAdapter extends BaseMultiItemQuickAdapter<SearchAllTabBean.DataBean, SearchAllTabAdapter.SearchViewHolder> {

    /**
     * Used for Glide requests, resource id lookups, the dp conversions and starting the
     * full-screen activity.
     */
    private final Activity activity;
    /**
     * Display height in pixels, read once in the constructor; portrait videos get 60% of it.
     */
    private final int heightScreen;
    /**
     * Display width in pixels, read once; landscape video height is scaled from it.
     */
    private final int widthScreen;
    /**
     * Receives play and share events with the row position; it may stay null, since every call
     * checks for null first.
     */
    private StartPlayInterface startPlayInterface;
    /**
     * Holder being bound, written at the start of each convert call and read by setBottomUi and
     * setUserGroupUi.
     */
    private BaseViewHolder helper;
    /**
     * Item being bound, paired with helper above and read by the same helpers.
     */
    private SearchAllTabBean.DataBean item;
    /**
     * Gets the holder of each video that starts new playback; onStartPlayNew calls it without a
     * null check, so setAutoPlayTool must be called before any video plays.
     */
    private AutoPlayTool2 autoPlayTool;
    @Nullable
    private SearchAllTabAdapter.SearchViewHolder curPlayHolder;
    /**
     * Layout position of curPlayHolder, updated together with it in onStartPlayNew.
     */
    private int curPalyPos;


    /**
     * Registers each item type with its layout; types 7 (circles) and 9 (users) share one layout
     * and are told apart later in setUserGroupUi by item type.
     */
    public SearchAllTabAdapter(Activity activity, List<SearchAllTabBean.DataBean> data) {
        super(data);
        this.activity = activity;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        heightScreen = display.getHeight();  //获取屏幕宽高
        widthScreen = display.getWidth();
        addItemType(1, R.layout.item_search_text_layout);
        addItemType(2, R.layout.item_search_video_layout);
        addItemType(3, R.layout.item_search_one_big_layout);
        addItemType(4, R.layout.item_search_one_small_layout);
        addItemType(5, R.layout.item_search_two_layout);
        addItemType(6, R.layout.item_search_three_layout);
        addItemType(9, R.layout.item_user_search_layout);//用户
        addItemType(7, R.layout.item_user_search_layout);//车友圈
        addItemType(8, R.layout.item_live_search_layout);//直播
        addItemType(10, R.layout.item_last_layout);//最后一个

    }

    @Override
    protected void convert(@NonNull SearchViewHolder helper, SearchAllTabBean.DataBean item) {
        // A null item binds nothing, not even the child click listeners registered at the end.
        if (item != null) {

            // Must come before the switch, because setBottomUi and setUserGroupUi read these
            // fields instead of taking arguments.
            this.helper = helper;
            this.item = item;

            switch (item.getItemType()) {
                case 1://文本类型
                    helper.setText(R.id.tv_content, item.getTitle());

                    // Only layouts that contain text_short_content take the intro; when the intro
                    // is empty the view is hidden.
                    if (helper.getView(R.id.text_short_content) != null) {
                        if (!TextUtils.isEmpty(item.getContent_intro())) {
                            helper.setGone(R.id.text_short_content, true);
                            helper.setText(R.id.text_short_content, item.getContent_intro());
                        } else {
                            helper.setGone(R.id.text_short_content, false);
                        }
                    }

                    setBottomUi();
                    break;
                case 2://视频
                    helper.setText(R.id.tv_content, item.getTitle());
                    setBottomUi();

                    SuperPlayerViewList super_player_six_video = helper.getView(R.id.super_player_six_video);
                    // video_size holds width and height joined by a literal '*', e.g. "1280*720"
                    // gives width 1280 and height 720; the backslashes are needed because split
                    // takes a regex.
                    String[] split = item.getVideo_size().split("\\*");//获取宽高
                    float width = Float.parseFloat(split[0]);
                    float heightVideo = Float.parseFloat(split[1]);

                    //横屏视频 和 竖屏视频处理
                    ViewGroup.LayoutParams layoutParams = super_player_six_video.getLayoutParams();
                    // Only strictly taller-than-wide videos use this branch, with a fixed 60% of
                    // screen height, e.g. 1200 px on a 2000 px screen; square videos take the
                    // landscape branch.
                    if (heightVideo > width) {//竖屏视频模式
                        layoutParams.height = heightScreen * 6 / 10;
                    } else {//横屏视频，高度需要去计算
                        int dip16 = Utils.dip2px(activity, 220);//固定的高度
                        int dip32 = Utils.dip2px(activity, 20) * 2;
                        //算出来的高度 moren-dip16 <dip32,  设置为相应的高度，否则设置为固定的高度dip16
                        int calculateHeight = (int) (widthScreen * heightVideo / width);
                        // Keeps the aspect-correct height only while it lies within dip32 of the
                        // 220dp default. With a 1080 px wide screen, dip16 = 660 and dip32 = 120:
                        // a 1280*720 video gives 1080*720/1280 = 607, |607-660| = 53 < 120, so 607
                        // is used; a 1280*1280 video gives 1080, |1080-660| = 420, so it falls
                        // back to 220dp.
                        if (Math.abs(calculateHeight - dip16) < dip32) {
                            layoutParams.height = calculateHeight;
                        } else {
                            layoutParams.height = Utils.dip2px(activity, 220);
                        }
                    }

                    //视频设置
                    if (item.getTitleimg().size() > 0) {
                        // The first title image, when there is one, is passed as the player cover;
                        // otherwise the cover is an empty string.
                        super_player_six_video.setSuperPlayerModel(activity, item.getTitle(), item.getVideo(), item.getTitleimg().get(0), ShareSettingUtils.getInstance().getData());
                    }else{
                        super_player_six_video.setSuperPlayerModel(activity, item.getTitle(), item.getVideo(), "", ShareSettingUtils.getInstance().getData());

                    }


                    //设置背景图片
                    super_player_six_video.setBackground(null);
                    // Clears the background and the pending-target tag before any new load, so a
                    // row without cover images neither keeps nor later receives the previous row's
                    // blurred cover.
                    super_player_six_video.setTag(R.id.super_player_six_video, null);
                    if (item.getTitleimg().size() > 0) {
                        String coverUrl = item.getTitleimg().get(0);
                        // The blurred cover is set as the player background. A result that
                        // arrives after the view has been bound again is ignored.
                        SimpleTarget<Drawable> coverTarget = new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (super_player_six_video.getTag(R.id.super_player_six_video) == this) {
                                    super_player_six_video.setBackground(resource);
                                }
                            }
                        };
                        // The tag holds the newest target, and onResourceReady compares itself
                        // against it to drop stale results.
                        super_player_six_video.setTag(R.id.super_player_six_video, coverTarget);
                        // Loads the first title image blurred (radius 60, sampling 2) and caches
                        // both the source and the transformed result on disk.
                        Glide.with(activity)
                                .load(coverUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new BlurTransformation(60, 2))
                                .into(coverTarget);
                    }

                    //点击事件监听
                    super_player_six_video.setPlayerViewCallback(new SuperPlayerViewList.OnSuperPlayerViewCallback() {
                        @Override
                        public void onStartFloatWindowPlay() {

                        }

                        @Override
                        public void onStartFullScreenPlay() {
                            //切换全屏
                            super_player_six_video.onPause();//暂停少数悬浮播放

                            // The inline player is paused above before the full-screen activity
                            // starts; the item's video fields are copied into a
                            // CarFriendBean.DataBean sent under the "videoBean" extra.
                            CarFriendBean.DataBean dataBean = new CarFriendBean.DataBean();
                            dataBean.setVideo_size(item.getVideo_size());
                            dataBean.setVideo(item.getVideo());
                            dataBean.setTitle(item.getTitle());
                            dataBean.setArticle_uuid(item.getArticle_uuid());
                            // The cast requires getTitleimg to return an ArrayList; any other List
                            // type throws ClassCastException here.
                            dataBean.setTitleimg((ArrayList<String>) item.getTitleimg());
                            dataBean.setContent_intro(item.getContent_intro());

                            Intent intent = new Intent(activity, SuperPlayFullScreenActcivty.class);
                            intent.putExtra("videoBean", dataBean);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onStopFullScreenPlay() {

                        }

                        @Override
                        public void onClickSmallReturnBtn() {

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
                        public void onStop() {
                        }

                        @Override
                        public void onStartPlayNew() {
                            // Resets the previous row's player only when a different holder
                            // starts, so a row that starts again does not reset itself.
                            if (curPlayHolder != null && !helper.equals(curPlayHolder)) {
                                curPlayHolder.deactivate();//正在播放的改变时停止前一个播放
                            }
                            // getLayoutPosition is read when the event fires, so it reflects the
                            // row's position at that moment rather than at bind time.
                            curPalyPos = helper.getLayoutPosition();
                            curPlayHolder = helper;

                            autoPlayTool.setPlayHolder(helper);
                        }

                        @Override
                        public void onStartPlay() {
                            //播放时统计接口
                            if (startPlayInterface != null) {
                                startPlayInterface.onStartPlayListener(helper.getLayoutPosition());
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void wxSharePlayer() {
                            //微信视频分享
                            if (startPlayInterface != null) {
                                startPlayInterface.wxSharePlayer(helper.getLayoutPosition());
                            }
                        }

                        @Override
                        public void pyqSharePlayer() {
                            //朋友圈视频分享
                            if (startPlayInterface != null) {
                                startPlayInterface.pyqSharePlayer(helper.getLayoutPosition());
                            }
                        }

                        @Override
                        public void qqSharePlayer() {
                            //QQ视频分享
                            if (startPlayInterface != null) {
                                startPlayInterface.qqSharePlayer(helper.getLayoutPosition());
                            }
                        }

                        @Override
                        public void qqkjSharePlayer() {
                            //QQ空间视频分享
                            if (startPlayInterface != null) {
                                startPlayInterface.qqkjSharePlayer(helper.getLayoutPosition());
                            }
                        }

                        @Override
                        public void wbSharePlayer() {
                            //微博视频分享
                            if (startPlayInterface != null) {
                                startPlayInterface.wbSharePlayer(helper.getLayoutPosition());
                            }
                        }


                    });

                    // Title and intro taps on video rows become child clicks, on top of the ids
                    // registered for every row below.
                    helper.addOnClickListener(R.id.tv_content, R.id.text_short_content);

                    break;

                case 3://单一大图
                    helper.setText(R.id.tv_content, item.getTitle());
                    setBottomUi();
                    ImageView iv_one_big = helper.getView(R.id.iv_one_big);
                    // Big-image rows read titleimg, while the small, two- and three-image rows
                    // read smallimg, which they expect to hold at least 1, 2 and 3 entries
                    // respectively.
                    Glide.with(this.activity).load(item.getTitleimg().get(0)).into(iv_one_big);
                    break;
                case 4://单一小图
                    helper.setText(R.id.tv_content, item.getTitle());
                    setBottomUi();
                    ImageView iv_one_small = helper.getView(R.id.iv_one_small);
                    Glide.with(this.activity).load(item.getSmallimg().get(0)).into(iv_one_small);
                    break;
                case 5://两图
                    helper.setText(R.id.tv_content, item.getTitle());
                    setBottomUi();
                    ImageView iv_two_1 = helper.getView(R.id.iv_two_1);
                    ImageView iv_two_2 = helper.getView(R.id.iv_two_2);
                    Glide.with(this.activity).load(item.getSmallimg().get(0)).into(iv_two_1);
                    Glide.with(this.activity).load(item.getSmallimg().get(1)).into(iv_two_2);
                    break;
                case 6://三图
                    helper.setText(R.id.tv_content, item.getTitle());
                    setBottomUi();

                    ImageView iv_three_1 = helper.getView(R.id.iv_three_1);
                    ImageView iv_three_2 = helper.getView(R.id.iv_three_2);
                    ImageView iv_three_3 = helper.getView(R.id.iv_three_3);
                    Glide.with(this.activity).load(item.getSmallimg().get(0)).into(iv_three_1);
                    Glide.with(this.activity).load(item.getSmallimg().get(1)).into(iv_three_2);
                    Glide.with(this.activity).load(item.getSmallimg().get(2)).into(iv_three_3);
                    break;
                case 9://用户
                    // Fixed section headings; the slot contents come from item.getList() in
                    // setUserGroupUi.
                    helper.setText(R.id.tv_user_title, "用户");
                    setUserGroupUi(true);
                    break;
                case 7://圈子
                    helper.setText(R.id.tv_user_title, "圈子");
                    setUserGroupUi(false);
                    break;
                case 8://直播（固定最多2个item ， 根据有中状态切换）
                    // Only lists of exactly one or two entries are drawn; for any other size the
                    // live views keep whatever this recycled holder showed before.
                    List<SearchAllTabBean.DataBean.ListBean> list = item.getList();
                    ImageView iv_coverimg_1 = helper.getView(R.id.iv_coverimg_1);
                    ImageView iv_coverimg_2 = helper.getView(R.id.iv_coverimg_2);
                    ImageView iv_head_live_1 = helper.getView(R.id.iv_head_live_1);
                    ImageView iv_head_live_2 = helper.getView(R.id.iv_head_live_2);
                    RelativeLayout rl_live_1 = helper.getView(R.id.rl_live_1);
                    RelativeLayout rl_live_2 = helper.getView(R.id.rl_live_2);


                    if (list.size() == 1) {
                        helper.setText(R.id.tv_title_live_1, list.get(0).getTitle());
                        rl_live_1.setVisibility(View.VISIBLE);
                        // With one entry the second card is INVISIBLE rather than GONE, so it
                        // still takes its space in the layout.
                        rl_live_2.setVisibility(View.INVISIBLE);
                        //加载直播封面
                        Glide.with(this.activity)
                                .load(list.get(0).getCoverimg())
                                .placeholder(R.mipmap.car_placeholder)
                                .error(R.mipmap.car_placeholder)
                                .into(iv_coverimg_1);
                        //加载直播头像
                        Glide.with(this.activity)
                                .load(list.get(0).getHeaderimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .placeholder(R.mipmap.moren_head)
                                .error(R.mipmap.moren_head)
                                .into(iv_head_live_1);

                        helper.setText(R.id.tv_time_live_1, list.get(0).getLast_time());


                    } else if (list.size() == 2) {//目前就两条，两条则加载两条rel
                        rl_live_1.setVisibility(View.VISIBLE);
                        rl_live_2.setVisibility(View.VISIBLE);
                        //加载直播封面
                        Glide.with(this.activity)
                                .load(list.get(0).getCoverimg())
                                .placeholder(R.mipmap.car_placeholder)
                                .error(R.mipmap.car_placeholder)
                                .into(iv_coverimg_1);
                        Glide.with(this.activity)
                                .load(list.get(1).getCoverimg())
                                .placeholder(R.mipmap.car_placeholder)
                                .error(R.mipmap.car_placeholder)
                                .into(iv_coverimg_2);

                        //加载时间
                        helper.setText(R.id.tv_time_live_1, list.get(0).getLast_time());
                        helper.setText(R.id.tv_time_live_2, list.get(1).getLast_time());

                        //加载直播头像
                        Glide.with(this.activity)
                                .load(list.get(0).getHeaderimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .placeholder(R.mipmap.moren_head)
                                .error(R.mipmap.moren_head)
                                .into(iv_head_live_1);

                        Glide.with(this.activity)
                                .load(list.get(1).getHeaderimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .placeholder(R.mipmap.moren_head)
                                .error(R.mipmap.moren_head)
                                .into(iv_head_live_2);

                        helper.setText(R.id.tv_title_live_1, list.get(0).getTitle());
                        helper.setText(R.id.tv_title_live_2, list.get(1).getTitle());

                    }

                    break;
                case 10://最后一条由inflate 完成

                    break;

            }

            // Registered for every row type; taps on these ids go to the adapter's item child
            // click listener with the row position.
            helper.addOnClickListener(R.id.ll_conent_six, R.id.iv_one_big, R.id.iv_one_small, R.id.iv_two_1, R.id.iv_two_2,
                    R.id.iv_three_1, R.id.iv_three_2, R.id.iv_three_3, R.id.rl_live_1, R.id.rl_live_2, R.id.ll_user_serach_root);

        }

    }

    /**
     * Fills the author, comment count and creation time used by the article layouts, using the
     * helper and item set by convert; a count of 5 shows as "5人评论".
     */
    private void setBottomUi() {
        //填充底部
        helper.setText(R.id.tv_name, item.getAuthor_nickname());
        helper.setText(R.id.tv_comment_num, item.getComment_num() + "人评论");
        helper.setText(R.id.tv_creat_time, item.getCreate_time());
    }


    /**
     * 设置用户，圈子ui
     * isUser : 是否为用户
     */
    private void setUserGroupUi(boolean isUser) {
        // Slot i uses the views named iv_search_user_i, tv_name_user_i and iv_auth_i, found with
        // getIdentifier, so the layout needs a slot for each list entry.
        List<SearchAllTabBean.DataBean.ListBean> list = item.getList();
        for (int i = 0; i < list.size(); i++) {

            //加载view
            int simpleDraweeViewId = activity.getResources().getIdentifier("iv_search_user_" + i, "id", activity.getPackageName());
            int textViewId = activity.getResources().getIdentifier("tv_name_user_" + i, "id", activity.getPackageName());
            int ivAuthId = activity.getResources().getIdentifier("iv_auth_" + i, "id", activity.getPackageName());
            ImageView simpleDraweeView = helper.getView(simpleDraweeViewId);
            TextView textView = helper.getView(textViewId);
            ImageView ivAuth = helper.getView(ivAuthId);

            // Slots used by the current list are made visible here; slots beyond the list size
            // are hidden after this loop.
            simpleDraweeView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            //加载图片
            if (item.getItemType() == 7) {//车友圈
                textView.setText(list.get(i).getName());
                Glide.with(this.activity)
                        .load(list.get(i).getLogo())
                        .apply(new RequestOptions().transform(
                                new CenterCrop(),
                                new RoundedCorners(10)))
                        .placeholder(R.mipmap.moren_head)
                        .error(R.mipmap.moren_head)
                        .into(simpleDraweeView);
                //官方标志
                if (list.get(i).getIs_official().equals("1")) {
                    ivAuth.setVisibility(View.VISIBLE);
                    ivAuth.setImageResource(R.mipmap.quanzi_guanfang);
                } else {
                    ivAuth.setVisibility(View.GONE);
                }
            } else {//用户
                textView.setText(list.get(i).getNickname());
                Glide.with(this.activity)
                        .load(list.get(i).getHeadimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.mipmap.moren_head)
                        .error(R.mipmap.moren_head)
                        .into(simpleDraweeView);
                //认证标志
                if (list.get(i).getIs_auth().equals("1")) {
                    ivAuth.setVisibility(View.VISIBLE);
                    ivAuth.setImageResource(R.mipmap.head_vip);
                } else {
                    ivAuth.setVisibility(View.GONE);
                }
            }


        }

        //隐藏多余的view
        for (int i = list.size(); ; i++) {
            int simpleDraweeViewId = activity.getResources().getIdentifier("iv_search_user_" + i, "id", activity.getPackageName());
            if (simpleDraweeViewId == 0 || helper.getView(simpleDraweeViewId) == null) {
                break;
            }
            int textViewId = activity.getResources().getIdentifier("tv_name_user_" + i, "id", activity.getPackageName());
            int ivAuthId = activity.getResources().getIdentifier("iv_auth_" + i, "id", activity.getPackageName());
            // setGone with false sets GONE, so hidden slots take no space and reappear only when
            // the loop above shows them on a later bind.
            helper.setGone(simpleDraweeViewId, false);
            helper.setGone(textViewId, false);
            helper.setGone(ivAuthId, false);
        }

        // All four cells are registered as child-click targets, whether or not they were filled on
        // this bind.
        helper.addOnClickListener(R.id.ll_user_item_1, R.id.ll_user_item_2, R.id.ll_user_item_3, R.id.ll_user_item_4);

    }


    /**
     * Optional; without it, play and share events from video rows are dropped.
     */
    public void setOnStartPlayInterface(StartPlayInterface startPlayInterface) {
        this.startPlayInterface = startPlayInterface;
    }

    /**
     * Receives each newly playing holder from onStartPlayNew.
     */
    public void setAutoPlayTool(AutoPlayTool2 autoPlayTool) {
        this.autoPlayTool = autoPlayTool;
    }



    /**
     * Holder used for every row; as an AutoPlayItem it lets the auto-play helper reach and stop
     * the inline player. Both player methods look up super_player_six_video in the item view, so
     * they work only on video rows.
     */
    public static class SearchViewHolder extends BaseViewHolder implements AutoPlayItem {

        public SearchViewHolder(View view) {
            super(view);
        }

        @Override
        public void deactivate() {
            SuperPlayerViewList super_player_six_video = itemView.findViewById(R.id.super_player_six_video);
            // Resetting is how a row stops playing when another row takes over in onStartPlayNew.
            super_player_six_video.resetPlayer();
        }

        @Override
        public View getAutoplayView() {
            SuperPlayerViewList super_player_six_video = itemView.findViewById(R.id.super_player_six_video);
            return super_player_six_video;
        }

        /**
         * Cover and activation need no action here; convert already sets the cover.
         */
        @Override
        public void setCoverimg(String coverimg) {

        }

        @Override
        public void setActive() {
        }
    }

}
