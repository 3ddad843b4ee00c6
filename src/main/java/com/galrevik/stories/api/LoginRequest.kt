package com.galrevik.stories.api

/**
 * Body of consumer/login and consumer/verify. Both callers pass the locale tag as the second value.
 */
data class LoginRequest(val email: String, val locale: String)
