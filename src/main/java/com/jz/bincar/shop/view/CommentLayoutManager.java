/*
 * Extends LinearLayoutManager with one callback that fires after every finished RecyclerView
 * layout pass, so a caller can act once child positions are final. The listener is optional and
 * can be replaced at any time through the setter.
 */
package com.jz.bincar.shop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CommentLayoutManager extends LinearLayoutManager {

    private LayoutCompleteListener completeListener;

    public LayoutCompleteListener getCompleteListener() {
        return completeListener;
    }

    public void setCompleteListener(LayoutCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public CommentLayoutManager(Context context) {
        super(context);
    }

    public CommentLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CommentLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // The parent's completion work runs first, so the listener sees the finished layout state.
        super.onLayoutCompleted(state);
        if (completeListener != null) {
            completeListener.layoutComplete();
        }
    }

    /**
     * Implemented by callers that need to know when a layout pass has ended.
     */
    public interface LayoutCompleteListener {
        void layoutComplete();
    }

}
