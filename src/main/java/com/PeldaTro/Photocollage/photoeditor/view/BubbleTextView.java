/*
 * Sticker view that also draws one line of text centred on its bitmap, with its own paint for
 * colour, font and size. All of StickerView's drag, resize and delete handling is kept;
 * setOperationListener wraps the bubble listener in a StickerView listener so every callback
 * arrives with the BubbleTextView itself. A tap that does not move the bubble is sent to the
 * listener's onClick through the onTap hook.
 */
package com.PeldaTro.Photocollage.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * A speech bubble with a line of text in it. It moves, scales, rotates and deletes like a
 * sticker; a tap on it asks for its text to be edited.
 */
public class BubbleTextView extends StickerView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty text means only the bitmap is drawn.
     */
    private String text = "";

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView bubbleTextView);

        void onClick(BubbleTextView bubbleTextView);

        void onTop(BubbleTextView bubbleTextView);
    }

    /**
     * Kept here as well because onTap reports through it, while the parent keeps only the wrapper.
     */
    private OperationListener operationListener;

    public BubbleTextView(Context context, int color, long id) {
        super(context);
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Starts at 14 sp, the same default size BubbleInputDialog offers.
        Fontsize(14);
    }

    public void setOperationListener(final OperationListener listener) {
        operationListener = listener;
        // Forwards each parent callback, swapping the StickerView argument for this
        // BubbleTextView.
        super.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() {
                listener.onDeleteClick();
            }

            public void onEdit(StickerView stickerView) {
                listener.onEdit(BubbleTextView.this);
            }

            public void onTop(StickerView stickerView) {
                listener.onTop(BubbleTextView.this);
            }
        });
    }

    @Override
    protected void onTap() {
        // Called by StickerView when a touch on the image ends without moving it.
        if (operationListener != null) operationListener.onClick(this);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextcolor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextFont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /** Text size in sp. */
    public void Fontsize(float size) {
        // Converted from sp to pixels, so with a scaled density of 2 a size of 14 becomes 28 px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || text.isEmpty()) {
            return;
        }
        canvas.save();
        // Applying the sticker's matrix makes the text move, scale and rotate with the bitmap.
        canvas.concat(matrix);
        // ascent is negative and descent positive, so their half-sum is the offset from baseline
        // to the text's middle: with ascent -20, descent 6 and a bitmap 50 high, the baseline is
        // 25 + 7 = 32.
        float baseline = bitmap.getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
        // Centre alignment, set in the constructor, puts the text's middle at half the bitmap
        // width.
        canvas.drawText(text, bitmap.getWidth() / 2f, baseline, textPaint);
        canvas.restore();
    }
}
