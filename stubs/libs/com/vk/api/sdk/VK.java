// Stand-in for the VK Android SDK's VK entry point (not served by any registry). There is no VK
// app or web sign-in here: the sign-in contract answers at once with the result it was told
// through setAuthenticationResult (stand-in only, for tests), and by default the sign-in fails
// as cancelled. Tokens never expire here, so the expiry handlers are only kept.
package com.vk.api.sdk;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.vk.api.sdk.auth.VKAuthenticationResult;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class VK {
    private static final List<VKTokenExpiredHandler> tokenExpiredHandlers = new ArrayList<>();
    private static VKAuthenticationResult authenticationResult;

    private VK() {
    }

    /** Stand-in only, for tests: the result the next sign-ins end with; null means cancelled. */
    public static void setAuthenticationResult(VKAuthenticationResult result) {
        authenticationResult = result;
    }

    public static void addTokenExpiredHandler(VKTokenExpiredHandler handler) {
        tokenExpiredHandlers.add(handler);
    }

    public static ActivityResultContract<Collection<VKScope>, VKAuthenticationResult> getVKAuthActivityResultContract() {
        return new ActivityResultContract<Collection<VKScope>, VKAuthenticationResult>() {
            @Override
            public Intent createIntent(Context context, Collection<VKScope> scopes) {
                return new Intent("com.vk.api.sdk.AUTH");
            }

            @Override
            public SynchronousResult<VKAuthenticationResult> getSynchronousResult(Context context, Collection<VKScope> scopes) {
                return new SynchronousResult<>(currentResult());
            }

            @Override
            public VKAuthenticationResult parseResult(int resultCode, Intent intent) {
                return currentResult();
            }
        };
    }

    private static VKAuthenticationResult currentResult() {
        return authenticationResult != null
                ? authenticationResult
                : new VKAuthenticationResult.Failed(new VKAuthException("cancelled"));
    }
}
