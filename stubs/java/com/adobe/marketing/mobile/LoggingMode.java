package com.adobe.marketing.mobile;

/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no
 * registry here serves. Only the members the app calls; nothing is sent anywhere. */
public enum LoggingMode { ERROR, WARNING, DEBUG, VERBOSE }
