/*
 * Holds a redeemed prize that Gson fills from JSON and that Android passes between components as a
 * Parcelable. writeToParcel writes each property in constructor order, and the nested Creator
 * reads them back in that same order, so the two must change together. CREATOR gives the platform
 * access to that Creator.
 */
package com.galrevik.stories.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson fills redemptionWebViewLink from the JSON key openRedemptionLinkInWebView rather than from
 * the property name.
 */
data class RedeemedPrize(
    val barcodeType: Int,
    val emailMessage: String,
    val emailSent: Boolean,
    val expiryDate: Long,
    val flow: String,
    val imgCarousel: List<String>,
    val imgUrl: String,
    val name: String,
    @field:SerializedName("openRedemptionLinkInWebView") val redemptionWebViewLink: Boolean,
    val prizeId: String,
    val confirmationDialogText: String?,
    val redeemDescription: String,
    val redemptionLink: String,
    val shortDescription: String?,
    val showStock: Boolean,
    val status: String,
    val tags: List<String>,
    val type: String,
    val voucherCode: String
) : Parcelable {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(barcodeType)
        writeString(emailMessage)
        // Booleans travel as ints, 1 for true and 0 otherwise, and createFromParcel turns any
        // nonzero value back into true.
        writeInt(if (emailSent) 1 else 0)
        writeLong(expiryDate)
        writeString(flow)
        writeStringList(imgCarousel)
        writeString(imgUrl)
        writeString(name)
        writeInt(if (redemptionWebViewLink) 1 else 0)
        writeString(prizeId)
        // This and shortDescription are the only nullable strings, and the reader takes them
        // without !!. A null read for any other string throws NullPointerException.
        writeString(confirmationDialogText)
        writeString(redeemDescription)
        writeString(redemptionLink)
        writeString(shortDescription)
        writeInt(if (showStock) 1 else 0)
        writeString(status)
        writeStringList(tags)
        writeString(type)
        writeString(voucherCode)
    }

    class Creator : Parcelable.Creator<RedeemedPrize> {
        override fun createFromParcel(parcel: Parcel) =
            RedeemedPrize(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<RedeemedPrize?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RedeemedPrize> = Creator()
    }
}
