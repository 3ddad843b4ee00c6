/*
 * Keeps one process-wide broker configuration, decrypting each field of an incoming model with
 * CipherUtil before storing it. The getters read that stored copy and return an empty string until
 * setConfiguration has succeeded.
 */
package com.talmero.connectsdk.data.model

import android.util.Log
import androidx.annotation.Keep
import com.talmero.connectsdk.util.CipherUtil
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

@Keep
object ConfigurationModelManager {

    /**
     * This stays null until the first successful set, and each later set replaces it whole.
     */
    private var configurationModel: ConfigurationModel? = null

    @JvmStatic
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun setConfiguration(model: ConfigurationModel) {
        this.configurationModel = ConfigurationModel(
            brokerUrl = "tcp://" + CipherUtil.decrypt(model.brokerUrl) + ":1883",
            topic = CipherUtil.decrypt(model.topic),
            userName = CipherUtil.decrypt(model.userName),
            password = CipherUtil.decrypt(model.password)
        )

        Log.e("ConfigurationManager", "setConfiguration: ${configurationModel?.copy(password = "***")}", )
    }

    @JvmStatic
    fun getConfiguration(): ConfigurationModel? {
        return configurationModel
    }

    @JvmStatic
    fun getBrokerUrl(): String {
        // Before any successful set, this and the getters below return an empty string rather than
        // null.
        return if (configurationModel != null) configurationModel!!.brokerUrl else ""
    }

    @JvmStatic
    fun getTopic(): String {
        return if (configurationModel != null) configurationModel!!.topic else ""
    }

    @JvmStatic
    fun getBrokerUserName(): String {
        return if (configurationModel != null) configurationModel!!.userName else ""

    }

    @JvmStatic
    fun getBrokerPassword(): String {
        return if (configurationModel != null) configurationModel!!.password else ""

    }

}
