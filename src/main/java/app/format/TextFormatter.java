package app.format;

/**
 * Renders text for a timeline, either from an argument or as a description.
 */
public interface TextFormatter {

    String format(Timeline timeline, String arg);

    String describe(Timeline timeline);
}
