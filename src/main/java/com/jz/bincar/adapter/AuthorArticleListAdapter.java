/*
 * Feeds a ListView with one author's articles. The row layout depends on the author type string
 * given at construction and, when that type is "2", on each article's big-image flag. getView
 * inflates one of three layouts only when no recycled view is passed in, keeps the views it looks
 * up in a holder set as the view's tag, and on reuse reads that holder back. Only text and image
 * rows get data bound: the author header comes from the shared user bean and the rest from the
 * article at that position. Follow and like taps hand the app's user id, the ids involved and the
 * shared handler to Working.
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
import com.jz.bincar.bean.AuthorArticleListBean;
import com.jz.bincar.utils.Working;

import java.util.List;

public class AuthorArticleListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AuthorArticleListBean.DataBean.ListBean> list;
    private TextView textview;
    /**
     * One value for the whole list. "1", "2", "video" and "right" select the layout in
     * getItemViewType, and any other value falls through to the base adapter's type.
     */
    private String AuthorType;
    /**
     * The author shown in the header of every text or image row. The same bean feeds all rows, and
     * its id is the one sent when the follow icon is tapped.
     */
    private AuthorArticleListBean.DataBean.UserBean detailsBean;
    /**
     * Passed unchanged to each Working call made from the follow and like listeners.
     */
    private Handler handler;

    /**
     * Values returned by getItemViewType. ListView needs them to run from 0 to getViewTypeCount
     * minus one, so they stay 0 to 3. TYPE_TEXT and TYPE_IMAGE share one layout but still get
     * separate recycle pools.
     */
    private static final int TYPE_VIDEO    = 0;
    private static final int TYPE_TEXT     = 1;
    private static final int TYPE_IMAGE    = 2;
    private static final int TYPE_RIGHT_IMAGE = 3;

    public AuthorArticleListAdapter(Context context, List<AuthorArticleListBean.DataBean.ListBean> list, TextView
            textview, AuthorArticleListBean.DataBean.UserBean detailsBean, Handler handler,String AuthorType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.textview = textview;
        this.detailsBean = detailsBean;
        this.handler = handler;
        this.AuthorType = AuthorType;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the adapter can be built before data arrives. getItem and
        // getView index the list directly, for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row slot rather than the article and
        // shifts when rows are inserted or removed.
        return position;
    }
    // ======================================================
    //                     多种布局样式
    // ======================================================

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return. The four constants are 0 to 3, and
        // the base adapter's fallback of 0 is among them.
        return 4;
    }

    // 主要函数
    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type except when the author type is "2", which decides per
        // article. A titleimg_is_big of "0" gives the right-image layout, and any other value
        // gives the multi-image layout. Example: type "2" with flags "0" and "1" gives types 3 and
        // 2.
        if(AuthorType.equals("1")){
            return TYPE_TEXT;
        }else if(AuthorType.equals("2")) {
            if(list.get(position).getTitleimg_is_big().equals("0")){
                return TYPE_RIGHT_IMAGE;
            }else{
                return TYPE_IMAGE;
            }
        }else if(AuthorType.equals("video")){
            return TYPE_VIDEO;
        }else if(AuthorType.equals("right")){
            return TYPE_RIGHT_IMAGE;
        }
        // BaseAdapter returns 0 here, which equals TYPE_VIDEO, so an unrecognized author type
        // renders video rows.
        return super.getItemViewType(position);
    }

    // 布局类别
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is read once and used both to build or reuse a holder and to bind data. Only
        // the holder variable for that type is set in a given call, and the others stay null.
        int type = getItemViewType(position);
        ViewHolder1 mViewHolder1 = null;
        ViewHolder2 mViewHolder2 = null;
        ViewHolder3 mViewHolder3 = null;
        // No recycled row of this type exists yet. The layout is inflated against the parent
        // without attaching to it, and its views are looked up once into a holder kept in the tag.
        if (convertView == null) {
            switch (type) {
                case TYPE_VIDEO:
                    mViewHolder1 = new ViewHolder1();
                    convertView=LayoutInflater.from(context).inflate(R.layout.item_author_one, parent,false);
                    mViewHolder1.mIvHead = (ImageView) convertView.findViewById(R.id.iv_head);
                    mViewHolder1.mIvFollow = (ImageView) convertView.findViewById(R.id.iv_follow);
                    mViewHolder1.mTvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                    mViewHolder1.mTvJianjie = (TextView) convertView.findViewById(R.id.tv_jianjie);
                    mViewHolder1.mIvVideo = (ImageView) convertView.findViewById(R.id.iv_video);
                    mViewHolder1.mTvNewsText = (TextView) convertView.findViewById(R.id.tv_news_text);
                    mViewHolder1.mTvPlayNum = (TextView) convertView.findViewById(R.id.tv_play_num);
                    mViewHolder1.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    mViewHolder1.mLlComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
                    mViewHolder1.mTvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
                    mViewHolder1.mLlZan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
                    mViewHolder1.mTvZanNum = (TextView) convertView.findViewById(R.id.tv_zan_num);
                    mViewHolder1.mIvShare = (ImageView) convertView.findViewById(R.id.iv_share);
                    mViewHolder1.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                    convertView.setTag(mViewHolder1);
                    break;
                // Text and image rows share one layout and holder. During binding they differ only
                // in how many of the three image slots are shown.
                case TYPE_TEXT:
                case TYPE_IMAGE:
                    mViewHolder2 = new ViewHolder2();
                    convertView=LayoutInflater.from(context).inflate(R.layout.item_author_two, parent,false);
                    mViewHolder2.mIvHead = (ImageView) convertView.findViewById(R.id.iv_head);
                    mViewHolder2.mIvFollow = (ImageView) convertView.findViewById(R.id.iv_follow);
                    mViewHolder2.mTvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                    mViewHolder2.mTvJianjie = (TextView) convertView.findViewById(R.id.tv_jianjie);
                    mViewHolder2.mTvNewsText = (TextView) convertView.findViewById(R.id.tv_news_text);
                    mViewHolder2.mLlImagesBody = (LinearLayout) convertView.findViewById(R.id.ll_images_body);
                    mViewHolder2.mIvImageOne = (ImageView) convertView.findViewById(R.id.iv_image_one);
                    mViewHolder2.mIvImageTwo = (ImageView) convertView.findViewById(R.id.iv_image_two);
                    mViewHolder2.mIvImageThree = (ImageView) convertView.findViewById(R.id.iv_image_three);
                    mViewHolder2.mTvComment = (TextView) convertView.findViewById(R.id.tv_comment);
                    mViewHolder2.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    mViewHolder2.mLlComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
                    mViewHolder2.mTvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
                    mViewHolder2.mLlZan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
                    mViewHolder2.mTvZanNum = (TextView) convertView.findViewById(R.id.tv_zan_num);
                    mViewHolder2.mIvShare = (ImageView) convertView.findViewById(R.id.iv_share);
                    mViewHolder2.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                    convertView.setTag(mViewHolder2);
                    break;
                case TYPE_RIGHT_IMAGE:
                    mViewHolder3 = new ViewHolder3();
                    convertView=LayoutInflater.from(context).inflate(R.layout.item_author_three, parent,false);
                    mViewHolder3.mIvHead = (ImageView) convertView.findViewById(R.id.iv_head);
                    mViewHolder3.mIvFollow = (ImageView) convertView.findViewById(R.id.iv_follow);
                    mViewHolder3.mTvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                    mViewHolder3.mTvJianjie = (TextView) convertView.findViewById(R.id.tv_jianjie);
                    mViewHolder3.mLlNewsTextBody = (LinearLayout) convertView.findViewById(R.id.ll_news_text_body);
                    mViewHolder3.mTvNewsText = (TextView) convertView.findViewById(R.id.tv_news_text);
                    mViewHolder3.mTvComment = (TextView) convertView.findViewById(R.id.tv_comment);
                    mViewHolder3.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    mViewHolder3.iv_right_image = (ImageView) convertView.findViewById(R.id.iv_right_image);
                    mViewHolder3.mLlComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
                    mViewHolder3.mTvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
                    mViewHolder3.mLlZan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
                    mViewHolder3.mTvZanNum = (TextView) convertView.findViewById(R.id.tv_zan_num);
                    mViewHolder3.mIvShare = (ImageView) convertView.findViewById(R.id.iv_share);
                    mViewHolder3.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                    convertView.setTag(mViewHolder3);
                    break;
            }

        } else {
            // ListView only passes back a view that came from a row of the same type, so the tag
            // cast matches the holder created above for that type.
            switch (type) {
                case TYPE_VIDEO:
                    mViewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_TEXT:
                case TYPE_IMAGE:
                    mViewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_RIGHT_IMAGE:
                    mViewHolder3 = (ViewHolder3) convertView.getTag();
                    break;
            }
        }

