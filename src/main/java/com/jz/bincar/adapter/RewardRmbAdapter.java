/*
 * Turns a list of money amount beans into selectable rows for an AdapterView. A selected row gets
 * a red background with white text; other rows get a gray border with dark text. A bean flagged as
 * "other" shows an input field instead of the amount label. Row taps and the field's focus changes
 * both go to the same optional listener, tagged with the row position. Selection and the "other"
 * flag are only read here; the list must change and the row be bound again before a row looks
 * different.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.bean.RewardRmbBean;

import java.util.List;

public class RewardRmbAdapter extends BaseAdapter {
    String TAG = "RewardRmbAdapter";
    private LayoutInflater inflater;
    private final Context context;
    /**
     * 金额列表
     */
    List<RewardRmbBean> dataList;

    public RewardRmbAdapter(Context mContext, List<RewardRmbBean> dataList) {
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHodler {
        TextView tv_money;
        RelativeLayout rl_room_rmb;
        EditText et_money;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHodler holder;
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_reward_rmb, null);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            holder.rl_room_rmb = convertView.findViewById(R.id.rl_room_rmb);
            holder.et_money = convertView.findViewById(R.id.et_money);
            // The holder is stored on the row so recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        // Both branches set the background and text colour, because a recycled row may still carry
        // the last item's state.
        if (dataList.get(position).isSelect()) {
            holder.rl_room_rmb.setBackgroundResource(R.drawable.shape_red_corners);
            // An ARGB literal for opaque white.
            holder.tv_money.setTextColor(0xffffffff);
        } else {
            holder.rl_room_rmb.setBackgroundResource(R.drawable.shape_gray_stroke);
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.color333));
        }
        // For example, a money value of 50 shows as "50元". This text is set even when the label is
        // hidden for the "other" row.
        holder.tv_money.setText(dataList.get(position).getMoney() + "元");
        // The listener is rebuilt on each bind so it captures this bind's position rather than the
        // recycled row's old one.
        holder.rl_room_rmb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: " + position);
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(position);
                }
            }
        });
        // The field and the label swap visibility. GONE also removes the hidden one from the
        // layout, and both branches are needed for recycled rows.
        if (dataList.get(position).isOther()) {
            holder.et_money.setVisibility(View.VISIBLE);
            holder.tv_money.setVisibility(View.GONE);
        } else {
            holder.et_money.setVisibility(View.GONE);
            holder.tv_money.setVisibility(View.VISIBLE);
        }



        // Set on every row, whether or not the field is shown. It reports both gaining and losing
        // focus, together with the row position.
        holder.et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e(TAG, "onFocusChange: "+hasFocus);
                if (onItemClickListener != null) {
                    onItemClickListener.setOnFocusChangeListener(position,hasFocus);
                }
            }
        });
        return convertView;
    }



    public void getEtMoney() {

    }


    /**
     * This one listener receives both the tap and the focus callbacks; while it is null, both are
     * dropped.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void setOnItemClickListener(int pos);
        /**
         * hasFocus is true when the field gains focus and false when it loses it.
         */
        void setOnFocusChangeListener(int pos,boolean hasFocus);
    }


}
