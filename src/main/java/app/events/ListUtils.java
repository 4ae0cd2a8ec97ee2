/*
 * Builds an unmodifiable three-element list, rejecting null elements.
 */
package app.events;

import java.util.List;

public abstract class ListUtils {
	public static <T> List<T> listOf(T t1, T t2, T t3) {
		return UnmodifiableLists.unmodifiableListOf(t1, t2, t3);
	}
}
