// Stand-in for reCAPTCHA Enterprise's Recaptcha entry point (not served by any registry). There is
// no reCAPTCHA service here: the client it hands out answers each action with the token
// "stub-recaptcha:" + action name. The stand-in server does not read the token.
package com.google.android.recaptcha;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Recaptcha {
    private Recaptcha() {
    }

    public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
        RecaptchaTasksClient client = action -> Tasks.forResult("stub-recaptcha:" + action.getAction());
        return Tasks.forResult(client);
    }
}
