@file:JvmName("SetUtils")

package app.api.model

/**
 * Adds an element, removing it first if already present.
 */
fun HashSet<Any?>.addOrMoveToEnd(element: Any?) {
    // Removing first stores the passed instance in place of an equal one already held.
    if (contains(element)) remove(element)
    add(element)
}

/**
 * Adds multiple elements, each removed first if already present.
 */
fun HashSet<Any?>.addAllOrMoveToEnd(set: List<Any?>) {
    for (item in set) addOrMoveToEnd(item)
}
