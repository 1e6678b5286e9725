/*
 * Keeps the placement of one overlay image (center point, rotation in degrees, scale) and derives
 * everything else from it. onDraw maps the canvas to that placement to draw the bitmap. corner()
 * rotates the scaled half-sizes to find the frame and handle positions. containsPoint rotates a
 * touch back by the opposite angle and tests it against the unturned image. The bounding-box
 * getters give the axis-aligned box around the turned image. Placement, image and flag setters
 * call invalidate so the view redraws; start and end times and the unique id are only stored for
 * callers.
 */
package com.jz.bincar.videoedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.jz.bincar.videoedit.interfaces.IFloatLayerView;

/**
 * One item laid over the video (subtitle bubble or sticker). It fills its FloatLayerViewGroup and
 * draws its image around (centerX, centerY), turned by imageRotate degrees and scaled by
 * imageScale. When selected it draws a frame with a delete handle (top left), an edit handle (top
 * right) and a turn/scale handle (bottom right). The group handles the touches.
 */
public class FloatLayerView extends View {
    /**
     * Handle codes returned by handleAt; FloatLayerViewGroup keeps one per touch and uses
     * HANDLE_NONE for a plain drag or tap.
     */
    static final int HANDLE_NONE = 0;
    static final int HANDLE_DELETE = 1;
    static final int HANDLE_EDIT = 2;
    static final int HANDLE_ROTATE = 3;

    private Bitmap mImageBitmap;
    private float mCenterX;
    private float mCenterY;
    /**
     * Degrees clockwise on screen, as Canvas.rotate and Matrix.postRotate take them; values are
     * not wrapped, so numbers past 360 stay as given.
     */
    private float mImageRotate;
    /**
     * Always positive, because setImageScale turns zero or negative input into 1.
     */
    private float mImageScale = 1f;
    private boolean mShowDelete = true;
    private boolean mShowEdit = true;
    /**
     * Both the drawing of the frame and handles and the handle hit-test in handleAt depend on this
     * flag.
     */
    private boolean mEditable;
    private long mStartTime;
    private long mEndTime;
    private String mUniqueId;
    private IFloatLayerView.IOperationViewClickListener mClickListener;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandleMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 11 dp in pixels; near() counts a touch within 1.5 times this radius as a hit.
     */
    private final float mHandleRadius;

    public FloatLayerView(Context context) {
        this(context, null);
    }

