package com.talmero.connectsdk.di.module

import com.galrevik.stories.AppConfig
import com.talmero.connectsdk.config.BuildType
import com.talmero.connectsdk.network.ConfigurationService
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The configuration service of the connect SDK, on the app's API host (the apiKey setting); the
 * build type picks no other host here. The answer is read with the model's own serializer.
 */
object RetrofitClient {
    @JvmStatic
    fun provideNetworkService(buildType: BuildType): ConfigurationService = Retrofit.Builder()
        .baseUrl(AppConfig.apiKey)
        .addConverterFactory(Json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(ConfigurationService::class.java)
}
