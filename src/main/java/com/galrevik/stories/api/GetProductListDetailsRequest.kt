/*
 * Bundles a MAC address, locale and decimal version number into one product-list request.
 */
package com.galrevik.stories.api

data class GetProductListDetailsRequest(val macAddress: String,
                                        val locale: String,
                                        val version: Double)
