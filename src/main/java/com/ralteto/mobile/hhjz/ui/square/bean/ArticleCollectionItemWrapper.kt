package com.ralteto.mobile.hhjz.ui.square.bean

/** A page of an article collection's items; nothing reads its fields yet. */
class ArticleCollectionItemWrapper
