/* Replacement for the colour picker library com.flask.colorpicker (not served by any registry here),
 * written from this app's calls: only the members it uses. */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring of density fully saturated hues around the selected colour, drawn as a disc in the
 * middle. A touch on the ring selects the hue under it.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE { CIRCLE }

    private final int density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor;
    private OnColorChangedListener changedListener;
    private OnColorSelectedListener selectedListener;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        this.density = density;
        this.selectedColor = initialColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
        if (changedListener != null) changedListener.onColorChanged(color);
    }

    public void setListeners(OnColorChangedListener changed, OnColorSelectedListener selected) {
        changedListener = changed;
        selectedListener = selected;
    }

    /** The hue of the ring's i-th spot, starting at red on the right, clockwise. */
    private int hue(int i) {
        return Color.HSVToColor(new float[]{360f * i / density, 1, 1});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        float spot = (float) (Math.PI * r / density);
        for (int i = 0; i < density; i++) {
            double a = 2 * Math.PI * i / density;
            paint.setColor(hue(i));
            canvas.drawCircle(cx + (float) Math.cos(a) * (r - spot), cy + (float) Math.sin(a) * (r - spot), spot * 0.9f, paint);
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(cx, cy, r / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        if (Math.hypot(dx, dy) < Math.min(getWidth(), getHeight()) / 3f) {
            return false;
        }
        double a = Math.atan2(dy, dx);
        int i = (int) Math.round((a < 0 ? a + 2 * Math.PI : a) / (2 * Math.PI) * density) % density;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setSelectedColor(hue(i));
            if (selectedListener != null) selectedListener.onColorSelected(selectedColor);
        }
        return true;
    }
}
