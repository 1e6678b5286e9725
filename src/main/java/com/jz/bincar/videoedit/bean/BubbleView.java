/*
 * Turns a subtitle's params into a bitmap and gives it to PasterView as its image, so the float
 * layer moves it like any sticker. Without a background bitmap or bubble info, the text is drawn
 * on its own at 18 dp with a soft shadow, wrapped at 240 dp and trimmed to its widest line. With
 * both, the background is copied and the text is fitted into the style's text box by shrinking its
 * size. Null params clear the image.
 */
package com.jz.bincar.videoedit.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.jz.bincar.videoedit.paster.view.PasterView;

/**
 * A subtitle in the float layer: its text drawn into the bubble background (inside the style's
 * text box), or on its own when the style has no background.
 */
public class BubbleView extends PasterView {
    private BubbleViewParams mBubbleParams;

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleViewParams getBubbleParams() {
        return mBubbleParams;
    }

    /** Draws the params into the view's image. */
    public void setBubbleParams(BubbleViewParams params) {
        mBubbleParams = params;
        if (params == null) {
            setImageBitamp(null);
            return;
        }
        setImageBitamp(render(params));
    }

    private Bitmap render(BubbleViewParams params) {
        float density = getResources().getDisplayMetrics().density;
        // Empty text becomes a space so the layout has a line and the bitmap has a height.
        String text = TextUtils.isEmpty(params.text) ? " " : params.text;
        TCSubtitleInfo style = params.wordParamsInfo;
        TCBubbleInfo bubble = style == null ? null : style.getBubbleInfo();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style == null ? Color.WHITE : style.getTextColor());

        if (params.bubbleBitmap == null || bubble == null) {
            paint.setTextSize(18 * density);
            paint.setShadowLayer(2 * density, 0, 0, Color.argb(128, 0, 0, 0));
            int maxWidth = (int) (240 * density);
            StaticLayout layout = new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            int width = (int) Math.ceil(maxLineWidth(layout)) + (int) (8 * density);
            int height = layout.getHeight() + (int) (8 * density);
            // Each side is at least 1 px, since createBitmap throws on zero.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate((width - maxWidth) / 2f, 4 * density);
            layout.draw(canvas);
            return bitmap;
        }

        Bitmap background = params.bubbleBitmap;
        // A mutable copy is drawn on, so the background bitmap in the params is left as it was.
        Bitmap bitmap = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // A right or bottom not past its left or top makes the box run to the bitmap's edge.
        Rect box = new Rect(bubble.getLeft(), bubble.getTop(),
                bubble.getRight() > bubble.getLeft() ? bubble.getRight() : bitmap.getWidth(),
                bubble.getBottom() > bubble.getTop() ? bubble.getBottom() : bitmap.getHeight());
        // The largest text size from the style's default down that fits the box.
        float size = bubble.getDefaultSize() > 0 ? bubble.getDefaultSize() : box.height() / 2f;
        StaticLayout layout;
        // Shrinks by 2 each pass until the text fits the box height or the size falls to 8 or
        // below; the last layout built is used even if it is still too tall.
        do {
            paint.setTextSize(size);
            layout = new StaticLayout(text, paint, Math.max(box.width(), 1), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            size -= 2;
        } while (layout.getHeight() > box.height() && size > 8);
        // Centres the text block vertically in the box; a block taller than the box gets a
        // negative offset and spills above it.
        canvas.translate(box.left, box.top + (box.height() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        return bitmap;
    }

    private static float maxLineWidth(StaticLayout layout) {
        // The widest line sets the bitmap width, since the layout itself is always 240 dp wide.
        float max = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            max = Math.max(max, layout.getLineWidth(i));
        }
        return max;
    }
}
