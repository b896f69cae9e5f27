package com.ralteto.mobile.hhjz.ui.contact.bean

/**
* 点击预览的小剧场
* @param theater  小剧场数据
* @param chapterId 预览的章节id
*/
class TheaterPreviewInfo (val theater:TheaterEntity, val chapterId:String?)
