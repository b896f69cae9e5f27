package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The chat types a clerk supports; the setting screen only hands it on.
 */
class ChatTypeSupportWrapper
