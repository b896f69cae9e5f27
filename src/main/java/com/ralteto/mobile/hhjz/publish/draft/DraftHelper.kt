/*
 * Builds draft id strings that all start with the current user id. The "default" ids are fixed per
 * user and content kind, so each kind has one reusable slot per user. The "local" ids add a
 * millisecond timestamp. updateDraftId turns an image, article or video default id into a unique
 * id and deletes the stored draft under the default id.
 */
package com.ralteto.mobile.hhjz.publish.draft

import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry

object DraftHelper {

    /**
     * Used only inside the unique ids from updateDraftId.
     */
    private const val platformName = "android"

    fun getDefaultArticleDraftId(): String {
        // For user id 42 this gives "42_article_default_draft"; every call returns the same value
        // while the user does not change.
        return CurrentUser.getUserId().toString() + "_article_default_draft"
    }

    fun getDefaultImageDraftId(): String {
        return CurrentUser.getUserId().toString() + "_image_default_draft"
    }

    fun getDefaultVideoDraftId(): String {
        return CurrentUser.getUserId().toString() + "_video_default_draft"
    }

    fun getDefaultCosplayCircleDraftId(): String {
        return CurrentUser.getUserId().toString() + "_cosplay_circle_default_draft"
    }

    fun getDefaultHobbyCircleDraftId(): String {
        return CurrentUser.getUserId().toString() + "_hobby_circle_default_draft"
    }

    fun getLocalVideoDraftId(): String {
        // For user 42 at 1700000000000 ms this gives "42_1700000000000_video_default_draft"; two
        // calls in the same millisecond give equal ids.
        return CurrentUser.getUserId().toString() + "_" + System.currentTimeMillis() + "_video_default_draft"
    }

    fun getLocalImageDraftId(): String {
        return CurrentUser.getUserId().toString() + "_" + System.currentTimeMillis() + "_image_default_draft"
    }

    fun getLocalArticleDraftId(): String {
        return CurrentUser.getUserId().toString() + "_" + System.currentTimeMillis() + "_article_default_draft"
    }


    /**
     * A default image/article/video draft id is released and replaced by a unique one.
     */
    fun updateDraftId(draftId: String): String {
        // Only the image, article and video defaults match; cosplay-circle, hobby-circle and
        // timestamped ids are returned unchanged.
        if (draftId == getDefaultImageDraftId() || draftId == getDefaultArticleDraftId() || draftId == getDefaultVideoDraftId()) {
            // The stored draft under the default id is removed first, so that slot is empty for
            // the next draft.
            HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
            // For user 42 at 1700000000000 ms this returns "42_android_1700000000000".
            return CurrentUser.getUserId().toString() + "_$platformName" + "_" + System.currentTimeMillis()
        }
        return draftId
    }
}
