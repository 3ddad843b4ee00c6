package com.adobe.marketing.mobile;

/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no
 * registry here serves. Only the members the app calls; nothing is sent anywhere. */
public interface AdobeCallback<T> {
    void call(T value);
}
