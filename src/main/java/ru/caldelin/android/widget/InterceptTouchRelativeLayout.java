/*
 * Relative layout whose touch interception can be decided by an outside OnInterceptTouchListener.
 * Without one, interception is left to RelativeLayout.
 */
package ru.caldelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchRelativeLayout extends RelativeLayout {
    private OnInterceptTouchListener interceptListener;

    public void setOnInterceptTouchListener(OnInterceptTouchListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    public InterceptTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptListener != null) {
            // Returning true takes the gesture away from the children and routes it to this
            // layout's onTouchEvent.
            return interceptListener.onInterceptTouch(ev);
        }
        // Default behaviour when no listener is set, including after setting null.
        return super.onInterceptTouchEvent(ev);
    }
}
