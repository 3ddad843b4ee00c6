package com.galrevik.stories.api

import W9.c_2

/**
 * Both header fields are non-null strings.
 */
data class ResponseHeader(
    @c_2("SpecVersion")
    val specVersion: String,
    @c_2("RequestId")
    val requestId: String
)
