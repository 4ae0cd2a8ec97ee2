// Stand-in for the VK Android SDK's VKScope (not served by any registry): the access the app asks
// for at sign-in.
package com.vk.api.sdk.auth;

public enum VKScope {
    EMAIL
}
