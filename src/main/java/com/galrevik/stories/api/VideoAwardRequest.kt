/*
 * Request body pairing a consumer id with a video id.
 */
package com.galrevik.stories.api

data class VideoAwardRequest(val consumerId: String, val videoId: String)
