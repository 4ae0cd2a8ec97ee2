// Stand-in for the VK Android SDK's VKTokenExpiredHandler (not served by any registry).
package com.vk.api.sdk;

public interface VKTokenExpiredHandler {
    void onTokenExpired();
}
