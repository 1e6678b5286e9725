/*
 * Supplies the share-target tiles of a popup to a RecyclerView, one per ArticleShareTypeBean,
 * turning each bean's type code into a label and icon. Taps on a tile are forwarded with its row
 * position to a single listener held by the adapter.
 */
package com.jz.bincar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.R;
import com.tencent.liteav.demo.play.bean.ArticleShareTypeBean;

import java.util.ArrayList;

public class ShareTypePopAdapter extends RecyclerView.Adapter<ShareTypePopAdapter.MyViewHolder> {
    private final Context context;
    private final ArrayList<ArticleShareTypeBean> listData;
    private ShareTypePopAdapter.OnItemClickListener mOnItemClickListener;

    public ShareTypePopAdapter(Context context, ArrayList<ArticleShareTypeBean> data) {
        this.context = context;
        this.listData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_pop, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        ArticleShareTypeBean bean = listData.get(position);
        // Codes "1" to "5" pick the label and icon; any other code matches no branch and leaves
        // whatever a recycled holder last displayed. The type must be non-null since equals is
        // called on it.
        if (bean.getType().equals("1")) {
            holder.tv_share_pop.setText("微信");
            holder.iv_share_pop .setImageResource(R.mipmap.car_shaer_wx);
        } else if (bean.getType().equals("2")) {
            holder.tv_share_pop.setText("朋友圈");
            holder.iv_share_pop.setImageResource(R.mipmap.car_shaer_pyq);
        } else if (bean.getType().equals("3")) {
            holder.tv_share_pop.setText("QQ");
            holder.iv_share_pop.setImageResource(R.mipmap.car_shaer_qq);
        }  else if (bean.getType().equals("4")) {
            holder.tv_share_pop.setText("微博 ");
            holder.iv_share_pop.setImageResource(R.mipmap.car_shaer_wb);
        }else if (bean.getType().equals("5")) {
            holder.tv_share_pop.setText("QQ空间");
            holder.iv_share_pop.setImageResource(R.mipmap.car_shaer_kj);
        }
        // A new listener is attached on every bind and reports the position passed to this call,
        // which stays fixed until the row is bound again.
        holder.ll_share_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setOnItemClickListener must have been called
                // before any tile is tapped or this throws NullPointerException.
                mOnItemClickListener.onItemClick(v, position);
            }
        });

    }

    public void setOnItemClickListener(ShareTypePopAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // listData is used as given, so it must be non-null; its size is the row count.
        return listData.size();
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the three views once per holder so binding only sets their contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_share_pop;
        private final TextView tv_share_pop;
        private final LinearLayout ll_share_pop;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_share_pop = (ImageView) itemView.findViewById(R.id.iv_share_pop);
            tv_share_pop = (TextView) itemView.findViewById(R.id.tv_share_pop);
            ll_share_pop = (LinearLayout) itemView.findViewById(R.id.ll_share_pop);
        }
    }
}
