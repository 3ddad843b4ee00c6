/*
 * Wraps the single message string returned after registering a prospect.
 */
package com.galrevik.stories.api

data class ProspectRegisterResponse(
    val message: String
)
