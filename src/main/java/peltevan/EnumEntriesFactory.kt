/*
 * Wraps an enum's entries array in a list whose lookups use ordinals.
 */
package peltevan

fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntryList(entries)
