/*
 * Request body naming a configuration and locale, both required non-null strings.
 */
package com.galrevik.stories.api

data class InstantWinItemRequest(
        val configurationId: String,
        val locale: String
)
