package com.ralteto.mobile.hhjz.ui.contact.bean

import com.ralteto.mobile.hhjz.table.ChatLog

/**
 * One page of the voted pictures: the pictures, the page to load next, and whether this was the last.
 */
class ChatImagesWrapper(val nextPage: Int, val chatLogs: List<ChatLog>, val isOver: Boolean)
