/*
 * Wraps a single url string as one request value.
 */
package com.galrevik.stories.api

data class UnlockQRCodeRequest(
    val url: String
)
