package com.ralteto.mobile.hhjz.ui.conversation.bean

/**
 * The nickname and head image a user now shows anonymously.
 */
class AnonymousUpdate(val nick: String, val headImg: String)
