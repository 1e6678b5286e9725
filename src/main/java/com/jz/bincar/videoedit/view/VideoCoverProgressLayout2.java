/*
 * Uses the same thumbnail strip and progress view as the first layout, but sends no previews to a
 * player. Each float progress value from the bar goes unchanged to a listener set with
 * setIVideoCoverProgress. setCount must still run first to size the slots. Tapping a thumbnail
 * moves the bar to the left edge of that slot. This layout inflates its own layout resource.
 */
package com.jz.bincar.videoedit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.R;
import com.jz.bincar.utils.UIUtil;
import com.jz.bincar.videoedit.adapter.TCVideoEditerAdapter;
import com.jz.bincar.videoedit.util.VideoCutManager;
import com.tencent.rtmp.TXLog;

public class VideoCoverProgressLayout2 extends RelativeLayout implements VideoCoverProgressView2.IVideoCoverProgress, TCVideoEditerAdapter.OnRecyclerViewItemClickListener<Integer> {
    @NonNull
    private String TAG = "VideoCutView";
    
    private Context mContext;
    
    private RecyclerView mRecyclerView;
    
    private TCVideoEditerAdapter mAdapter;
    
    /**
     * Progress view inside the inflated layout; it calls back into progress on this layout.
     */
    private VideoCoverProgressView2 video_progressbar;
    
    /**
     * Width of one slot in pixels. setCount sets it, and onItemClick uses it.
     */
    private int mSingleWidth;
    
    private int mAllWidth;
    
    /**
     * Outside listener. It stays null until setIVideoCoverProgress is called, and progress values
     * are dropped while it is null.
     */
    private VideoCoverProgressView2.IVideoCoverProgress iVideoCoverProgress;

    public VideoCoverProgressLayout2(Context context) {
        super(context);
        init(context);
    }

    public VideoCoverProgressLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoCoverProgressLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout and connects the adapter, the strip and the bar before any other call.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.item_video_cover_view2, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView = findViewById(R.id.recycler_view);
        VideoCutManager.setClipViewCornerRadius(mRecyclerView, UIUtil.dip2px(mContext, 4));
        video_progressbar = findViewById(R.id.video_progressbar);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new TCVideoEditerAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        int thumbNailHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_50);
        mAdapter.setThumbHeight(thumbNailHeight);
        mRecyclerView.setAdapter(mAdapter);
        video_progressbar.setProgressLisener(this);

    }

    /**
     * count must be non-zero, and the context must be an Activity, because of the division and the
     * cast below.
     */
    public void setCount(int count, long clipDuration) {
             
        mAllWidth = (int) (UIUtil.getScreenWidth((Activity) mContext) - getResources().getDimension(R.dimen.dp_15)*2);
        // If dp_15 comes to 30 px on a 720 px screen, the strip is 660 px. Count 8 then gives 82
        // px slots, with 4 px unused.
        mSingleWidth =  mAllWidth / count;

        mAdapter.setLastWidth(mSingleWidth , 0 ,count );
        video_progressbar.setAllWidth(mAllWidth);
        video_progressbar.setDuration(clipDuration);
    }

    public void addBitmap(int index,Bitmap bitmap){
        mAdapter.add(index,bitmap);
    }

    public void clearAllBitmap() {
        mAdapter.clearAllBitmap();
    }

    /**
     * Frees the thumbnails when the view is detached. mAdapter is always set by init.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mAdapter != null) {
            TXLog.i(TAG, "onDetachedFromWindow");
            mAdapter.clearAllBitmap();
        }
    }



    /**
     * Passes the bar's value on unchanged; its range is not checked here.
     */
    @Override
    public void progress(float progress) {
        if(iVideoCoverProgress!=null){
            iVideoCoverProgress.progress(progress);
        }
    }

    @Override
    public void onItemClick(@NonNull View view, int position, @NonNull Integer data, int postion) {
        // Slot index times slot width: with 82 px slots, data 2 moves the bar to 164 px.
        video_progressbar.moveProgress(mSingleWidth * data);
    }

    public void setBitmap(Bitmap bitmap){
        video_progressbar.setTempBitMap(bitmap);
    }

    /**
     * Passing null stops the forwarding.
     */
    public void setIVideoCoverProgress(VideoCoverProgressView2.IVideoCoverProgress iVideoCoverProgress) {
        this.iVideoCoverProgress = iVideoCoverProgress;
    }
}
