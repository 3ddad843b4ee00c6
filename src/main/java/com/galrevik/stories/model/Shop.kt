/*
 * Builds the shop model from the all-shop-items response and answers count and lookup questions
 * about it. generateShop keeps only categories that end up with items and builds the trending
 * items that pass validation. It then starts image preloads for spinner prizes in the category
 * items and wraps both lists.
 */
package com.galrevik.stories.model

import app.club.AllShopCategoriesQuery
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2

data class Shop(val categories: List<ShopCategory>,
                val trendingItems: List<Item>) {
    fun getCategoriesCount(): Int {
        return categories.size
    }

    /**
     * Counts items across all categories by concatenating them, so categories of 2 and 3 items
     * give 5.
     */
    fun getShopItemsCount(): Int {
        return categories.fold(mutableListOf<Item>()) { acc: MutableList<Item>, shopCategory: ShopCategory ->
            acc.addAll(shopCategory.items)
            return@fold acc
        }.size
    }

    fun getShopCategoryByPosition(index: Int): ShopCategory? {
        return categories.getOrNull(index)
    }

    fun isShopEmpty(): Boolean {
        return categories.isEmpty()
    }

    fun findCategoryById(id: String): ShopCategory? {
        return categories.find {
            it.id == id
        }
    }

    /**
     * Gives -1 when nothing matches, so a null id, which never equals a String id, always yields
     * -1.
     */
    fun getCategoryIndex(id: String?): Int {
        return categories.indexOfFirst {
            it.id == id
        }
    }

    companion object {

        const val TAG = "[Shop]"

        /**
         * Only category items reach this method, so trending spinners are not preloaded. Prizes
         * without an image URL are skipped, and a URL shared by several prizes is loaded once.
         */
        private fun preloadSpinnerRewardImages(items: List<Item>) {
            items
                .filter(Item::isSpinner)
                .flatMap { spinner ->
                    spinner.prizes() ?: emptyList()
                }
                .mapNotNull(Item::imgUrl)
                .distinct()
                .forEach { imgUrl ->
                    CokeApplication
                        .imageLoader
                        .load(CokeApplication.application, imgUrl)
                    Logger2.log(TAG, "Preloading spinner reward image: $imgUrl")
                }
        }

        fun generateShop(value: AllShopCategoriesQuery.GetAllShopItemsV3): Shop {
            // A category is dropped if its raw item list is null or empty, or if generateCategory
            // leaves it with no items. A null category entry throws through !!.
            val shopCategories = value.allShopItems?.mapNotNull { shopCategory ->
                shopCategory!!.takeIf {
                    !it.items.isNullOrEmpty()
                }?.run {
                    ShopCategory.generateCategory(this)
                }?.takeIf {
                    it.items.isNotEmpty()
                }
            } ?: emptyList()

            val trendingItems = value.trendingItems?.mapNotNull { trendingItem ->
                trendingItem.fragments.item.takeIf { Item.isItemValid(it) }?.run {
                    Item.generateFrom(this)
                }.takeIf {
                    it != null
                }
            } ?: emptyList()

            val allItems = shopCategories.fold(mutableListOf<Item>()) { acc, category ->
                acc.apply {
                    addAll(category.items)
                }
            }
            preloadSpinnerRewardImages(allItems)

            return Shop(shopCategories, trendingItems)
        }
    }
}
