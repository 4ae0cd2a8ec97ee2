/*
 * Text view that hands every touch event to the shared ClickableSpanTouchHandler instance and
 * returns that handler's result as the consumed flag, in place of TextView's own touch handling.
 */
package ru.caldelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import touch.ClickableSpanTouchHandler;

public class ClickableSpanTextView extends TextView {
    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return ClickableSpanTouchHandler.getInstance().onTouch(this, event);
    }
}
