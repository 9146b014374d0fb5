package com.PeldaTro.Photocollage.photoeditor;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One finger drags the view, two fingers scale and rotate it. A touch that does not move is left
 * to the view, so its OnClickListener still hears a tap.
 */
public class FreeMultiTouchListener implements View.OnTouchListener {
    private float downX, downY, startTx, startTy;
    private float startSpacing, startAngle, startScale, startRotation;
    private boolean moved;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = view.getTranslationX();
                startTy = view.getTranslationY();
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpacing = spacing(event);
                    startAngle = angle(event);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(startRotation + angle(event) - startAngle);
                } else {
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                        moved = true;
                        view.setTranslationX(startTx + dx);
                        view.setTranslationY(startTy + dy);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on the drag from where the view is now.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getRawX(stay);
                downY = event.getRawY(stay);
                startTx = view.getTranslationX();
                startTy = view.getTranslationY();
                break;
            case MotionEvent.ACTION_UP:
                // After a drag the view is told the gesture was cancelled, so it does not click.
                if (moved) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return false;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getRawX(1) - event.getRawX(0), event.getRawY(1) - event.getRawY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getRawY(1) - event.getRawY(0), event.getRawX(1) - event.getRawX(0)));
    }
}
