/*
 * Key-based deduplication helpers in which a later duplicate overrides an earlier one.
 */
package com.ralteto.mobile.hhjz.ui.common.link

inline fun<T, K> ArrayList<T>.distinctUpdateBy(selector: (T) -> K): Unit {
    val map = HashMap<K, Int>()
    val iterator = this.iterator()
    var index = 0
    while (iterator.hasNext()) {
        val element = iterator.next()
        val key = selector(element)
        val first = map[key]
        if (first == null) {
            map[key] = index
            index++
        } else {
            // index counts only kept elements, so it is the first occurrence's current position;
            // for example, [a1, b1, a2] by letter becomes [a2, b1].
            this[first] = element
            iterator.remove()
        }
    }
}

inline fun <T, K> Iterable<T>.distinctUpdateRBy(selector: (T) -> K): List<T> {
    val set = HashSet<K>()
    val list = ArrayList<T>()
    for (e in this) {
        val key = selector(e)
        if (set.add(key)) list.add(e)
        else {
            // Removes by equality rather than by key, then appends e.
            list.remove(e)
            list.add(e)
        }
    }
    return list
}
