package app.format;

/**
 * Read-only view of a time span with a position, a per-repeat offset and a looping flag.
 */
public interface Timeline {

    TimeRange getRange();

    boolean isActive();

    long getPosition();

    long getOffset(int repeat);

    boolean isLooping();
}
