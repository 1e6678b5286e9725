/*
 * Turns a list of gift beans into reusable rows for an AdapterView. Each row shows the gift image
 * (loaded with Glide), its name, its coin price with a fixed currency suffix, and a red or gray
 * border chosen by the bean's select flag. Child views are looked up once per inflated row and
 * kept in a tagged holder for reuse. Taps on a row are passed as a position to one optional
 * listener. The adapter never changes the select flags itself, so a border changes only when a
 * flag in the shared list changes and the row is bound again.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jz.bincar.R;
import com.jz.bincar.bean.RewardGiftBean;

import java.util.List;

public class RewardGiftAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private final Context context;
    /**
     * 房间礼物列表
     */
    List<RewardGiftBean.DataBean.GiftBean> dataList;


    public RewardGiftAdapter(Context mContext, List<RewardGiftBean.DataBean.GiftBean> dataList) {
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return i;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHodler {
        ImageView iv_gift;
        TextView tv_gift_name;
        TextView tv_gift_coin;
        RelativeLayout rl_room_gift;
        LinearLayout ll_gifts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHodler holder;
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_reward_gift, null);
            holder.iv_gift = convertView.findViewById(R.id.iv_gift);
            holder.tv_gift_name = convertView.findViewById(R.id.tv_gift_name);
            holder.tv_gift_coin = convertView.findViewById(R.id.tv_gift_coin);
            holder.rl_room_gift = convertView.findViewById(R.id.rl_room_gift);
            holder.ll_gifts = convertView.findViewById(R.id.ll_gifts);
            // The tag carries the holder so a recycled convertView can reuse it in the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        Glide.with(context).load(dataList.get(position).getImg()).into(holder.iv_gift);
        holder.tv_gift_name.setText(dataList.get(position).getName());
        // For example, a coin value of 10 shows as "10滨果币".
        holder.tv_gift_coin.setText(dataList.get(position).getCoin() + "滨果币");
        // A new listener is set on every bind because a recycled row may now stand for another
        // position. The listener field is read at tap time, so a listener registered later still
        // gets taps.
        holder.rl_room_gift.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.setOnItemClickListener(position);
            }
        });


        // Both branches set the border, so a recycled row never keeps the previous item's
        // selection look.
        if (dataList.get(position).isSelect()) {
            holder.ll_gifts.setBackgroundResource(R.drawable.shape_red_stroke);
        } else {
            holder.ll_gifts.setBackgroundResource(R.drawable.shape_gray_stroke);
        }


        return convertView;
    }


    /**
     * Only one listener is held; while it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void setOnItemClickListener(int pos);
    }


}
