/*
 * Static forwarders that expose NumberConversions' long, double and float narrowing methods under
 * this class name, each returning the parent method's result unchanged.
 */
package app.numeric;

public abstract class NumberCasts extends NumberConversions {

  public static int longToInt(long x) {
    return NumberConversions.longToInt(x);
  }

  public static int doubleToInt(double x) {
    return NumberConversions.doubleToInt(x);
  }

  public static int floatToInt(float x) {
    return NumberConversions.floatToInt(x);
  }

  public static long floatToLong(float x) {
    return NumberConversions.floatToLong(x);
  }
}
