/*
 * Holds a machine's identifiers, card reader flag and editable SWProduct list.
 */
package com.fenlarex.suelpay.sdk

import androidx.annotation.Keep

@Keep
data class SWMachine(
    val tlc: String,
    val label: String,
    val hasCardreader: Boolean,
    val salesOrgName: String,
    val products: MutableList<SWProduct>
)
