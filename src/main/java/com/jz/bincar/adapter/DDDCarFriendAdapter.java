/*
 * Binds a list of article beans to a scrolling list whose rows take one of six layouts, chosen by
 * each bean's item type. Type 2 is a video card with a sized cover, title, time, like count and
 * round avatar. The other types share a follow button, an author badge and a footer with likes,
 * comments, author name and click targets, and differ only in how many images they load. Each
 * row's holder can also find the row's embedded player view and start or reset it, showing a
 * no-Wi-Fi prompt instead of playing when the network manager asks for one.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.DDDCarFriendBean;
import com.jz.bincar.interfac.StartPlayInterface;
import com.jz.bincar.manager.NoWifyNotifyManager;
import com.jz.bincar.utils.AutoPlayItem;
import com.jz.bincar.utils.AutoPlayTool;
import com.jz.bincar.view.FollowView;
import com.tencent.liteav.demo.play.SuperPlayerViewList;

import java.util.List;

/**
 * The library picks each row's layout by matching the bean's getItemType value against the pairs
 * registered in the constructor, and creates holders of CarViewHolder so the autoplay methods are
 * available on every row.
 */
public class DDDCarFriendAdapter extends BaseMultiItemQuickAdapter<DDDCarFriendBean.DataBean.ArticleBean, DDDCarFriendAdapter.CarViewHolder> {

    public static final String TAG = "CarFriendAdapter";
    private final int widthScreen;//屏幕宽度
    private final int heightScreen;//屏幕高度
    private final Activity activity;
    private AutoPlayTool autoPlayTool;
    /**
     * Registers types 1 to 6; a bean of a given type must be paired with a layout containing the
     * view ids that its case in convert looks up.
     */
    public DDDCarFriendAdapter(Activity activity, List<DDDCarFriendBean.DataBean.ArticleBean> list) {
        super(list);
        this.activity=activity;
        // The default display's size in pixels is read once here into final fields, so later size
        // changes are not reflected in them.
        WindowManager systemService = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = systemService.getDefaultDisplay();
        heightScreen =defaultDisplay.getHeight();
        widthScreen = defaultDisplay.getWidth();
        //只有纯文本, 头尾和内容
        addItemType(1, R.layout.six_text_item);
        addItemType(2, R.layout.ddd_six_viedo_item);//DDD版本 大块视频的样式
        addItemType(3, R.layout.six_img_one_big);
        addItemType(4, R.layout.six_img_one_small);
        addItemType(5, R.layout.six_img_one_two);
        addItemType(6, R.layout.six_img_one_three);

    }

