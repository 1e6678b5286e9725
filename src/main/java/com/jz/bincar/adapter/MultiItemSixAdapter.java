/*
 * Binds a mixed feed of articles, videos, image posts and comments to a RecyclerView through the
 * multi-type adapter base, choosing one of seven layouts by each bean's item type. convert first
 * fills the type-specific media area (an inline video player or one to three images), then fills a
 * shared footer of like count, comment count, avatar, name and either a post title or a quoted
 * comment with a clickable nickname. Video rows report play and share events to the
 * StartPlayInterface and hand the playing holder to AutoPlayTool2, so both setters must be called
 * before playback starts. The adapter remembers one current playing holder and resets the previous
 * one when another starts.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jz.bincar.activity.AuthorDetailsActivity;
import com.jz.bincar.activity.SuperPlayFullScreenActcivty;
import com.jz.bincar.bean.CarFriendBean;
import com.jz.bincar.bean.SixItemBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.utils.AutoPlayItem;
import com.jz.bincar.utils.AutoPlayTool2;
import com.jz.bincar.utils.ShareSettingUtils;
import com.jz.bincar.utils.Utils;
import com.tencent.liteav.demo.play.SuperPlayerViewList;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Items are SixItemBean.DataBean, whose getItemType picks the layout registered in the
 * constructor; holders are MultiItemViewHolder so the auto-play tool can reach each row's player
 * view.
 */
public class MultiItemSixAdapter extends BaseMultiItemQuickAdapter<SixItemBean.DataBean,MultiItemSixAdapter.MultiItemViewHolder>{
    /**
     * Rebuilt on every comment-style bind and handed straight to the TextView, so only the latest
     * builder is held here.
     */
    private SpannableStringBuilder spannableStrBuidler;
    /**
     * Supplied through setAutoPlayTool and told which holder is playing in onStartPlayNew.
     */
    private AutoPlayTool2 autoPlayTool;
    private  Activity activity;
    /**
     * Screen size in pixels, read once in the constructor; the height sizes portrait videos and
     * the width sizes landscape ones.
     */
    private  int heightScreen;
    private  int widthScreen;

