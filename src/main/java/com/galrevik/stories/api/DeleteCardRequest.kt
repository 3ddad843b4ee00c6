/*
 * Carries the single card identifier that a delete-card request sends.
 */
package com.galrevik.stories.api

data class DeleteCardRequest(
    val cardId: String,
)
