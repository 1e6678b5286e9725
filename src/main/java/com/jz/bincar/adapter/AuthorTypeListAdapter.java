/*
 * Feeds a ListView with an author's posts, choosing one of three row layouts per item from the
 * post's type string and big-image flag. getItemViewType maps each entry to a type constant.
 * getView uses that constant to inflate and cache a holder for a fresh row, or to pull the
 * matching holder back out of a recycled one. It then binds the shared author header (avatar,
 * nickname, intro) from detailsBean and the post's own title, images, like state, comment count
 * and time. Tapping the like area passes the app's user id, the article uuid, the handler and the
 * row position to Working.isZan.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jz.bincar.R;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.bean.AuthorDetailsBean;
import com.jz.bincar.utils.Working;

import java.util.List;

public class AuthorTypeListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list reference rather than a copy, so rows reflect whatever that list
     * contains the next time the ListView asks for views.
     */
    private List<AuthorDetailsBean.DataBean.ListBean> list;
    private TextView textview;
    /**
     * Author header data; every text and image row shows this same avatar, nickname and intro
     * above the post.
     */
    private AuthorDetailsBean.DataBean.UserBean detailsBean;
    /**
     * The four type values 0..3 must stay below getViewTypeCount(), because ListView indexes its
     * recycled-view pools by them.
     */
    private static final int TYPE_VIDEO = 0;     // 视频
    private static final int TYPE_TEXT = 1;    // 纯文本
    private static final int TYPE_IMAGE = 2;   // 有图
    private static final int TYPE_RIGHT_IMAGE = 3;   // 右侧单图
    /**
     * Never used by the adapter itself; it is only passed through to Working.isZan on a like tap.
     */
    private  Handler handler;

    public AuthorTypeListAdapter(Context context, List<AuthorDetailsBean.DataBean.ListBean> list, TextView textview, AuthorDetailsBean.DataBean.UserBean info,  Handler mHandler) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.textview = textview;
        this.detailsBean=info;
        this.handler = mHandler;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are not called for it.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than the highest type constant (3); a smaller count would let ListView
        // receive a type outside its recycler range.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {  // (关键点)根据position返回对应的Type
        // Types are compared as exact strings; equals is called on the bean's value, so a null
        // type throws a NullPointerException here.
        if (list.get(position).getType().equals("1")){
            return TYPE_TEXT;
        }
        else if (list.get(position).getType().equals("2")){
            // Example: type "2" with titleimg_is_big "0" gives TYPE_RIGHT_IMAGE (3), while type
            // "2" with any other flag value gives TYPE_IMAGE (2).
            if (list.get(position).getTitleimg_is_big().equals("0")){
                return TYPE_RIGHT_IMAGE;
            }
            return TYPE_IMAGE;
        }
        else if (list.get(position).getType().equals("video")){
            return TYPE_VIDEO;
        }
        else if (list.get(position).getType().equals("right")){
            return TYPE_RIGHT_IMAGE;
        }
        else {
            // BaseAdapter's default returns 0, which equals TYPE_VIDEO, so any unrecognised type
            // string is drawn with the video layout.
            return super.getItemViewType(position);
        }

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Computed once and reused for inflating, for recovering the tag and for binding, so all
        // three steps agree on the layout.
        int type = getItemViewType(position);
        // Only the holder that matches the type is set below; the other two stay null, so each
        // binding branch must use its own holder only.
        ViewHolder3 holder3=null;
        ViewHolder2 holder2=null;
        ViewHolder1 holder=null;

        // A fresh row inflates the layout for its type, looks up every child once and stores the
        // holder as the view's tag for later reuse.
        if (null == convertView) {
            switch (type) {
                case TYPE_VIDEO:
                    holder = new ViewHolder1();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_author_one, parent, false);
                    holder.mIvHead = convertView.findViewById(R.id.iv_head);
                    holder.mIvFollow = convertView.findViewById(R.id.iv_follow);
                    holder.mTvNickname = convertView.findViewById(R.id.tv_nickname);
                    holder.mTvJianjie = convertView.findViewById(R.id.tv_jianjie);
                    holder.mIvVideo = convertView.findViewById(R.id.iv_video);
                    holder.mTvNewsText = convertView.findViewById(R.id.tv_news_text);
                    holder.mTvPlayNum = convertView.findViewById(R.id.tv_play_num);
                    holder.mTvTime = convertView.findViewById(R.id.tv_time);
                    holder.mLlComment = convertView.findViewById(R.id.ll_comment);
                    holder.mTvCommentNum = convertView.findViewById(R.id.tv_comment_num);
                    holder.mLlZan = convertView.findViewById(R.id.ll_zan);
                    holder.mTvZanNum = convertView.findViewById(R.id.tv_zan_num);
                    holder.mIvShare = convertView.findViewById(R.id.iv_share);
                    holder.iv_zan = convertView.findViewById(R.id.iv_zan);
                    convertView.setTag(holder);
                    break;
                case TYPE_TEXT:
                // Text and image posts share item_author_two; what differs between them is only
                // how many image slots binding shows.
                case TYPE_IMAGE:
                    holder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_author_two, parent, false);
                    holder2.mIvHead = convertView.findViewById(R.id.iv_head);
                    holder2.mIvFollow = convertView.findViewById(R.id.iv_follow);
                    holder2.mTvNickname = convertView.findViewById(R.id.tv_nickname);
                    holder2.mTvJianjie = convertView.findViewById(R.id.tv_jianjie);
                    holder2.mTvNewsText = convertView.findViewById(R.id.tv_news_text);
                    holder2.mLlImagesBody = convertView.findViewById(R.id.ll_images_body);
                    holder2.mIvImageOne = convertView.findViewById(R.id.iv_image_one);
                    holder2.mIvImageTwo = convertView.findViewById(R.id.iv_image_two);
                    holder2.mIvImageThree = convertView.findViewById(R.id.iv_image_three);
                    holder2.mTvComment = convertView.findViewById(R.id.tv_comment);
                    holder2.mTvTime = convertView.findViewById(R.id.tv_time);
                    holder2.mLlComment = convertView.findViewById(R.id.ll_comment);
                    holder2.mTvCommentNum = convertView.findViewById(R.id.tv_comment_num);
                    holder2.mLlZan = convertView.findViewById(R.id.ll_zan);
                    holder2.mTvZanNum = convertView.findViewById(R.id.tv_zan_num);
                    holder2.mIvShare = convertView.findViewById(R.id.iv_share);
                    holder2.iv_zan = convertView.findViewById(R.id.iv_zan);
                    convertView.setTag(holder2);
                    break;
                case TYPE_RIGHT_IMAGE:
                    holder3 = new ViewHolder3();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_author_three, parent, false);
                    holder3.mIvHead = convertView.findViewById(R.id.iv_head);
                    holder3.mIvFollow = convertView.findViewById(R.id.iv_follow);
                    holder3.mTvNickname = convertView.findViewById(R.id.tv_nickname);
                    holder3.mTvJianjie = convertView.findViewById(R.id.tv_jianjie);
                    holder3.mLlNewsTextBody = convertView.findViewById(R.id.ll_news_text_body);
                    holder3.mTvNewsText = convertView.findViewById(R.id.tv_news_text);
                    holder3.mTvComment = convertView.findViewById(R.id.tv_comment);
                    holder3.mTvTime = convertView.findViewById(R.id.tv_time);
                    holder3.iv_right_image = convertView.findViewById(R.id.iv_right_image);
                    holder3.mLlComment = convertView.findViewById(R.id.ll_comment);
                    holder3.mTvCommentNum = convertView.findViewById(R.id.tv_comment_num);
                    holder3.mLlZan = convertView.findViewById(R.id.ll_zan);
                    holder3.mTvZanNum = convertView.findViewById(R.id.tv_zan_num);
                    holder3.mIvShare = convertView.findViewById(R.id.iv_share);
                    holder3.iv_zan = convertView.findViewById(R.id.iv_zan);
                    convertView.setTag(holder3);
                    break;
            }
        } else {
            // ListView only hands back a convertView that was created for the same view type,
            // which is what makes these tag casts match.
            switch (type) {
                case TYPE_VIDEO:
                    holder = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_TEXT:
                case TYPE_IMAGE:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_RIGHT_IMAGE:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_VIDEO:
                break;
            case TYPE_TEXT:
            case TYPE_IMAGE:
            {
                // Declared final so that the like click listener below can capture this post.
                final AuthorDetailsBean.DataBean.ListBean info = list.get(position);
                /*
                 * 头像
                 * */

                Glide
                        .with(context.getApplicationContext())
                        .load(detailsBean.getHeadimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder2.mIvHead);
                /*
                 * 昵称
                 * */
                holder2.mTvNickname.setText(detailsBean.getNickname());
                /*
                 * 简介
                 * */
                holder2.mTvJianjie.setText(detailsBean.getAuth_intro());
                /*
                 * 文字
                 * */
                holder2.mTvNewsText.setText(info.getTitle());

                /*
                 * 图片
                 * */
                if (info.getTitleimg_num() == 1) {
                    // One image: the first URL goes into slot one, and slots two and three are
                    // hidden.
                    Glide
                            .with(context.getApplicationContext())
                            .load(info.getTitleimg().get(0))
                            .into(holder2.mIvImageOne);
                    // Visibility is set on every bind because a recycled row may still show slots
                    // from an earlier post; INVISIBLE keeps their space in the layout.
                    holder2.mIvImageOne.setVisibility(View.VISIBLE);
                    holder2.mIvImageTwo.setVisibility(View.INVISIBLE);
                    holder2.mIvImageThree.setVisibility(View.INVISIBLE);
                } else if (info.getTitleimg_num() == 2) {
                    // Two images: URLs 0 and 1 fill slots one and two, and slot three is hidden.
                    // Each branch expects getTitleimg() to hold at least titleimg_num entries, or
                    // get() throws.
                    Glide
                            .with(context.getApplicationContext())
                            .load(info.getTitleimg().get(0))
                            .into(holder2.mIvImageOne);
                    Glide
                            .with(context.getApplicationContext())
                            .load(info.getTitleimg().get(1))
                            .into(holder2.mIvImageTwo);
                    holder2.mIvImageOne.setVisibility(View.VISIBLE);
                    holder2.mIvImageTwo.setVisibility(View.VISIBLE);
                    holder2.mIvImageThree.setVisibility(View.INVISIBLE);
                } else if (info.getTitleimg_num() == 3) {
                    // Three images: all three slots are loaded and shown.
                    Glide
                            .with(context.getApplicationContext())
                            .load(info.getTitleimg().get(0))
                            .into(holder2.mIvImageOne);
                    Glide
                            .with(context.getApplicationContext())
                            .load(info.getTitleimg().get(1))
                            .into(holder2.mIvImageTwo);
                    Glide
                            .with(context.getApplicationContext())
                            .load(info.getTitleimg().get(2))
                            .into(holder2.mIvImageThree);
                    holder2.mIvImageOne.setVisibility(View.VISIBLE);
                    holder2.mIvImageTwo.setVisibility(View.VISIBLE);
                    holder2.mIvImageThree.setVisibility(View.VISIBLE);
                } else {
                    // Any other count, such as 0 or 4, hides all three slots and loads nothing.
                    holder2.mIvImageOne.setVisibility(View.INVISIBLE);
                    holder2.mIvImageTwo.setVisibility(View.INVISIBLE);
                    holder2.mIvImageThree.setVisibility(View.INVISIBLE);
                }
                /*
                 * 赞
                 * */
                if ("0".equals(info.getIs_like())) {
                    // Only the exact string "0" shows the author_zan_zi label; any other value,
                    // including null, falls to the else branch and is shown as it stands.
                    holder2.mTvZanNum.setText(context.getResources().getString(R.string.author_zan_zi));
                }else {
                    holder2.mTvZanNum.setText(info.getIs_like());
                }
                // The same "0" test picks the icon: information_zan_false for "0" and
                // information_zan_true for anything else.
                if ("0".equals(info.getIs_like())) {
                    holder2.iv_zan.setImageResource(R.mipmap.information_zan_false);
                }else {
                    holder2.iv_zan.setImageResource(R.mipmap.information_zan_true);
                }
                /*
                 * 评论数
                 * */
                holder2.mTvCommentNum.setText(info.getComment_num());
                // Shows the comment count followed by the R.string.comment text; the count also
                // goes to mTvCommentNum on its own.
                holder2.mTvComment.setText(info.getComment_num()+context.getResources().getText(R.string.comment));
                /*
                 * 时间
                 * */
                holder2.mTvTime.setText(info.getCreate_time());
                /*
                 * 关注
                 * */
                holder2.mIvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                /*
                 * 点赞
                 * */
                holder2.mLlZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The user id is read from MyApplication when the tap happens, not when
                        // the row is bound. The row position is passed along with the article uuid
                        // and the handler.
                        Working.isZan(context, ((MyApplication) context.getApplicationContext()).userId, info.getArticle_uuid(),handler, position);
                    }
                });

                break;
            }
            case TYPE_RIGHT_IMAGE:
            {
                // Right-image rows bind the same header, like, comment and time fields as text
                // rows, but show one image instead of a three-slot strip.
                final AuthorDetailsBean.DataBean.ListBean info = list.get(position);
                Glide
                        .with(context.getApplicationContext())
                        .load(detailsBean.getHeadimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder3.mIvHead);
                // Loads the first title image, cropped to a circle like the avatar; this needs
                // getTitleimg() to have at least one entry, or get(0) throws.
                Glide
                        .with(context.getApplicationContext())
                        .load(info.getTitleimg().get(0))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder3.iv_right_image);
                /*
                 * 昵称
                 * */
                holder3.mTvNickname.setText(detailsBean.getNickname());
                /*
                 * 简介
                 * */
                holder3.mTvJianjie.setText(detailsBean.getAuth_intro());
                /*
                 * 文字
                 * */
                holder3.mTvNewsText.setText(info.getTitle());
                /*
                 * 赞
                 * */
                if ("0".equals(info.getIs_like())) {
                    holder3.mTvZanNum.setText(context.getResources().getString(R.string.author_zan_zi));
                }else {
                    holder3.mTvZanNum.setText(info.getIs_like());
                }
                if ("0".equals(info.getIs_like())) {
                    holder3.iv_zan.setImageResource(R.mipmap.information_zan_false);
                }else {
                    holder3.iv_zan.setImageResource(R.mipmap.information_zan_true);
                }
                /*
                 * 评论数
                 * */
                holder3.mTvCommentNum.setText(info.getComment_num());
                // Same text as the text and image rows: the count plus the R.string.comment text.
                holder3.mTvComment.setText(info.getComment_num()+context.getResources().getText(R.string.comment));
                /*
                 * 时间
                 * */
                holder3.mTvTime.setText(info.getCreate_time());
                /*
                 * 关注
                 * */
                holder3.mIvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                /*
                 * 点赞
                 * */
                holder3.mLlZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same like call as the text and image rows, using the article uuid
                        // captured by this row's final info.
                        Working.isZan(context, ((MyApplication) context.getApplicationContext()).userId, info.getArticle_uuid(),handler, position);

                    }
                });

                break;
            }
            }
        return convertView;
    }

    /**
     * View references for item_author_one rows, looked up once when the row is inflated and kept
     * as its tag.
     */
    public  class ViewHolder1 {
        ImageView mIvHead;
        TextView mTvNickname;
        TextView mTvJianjie;
        ImageView mIvFollow;
        ImageView mIvVideo;
        TextView mTvPlayNum;
        TextView mTvNewsText;
        TextView mTvTime;
        LinearLayout mLlComment;
        TextView mTvCommentNum;
        LinearLayout mLlZan;
        TextView mTvZanNum;
        ImageView mIvShare;
        ImageView iv_zan;
    }

    /**
     * View references for item_author_two, shared by text and image rows; mIvImageOne to
     * mIvImageThree are the three image slots toggled during binding.
     */
    public  class ViewHolder2 {
        ImageView mIvHead;
        TextView mTvNickname;
        TextView mTvJianjie;
        ImageView mIvFollow;
        TextView mTvNewsText;
        LinearLayout mLlImagesBody;
        ImageView mIvImageOne;
        ImageView mIvImageTwo;
        ImageView mIvImageThree;
        TextView mTvTime;
        LinearLayout mLlComment;
        TextView mTvCommentNum;
        LinearLayout mLlZan;
        TextView mTvZanNum;
        ImageView mIvShare;
        ImageView iv_zan;
        TextView mTvComment;
    }

    /**
     * View references for item_author_three rows; iv_right_image holds the single title image.
     */
    public  class ViewHolder3 {
        ImageView mIvHead;
        TextView mTvNickname;
        TextView mTvJianjie;
        ImageView mIvFollow;
        LinearLayout mLlNewsTextBody;
        ImageView iv_right_image;

        TextView mTvNewsText;
        TextView mTvTime;
        LinearLayout mLlComment;
        TextView mTvCommentNum;
        LinearLayout mLlZan;
        TextView mTvZanNum;
        ImageView mIvShare;
        ImageView iv_zan;
        TextView mTvComment;
    }


}
