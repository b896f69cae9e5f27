/*
 * Sends collection dialog events to the activity: picking a collection submits with its post_id,
 * clearing the choice submits with an empty string, creating one goes to the presenter, and cancel
 * does nothing.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import com.ralteto.mobile.hhjz.ui.publish.bean.CollectionEntity
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishCollectionDialog

internal class CollectionListener(private val activity: PublishArticleActivity) : PublishCollectionDialog.ItemClickListener {
    override fun onItemClick(collectionEntity: CollectionEntity) {
        // A null post_id is submitted the same as no collection.
        activity.submitOf(collectionEntity.post_id ?: "")
    }

    override fun onCreateNewCollection(name: String) {
        (activity.readPresenter() as PublishContract.IPresenter).createCollection(name)
    }

    override fun onUnselected() {
        activity.submitOf("")
    }

    override fun onCancel() {}
}
