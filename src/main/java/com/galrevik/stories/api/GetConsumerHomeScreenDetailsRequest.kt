/*
 * Request body holding a locale string and a version number, both non-null.
 */
package com.galrevik.stories.api

data class GetConsumerHomeScreenDetailsRequest (
    val locale: String,
    val version:Double
)
