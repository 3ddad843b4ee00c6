/*
 * Thrown by the tutorial intent builder when no screen name is recognized.
 */
package com.galrevik.stories.tutorial;

public final class UnsupportedScreensException extends Exception {

    UnsupportedScreensException() {
        super("No screens passed in are supported");
    }
}
