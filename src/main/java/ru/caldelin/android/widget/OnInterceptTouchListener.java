package ru.caldelin.android.widget;

import android.view.MotionEvent;

/**
 * Sees the touch events a layout is about to pass to its children; returning true takes the rest
 * of the gesture away from them.
 */
public interface OnInterceptTouchListener {
    boolean onInterceptTouch(MotionEvent event);
}
