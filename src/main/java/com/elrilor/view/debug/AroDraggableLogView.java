/*
 * Moves the view by its translation while a finger drags it; other touches fall through to the
 * TextView.
 */
package com.elrilor.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Log overlay that the finger can move around the screen, so it never hides what it reports on.
 */
public class AroDraggableLogView extends TextView {
    private float lastX;
    private float lastY;

    public AroDraggableLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses raw screen coordinates, because coordinates relative to the view would
                // shift as the view itself moves.
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Claiming the down event is what lets the move events arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's travel since the last event: a raw x going from 100 to 130
                // shifts the view 30 pixels right, and 130 becomes the new start.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
