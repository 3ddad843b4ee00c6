/*
 * Pairs an item fetch outcome with an optional Item, and maps HTTP response codes onto those
 * outcomes.
 */
package com.galrevik.stories.win.shop

import com.galrevik.stories.model.Item

class FetchItemStatus(val status: ResponseCodeStatus, val item: Item? = null) {
    enum class ResponseCodeStatus(val responseCode: Int? = null) {
        SUCCESS(200),
        AGE_RESTRICTION(403),
        MOVED_OR_DELETED(404),
        INTERNET_CONNECTION_ERROR,
        GENERIC_ERROR,
        ;

        companion object {
            /**
             * Entries without a code never match an Int, so only 200, 403 and 404 map; a code such
             * as 500 yields null.
             */
            fun fromResponseCode(responseCode: Int): ResponseCodeStatus? = entries.firstOrNull { it.responseCode == responseCode }
        }
    }
}
