// Stand-in for DanmakuFlameMaster's DanmakuView (not served here): a View that scrolls comments from
// right to left on free lines, driven by the animation frame clock.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Unlike DanmakuFlameMaster's DanmakuView, which takes a parser and a DanmakuContext in prepare
 * and times BaseDanmaku items on its own drawing handler thread, this stub's prepare takes no
 * arguments and only sets a flag. Items here are plain CharSequence text laid out with
 * StaticLayout, and onDraw moves them on the UI thread using the frame clock. The number of lines
 * is fixed at four, where the library sets it through the context.
 */
public class DanmakuView extends View implements IDanmakuView {

    /** Time an item takes to cross the view. */
    private static final long DURATION_MS = 6000;
    private static final int MAX_LINES = 4;

    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final List<Item> mItems = new ArrayList<>();
    private final List<CharSequence> mPending = new ArrayList<>();
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private long mLastFrame;

    private static class Item {
        StaticLayout layout;
        int line;
        float x;
    }

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        mPaint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
    }

    @Override
    public void prepare() {
        mPrepared = true;
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public void start() {
        if (!mPrepared) {
            prepare();
        }
        mStarted = true;
        mPaused = false;
        for (CharSequence text : mPending) {
            addDanmaku(text);
        }
        mPending.clear();
        mLastFrame = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    @Override
    public void pause() {
        mPaused = true;
    }

    @Override
    public void resume() {
        if (mStarted && mPaused) {
            mPaused = false;
            mLastFrame = SystemClock.uptimeMillis();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void release() {
        mStarted = false;
        mPrepared = false;
        mItems.clear();
        mPending.clear();
        invalidate();
    }

    @Override
    public void addDanmaku(CharSequence text) {
        if (text == null) {
            return;
        }
        if (!mStarted) {
            mPending.add(text);
            return;
        }
        Item item = new Item();
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, mPaint));
        item.layout = new StaticLayout(text, mPaint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, false);
        // Placed at the right edge when first drawn, once the view has its width.
        item.x = Float.NaN;
        item.line = freeLine();
        mItems.add(item);
        postInvalidateOnAnimation();
    }

    /** The first line whose last item has fully entered the view, else the line with the fewest items. */
    private int freeLine() {
        int[] count = new int[MAX_LINES];
        float[] rightEdge = new float[MAX_LINES];
        for (Item item : mItems) {
            count[item.line]++;
            float x = Float.isNaN(item.x) ? getWidth() : item.x;
            rightEdge[item.line] = Math.max(rightEdge[item.line], x + item.layout.getWidth());
        }
        int best = 0;
        for (int i = 0; i < MAX_LINES; i++) {
            if (count[i] == 0 || rightEdge[i] < getWidth()) {
                return i;
            }
            if (count[i] < count[best]) {
                best = i;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        long elapsed = mStarted && !mPaused ? now - mLastFrame : 0;
        mLastFrame = now;
        float speed = Math.max(getWidth(), 1) / (float) DURATION_MS;
        float lineHeight = mPaint.getFontSpacing() * 1.5f;
        Iterator<Item> it = mItems.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            if (Float.isNaN(item.x)) {
                item.x = getWidth();
            } else {
                item.x -= speed * elapsed;
            }
            if (item.x + item.layout.getWidth() < 0) {
                it.remove();
                continue;
            }
            canvas.save();
            canvas.translate(item.x, item.line * lineHeight);
            item.layout.draw(canvas);
            canvas.restore();
        }
        if (mStarted && !mPaused && !mItems.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
