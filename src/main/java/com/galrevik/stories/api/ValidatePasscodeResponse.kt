/*
 * Holds the message text returned from a passcode validation.
 */
package com.galrevik.stories.api

data class ValidatePasscodeResponse(val message: String)
