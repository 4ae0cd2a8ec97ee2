/*
 * Publish-subscribe bus whose events are Triple values delivered through onEvent. A single
 * synchronized global bus is shared by the app. Components make their own DefaultEventBus and
 * register it on the global one, so each posted event is passed on to that bus's own subscribers.
 * Posting delivers on the main thread: directly when already there, and otherwise through a
 * Handler. An exception thrown by one subscriber does not stop delivery to the rest.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.WeakHashMap;

public abstract class EventBus {
	private static final EventBusContract instance = new SynchronizedEventBus();

	public static EventBusContract getInstance() {
		return instance;
	}

	private static class SynchronizedEventBus extends DefaultEventBus {
		private SynchronizedEventBus() {
		}

		@Override
		public synchronized void clear() {
			super.clear();
		}

		@Override
		public synchronized void register(Subscriber subscriber) {
			super.register(subscriber);
		}

		@Override
		public synchronized void unregister(Subscriber subscriber) {
			super.unregister(subscriber);
		}

		@Override
		protected synchronized void dispatch(final Triple event) {
			super.dispatch(event);
		}
	}

	public interface EventBusContract {
		void clear();

		void post(Triple event);

		void register(Subscriber subscriber);

		void unregister(Subscriber subscriber);
	}

	public interface MutableEventBus extends EventBusContract, Subscriber {
	}

	public interface Subscriber {
		void onEvent(Triple event);
	}

	public static class Triple<A, B, C> {
		public A first;
		public B second;
		public C third;

		public Triple(A first, B second, C third) {
			this.first = first;
			this.second = second;
			this.third = third;
		}
	}

	static class DefaultEventBus implements MutableEventBus {
		/**
		 * Each subscriber is both key and value; registering the same subscriber twice keeps a
		 * single entry.
		 */
		private final WeakHashMap subscribers = new WeakHashMap();

		@Override
		public void onEvent(Triple event) {
			dispatch(event);
		}

		@Override
		public void clear() {
			subscribers.clear();
		}

		protected void dispatch(final Triple event) {
			// A copy, so a subscriber may register or unregister while the event goes round.
			for(Object subscriber : new ArrayList(subscribers.values())) {
				Subscriber s = (Subscriber)subscriber;
				try {
					s.onEvent(event);
				} catch(Exception ignored) {
				}
			}
		}

		@Override
		public void post(final Triple event) {
			Looper main = Looper.getMainLooper();
			if(main == Looper.myLooper()) {
				dispatch(event);
			} else {
				Handler handler = new Handler(main);
				handler.post(new Runnable() {
					public void run() {
						dispatch(event);
					}
				});
			}

		}

		@Override
		public void register(Subscriber subscriber) {
			subscribers.put(subscriber, subscriber);
		}

		@Override
		public void unregister(Subscriber subscriber) {
			// A null subscriber is ignored, so callers may pass a bus that was never created.
			if(subscriber == null) {
				return;
			}

			subscribers.remove(subscriber);
		}
	}
}
