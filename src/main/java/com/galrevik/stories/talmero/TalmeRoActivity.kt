/*
 * Hosts the flow's screens in a bar layout. On creation it stores in the shared view model whether
 * a passcode is needed, then asks the payments client once whether the device can pay. The answer
 * arrives asynchronously and is cached in readyToPay, which isReadyToPay exposes. It reads false
 * until a true result comes back.
 */
package com.galrevik.stories.talmero

import activities.BaseActivity
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import androidx.activity.viewModels
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.IsReadyToPayRequest
import payments.PaymentsUtil
import app.api.model.applyWindowInsetsPadding

class TalmeRoActivity : BaseActivity() {

    val viewModel: TalmeRoViewModel by viewModels()

    private var readyToPay: Boolean = false

    override fun getLayoutId(): Int = 2131689472
    override fun setupContent(parent: LinearLayout) {
        layoutInflater.inflate(com.galrevik.stories.R.layout.talmero_activity_bar, parent)
    }

    private fun checkReadyToPay() {
        // A null request skips the query entirely, leaving readyToPay false.
        val readyToPayRequest = PaymentsUtil.isReadyToPayRequest() ?: return
        val request = IsReadyToPayRequest.fromJson(readyToPayRequest.toString())
        viewModel.paymentsClient.isReadyToPay(request).addOnCompleteListener { completedTask ->
            try {
                // getResult rethrows a failed task as ApiException, so a failure is only logged
                // and leaves the cached flag unchanged.
                completedTask.getResult(ApiException::class.java)?.let(::setReadyToPay)
            } catch (exception: ApiException) {
                Log.w("[Coke&GO]", "isReadyToPay failed: $exception")
            }
        }
    }

    val isReadyToPay: Boolean get() = readyToPay

    private fun setReadyToPay(readyToPay: Boolean) {
        this.readyToPay = readyToPay
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.decorView.applyWindowInsetsPadding()

        // Defaults to true, so the passcode is required unless the caller explicitly passes false.
        val isPasscodeRequired = intent.getBooleanExtra(PARAM_IS_PASSCODE_REQUIRED, true)
        viewModel.setPasscodeRequired(isPasscodeRequired)
        checkReadyToPay()
    }

    companion object {
        private const val PARAM_IS_PASSCODE_REQUIRED = "is_passcode_required"
        fun createArguments(isPasscodeRequired: Boolean) = Bundle().apply {
            putBoolean(PARAM_IS_PASSCODE_REQUIRED, isPasscodeRequired)
        }
    }
}
