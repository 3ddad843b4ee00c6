/*
 * Video offer data that is written to and rebuilt from a Parcel by hand, so the write order in
 * writeToParcel and the read order in Creator must match field for field. The companion exposes a
 * Creator instance as CREATOR.
 */
package com.galrevik.stories.api

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Video(
    val videoUrl: String,
    val dialogText: String,
    val dialogTitle: String,
    val countryCode: String,
    val text: String,
    val button: Button,
    val secondaryButton: Button?,
    val id: String,
    val title: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoUrl)
        parcel.writeString(dialogText)
        parcel.writeString(dialogTitle)
        parcel.writeString(countryCode)
        parcel.writeString(text)
        button.writeToParcel(parcel, flags)
        // A 0 or 1 flag records whether a secondaryButton follows, so the reader knows whether to
        // read one.
        if (secondaryButton == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            secondaryButton.writeToParcel(parcel, flags)
        }
        parcel.writeString(id)
        parcel.writeString(title)
    }

    /**
     * Returning 0 flags no file descriptors or other special contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Video> {
        /**
         * Each readString()!! throws if the stored string was null.
         */
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcelableCreator<Button>().createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<Button>().createFromParcel(parcel)
                },
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name when
         * rebuilding a Video.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Video> = Creator()
    }
}
