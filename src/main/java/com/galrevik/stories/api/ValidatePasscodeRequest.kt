/*
 * Request body that carries one pincode string for passcode validation.
 */
package com.galrevik.stories.api

data class ValidatePasscodeRequest(val pincode: String)
