/*
 * Static entry points that pass compound, single-pair and natural ordering requests on to
 * Comparators.
 */
package app.ordering;

import java.util.Comparator;

import functions.Comparison;

public abstract class Ordering extends OrderingBase {
   public static Comparator compound(Comparison... selectors) {
      return Comparators.compound(selectors);
   }

   public static int compare(Comparable first, Comparable second) {
      return Comparators.compare(first, second);
   }

   public static Comparator natural() {
      return Comparators.natural();
   }
}
