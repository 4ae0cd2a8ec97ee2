package ru.caldelin.patee;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.koushikdutta.ion.Ion;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts the stand-in server at its seed for each test and waits for the app's asynchronous work. */
public abstract class ServerTestCase {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void idleRest() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds, saying what the stand-in was doing. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        long nudge = System.currentTimeMillis() + 100;
        while (!condition.getAsBoolean()) {
            // AndroidAsync's selector can miss the wakeup of a request posted just before it waits
            // for its next timer (an Ion request's 30 s timeout): another post wakes it again.
            if (System.currentTimeMillis() > nudge) {
                Ion.getDefault(RuntimeEnvironment.getApplication()).getServer().post(() -> { });
                nudge = System.currentTimeMillis() + 100;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out at " + System.currentTimeMillis() + "; stand-in exchanges open: "
                        + StubServer.OPEN + ", last answered: " + StubServer.ANSWERED);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
