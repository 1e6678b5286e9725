/*
 * Shows a list of share-target beans as items that each have an icon and a label, and reports taps
 * by position to one registered listener. onCreateViewHolder inflates item_share and caches its
 * three views in MyViewHolder. onBindViewHolder turns each bean's type code into a fixed label and
 * mipmap icon, then attaches a click handler to the item's row. The list is stored exactly as the
 * caller passed it, and every count and lookup reads it directly. setOnItemClickListener has to
 * run before any item is tapped, because the click handler calls the listener with no check.
 */
package com.tencent.liteav.demo.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.bean.ArticleShareTypeBean;

import java.util.ArrayList;

public class ShareTypeAdapter extends RecyclerView.Adapter<ShareTypeAdapter.MyViewHolder> {
    //3.创建内部类的ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_player;
        private final TextView tv_player;
        private final LinearLayout ll_share_player;

        //需要获取布局里面的各个控件对象，因此需要有参数
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_player = itemView.findViewById(R.id.iv_player);
            tv_player = itemView.findViewById(R.id.tv_player);
            ll_share_player = itemView.findViewById(R.id.ll_share_player);
        }
    }


    private final Context context;
    /**
     * Read by getItemCount for the size and by onBindViewHolder for each position, so it has to
     * match what RecyclerView was last told.
     */
    private final ArrayList<ArticleShareTypeBean> listData;

    //创建构造器方法
    public ShareTypeAdapter(Context context, ArrayList<ArticleShareTypeBean> list) {
        //对接收到的参数进行初始化
        this.context = context;
        this.listData = list;
    }

    //4.完成适配器接口中的方法实现
    //1. 多少条数据的实现
    @Override
    public int getItemCount() {
        return listData.size();
    }

    //3. 指定条目对应的布局( 初始化的布局 )   --------->
    // 接收第一个参数	ViewGroup--->要放到哪个容器里进行显示  接收第二个参数 代表当前返回 item布局 的类型 --->返回视图对应的View Holder 对象
    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //指定布局文件 --> 转换成一个 View type
        View view = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
        //返回指定布局的 View Holder 对象
        MyViewHolder holder = new MyViewHolder(view);
        //返回ViewHolder对象
        return holder;
    }


    //4.某一个条目对应显示的内容( 数据与View的绑定 )  这一步可能会重复调用多次
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // position comes from RecyclerView within 0..getItemCount()-1, so it indexes listData
        // directly.
        ArticleShareTypeBean player = listData.get(position);

        // Codes "1" to "5" each pick one label and one icon. The comparison is on strings, so the
        // bean has to carry the code as text such as "3". Any other code leaves the holder's text
        // and image as they were.
        if(player.getType().equals("1")) {
            holder.tv_player.setText("微信");
            holder.iv_player.setImageResource(R.mipmap.car_shaer_wx);
        }else if(player.getType().equals("2")){
            holder.tv_player.setText("朋友圈");
            holder.iv_player.setImageResource(R.mipmap.car_shaer_pyq);
        }else if(player.getType().equals("3")){
            holder.tv_player.setText("QQ");
            holder.iv_player.setImageResource(R.mipmap.car_shaer_qq);
        }else if(player.getType().equals("4")){
            holder.tv_player.setText("微博 ");
            holder.iv_player.setImageResource(R.mipmap.car_shaer_wb);
        }else if(player.getType().equals("5")){
            holder.tv_player.setText("QQ空间");
            holder.iv_player.setImageResource(R.mipmap.car_shaer_kj);
        }

        // A new listener is made on every bind and captures this bind's position.
        // mOnItemClickListener is read when the click happens, not at bind time, so a listener set
        // after binding still receives clicks.
        holder.ll_share_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v,position);
            }
        });

    }



    //    监听分享选项
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        // Only one listener is held, and a later call replaces the earlier one.
        this.mOnItemClickListener = onItemClickListener;
    }
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(View view , int position);
    }

}
