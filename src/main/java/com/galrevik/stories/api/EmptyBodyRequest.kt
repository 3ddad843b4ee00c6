/*
 * A single shared instance that stands for a request with no fields.
 */
package com.galrevik.stories.api

object EmptyBodyRequest
