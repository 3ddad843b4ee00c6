/*
 * Holds a single prize identifier, which may be null.
 */
package com.galrevik.stories.api

class Prize(val prizeId: String?)
