/*
 * Relays choices from the publish collection dialog to the activity. Selecting or unselecting a
 * collection sets collectionId, and creating a collection goes to the presenter.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.publish.bean.CollectionEntity
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishCollectionDialog

class CollectionDialogListener internal constructor(
  private val activity: PublishYcOcArticleActivity
) : PublishCollectionDialog.ItemClickListener {
  override fun onItemClick(collectionEntity: CollectionEntity) {
    // A null post_id is stored as an empty string, the same value onUnselected writes.
    activity.collectionId = collectionEntity.post_id ?: ""
  }

  override fun onCreateNewCollection(name: String) {
    activity.readPresenter().createNewCollection(name)
  }

  override fun onUnselected() {
    activity.collectionId = ""
  }

  override fun onCancel() {
  }
}
