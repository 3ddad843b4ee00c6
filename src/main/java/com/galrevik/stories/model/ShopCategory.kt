/*
 * A shop category with its items that can be sent as a Parcel, plus a factory from the query
 * response. The Parcel layout is id, name, item count, then each item as written by
 * Item.writeToParcel. The secondary constructor reads that same layout back.
 */
package com.galrevik.stories.model

import android.os.Parcel
import android.os.Parcelable
import app.club.AllShopCategoriesQuery
import kotlinx.parcelize.parcelableCreator

data class ShopCategory(val id: String,
                        val name: String,
                        val items: List<Item>) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            mutableListOf<Item>().apply {
                // The stored count decides how many items are read, so a written 3 is followed by
                // exactly three item records.
                repeat(parcel.readInt()) {
                    add(parcelableCreator<Item>().createFromParcel(parcel))
                }
            }
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(items.size)
        items.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShopCategory> {
            override fun createFromParcel(parcel: Parcel) = ShopCategory(parcel)

            override fun newArray(size: Int): Array<ShopCategory?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun generateCategory(shopItem: AllShopCategoriesQuery.AllShopItem): ShopCategory {
            // A null id or categoryName throws NullPointerException. The caller in Shop only
            // reaches this point for categories that have raw items.
            val categoryId = shopItem.id!!
            val categoryName = shopItem.categoryName!!
            val items = Item.getList(shopItem.items)
            return ShopCategory(categoryId, categoryName, items)
        }

    }
}
