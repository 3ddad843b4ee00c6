/*
 * Holds the message text returned after a passcode update.
 */
package com.galrevik.stories.api

data class UpdatePasscodeResponse(val message: String)
