package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bus that screens share and the weak set that keeps the state managers' listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventsTest {

    /** Subscribers that leave the bus on an event, as a closing screen does: each one still gets it. */
    @Test
    public void everySubscriberGetsTheEventThoughOneLeavesOnIt() {
        EventBus.EventBusContract bus = new EventBus.DefaultEventBus();
        List<EventBus.Subscriber> reached = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            bus.register(new EventBus.Subscriber() {
                @Override
                public void onEvent(EventBus.Triple event) {
                    reached.add(this);
                    bus.unregister(this);
                }
            });
        }
        bus.post(new EventBus.Triple<>(null, "closed", null));
        assertEquals(2, reached.size());
    }

    /** add says whether the element is new, and keeps it only as long as somebody else does. */
    @Test
    public void theWeakSetAddsOnceAndLetsGo() throws InterruptedException {
        WeakSet set = new WeakSet();
        Object listener = new Object();
        assertTrue(set.add(listener));
        assertFalse(set.add(listener));
        listener = null;
        for (int i = 0; i < 50 && !set.isEmpty(); i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertTrue(set.isEmpty());
    }
}
