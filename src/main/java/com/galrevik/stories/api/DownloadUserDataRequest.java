/*
 * Request body whose single instance field, action, is always "download".
 */
package com.galrevik.stories.api;

public class DownloadUserDataRequest {
    private static String ACTION_DOWNLOAD = "download";
    private String action = ACTION_DOWNLOAD;
}
