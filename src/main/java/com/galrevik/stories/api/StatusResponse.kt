package com.galrevik.stories.api

/**
 * Callers read only the HTTP status code, never the body.
 */
class StatusResponse
