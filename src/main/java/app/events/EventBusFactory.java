/*
 * Creates a new, unsynchronized DefaultEventBus for one component's own use.
 */
package app.events;

public abstract class EventBusFactory {
	public static EventBus.MutableEventBus createEventBus() {
		return new EventBus.DefaultEventBus();
	}
}
