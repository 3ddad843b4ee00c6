package com.talmero.connectsdk.network

import com.talmero.connectsdk.data.model.ConfigurationModel

/* Stand-in for the TalmeRo connect SDK's configuration service (vendor SDK, not served by any
 * registry): the broker configuration for an app token. */
interface ConfigurationService {
    suspend fun getConfiguration(token: String): ConfigurationModel
}
