/*
 * Pairs a block reason with its title; neither may be null.
 */
package com.galrevik.stories.api

data class InstantWinErrorDetails(
    val blockReason: String,
    val blockTitle: String
)
