/*
 * Writes a minute count as hours and minutes with localized unit words: 125 gives h=2 and m=5, and
 * 0 gives an empty string.
 */
package app.imaging;

import android.content.res.Resources;

import ru.caldelin.patee.R;

public abstract class DurationFormatter {

    // count is given in minutes
    public static String formatDuration(Resources resources, int count) {
        int h = count / 60;
        int m = count - h * 60;
        StringBuilder b = new StringBuilder();
        if (h > 0) {
            b.append(h);
            b.append(' ');
            b.append(resources.getString(R.string.timeH));
            // The separating space is added only when minutes follow, so 120 ends right after the
            // hour unit.
            if (m > 0)
                b.append(' ');
        }
        if (m > 0) {
            b.append(m);
            b.append(' ');
            b.append(resources.getString(R.string.timeMin));
        }
        return b.toString();
    }
}
