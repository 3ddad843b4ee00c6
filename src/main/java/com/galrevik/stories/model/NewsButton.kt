package com.galrevik.stories.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Models a button of a news item.
 */
data class NewsButton(
    val action: String?,
    val id: String?,
    val text: String?,
    val url: String?
) : Parcelable
{
    /**
     * Checks whether this button contains a valid action.
     * @return Returns true if this button contains a non-null, non-blank action.
     */
    fun isValid() : Boolean
    {
        return action != null && action.isNotBlank();
    }

    // Zero, since no field is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.action)
        out.writeString(this.id)
        out.writeString(this.text)
        out.writeString(this.url)
    }

    companion object CREATOR : Parcelable.Creator<NewsButton> {

        /**
         * Reads the fields in the same order writeToParcel writes them. Changing the order on
         * either side shifts values into the wrong properties.
         */
        override fun createFromParcel(parcel: Parcel): NewsButton = NewsButton(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        );

        override fun newArray(size: Int): Array<NewsButton?> = arrayOfNulls(size);
    }
}
