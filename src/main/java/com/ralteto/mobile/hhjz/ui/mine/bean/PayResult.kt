package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Payment result a web page reports through the JS bridge.
 */
class PayResult