    /**
     * Needs an Activity rather than a plain Context because rows start activities and load images
     * with it.
     */
    public MultiItemSixAdapter( Activity activity, List<SixItemBean.DataBean> data) {
        super(data);
        this.activity = activity;
//获得手机屏幕的宽度和高度
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Pixel sizes of the default display at construction time; a later rotation does not
        // update them.
        heightScreen = wm.getDefaultDisplay().getHeight();
        widthScreen = wm.getDefaultDisplay().getWidth();
        // These numbers must match what getItemType returns; convert switches on the same numbers,
        // and types 1 and 7 have no media-specific step.
        addItemType(1, R.layout.six_text_item);//文章,文本
        addItemType(2, R.layout.six_viedo_item);//文章，视频
        addItemType(3,R.layout.six_img_one_big);//图文，一张大图
        addItemType(4,R.layout.six_img_one_small);//图文，一张小图
        addItemType(5,R.layout.six_img_one_two);//图文，一排两张图
        addItemType(6,R.layout.six_img_one_three);//一排三张图
        addItemType(7,R.layout.upper_text_item);//上级评论
    }
    /**
     * Layout position and holder of the row that last reported onStartPlayNew; the holder is reset
     * when a different row starts.
     */
    private int curPalyPos;
    private MultiItemViewHolder curPlayHolder;
    /**
     * Runs on every bind, including recycled holders, so each branch sets visibility and content
     * explicitly instead of relying on inflated defaults. A null item leaves the holder untouched.
     */
    @Override
    protected void convert(@NonNull final MultiItemViewHolder helper, final SixItemBean.DataBean item) {
        if (item == null) {
            return;
        }
        Log.e(TAG, "helper.getItemViewType(): "+helper.getItemViewType());
        switch (helper.getItemViewType()) {
            case 1:
                break;
            case 2:
                final SuperPlayerViewList super_player_six_video = helper.getView(R.id.super_player_six_video);
                // Stops whatever a recycled holder was playing before it shows this item.
                super_player_six_video.resetPlayer();
                // A deleted post hides the player entirely; the shared footer below still shows,
                // with a deleted notice in comment rows.
                if(item.getIs_delete()!=null&&item.getIs_delete().equals("1")){
                    super_player_six_video.setVisibility(View.GONE);
                }else {
                    super_player_six_video.setVisibility(View.VISIBLE);
                    // video_size must be two numbers joined by '*', read as width then height; a
                    // missing part or a non-number throws here.
                    String[] split = item.getVideo_size().split("\\*");
                    float width = Float.parseFloat(split[0]);
                    float height = Float.parseFloat(split[1]);
                    ViewGroup.LayoutParams params = super_player_six_video.getLayoutParams();
                    // Portrait: 60% of the screen height in integer math, e.g. a 2340 px screen
                    // gives 2340*6/10 = 1404.
                    if (height>width){//竖屏播放
                        params.height=heightScreen*6/10;
                    }else {//横屏播放
                        // Landscape: the height that fits the full screen width is kept only when
                        // it is within twice the 20 dp margin of the 220 dp default. E.g. if 220
                        // dp were 660 px and the margin 120 px, a 1920*1080 video on a 1080 px
                        // wide screen gives (int)(1080*1080/1920) = 607, 53 off, so 607 is kept,
                        // while a 2.4:1 video gives 450, 210 off, so 660 is used.
                        int dip2px = Utils.dip2px(activity, 220);
                        int marginTop = Utils.dip2px(activity, 20)*2;
                        int heightCompute= (int) (widthScreen*height/width);
                        if(Math.abs(heightCompute-dip2px)<marginTop){
                            params.height=heightCompute;
                        }else {
                            params.height=Utils.dip2px(activity, 220);
                        }
                    }
                    //初始化播放器
                    if(item.getTitleimg().size()>0)
                        super_player_six_video.setSuperPlayerModel(activity, item.getTitle(),item.getVideo(),item.getTitleimg().get(0),ShareSettingUtils.getInstance().getData());
                    else
                        super_player_six_video.setSuperPlayerModel(activity, item.getTitle(),item.getVideo(),"",ShareSettingUtils.getInstance().getData());
                    //设置高斯模糊背景
                    Object oldBlurTarget = super_player_six_video.getTag(R.id.super_player_six_video);
                    // The pending blur request from this view's previous item is kept as a tag;
                    // clearing it stops a late result from painting the old cover behind the new
                    // item.
                    if (oldBlurTarget instanceof SimpleTarget) {
                        Glide.with(activity).clear((SimpleTarget<?>) oldBlurTarget);
                    }
                    // Blanked first so no old blur shows while the new one loads, or stays when
                    // the item has no cover.
                    super_player_six_video.setBackground(null);
                    if(item.getTitleimg().size()>0) {
                        String coverUrl = item.getTitleimg().get(0);
                        // A custom target instead of an ImageView because the blurred cover
                        // becomes the player's background drawable.
                        SimpleTarget<Drawable> blurTarget = new SimpleTarget<Drawable>(){
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                super_player_six_video.setBackground(resource);
                            }
                        };
                        super_player_six_video.setTag(R.id.super_player_six_video, blurTarget);
                        // Blur from glide-transformations with radius 60 and sampling 2, cached on
                        // disk for both source and result.
                        Glide.with(activity).load(coverUrl).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new BlurTransformation(60, 2)).into(blurTarget);
                    }
                    // The callbacks capture this helper and item; positions are read with
                    // getLayoutPosition when the event fires, so they follow later moves of the
                    // row.
                    super_player_six_video.setPlayerViewCallback(new SuperPlayerViewList.OnSuperPlayerViewCallback() {

                                                                     @Override
                                                                     public void onStop() {

                                                                     }

                                                                     // Pauses the inline player, then opens the
                                                                     // full-screen activity with a CarFriendBean.DataBean
                                                                     // copy carrying video size, url, title, article id,
                                                                     // cover list and intro under the videoBean extra.
                                                                     @Override
                                                                     public void onStartFullScreenPlay() {
                                                                         Log.e(TAG, "onStartFullScreenPlay: " );
                                                                         super_player_six_video.onPause();
                                                                         CarFriendBean.DataBean videoBean = new CarFriendBean.DataBean();
                                                                         videoBean.setVideo_size(item.getVideo_size());
                                                                         videoBean.setVideo(item.getVideo());
                                                                         videoBean.setTitle(item.getTitle());
                                                                         videoBean.setArticle_uuid(item.getArticle_uuid());
                                                                         videoBean.setTitleimg(item.getTitleimg());
                                                                         videoBean.setContent_intro(item.getContent_intro());
                                                                         Intent intent = new Intent(activity, SuperPlayFullScreenActcivty.class);
                                                                         intent.putExtra("videoBean", videoBean);
                                                                         activity.startActivity(intent);
                                                                     }

                                                                     @Override
                                                                     public void onStartFloatWindowPlay() {

                                                                     }

                                                                     // Forwards to startPlayInterface, which must be set
                                                                     // by then or this throws.
                                                                     @Override
                                                                     public void onStartPlay() {
                                                                         startPlayInterface.onStartPlayListener(helper.getLayoutPosition());
                                                                     }

                                                                     // Switches the tracked playing row: the previous
                                                                     // holder's player is reset unless it is this same
                                                                     // holder, then this holder is recorded and passed to
                                                                     // autoPlayTool, which must already be set.
                                                                     @Override
                                                                     public void onStartPlayNew() {
                                                                         if (curPlayHolder != null && !helper.equals(curPlayHolder)) {
                                                                             curPlayHolder.deactivate();
                                                                         }
                                                                         curPalyPos = helper.getLayoutPosition();
                                                                         curPlayHolder=helper;
                                                                         autoPlayTool.setPlayHolder(curPlayHolder);
                                                                     }

                                                                     @Override
                                                                     public void onStopFullScreenPlay() {

                                                                     }

                                                                     @Override
                                                                     public void onComplete() {
                                                                     }

                                                                     @Override
                                                                     public void onPause() {

                                                                     }

                                                                     @Override
                                                                     public void onResume() {

                                                                     }

                                                                     @Override
                                                                     public void onClickFloatCloseBtn() {

                                                                     }

                                                                     @Override
                                                                     public void onClickSmallReturnBtn() {

                                                                     }

                                                                     // Each of the five share callbacks forwards this
                                                                     // row's current layout position to the matching
                                                                     // StartPlayInterface method.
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
                                                                     public void wbSharePlayer() {
                                                                         startPlayInterface.wbSharePlayer(helper.getLayoutPosition());
                                                                     }

                                                                     @Override
                                                                     public void qqkjSharePlayer() {
                                                                         startPlayInterface.qqkjSharePlayer(helper.getLayoutPosition());
                                                                     }


                                                                 });

                }
                break;
            case 3:
                // The big image reads the first titleimg entry, so a visible item needs at least
                // one cover.
                ImageView iv_one_big = helper.getView(R.id.iv_one_big);
                if(item.getIs_delete()!=null&&item.getIs_delete().equals("1")){
                    iv_one_big.setVisibility(View.GONE);
                }else {
                    helper.addOnClickListener(R.id.iv_one_big);
                    iv_one_big.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(item.getTitleimg().get(0)).into(iv_one_big);
                }
                break;
            case 4:

