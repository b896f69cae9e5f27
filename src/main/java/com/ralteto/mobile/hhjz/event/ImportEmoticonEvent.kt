package com.ralteto.mobile.hhjz.event

/**
 *导入表情包
 */
class ImportEmoticonEvent(val imageId: String)
