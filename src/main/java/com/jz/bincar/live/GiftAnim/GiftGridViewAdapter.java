/*
 * Supplies one page of a shared gift list to a GridView. The adapter keeps the whole list plus its
 * page index and page size, and maps each grid position to list index page*count+position. Cell
 * views are recycled through a ViewHolder stored in the view's tag, and each bind redraws the
 * selection background from the bean's select flag. A tap passes the shown bean to
 * OnGridViewClickListener, which owns any change to selection.
 */
package com.jz.bincar.live.GiftAnim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jz.bincar.R;

import java.util.List;

public class GiftGridViewAdapter extends BaseAdapter {
    private Context context;
    private int page;
    private int count;
    private List<GiftListBean.DataBean.GiftBean> gifts;
    public OnGridViewClickListener onGridViewClickListener;

    /**
     * Must be called before the adapter is attached, since getCount and getView read this list
     * with no null check.
     */
    public void setGifts(List<GiftListBean.DataBean.GiftBean> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public GiftGridViewAdapter(Context context, int page, int count) {
        this.page = page;
        this.count = count;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Full pages report count and the last reports the remainder, e.g. 19 gifts with count 8:
        // pages 0 and 1 give 8, page 2 gives 19-16=3.
        return gifts.size() <= (page + 1) * count ? gifts.size() - page * count : count;//最后一页只显示剩余的数量
    }

    @Override
    public GiftListBean.DataBean.GiftBean getItem(int position) {
        return gifts.get(page * count + position);//根据page获取相应的数据
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute index in the shared list, not the position within the page.
        return position + count * page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled cell already carries its holder in the tag, so lookups only happen for new
        // cells.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, null);
            viewHolder.grid_fragment_home_item_img = (ImageView)
                    convertView.findViewById(R.id.grid_fragment_home_item_img);
            viewHolder.grid_fragment_home_item_txt = (TextView)
                    convertView.findViewById(R.id.grid_fragment_home_item_txt);

            viewHolder.tv_coin = (TextView)
                    convertView.findViewById(R.id.tv_coin);
            viewHolder.ll_gift_root = (LinearLayout)
                    convertView.findViewById(R.id.ll_gift_root);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Same offset as getItem, so position 0 on page 2 with count 8 reads list index 16.
        final GiftListBean.DataBean.GiftBean catogary = gifts.get(page * count + position);//获得选中的category对象

        // Both branches are needed because a recycled cell keeps the background from the gift it
        // showed before.
        if (catogary.isSelect()) {
            viewHolder.ll_gift_root.setBackgroundResource(R.drawable.shape_live_gift);
        } else {
            viewHolder.ll_gift_root.setBackground(null);
        }
        viewHolder.grid_fragment_home_item_txt.setText(catogary.getName());
        viewHolder.tv_coin.setText(catogary.getCoin() + "滨果币");

        Glide.with(context).load(catogary.getImg()).into(viewHolder.grid_fragment_home_item_img);

        // Set on every bind so a recycled cell reports the bean it now shows, captured in the
        // final local.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onGridViewClickListener != null) {
                    onGridViewClickListener.click(catogary);
                }

            }
        });

        return convertView;
    }

    public class ViewHolder {
        public LinearLayout ll_gift_root;
        public ImageView grid_fragment_home_item_img;
        public TextView grid_fragment_home_item_txt;
        public TextView tv_coin;

    }

    public void setOnGridViewClickListener(OnGridViewClickListener onGridViewClickListener) {
        this.onGridViewClickListener = onGridViewClickListener;
    }

    public interface OnGridViewClickListener {
        public void click(GiftListBean.DataBean.GiftBean giftBean);
    }
}
