package touch;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Clicks the ClickableSpan under a touch in a TextView's text. Touches elsewhere are not taken, so
 * they reach the view's parent.
 */
public class ClickableSpanTouchHandler {
    private static ClickableSpanTouchHandler instance;

    public static ClickableSpanTouchHandler getInstance() {
        if (instance == null) {
            instance = new ClickableSpanTouchHandler();
        }
        return instance;
    }

    /**
     * True when the event falls on a clickable span; the span is clicked when the finger is lifted.
     */
    public boolean onTouch(TextView view, MotionEvent event) {
        int action = event.getAction();
        CharSequence text = view.getText();
        Layout layout = view.getLayout();
        if ((action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP)
                || !(text instanceof Spanned) || layout == null) {
            return false;
        }

        int x = (int) event.getX() - view.getTotalPaddingLeft() + view.getScrollX();
        int y = (int) event.getY() - view.getTotalPaddingTop() + view.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }

        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(view);
        }
        return true;
    }
}
