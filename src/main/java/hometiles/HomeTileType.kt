package hometiles

/**
 * The look of the tiles of one home grid row, named by the row's rowType (as in "normal_small").
 * CustomHomeTileView gives NORMAL_SMALL tiles the small countdown and every other type the big one.
 */
enum class HomeTileType {
    NORMAL,
    NORMAL_SMALL;

    companion object {
        /** An unknown or missing rowType gives NORMAL. */
        @JvmStatic
        fun fromRowType(rowType: String?): HomeTileType =
            values().firstOrNull { it.name.equals(rowType, ignoreCase = true) } ?: NORMAL
    }
}
