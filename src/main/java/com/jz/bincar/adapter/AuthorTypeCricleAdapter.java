/*
 * Feeds a ListView with group rows. Each row shows the group's logo and name, its creator's
 * nickname, up to four member avatars, the member count and an intro. getView inflates
 * item_author_four only when no recycled view is given and caches its views in a holder set as the
 * tag. It then binds the bean at that position on every call. Avatars are circle-cropped through
 * Glide with the application context, and the number of visible avatar slots follows the size of
 * the bean's headimgs list.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jz.bincar.R;
import com.jz.bincar.bean.eventbean.AuthorCricleListBean;
import com.jz.bincar.utils.MyUtils;

import java.util.List;

public class AuthorTypeCricleAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    /**
     * Held by reference and read on each getView. A null list counts as zero rows.
     */
    List<AuthorCricleListBean.DataBean.ListBean> list;

    public AuthorTypeCricleAdapter(Context context, List<AuthorCricleListBean.DataBean.ListBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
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
        // The id is the position itself, so it follows the row slot, not the group.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        View view;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            // Inflated with a null root, so layout_ attributes on the layout's root element are
            // not applied.
            view = inflater.inflate(R.layout.item_author_four, null);
            viewHodler.mIvHead = (ImageView) view.findViewById(R.id.iv_head);
            viewHodler.mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            viewHodler.mTvAuthorName = (TextView) view.findViewById(R.id.tv_author_name);
            viewHodler.mIvPeopleOne = (ImageView) view.findViewById(R.id.iv_people_one);
            viewHodler.mIvPeopleTwo = (ImageView) view.findViewById(R.id.iv_people_two);
            viewHodler.mIvPeopleThree = (ImageView) view.findViewById(R.id.iv_people_three);
            viewHodler.mIvPeopleFour = (ImageView) view.findViewById(R.id.iv_people_four);
            viewHodler.mTvPeopleNum = (TextView) view.findViewById(R.id.tv_people_num);
            viewHodler.mTvGroupText = (TextView) view.findViewById(R.id.tv_group_text);
            view.setTag(viewHodler);
        } else {
            // A recycled view already carries its holder, so no view lookups repeat. Everything
            // below is rebound because the view still shows its previous group.
            view = convertView;
            viewHodler = (ViewHodler) view.getTag();
        }
        // The bean is fetched by position on every call, so the row reflects whatever the shared
        // list holds at that index now.
        AuthorCricleListBean.DataBean.ListBean bean = list.get(position);
        // Logo, name and creator are set on every call, overwriting whatever a recycled row
        // showed.
        Glide.with(context.getApplicationContext()).load(bean.getLogo()).
                apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHodler.mIvHead);
        viewHodler.mTvNickname.setText(bean.getName());
        viewHodler.mTvAuthorName.setText(bean.getCreate_nickname());
        // Sizes of four or more show the first four avatars. A null list runs no branch, so the
        // slots keep their visibility and images from whatever row last used this view.
        if(bean.getHeadimgs()!=null){
            // Each case sets all four slots, because a recycled row keeps the visibility of its
            // previous group. Slots beyond the list size are INVISIBLE and keep their space.
            // Example: a size of 3 loads indices 0 to 2 and hides the fourth slot.
            switch (bean.getHeadimgs().size()){
                // An empty list hides every slot and loads no image.
                case 0:
                    viewHodler.mIvPeopleOne.setVisibility(View.INVISIBLE);
                    viewHodler.mIvPeopleTwo.setVisibility(View.INVISIBLE);
                    viewHodler.mIvPeopleThree.setVisibility(View.INVISIBLE);
                    viewHodler.mIvPeopleFour.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    viewHodler.mIvPeopleOne.setVisibility(View.VISIBLE);
                    viewHodler.mIvPeopleTwo.setVisibility(View.INVISIBLE);
                    viewHodler.mIvPeopleThree.setVisibility(View.INVISIBLE);
                    viewHodler.mIvPeopleFour.setVisibility(View.INVISIBLE);
                    Glide.with(context.getApplicationContext()).load(bean.getHeadimgs().get(0)).
                            apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHodler.mIvPeopleOne);
                    break;
                case 2:
                    viewHodler.mIvPeopleOne.setVisibility(View.VISIBLE);
                    viewHodler.mIvPeopleTwo.setVisibility(View.VISIBLE);
                    viewHodler.mIvPeopleThree.setVisibility(View.INVISIBLE);
                    viewHodler.mIvPeopleFour.setVisibility(View.INVISIBLE);
                    Glide.with(context.getApplicationContext()).load(bean.getHeadimgs().get(0)).
                            apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHodler.mIvPeopleOne);
                    Glide.with(context.getApplicationContext()).load(bean.getHeadimgs().get(1)).
                            apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHodler.mIvPeopleTwo);
                    break;
                case 3:
                    viewHodler.mIvPeopleOne.setVisibility(View.VISIBLE);
                    viewHodler.mIvPeopleTwo.setVisibility(View.VISIBLE);
                    viewHodler.mIvPeopleThree.setVisibility(View.VISIBLE);
                    viewHodler.mIvPeopleFour.setVisibility(View.INVISIBLE);
                    Glide.with(context.getApplicationContext()).load(bean.getHeadimgs().get(0)).
                            apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHodler.mIvPeopleOne);
                    Glide.with(context.getApplicationContext()).load(bean.getHeadimgs().get(1)).
                            apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHodler.mIvPeopleTwo);
                    Glide.with(context.getApplicationContext()).load(bean.getHeadimgs().get(2)).
                            apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHodler.mIvPeopleThree);
                    break;
                default:
                    viewHodler.mIvPeopleOne.setVisibility(View.VISIBLE);
                    viewHodler.mIvPeopleTwo.setVisibility(View.VISIBLE);
                    viewHodler.mIvPeopleThree.setVisibility(View.VISIBLE);
                    viewHodler.mIvPeopleFour.setVisibility(View.VISIBLE);
                    Glide.with(context.getApplicationContext()).load(bean.getHeadimgs().get(0)).
                            apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHodler.mIvPeopleOne);
                    Glide.with(context.getApplicationContext()).load(bean.getHeadimgs().get(1)).
                            apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHodler.mIvPeopleTwo);
                    Glide.with(context.getApplicationContext()).load(bean.getHeadimgs().get(2)).
                            apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHodler.mIvPeopleThree);
                    Glide.with(context.getApplicationContext()).load(bean.getHeadimgs().get(3)).
                            apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHodler.mIvPeopleFour);
                    break;
            }
        }
        // The count and the label are joined as text. For example, a user_num of 12 gives "12"
        // followed by the named_member string.
        viewHodler.mTvPeopleNum.setText(bean.getUser_num()+context.getResources().getString(R.string.named_member));
        // The intro is shown only when MyUtils.isStringBoolean accepts it. Otherwise the text is
        // cleared so a recycled row does not keep the previous group's intro.
        if(MyUtils.isStringBoolean(bean.getIntro())){
            viewHodler.mTvGroupText.setText(bean.getIntro());
        }else{
            viewHodler.mTvGroupText.setText("");
        }
        return view;
    }

    /**
     * Cached views of one item_author_four row, found once at inflation and read back from the tag
     * on reuse.
     */
    public class ViewHodler {
        ImageView iv_head;
        TextView tv_type;
        TextView tv_money;

        ImageView mIvHead;
        TextView mTvNickname;
        TextView mTvAuthorName;
        ImageView mIvPeopleOne;
        ImageView mIvPeopleTwo;
        ImageView mIvPeopleThree;
        ImageView mIvPeopleFour;
        TextView mTvPeopleNum;
        TextView mTvGroupText;
    }

}
