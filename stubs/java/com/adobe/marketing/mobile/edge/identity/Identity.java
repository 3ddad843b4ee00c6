package com.adobe.marketing.mobile.edge.identity;

import com.adobe.marketing.mobile.AdobeCallback;

/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no
 * registry here serves. Only the members the app calls; nothing is sent anywhere.
 * Keeps the identities in memory; there is no Experience Cloud ID without the Edge Network. */
public final class Identity {
    private static final IdentityMap identities = new IdentityMap();

    private Identity() {}

    public static void registerExtension() {}

    /** Calls back with null: no ECID is issued here. */
    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        if (callback != null) callback.call(null);
    }

    /** Calls back with the identities kept here. */
    public static void getIdentities(AdobeCallback<IdentityMap> callback) {
        if (callback != null) callback.call(identities);
    }

    public static void updateIdentities(IdentityMap map) {
        if (map == null) return;
        synchronized (identities) {
            for (String ns : map.namespaces()) {
                for (IdentityItem item : map.getIdentityItemsForNamespace(ns)) identities.addItem(item, ns);
            }
        }
    }

    public static void removeIdentity(IdentityItem item, String namespace) {
        synchronized (identities) { identities.removeItem(item, namespace); }
    }
}
