// Stand-in for reCAPTCHA Enterprise's RecaptchaTasksClient (not served by any registry).
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaTasksClient {
    Task<String> executeTask(RecaptchaAction action);
}
