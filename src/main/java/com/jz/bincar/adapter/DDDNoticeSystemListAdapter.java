/*
 * Renders system notices as rows of message text and time plus, for certain notice type codes, a
 * tappable action row and an optional title image. convert picks the action row's visibility and
 * label from the type code and the examine field, then installs a click listener that switches on
 * the same two values to open an activity. The held Activity serves both as the Glide context and
 * as the launcher for every screen opened from a row.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.activity.AuthResultActivity;
import com.jz.bincar.activity.EditVideoActivity;
import com.jz.bincar.activity.OpenLiveResultActivity;
import com.jz.bincar.activity.VideoDetailsActivity;
import com.jz.bincar.activity.WebViewActivity;
import com.jz.bincar.bean.DDDNoticeSystemBean;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.utils.MyUtils;
import com.jz.bincar.utils.SPUtil;

import java.util.List;

/**
 * Describe: 通知系统消息适配器
 */
public class DDDNoticeSystemListAdapter extends BaseQuickAdapter<DDDNoticeSystemBean.DataBean, BaseViewHolder> {
    /**
     * Used as the Glide load context and to start every screen opened from a tapped action row.
     */
    private final Activity activity;
    public DDDNoticeSystemListAdapter(Activity activity, @Nullable List<DDDNoticeSystemBean.DataBean> data) {
        super(R.layout.ddd_noticesystem_list_layout, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DDDNoticeSystemBean.DataBean item) {
        // Fetched before the null check but only touched when the item is present; a null item
        // leaves the whole row as its previous binding set it.
        LinearLayout ll_remsg = helper.getView(R.id.ll_remsg);
        TextView tv_mecomment = helper.getView(R.id.tv_mecomment);
        if (item!= null){
            ImageView iv_msgimg = helper.getView(R.id.iv_msgimg);
            // Reset first because holders are recycled: a view that last showed a 1009 notice
            // would otherwise keep its image.
            iv_msgimg.setVisibility(View.GONE);
            // A type not listed here leaves the action row exactly as the last bound
            // item set it; the image stays hidden.
            switch (item.getType()){
                case 1007:
                    // The row is shown for any examine value other than 1, while the click handler
                    // below acts only on examine 2, so for other values the label shows but a tap
                    // does nothing.
                    if (item.getExamine() == 1){
                        ll_remsg.setVisibility(View.GONE);
                    }else {
                        ll_remsg.setVisibility(View.VISIBLE);
                        tv_mecomment.setText("点击重新认证");
                    }
                    break;
                case 1008:
                    ll_remsg.setVisibility(View.GONE);
                    break;
                case 1009:
                    // Only 1009 shows the image; every other type leaves it hidden.
                    iv_msgimg.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(item.getTitleimg()).into(iv_msgimg);
                    tv_mecomment.setText(item.getTitle());
                    ll_remsg.setVisibility(View.VISIBLE);
                    break;
                // The row is always shown for 1017; the label depends on examine, but only examine
                // 1 leads anywhere when tapped.
                case 1017:
                    iv_msgimg.setVisibility(View.GONE);
                    ll_remsg.setVisibility(View.VISIBLE);
                    if (item.getExamine() == 1){
                        tv_mecomment.setText("点击下载直播");
                    }else {
                        tv_mecomment.setText("重新申请");
                    }
                    break;
                case 1018:
                    ll_remsg.setVisibility(View.VISIBLE);
                    tv_mecomment.setText("点击立即提现");
                    break;
                case 1019:
                    ll_remsg.setVisibility(View.GONE);
                    break;
            }
            // Message text and time are set for every non-null item, whatever its type.
            helper.setText(R.id.tv_content, item.getMsg());
            helper.setText(R.id.tv_news_time, item.getAdd_time());
            // Replaced on every bind, so a recycled row's listener always refers to the item bound
            // last; the item's type and examine are read again at click time.
            ll_remsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1008, 1019 and any unlisted type do nothing on tap.
                    switch (item.getType()){
                        case 1007:
                            if (item.getExamine() == 2){
                                Intent authIntent = new Intent(activity, AuthResultActivity.class);
                                activity.startActivity(authIntent);
                            }
                            break;
                        case 1009:
                            // Both branches share the article_uuid extra added below; only the
                            // video-details branch also passes the video URL.
                            Intent intent ;
                            if (item.getExamine() == 1){
                                intent = new Intent();
                                intent.setClass(activity, VideoDetailsActivity.class);
                                intent.putExtra("videoUrl",item.getVideo());
                            }else {
                                //跳转重新编辑
                                intent = new Intent(activity, EditVideoActivity.class);
                            }
                            intent.putExtra("article_uuid",item.getArticle_uuid());
                            activity.startActivity(intent);
                            break;
                        case 1017:
                            if (item.getExamine() == 1){
                                activity.startActivity(new Intent(activity, OpenLiveResultActivity.class));
                            }
                            break;
                        case 1018:
                            // Builds the earnings page address from the payment base URL, the
                            // device id and the saved login token, and hands it to the web view
                            // under the weburl key.
                            String uuid = MyUtils.getUUID(activity);
                            String token = SPUtil.getString(SpKey.KEY_TOKEN);
                            Intent intent3 = new Intent(activity, WebViewActivity.class);
                            String myEarning = MyUrl.PAY_BASE_URL + "my/earnings/coin?origintype=2&macid=" + uuid + "&token=" + token
                                    +"&myearnclose="+1;
                            intent3.putExtra("weburl", myEarning);
                            activity.startActivity(intent3);
                            break;
                    }

                }
            });
        }
    }
}
