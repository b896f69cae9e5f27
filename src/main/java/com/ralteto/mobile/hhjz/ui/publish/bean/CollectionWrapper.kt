package com.ralteto.mobile.hhjz.ui.publish.bean

/** The user's article collections, or the one just created. */
class CollectionWrapper(val list: MutableList<CollectionEntity>?, val collection: CollectionEntity?)
