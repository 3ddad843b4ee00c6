package com.talmero.connectsdk.network

import com.talmero.connectsdk.data.model.ConfigurationModel
import retrofit2.http.GET
import retrofit2.http.Query

/** The broker configuration (URL, user, password, topic) for an app token. */
interface ConfigurationService {
    @GET("talmero/connect/configuration")
    suspend fun getConfiguration(@Query("token") token: String): ConfigurationModel
}
