/*
 * Feeds a ListView of mixed search results, one row per entry of the shared result list, whose
 * entries may be articles, user groups or live items. getItemViewType maps each entry's
 * search_type, type and titleimg_is_big fields to one of six row types. getView uses that type
 * twice: to pick the layout and holder class when it inflates a new row, and to cast the tag of a
 * recycled one. Text and multi-image articles share one holder and layout, and right-image
 * articles use another. The user row lays out up to four avatars with nicknames beside searchText,
 * which is read at bind time, so a change shows only once rows are rebound.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jz.bincar.R;
import com.jz.bincar.bean.SearchAllBean;

import java.util.List;

public class SearchAllAdapter extends BaseAdapter {

    /**
     * Row type ids handed to ListView. They must stay within 0 to getViewTypeCount() minus 1, here
     * 0 to 5, because ListView keeps one recycle pool per type id.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_RIGHT_IMAGE = 3;
    private static final int TYPE_USER = 4;
    private static final int TYPE_LIVE = 5;

    /**
     * Backing data, kept by reference, so changes the caller makes to this same list are what the
     * next rebind shows.
     */
    private List<SearchAllBean.DataBean> list;
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    private TextView textView;
    /**
     * Query text echoed in every user row; it is read on each bind rather than stored per entry.
     */
    public String searchText = "";

    /**
     * The context is used for inflating rows, reading the comment string resource and starting
     * Glide requests.
     */
    public SearchAllAdapter(Context context, List<SearchAllBean.DataBean> list, Handler handler, TextView textView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.handler = handler;
        this.textView = textView;
    }

    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and never reaches the
        // list.get calls below with it.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when entries are inserted or removed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry object itself; position must be below getCount().
        return list.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return: the six TYPE_
        // constants, 0 to 5.
        return 6;
    }

    /**
     * Example: an article with type "2" and titleimg_is_big "0" gets TYPE_RIGHT_IMAGE (3), the
     * same as type "right"; with any other titleimg_is_big it gets TYPE_IMAGE (2). Article entries
     * need a non-null type, and type "2" needs a non-null titleimg_is_big, since equals is called
     * on those values.
     */
    public int getItemViewType(int position) {
        if ("article".equals(list.get(position).getSearch_type())) {
            if (list.get(position).getType().equals("1")) {
                return TYPE_TEXT;
            } else if (list.get(position).getType().equals("2")) {
                if (list.get(position).getTitleimg_is_big().equals("0")) {
                    return TYPE_RIGHT_IMAGE;
                }
                return TYPE_IMAGE;
            } else if (list.get(position).getType().equals("video")) {
                return TYPE_VIDEO;
            } else if (list.get(position).getType().equals("right")) {
                return TYPE_RIGHT_IMAGE;
            } else {
                // BaseAdapter returns 0 here, so an article with an unrecognised type is laid out
                // as TYPE_VIDEO.
                return super.getItemViewType(position);
            }
        }else if ("user".equals(list.get(position).getSearch_type())) {
            return TYPE_USER;
        }else if ("live".equals(list.get(position).getSearch_type())) {
            return TYPE_LIVE;
        } else {
            // search_type is compared constant-first, so a null value lands here too and also gets
            // 0, the video layout.
            return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder matching the row type gets set below; the others stay null for this
        // call.
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        ViewHolder4 viewHolder4 = null;
        ViewHolder5 viewHolder5 = null;
        View view = convertView;
        // Computed once and used for inflation, holder lookup and binding, so the three steps
        // agree on the row type within this call.
        final int type = getItemViewType(position);
        // ListView only hands back a convertView that was built for the same view type, which is
        // why the recycle branch can cast the tag straight to this type's holder class.
        if (convertView == null) {
            switch (type) {
                case TYPE_VIDEO:
                    viewHolder1 = new ViewHolder1();
                    // Inflating with the parent but attachToRoot false gives the row layout params
                    // from the parent without adding it; the ListView adds the returned view
                    // itself.
                    view = LayoutInflater.from(context).inflate(R.layout.item_news_one, parent, false);
                    viewHolder1.mIvHead = view.findViewById(R.id.iv_head);
                    viewHolder1.iv_vip = view.findViewById(R.id.iv_vip);
                    viewHolder1.mIvFollow = view.findViewById(R.id.iv_follow);
                    viewHolder1.mTvNickname = view.findViewById(R.id.tv_nickname);
                    viewHolder1.mTvJianjie = view.findViewById(R.id.tv_jianjie);
                    viewHolder1.mIvVideo = view.findViewById(R.id.iv_video);
                    viewHolder1.mTvNewsText = view.findViewById(R.id.tv_news_text);
                    viewHolder1.mTvPlayNum = view.findViewById(R.id.tv_play_num);
                    viewHolder1.mTvTime = view.findViewById(R.id.tv_time);
                    view.setTag(viewHolder1);
                    break;
                // Text-only and image articles share one layout and holder; binding tells them
                // apart only by titleimg_num.
                case TYPE_TEXT:
                case TYPE_IMAGE:
                    viewHolder2 = new ViewHolder2();
                    view = LayoutInflater.from(context).inflate(R.layout.item_search_information_two, parent, false);
                    viewHolder2.mTvNickname = view.findViewById(R.id.tv_nickname);
                    viewHolder2.mTvNewsText = view.findViewById(R.id.tv_news_text);
                    viewHolder2.mLlImagesBody = view.findViewById(R.id.ll_images_body);

                    viewHolder2.mIvImageOne = view.findViewById(R.id.iv_image_one);
                    viewHolder2.mIvImageTwo = view.findViewById(R.id.iv_image_two);
                    viewHolder2.mIvImageThree = view.findViewById(R.id.iv_image_three);

                    viewHolder2.mTvComment = view.findViewById(R.id.tv_comment);
                    viewHolder2.mTvTime = view.findViewById(R.id.tv_time);
                    view.setTag(viewHolder2);
                    break;
                case TYPE_RIGHT_IMAGE:
                    viewHolder3 = new ViewHolder3();
                    view = LayoutInflater.from(context).inflate(R.layout.item_search_information_three, parent, false);
                    viewHolder3.mTvNickname = view.findViewById(R.id.tv_nickname);
                    viewHolder3.mLlNewsTextBody = view.findViewById(R.id.ll_news_text_body);
                    viewHolder3.mTvNewsText = view.findViewById(R.id.tv_news_text);
                    viewHolder3.mTvComment = view.findViewById(R.id.tv_comment);
                    viewHolder3.mTvTime = view.findViewById(R.id.tv_time);
                    viewHolder3.mIvRightImage = view.findViewById(R.id.iv_right_image);
                    view.setTag(viewHolder3);
                    break;
                case TYPE_USER:
                    viewHolder4 = new ViewHolder4();
                    view = LayoutInflater.from(context).inflate(R.layout.item_search_user_all, parent, false);
                    viewHolder4.mCtlySearchUserBody = view.findViewById(R.id.ctly_search_user_body);
                    viewHolder4.mTvSearchText = view.findViewById(R.id.tv_search_text);
                    viewHolder4.mIvLineOne = view.findViewById(R.id.iv_line_one);
                    viewHolder4.mTvSearchYonghu = view.findViewById(R.id.tv_search_yonghu);
                    viewHolder4.mIvRightJiantou = view.findViewById(R.id.iv_right_jiantou);

                    viewHolder4.mIvUserIconOne = view.findViewById(R.id.iv_user_icon_one);
                    viewHolder4.mIvUserNicknameOne = view.findViewById(R.id.iv_user_nickname_one);
                    viewHolder4.mIvUserIconTwo = view.findViewById(R.id.iv_user_icon_two);
                    viewHolder4.mIvUserNicknameTwo = view.findViewById(R.id.iv_user_nickname_two);
                    viewHolder4.mIvUserIconThree = view.findViewById(R.id.iv_user_icon_three);
                    viewHolder4.mIvUserNicknameThree = view.findViewById(R.id.iv_user_nickname_three);
                    viewHolder4.mIvUserIconFour = view.findViewById(R.id.iv_user_icon_four);
                    viewHolder4.mIvUserNicknameFour = view.findViewById(R.id.iv_user_nickname_four);

                    view.setTag(viewHolder4);
                    break;
                case TYPE_LIVE:
                    viewHolder5 = new ViewHolder5();
                    // Live rows still get a holder as tag, so the recycle branch finds a non-null
                    // tag of the expected class.
                    view = LayoutInflater.from(context).inflate(R.layout.item_news_three, parent, false);

                    view.setTag(viewHolder5);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_VIDEO:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_TEXT:
                case TYPE_IMAGE:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_RIGHT_IMAGE:
                    viewHolder3 = (ViewHolder3) convertView.getTag();
                    break;
                case TYPE_USER:
                    viewHolder4 = (ViewHolder4) convertView.getTag();
                    break;
                case TYPE_LIVE:
                    viewHolder5 = (ViewHolder5) convertView.getTag();
                    break;
            }
        }
        SearchAllBean.DataBean bean = null;
        switch (type) {
            case TYPE_VIDEO:
                break;
            case TYPE_TEXT:
            case TYPE_IMAGE:
                // Any exception while binding is swallowed, for example when titleimg holds fewer
                // urls than titleimg_num says. Views set before the failure keep their new values,
                // and the rest keep whatever the recycled row showed.
                try {
                    bean = list.get(position);
                    viewHolder2.mTvNickname.setText(bean.getAuthor_nickname());
                    viewHolder2.mTvNewsText.setText(bean.getTitle());
                    // Every branch sets all three visibilities because a recycled row keeps the
                    // previous entry's state. INVISIBLE keeps the unused slots' space, so shown
                    // thumbnails stay in place. For 0 or more than 3 images, GONE removes all
                    // three slots from the layout.
                    if (bean.getTitleimg_num() == 1) {
                        // Example: titleimg_num 1 loads titleimg[0] into the first slot and hides
                        // the other two slots.
                        Glide.with(context).load(bean.getTitleimg().get(0)).into(viewHolder2.mIvImageOne);

                        viewHolder2.mIvImageOne.setVisibility(View.VISIBLE);
                        viewHolder2.mIvImageTwo.setVisibility(View.INVISIBLE);
                        viewHolder2.mIvImageThree.setVisibility(View.INVISIBLE);
                    } else if (bean.getTitleimg_num() == 2) {
                        Glide.with(context).load(bean.getTitleimg().get(0)).into(viewHolder2.mIvImageOne);
                        Glide.with(context).load(bean.getTitleimg().get(1)).into(viewHolder2.mIvImageTwo);

                        viewHolder2.mIvImageOne.setVisibility(View.VISIBLE);
                        viewHolder2.mIvImageTwo.setVisibility(View.VISIBLE);
                        viewHolder2.mIvImageThree.setVisibility(View.INVISIBLE);
                    } else if (bean.getTitleimg_num() == 3) {
                        Glide.with(context).load(bean.getTitleimg().get(0)).into(viewHolder2.mIvImageOne);
                        Glide.with(context).load(bean.getTitleimg().get(1)).into(viewHolder2.mIvImageTwo);
                        Glide.with(context).load(bean.getTitleimg().get(2)).into(viewHolder2.mIvImageThree);

                        viewHolder2.mIvImageOne.setVisibility(View.VISIBLE);
                        viewHolder2.mIvImageTwo.setVisibility(View.VISIBLE);
                        viewHolder2.mIvImageThree.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder2.mIvImageOne.setVisibility(View.GONE);
                        viewHolder2.mIvImageTwo.setVisibility(View.GONE);
                        viewHolder2.mIvImageThree.setVisibility(View.GONE);
                    }

                    // Count and label are concatenated, for example a comment_num of 12 followed
                    // by the text of the comment string resource.
                    viewHolder2.mTvComment.setText(bean.getComment_num() + context.getResources().getText(R.string.comment));
                    viewHolder2.mTvTime.setText(bean.getCreate_time());
                } catch (Exception e) {
                }
            case TYPE_RIGHT_IMAGE:
                try {
                    bean = list.get(position);
                    viewHolder3.mTvNickname.setText(bean.getAuthor_nickname());
                    viewHolder3.mTvNewsText.setText(bean.getTitle());
                    viewHolder3.mTvComment.setText(bean.getComment_num() + context.getResources().getText(R.string.comment));
                    viewHolder3.mTvTime.setText(bean.getCreate_time());
                    // The image loads after the text fields, so a missing first url still leaves
                    // nickname, title, comment count and time set before the catch.
                    Glide.with(context).load(bean.getTitleimg().get(0)).into(viewHolder3.mIvRightImage);
                } catch (Exception e) {
                }
                break;
            case TYPE_USER:
                bean = list.get(position);
                // Shows the current query, not a value from the entry, so every user row shows the
                // same text.
                viewHolder4.mTvSearchText.setText(searchText);
                // At most four users are shown. With 0 to 3 users the later slots are made
                // INVISIBLE; for example, 2 users fill slots one and two and hide three and four.
                // Every branch sets all eight visibilities because recycled rows keep old ones.
                if (bean.getList() != null) {
                    List<SearchAllBean.DataBean.ListBean> liseList = bean.getList();
                    if (liseList.size() == 0) {
                        viewHolder4.mIvUserIconOne.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserNicknameOne.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserIconTwo.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserNicknameTwo.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserIconThree.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserNicknameThree.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserIconFour.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserNicknameFour.setVisibility(View.INVISIBLE);
                    } else if (liseList.size() == 1) {
                        viewHolder4.mIvUserIconOne.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserNicknameOne.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserIconTwo.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserNicknameTwo.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserIconThree.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserNicknameThree.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserIconFour.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserNicknameFour.setVisibility(View.INVISIBLE);
                        // Avatars load through the application context and are cropped to a circle
                        // by CircleCrop before display.
                        Glide.with(context.getApplicationContext())
                                .load(liseList.get(0).getHeadimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(viewHolder4.mIvUserIconOne);
                        viewHolder4.mIvUserNicknameOne.setText(liseList.get(0).getNickname());
                    } else if (liseList.size() == 2) {
                        viewHolder4.mIvUserIconOne.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserNicknameOne.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserIconTwo.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserNicknameTwo.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserIconThree.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserNicknameThree.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserIconFour.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserNicknameFour.setVisibility(View.INVISIBLE);
                        Glide.with(context.getApplicationContext())
                                .load(liseList.get(0).getHeadimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(viewHolder4.mIvUserIconOne);
                        Glide.with(context.getApplicationContext())
                                .load(liseList.get(1).getHeadimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(viewHolder4.mIvUserIconTwo);
                        viewHolder4.mIvUserNicknameOne.setText(liseList.get(0).getNickname());
                        viewHolder4.mIvUserNicknameTwo.setText(liseList.get(1).getNickname());
                    } else if (liseList.size() == 3) {
                        viewHolder4.mIvUserIconOne.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserNicknameOne.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserIconTwo.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserNicknameTwo.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserIconThree.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserNicknameThree.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserIconFour.setVisibility(View.INVISIBLE);
                        viewHolder4.mIvUserNicknameFour.setVisibility(View.INVISIBLE);
                        Glide.with(context.getApplicationContext())
                                .load(liseList.get(0).getHeadimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(viewHolder4.mIvUserIconOne);
                        Glide.with(context.getApplicationContext())
                                .load(liseList.get(1).getHeadimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(viewHolder4.mIvUserIconTwo);
                        Glide.with(context.getApplicationContext())
                                .load(liseList.get(2).getHeadimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(viewHolder4.mIvUserIconThree);
                        viewHolder4.mIvUserNicknameOne.setText(liseList.get(0).getNickname());
                        viewHolder4.mIvUserNicknameTwo.setText(liseList.get(1).getNickname());
                        viewHolder4.mIvUserNicknameThree.setText(liseList.get(2).getNickname());
                    } else {
                        viewHolder4.mIvUserIconOne.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserNicknameOne.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserIconTwo.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserNicknameTwo.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserIconThree.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserNicknameThree.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserIconFour.setVisibility(View.VISIBLE);
                        viewHolder4.mIvUserNicknameFour.setVisibility(View.VISIBLE);
                        Glide.with(context.getApplicationContext())
                                .load(liseList.get(0).getHeadimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(viewHolder4.mIvUserIconOne);
                        Glide.with(context.getApplicationContext())
                                .load(liseList.get(1).getHeadimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(viewHolder4.mIvUserIconTwo);
                        Glide.with(context.getApplicationContext())
                                .load(liseList.get(2).getHeadimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(viewHolder4.mIvUserIconThree);
                        Glide.with(context.getApplicationContext())
                                .load(liseList.get(3).getHeadimg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(viewHolder4.mIvUserIconFour);
                        viewHolder4.mIvUserNicknameOne.setText(liseList.get(0).getNickname());
                        viewHolder4.mIvUserNicknameTwo.setText(liseList.get(1).getNickname());
                        viewHolder4.mIvUserNicknameThree.setText(liseList.get(2).getNickname());
                        viewHolder4.mIvUserNicknameFour.setText(liseList.get(3).getNickname());
                    }
                }
                break;
            case TYPE_LIVE:
                break;
        }
        // On the inflate path this is the new row; on the recycle path it is convertView itself.
        return view;
    }

    /**
     * Views of the video layout, looked up once at inflation and reused each time the row is
     * recycled.
     */
    public class ViewHolder1 {
        ImageView mIvHead, mIvFollow, iv_vip, mIvVideo;
        TextView mTvNickname, mTvTime, mTvPlayNum, mTvNewsText, mTvJianjie;
    }

    /**
     * Shared by TYPE_TEXT and TYPE_IMAGE rows; the three image slots are filled in titleimg order.
     */
    public class ViewHolder2 {
        ImageView mIvImageOne, mIvImageTwo, mIvImageThree;
        LinearLayout mLlImagesBody;
        TextView mTvNickname, mTvNewsText, mTvComment, mTvTime;
    }

    /**
     * Right-image rows show one thumbnail, always titleimg[0], next to the text fields.
     */
    public class ViewHolder3 {
        ImageView mIvRightImage;
        LinearLayout mLlNewsTextBody;
        TextView mTvNickname, mTvNewsText, mTvComment, mTvTime;
    }

    /**
     * mTvSearchText shows searchText, and the four icon and nickname pairs are filled in the order
     * of the entry's user list.
     */
    public class ViewHolder4 {
        ImageView mIvUserIconOne, mIvUserIconTwo, mIvUserIconThree, mIvUserIconFour, mIvLineOne, mIvRightJiantou;
        TextView mTvSearchText, mTvSearchYonghu, mIvUserNicknameOne, mIvUserNicknameTwo, mIvUserNicknameThree, mIvUserNicknameFour;
        ConstraintLayout mCtlySearchUserBody;
    }

    /**
     * Used for live rows; getView fills none of these fields, and the instance serves only as the
     * row's tag.
     */
    public class ViewHolder5 {
        ImageView mIvHead, mIvFollow, iv_vip, iv_right_image;
        TextView mTvNickname, mTvTime, mTvNewsText, mTvComment, mTvJianjie;
        LinearLayout mLlNewsTextBody;
    }
}
