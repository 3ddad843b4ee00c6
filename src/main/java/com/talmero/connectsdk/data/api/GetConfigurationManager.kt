/*
 * Fetches the broker configuration from the network with a token and hands it to
 * ConfigurationModelManager, in either callback or suspending form. Both forms build the service
 * for the given build type, call getConfiguration, log the result with the password masked, then
 * store it through the manager. The callback form passes on the model as received, while the
 * suspending form returns the copy the manager stores after decryption. Any exception, from the
 * request or from storing, ends in null.
 */
package com.talmero.connectsdk.data.api

import android.util.Log
import androidx.annotation.Keep
import com.talmero.connectsdk.network.ConfigurationService
import com.talmero.connectsdk.data.model.ConfigurationModel
import com.talmero.connectsdk.data.model.ConfigurationModelManager
import com.talmero.connectsdk.di.module.RetrofitClient
import com.talmero.connectsdk.config.BuildType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
class GetConfigurationManager {

    fun fetchConfiguration(
        buildType: BuildType,
        token: String,
        callback: (ConfigurationModel?) -> Unit
    ) {
        val networkService: ConfigurationService = RetrofitClient.provideNetworkService(buildType)

        // The coroutine runs in a new scope tied to no lifecycle, so this method returns at once
        // and the callback fires later.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val config = networkService.getConfiguration(token)
                Log.d("Config", ">>> ${config.copy(password = "***")}")
                // This can throw the cipher exceptions declared on setConfiguration, which land in
                // the catch below and turn into a null callback.
                ConfigurationModelManager.setConfiguration(config)
                withContext(Dispatchers.Main) {
                    callback(config)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // As in the suspending variant, a failure hands on null.
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }

    /**
     * This form suspends instead of taking a callback, runs on the IO dispatcher and returns on
     * the caller's context.
     */
    suspend fun fetchConfiguration(buildType: BuildType, token: String): ConfigurationModel? =
        withContext(Dispatchers.IO) {
            try {
                val networkService = RetrofitClient.provideNetworkService(buildType)
                val config = networkService.getConfiguration(token)
                Log.d("Config", ">>> ${config.copy(password = "***")}")
                ConfigurationModelManager.setConfiguration(config)
                // This returns the manager's decrypted copy, not the fetched model.
                return@withContext ConfigurationModelManager.getConfiguration()
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
        }
}
