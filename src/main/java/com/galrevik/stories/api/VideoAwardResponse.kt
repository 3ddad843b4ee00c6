/*
 * Pairs a video with the list of currencies earned from it.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency

data class VideoAwardResponse(
    val video: Video,
    val earnedCurrencies: List<Currency>
)
