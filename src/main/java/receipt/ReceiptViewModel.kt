/*
 * Sends a scanned receipt code to the server and publishes each answer as a ReceiptResult.
 * register stores the code before it calls the server, so retry can send it again. retry does
 * nothing before the first register.
 */
package receipt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrevik.stories.api.RegisterReceiptResponse
import com.galrevik.stories.api.StoriesApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Registers a scanned receipt QR code (receipt/registerReceipt); retry() sends the last code again. */
class ReceiptViewModel : ViewModel() {

    private val resultData = MutableLiveData<ReceiptResult>()
    private var lastCode: String? = null

    val result: LiveData<ReceiptResult> get() = resultData

    fun register(scannedReceiptCode: String) {
        lastCode = scannedReceiptCode
        StoriesApi.getInstance().registerReceipt(scannedReceiptCode, "", object : Callback<RegisterReceiptResponse> {
            override fun onResponse(call: Call<RegisterReceiptResponse>, response: Response<RegisterReceiptResponse>) {
                // Every HTTP answer lands here, error statuses included; Retrofit gives a null
                // body for a non-success code.
                resultData.postValue(ReceiptResult(response.code(), response.body(), null))
            }

            override fun onFailure(call: Call<RegisterReceiptResponse>, throwable: Throwable) {
                // No answer came at all, so the code is 0 and the thrown failure is kept.
                resultData.postValue(ReceiptResult(0, null, throwable))
            }
        })
    }

    fun retry() {
        lastCode?.let { register(it) }
    }
}
