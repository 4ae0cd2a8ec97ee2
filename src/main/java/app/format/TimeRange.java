package app.format;

/**
 * A span given by start and end values as longs.
 */
public interface TimeRange {

    long getStart();

    long getEnd();
}
