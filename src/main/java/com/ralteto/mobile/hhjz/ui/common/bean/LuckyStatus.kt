package com.ralteto.mobile.hhjz.ui.common.bean

/**
 * The lucky draw status; the conversation screen only waits for the answer.
 */
class LuckyStatus