// ======================================================
//                     一、视频布局的数据
// ======================================================
        switch (type) {
            // Nothing is bound for video rows, and the view is returned as inflated or recycled.
            case TYPE_VIDEO:  //视频
                break;

// ======================================================
//                     二、文字+1（左）+2+3布局的数据
// ======================================================
            case TYPE_TEXT:
            case TYPE_IMAGE:
               // list里面的数据
                final AuthorArticleListBean.DataBean.ListBean textData =
                        list.get(position);
                // 顶部头像
                Glide.with(context.getApplicationContext()).load(detailsBean.getHeadimg()).
                        apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mViewHolder2.mIvHead);
                mViewHolder2.mTvNickname.setText(detailsBean.getNickname());
                // 简介
                mViewHolder2.mTvJianjie.setText(detailsBean.getAuth_intro());
                mViewHolder2.mTvNewsText.setText(textData.getTitle());
                // 图片
                if(textData.getTitleimg_num()==1){
                    // titleimg_num sets how many of the first URLs are loaded, in order, into the
                    // three slots, and unused slots go INVISIBLE so they keep their space. Each
                    // branch sets all three visibilities because a recycled row keeps those of its
                    // previous article. Example: 2 loads indices 0 and 1 and hides the third slot.
                    Glide.with(context.getApplicationContext()).load(textData.getTitleimg().get(0)).
                            into(mViewHolder2.mIvImageOne);
                    mViewHolder2.mIvImageOne.setVisibility(View.VISIBLE);
                    mViewHolder2.mIvImageTwo.setVisibility(View.INVISIBLE);
                    mViewHolder2.mIvImageThree.setVisibility(View.INVISIBLE);
                }else if(textData.getTitleimg_num()==2){
                    Glide.with(context.getApplicationContext()).load(textData.getTitleimg().get(0)).
                            into(mViewHolder2.mIvImageOne);
                    Glide.with(context.getApplicationContext()).load(textData.getTitleimg().get(1)).
                            into(mViewHolder2.mIvImageTwo);
                    mViewHolder2.mIvImageOne.setVisibility(View.VISIBLE);
                    mViewHolder2.mIvImageTwo.setVisibility(View.VISIBLE);
                    mViewHolder2.mIvImageThree.setVisibility(View.INVISIBLE);
                }else if(textData.getTitleimg_num()==3){
                    Glide.with(context.getApplicationContext()).load(textData.getTitleimg().get(0)).
                            into(mViewHolder2.mIvImageOne);
                    Glide.with(context.getApplicationContext()).load(textData.getTitleimg().get(1)).
                            into(mViewHolder2.mIvImageTwo);
                    Glide.with(context.getApplicationContext()).load(textData.getTitleimg().get(2)).
                            into(mViewHolder2.mIvImageThree);
                    mViewHolder2.mIvImageOne.setVisibility(View.VISIBLE);
                    mViewHolder2.mIvImageTwo.setVisibility(View.VISIBLE);
                    mViewHolder2.mIvImageThree.setVisibility(View.VISIBLE);
                }else{
                    // Counts other than 1 to 3, including 0, hide all three slots and load no
                    // image.
                    mViewHolder2.mIvImageOne.setVisibility(View.INVISIBLE);
                    mViewHolder2.mIvImageTwo.setVisibility(View.INVISIBLE);
                    mViewHolder2.mIvImageThree.setVisibility(View.INVISIBLE);
                }
                // 底部评论布局
                if ("0".equals(textData.getIs_like())) {
                    // When is_like is "0" the label shows the author_zan_zi string. Any other
                    // value is shown as the label's text itself, and the next check applies the
                    // same test to choose the empty or filled icon.
                    mViewHolder2.mTvZanNum.setText(context.getResources().getString(R.string.author_zan_zi));
                }else{
                    mViewHolder2.mTvZanNum.setText(textData.getIs_like());
                }
                if ("0".equals(textData.getIs_like())) {
                    mViewHolder2.iv_zan.setImageResource(R.mipmap.information_zan_false);
                }else{
                    mViewHolder2.iv_zan.setImageResource(R.mipmap.information_zan_true);
                }
                // The count and the label are joined as text. For example, a comment_num of 5
                // gives "5" followed by the comment string.
                mViewHolder2.mTvComment.setText(textData.getComment_num()+context.getResources().getText(R.string.comment));
                mViewHolder2.mTvTime.setText(textData.getCreate_time());
                // 关注事件
                mViewHolder2.mIvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Listeners are replaced on every bind so a recycled row acts for its
                        // current author and article. Follow sends the app's stored user id, the
                        // header author's id and the shared handler.
                        Working.getFollowUser(context,((MyApplication)context.getApplicationContext()).userId,detailsBean.getId(),handler);
                    }
                });
                // 点赞事件
                mViewHolder2.mLlZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like sends the user id, this article's uuid, the handler and the
                        // position captured from this getView call, so each listener carries the
                        // row it was bound for.
                        Working.isZan(context,((MyApplication)context.getApplicationContext()).userId,textData.getArticle_uuid(),handler,position);
                    }
                });
                break;

