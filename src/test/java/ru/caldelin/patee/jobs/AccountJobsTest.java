package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.state.UserSession;
import ru.caldelin.patee.AppTestCase;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestCase {
    @Test
    public void logInWithLoginAndPassword() {
        startSignedIn("cook", "secret1");
        assertEquals("cook", UserSession.getUser().nickName);
    }
}
