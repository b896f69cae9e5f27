/*
 * Serves H5 URLs for recharge protocol pages from a map parsed from the JSON stored under
 * recharge_protocol_info in shared preferences. The map is filled when the object is first used
 * and parsed again on any lookup that finds it empty; each public getter looks up one type
 * constant as a string key.
 */
package com.ralteto.mobile.hhjz.utils

import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils

object RechargeProtocolUtil {

    /**
     * 点亮按钮
     */
    const val PROTOCOL_TYPE_CHARGE_BUTTON = 1

    /**
     * 关于星钻
     */
    const val PROTOCOL_TYPE_CHARGE_INTRODUCTION = 2

    /**
     * 点亮须知
     */
    const val PROTOCOL_TYPE_CHARGE_OPEN_CONTENT = 3

    /**
     * 协议的类型和协议h5的集合
     */
    private val protocols = HashMap<String, String>()

    init {
        parseData()
    }

    private fun getRechargeContentByType(type: Int): String {
        if (protocols.isEmpty()) {
            parseData()
        }
        // For example, type 3 is looked up under the key "3"; a missing key yields an empty
        // string.
        return protocols["$type"] ?: ""
    }

    private fun parseData() {
        JsonUtils.fromJson(SpUtils.getDefault().getString("recharge_protocol_info"), HashMap::class.java)?.let {
            // The map is cleared only after a successful parse, so a null result keeps the old
            // entries.
            protocols.clear()
            for ((k, v) in it) {
                // Entries whose key or value is not a String are skipped.
                if (k is String && v is String) {
                    protocols[k] = v
                }
            }
        }
    }

    /**
     * 充值须知对应的URL
     */
    fun getRechargeOpenContentH5(): String {
        return getRechargeContentByType(PROTOCOL_TYPE_CHARGE_OPEN_CONTENT)
    }

    fun getRechargeIntroductionH5(): String {
        return getRechargeContentByType(PROTOCOL_TYPE_CHARGE_INTRODUCTION)
    }

    /**
     * 充值开通须知按钮对应的URL
     */
    fun getRechargeOpenButtonH5(): String {
        return getRechargeContentByType(PROTOCOL_TYPE_CHARGE_BUTTON)
    }

    private const val htmlTest = "<a href=\"http://www.baidu.com\">充电协议</a>,<br/><a href=\"http://www.baidu.com\">百度一下</a>\n"
}
