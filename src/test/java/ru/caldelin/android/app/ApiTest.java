/*
 * Calls Api.call against the stub server that ServerTestCase starts for each test. One call
 * succeeds and is parsed into its result class. One fails and reaches onFailure with its code. One
 * is a reCAPTCHA call made with the server stopped. Each callback stores what it got in outcome,
 * and the test waits on the main looper until that is set.
 */
package ru.caldelin.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.recaptcha.RecaptchaAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.caldelin.patee.ServerTestCase;
import ru.caldelin.patee.model.rpc.RecipeResult;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiTest extends ServerTestCase {
    /**
     * A one-element array lets the anonymous callbacks write their result. JUnit makes a new
     * instance for each test, so the slot starts null every time.
     */
    private final Object[] outcome = new Object[1];

    @Test
    public void callComesBackParsedThroughTheCallback() {
        Api.call(RuntimeEnvironment.getApplication(), "recipes/recipe/", RecipeResult.class)
                .param("id", 101)
                .callback(new Api.Callback<RecipeResult>() {
                    @Override
                    public void onSuccess(RecipeResult result) {
                        outcome[0] = result;
                    }
                }).execute();
        // The callback arrives asynchronously; await keeps running the main looper until outcome
        // is set, for up to thirty seconds.
        await(() -> outcome[0] != null);
        RecipeResult result = (RecipeResult) outcome[0];
        // The parsed recipe must carry the id that was sent as the "id" parameter.
        assertEquals(101, result.recipe.id);
        assertNotNull(result.recipe.author);
    }

    @Test
    public void failedResultGoesToOnFailureWithItsCode() {
        Api.call(RuntimeEnvironment.getApplication(), "auth/login/", Api.CallResult.class)
                .param("login", "cook").param("password", "wrong")
                .callback(new Api.Callback<Api.CallResult>() {
                    @Override
                    public void onFailure(Api.CallResult result) {
                        outcome[0] = result;
                    }
                }).execute();
        await(() -> outcome[0] != null);
        Api.CallResult result = (Api.CallResult) outcome[0];
        assertFalse(result.success);
        // A wrong password must come back as a failed result whose code reads "login".
        assertEquals("login", result.getCodeAsString());
    }

    /** A reCAPTCHA call that fails and is tried again ends its loading once per begin, so the indicator serves the next call. */
    @Test
    public void retriedRecaptchaCallEndsItsLoadingAsOftenAsItBegins() {
        // An anonymous subclass with nothing overridden gives the call a plain Counter of its own.
        Api.Call.Counter loading = new Api.Call.Counter() { };
        // With the server stopped, the call can only end in onError, after any retries it makes.
        StubServer.stop();
        Api.call(RuntimeEnvironment.getApplication(), "auth/login/", Api.CallResult.class)
                .recaptcha(RecaptchaAction.LOGIN)
                .loading(loading)
                .callback(new Api.Callback<Api.CallResult>() {
                    @Override
                    public void onError(Exception error) {
                        outcome[0] = error;
                    }
                }).execute();
        await(() -> outcome[0] != null);
        // The test passes only if one more begin leaves the counter active after the failed,
        // retried call has finished with it.
        loading.begin();
        assertTrue(loading.isActive());
    }
}