// ======================================================
//                     三、文字+右侧图片布局的数据
// ======================================================
            case TYPE_RIGHT_IMAGE:  //图片
                // Right-image rows only get the placeholder image. No text or listener is set on
                // them here.
                mViewHolder3.iv_right_image.setImageResource(R.mipmap.zhanwei_center);
                break;

        }
        return convertView;
    }
    /**
     * Views of item_author_one for video rows, found once at inflation and read back from the tag
     * on reuse.
     */
    public class ViewHolder1 {
        ImageView mIvHead;
        ImageView mIvFollow;
        TextView mTvNickname;
        TextView mTvJianjie;
        ImageView mIvVideo;
        TextView mTvNewsText;
        TextView mTvPlayNum;
        TextView mTvTime;
        LinearLayout mLlComment;
        TextView mTvCommentNum;
        LinearLayout mLlZan;
        TextView mTvZanNum;
        ImageView mIvShare;
        ImageView iv_zan;
    }

    /**
     * Views of item_author_two for text and image rows. The three image slots are the ones shown
     * or hidden according to titleimg_num.
     */
    public class ViewHolder2 {
        ImageView mIvHead;
        ImageView mIvFollow;
        TextView mTvNickname;
        TextView mTvJianjie;
        TextView mTvNewsText;
        LinearLayout mLlImagesBody;
        ImageView mIvImageOne;
        ImageView mIvImageTwo;
        ImageView mIvImageThree;
        TextView mTvComment;
        TextView mTvTime;
        LinearLayout mLlComment;
        TextView mTvCommentNum;
        LinearLayout mLlZan;
        TextView mTvZanNum;
        ImageView mIvShare;
        ImageView iv_zan;
    }

    /**
     * Views of item_author_three for right-image rows. During binding only iv_right_image is
     * written.
     */
    public class ViewHolder3 {
        ImageView mIvHead;
        ImageView mIvFollow;
        TextView mTvNickname;
        TextView mTvJianjie;
        LinearLayout mLlNewsTextBody;
        TextView mTvNewsText;
        TextView mTvComment;
        TextView mTvTime;
        ImageView iv_right_image;
        LinearLayout mLlComment;
        TextView mTvCommentNum;
        LinearLayout mLlZan;
        TextView mTvZanNum;
        ImageView mIvShare;
        ImageView iv_zan;
    }
}