    @Override
    protected void convert(@NonNull CarViewHolder helper, DDDCarFriendBean.DataBean.ArticleBean item) {
        if(item==null) {
            return;
        }
        // Video rows (type 2) have no follow button or badge, so these header views are only
        // looked up for the other types.
        if(item.getItemType()!=2){
            FollowView tv_follow=helper.getView(R.id.tv_follow);
            tv_follow.setVisibility(View.VISIBLE);
            // The bean is bound to the follow view first, and then the text and colours are set
            // from the same follow flag.
            tv_follow.bindData(item);//需要和组件进行数据的双向绑定
            // getIs_follow must not be null since equals is called on it; any value other than "1"
            // gives the red 关注 style.
            if(item.getIs_follow().equals("1")){
                tv_follow.setText("已关注");
                tv_follow.setTextColor(activity.getResources().getColor(R.color.news_gry));
                tv_follow.setBackgroundResource(R.drawable.shape_gray_stroke);
            }else{
                tv_follow.setText("关注");
                tv_follow.setTextColor(activity.getResources().getColor(R.color.red));
                tv_follow.setBackgroundResource(R.drawable.shape_red_stroke);
            }

            ImageView iv_auth=helper.getView(R.id.iv_auth);
            //认证标签
            if(item.getAuthor_is_auth().equals("1")){
                iv_auth.setVisibility(View.VISIBLE);
            }else{
                iv_auth.setVisibility(View.GONE);

            }
        }


        // Each image case reads fixed list positions, so the list must hold enough entries or get
        // throws: type 2 and 3 need one title image, type 4 one small image, type 5 two and type 6
        // three.
        switch (item.getItemType()) {
            case 1:
                // A type 1 row hides its whole item view.
                helper.itemView.setVisibility(View.GONE);
                break;
            case 2:
                ImageView one_small = helper.getView(R.id.iv_cover_item);
                List<String> imgList = item.getTitleimg();
                ViewGroup.LayoutParams params = one_small.getLayoutParams();
                // The card height comes from the bean and is set in pixels on the layout params
                // before loading, so the cover keeps the item's stored height whatever the image
                // size.
                params.height= item.getHeight();//赋值高度
                one_small.setLayoutParams(params);
                Glide.with(activity).load(imgList.get(0))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(one_small);
                // Registering the id routes taps on it to the adapter's item child click listener.
                helper.addOnClickListener(R.id.ll_video_root);//adapter添加点击事件
                helper.setText(R.id.tv_title_item,item.getTitle());//视频标题
                helper.setText(R.id.tv_creat_time_item,item.getCreate_time());//发表时间
                helper.setText(R.id.tv_parise_count, item.getLike_num());//点赞数
                ImageView iv_head=helper.getView(R.id.iv_head_item);//头像 人
                Glide.with(activity).load(item.getAuthor_headimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形图片
                        .into(iv_head);
                break;
            case 3:
                ImageView one_big=helper.getView(R.id.iv_one_big);
                Glide.with(activity).load(item.getTitleimg().get(0))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(one_big);
                break;
            case 4:
                ImageView one_small1 = helper.getView(R.id.iv_one_small);
                Glide.with(activity).load(item.getSmallimg().get(0))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(one_small1);
                break;
            case 5:
                ImageView two_1=helper.getView(R.id.iv_two_1);
                ImageView two_2=helper.getView(R.id.iv_two_2);
                Glide.with(activity).load(item.getSmallimg().get(0))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(two_1);
                Glide.with(activity).load(item.getSmallimg().get(1))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(two_2);
                break;
            case 6:
                ImageView three_1=helper.getView(R.id.iv_three_1);
                ImageView three_2=helper.getView(R.id.iv_three_2);
                ImageView three_3=helper.getView(R.id.iv_three_3);
                Glide.with(activity).load(item.getSmallimg().get(0))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(three_1);
                Glide.with(activity).load(item.getSmallimg().get(1))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(three_2);
                Glide.with(activity).load(item.getSmallimg().get(2))
                        .placeholder(R.mipmap.car_placeholder)
                        .error(R.mipmap.car_placeholder)
                        .into(three_3);

                break;
            default:
                break;
        }

        // These views exist only in some layouts; getView gives null when the inflated layout
        // lacks the id, and the binding is skipped.
        if(helper.getView(R.id.tv_content)!=null){
            //文章的标题
            helper.setText(R.id.tv_content,item.getTitle());
            helper.addOnClickListener(R.id.tv_content);
        }
        if(helper.getView(R.id.text_short_content)!=null){
            //文章的简介
            if(!TextUtils.isEmpty(item.getContent_intro())){
                // setGone(id, true) makes the view visible. An empty intro hides the view.
                helper.setGone(R.id.text_short_content,true);
                //简介不为空
                helper.setText(R.id.text_short_content,item.getContent_intro());
                helper.addOnClickListener(R.id.text_short_content);
            }else{
                // An empty or null intro passes false, which hides the intro view.
                helper.setGone(R.id.text_short_content,false);
            }
        }
        // Footer binding for all non-video rows; type 2 shows its like count in its own view
        // instead.
        if(item.getItemType()!=2){
            helper.setText(R.id.tv_comment_num_six,item.getComment_num());
            TextView tv_like_num=helper.getView(R.id.tv_like_num_six);//点赞状态的标记
            Drawable drawable;
            // Any like flag other than "1" shows the empty thumb; the flag must not be null.
            if(item.getIs_like().equals("1")){
                //已经点过赞了
                drawable=activity.getResources().getDrawable(R.mipmap.artice_zan_ture);
            }else{
                drawable=activity.getResources().getDrawable(R.mipmap.artice_zan_false);
            }
            // Puts the chosen thumb on the left of the count, sized to its own intrinsic bounds.
            tv_like_num.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            helper.setText(R.id.tv_like_num_six,item.getLike_num());

            ImageView iv_head=helper.getView(R.id.iv_head_six);//头像
            // Avatar loads cropped to a circle, with the default head image while loading and on
            // failure.
            RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(item.getAuthor_headimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形图片
                    .placeholder(R.mipmap.moren_head)
                    .error(R.mipmap.moren_head);
            requestBuilder.into(iv_head);
            helper.setText(R.id.tv_name_six,item.getAuthor_nickname());//姓名
            TextView tv_time_auth=helper.getView(R.id.tv_time_auth_six);
            // An empty auth intro hides the line; getAuthor_auth_intro must not be null, since
            // isEmpty is called on it.
            if(item.getAuthor_auth_intro().isEmpty()){
                //如果认证身份为空 那么隐藏该条目
                tv_time_auth.setVisibility(View.GONE);
            }else{
                tv_time_auth.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_time_auth_six,item.getAuthor_auth_intro());//认证身份
            }
            // All these ids send taps to the same child click listener, which tells them apart by
            // view id.
            helper.addOnClickListener(R.id.ll_car_friend_bottom,R.id.iv_head_six, R.id.ll_conent_six,R.id.rl_share,R.id.iv_share_six_video,R.id.ll_like_six);
        }
    }

    /**
     * Stored for callers that need to start playback; the binding code above does not call it.
     */
    private StartPlayInterface startPlayInterface;

    public void setOnStartPlayInterface(StartPlayInterface startPlayInterface) {
        this.startPlayInterface = startPlayInterface;
    }

    public void setAutoPlayTool(AutoPlayTool autoPlayTool) {
        this.autoPlayTool = autoPlayTool;
    }

    private int curPalyPos;
    private CarViewHolder curPlayHolder;

    /**
     * Every row uses this holder, but only layouts with the player id have a view for the autoplay
     * methods to act on.
     */
    public static class CarViewHolder extends BaseViewHolder implements AutoPlayItem {

        public CarViewHolder(View view) {
            super(view);
        }

        @Override
        public View getAutoplayView() {
            // Looks the player up by id on each call; a layout without it gives null.
            SuperPlayerViewList superPlayerViewList=itemView.findViewById(R.id.super_player_six_video);
            return superPlayerViewList;
        }

        @Override
        public void setActive() {
            SuperPlayerViewList superPlayerViewList=itemView.findViewById(R.id.super_player_six_video);
            Log.e(TAG, "before setActive: ");
            // Already playing players are left alone, so repeated activation does not restart the
            // video.
            if(!superPlayerViewList.isPlaying()){
                Log.e(TAG, "setActive: ");
                // When the manager reports that a no-Wi-Fi prompt is needed, the prompt is shown
                // and playback does not start.
                if(NoWifyNotifyManager.isNeedShowNoWifi()){
                    superPlayerViewList.showNoWifiStateView();
                }else{
                    superPlayerViewList.playWithModel();

                }
            }
        }

        @Override
        public void deactivate() {
            SuperPlayerViewList superPlayerViewList=itemView.findViewById(R.id.super_player_six_video);
            Log.e(TAG, "deactivate: ");
            // Resets unconditionally, whether or not the player was playing.
            superPlayerViewList.resetPlayer();
        }

        @Override
        public void setCoverimg(String coverimg) {

        }
    }


}
