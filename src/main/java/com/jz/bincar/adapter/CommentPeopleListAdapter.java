/*
 * A ListView adapter for the replies under a comment. Each row shows an avatar, nickname, text,
 * time, like icon and like count. A marker icon appears when the reply's comment_uuid equals the
 * louzhuId passed in. Rows reuse their views through a ViewHodler kept as the view's tag. Tapping
 * a row's like area calls Working.sendCommentZan with the current user id from MyApplication, the
 * reply's comment_uuid, the Handler given to the constructor and the row position. The list is
 * held by reference, so changes the caller makes show after notifyDataSetChanged.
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
import com.jz.bincar.bean.CommentListBean;
import com.jz.bincar.utils.Working;

import java.util.List;

public class CommentPeopleListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CommentListBean.DataBean.ReplyBean> list;
    private String louzhuId;
    private Handler handler;

    public CommentPeopleListAdapter(Context context, List<CommentListBean.DataBean.ReplyBean> list, String louzhuId, Handler handler) {
        this.context=context;
        this.inflater= LayoutInflater.from(context);
        this.list=list;
        this.louzhuId=louzhuId;
        this.handler=handler;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // Views are inflated and looked up only for a new row. A recycled row gets its holder back
        // from the tag and skips findViewById.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_pop_comment_people, null);
            hodler.mIvHead = convertView.findViewById(R.id.iv_head);
            hodler.mIvVip =convertView.findViewById(R.id.iv_vip);
            hodler.mTvNickname =convertView.findViewById(R.id.tv_nickname);
            hodler.mTvNewsText = convertView.findViewById(R.id.tv_news_text);
            hodler.mTvTime = convertView.findViewById(R.id.tv_time);
            hodler.mTvPoint = convertView.findViewById(R.id.tv_point);
            hodler.mLlZan = convertView.findViewById(R.id.ll_zan);
            hodler.mIvZan =convertView.findViewById(R.id.iv_zan);
            hodler.mTvZanNum = convertView.findViewById(R.id.tv_zan_num);
            hodler.iv_louzhu_icon=convertView.findViewById(R.id.iv_louzhu_icon);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // Every field below is set on each bind because the views may still show another reply.
        final CommentListBean.DataBean.ReplyBean listBean = list.get(position);
        Glide.with(context).load(listBean.getUser_headimg()).
                apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.moren_head)
                .error(R.mipmap.moren_head)
                .into(hodler.mIvHead);
        // louzhuId is called on directly, so it must be non-null. A reply whose comment_uuid
        // matches it shows the marker, and every other reply hides it.
        if(louzhuId.equals(listBean.getComment_uuid())){
            hodler.iv_louzhu_icon.setVisibility(View.VISIBLE);
        }else {
            hodler.iv_louzhu_icon.setVisibility(View.GONE);
        }
        hodler.mTvNickname.setText(listBean.getUser_nickname());
        hodler.mTvNewsText.setText(listBean.getComment_content());
        hodler.mTvTime.setText(listBean.getCreate_time());
        // Only the exact string "0" shows the unliked icon. Any other value, including null, shows
        // the liked icon.
        if("0".equals(listBean.getIs_like())){
            hodler.mIvZan.setImageResource(R.mipmap.information_zan_false);
        }else {
            hodler.mIvZan.setImageResource(R.mipmap.information_zan_true);
        }
        // A missing like count shows as "0" rather than leaving the previous row's count.
        if(listBean.getLike_num()!=null){
            hodler.mTvZanNum.setText(listBean.getLike_num());
        }else {
            hodler.mTvZanNum.setText("0");
        }
        // A new listener is set on every bind and replaces the old one. The recycled view
        // therefore always acts on the reply and position it currently shows.
        hodler.mLlZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Working.sendCommentZan(context,((MyApplication) context.getApplicationContext()).userId,
                        listBean.getComment_uuid(),
                        "",handler,position,1);
            }
        });
        return convertView;
    }
    /**
     * View references found once per inflated row and stored as the row's tag.
     */
    public class ViewHodler {
        ImageView iv_head;
        ImageView mIvHead;//头像
        ImageView mIvVip;//vip
        TextView tv_type;
        TextView mTvNickname;//昵称
        TextView mTvNewsText;//内容
        TextView mTvTime;//日期
        TextView mTvPoint;
        LinearLayout mLlZan;//赞
        ImageView mIvZan;//赞图标
        TextView mTvZanNum;//赞个数
        TextView tv_money;
        ImageView iv_louzhu_icon;
    }
}
