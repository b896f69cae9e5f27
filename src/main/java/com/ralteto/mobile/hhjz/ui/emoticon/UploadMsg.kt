package com.ralteto.mobile.hhjz.ui.emoticon

/**
 * The answer to a sticker upload; the upload screen only checks that it came.
 */
class UploadMsg
