/*
 * Parcelable holder for an entry point and optional id, written as the enum name followed by the
 * id and read back in that order by EntryPointDataCreator; toBundle stores it under a fixed key.
 */
package com.galrevik.stories.main

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import actions.EntryPoint

data class EntryPointData(
    val entryPoint: EntryPoint,
    val entryPointId: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EntryPointData> = EntryPointDataCreator()

        fun toBundle(entryPointData: EntryPointData): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("entry_point_params", entryPointData)
            return bundle
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(entryPoint.name)
        dest.writeString(entryPointId)
    }

    class EntryPointDataCreator : Parcelable.Creator<EntryPointData> {
        override fun createFromParcel(parcel: Parcel): EntryPointData {
            // Reads must follow writeToParcel's order; the written name is never null, and an
            // unknown name makes valueOf throw.
            return EntryPointData(
                EntryPoint.valueOf(parcel.readString()!!),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EntryPointData?> {
            return arrayOfNulls(size)
        }
    }
}
