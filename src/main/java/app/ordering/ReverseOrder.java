/*
 * Comparator singleton that orders Comparables from largest to smallest by calling compareTo with
 * the arguments swapped; reversed returns NaturalOrder.INSTANCE.
 */
package app.ordering;

import java.util.Comparator;

final class ReverseOrder implements Comparator {
   public static final ReverseOrder INSTANCE = new ReverseOrder();

   public int compareReversed(Comparable a, Comparable b) {
      return b.compareTo(a);
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareReversed((Comparable)first, (Comparable)second);
   }

   @Override
   public final Comparator reversed() {
      return NaturalOrder.INSTANCE;
   }

   private ReverseOrder() {
   }
}
