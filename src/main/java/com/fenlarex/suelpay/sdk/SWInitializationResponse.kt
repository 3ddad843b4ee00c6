package com.fenlarex.suelpay.sdk

import androidx.annotation.Keep

/**
 *
 *  This data model holds the information about the machine returned by the inizialization.
 */
@Keep
data class SWInitializationResponse (
                                        // Initialization return code
                                        var returnCode: Int,

                                        // Initialization status message
                                        var message: String,

                                        // TLCL command description
                                        var tlclCmd: String,

                                        // TLCL data request data, may be null
                                        var dataUpload: String?,

                                        // TLCL data request data
                                        var countersRefill: String
                                    )
