// Stand-in for the AWS AppSync client runtime (not served by any registry): thrown by
// AWSAppSyncClient.clearCaches.
package com.amazonaws.mobileconnectors.appsync;

public class ClearCacheException extends Exception {

    public ClearCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
