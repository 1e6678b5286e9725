/*
 * Feeds a list view with one row per article, picking among three row layouts from each article's
 * type string and its big-title-image flag. getItemViewType maps those strings to one of four type
 * constants. getView uses that constant to inflate a new row and tag it with the matching holder,
 * or to read the holder back from a recycled row, before filling it. Text and image rows share one
 * layout and holder, and right-image rows use another. Every row takes its avatar and nickname
 * from the single user object given at construction, and its title, time, counts and images from
 * the article at that position.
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
import com.jz.bincar.bean.MArticleSuccessListBean;

import java.util.List;

public class MArticleSendAuccessAdapter extends BaseAdapter {

    private Context context;
    /**
     * Articles shown one per row; getCount reports zero rows when this is null.
     */
    private List<MArticleSuccessListBean.DataBean.ArticleBean> list;
    private LayoutInflater inflater;
    private TextView textview;
    /**
     * User whose avatar and nickname fill the header of every row, whatever article the row shows.
     */
    private MArticleSuccessListBean.DataBean.UserBean detailsBean;
    private Handler handler;

    public MArticleSendAuccessAdapter(Context mContext, List<MArticleSuccessListBean.DataBean.ArticleBean> list, TextView textview, MArticleSuccessListBean.DataBean.UserBean detailsBean, Handler handler) {
        this.context = mContext;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.textview = textview;
        this.detailsBean = detailsBean;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view asks for no rows.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The row position doubles as the item ID.
        return index;
    }

    /**
     * 视频
     */
    public class ViewHolder1 {
        /**
         * Child views of the video row layout, kept as the row's tag so a recycled row can be
         * refilled without calling findViewById again.
         */
        ImageView mIvHead, mIvFollow, mIvVideo, mIvShare, iv_zan;
        TextView mTvNickname, mTvJianjie, mTvNewsText, mTvPlayNum, mTvTime, mTvCommentNum, mTvZanNum, tv_read_num;
        LinearLayout mLlComment, mLlZan;
    }

    /**
     * 文章
     */
    public class ViewHolder2 {
        /**
         * Child views of the layout shared by text and image rows, with up to three title image
         * slots.
         */
        ImageView mIvHead, mIvFollow, mIvImageOne, mIvImageTwo, mIvImageThree, mIvShare, iv_zan;
        TextView mTvNickname, mTvJianjie, mTvNewsText, mTvComment, mTvTime, mTvCommentNum, mTvZanNum, tv_read_num;
        LinearLayout mLlImagesBody, mLlComment, mLlZan;
    }

    /**
     * 右侧图片
     */
    public class ViewHolder3 {
        /**
         * Child views of the layout that shows one image beside the title.
         */
        ImageView mIvHead, mIvFollow, mIvShare, iv_zan, iv_right_image;
        TextView mTvNickname, mTvJianjie, mTvNewsText, mTvComment, mTvTime, mTvCommentNum, mTvZanNum, tv_read_num;
        LinearLayout mLlNewsTextBody, mLlComment, mLlZan;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest type constant, which is 3, because the list view keeps
        // one recycle pool for each type index from 0 to this count minus one.
        return 4;
    }

    /**
     * Values returned by getItemViewType; they index the recycle pools counted by
     * getViewTypeCount.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_RIGHT_IMAGE = 3;

    @Override
    public int getItemViewType(int position) {
        // Type "1" gives TYPE_TEXT. Type "2" splits on titleimg_is_big: "0" gives the right-image
        // layout and any other value gives TYPE_IMAGE. "video" and "right" map directly. Because
        // equals is called on the returned strings, the type must be non-null, and so must the
        // flag when the type is "2".
        if (list.get(position).getType().equals("1")) {
            return TYPE_TEXT;
        } else if (list.get(position).getType().equals("2")) {
            if (list.get(position).getTitleimg_is_big().equals("0")) {
                return TYPE_RIGHT_IMAGE;
            } else {
                return TYPE_IMAGE;
            }
        } else if (list.get(position).getType().equals("video")) {
            return TYPE_VIDEO;
        } else if (list.get(position).getType().equals("right")) {
            return TYPE_RIGHT_IMAGE;
        }
        // Any other type string falls back to BaseAdapter's default of 0, which equals TYPE_VIDEO,
        // so such rows get the video layout.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Only the holder for this row's type is assigned below; the other two stay null.
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        int type = getItemViewType(i);
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // children looked up once.
        if (convertView == null) {
            switch (type) {
                case TYPE_VIDEO:
                    holder1 = new ViewHolder1();
                    // Passing the parent with attachToRoot false gives the row layout params from
                    // the list while leaving it to the list view to attach the row.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_success_one, parent, false);
                    holder1.mIvHead = (ImageView) convertView.findViewById(R.id.iv_head);
                    holder1.mIvFollow = (ImageView) convertView.findViewById(R.id.iv_follow);
                    holder1.mTvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                    holder1.mTvJianjie = (TextView) convertView.findViewById(R.id.tv_jianjie);
                    holder1.mIvVideo = (ImageView) convertView.findViewById(R.id.iv_video);
                    holder1.mTvNewsText = (TextView) convertView.findViewById(R.id.tv_news_text);
                    holder1.mTvPlayNum = (TextView) convertView.findViewById(R.id.tv_play_num);
                    holder1.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    holder1.mLlComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
                    holder1.mTvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
                    holder1.mLlZan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
                    holder1.mTvZanNum = (TextView) convertView.findViewById(R.id.tv_zan_num);
                    holder1.mIvShare = (ImageView) convertView.findViewById(R.id.iv_share);
                    holder1.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                    holder1.tv_read_num = convertView.findViewById(R.id.tv_read_num);
                    // Storing the holder as the tag lets the recycled-row branch below skip the
                    // lookups.
                    convertView.setTag(holder1);
                    break;
                case TYPE_TEXT:
                // Text and image rows fall through to the same layout and holder, so a recycled
                // text row can be reused for an image row and the other way round.
                case TYPE_IMAGE:
                    holder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_success_two, parent, false);
                    holder2.mIvHead = (ImageView) convertView.findViewById(R.id.iv_head);
                    holder2.mIvFollow = (ImageView) convertView.findViewById(R.id.iv_follow);
                    holder2.mTvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                    holder2.mTvJianjie = (TextView) convertView.findViewById(R.id.tv_jianjie);
                    holder2.mTvNewsText = (TextView) convertView.findViewById(R.id.tv_news_text);
                    holder2.mLlImagesBody = (LinearLayout) convertView.findViewById(R.id.ll_images_body);
                    holder2.mIvImageOne = (ImageView) convertView.findViewById(R.id.iv_image_one);
                    holder2.mIvImageTwo = (ImageView) convertView.findViewById(R.id.iv_image_two);
                    holder2.mIvImageThree = (ImageView) convertView.findViewById(R.id.iv_image_three);
                    holder2.mTvComment = (TextView) convertView.findViewById(R.id.tv_comment);
                    holder2.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    holder2.mLlComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
                    holder2.mTvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
                    holder2.mLlZan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
                    holder2.mTvZanNum = (TextView) convertView.findViewById(R.id.tv_zan_num);
                    holder2.mIvShare = (ImageView) convertView.findViewById(R.id.iv_share);
                    holder2.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                    holder2.tv_read_num = convertView.findViewById(R.id.tv_read_num);
                    convertView.setTag(holder2);
                    break;
                case TYPE_RIGHT_IMAGE:
                    holder3 = new ViewHolder3();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_success_three, parent, false);
                    holder3.mIvHead = (ImageView) convertView.findViewById(R.id.iv_head);
                    holder3.mIvFollow = (ImageView) convertView.findViewById(R.id.iv_follow);
                    holder3.mTvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                    holder3.mTvJianjie = (TextView) convertView.findViewById(R.id.tv_jianjie);
                    holder3.mLlNewsTextBody = (LinearLayout) convertView.findViewById(R.id.ll_news_text_body);
                    holder3.mTvNewsText = (TextView) convertView.findViewById(R.id.tv_news_text);
                    holder3.mTvComment = (TextView) convertView.findViewById(R.id.tv_comment);
                    holder3.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    holder3.iv_right_image = (ImageView) convertView.findViewById(R.id.iv_right_image);
                    holder3.mLlComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
                    holder3.mTvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
                    holder3.mLlZan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
                    holder3.mTvZanNum = (TextView) convertView.findViewById(R.id.tv_zan_num);
                    holder3.mIvShare = (ImageView) convertView.findViewById(R.id.iv_share);
                    holder3.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                    holder3.tv_read_num = convertView.findViewById(R.id.tv_read_num);
                    convertView.setTag(holder3);
                    break;
            }
        } else {
            // The list view only hands back a recycled row from the pool for this same type, so
            // the tag holds the holder class that this type created.
            switch (type) {
                case TYPE_VIDEO:
                    holder1 = (ViewHolder1) convertView.getTag();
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
                // Kept in a final local, as the anonymous listeners below would need it to use the
                // article.
                final MArticleSuccessListBean.DataBean.ArticleBean articleItemBean = list.get(i);
                // The avatar is circle-cropped. Loading through the application context ties the
                // request to the application's lifecycle rather than to a screen.
                Glide.with(context.getApplicationContext())
                        .load(detailsBean.getHeadimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder2.mIvHead);
                holder2.mTvNickname.setText(detailsBean.getNickname());
                // The subtitle under the nickname shows the article's creation time, the same
                // value as mTvTime below.
                holder2.mTvJianjie.setText(articleItemBean.getCreate_time());
                holder2.mTvNewsText.setText(articleItemBean.getTitle());
                List<String> titleImageList = articleItemBean.getTitleimg();
                // The number of title images decides which slots are shown. For example, a list of
                // two loads images 0 and 1 into slots one and two, shows both and hides slot
                // three.
                if (titleImageList != null && titleImageList.size() > 0) {
                    if (titleImageList.size() == 1) {
                        Glide.with(context.getApplicationContext()).load(titleImageList.get(0)).into(holder2.mIvImageOne);
                        holder2.mIvImageOne.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the empty slots' space, so shown images
                        // keep the same width and position whatever the count. Visibility is reset
                        // in every branch because a recycled row may still carry the visibility
                        // set for an earlier article.
                        holder2.mIvImageTwo.setVisibility(View.INVISIBLE);
                        holder2.mIvImageThree.setVisibility(View.INVISIBLE);
                    } else if (titleImageList.size() == 2) {
                        Glide.with(context.getApplicationContext()).load(titleImageList.get(0)).into(holder2.mIvImageOne);
                        Glide.with(context.getApplicationContext()).load(titleImageList.get(1)).into(holder2.mIvImageTwo);
                        holder2.mIvImageOne.setVisibility(View.VISIBLE);
                        holder2.mIvImageTwo.setVisibility(View.VISIBLE);
                        holder2.mIvImageThree.setVisibility(View.INVISIBLE);
                    } else if (titleImageList.size() == 3) {
                        Glide.with(context.getApplicationContext()).load(titleImageList.get(0)).into(holder2.mIvImageOne);
                        Glide.with(context.getApplicationContext()).load(titleImageList.get(1)).into(holder2.mIvImageTwo);
                        Glide.with(context.getApplicationContext()).load(titleImageList.get(2)).into(holder2.mIvImageThree);
                        holder2.mIvImageOne.setVisibility(View.VISIBLE);
                        holder2.mIvImageTwo.setVisibility(View.VISIBLE);
                        holder2.mIvImageThree.setVisibility(View.VISIBLE);
                    } else {
                        // More than three images shows none of them, the same as an empty list.
                        holder2.mIvImageOne.setVisibility(View.INVISIBLE);
                        holder2.mIvImageTwo.setVisibility(View.INVISIBLE);
                        holder2.mIvImageThree.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A null or empty image list hides all three slots.
                    holder2.mIvImageOne.setVisibility(View.INVISIBLE);
                    holder2.mIvImageTwo.setVisibility(View.INVISIBLE);
                    holder2.mIvImageThree.setVisibility(View.INVISIBLE);
                }
                // A like count of exactly "0" shows the like label from resources instead of the
                // digit; any other value, for example "12", is shown as is.
                if("0".equals(articleItemBean.getLike_num())){
                    holder2.mTvZanNum.setText(context.getResources().getString(R.string.author_zan_zi));//赞
                }else{
                    holder2.mTvZanNum.setText(articleItemBean.getLike_num());
                }

                // The comment count is joined directly in front of the localized comment label,
                // for example "5" followed by that text.
                holder2.mTvComment.setText(articleItemBean.getComment_num() + context.getResources().getText(R.string.comment));
                holder2.mTvTime.setText(articleItemBean.getCreate_time());

                //关注
                holder2.mIvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                //赞
                holder2.mLlZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder2.tv_read_num.setText(articleItemBean.getRead_num());
                break;
            case TYPE_RIGHT_IMAGE:
                // Right-image rows show only the first title image and bind the same header,
                // title, time and counts as the text and image rows.
                final MArticleSuccessListBean.DataBean.ArticleBean articleItemBean1 = list.get(i);
                Glide.with(context.getApplicationContext())
                        .load(detailsBean.getHeadimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder3.mIvHead);
                // The title image is circle-cropped like the avatar; any images after the first
                // are not shown.
                Glide.with(context.getApplicationContext())
                        .load(articleItemBean1.getTitleimg().get(0))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder3.iv_right_image);
                holder3.mTvNickname.setText(detailsBean.getNickname());
                holder3.mTvJianjie.setText(articleItemBean1.getCreate_time());
                holder3.mTvNewsText.setText(articleItemBean1.getTitle());
                // Same rule as above: a count of "0" shows the like label instead of the number.
                if("0".equals(articleItemBean1.getLike_num())){
                    holder3.mTvZanNum.setText(context.getResources().getString(R.string.author_zan_zi));//赞
                }else{
                    holder3.mTvZanNum.setText(articleItemBean1.getLike_num());
                }
                // Comment count and label are joined as in the text and image rows.
                holder3.mTvComment.setText(articleItemBean1.getComment_num() + context.getResources().getText(R.string.comment));
                holder3.mTvTime.setText(articleItemBean1.getCreate_time());
                //关注
                holder3.mIvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                //赞
                holder3.mLlZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder3.tv_read_num.setText(articleItemBean1.getRead_num());
                break;
        }
        // Returns the filled row, whether it was newly inflated or recycled.
        return convertView;
    }
}
