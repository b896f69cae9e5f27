/*
 * Defines int codes for the page a CP screen was opened from, with an annotation kept only in
 * source that marks int parameters taking these codes. Each helper compares a code with one
 * constant. isUpdate is true only for the history and personal-info codes, so create, detail,
 * other and the oc/yc pages give false.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 *  @desc 各种cp来源页面
 */
@Retention(AnnotationRetention.SOURCE)
annotation class CPPage {

    companion object {

        // 创建CP
        const val CP_CREATE = 0
        // cp详情
        const val CP_DETAIL = 1
        // cp历史
        const val CP_MANAGER = 2
        // 个人信息
        const val CP_USER_INFO = 3
        // 其他
        const val CP_OTHER = 4
        // oc 添加yc
        const val CP_OC_YC_ADD = 5
        // oc 编辑yc
        const val CP_OC_YC_EDIT = 6

        // 从创建cp页面进入
        fun isFromCreate(@CPPage page: Int): Boolean {
            return page == CP_CREATE
        }

        // 从cp详情页面进入
        fun isFromDetail(@CPPage page: Int): Boolean {
            return page == CP_DETAIL
        }

        // 从cp历史进入
        fun isFromManager(@CPPage page: Int): Boolean {
            return page == CP_MANAGER
        }

        // 从个人信息进入
        fun isFromUserInfo(@CPPage page: Int): Boolean {
            return page == CP_USER_INFO
        }

        // 是否需要更新
        fun isUpdate(@CPPage page: Int): Boolean {
            return isFromManager(page) || isFromUserInfo(page)
        }

        /**
         * Codes 5 and 6 have their own checks, but CP_OTHER (4) has no helper.
         */
        fun isFromOcYcAdd(@CPPage page: Int): Boolean {
            return page == CP_OC_YC_ADD
        }

        fun isFromOcYcEdit(@CPPage page: Int): Boolean {
            return page == CP_OC_YC_EDIT
        }
    }
}
