/*
 * Backs a ListView of the user's comments, turning each MeCommentBean.DataBean into one of three
 * row layouts chosen by its type string and its big-image flag. getItemViewType maps each item to
 * a type constant and getViewTypeCount reserves four types, so ListView only recycles a row into a
 * slot of the same type. getView either inflates a new row and caches its child views in a holder
 * set as the view's tag, or reuses a recycled row and its holder. It then binds the avatar, author
 * text, title, images, counts and reply line. The like area of text, image and right-image rows
 * sends a comment like request through Working, passing the Handler given at construction and the
 * row position.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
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
import com.jz.bincar.bean.MeCommentBean;
import com.jz.bincar.utils.Working;

import java.util.List;

/**
 * Adapter with four view types; text and image rows share ViewHolder2 and the item_me_comment_two
 * layout, while video and right-image rows each have their own holder and layout.
 */
public class MeCommentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Items are read from this list on every call, and the list is not copied, so changes the
     * caller makes show up once the adapter is notified; a null list counts as zero rows.
     */
    private List<MeCommentBean.DataBean> list;
    /**
     * Handed to Working.sendCommentZan on each like tap in text, image and right-image rows.
     */
    private Handler handler;
    private TextView textview;
    //视频
    private static final int TYPE_VIDEO =  0;
    //文字
    private static final int TYPE_TEXT = 1;
    //图片
    private static final int TYPE_IMAGE = 2;
    //左文字，右图片
    private static final int TYPE_RIGHT_IMAGE = 3;

    /**
     * Stores its arguments as given; the inflater built here is not the one getView uses, which
     * calls LayoutInflater.from for each new row.
     */
    public MeCommentAdapter(Context context, List<MeCommentBean.DataBean> list,TextView textview,Handler handler
    ) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.textview = textview;
        this.handler = handler;

    }

    @Override
    public int getCount() {
        // A null list yields an empty adapter instead of an exception.
        return list == null ? 0 :list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // comment.
        return position;
    }

    /**
     * Maps an item's type string to a layout type: "1" gives TYPE_TEXT; "2" gives TYPE_RIGHT_IMAGE
     * when titleimg_is_big is "0" and TYPE_IMAGE otherwise; "video" gives TYPE_VIDEO; "right"
     * gives TYPE_RIGHT_IMAGE. For example, type "2" with titleimg_is_big "1" returns 2.
     */
    @Override public int getItemViewType(int position) {
        if(list.get(position).getType().equals("1")){
            return TYPE_TEXT;
        }else if(list.get(position).getType().equals("2")){
            if(list.get(position).getTitleimg_is_big().equals("0")){
                return TYPE_RIGHT_IMAGE;
            }else{
                return TYPE_IMAGE;
            }
        }else if(list.get(position).getType().equals("video")){
            return TYPE_VIDEO;
        }else if(list.get(position).getType().equals("right")){
            return TYPE_RIGHT_IMAGE;
        }
        // Any other type string falls through to BaseAdapter's default of 0, the same value as
        // TYPE_VIDEO, so such rows get the video layout.
        return super.getItemViewType(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // One variable per holder class; only the one matching this row's type is set, and only
        // the binding branch for that type reads it.
        View view = null;
        //声明一个数据容器
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        //不存在就声明
        if(convertView==null){
            // New row: inflate the layout for this type, look up each child once, and store the
            // holder as the view's tag so recycled rows can skip the lookups.
            int type = getItemViewType(position);
            switch (type){
                case TYPE_VIDEO:
                   viewHolder1 = new ViewHolder1();
                    view = LayoutInflater.from(context).inflate(R.layout.item_me_comment_one, parent, false);
                    viewHolder1.mIvHead = view.findViewById(R.id.iv_head);
                    viewHolder1.iv_vip = view.findViewById(R.id.iv_vip);
                    viewHolder1.mIvFollow = view.findViewById(R.id.iv_follow);
                    viewHolder1.mTvNickname = view.findViewById(R.id.tv_nickname);
                    viewHolder1.mTvJianjie = view.findViewById(R.id.tv_jianjie);
                    viewHolder1.mIvVideo =(ImageView) view.findViewById(R.id.iv_video);
                    viewHolder1.mTvNewsText = (TextView)view.findViewById(R.id.tv_news_text);
                    viewHolder1.mTvPlayNum = view.findViewById(R.id.tv_play_num);
                    viewHolder1.mTvTime = (TextView)view.findViewById(R.id.tv_time);
                    viewHolder1.mLlComment = (LinearLayout)view.findViewById(R.id.ll_comment);
                    viewHolder1.mTvCommentNum = (TextView)view.findViewById(R.id.tv_comment_num);
                    viewHolder1.mLlZan = (LinearLayout)view.findViewById(R.id.ll_zan);
                    viewHolder1.mTvZanNum = (TextView)view.findViewById(R.id.tv_zan_num);
                    viewHolder1.mIvShare =(ImageView) view.findViewById(R.id.iv_share);
                    viewHolder1.iv_zan =(ImageView) view.findViewById(R.id.iv_zan);
                    viewHolder1.tv_read_num = (TextView)view.findViewById(R.id.tv_read_num);
                    viewHolder1.tv_huifu_text = (TextView)view.findViewById(R.id.tv_huifu_text);

                    view.setTag(viewHolder1);
                    break;

                case TYPE_TEXT:
                   viewHolder2 = new ViewHolder2();
                    view = LayoutInflater.from(context).inflate(R.layout.item_me_comment_two, parent, false);
                    viewHolder2.mIvHead = view.findViewById(R.id.iv_head);
                    viewHolder2.iv_vip = view.findViewById(R.id.iv_vip);
                    viewHolder2.mIvFollow = view.findViewById(R.id.iv_follow);
                    viewHolder2.mTvNickname = view.findViewById(R.id.tv_nickname);
                    viewHolder2.mTvJianjie = view.findViewById(R.id.tv_jianjie);
                    viewHolder2.mTvNewsText = (TextView)view.findViewById(R.id.tv_news_text);
                    viewHolder2.mLlImagesBody = (LinearLayout)view.findViewById(R.id.ll_images_body);
                    viewHolder2.mIvImageOne = (ImageView)view.findViewById(R.id.iv_image_one);
                    viewHolder2.mIvImageTwo = (ImageView)view.findViewById(R.id.iv_image_two);
                    viewHolder2.mIvImageThree = (ImageView)view.findViewById(R.id.iv_image_three);
                    viewHolder2.mTvComment =(TextView) view.findViewById(R.id.tv_comment);
                    viewHolder2.mTvTime = (TextView)view.findViewById(R.id.tv_time);
                    viewHolder2.mLlComment = (LinearLayout)view.findViewById(R.id.ll_comment);
                   viewHolder2.mTvCommentNum = (TextView)view.findViewById(R.id.tv_comment_num);
                    viewHolder2.mLlZan = (LinearLayout)view.findViewById(R.id.ll_zan);
                   viewHolder2.mTvZanNum = (TextView)view.findViewById(R.id.tv_zan_num);
                    viewHolder2.mIvShare =(ImageView) view.findViewById(R.id.iv_share);
                    viewHolder2.iv_zan =(ImageView) view.findViewById(R.id.iv_zan); 
                    viewHolder2.tv_read_num = (TextView)view.findViewById(R.id.tv_read_num); 
                    viewHolder2.tv_huifu_text = (TextView)view.findViewById(R.id.tv_huifu_text);

                    view.setTag(viewHolder2);
                    break;

                // Image rows build exactly the same layout and holder as text rows, and the same
                // binding code below serves both.
                case TYPE_IMAGE:
                    viewHolder2 = new ViewHolder2();
                    view = LayoutInflater.from(context).inflate(R.layout.item_me_comment_two, parent, false);
                    viewHolder2.mIvHead = view.findViewById(R.id.iv_head);
                    viewHolder2.iv_vip = view.findViewById(R.id.iv_vip);
                    viewHolder2.mIvFollow = view.findViewById(R.id.iv_follow);
                    viewHolder2.mTvNickname = view.findViewById(R.id.tv_nickname);
                    viewHolder2.mTvJianjie = view.findViewById(R.id.tv_jianjie);
                    viewHolder2.mTvNewsText = (TextView)view.findViewById(R.id.tv_news_text);
                    viewHolder2.mLlImagesBody = (LinearLayout)view.findViewById(R.id.ll_images_body);
                    viewHolder2.mIvImageOne = (ImageView)view.findViewById(R.id.iv_image_one);
                    viewHolder2.mIvImageTwo = (ImageView)view.findViewById(R.id.iv_image_two);
                    viewHolder2.mIvImageThree = (ImageView)view.findViewById(R.id.iv_image_three);
                    viewHolder2.mTvComment =(TextView) view.findViewById(R.id.tv_comment);
                    viewHolder2.mTvTime = (TextView)view.findViewById(R.id.tv_time);
                    viewHolder2.mLlComment = (LinearLayout)view.findViewById(R.id.ll_comment);
                    viewHolder2.mTvCommentNum = (TextView)view.findViewById(R.id.tv_comment_num);
                    viewHolder2.mLlZan = (LinearLayout)view.findViewById(R.id.ll_zan);
                    viewHolder2.mTvZanNum = (TextView)view.findViewById(R.id.tv_zan_num);
                    viewHolder2.mIvShare =(ImageView) view.findViewById(R.id.iv_share);
                    viewHolder2.iv_zan =(ImageView) view.findViewById(R.id.iv_zan);
                    viewHolder2.tv_read_num = (TextView)view.findViewById(R.id.tv_read_num);  
                    viewHolder2.tv_huifu_text = (TextView)view.findViewById(R.id.tv_huifu_text);

                    view.setTag(viewHolder2);
                    break;

                // Right-image rows use item_me_comment_three, which has a single iv_right_image in
                // place of the three-image strip.
                case TYPE_RIGHT_IMAGE:
                    viewHolder3 = new ViewHolder3();
                    view = LayoutInflater.from(context).inflate(R.layout.item_me_comment_three, parent, false);
                    viewHolder3.mIvHead = view.findViewById(R.id.iv_head);
                    viewHolder3.iv_vip = view.findViewById(R.id.iv_vip);
                    viewHolder3.mIvFollow = view.findViewById(R.id.iv_follow);
                    viewHolder3.mTvNickname = view.findViewById(R.id.tv_nickname);
                    viewHolder3.mTvJianjie = view.findViewById(R.id.tv_jianjie);
                    viewHolder3.mLlNewsTextBody = (LinearLayout)view.findViewById(R.id.ll_news_text_body);
                    viewHolder3.mTvNewsText = (TextView)view.findViewById(R.id.tv_news_text);
                    viewHolder3.mTvComment =(TextView) view.findViewById(R.id.tv_comment);
                    viewHolder3.mTvTime = (TextView)view.findViewById(R.id.tv_time);
                    viewHolder3.iv_right_image =(ImageView) view.findViewById(R.id.iv_right_image);
                    viewHolder3.mLlComment = (LinearLayout)view.findViewById(R.id.ll_comment);
                    viewHolder3.mTvCommentNum = (TextView)view.findViewById(R.id.tv_comment_num);
                    viewHolder3.mLlZan = (LinearLayout)view.findViewById(R.id.ll_zan);
                    viewHolder3.mTvZanNum = (TextView)view.findViewById(R.id.tv_zan_num);
                    viewHolder3.mIvShare =(ImageView) view.findViewById(R.id.iv_share);
                    viewHolder3.iv_zan =(ImageView) view.findViewById(R.id.iv_zan);
                    viewHolder3.tv_read_num = (TextView)view.findViewById(R.id.tv_read_num);
                    viewHolder3.tv_huifu_text = (TextView)view.findViewById(R.id.tv_huifu_text);

                    view.setTag(viewHolder3);
                    break;
            }

        }else{
            //存在就用用以前的
            view = convertView;
            // ListView passes back only a view made for the same type, because both
            // getItemViewType and getViewTypeCount are overridden, so this cast matches the holder
            // class built above.
            if(getItemViewType(position) == TYPE_VIDEO) {
                viewHolder1 = (ViewHolder1) view.getTag();
            }else if(getItemViewType(position) == TYPE_TEXT){
                viewHolder2 = (ViewHolder2) view.getTag();
            }else if(getItemViewType(position) == TYPE_IMAGE){
                viewHolder2 = (ViewHolder2) view.getTag();
            }else if(getItemViewType(position) == TYPE_RIGHT_IMAGE){
                viewHolder3 = (ViewHolder3) view.getTag();
            }
        }
        // Binding runs on both the new and the recycled path, so each value set below replaces
        // whatever the recycled row last showed.
        int type = getItemViewType(position);
        if(type == TYPE_VIDEO){

        }else if(type == TYPE_TEXT || type == TYPE_IMAGE){
            // Effectively final, so the like listener below can capture this item.
            MeCommentBean.DataBean dataBean = list.get(position);

            // Loads with the application context, so the request does not follow an activity's
            // lifecycle; CircleCrop makes the avatar round.
            Glide.with(context.getApplicationContext()).load(dataBean.getAuthor_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder2.mIvHead);
            viewHolder2.mTvNickname.setText(dataBean.getAuthor_nickname());
            viewHolder2.mTvJianjie.setText(dataBean.getAuthor_auth_intro());
            viewHolder2.mTvNewsText.setText(dataBean.getTitle());
            // When there is no title image list, or it is empty, all three image views are set
            // INVISIBLE.
            if(dataBean.getTitleimg() !=null && dataBean.getTitleimg().size()>0 ){
                // Shows one image view per URL, up to three. For example, two URLs fill the first
                // two views and set the third INVISIBLE, which keeps its space in the row. Four or
                // more URLs hide all three.
                if(dataBean.getTitleimg().size()==1){
                    Glide.with(context.getApplicationContext()).load(dataBean.getTitleimg().get(0)).into(viewHolder2.mIvImageOne);
                    viewHolder2.mIvImageOne.setVisibility(View.VISIBLE);
                    viewHolder2.mIvImageTwo.setVisibility(View.INVISIBLE);
                    viewHolder2.mIvImageThree.setVisibility(View.INVISIBLE);
                }else if(dataBean.getTitleimg().size()==2){
                    Glide.with(context.getApplicationContext()).load(dataBean.getTitleimg().get(0)).into(viewHolder2.mIvImageOne);
                    Glide.with(context.getApplicationContext()).load(dataBean.getTitleimg().get(1)).into(viewHolder2.mIvImageTwo);
                    viewHolder2.mIvImageOne.setVisibility(View.VISIBLE);
                    viewHolder2.mIvImageTwo.setVisibility(View.VISIBLE);
                    viewHolder2.mIvImageThree.setVisibility(View.INVISIBLE);
                }else if(dataBean.getTitleimg().size()==3){
                    Glide.with(context.getApplicationContext()).load(dataBean.getTitleimg().get(0)).into(viewHolder2.mIvImageOne);
                    Glide.with(context.getApplicationContext()).load(dataBean.getTitleimg().get(1)).into(viewHolder2.mIvImageTwo);
                    Glide.with(context.getApplicationContext()).load(dataBean.getTitleimg().get(2)).into(viewHolder2.mIvImageThree);
                    viewHolder2.mIvImageOne.setVisibility(View.VISIBLE);
                    viewHolder2.mIvImageTwo.setVisibility(View.VISIBLE);
                    viewHolder2.mIvImageThree.setVisibility(View.VISIBLE);
                }else{
                    viewHolder2.mIvImageOne.setVisibility(View.INVISIBLE);
                    viewHolder2.mIvImageTwo.setVisibility(View.INVISIBLE);
                    viewHolder2.mIvImageThree.setVisibility(View.INVISIBLE);
                }

            }else{
                viewHolder2.mIvImageOne.setVisibility(View.INVISIBLE);
                viewHolder2.mIvImageTwo.setVisibility(View.INVISIBLE);
                viewHolder2.mIvImageThree.setVisibility(View.INVISIBLE);
            }

            // A like count of exactly "0" shows the author_zan_zi text instead of a number; any
            // other value is shown as it is.
            if("0".equals(dataBean.getLike_num())){
              viewHolder2.mTvZanNum.setText(context.getResources().getString(R.string.author_zan_zi));
            }else{
                viewHolder2.mTvZanNum.setText(dataBean.getLike_num());
            }
            // An is_like of "1" picks the filled like icon and any other value, null included,
            // picks the empty one. The icon is set on every bind because a recycled row may still
            // show the other state.
            if("1".equals(dataBean.getIs_like() ) ){
                viewHolder2.iv_zan.setImageResource(R.mipmap.information_zan_true);
            }else{
                viewHolder2.iv_zan.setImageResource(R.mipmap.information_zan_false);
            }
            // The count comes first and the comment label is appended after it, for example "12"
            // followed by the label text.
            viewHolder2.mTvComment.setText(dataBean.getComment_num() + context.getResources().getText(R.string.comment));
            viewHolder2.mTvTime.setText(dataBean.getCreate_time());
            viewHolder2.mIvFollow.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
            });
            viewHolder2.mLlZan.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Sends the like for this comment with the current user id from MyApplication,
                    // an empty string, the constructor's Handler, this row's position and the
                    // value 1. The row's views are not changed inside this listener.
                    Working.sendCommentZan(context, ((MyApplication) context.getApplicationContext()).userId,dataBean.getComment_uuid(),"",handler,position,1);

                }
            });
            // The read count is shown exactly as it arrives, with no "0" special case.
            viewHolder2.tv_read_num.setText(dataBean.getRead_num());

            // Builds the reply line as HTML: an "@" and the author's nickname in colour 205994,
            // then a colon and the comment text. For nickname "A" and content "ok", this reads
            // "@A:ok" with "@A" coloured.
            String huifu = "<font color= \"#205994\">@" + dataBean.getAuthor_nickname() + "</font>:"+ dataBean.getComment_content();
            viewHolder2.tv_huifu_text.setText(Html.fromHtml(huifu));
            // The verified badge is hidden only when author_is_auth is exactly "0"; GONE also
            // frees its space in the layout.
            if("0".equals(dataBean.getAuthor_is_auth())){
                viewHolder2.iv_vip.setVisibility(View.GONE);
            }else{
                viewHolder2.iv_vip.setVisibility(View.VISIBLE);
            }

        }else if(type == TYPE_RIGHT_IMAGE){
            MeCommentBean.DataBean dataBean = list.get(position);
            // Same round-avatar binding as the text rows; the right-side cover below is cropped to
            // a circle as well.
            Glide.with(context.getApplicationContext()).load(dataBean.getAuthor_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder3.mIvHead);
            // A null or empty title image list loads nothing, which clears the recycled image.
            Glide.with(context.getApplicationContext()).load(dataBean.getTitleimg() != null && dataBean.getTitleimg().size() > 0 ? dataBean.getTitleimg().get(0) : null).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder3.iv_right_image);

            viewHolder3.mTvNickname.setText(dataBean.getAuthor_nickname());
            viewHolder3.mTvJianjie.setText(dataBean.getAuthor_auth_intro());
            viewHolder3.mTvNewsText.setText(dataBean.getTitle());
            // Same "0" rule for the like count as the text rows.
            if("0".equals(dataBean.getLike_num())){
                viewHolder3.mTvZanNum.setText(context.getResources().getString(R.string.author_zan_zi));
            }else{
                viewHolder3.mTvZanNum.setText(dataBean.getLike_num());
            }
            viewHolder3.mTvComment.setText(dataBean.getComment_num() + context.getResources().getText(R.string.comment));
            viewHolder3.mTvTime.setText(dataBean.getCreate_time());

            viewHolder3.mIvFollow.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
            });

            viewHolder3.mLlZan.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Same like request as the text rows, with this row's item and position.
                    Working.sendCommentZan(context, ((MyApplication) context.getApplicationContext()).userId,dataBean.getComment_uuid(),"",handler,position,1);
                }
            });
            viewHolder3.tv_read_num.setText(dataBean.getRead_num());

            String huifu = "<font color= \"#205994\">@" + dataBean.getAuthor_nickname() + "</font>:"+ dataBean.getComment_content();
            viewHolder3.tv_huifu_text.setText(Html.fromHtml(huifu));
            if("0".equals(dataBean.getAuthor_is_auth())){
                viewHolder3.iv_vip.setVisibility(View.GONE);
            }else{
                viewHolder3.iv_vip.setVisibility(View.VISIBLE);
            }

            if("0".equals(dataBean.getLike_num())){
                viewHolder3.mTvZanNum.setText(context.getResources().getString(R.string.author_zan_zi));
            }else{
                viewHolder3.mTvZanNum.setText(dataBean.getLike_num());
            }
            // Resets the like icon on every bind, as in the text rows, so a recycled row cannot
            // keep the previous item's state.
            if("1".equals(dataBean.getIs_like() ) ){
                viewHolder3.iv_zan.setImageResource(R.mipmap.information_zan_true);
            }else{
                viewHolder3.iv_zan.setImageResource(R.mipmap.information_zan_false);
            }

        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest value getItemViewType returns, which is 3, because ListView
        // keeps one recycle pool for each type from 0 up to this count minus one.
        return 4;
    }

    /**
     * Caches the child views of item_me_comment_one, looked up once per inflated video row.
     */
    public class ViewHolder1{
        ImageView mIvHead;
        ImageView iv_vip;
        ImageView mIvFollow;
        TextView mTvNickname;
        TextView mTvJianjie;
        TextView mTvNewsText;
        TextView mTvTime;
        TextView mTvPlayNum;

        ImageView mIvVideo;
        LinearLayout mLlComment;
        TextView mTvCommentNum;
        LinearLayout mLlZan;
        TextView mTvZanNum;
        ImageView mIvShare;
        ImageView iv_zan;
        TextView tv_read_num;
        TextView tv_huifu_text;
 

    }

    /**
     * Shared by text and image rows; caches the child views of item_me_comment_two, including the
     * three-image strip.
     */
    public class ViewHolder2{
        ImageView mIvHead;
        ImageView iv_vip;
        ImageView mIvFollow;
        TextView mTvNickname;
        TextView mTvJianjie;
        TextView mTvNewsText;
        TextView mTvTime;
        LinearLayout mLlImagesBody;
        ImageView mIvImageOne;
        ImageView mIvImageTwo;
        ImageView mIvImageThree;
        TextView mTvComment ;
        LinearLayout mLlComment;
        TextView mTvCommentNum;
        LinearLayout mLlZan;
        TextView mTvZanNum;
        ImageView mIvShare;
        ImageView iv_zan;
        TextView tv_read_num;  
        TextView tv_huifu_text;

    }

    /**
     * Caches the child views of item_me_comment_three, where one right-side image takes the place
     * of the strip.
     */
    public class ViewHolder3{
        ImageView mIvHead;
        ImageView iv_vip;
        ImageView mIvFollow;
        TextView mTvNickname;
        TextView mTvJianjie;
        LinearLayout mLlNewsTextBody;
        TextView mTvNewsText;
        TextView mTvTime;
        TextView mTvComment;
        ImageView iv_right_image;
        LinearLayout mLlComment;
        TextView mTvCommentNum;
        LinearLayout mLlZan;
        TextView mTvZanNum;
        ImageView mIvShare;
        ImageView iv_zan;
        TextView tv_read_num;
        TextView tv_huifu_text;

    }

}
