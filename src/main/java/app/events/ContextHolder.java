/*
 * Contract for an object that exposes a Context and can reload its content.
 */
package app.events;

import android.content.Context;

public interface ContextHolder {
	Context getContext();

	void reload();
}
