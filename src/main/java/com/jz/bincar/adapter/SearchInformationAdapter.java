/*
 * Renders search results for articles and videos in a ListView, choosing one of three row layouts
 * per item from its type field and its titleimg_is_big flag. getItemViewType maps each item to a
 * view-type constant, getView uses that constant both to inflate and to recover the matching
 * holder from a recycled view, and then binds author, title, comment count, time and up to three
 * cover images with Glide. Exceptions inside the text-and-image branches are caught so a row is
 * still returned, with its images hidden or cleared.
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
import com.jz.bincar.R;
import com.jz.bincar.bean.SearchVideoBean;

import java.util.List;

public class SearchInformationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<SearchVideoBean.DataBean> list;
    private TextView textView;
    private Handler handler;
    /**
     * The four constants double as view-type indices, so each must stay between 0 and
     * getViewTypeCount() minus one.
     */
    private static final int TYPE_VIDEO = 0;
    //图文
    private static final int TYPE_TEXT = 1;
    //只带图片
    private static final int TYPE_IMAGE = 2;

    //只带图片右侧布局
    private static final int TYPE_RIGHT_IMAGE = 3;


    public SearchInformationAdapter(Context context, List<SearchVideoBean.DataBean> list, Handler handler,
                                    TextView textView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.handler = handler;
        this.textView = textView;

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle bin per view type and indexes it by the value getItemViewType
        // returns, so every returned value must be below this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The type string is read with equals, so it must be non-null. Worked through: type "1"
        // gives TYPE_TEXT (1); type "2" with titleimg_is_big "0" gives TYPE_RIGHT_IMAGE (3), and
        // with any other non-null flag TYPE_IMAGE (2); "video" gives 0 and "right" gives 3.
        if (list.get(position).getType().equals("1")) {
            return TYPE_TEXT;
        } else if (list.get(position).getType().equals("2")) {
            if (list.get(position).getTitleimg_is_big().equals("0")) {
                return TYPE_RIGHT_IMAGE;
            }
            //普通图文
            return TYPE_IMAGE;
        } else if (list.get(position).getType().equals("video")){
            return TYPE_VIDEO;
        }else if (list.get(position).getType().equals("right")){
            return TYPE_RIGHT_IMAGE;
        }
        // BaseAdapter's default returns 0, so any other type string is treated as TYPE_VIDEO.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 vh1 = null;
        ViewHolder2 vh2 = null;
        ViewHolder3 vh3 = null;
        // The type is computed before the recycle check because it decides both which layout to
        // inflate and which holder class the tag is cast to; ListView only passes back a
        // convertView created for the same view type, so the cast matches.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == TYPE_VIDEO) {
                vh1 = new ViewHolder1();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_one, parent, false);
                vh1.mIvHead = (ImageView) convertView.findViewById(R.id.iv_head);
                vh1.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
                vh1.mIvFollow = (ImageView) convertView.findViewById(R.id.iv_follow);
                vh1.mTvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                vh1.mTvJianjie = (TextView) convertView.findViewById(R.id.tv_jianjie);

                vh1.mIvVideo = (ImageView) convertView.findViewById(R.id.iv_video);
                vh1.mTvNewsText = (TextView) convertView.findViewById(R.id.tv_news_text);
                vh1.mTvPlayNum = (TextView) convertView.findViewById(R.id.tv_play_num);
                vh1.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(vh1);
            } else if (type == TYPE_TEXT || type == TYPE_IMAGE) {
                vh2 = new ViewHolder2();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_information_two, parent, false);
                vh2.mTvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                vh2.mTvNewsText = (TextView) convertView.findViewById(R.id.tv_news_text);

                vh2.mLlImagesBody = (LinearLayout) convertView.findViewById(R.id.ll_images_body);
                vh2.mIvImageOne = (ImageView) convertView.findViewById(R.id.iv_image_one);
                vh2.mIvImageTwo = (ImageView) convertView.findViewById(R.id.iv_image_two);
                vh2.mIvImageThree = (ImageView) convertView.findViewById(R.id.iv_image_three);
                vh2.mTvComment = (TextView) convertView.findViewById(R.id.tv_comment);
                vh2.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(vh2);
            } else if (type == TYPE_RIGHT_IMAGE) {
                vh3 = new ViewHolder3();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_information_three, parent, false);
                vh3.mTvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                vh3.mLlNewsTextBody = (LinearLayout) convertView.findViewById(R.id.ll_news_text_body);
                vh3.mTvNewsText = (TextView) convertView.findViewById(R.id.tv_news_text);
                vh3.mTvComment = (TextView) convertView.findViewById(R.id.tv_comment);
                vh3.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
                vh3.mIvRightImage = (ImageView) convertView.findViewById(R.id.iv_right_image);
                convertView.setTag(vh3);
            }
        } else {
            if (type == TYPE_VIDEO) {
                vh1 = (ViewHolder1) convertView.getTag();
            } else if (type == TYPE_TEXT || type == TYPE_IMAGE) {
                vh2 = (ViewHolder2) convertView.getTag();
            } else if (type == TYPE_RIGHT_IMAGE) {
                vh3 = (ViewHolder3) convertView.getTag();
            }
        }
        if (type == TYPE_VIDEO) {


        } else if (type == TYPE_TEXT || type == TYPE_IMAGE) {
            //图文

            try {
                // The try also wraps the text setters, so any exception in this branch ends in the
                // catch, which hides all three image slots and leaves whichever texts were already
                // set.
                SearchVideoBean.DataBean bean = list.get(position);
                vh2.mTvNickname.setText(bean.getAuthor_nickname());
                vh2.mTvNewsText.setText(bean.getTitle());
                // The count and the comment string resource are joined with no separator; for
                // example a count of 5 becomes 5 followed directly by that string.
                vh2.mTvComment.setText(bean.getComment_num() + context.getResources().getText(R.string.comment).toString());
                vh2.mTvTime.setText(bean.getCreate_time());
                // titleimg_num decides how many slots are filled; if the titleimg list is shorter,
                // get throws and the catch below hides the images.
                if (bean.getTitleimg_num() == 1) {
                    Glide.with(context).load(bean.getTitleimg().get(0)).into(vh2.mIvImageOne);
                    vh2.mIvImageOne.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the unused slots' space in the row, so the
                    // filled slots stay where they would be with three images.
                    vh2.mIvImageTwo.setVisibility(View.INVISIBLE);
                    vh2.mIvImageThree.setVisibility(View.INVISIBLE);
                } else if (bean.getTitleimg_num() == 2) {
                    Glide.with(context).load(bean.getTitleimg().get(0)).into(vh2.mIvImageOne);
                    Glide.with(context).load(bean.getTitleimg().get(1)).into(vh2.mIvImageTwo);

                    vh2.mIvImageOne.setVisibility(View.VISIBLE);
                    vh2.mIvImageTwo.setVisibility(View.VISIBLE);
                    vh2.mIvImageThree.setVisibility(View.INVISIBLE);
                } else if (bean.getTitleimg_num() == 3) {
                    Glide.with(context).load(bean.getTitleimg().get(0)).into(vh2.mIvImageOne);
                    Glide.with(context).load(bean.getTitleimg().get(1)).into(vh2.mIvImageTwo);
                    Glide.with(context).load(bean.getTitleimg().get(2)).into(vh2.mIvImageThree);
                    vh2.mIvImageOne.setVisibility(View.VISIBLE);
                    vh2.mIvImageTwo.setVisibility(View.VISIBLE);
                    vh2.mIvImageThree.setVisibility(View.VISIBLE);
                } else {
                    // Zero, or any count above three, collapses every slot with GONE, so the row
                    // shows text only.
                    vh2.mIvImageOne.setVisibility(View.GONE);
                    vh2.mIvImageTwo.setVisibility(View.GONE);
                    vh2.mIvImageThree.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                vh2.mIvImageOne.setVisibility(View.GONE);
                vh2.mIvImageTwo.setVisibility(View.GONE);
                vh2.mIvImageThree.setVisibility(View.GONE);
            }

        } else if (type == TYPE_RIGHT_IMAGE) {
            //右边带图
            try {
                SearchVideoBean.DataBean bean = list.get(position);
                vh3.mTvNickname.setText(bean.getAuthor_nickname());
                vh3.mTvNewsText.setText(bean.getTitle());
                vh3.mTvComment.setText(bean.getComment_num() + context.getResources().getText(R.string.comment).toString());
                vh3.mTvTime.setText(bean.getCreate_time());
                // Reads the first image without checking titleimg_num, so an item with no images
                // throws; the catch below clears the image, leaving the earlier text set.
                Glide.with(context).load(bean.getTitleimg().get(0)).into(vh3.mIvRightImage);
            } catch (Exception e) {
                // Loading null into the target cancels any pending request for it and clears the
                // image a recycled row may still show.
                Glide.with(context).load((String) null).into(vh3.mIvRightImage);
            }
        }
        return convertView;
    }

    /**
     * Holder for TYPE_VIDEO rows, filled from item_news_one.
     */
    public class ViewHolder1 {
        ImageView mIvHead;
        ImageView iv_vip;
        ImageView mIvFollow;
        TextView mTvNickname;
        TextView mTvJianjie;
        ImageView mIvVideo;
        TextView mTvNewsText;
        TextView mTvPlayNum;
        TextView mTvTime;
    }

    /**
     * Holder shared by TYPE_TEXT and TYPE_IMAGE rows.
     */
    public class ViewHolder2 {
        TextView mTvNickname;
        TextView mTvNewsText;
        LinearLayout mLlImagesBody;
        ImageView mIvImageOne;
        ImageView mIvImageTwo;
        ImageView mIvImageThree;
        TextView mTvComment;
        TextView mTvTime;
    }

    /**
     * Holder for TYPE_RIGHT_IMAGE rows, with a single cover image view.
     */
    public class ViewHolder3 {
        TextView mTvNickname;
        LinearLayout mLlNewsTextBody;
        TextView mTvNewsText;
        TextView mTvComment;
        TextView mTvTime;
        ImageView mIvRightImage;
    }


}
