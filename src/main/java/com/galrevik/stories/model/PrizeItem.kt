/*
 * Holds one prize's display and redemption details, filled from JSON by Gson, where the image URL
 * arrives under the imgUrl key, and passed between Android components as a Parcelable. A Parcel
 * carries no field names, so writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order and encoding. Any constructor field added here needs matching steps in
 * both.
 */
package com.galrevik.stories.model

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class PrizeItem(
    val prizeId: String,
    val configurationId: String,
    val name: String?,
    @SerializedName("imgUrl") val image: String?,
    val imgCarousel: List<String> = listOf(),
    val expiryDate: Long? = null,
    val description: String? = null,
    val shortDescription: String? = null,
    val showStock: Boolean = false,
    val status: String? = null,
    val redeemDescription: String? = null,
    val barcodeType: Int? = null,
    val voucherCode: String? = null,
    val hideVoucherCode: Boolean = false,
    val redemptionLink: String? = null,
    val openRedemptionLinkInWebView: Boolean = false,
    val emailSent: Boolean = false,
    val emailMessage: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prizeId)
        parcel.writeString(configurationId)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeStringList(imgCarousel)
        // A nullable Long or Int is written as a 0/1 presence flag, with the value following only
        // when the flag is 1; the reader checks the flag first, so a null expiryDate writes just 0
        // and reads back as null.
        if (expiryDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(expiryDate)
        }
        parcel.writeString(description)
        parcel.writeString(shortDescription)
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any nonzero value
        // as true.
        parcel.writeInt(if (showStock) 1 else 0)
        parcel.writeString(status)
        parcel.writeString(redeemDescription)
        if (barcodeType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(barcodeType)
        }
        parcel.writeString(voucherCode)
        parcel.writeInt(if (hideVoucherCode) 1 else 0)
        parcel.writeString(redemptionLink)
        parcel.writeInt(if (openRedemptionLinkInWebView) 1 else 0)
        parcel.writeInt(if (emailSent) 1 else 0)
        parcel.writeString(emailMessage)
    }

    /**
     * Returns 0 because no special contents, such as file descriptors, are written.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PrizeItem> {
        override fun createFromParcel(parcel: Parcel): PrizeItem = PrizeItem(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList()!!,
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()
        )

        /**
         * Arrays start with every slot null, which is what Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<PrizeItem?> = arrayOfNulls(size)
    }
}
