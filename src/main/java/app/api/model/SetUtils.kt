@file:JvmName("SetUtils")

package app.api.model

/**
 * Adds an element, removing it first if already present.
 */
fun <T> HashSet<T>.addOrMoveToEnd(element: T) {
    // Removing first stores the passed instance in place of an equal one already held.
    if (contains(element)) remove(element)
    add(element)
}

/**
 * Adds multiple elements, each removed first if already present.
 */
fun <T> HashSet<T>.addAllOrMoveToEnd(set: List<T>) {
    for (item in set) addOrMoveToEnd(item)
}
