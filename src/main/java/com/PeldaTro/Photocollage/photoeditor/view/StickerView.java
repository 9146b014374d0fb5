/*
 * Keeps one bitmap and a matrix that maps it onto the view; drawing, corner positions and hit
 * tests all go through that matrix. The bitmap is centred once the view has a size, and setBitmap
 * recentres it. On a touch down the delete control is checked first, then the resize control, then
 * the image body, and a down anywhere else is declined so it reaches the views underneath. Moves
 * either translate the matrix or scale and rotate it about the image centre; a body touch that
 * ends without movement calls the onTap hook.
 */
package com.PeldaTro.Photocollage.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * An image laid over the whole layout. In edit mode it shows a frame, a delete control at its
 * top-left corner and a scale and rotate control at its bottom-right corner. A drag on the image
 * moves it; touches that start outside the image are left to the views below.
 */
public class StickerView extends View {
    /**
     * Which gesture is running; only a down that hits the resize control or the image body sets
     * one.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;
    /**
     * Maps bitmap pixels to view pixels.
     */
    protected final Matrix matrix = new Matrix();
    protected Bitmap bitmap;
    /**
     * placed: the bitmap has been centred; moved: the current gesture has changed the matrix.
     */
    private boolean inEdit, placed, moved;
    private OperationListener operationListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float controlRadius;
    private int mode = NONE;
    private float lastX, lastY, lastDist, lastAngle;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        // Hit radius and drawn size of both controls, 14 dp: at density 2 that is 28 px.
        controlRadius = 14 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing the flag lets place run again; setTranslate there replaces the whole matrix, so
        // any earlier scale or rotation is dropped.
        placed = false;
        place();
        invalidate();
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The image starts centred in the view once the view has a size. */
    private void place() {
        // With no size yet the centring waits for onSizeChanged. Example: a 400 by 600 view and a
        // 100 by 50 bitmap give a shift of (150, 275).
        if (!placed && bitmap != null && getWidth() > 0) {
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Corners of the image on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // The order puts top-left at indices 0 and 1 and bottom-right at 4 and 5, which the
        // controls and hit tests rely on.
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // Joins each corner to the next; the modulo closes the frame, so i = 6 draws from the
            // last corner back to the first.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawCircle(c[0], c[1], controlRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], controlRadius, resizePaint);
        }
    }

    private boolean near(float x, float y, float cx, float cy) {
        return Math.hypot(x - cx, y - cy) <= controlRadius;
    }

    private boolean onImage(float x, float y) {
        // Maps the touch back into bitmap pixels, so the test works after any rotation or scale.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap every touch is declined and passes to the views below.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        // The midpoint of two opposite corners is the image centre, the pivot for resizing; it is
        // recomputed from the matrix on every event.
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                if (inEdit && near(x, y, c[0], c[1])) {
                    // The down is consumed but mode stays NONE, so the rest of this gesture does
                    // nothing.
                    if (operationListener != null) operationListener.onDeleteClick();
                    return true;
                } else if (inEdit && near(x, y, c[4], c[5])) {
                    mode = RESIZE;
                    // Distance and angle from the centre at the start, compared against on each
                    // move.
                    lastDist = (float) Math.hypot(x - cx, y - cy);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                } else if (onImage(x, y)) {
                    mode = MOVE;
                    lastX = x;
                    lastY = y;
                    if (operationListener != null) {
                        // onTop fires on every body touch, onEdit only when the sticker is not yet
                        // in edit mode.
                        operationListener.onTop(this);
                        if (!inEdit) operationListener.onEdit(this);
                    }
                } else {
                    // Declining the down means this view gets none of the gesture's later events.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    // Only a real change of position counts, so a finger that stays put still ends
                    // as a tap.
                    moved |= x != lastX || y != lastY;
                    lastX = x;
                    lastY = y;
                } else if (mode == RESIZE) {
                    float dist = (float) Math.hypot(x - cx, y - cy);
                    float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    // Scales by the ratio of distances, e.g. from 100 px to 150 px by 1.5; the
                    // guard skips a zero start distance, where the ratio cannot be formed.
                    if (lastDist > 0) matrix.postScale(dist / lastDist, dist / lastDist, cx, cy);
                    // When the angle crosses ±180 the step can be near ±360, e.g. 179 to -179
                    // gives -358, which turns the image the same as +2.
                    matrix.postRotate(angle - lastAngle, cx, cy);
                    lastDist = dist;
                    lastAngle = angle;
                    moved = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a body drag that never moved is a tap; a resize never is.
                if (mode == MOVE && !moved) {
                    onTap();
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture just ends, with no tap.
                mode = NONE;
                return true;
        }
        // Other actions, such as a second finger, are consumed only while a gesture is running.
        return mode != NONE;
    }

    /** A touch on the image that ended without moving it. */
    protected void onTap() {
    }
}
