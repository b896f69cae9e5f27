/*
 * Formats display strings. It measures text width with CJK characters (per CjkTextUtils.isCjkChar)
 * counted double, and cuts text to a width limit at the head, middle or tail with a pattern. It
 * adds a prefix or suffix only when one is not already there, and scales an Int into a shorter
 * number with a unit. The cutting loops count in half units, CJK 2 and others 1, against limits
 * given in CJK-character units.
 */
package com.ralteto.mobile.hhjz.ui.common.link

import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.ceil

/**
 * CJK counts 1 and any other char 0.5, so "ab中" gives 2.0; null gives 0.
 */
fun getCNTotalLength(str: CharSequence?): Float {
    if (str == null) {
        return 0f
    }
    var cnCount = 0f
    for (c in str) {
        cnCount += if (CjkTextUtils.isCjkChar(c)) 1f else 0.5f
    }
    return cnCount
}


fun String.isColorStr():Boolean{
    val trimStr = this.trim()
    // True when the untrimmed string starts with "#" and the trimmed one has at least 4
    // characters.
    return this.startsWith("#") && trimStr.length>=4
}

/**
 * 根据字符串长度，严格裁剪字符串。
 * [limitLen] 限定字符串的总展示长度。
 * [ellipsize] 省略模式，包括：1001（尾部省略），1010（中间省略），1100（头部省略）。
 * [pattern] 裁剪后字符串，如：“…”。
 * [isDiffCN] 中英文是否区分，即：中文=2个英文长度。
 */
fun <T> T.toLmtStrLenFormat(limitLen:Int,
                           ellipsize:Int=1001,
                           pattern:String="...",
                            isDiffCN:Boolean=true):String{
    val ori = this.toString()
    var strLen = 0

    // Width is rounded up, so "abc" (1.5) counts as 2; without isDiffCN the char count is
    // compared, but the cutting below still weighs CJK double.
    if (isDiffCN){
        val total = getCNTotalLength(ori)
        strLen = ceil(total).toInt()
    }else strLen = ori.length
    // Text within the limit comes back unchanged, without the pattern.
    if (strLen<=limitLen) return ori

    when(ellipsize){
        1100->{
            val _ori = ori.trimEnd()
            var curLen = 0
            var endIndex = 0
            // The kept count is measured from the end of the end-trimmed text. That many
            // characters are then taken from its end.
            for (i in _ori.indices.reversed()){
                val item = _ori[i]
                curLen += if (CjkTextUtils.isCjkChar(item)) 2 else 1
                // The pattern's own length is not counted against the limit.
                if (curLen>limitLen*2) break
                endIndex +=1
            }
            return pattern.plus(_ori.subSequence(_ori.length-endIndex,_ori.length))
        }
        1010->{
            // Each side keeps half of limitLen*2, i.e. limitLen half units. For example, limitLen 4
            // with "abcdefghij" keeps width ≤ 4 on each side, giving "abcd...ghij".
            val halfRealLimit = limitLen
            //确定查找范围
            // 累计显示宽度，另计字符数作为截取位置
            var startIndex = 0
            var startWidth = 0
            for (i in ori.indices){
                val item = ori[i]
                startWidth += if (CjkTextUtils.isCjkChar(item)) 2 else 1
                if (startWidth>halfRealLimit) break
                startIndex +=1
            }
            // Only the tail side uses end-trimmed text; the head is cut from the untrimmed text.
            val _ori = ori.trimEnd().toString()
            var endIndex = 0
            var endWidth = 0
            for (i in _ori.indices.reversed()){
                val item = _ori[i]
                endWidth += if (CjkTextUtils.isCjkChar(item)) 2 else 1
                if (endWidth>halfRealLimit) break
                endIndex +=1
            }
            return ori.subSequence(0,startIndex).toString().plus(pattern).plus(_ori.subSequence(_ori.length-endIndex,_ori.length))
        }
        1001->{
            var curLen = 0
            var endIndex = 0
            for (i in ori.indices){
                val item = ori[i]
                curLen += if (CjkTextUtils.isCjkChar(item)) 2 else 1
                // For limitLen 3 and "中文abcd" (width 4), widths run 2, 4, 5, 6, then 7 breaks,
                // keeping 4 chars and returning "中文ab...".
                if (curLen>limitLen*2) break
                endIndex +=1
            }
            return ori.subSequence(0,endIndex).toString().plus(pattern)
        }
    }
   // Any other ellipsize code returns the full text uncut.
   return ori
}


/**
 * Appends post unless the text already ends with post (when isAllowRpt is false) or ends with any
 * entry of unPost. For example, "12" with "%" gives "12%", while "12%" stays "12%".
 */
fun <T> T.toPostfixStrFormat(post:String = "", unPost: Array<String> = arrayOf(), isAllowRpt:Boolean=false):String {
    val ori = this.toString()
    var isLegal = true
    if (!isAllowRpt && ori.endsWith(post)) {
        isLegal = false
    } else {
        for (unitem in unPost) {
            if (ori.endsWith(unitem)) {
                isLegal = false
                break
            }
        }
    }
    return if (isLegal) "$ori$post" else ori
}
fun <T> T.toPrefixStrFormat(pre:String = "", unPre: Array<String> = arrayOf(), isAllowRpt:Boolean=false):String {
    val ori = this.toString()
    var isLegal = true
    if (!isAllowRpt && ori.startsWith(pre)) {
        isLegal = false
    } else {
        for (unitem in unPre) {
            if (ori.startsWith(unitem)) {
                isLegal = false
                break
            }
        }
    }
    return if (isLegal) "$pre$ori" else ori
}

/**
 * 保留[digitsLeft]位小数，四舍五入
 */
fun Int.toWithUnit(value: Number,unit:String,digitsLeft:Int=1):String{
    var digitsLeft_ = 1
    var pattern = "#."
    for (item in 0 until digitsLeft){
        digitsLeft_ *= 10
        pattern +="0"
    }

    val out = this.toString()
    return when(value){
        is Int->{
            if (this > value) (this/value).toString() + unit else out
        }
        is Float->{
            if (this > value) {
                val innerOut = (this * digitsLeft_/value/digitsLeft_)
                val mDecimalFormat =  DecimalFormat(pattern)
                mDecimalFormat.roundingMode = RoundingMode.HALF_UP
                mDecimalFormat.format(innerOut).toString() + unit
            } else out
        }
        else ->value.toString()
    }
}
/**
 * @param numUnits 数字和单位映射数组，格式为：list<Pair<数字,"单位">>，任意顺序均可
 * @return String
 */
fun Int.toWithUnit(numUnits: List<Pair<Int, String>>): String {
    val sortedList = numUnits.sortedWith { o1, o2 -> o1.first.compareTo(o2.first) }

    var retUnit = ""
    var value = this
    // Thresholds run ascending, and the last one exceeded wins: 25000 with (10000,"w") and
    // (1000,"k") gives "2w". An empty list, or a receiver not above the smallest threshold, gives
    // the plain number.
    for (item in sortedList) {
        if (this > item.first) {
            value = this / item.first
            retUnit = item.second
        } else break
    }
    return value.toString() + retUnit
}
