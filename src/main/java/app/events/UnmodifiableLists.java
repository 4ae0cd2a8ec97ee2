/*
 * Copies the items into a new list, throwing NullPointerException at the first null, and returns a
 * read-only view of that copy.
 */
package app.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class UnmodifiableLists {
   public static List unmodifiableListOf(Object... items) {
      List list = new ArrayList(items.length);

      for(Object item : items) {
         Objects.requireNonNull(item);
         list.add(item);
      }

      return Collections.unmodifiableList(list);
   }
}