                ImageView iv_one_small = helper.getView(R.id.iv_one_small);
                // For this layout a deleted post hides the whole comment line, not just the image;
                // the shared footer later restyles this same view but never changes its
                // visibility.
                LinearLayout ll_comment_line = helper.getView(R.id.ll_comment_line);
                if(item.getIs_delete()!=null&&item.getIs_delete().equals("1")){
                    ll_comment_line.setVisibility(View.GONE);
                }else {
                    helper.addOnClickListener(R.id.iv_one_small);
                    // Small-image types read smallimg: one entry here, two in type 5 and three in
                    // type 6; fewer entries throw IndexOutOfBoundsException.
                    Glide.with(activity).load(item.getSmallimg().get(0)).into(iv_one_small);
                    ll_comment_line.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                ImageView iv_two_1 = helper.getView(R.id.iv_two_1);
                ImageView iv_two_2 = helper.getView(R.id.iv_two_2);
                LinearLayout ll_two_content = helper.getView(R.id.ll_two_content);
                if(item.getIs_delete()!=null&&item.getIs_delete().equals("1")){
                    ll_two_content.setVisibility(View.GONE);
                }else {
                    ll_two_content.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.iv_two_1,R.id.iv_two_2);
                    Glide.with(activity).load(item.getSmallimg().get(0)).into(iv_two_1);
                    Glide.with(activity).load(item.getSmallimg().get(1)).into(iv_two_2);
                }
                break;
            case 6:
                ImageView iv_three_1 = helper.getView(R.id.iv_three_1);
                ImageView iv_three_2 = helper.getView(R.id.iv_three_2);
                ImageView iv_three_3 = helper.getView(R.id.iv_three_3);
                LinearLayout ll_three_content = helper.getView(R.id.ll_three_content);
                if(item.getIs_delete()!=null&&item.getIs_delete().equals("1")){
                    ll_three_content.setVisibility(View.GONE);
                }else {
                    helper.addOnClickListener(R.id.iv_three_1,R.id.iv_three_2,R.id.iv_three_3);
                    Glide.with(activity).load(item.getSmallimg().get(0)).into(iv_three_1);
                    Glide.with(activity).load(item.getSmallimg().get(1)).into(iv_three_2);
                    Glide.with(activity).load(item.getSmallimg().get(2)).into(iv_three_3);
                    ll_three_content.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // Shared footer for every type. The like button is registered as a child click so the
        // adapter's listener handles the toggle.
        helper.setText(R.id.tv_comment_num_six,item.getComment_num());//评论数量
        ImageView iv_head_six = helper.getView(R.id.iv_head_six);//头像
        helper.addOnClickListener(R.id.tv_like_num_six);//点赞
        TextView tv_like_num_six = helper.getView(R.id.tv_like_num_six);
        // like_num, is_like and the auth flags are compared by calling equals on the value, so
        // they must not be null; a zero count shows the word for like instead of a number.
        if(item.getLike_num().equals("0")){
            tv_like_num_six.setText("赞");
        }else {
            tv_like_num_six.setText(item.getLike_num());
        }
        // is_like of "1" picks the filled thumb icon, anything else the empty one.
        if(item.getIs_like().equals("1")){
            tv_like_num_six.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.artice_zan_ture),null, null, null);
        }else {
            tv_like_num_six.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.artice_zan_false),null, null, null);
        }
        TextView tv_comment_text = helper.getView(R.id.tv_comment_text);//评论内容
        LinearLayout ll_comment_line = helper.getView(R.id.ll_comment_line);
        ImageView iv_auth = helper.getView(R.id.iv_auth);
        // Class types 1 and 3 show the post itself with its author; other class types show a
        // user's comment with the quoted target inside a framed box.
        if(item.getItem_class_type()==1||item.getItem_class_type()==3){
            helper.setText(R.id.tv_content,item.getTitle());//设置文章标题
            // Clears the frame and padding that the comment branch may have left on a recycled
            // holder.
            ll_comment_line.setBackground(null);
            ll_comment_line.setPadding(0,0,0,Utils.dip2px(activity,10));
            tv_comment_text.setVisibility(View.GONE);
            if(item.getAuthor_is_auth().equals("1")){
                iv_auth.setVisibility(View.VISIBLE);
            }else {
                iv_auth.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_name_six,item.getAuthor_nickname());
            Glide.with(activity).load(item.getAuthor_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head).into(iv_head_six);
            helper.setText(R.id.tv_time_auth_six,item.getCreate_time()+" "+item.getAuthor_auth_intro());
        }else {
            TextView tv_content = helper.getView(R.id.tv_content);
            // LinkMovementMethod is needed for taps on the ClickableSpans below to reach their
            // onClick.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            String textStr="";
            String is_delete = item.getIs_delete();
            String nickName="";
            String contentStr;
            // Type 7 quotes the parent comment's author and text; other types quote the post
            // author and title. A deleted target replaces the quoted text with a deleted notice.
            if(item.getItemType()==7){
                nickName="@"+item.getUpper_user_nickname()+":  ";
                if(is_delete!=null&&is_delete.equals("1")){
                    // Type 7 has no video layout, so video versus article is decided by whether
                    // the item carries a video url.
                    if(item.getVideo()!=null&&!item.getVideo().isEmpty()){
                        contentStr="该视频已被删除";
                    }else {
                        contentStr="该文章已被删除";
                    }
                    textStr=nickName+contentStr;
                }else {
                    contentStr=item.getUpper_comment_content();
                    textStr=nickName+contentStr;
                }
                spannableStrBuidler = new SpannableStringBuilder(textStr);
            }else {
                nickName="@"+item.getAuthor_nickname()+":  ";
                if(is_delete!=null&&is_delete.equals("1")) {
                    // Here the view type tells them apart: type 2 is the video layout.
                    if(helper.getItemViewType()==2){
                        contentStr="该视频已被删除";
                    }else {
                        contentStr="该文章已被删除";
                    }
                    textStr=nickName+contentStr;
                }else {
                    contentStr=item.getTitle();
                    textStr=nickName+contentStr;
                }
                spannableStrBuidler = new SpannableStringBuilder(textStr);
            }
            // The nickname part is a blue link to AuthorDetailsActivity; e.g. nickname Tom gives
            // "@Tom:  " of length 7, so offsets 0 to 7 link and the rest of "@Tom:  hello" (7 to
            // 12) gets secondClick.
            spannableStrBuidler.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Type 7 opens the parent comment's user, any other type the post author, both
                    // under the authorid extra.
                    if(item.getItemType()==7){
                        Intent intent = new Intent(activity, AuthorDetailsActivity.class);
                        intent.putExtra("authorid", item.getUpper_user_id());
                        activity.startActivity(intent);
                    }else {
                        Intent intent = new Intent(activity, AuthorDetailsActivity.class);
                        intent.putExtra("authorid", item.getAuthor_userid());
                        activity.startActivity(intent);
                    }

                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding updateDrawState without calling super sets only the color, so the
                    // link is drawn without an underline.
                    ds.setColor(activity.getResources().getColor(R.color.bule));
                }
            }, 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Covers from the end of the nickname to the end of the text.
            spannableStrBuidler.setSpan(new secondClick(), nickName.length(), textStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
            tv_content.setText(spannableStrBuidler);

            // Comment rows frame the quote in a gray stroked box with 10 dp padding on all sides.
            ll_comment_line.setBackgroundResource(R.drawable.shape_gray_stroke);
            int padding = Utils.dip2px(activity, 10);
            ll_comment_line.setPadding(padding,padding,padding,padding);
            tv_comment_text.setVisibility(View.VISIBLE);
            tv_comment_text.setText(item.getComment_content());
            // Name, avatar and auth line here come from the commenting user, not the post author.
            if(item.getUser_is_auth().equals("1")){
                iv_auth.setVisibility(View.VISIBLE);
            }else {
                iv_auth.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_name_six,item.getUser_nickname());
            Glide.with(activity).load(item.getUser_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.moren_head).error(R.mipmap.moren_head).into(iv_head_six);
            helper.setText(R.id.tv_time_auth_six,item.getCreate_time()+" "+item.getUser_auth());
        }
        // Content area, avatar and share button are child clicks for every row, handled by
        // whichever listener the caller sets on this adapter.
        helper.addOnClickListener(R.id.ll_conent_six,R.id.iv_head_six,R.id.rl_share);
    }

    /**
     * Styling span for the quoted text: onClick has no action, and updateDrawState sets only the
     * gray color, so no underline is drawn.
     */
    private class secondClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {

        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(activity.getResources().getColor(R.color.colorGray4));//设置第二个点击控件颜色
        }
    }

    /**
     * One holder type for all seven layouts; it exposes the video player to AutoPlayTool2 through
     * AutoPlayItem.
     */
    public static class MultiItemViewHolder  extends BaseViewHolder implements AutoPlayItem {
        public MultiItemViewHolder(View view) {
            super(view);
        }
        /**
         * Looks the player up on each call; in layouts without it findViewById returns null.
         */
        @Override
        public View getAutoplayView() {
            Log.e("AutoPlayTool", "getAutoplayView");
            SuperPlayerViewList superPlayerViewList = itemView.findViewById(R.id.super_player_six_video);
            return superPlayerViewList;
        }

        @Override
        public void setCoverimg(String coverimg) {

        }

        @Override
        public void setActive() {
            Log.e("AutoPlayTool", "setActive" + this.toString());

        }

        /**
         * Resets the row's player; it expects the video layout, since a layout without the player
         * yields null here.
         */
        @Override
        public void deactivate() {
            SuperPlayerViewList superPlayerViewList = itemView.findViewById(R.id.super_player_six_video);
            Log.e("AutoPlayTool", "deactivate" + this.toString());
            superPlayerViewList.resetPlayer();
        }
    }
    /**
     * Receives play and share events with the row's layout position; must be set before a video
     * row is used.
     */
    private StartPlayInterface startPlayInterface;
    public void setOnStartPlayInterface(StartPlayInterface startPlayInterface){
        this.startPlayInterface = startPlayInterface;
    }
    /**
     * Must be set before any video starts, since onStartPlayNew passes the new holder to it.
     */
    public void setAutoPlayTool(AutoPlayTool2 autoPlayTool) {
        this.autoPlayTool = autoPlayTool;

    }
}
