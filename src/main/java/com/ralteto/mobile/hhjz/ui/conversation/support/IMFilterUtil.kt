/*
 * Masks configured words in chat text with asterisks of equal length. The term list is set by
 * init. Matching ignores spaces and letter case. If nothing matches, the input comes back
 * unchanged, spaces included. Otherwise the space-stripped masked text is returned. Masks are
 * cached per length in a shared map that init pre-fills for lengths 1 to 20 and getReplaceChar
 * extends on demand.
 */
package com.ralteto.mobile.hhjz.ui.conversation.support

import android.util.Log

object IMFilterUtil {

    var filterList: MutableList<String> = ArrayList()
    private val replaceChars = mutableMapOf<Int, String>()

    private fun getReplaceChar(key: String): String {
        // Length 0 maps to an empty mask, so an empty key always rebuilds an empty string.
        var replaceValue = replaceChars[key.length] ?: ""
        if (replaceValue.isEmpty()) {
            for (i in key.indices) {
                replaceValue += "*"
            }
            replaceChars[key.length] = replaceValue
        }
        return replaceValue
    }

    fun init(filters: MutableList<String>?) {
        filterList.clear()

        filters?.forEach {
            // Terms are stored space-stripped because the text is also matched after stripping
            // spaces.
            filterList.add(it.replace(" ", "", true))
        }

        var replaceValue = ""
        // 初始化 *
        replaceChars[0] = ""
        for (i in 1..20) {
            replaceValue += "*"
            replaceChars[i] = replaceValue
        }
    }

    fun replace(filter: String): String {
        if (filterList.isEmpty()) {
            return filter
        }
        var isHit: Boolean = false
        val rawText = filter.replace(" ", "", true)
        var textFilter: String = filter.replace(" ", "", true)
        filterList.forEach {
            if (it.isNotEmpty()) {
                textFilter = textFilter.replace(oldValue = it, newValue = getReplaceChar(it), true)
                if (!isHit) {
                    // Once any term changes the text, the result can never match rawText again.
                    // Example: the term "ab" turns "x a b" into "x**", which is then returned.
                    isHit = textFilter != rawText
                }
                // result unused; only caches a mask for the current text length
                textFilter.contains(getReplaceChar(textFilter))
            }
        }

        Log.d("IMFilterUtil", "textFilter:$textFilter,$filter,isHit:$isHit")
        return if (isHit) {
            textFilter
        } else {
            filter
        }
    }
}
