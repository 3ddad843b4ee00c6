/*
 * Request body whose single instance field, action, is always "delete".
 */
package com.galrevik.stories.api;

public class DeleteAccountRequest {
    private static String ACTION_DELETE = "delete";
    private String action = ACTION_DELETE;
}
