/*
 * Groups a cooler's identifier, MAC address and product list, with data-class equality over all
 * three.
 */
package com.galrevik.stories.api

data class CoolerData(
    val coolerId: String,
    val macAddress: String,
    val products: List<Product>
)
