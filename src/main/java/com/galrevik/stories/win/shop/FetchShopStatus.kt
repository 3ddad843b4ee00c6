/*
 * Pairs a success or error flag with an optionally loaded Shop.
 */
package com.galrevik.stories.win.shop

import com.galrevik.stories.model.Shop

data class FetchShopStatus(val status: Status, val shop: Shop?) {
    enum class Status {
        SUCCESS,
        ERROR,
    }
}
