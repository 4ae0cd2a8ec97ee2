package ru.caldelin.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Обертка для View. Нужна, чтобы ловить ивенты на ней, а не на самой View.
 */
public class ViewWrap extends FrameLayout {
    private View.OnTouchListener interceptListener;

    public ViewWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //noinspection SimplifiableIfStatement
        if (interceptListener != null) {
            // The listener alone decides: returning true takes the rest of the gesture away from
            // the wrapped child, so events are handled on this wrapper instead.
            return interceptListener.onTouch(this, ev);
        }
        // With no listener set, every event passes through to the children.
        return false;
    }

    public void setOnInterceptTouchListener(View.OnTouchListener interceptListener) {
        this.interceptListener = interceptListener;
    }
}