    public FloatLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // For example, at density 3 the radius is 33 px, and a touch within 49.5 px of a handle's
        // center hits it.
        mHandleRadius = 11 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(density);
        mHandlePaint.setColor(Color.WHITE);
        mHandleMarkPaint.setColor(Color.BLACK);
        mHandleMarkPaint.setStrokeWidth(2 * density);
    }

    public void setImageBitamp(Bitmap bitmap) {
        mImageBitmap = bitmap;
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return mImageBitmap;
    }

    public void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
        invalidate();
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
        invalidate();
    }

    /** Moves the view up or down for a while (e.g. above the keyboard); same as setCenterY. */
    public void setTempCenterY(float centerY) {
        setCenterY(centerY);
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public void setImageRotate(float degrees) {
        mImageRotate = degrees;
        invalidate();
    }

    public float getImageRotate() {
        return mImageRotate;
    }

    public void setImageScale(float scale) {
        // Zero or negative values fall back to 1, not to the previous scale.
        mImageScale = scale > 0 ? scale : 1f;
        invalidate();
    }

    public float getImageScale() {
        return mImageScale;
    }

    public void showDelete(boolean show) {
        mShowDelete = show;
        invalidate();
    }

    public void showEdit(boolean show) {
        mShowEdit = show;
        invalidate();
    }

    /** Shows or hides the frame and handles. */
    public void setEditable(boolean editable) {
        mEditable = editable;
        invalidate();
    }

    public boolean isEditable() {
        return mEditable;
    }

    /** Time span in the video, in milliseconds. */
    public void setStartToEndTime(long startTime, long endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setIOperationViewClickListener(IFloatLayerView.IOperationViewClickListener listener) {
        mClickListener = listener;
    }

    public IFloatLayerView.IOperationViewClickListener getIOperationViewClickListener() {
        return mClickListener;
    }

    /** The image turned and scaled as shown; null without an image. */
    public Bitmap getRotateBitmap() {
        if (mImageBitmap == null) {
            return null;
        }
        // Scales first, then rotates about the origin; createBitmap with a matrix sizes its result
        // to the turned bounds, so it roughly matches getImageWidth.
        Matrix matrix = new Matrix();
        matrix.postScale(mImageScale, mImageScale);
        matrix.postRotate(mImageRotate);
        return Bitmap.createBitmap(mImageBitmap, 0, 0, mImageBitmap.getWidth(), mImageBitmap.getHeight(), matrix, true);
    }

    /** Left edge of the turned image's bounds in the group. */
    public float getImageX() {
        // The box is centered on (centerX, centerY), so its left edge lies half its width to the
        // left.
        return mCenterX - rotatedWidth() / 2f;
    }

    /** Top edge of the turned image's bounds in the group. */
    public float getImageY() {
        return mCenterY - rotatedHeight() / 2f;
    }

    /** Width of the turned image's bounds. */
    public float getImageWidth() {
        return rotatedWidth();
    }

    private float rotatedWidth() {
        if (mImageBitmap == null) {
            return 0;
        }
        // The box around a w×h rectangle turned by r is |w cos r| + |h sin r| wide; for example,
        // 200×100 gives 100 at 90 degrees and about 212 at 45 degrees.
        double r = Math.toRadians(mImageRotate);
        return (float) (Math.abs(scaledWidth() * Math.cos(r)) + Math.abs(scaledHeight() * Math.sin(r)));
    }

    private float rotatedHeight() {
        if (mImageBitmap == null) {
            return 0;
        }
        double r = Math.toRadians(mImageRotate);
        // Mirror of rotatedWidth: the same 200×100 image at 90 degrees gives 200.
        return (float) (Math.abs(scaledWidth() * Math.sin(r)) + Math.abs(scaledHeight() * Math.cos(r)));
    }

    private float scaledWidth() {
        return mImageBitmap == null ? 0 : mImageBitmap.getWidth() * mImageScale;
    }

    private float scaledHeight() {
        return mImageBitmap == null ? 0 : mImageBitmap.getHeight() * mImageScale;
    }

    /** A corner of the image (signs -1/1 for x and y) in the group's coordinates. */
    private PointF corner(int sx, int sy) {
        // Half-size offsets with the given signs, so (-1, -1) is the top left of the unturned
        // image and (1, 1) the bottom right.
        float hx = sx * scaledWidth() / 2f;
        float hy = sy * scaledHeight() / 2f;
        double r = Math.toRadians(mImageRotate);
        // Rotates the offset by the image angle, then shifts it to the center; for example, offset
        // (100, 0) at 90 degrees becomes (0, 100), below the center on screen.
        float x = (float) (hx * Math.cos(r) - hy * Math.sin(r));
        float y = (float) (hx * Math.sin(r) + hy * Math.cos(r));
        return new PointF(mCenterX + x, mCenterY + y);
    }

    /** True when (x, y) lies on the image. */
    boolean containsPoint(float x, float y) {
        if (mImageBitmap == null) {
            return false;
        }
        // Turns the touch offset by the negative angle into the image's own axes, where the image
        // is an axis-aligned box with half-sizes scaledWidth/2 and scaledHeight/2.
        double r = Math.toRadians(-mImageRotate);
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        float lx = (float) (dx * Math.cos(r) - dy * Math.sin(r));
        float ly = (float) (dx * Math.sin(r) + dy * Math.cos(r));
        return Math.abs(lx) <= scaledWidth() / 2f && Math.abs(ly) <= scaledHeight() / 2f;
    }

    /** Which handle (x, y) hits, HANDLE_NONE when not editable or none. */
    int handleAt(float x, float y) {
        // When not editable no handles are drawn, so none can be hit.
        if (!mEditable || mImageBitmap == null) {
            return HANDLE_NONE;
        }
        // Order settles overlaps, as on a tiny image: delete beats edit and edit beats turn. A
        // hidden handle is skipped so the next one can match.
        if (mShowDelete && near(corner(-1, -1), x, y)) {
            return HANDLE_DELETE;
        }
        if (mShowEdit && near(corner(1, -1), x, y)) {
            return HANDLE_EDIT;
        }
        // The turn/scale handle has no show flag and is always tested while editable.
        if (near(corner(1, 1), x, y)) {
            return HANDLE_ROTATE;
        }
        return HANDLE_NONE;
    }

    private boolean near(PointF p, float x, float y) {
        float dx = p.x - x;
        float dy = p.y - y;
        // Compares squared distance with (1.5 r) squared (2.25 = 1.5²), so no square root is
        // needed.
        return dx * dx + dy * dy <= mHandleRadius * mHandleRadius * 2.25f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mImageBitmap == null) {
            return;
        }
        // Translating, then rotating, then scaling leaves the bitmap, drawn centered at the
        // origin, centered on (centerX, centerY) with the turn and scale about its center. restore
        // puts the frame lines below back in plain group coordinates.
        canvas.save();
        canvas.translate(mCenterX, mCenterY);
        canvas.rotate(mImageRotate);
        canvas.scale(mImageScale, mImageScale);
        canvas.drawBitmap(mImageBitmap, -mImageBitmap.getWidth() / 2f, -mImageBitmap.getHeight() / 2f, null);
        canvas.restore();
        if (!mEditable) {
            return;
        }
        // Frame corners come from corner(), the same math handleAt uses, so drawn handles and hit
        // areas line up.
        PointF tl = corner(-1, -1);
        PointF tr = corner(1, -1);
        PointF br = corner(1, 1);
        PointF bl = corner(-1, 1);
        canvas.drawLine(tl.x, tl.y, tr.x, tr.y, mFramePaint);
        canvas.drawLine(tr.x, tr.y, br.x, br.y, mFramePaint);
        canvas.drawLine(br.x, br.y, bl.x, bl.y, mFramePaint);
        canvas.drawLine(bl.x, bl.y, tl.x, tl.y, mFramePaint);
        // Half the radius, so the X on delete and the stroke on edit span the middle half of each
        // circle's width.
        float m = mHandleRadius / 2f;
        if (mShowDelete) {
            canvas.drawCircle(tl.x, tl.y, mHandleRadius, mHandlePaint);
            canvas.drawLine(tl.x - m, tl.y - m, tl.x + m, tl.y + m, mHandleMarkPaint);
            canvas.drawLine(tl.x - m, tl.y + m, tl.x + m, tl.y - m, mHandleMarkPaint);
        }
        if (mShowEdit) {
            canvas.drawCircle(tr.x, tr.y, mHandleRadius, mHandlePaint);
            canvas.drawLine(tr.x - m, tr.y + m, tr.x + m, tr.y - m, mHandleMarkPaint);
        }
        // The turn/scale handle is a filled circle with a dark dot of half the radius.
        canvas.drawCircle(br.x, br.y, mHandleRadius, mHandlePaint);
        canvas.drawCircle(br.x, br.y, m, mHandleMarkPaint);
    }
}
