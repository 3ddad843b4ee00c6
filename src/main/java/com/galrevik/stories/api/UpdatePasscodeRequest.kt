/*
 * Pairs a pincode string with a pincode token in one request.
 */
package com.galrevik.stories.api

data class UpdatePasscodeRequest(
    val pincode: String,
    val pincodeToken: String
)
