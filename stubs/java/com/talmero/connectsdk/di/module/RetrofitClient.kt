package com.talmero.connectsdk.di.module

import com.talmero.connectsdk.config.BuildType
import com.talmero.connectsdk.network.ConfigurationService

/* Stand-in for the TalmeRo connect SDK's network module (vendor SDK, not served by any registry).
 * The vendor's configuration host is not known: the service answers every call with an error. */
object RetrofitClient {
    @JvmStatic
    fun provideNetworkService(buildType: BuildType): ConfigurationService = object : ConfigurationService {
        override suspend fun getConfiguration(token: String) =
            throw IllegalStateException("TalmeRo configuration service not available ($buildType)")
    }
}
