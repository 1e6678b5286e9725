/*
 * Shows a horizontal strip of video thumbnails with a progress view on top, and turns the progress
 * view's callbacks into player previews. setCount must run before thumbnails are added or slots
 * are tapped, because it sizes the slots and gives the bar its total width and duration. Tapping a
 * thumbnail moves the bar to that slot, and the bar reports a time back through progress.
 */
package com.jz.bincar.videoedit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jz.bincar.R;
import com.jz.bincar.utils.UIUtil;
import com.jz.bincar.videoedit.adapter.TCVideoEditerAdapter;
import com.jz.bincar.videoedit.util.PlayerManagerKit;
import com.jz.bincar.videoedit.util.VideoCutManager;
import com.jz.bincar.videoedit.util.VideoEditerSDK;
import com.tencent.rtmp.TXLog;

public class VideoCoverProgressLayout extends RelativeLayout implements VideoCoverProgressView.IVideoCoverProgress, TCVideoEditerAdapter.OnRecyclerViewItemClickListener<Integer> {
    @NonNull
    private String TAG = "VideoCutView";
    
    private Context mContext;
    
    private RecyclerView mRecyclerView;
    
    private TCVideoEditerAdapter mAdapter;
    
    /**
     * Progress view inside the inflated layout; this layout registers itself as its listener.
     */
    private VideoCoverProgressView video_progressbar;
    
    /**
     * Pixel width of one thumbnail slot, set by setCount and used to turn a tapped slot into a bar
     * offset.
     */
    private int mSingleWidth;
    
    /**
     * Strip width in pixels: screen width minus a dp_15 margin on each side.
     */
    private int mAllWidth;


    public VideoCoverProgressLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoCoverProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoCoverProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds the view tree. The adapter and the listeners are set here, so they exist before any
     * setCount or addBitmap call.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.item_video_cover_view, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Rounds the strip's corners by 4 dp, converted to pixels.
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
     * count must be non-zero, because of the division below. The context must be an Activity,
     * because of the cast below.
     */
    public void setCount(int count, long clipDuration) {
             
        mAllWidth = (int) (UIUtil.getScreenWidth((Activity) mContext) - getResources().getDimension(R.dimen.dp_15)*2);
        // Integer division drops the remainder. With a 990 px strip, count 10 gives 99 px slots,
        // and count 7 gives 141 px slots with 3 px left over.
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
     * Releases the adapter's thumbnails when the view leaves the window. init always sets
     * mAdapter, so the check passes once the view is built.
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
     * Receives a time from the bar and asks the shared player to show the frame at that time.
     */
    @Override
    public void progress(long time) {
        Log.e("aaaaaaaaa", "time===="+time+ " duration=" + VideoEditerSDK.getInstance().getRealTXVideoInfo().duration);
        PlayerManagerKit.getInstance().previewAtTime(time);

    }

    @Override
    public void onItemClick(@NonNull View view, int position, @NonNull Integer data, int postion) {
        // data is used as a slot index. With 99 px slots, data 3 moves the bar to 297 px, which is
        // the left edge of the fourth slot.
        video_progressbar.moveProgress(mSingleWidth * data);
    }

    /**
     * Asks the bar to redraw now.
     */
    public void frocefresh() {
        video_progressbar.forceFresh();
    }

    public void setBitmap(Bitmap bitmap){
        video_progressbar.setTempBitMap(bitmap);
    }
}
