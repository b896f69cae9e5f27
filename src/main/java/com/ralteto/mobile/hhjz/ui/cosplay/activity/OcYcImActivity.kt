/*
 * Opens a group chat screen whose content is an OcYcImFragment. Both companion helpers put the
 * same extras: target id, title and conversation type as plain strings, plus the whole
 * OcYcImBundle as a parcelable under OC_YC_BUNDLE. getIntent returns the Intent for the caller to
 * launch, while startActivity launches it directly. setParam reads back only the parcelable.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.content.Context
import android.content.Intent
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyActivity
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcImBundle
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcImFragment
import io.rong.imlib.model.Conversation

class OcYcImActivity : BaseOnlyActivity() {
    companion object{
        const val OC_YC_BUNDLE = "oc_yc_bundle"
        /**
         * The bundle is built from the two arguments alone, so any other OcYcImBundle fields keep
         * their defaults.
         */
        fun getIntent(context: Context, groupId:String, targetName:String) : Intent{
            val intent = Intent(context, OcYcImActivity::class.java)
            intent.putExtra("targetId", groupId)
            intent.putExtra("title", targetName)
            // The conversation type is always GROUP, and it is stored as the enum's name string
            // rather than as the enum itself.
            intent.putExtra("ConversationType", Conversation.ConversationType.GROUP.name)
            intent.putExtra(OC_YC_BUNDLE, OcYcImBundle(groupId = groupId, targetName = targetName))
            return intent
        }

        fun startActivity(context: Context, ocYcImBundle: OcYcImBundle){
            val intent = Intent(context, OcYcImActivity::class.java)
            intent.putExtra("targetId", ocYcImBundle.groupId)
            intent.putExtra("title", ocYcImBundle.targetName)
            intent.putExtra("ConversationType", Conversation.ConversationType.GROUP.name)
            intent.putExtra(OC_YC_BUNDLE, ocYcImBundle)
            context.startActivity(intent)
        }
    }

    override fun getFragment(): BaseOnlyFragment<*, *> {
        return OcYcImFragment()
    }

    /**
     * If the parcelable extra is absent, for example when the activity was started with only the
     * string extras, a default OcYcImBundle is returned instead of null.
     */
    override fun setParam(): BaseBundle {
        return intent.getParcelableExtra<OcYcImBundle>(OC_YC_BUNDLE)?: OcYcImBundle()
    }
}
