package com.lorrorex.platform;

/* Stand-in for the Crowdin over-the-air localization SDK, renamed com.lorrorex.platform in this
 * app, which no registry here serves. Only the members the app calls; nothing is downloaded or uploaded.
 * (The app passes none, so no member is written.) */
public interface LoadingStateListener {}
