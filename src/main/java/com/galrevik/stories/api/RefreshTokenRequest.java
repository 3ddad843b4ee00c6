/*
 * Mutable request body carrying an email and an identity id, set by the constructor and changeable
 * through setters; with no SerializedName given, Gson would use the field names as JSON keys.
 */
package com.galrevik.stories.api;

public final class RefreshTokenRequest {
    private String email;
    private String identityId;

    public RefreshTokenRequest(final String email, final String identityId) {
        this.email = email;
        this.identityId = identityId;
    }

    public String getEmail() {
        return this.email;
    }

    public String getIdentityId() {
        return this.identityId;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setIdentityId(final String identityId) {
        this.identityId = identityId;
    }
}
