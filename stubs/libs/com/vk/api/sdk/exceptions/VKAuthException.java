// Stand-in for the VK Android SDK's VKAuthException (not served by any registry): why a VK
// sign-in ended without a token.
package com.vk.api.sdk.exceptions;

public class VKAuthException extends Exception {
    public VKAuthException(String authError) {
        super(authError);
    }
}
