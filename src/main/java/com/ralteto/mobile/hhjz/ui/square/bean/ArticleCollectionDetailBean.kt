package com.ralteto.mobile.hhjz.ui.square.bean

/** An article collection's detail answer of the server; nothing reads its fields yet. */
class ArticleCollectionDetailBean
