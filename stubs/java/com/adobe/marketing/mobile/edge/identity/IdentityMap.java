/*
 * Holds identity items per namespace in a plain map; an item whose id matches one already listed,
 * ignoring case, takes its place.
 */
package com.adobe.marketing.mobile.edge.identity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no
 * registry here serves. Only the members the app calls; nothing is sent anywhere. */
public final class IdentityMap {
    private final Map<String, List<IdentityItem>> items = new HashMap<>();

    public void addItem(IdentityItem item, String namespace) {
        List<IdentityItem> list = items.get(namespace);
        if (list == null) items.put(namespace, list = new ArrayList<>());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equalsIgnoreCase(item.getId())) { list.set(i, item); return; }
        }
        list.add(item);
    }

    void removeItem(IdentityItem item, String namespace) {
        List<IdentityItem> list = items.get(namespace);
        if (list == null) return;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId().equalsIgnoreCase(item.getId())) list.remove(i);
        }
        if (list.isEmpty()) items.remove(namespace);
    }

    java.util.Set<String> namespaces() { return new java.util.HashSet<>(items.keySet()); }

    public List<IdentityItem> getIdentityItemsForNamespace(String namespace) {
        List<IdentityItem> list = items.get(namespace);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
