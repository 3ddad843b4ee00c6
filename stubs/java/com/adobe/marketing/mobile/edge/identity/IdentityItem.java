package com.adobe.marketing.mobile.edge.identity;

/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no
 * registry here serves. Only the members the app calls; nothing is sent anywhere. */
public final class IdentityItem {
    private final String id;
    private final AuthenticatedState authenticatedState;
    private final boolean primary;

    public IdentityItem(String id, AuthenticatedState authenticatedState, boolean primary) {
        this.id = id;
        this.authenticatedState = authenticatedState;
        this.primary = primary;
    }

    public String getId() { return id; }

    public AuthenticatedState getAuthenticatedState() { return authenticatedState; }

    public boolean isPrimary() { return primary; }
}
