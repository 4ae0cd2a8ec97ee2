/*
 * Reads text and parses numbers without null checks or exceptions. A null view, null text or
 * unparsable value gives the caller's default instead.
 */
package app.imaging;

import android.widget.TextView;

/**
 * Reads the text of input fields and parses numbers, falling back to a default value.
 */
public final class EditTextUtils {
    private EditTextUtils() {}

    /**
     * Unlike getTextOrNull, an empty field returns "" rather than the default.
     */
    public static String getText(TextView view, String defaultValue) {
        CharSequence text = view != null ? view.getText() : null;
        return text != null ? text.toString() : defaultValue;
    }

    // An empty text counts as absent
    public static String getTextOrNull(CharSequence text, String defaultValue) {
        return text != null && text.length() > 0 ? text.toString() : defaultValue;
    }

    public static String getTextOrNull(TextView view, String defaultValue) {
        return getTextOrNull(view != null ? view.getText() : null, defaultValue);
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            // Trims first, so " 42 " gives 42. "4.2" and values out of range give the default.
            return value != null ? Long.parseLong(value.trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            // "3000000000" overflows int and gives the default.
            return value != null ? Integer.parseInt(value.trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean parseBoolean(String value, boolean defaultValue) {
        // Only "true", in any case, gives true. "yes" gives false, not the default.
        return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
    }
}
