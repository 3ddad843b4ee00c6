package com.fenlarex.suelpay.sdk

import androidx.annotation.Keep

/**
 *
 *  This data request model is used to request information about the machine before inizialization.
 */
@Keep
data class SWInitializationRequest(
    var tlclinterface: String
)
