/*
 * Maps string type codes to barcode kinds; null gives NONE, while a code matching no entry makes
 * first throw.
 */
package com.galrevik.stories.model

enum class BarcodeType(val type: String) {
    NONE("0"),
    QR_CODE("1"),
    CODE_128("2"),
    AZTEC("6");

    companion object {
        @JvmStatic
        fun getBarcodeType(barcodeType: String?): BarcodeType {
            if (barcodeType == null) {
                return NONE
            }
            return BarcodeType.entries.first { it.type == barcodeType }
        }
    }
}
