// Stand-in for the VK Android SDK's VKAccessToken (not served by any registry): the token and
// account facts a VK sign-in hands back. Only a test builds one, for
// VK.setAuthenticationResult.
package com.vk.api.sdk.auth;

public class VKAccessToken {
    private final long userId;
    private final String accessToken;
    private final String secret;
    private final long created;
    private final String email;
    private final String phone;
    private final String phoneAccessKey;

    public VKAccessToken(long userId, String accessToken, String secret, long created, String email,
            String phone, String phoneAccessKey) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.secret = secret;
        this.created = created;
        this.email = email;
        this.phone = phone;
        this.phoneAccessKey = phoneAccessKey;
    }

    public long getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSecret() {
        return secret;
    }

    public long getCreated() {
        return created;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneAccessKey() {
        return phoneAccessKey;
    }
}
