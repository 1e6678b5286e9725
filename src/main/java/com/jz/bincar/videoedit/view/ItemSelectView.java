/*
 * A square grid cell that shows one media item's thumbnail, a duration label for videos, and a
 * badge with its selection number. setData binds a TCVideoFileInfo and draws it; while the cell is
 * attached it listens for VideoSelectEvent on the main thread and redraws the badge only when the
 * item's selection number has changed since the last draw. A tap on the thumbnail passes the bound
 * item to the add listener. setData must run before any event arrives, since onRefreshInfo reads
 * fileInfo.
 */
package com.jz.bincar.videoedit.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jz.bincar.R;
import com.jz.bincar.utils.UIUtil;
import com.jz.bincar.videoedit.bean.ItemView;
import com.jz.bincar.videoedit.bean.TCVideoFileInfo;
import com.jz.bincar.videoedit.event.VideoSelectEvent;
import com.jz.bincar.videoedit.util.DateTimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemSelectView extends RelativeLayout {

    @NonNull
    private ImageView thumb;
    @NonNull
    private TextView duration;
    private TextView    tv_select_num;
    private Activity mActivity;
    private TCVideoFileInfo fileInfo;
    /**
     * Selection number drawn last; onRefreshInfo compares against it to skip redundant redraws.
     */
    private int  lastSelectNo = 0;
    private ItemView.OnAddListener mOnAddListener;

    public ItemSelectView(Context context) {
        super(context);
        initViews();
    }

    public ItemSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ItemSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and unregistered on detach, so only cells currently in a
        // window receive selection events.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // The cast requires the view to be created with an Activity context; any other Context
        // throws ClassCastException.
        mActivity = (Activity) getContext();
        View view = inflate(mActivity, R.layout.view_item_ugc_video, this);
        thumb = view.findViewById(R.id.iv_thumb);
        duration = view.findViewById(R.id.tv_duration);
        tv_select_num = view.findViewById(R.id.tv_select_num);
        thumb.setOnClickListener(v->{
            if(mOnAddListener != null)  mOnAddListener.onAdd(fileInfo);
        });
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) thumb.getLayoutParams();
        // Four square cells per row after 22dp of spacing: a 1080 px screen at density 3 gives
        // (1080 - 66) / 4 = 253 px per side.
        params.width = (UIUtil.getScreenWidth(mActivity)-UIUtil.dip2px(mActivity,22))/4;
        params.height = params.width;
        thumb.setLayoutParams(params);

    }

    public void setData(TCVideoFileInfo data) {
        fileInfo = data;
        // Only file type 0 shows a duration; the value is divided by 1000 before formatting, so
        // 65000 becomes 65.
        if(data.getFileType() == 0){
            duration.setText(DateTimeUtil.formattedTime(data.getDuration() / 1000));
        }else{
            duration.setText("");
        }
        Glide.with(mActivity).load(data.getFileUri()).centerCrop().into(thumb);
        updateSelectView();
    }

    /**
     * lastSelectNo is updated in both branches so the comparison in onRefreshInfo also works after
     * an item is deselected.
     */
    private void updateSelectView(){
        if(fileInfo.isSelected()){
            tv_select_num.setSelected(true);
            lastSelectNo = fileInfo.getSelectNo();
            tv_select_num.setText(lastSelectNo+"");
        }else{
            tv_select_num.setSelected(false);
            lastSelectNo = fileInfo.getSelectNo();
            tv_select_num.setText("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(VideoSelectEvent event) {
        if(lastSelectNo != fileInfo.getSelectNo()){
            updateSelectView();
        }
    }

    public void setmOnAddListener(ItemView.OnAddListener mOnAddListener) {
        this.mOnAddListener = mOnAddListener;
    }
}
