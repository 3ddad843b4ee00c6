/*
 * Caches values under a key without keeping them alive. Each key maps to a list of weakly
 * referenced values with extras and a timestamp, newest first. get returns the first value not yet
 * collected. Each get on a present key and each put counts one operation, and every eleventh
 * operation sweeps out collected entries and keys that are left empty.
 */
package weakcache

import cachecore.CachedValue
import java.lang.ref.WeakReference

internal class WeakValueCache : MapValueMarker {

    private val entries = mutableMapOf<CacheKey, MutableList<Entry>>()
    private var operationCount = 0

    private fun countOperation() {
        // The post-increment compares the old count, so ten operations pass and the eleventh (old
        // count 10) triggers the sweep, which resets the count to zero.
        if (operationCount++ >= THRESHOLD_FOR_CLEANING) {
            removeCleared()
        }
    }

    override fun get(key: CacheKey): CacheHit? {
        // A missing key returns before counting, so misses never trigger a sweep.
        val list = entries[key] ?: return null
        // Because the list is newest first, the newest value still alive wins; collected entries
        // are skipped.
        val hit = list.firstNotNullOfOrNull { entry ->
            entry.valueRef.get()?.let { CacheHit(it, entry.extras) }
        }
        countOperation()
        return hit
    }

    fun removeCleared() {
        operationCount = 0
        with(entries.iterator()) {
            while (hasNext()) {
                val item = next()
                val size = item.value.size
                if (size <= 1) {
                    // A single entry goes together with its key once its value has been collected.
                    if (item.value.firstOrNull()?.valueRef?.get() == null) {
                        remove()
                    }
                    continue
                }
                var removed = 0
                for (i in 0 until size) {
                    // removeAt shifts later items left, so the index is corrected by the number
                    // removed: with three entries and the first collected, i = 0, 1, 2 reads
                    // indices 0, 0, 1.
                    val index = i - removed
                    if (item.value[index].valueRef.get() == null) {
                        item.value.removeAt(index)
                        removed++
                    }
                }
                if (item.value.isEmpty()) {
                    remove()
                }
            }
        }
    }

    override fun clear() {
        operationCount = 0
        entries.clear()
    }

    override fun remove(key: CacheKey) = entries.remove(key) != null

    override fun put(key: CacheKey, value: CachedValue, extras: Map<String, Any>, timestamp: Long) {
        val valueList = entries.getOrPut(key) { mutableListOf() }
        val keyEntry = Entry(WeakReference(value), extras, timestamp)

        // An entry strictly older than the oldest one is appended; an equal timestamp falls
        // through to the loop.
        if (valueList.isEmpty() || timestamp < valueList.last().timestamp) {
            valueList.add(keyEntry)
        } else {
            // The list is ordered by descending timestamp; an entry holding the same value is replaced.
            for (i in valueList.indices) {
                val item = valueList[i]
                // The loop stops at the first entry not newer than the new one. The last entry is
                // known to qualify, so it always inserts. It replaces that slot only when it holds
                // the same instance; otherwise the new entry goes in front of it, ahead of equal
                // timestamps.
                if (timestamp >= item.timestamp) {
                    if (item.valueRef.get() === value) {
                        valueList[i] = keyEntry
                    } else {
                        valueList.add(i, keyEntry)
                    }
                    break
                }
            }
        }
        countOperation()
    }

    companion object {
        private const val THRESHOLD_FOR_CLEANING = 10
    }

    internal class Entry(
        val valueRef: WeakReference<CachedValue>,
        val extras: Map<String, Any>,
        val timestamp: Long,
    )
}
