package peltevan

import java.io.Serializable
import java.util.RandomAccess

/**
 * Lookups assume entries[i].ordinal == i. With any other order, contains returns false and indexOf
 * returns -1 for present elements.
 */
internal class EnumEntryList<E : Enum<E>>(private val entries: Array<E>) : AbstractList<E>(), EnumEntries<E>, RandomAccess, Serializable {
    override val size: Int
        get() = entries.size

    override operator fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    // Lookups use the entry's ordinal instead of scanning the array.
    override fun contains(element: E): Boolean = containsEntry(element)
    override fun indexOf(element: E): Int = indexOfEntry(element)

    override fun lastIndexOf(element: E): Int = lastIndexOfEntry(element)

    /**
     * getOrNull covers ordinals past the array end, and the identity check rejects a slot holding
     * another entry.
     */
    fun containsEntry(element: E): Boolean = entries.getOrNull(element.ordinal) === element

    fun indexOfEntry(element: E): Int {
        val ordinal = element.ordinal
        if (entries.getOrNull(ordinal) === element) {
            return ordinal
        }
        return -1
    }

    // Each entry occurs at most once, so its last index is its first.
    fun lastIndexOfEntry(element: E): Int = indexOfEntry(element)
}
