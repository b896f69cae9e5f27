package com.ralteto.mobile.hhjz.ui.virtual.im

/**
 * Whether an order was reviewed; the chat only keeps it.
 */
class OrderComment
