/*
 * Comparator singleton that orders Comparables by their own compareTo; reversed returns the
 * ReverseOrder singleton, and a non-Comparable argument fails with ClassCastException.
 */
package app.ordering;

import java.util.Comparator;

final class NaturalOrder implements Comparator {
   public static final NaturalOrder INSTANCE = new NaturalOrder();

   public int compareValues(Comparable a, Comparable b) {
      return a.compareTo(b);
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareValues((Comparable)first, (Comparable)second);
   }

   @Override
   public final Comparator reversed() {
      return ReverseOrder.INSTANCE;
   }

   private NaturalOrder() {
   }
}
