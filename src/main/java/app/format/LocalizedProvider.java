package app.format;

import java.util.Locale;

/**
 * Produces a value for the given locale; the result type is left to the implementer.
 */
public interface LocalizedProvider {

    Object localize(Locale locale);
}
